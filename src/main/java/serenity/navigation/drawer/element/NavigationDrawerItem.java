package serenity.navigation.drawer.element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.Navigator;
import serenity.navigation.drawer.NavigationDrawer;

/**
 * A drawer entry with an optional icon, a name, an info icon and an active look. The setters only
 * store values. Nothing is shown until inflate or updateViews runs.
 */
public class NavigationDrawerItem extends FrameLayout implements NavigationDrawerElement {

    OnClickListener onClickListener;

    int iconResourceId;
    String name;
    String navigationId;
    Class<?> activityClassName;

    int infoIconResourceId;
    int infoIconColor;
    float infoIconAlpha = 0.2f;

    boolean isActive;
    int activeColor;
    boolean isBoldWhenActive;

    /**
     * @param context
     * @param iconResourceId
     * @param name
     */
    public NavigationDrawerItem(Context context, int iconResourceId, String name) {
        super(context);
        this.iconResourceId = iconResourceId;
        this.name = name;
    }

    /**
     * @param context
     * @param name
     */
    public NavigationDrawerItem(Context context, String name) {
        // An icon id of 0 means no icon, and updateViews then leaves R.id.icon untouched.
        this(context, 0, name);
    }

    /**
     * Set a Navigation Id for this item
     *
     * @param navigationId
     */
    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

    /**
     * Returns the Navigation Id for this item
     *
     * @return navigationId
     */
    public String getNavigationId() {
        return navigationId;
    }

    /**
     * Returns true if this item has the given Navigation Id
     *
     * @param navigationId
     * @return
     */
    public boolean hasNavigationId(String navigationId) {
        // An item without a navigation id never matches, not even a null argument.
        return (this.navigationId != null && this.navigationId.equals(navigationId));
    }

    /**
     * Returns True if this item has the given Tag
     *
     * @param tag
     * @return
     */
    public boolean hasTag(String tag) {
        // An item without a tag never matches.
        return (getTag() != null && getTag().equals(tag));
    }

