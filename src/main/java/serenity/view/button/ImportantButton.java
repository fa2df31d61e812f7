package serenity.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import serenity.R;

/**
 * Custom button styled as important button
 */
public class ImportantButton extends android.widget.Button {

    /**
     * Constructor
     *
     * @param context Context
     */
    public ImportantButton(Context context) {
        // init runs after the parent constructor, so this styling replaces values from XML
        // attributes.
        super(context);
        init();
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs Attributes
     */
    public ImportantButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs Attributes
     * @param defStyle Default style
     */
    public ImportantButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Initializes button
     */
    protected void init() {
        // Extends the platform Button directly, so init here is this class's own method, not an
        // override.
        setBackgroundResource(R.drawable.button_state_important);
        setTextColor(getResources().getColor(R.color.text_button));
        // getDimensionPixelSize already returns pixels, so the size is set in px to avoid scaling
        // twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_button));
        setAllCaps(true);
    }
}
