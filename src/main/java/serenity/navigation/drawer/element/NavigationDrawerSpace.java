/*
 * Inserts a blank gap of a given height into the drawer, optionally filled with a colour.
 */
package serenity.navigation.drawer.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import serenity.R;
import serenity.converter.ScreenConverter;

public class NavigationDrawerSpace extends FrameLayout implements NavigationDrawerElement {

    int height;
    int color;

    public NavigationDrawerSpace(Context context, int height) {
        super(context);
        this.height = height;
    }

    public NavigationDrawerSpace(Context context, int height, int color) {
        super(context);
        this.height = height;
        this.color = color;
    }

    /**
     * This method get's called when the NavigationDrawerItem is ready to be inflated
     *
     * @param inflater
     */
    @Override
    public void inflate(LayoutInflater inflater) {
        // The height is given in dp and converted to pixels, so the gap keeps the same physical
        // size at any screen density.
        int heightInPx = (int) ScreenConverter.dipToPixels(getContext(), height);

        inflater.inflate(R.layout.navigation_drawer_space, this, true);

        View spacerView = findViewById(R.id.spacer);
        spacerView.setMinimumHeight(heightInPx);
        // Setting the minimum height on this frame too keeps the wrapper from being shorter than
        // the spacer.
        setMinimumHeight(heightInPx);

        // Zero means no colour was passed, so the layout's own background stays.
        if (color != 0) {
            spacerView.setBackgroundColor(color);
        }
    }
}
