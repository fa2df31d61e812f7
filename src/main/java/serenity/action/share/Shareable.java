/*
 * Implemented by anything that can build a ShareItem for a given Context.
 */
package serenity.action.share;

import android.content.Context;

public interface Shareable {
    public ShareItem getShareItem(Context context);
}
