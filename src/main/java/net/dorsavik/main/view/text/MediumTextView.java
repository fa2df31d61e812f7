/*
 * Text view drawn with the medium font resource. The typeface is static: the first instance's init
 * loads it, and every later instance reuses it. Each constructor calls init after super, so the
 * font replaces any typeface set by XML attributes.
 */
package net.dorsavik.main.view.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import net.dorsavik.main.R;

public class MediumTextView extends AppCompatTextView {

    static Typeface typeface;

    public MediumTextView(Context context) {
        super(context);
        init();
    }

    protected void init() {
        if (typeface == null) {
            typeface = ResourcesCompat.getFont(getContext(), R.font.td24_medium);
        }
        setTypeface(typeface);
    }

    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
