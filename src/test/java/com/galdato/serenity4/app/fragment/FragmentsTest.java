/*
 * Robolectric tests of the library's fragment bases. A bottom sheet opens at a share of the screen
 * height and gets main bus events only while it is shown. An empty fragment paints its colour. A
 * result notified by one screen reaches the screen beneath it once the back stack pops. The nested
 * classes act as a caller's subclasses, each with a plain text view as its content.
 */
package com.galdato.serenity4.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentResultListener;

import com.galdato.serenity4.R;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.navigation.Navigator;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.otto.Subscribe;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.app.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FragmentsTest extends AppTest {

    /** A caller's bottom sheet that listens on the main bus. */
    public static class Sheet extends SerenityBottomSheetFragment {
        /**
         * The events this sheet received from the bus, in order.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new TextView(getContext());
        }

        /**
         * Marks the handler for the main bus. The test shows that delivery happens while the sheet
         * is shown and stops once it is dismissed.
         */
        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    /** A caller's screen that waits for the result of the screen it opens. */
    public static class Asking extends SerenityFragment implements FragmentResultListener {
        Object result;

        @Override
        public void onCreate(Bundle state) {
            super.onCreate(state);
            // Registers in onCreate, before the screen it opens can send a result.
            ResultNotifier2.register(this);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new TextView(getContext());
        }

        @Override
        public void onFragmentResult(@NonNull String key, @NonNull Bundle bundle) {
            // ResultNotifier2 unpacks the value from the result bundle.
            result = ResultNotifier2.getResult(bundle);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBottomSheetOpensAtItsPeekHeightAndGetsMainBusEventsWhileShown() {
        MainActivity activity = launch().get();
        Sheet sheet = new Sheet();
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        idle();
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The peek height is the display height in pixels times PEAK_HEIGHT_RATIO, truncated to an
        // int.
        assertEquals((int) (height * SerenityBottomSheetFragment.PEAK_HEIGHT_RATIO),
                ((BottomSheetDialog) sheet.getDialog()).getBehavior().getPeekHeight());

        EventSystem.getMainBus().post("shown");
        sheet.dismiss();
        idle();
        // Posted after the dismissal, so it must not arrive.
        EventSystem.getMainBus().post("dismissed");
        assertEquals(List.of("shown"), sheet.events);
    }

    @Test
    public void anEmptyFragmentShowsItsColour() {
        MainActivity activity = launch().get();
        Navigator navigator = Navigator.get();
        navigator.replace(navigator.getFragmentManager(activity), EmptyFragment.newInstance(R.color.primary));
        // The fragment's view exists only after the replace transaction has run, so the test waits
        // for it.
        waitFor(() -> activity.findViewById(R.id.layout) != null);
        // The layout's background is a ColorDrawable of the resource colour.
        assertEquals(ContextCompat.getColor(activity, R.color.primary),
                ((ColorDrawable) activity.findViewById(R.id.layout).getBackground()).getColor());
    }

    @Test
    public void aResultNotifiedByAnOpenedScreenReachesTheScreenThatOpenedIt() {
        MainActivity activity = launch().get();
        Navigator navigator = Navigator.get();
        Asking asking = new Asking();
        navigator.replace(navigator.getFragmentManager(activity), asking);
        idle();
        SerenityFragment picker = new SerenityFragment();
        // The picker replaces Asking, so popping the back stack brings Asking back.
        navigator.replace(navigator.getFragmentManager(activity), picker);
        idle();

        // The result is notified before the pop and reaches Asking once the looper runs.
        ResultNotifier2.notify(picker, "Berlin");
        assertTrue(picker.popBackStack());
        idle();
        assertEquals("Berlin", asking.result);
    }
}
