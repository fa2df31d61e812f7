/*
 * Checks hide-on-scroll behaviour: the circular button reacts to accumulated vertical scroll
 * beyond a threshold, and the footer hides on scrolling down and reappears on a large upward
 * scroll or near the bottom.
 */
package serenity.view.button;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScrollButtonsTest {

    @Test
    public void circularButtonHidesOnScrollingDownAndComesBackOnScrollingUp() {
        CircularButton button = new CircularButton(Robolectric.buildActivity(Activity.class).setup().get());
        CircularButton.OnScrollListener listener = button.getOnScrollListener();
        // beyond is one more than the threshold, so the steps below straddle it: first delta - 1,
        // then a total of delta + 1.
        int beyond = listener.getFloatingDelta() + 1;

        // A null RecyclerView is passed; the listener only needs dy here. A scroll of delta - 1
        // stays under the threshold, so the button stays visible.
        listener.onScrolled(null, 0, beyond - 2);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The two extra pixels bring the total to delta + 1, past the threshold, so the button is
        // hidden.
        listener.onScrolled(null, 0, 2);
        assertEquals(View.GONE, button.getVisibility());
        // Scrolling up by more than the threshold brings the button back.
        listener.onScrolled(null, 0, -beyond);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void footerHidesOnScrollingDownAndShowsOnScrollingUpOrNearTheBottom() {
        FooterButtons footer = new FooterButtons(Robolectric.buildActivity(Activity.class).setup().get());
        // The arguments are read here as new position, previous position and total height; going
        // from 0 to 300 out of 3000 hides the footer.
        footer.onScroll(300, 0, 3000);
        assertEquals(View.GONE, footer.getVisibility());
        // A small upward move of 10 px is not enough to show it again.
        footer.onScroll(290, 300, 3000);
        assertEquals(View.GONE, footer.getVisibility());
        // An upward move of 190 px shows it again.
        footer.onScroll(100, 290, 3000);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // Two downward moves, 100 to 400 and 400 to 700, hide it again.
        footer.onScroll(400, 100, 3000);
        footer.onScroll(700, 400, 3000);
        assertEquals(View.GONE, footer.getVisibility());
        // Position 2990 of 3000 is near the bottom, so the footer shows even though the scroll
        // went down.
        footer.onScroll(2990, 700, 3000);
        assertEquals(View.VISIBLE, footer.getVisibility());
    }
}
