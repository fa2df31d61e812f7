package device;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.time.Duration;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.app.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;


/**
 * Plays the device's part for the README's start command: starts the stand-in API server, launches
 * the app from the launcher intent, waits until the Home list has loaded, prints the texts on the
 * screen and writes target/start.png. It asserts nothing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 300 && !listLoaded(root); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (int i = 0; i < 20; i++) { // images: Picasso hands them over in batches, 200 ms apart
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    static boolean listLoaded(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (listLoaded(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
