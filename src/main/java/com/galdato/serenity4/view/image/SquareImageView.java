/*
 * Image view that uses its width constraint for its height too.
 */
package com.galdato.serenity4.view.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions means an exact width, such as a 200 px grid
        // cell, also makes the view 200 px tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
