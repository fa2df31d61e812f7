package serenity.navigation.drawer.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import serenity.R;

/**
 * A text heading in the drawer with no click handling.
 */
public class NavigationDrawerLabel extends FrameLayout implements NavigationDrawerElement {

    String label;

    /**
     * @param context
     * @param label
     */
    public NavigationDrawerLabel(Context context, String label) {
        super(context);
        this.label = label;
    }

    /**
     * This method get's called when the NavigationDrawerItem is ready to be inflated
     *
     * @param inflater
     */
    @Override
    public void inflate(LayoutInflater inflater) {
        inflater.inflate(R.layout.navigation_drawer_label, this, true);

        // The layout must contain R.id.label.
        TextView labelTextView = findViewById(R.id.label);
        labelTextView.setText(label);
    }
}
