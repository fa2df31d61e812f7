/*
 * Applies system window insets to two views of the activity layout: the status bar background
 * takes the status bar's top inset as its height, and the root layout takes the system bars'
 * bottom inset as its bottom padding.
 */
package net.dorsavik.main.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.galdato.serenity4.app.activity.SerenityActivity;

import net.dorsavik.main.R;

public class InsetManager {

    public static InsetManager get(){ return new InsetManager(); }

    public void initInsets(SerenityActivity activity){
        View statusbarBackground = activity.findViewById(R.id.statusbar_background);
        ViewCompat.setOnApplyWindowInsetsListener(statusbarBackground, (v, inset) -> {
            int top = inset.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = top;
            v.setLayoutParams(params);
            // Returning the insets unconsumed lets child views still receive them.
            return inset;
        });

        View rootLayout = activity.findViewById(R.id.root_layout);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, inset) -> {
            int bottom = inset.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            // Keeps the existing left, top and right padding, so only the bottom changes each time
            // insets arrive.
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
            return inset;
        });
    }
}
