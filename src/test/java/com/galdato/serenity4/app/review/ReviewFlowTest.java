/*
 * Checks the timing of ReviewFlow's review prompt, with Play review's FakeReviewManager answering
 * through the NoPlayStore shadow. The first run only starts a wait, stored as an end time under
 * cacheTime:ReviewFlow.isWaiting in the "system" preferences. While that wait lasts, no run calls
 * the listener. Once the end time is moved into the past, a run completes after POPUP_DELAY
 * seconds of looper time and leaves the flow RATED with a show count of 1. Runs after that stay
 * silent.
 */
package com.galdato.serenity4.app.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.app.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@Config(shadows = ReviewFlowTest.NoPlayStore.class)
public class ReviewFlowTest extends AppTest {

    /** The device has no Play Store: Play review's own fake manager answers instead. */
    @Implements(ReviewManagerFactory.class)
    public static class NoPlayStore {
        @Implementation
        public static ReviewManager create(Context context) {
            // Each create call gets a new fake manager, so the review request completes without a
            // Play Store app.
            return new FakeReviewManager(context);
        }
    }

    @Test
    public void theReviewRunsAfterItsWaitAndThenNeverAgain() {
        MainActivity activity = launch().get();
        // A one-element array holds the count, so the lambda below can change it.
        int[] completed = {0};
        ReviewFlow.Listener listener = () -> completed[0]++;
        SharedPreferences settings = activity.getSharedPreferences("system", Context.MODE_PRIVATE);

        ReviewFlow.get().run(activity, listener);
        long waitEnds = settings.getLong("cacheTime:ReviewFlow.isWaiting", 0);
        // The stored end is now plus POPUP_EVERY_X_DAYS times 1000 ms, allowing 5,000 ms of slack
        // for the time the run itself took.
        assertEquals(System.currentTimeMillis() + ReviewFlow.POPUP_EVERY_X_DAYS * 1000L, waitEnds, 5000);
        ReviewFlow.get().run(activity, listener);
        // Even after a full popup delay of looper time, nothing has completed while the wait
        // lasts.
        ShadowLooper.idleMainLooper(ReviewFlow.POPUP_DELAY + 1, TimeUnit.SECONDS);
        assertEquals(0, completed[0]);

        // Setting the end 1 ms in the past makes the next run treat the wait as over.
        settings.edit().putLong("cacheTime:ReviewFlow.isWaiting", System.currentTimeMillis() - 1).commit();
        ReviewFlow flow = ReviewFlow.get();
        flow.run(activity, listener);
        // One second short of POPUP_DELAY nothing has completed yet; the final second lets the
        // review run through the fake manager.
        ShadowLooper.idleMainLooper(ReviewFlow.POPUP_DELAY - 1, TimeUnit.SECONDS);
        assertEquals(0, completed[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> completed[0] == 1);
        assertEquals(ReviewFlow.State.RATED, flow.getState());
        assertEquals(1, flow.getShowCount());

        // After the rating, a further run followed by a full delay leaves the count at 1.
        ReviewFlow.get().run(activity, listener);
        ShadowLooper.idleMainLooper(ReviewFlow.POPUP_DELAY + 1, TimeUnit.SECONDS);
        assertEquals(1, completed[0]);
    }
}
