/*
 * Samples HeightAnimation, which sets a view's layout height between a start and a target height,
 * at the start and end of a 100 ms run. The start can be the view's current height. The target can
 * be a dip value converted with the xhdpi density of 2, the parent's height, or the content's
 * height. The image has a 2:1 bitmap and adjustViewBounds, inside a parent measured at exactly 300
 * by 400.
 */
package serenity.animation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "xhdpi")
public class HeightAnimationTest {

    static int heightAt(HeightAnimation animation, View view, long time) {
        // Duration and start time are reset on every call, so one animation can be sampled at
        // several times. At time 0 it gives the start height and at 100 the target.
        animation.setDuration(100);
        animation.setStartTime(0);
        animation.getTransformation(time, new Transformation());
        return view.getLayoutParams().height;
    }

    @Test
    public void goesFromTheShownHeightToADipHeightOrToTheParentsOrTheContentsHeight() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // The 100 by 50 bitmap gives a 2:1 aspect ratio, which sets the wrap-content height for
        // the view's width.
        image.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        // The image is shown at 40 px and is as wide as the parent.
        parent.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 300, 400);

        HeightAnimation shrink = new HeightAnimation(context, image, HeightAnimation.INITIAL_HEIGHT_AUTO, 10);
        // INITIAL_HEIGHT_AUTO starts from the height currently in effect, 40 px.
        assertEquals(40, heightAt(shrink, image, 0));
        // 10 dip at xhdpi density 2 is 20 px.
        assertEquals(20, heightAt(shrink, image, 100));
        // MATCH_PARENT resolves to the parent's exact 400 px.
        assertEquals(400, heightAt(new HeightAnimation(context, image, 0, HeightAnimation.TARGET_HEIGHT_MATCH_PARENT), image, 100));
        // WRAP_CONTENT resolves to the content height: 300 px wide at 2:1 gives 150 px.
        assertEquals(150, heightAt(new HeightAnimation(context, image, 0, HeightAnimation.TARGET_HEIGHT_WRAP_CONTENT), image, 100));
    }
}
