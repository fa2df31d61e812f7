/*
 * Performs two user actions on a deal: opening its first provider link in a browser after passing
 * it through the link tracker, and sharing a message built from the share_message template.
 */
package net.dorsavik.main.deal;

import android.content.Context;

import com.galdato.serenity4.media.share.ShareManager;
import com.galdato.serenity4.navigation.BrowserManager;

import net.dorsavik.main.R;
import net.dorsavik.main.tracking.LinkTracker;

public class DealActionManager {

    public static DealActionManager get(){ return new DealActionManager(); }

    public void openOnlineBookingLink(Context context, Deal deal){
        String link = LinkTracker.with(context).getTrackableLink(deal.getProviderLink(), deal, LinkTracker.Source.DEAL_IMAGE);
        BrowserManager.get().openBrowser(context, link);
    }

    public void shareDeal(Context context, Deal deal){
        // Needs both headline and web link set, since String.replace throws on a null replacement.
        ShareManager.get().share(context, context.getString(R.string.share_message)
                .replace("%headline%", deal.getHeadline())
                .replace("%webLink%", deal.getWebLink()) );
    }
}
