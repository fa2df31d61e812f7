/*
 * Opens ImageViewer through the Navigator in a launched MainActivity, once from a URL on the app's
 * image host and once from PNG bytes, and checks the bitmap that reaches the full-screen image
 * view. Both tests wait with waitFor because the image is set asynchronously; the first also
 * checks that the close button removes the viewer.
 */
package com.galdato.serenity4.view.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.navigation.Navigator;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.app.MainActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

public class ImageViewerTest extends AppTest {

    /**
     * Looked up fresh on every call because the view exists only while the viewer is shown, and
     * null once it is gone.
     */
    static ImageView image(MainActivity activity) {
        return activity.findViewById(R.id.full_screen_image);
    }

    @Test
    public void showsTheServersImageAndCloseGoesBack() {
        MainActivity activity = launch().get();
        Navigator navigator = Navigator.get();
        // The file served under this path is expected to decode to 160 by 100 pixels.
        String url = activity.getString(net.dorsavik.main.R.string.image_host) + "images/deal.png";
        navigator.animateAdd(navigator.getFragmentManager(activity), ImageViewer.newInstance(url));
        // Picasso hands decoded images on in batches after a short delay: time has to pass.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image(activity) != null && image(activity).getDrawable() != null;
        });
        Bitmap shown = ((BitmapDrawable) image(activity).getDrawable()).getBitmap();
        assertEquals(160, shown.getWidth());
        assertEquals(100, shown.getHeight());

        activity.findViewById(R.id.close).performClick();
        // Idling runs the posted navigation back, after which the viewer's view is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(image(activity));
    }

    @Test
    public void showsAnImageGivenAsBytes() {
        MainActivity activity = launch().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 30 by 20 bitmap encoded as PNG; a width of 30 on screen shows these bytes are
        // what was decoded.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Navigator navigator = Navigator.get();
        navigator.animateAdd(navigator.getFragmentManager(activity), ImageViewer.newInstance(png.toByteArray()));
        waitFor(() -> image(activity) != null);
        assertEquals(30, ((BitmapDrawable) image(activity).getDrawable()).getBitmap().getWidth());
    }
}
