/*
 * Decides when to ask the user to rate the app and shows the rating dialog. Its progress is stored
 * in SystemSettingsCache under keys starting with "RatingDialog.", so it carries over between
 * instances. run is the entry point: the first call marks the flow PENDING and starts a waiting
 * period, and later calls show the dialog once isWaiting is false and count each showing. The
 * dialog's buttons lead to onRated, which ends the flow and passes the rating to the Listener, or
 * to onPostponed, which waits again or gives up.
 */
package com.galdato.serenity4.view.rating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.AppManager;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.view.toast.Toast;

public class RatingDialog {

    public final static int FIRST_WAIT_TIME = 5 * 24 * 60 * 60; // 5 days in seconds
    public final static int WAIT_TIME = 5 * 24 * 60 * 60; // 5 days in seconds
    /**
     * onPostponed compares the show count with this value. Counts 1 and 2 start another wait, and
     * a postpone after the third showing sets GIVEN_UP.
     */
    public final static int REPEAT = 3; // How often to show the app rating dialog if user postponed
    public static final boolean TEST = false;

    Context context;
    SystemSettingsCache cache;
    Listener listener;

    public interface Listener {

        void onRated(float rating);
    }

    /**
     * Rating of 4 or more opens the store rating flow; for example 3.5 stars only shows the
     * thank-you toast.
     */
    public static class DefaultListener implements Listener {

        public static final float MIN_POSITIVE_RATING = 4; // 4 out of 5 stars
        Context context;

        public DefaultListener(Context context) {
            // Keeps the application context rather than the one passed in, since the callback
            // needs only app-wide services.
            this.context = context.getApplicationContext();
        }

        @Override
        public void onRated(float rating) {

            if (rating >= MIN_POSITIVE_RATING) {
                // Jump to play store
                AppManager.with(context).rateAppInStore();
            } else {
                // Only show a toast a thank you message
                Toast.success(context, R.string.rate_app_success);
            }
        }
    }

    public static RatingDialog with(Context context, Listener listener) {
        return new RatingDialog(context, listener);
    }

    public static RatingDialog with(Context context) {
        return new RatingDialog(context, new DefaultListener(context));
    }

    public RatingDialog(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.cache = new SystemSettingsCache(context);
    }

    public int getShowCount() {
        return cache.getInt("RatingDialog.showCount");
    }

    public State getState() {
        // A missing or unrecognized stored string falls back to NEVER_STARTED, which restarts the
        // flow on the next run.
        String state = cache.getString("RatingDialog.state");
        if (state != null) {
            switch (state) {
                case "PENDING":
                    return State.PENDING;
                case "RATED":
                    return State.RATED;
                case "GIVEN_UP":
                    return State.GIVEN_UP;
            }
        }
        return State.NEVER_STARTED;
    }

    protected void increaseShowCount() {
        int showCount = getShowCount();
        cache.putInt("RatingDialog.showCount", showCount + 1);
    }

    protected boolean isWaiting() {
        // An absent flag counts as still waiting.
        return cache.getBoolean("RatingDialog.isWaiting", true);
    }

    protected void onPostponed() {
        // User postponed the app rating
        int showCount = getShowCount();
        LogStore.d("RatingDialog", "App rating postponed " + showCount + " of " + REPEAT + " times");
        if (showCount < REPEAT) {
            // Check again at a later time
            waitSomeTime(WAIT_TIME);
        } else {
            // We give up
            setState(State.GIVEN_UP);
        }

    }

    protected void onRated(float rating) {
        setState(State.RATED);
        LogStore.d("RatingDialog", "App rated with " + rating + " stars");
        listener.onRated(rating);
    }

    /**
     * Each call moves the flow at most one step, so callers invoke it repeatedly, for example on
     * each app start.
     */
    public void run() {
        switch (getState()) {
            case NEVER_STARTED:
                setState(State.PENDING);
                waitSomeTime(FIRST_WAIT_TIME);
                break;
            case PENDING:
                if (!isWaiting()) {
                    show();
                    // Counted as soon as the dialog opens, because show returns without waiting
                    // for an answer. A postpone on the first showing therefore sees a count of 1.
                    increaseShowCount();
                }
                break;
            case RATED:
            case GIVEN_UP:
                // Don't need to do anything
                break;
        }
    }

    protected void setState(State state) {
        cache.putString("RatingDialog.state", state.toString());
    }

    public void show() {
        show(true);
    }

    /**
     * With showLater false only the send button is added, and setCancelable(false) blocks
     * dismissal, so the user can only send a rating.
     */
    public void show(boolean showLater) {

        // Get content view
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View contentView = inflater.inflate(R.layout.rating_dialog, null);

        // Get widgets
        RatingBar ratingBar = contentView.findViewById(R.id.rating_bar);

        // Apply theme
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        int starColor = ContextCompat.getColor(context, R.color.rating_star);
        // Tints layers 1 and 2 of the stars' layer drawable with the rating color; layer 0 keeps
        // its own color.
        stars.getDrawable(1).setColorFilter(starColor, PorterDuff.Mode.SRC_IN);
        stars.getDrawable(2).setColorFilter(starColor, PorterDuff.Mode.SRC_IN);

        // Build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        // Reads the bar when tapped; a user who picked no stars sends the bar's current rating,
        // and the state still becomes RATED.
        builder.setPositiveButton(R.string.rate_app_send, (dialog, which) -> onRated(ratingBar.getRating()));
        if (showLater) {
            builder.setNeutralButton(R.string.rate_app_later, (dialog, which) -> onPostponed());
        }
        builder.setCancelable(false);
        builder.show();
    }

    protected void waitSomeTime(int seconds) {
        // Stores the waiting flag with the given seconds as the third argument. run only shows the
        // dialog again once isWaiting returns false.
        cache.putBoolean("RatingDialog.isWaiting", true, seconds);
    }

    /**
     * Stored by name through toString and matched by string in getState, so renaming a constant
     * makes old stored values read as NEVER_STARTED.
     */
    public enum State {
        NEVER_STARTED, PENDING, RATED, GIVEN_UP
    }
}
