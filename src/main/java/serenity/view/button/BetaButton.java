package serenity.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import serenity.R;

/**
 * Custom button styled with beta state
 */
public class BetaButton extends Button {

    /**
     * Constructor
     *
     * @param context Context
     */
    public BetaButton(Context context) {
        super(context);
        // init runs after the parent constructor, so the styling set here replaces values from XML
        // attributes.
        init();
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs Attributes
     */
    public BetaButton(Context context, AttributeSet attrs) {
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
    public BetaButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Initializes button
     */
    @Override
    protected void init() {
        // Overrides the parent's init, so this background, color and size apply instead of the
        // parent's.
        setBackgroundResource(R.drawable.button_beta_state);
        setTextColor(getResources().getColor(R.color.text_button));
        // getDimensionPixelSize already returns pixels, so the size is set in px to avoid scaling
        // twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_button));
        setAllCaps(true);
    }
}
