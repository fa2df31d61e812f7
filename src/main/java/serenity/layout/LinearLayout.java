/*
 * A LinearLayout that forwards each size change to an optional listener after the framework has
 * handled it.
 */
package serenity.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * LinearLayout that reports its size changes to a listener.
 */
public class LinearLayout extends android.widget.LinearLayout {

    OnSizeChangeListener onSizeChangeListener;

    public LinearLayout(Context context) {
        super(context);
    }

    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Super runs first so the platform's own handling is kept. The listener then gets the new
        // and old width and height in pixels, with the old values 0 on the first layout.
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