    /**
     * Add an Intent that the App should navigate to when clicking on this item
     *
     * @param activity
     * @param className
     */
    public void setActivityClass(final ActionBarActivity activity, final Class<?> className) {
        // The listener reads activityClassName and navigationId when clicked. An id assigned
        // later, for example by an enclosing list, is still used.
        activityClassName = className;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDrawer navigationDrawer = activity.getNavigationDrawer();
                navigationDrawer.navigateTo(activityClassName, navigationId);
            }
        });
    }

    /**
     * Get the Activity-Class Name that is related to this Navigation Item
     *
     * @return activityClassName
     */
    public Class<?> getActivityClassName() {
        return activityClassName;
    }

    /**
     * Returns true if this item is related to the given Activity-Class Name
     *
     * @param className
     * @return
     */
    public boolean hasActivityClassName(Class<?> className) {
        return (activityClassName != null && activityClassName.equals(className));
    }

    /**
     * Immediately navigate to this item
     *
     * @param activity
     */
    public void navigateTo(Activity activity) {
        Navigator navigator = new Navigator();
        // activityClassName is null unless setActivityClass was called, and it is passed on as is.
        navigator.navigateTo(activity, activityClassName, navigationId);
    }

    /**
     * Set an icon that should be shown on the right hand side of the item text
     *
     * @param infoIconResourceId
     */
    public void setInfoIconResourceId(int infoIconResourceId) {
        this.infoIconResourceId = infoIconResourceId;
    }

    /**
     * Transparency of the info icon
     *
     * @param infoIconAlpha
     */
    public void setInfoIconAlpha(float infoIconAlpha) {
        this.infoIconAlpha = infoIconAlpha;
    }

    /**
     * Color of the info icon
     *
     * @param infoIconColor
     */
    public void setInfoIconColor(int infoIconColor) {
        this.infoIconColor = infoIconColor;
    }

    /**
     * Set an explicit OnClickListener for this item
     *
     * @param onClickListener
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        // This only stores the listener. updateViews puts it on R.id.layout, so a change after
        // inflate needs another updateViews.
        this.onClickListener = onClickListener;
    }

    /**
     * Fire the Click Event
     */
    public void onClick() {
        if (onClickListener != null) {
            // The listener receives null as its View and must not rely on it.
            onClickListener.onClick(null);
        }
    }

    /**
     * Set the color used for the active state of this item
     *
     * @param activeColor
     * @param isBoldWhenActive
     */
    public void setActiveAppearance(int activeColor, boolean isBoldWhenActive) {
        this.activeColor = activeColor;
        this.isBoldWhenActive = isBoldWhenActive;
    }

    /**
     * Set the color used for the active state of this item
     *
     * @param activeColor
     */
    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
    }

    /**
     * Get the color used for the active state of this item
     *
     * @return
     */
    public int getActiveColor() {
        return activeColor;
    }

    /**
     * Set if the text should be bold in the active state
     *
     * @param isBoldWhenActive
     */
    public void setIsBoldWhenActive(boolean isBoldWhenActive) {
        this.isBoldWhenActive = isBoldWhenActive;
    }

    public boolean isBoldWhenActive() {
        return isBoldWhenActive;
    }

    /**
     * Make this item look like it is active the next time it is inflated
     */
    public void setIsActive() {
        // Only the flag changes. The look follows at the next inflate or updateViews.
        isActive= true;
    }

    /**
     * Make this item look like it is not active the next time it is inflated
     */
    public void setIsInactive() {
        isActive= false;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * This method get's called when the NavigationDrawerItem is ready to be inflated
     *
     * @param inflater
     */
    public void inflate(LayoutInflater inflater) {
        inflate(inflater, R.layout.navigation_drawer_item);
    }

    /**
     * This method get's called when the NavigationDrawerItem is ready to be inflated
     *
     * @param inflater
     * @param layoutResourceId
     */
    public void inflate(LayoutInflater inflater, int layoutResourceId) {
        // 0 means no active color was set, so the default color is used. A color value of 0 can
        // therefore never be kept as the active color.
        if (activeColor == 0) {
            setActiveColor(getContext().getResources().getColor(R.color.material_primary_dark));
        }

        // Attaching to this frame lets the findViewById calls in updateViews find the layout's
        // views. The layout must contain R.id.layout and R.id.name.
        inflater.inflate(layoutResourceId, this, true);

        updateViews();
    }

    public void updateViews() {
        View layout = findViewById(R.id.layout);

        // A nonzero icon id requires the layout to have R.id.icon.
        if (iconResourceId != 0) {
            ImageView icon = (ImageView) findViewById(R.id.icon);
            icon.setImageResource(iconResourceId);
        }

        TextView nameTextView = (TextView) findViewById(R.id.name);
        nameTextView.setText(name);

        // A nonzero info icon id requires R.id.info_icon. Its alpha defaults to 0.2.
        if (infoIconResourceId != 0) {
            ImageView infoIcon = (ImageView) findViewById(R.id.info_icon);
            infoIcon.setImageResource(infoIconResourceId);
            infoIcon.setAlpha(infoIconAlpha);

            // A color of 0 leaves the info icon untinted.
            if (infoIconColor != 0) {
                infoIcon.setColorFilter(infoIconColor);
            }
        }

        if (isActive) {
            layout.setBackgroundResource(R.drawable.navigation_drawer_item_state_active);
            highlightIcon();

            if (isBoldWhenActive) {
                nameTextView.setTypeface(null, Typeface.BOLD);
            }
            nameTextView.setTextColor(activeColor);
        }

        layout.setOnClickListener(onClickListener);
    }

    /**
     * The icon is tinted only when both an icon and an active color exist. Alpha is forced to 1 so
     * that the tint shows at full strength.
     */
    protected void highlightIcon() {
        if (iconResourceId != 0 && activeColor != 0) {
            ImageView icon = (ImageView) findViewById(R.id.icon);
            icon.setAlpha(1f);
            icon.setColorFilter(activeColor);
        }
    }
}
