/*
 * Decides when to show the Play in-app review prompt and keeps its progress in
 * SystemSettingsCache. run() builds the cache from the activity's application context and then
 * reads the stored state. The first call moves it to PENDING and stores a waiting flag that
 * expires after five days. Later calls that find it PENDING and no longer waiting schedule show()
 * and bump a show counter. show() requests review info, launches the flow, and on completion
 * stores RATED and notifies the listener. The cache field is only set inside run(activity,
 * listener), so the other members need run to have been called on the same instance first.
 */
package com.galdato.serenity4.app.review;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.cache.SystemSettingsCache;

public class ReviewFlow {

	public final static boolean TEST = false;
	public final static int POPUP_DELAY = 2;//delay in seconds before popup shows
	/**
	 * 5 * 24 * 60 * 60 = 432000 seconds. It is passed to waitSomeTime as the lifetime of the
	 * waiting flag.
	 */
	public final static int POPUP_EVERY_X_DAYS = 5 * 24 * 60 * 60;//waiting period in seconds
	SystemSettingsCache cache;

	public enum State {
		NEVER_STARTED, PENDING, RATED,
	}

	public interface Listener {

		void onReviewCompleted();

	}

	public static ReviewFlow get() {
		return new ReviewFlow();
	}

	public int getShowCount() {
		return cache.getInt("ReviewFlow.showCount");
	}

	@NonNull
	public State getState() {
		// A missing or unrecognized stored name falls through to NEVER_STARTED.
		String state = cache.getString("ReviewFlow.state");
		if (state != null) {
			if (state.equals("PENDING"))
				return State.PENDING;
			if (state.equals("RATED"))
				return State.RATED;
		}
		return State.NEVER_STARTED;
	}

	protected void increaseShowCount() {
		int showCount = getShowCount();
		cache.putInt("ReviewFlow.showCount", showCount + 1);
	}

	public boolean isWaiting() {
		// The second argument turns on the expiry check; it is not a default. While the stored
		// expiry is in the future this reads true. After that the key is removed and this reads
		// false. A key that was never written also reads false.
		return cache.getBoolean("ReviewFlow.isWaiting", true);
	}

	public void run(SerenityActivity activity) {
		run(activity, new EmptyListener());
	}

	protected void setState(@NonNull State state) {
		cache.putString("ReviewFlow.state", state.toString());
	}

	protected void show(final SerenityActivity activity, final Listener listener) {
		// Passing the activity as lifecycle owner means the request is skipped if the activity is
		// stopped when the 2000 ms delay (POPUP_DELAY * 1000) ends.
		Delayer.run(activity, () -> {
			ReviewManager manager = ReviewManagerFactory.create(activity);
			Task<ReviewInfo> request = manager.requestReviewFlow();
			request.addOnCompleteListener(task -> {
				if (task.isSuccessful()) {
					ReviewInfo reviewInfo = task.getResult();
					LogStore.d(getClass().getSimpleName(), "Launch review flow");
					Task<Void> launch = manager.launchReviewFlow(activity, reviewInfo);
					// Sets RATED whenever the launched flow completes, without reading launchTask's
					// outcome.
					launch.addOnCompleteListener(launchTask -> {
						LogStore.d(getClass().getSimpleName(), "Review flow completed");
						setState(State.RATED);
						listener.onReviewCompleted();
					});
				} else {
					// A failed request only logs, with a fallback text when no exception is
					// attached. The state stays PENDING.
					String msg = task.getException() != null ? task.getException().getMessage() : "Error in review flow";
					LogStore.e(getClass().getSimpleName(), msg);
				}
			});
		}, POPUP_DELAY * 1000);
	}

	protected void waitSomeTime(int seconds) {
		// Stores true together with an expiry of now + seconds * 1000 ms. With seconds of 0 or
		// less, nothing is written.
		cache.putBoolean("ReviewFlow.isWaiting", true, seconds);
	}

	public void run(SerenityActivity activity, Listener listener) {
		//check if we have shown review dialog
		cache = new SystemSettingsCache(activity.getApplicationContext());
		State state = getState();
		// RATED has no case, so once rated every run returns without doing anything.
		switch (state) {
			case NEVER_STARTED:
				setState(State.PENDING);
				waitSomeTime(POPUP_EVERY_X_DAYS);
				break;
			case PENDING:
				if (!isWaiting()) {
					show(activity, listener);
					// The count goes up when the prompt is scheduled, not when it appears. The
					// state stays PENDING until a launched flow completes, and nothing here sets
					// the waiting flag again.
					increaseShowCount();
				}
				break;
		}
	}

	/**
	 * No-op listener used by run(activity).
	 */
	public static class EmptyListener implements Listener {

		@Override
		public void onReviewCompleted() {

		}
	}

}
