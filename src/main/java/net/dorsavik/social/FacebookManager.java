/*
 * Keeps a running count of deal detail impressions in a shared-preference scope and, when the
 * count reaches exactly RELEVANT_IMPRESSIONS, posts a delayed dialog inviting the user to the fan
 * page. The owner reports with setIsDetached whether the screen has left, and the delayed task
 * checks that before showing.
 */
package net.dorsavik.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import net.dorsavik.main.R;

import serenity.data.cache.SharedPreferenceCache;

/**
 * Counts the deal detail impressions and, at the relevant count, invites once to the app's
 * Facebook page.
 */
public class FacebookManager extends serenity.social.FacebookManager {

    public static final String CACHE_SCOPE = "facebook";
    /**
     * Compared with ==, so the dialog is offered on the twentieth impression only; later
     * impressions keep counting past it.
     */
    public static final int RELEVANT_IMPRESSIONS = 20;

    boolean isDetached;

    public FacebookManager(Activity activity) {
        super(activity);
    }

    public void setIsDetached(boolean isDetached) {
        this.isDetached = isDetached;
    }

    /**
     * Counts this impression; at the relevant one the dialog shows after the delay, unless the
     * screen is gone by then.
     */
    public void showDialogOnRelevantDealImpressions(int delay) {
        SharedPreferenceCache cache = new SharedPreferenceCache(getActivity());
        cache.setScope(CACHE_SCOPE);
        // Each call counts one impression and writes the new total back before the check.
        int impressions = cache.getInt("dealImpressions") + 1;
        cache.putInt("dealImpressions", impressions);
        if (impressions == RELEVANT_IMPRESSIONS) {
            // A Handler on the calling thread's looper, so this must be called from a thread that
            // has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached) {
                        showDialog();
                    }
                }
            }, delay);
        }
    }

    protected void showDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.facebook_dialog_message)
                .setPositiveButton(R.string.facebook_dialog_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openFanPage(getActivity().getString(R.string.facebook_fan_page_url));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
