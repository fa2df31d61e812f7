/*
 * Common base for the deal detail blocks. It is a FrameLayout that only forwards the three
 * standard view constructors, so each subclass can inflate its own layout into itself.
 */
package net.dorsavik.main.deal.detail.block;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class ViewBlock extends FrameLayout {

    public ViewBlock(Context context) {
        super(context);
    }

    public ViewBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
