package serenity.navigation.drawer.element;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import serenity.R;
import serenity.navigation.Navigator;

/**
 * A drawer element that shows one image. The click listener is only attached to the ImageView when
 * the element is inflated.
 */
public class NavigationDrawerImage extends FrameLayout implements NavigationDrawerElement {

    int imageResourceId;
    View.OnClickListener onClickListener;

    public NavigationDrawerImage(Context context, int imageResourceId) {
        super(context);
        this.imageResourceId = imageResourceId;
    }

    /**
     * Set an explicit OnClickListener for this item
     *
     * @param onClickListener
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // This stores the listener without registering it on this FrameLayout. Set it before
        // inflate, because inflate copies it onto the image once.
        this.onClickListener = onClickListener;
    }

    /**
     * Add an Intent that the App should navigate to when clicking on this item
     *
     * @param activity
     * @param className
     */
    public void setActivityClass(final Activity activity, final Class<?> className) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Navigator is created on every click.
                Navigator navigator = new Navigator();
                navigator.navigateTo(activity, className);
            }
        });

    }

    /**
     * This method get's called when the NavigationDrawerItem is ready to be inflated
     *
     * @param inflater
     */
    @Override
    public void inflate(LayoutInflater inflater) {
        inflater.inflate(R.layout.navigation_drawer_image, this, true);

        ImageView image = findViewById(R.id.navigation_drawer_image);
        image.setImageResource(imageResourceId);
        // A listener set after inflate never reaches the image.
        image.setOnClickListener(onClickListener);
    }
}
