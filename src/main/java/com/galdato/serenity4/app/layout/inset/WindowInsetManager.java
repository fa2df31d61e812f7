package com.galdato.serenity4.app.layout.inset;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps views clear of the system bars.
 */
public class WindowInsetManager {

    public static WindowInsetManager get() {
        return new WindowInsetManager();
    }

    /**
     * Each view's bottom padding becomes its layout padding plus the height of the navigation bar,
     * updated on every insets pass.
     */
    public void addPaddingBottom(View... views) {
        for (View view : views) {
            int paddingBottom = view.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                int navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), paddingBottom + navigationBarHeight);
                return insets;
            });
            ViewCompat.requestApplyInsets(view);
        }
    }

    /**
     * The system's status bar height in pixels, 0 if the system does not define it.
     */
    public int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
