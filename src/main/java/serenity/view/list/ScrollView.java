/*
 * Extends the platform ScrollView so one listener hears every scroll change, with the new and
 * previous offsets. The listener is optional and can be replaced; passing null to
 * setScrollViewListener stops the reports.
 */
package serenity.view.list;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ScrollView that reports its scroll position to a listener.
 */
public class ScrollView extends android.widget.ScrollView {

    public interface Listener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    Listener listener;

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base class handles the scroll first, and the listener is told only afterwards.
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null) {
            listener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
