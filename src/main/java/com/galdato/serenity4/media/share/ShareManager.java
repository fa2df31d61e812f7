package com.galdato.serenity4.media.share;

import android.content.Context;
import android.content.Intent;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.AppManager;

/**
 * Hands texts to other apps through the system share sheet.
 */
public class ShareManager {

    /**
     * Returns a new instance on each call; the class keeps no state.
     */
    public static ShareManager get() {
        return new ShareManager();
    }

    public void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);

        AppManager.with(context).startApp(Intent.createChooser(intent, context.getString(R.string.share)));
    }
}
