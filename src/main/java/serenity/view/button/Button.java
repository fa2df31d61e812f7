package serenity.view.button;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the styled buttons; a subclass styles itself in init.
 */
public class Button extends android.widget.Button {

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void init() {
    }
}
