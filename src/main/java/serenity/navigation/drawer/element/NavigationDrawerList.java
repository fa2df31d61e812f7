/*
 * A drawer entry that expands to show child elements. Elements are queued with addItem, addDivider
 * or addElement. inflate builds the header, gives each child a navigation id, marks the children
 * the drawer reports as active, inflates them into a vertical container and then empties the
 * queue. Clicking the header calls toggle, which animates the container's height and rotates a
 * toggle icon, then reports the finished open or close to an optional listener. open, close and
 * toggle use views that only exist after inflate, so inflate must run first.
 */
package serenity.navigation.drawer.element;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import serenity.R;
import serenity.animation.HeightAnimation;
import serenity.navigation.drawer.NavigationDrawer;

public class NavigationDrawerList extends NavigationDrawerItem {

    /**
     * Milliseconds used for both the height and the icon animation unless setToggleDuration
     * changes it.
     */
    public static final int DEFAULT_TOGGLE_DURATION = 200;

    NavigationDrawer navigationDrawer;
    NavigationDrawerListListener listListener;
    ViewGroup listSelectorView;

    // The LinearLayout for all list items
    LinearLayout listItemsLinearLayout;

    ImageView toggleIconView;
    boolean toggleMainIcon;

    /**
     * A counter kept as a string; each inflated child raises it by one, whether or not that child
     * already has an id.
     */
    String lastNavigationId = "0";
    /**
     * Id of the active child found during inflation; when several children are active, the last
     * one wins.
     */
    String activeNavigationId;

    // Should the list open immediately if it contains an active item?
    boolean isOpenIfActive = true;

    /**
     * Set at the start of open and close, before the animation ends, so toggle follows the
     * requested state rather than the visible one.
     */
    boolean isOpen;

    int toggleDuration;

    /**
     * Add all Elements to this ArrayList
     */
    ArrayList<NavigationDrawerElement> elementList = new ArrayList<NavigationDrawerElement>();

    /**
     * @param iconResourceId
     * @param name
     * @param navigationDrawer
     */
    public NavigationDrawerList(int iconResourceId, String name, NavigationDrawer navigationDrawer) {
        // The drawer's activity serves as the view context.
        super(navigationDrawer.getActivity(), iconResourceId, name);
        this.navigationDrawer = navigationDrawer;
        setDefaults();
    }

    /**
     * @param name
     * @param navigationDrawer
     */
    public NavigationDrawerList(String name, NavigationDrawer navigationDrawer) {
        super(navigationDrawer.getActivity(), name);
        this.navigationDrawer = navigationDrawer;
        setDefaults();
    }

    public void setDefaults() {
        setDefaultToggleDuration();
    }

    /**
     * Set the NavigationDrawerListListener
     *
     * @param listListener
     */
    public void setListListener(NavigationDrawerListListener listListener) {
        this.listListener = listListener;
    }

    /**
     * Use the Main Item as the toggling icon
     *
     * @param toggleMainIcon
     */
    public void setToggleMainIcon(boolean toggleMainIcon) {
        this.toggleMainIcon = toggleMainIcon;
    }

    /**
     * Set the Default Toggle Duration in Milliseconds
     */
    public void setDefaultToggleDuration() {
        setToggleDuration(DEFAULT_TOGGLE_DURATION);
    }

    /**
     * Set the Toggle Duration to a specific number of Milliseconds
     *
     * @param toggleDuration
     */
    public void setToggleDuration(int toggleDuration) {
        this.toggleDuration = toggleDuration;
    }

    /**
     * Open the list immediately if it contains an item that is active
     *
     * @param isOpenIfActive
     */
    public void setIsOpenIfActive(boolean isOpenIfActive) {
        this.isOpenIfActive = isOpenIfActive;
    }

    /**
     * Toggle the List - closed or opened
     *
     * @param withAnimation
     */
    public void toggle(boolean withAnimation) {
        if (isOpen) {
            close(withAnimation);
        } else {
            open(withAnimation);
        }
    }

    /**
     * Open the List after the given Delay
     *
     * @param withAnimation
     * @param delayTime
     */
    public void open(final boolean withAnimation, int delayTime) {
        // A Handler created here posts to the calling thread's Looper, so this needs a thread that
        // has one, normally the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                open(withAnimation);
            }
        }, delayTime);
    }

    /**
     * Open the List
     *
     * @param withAnimation
     */
    public void open(final boolean withAnimation) {
        isOpen = true;

        // Zero duration when not animating, so the container goes straight to its full height.
        int duration = 0;
        if (withAnimation) {
            duration = toggleDuration;
        }

        // Grows the container from zero to its wrap-content height.
        final HeightAnimation animation = new HeightAnimation(listItemsLinearLayout, 0,
                HeightAnimation.TARGET_HEIGHT_WRAP_CONTENT);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());

        // Notify the listener when the Animation is over
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onOpened();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        // Rotates the toggle icon together with the height change; false means opening.
        toggleIcon(false, withAnimation);

        listItemsLinearLayout.startAnimation(animation);
    }

    /**
     * Close the List
     *
     * @param withAnimation
     */
    public void close(boolean withAnimation) {
        isOpen = false;

        int duration = 0;
        if (withAnimation) {
            duration = toggleDuration;
        }

        HeightAnimation animation = new HeightAnimation(listItemsLinearLayout,
                HeightAnimation.INITIAL_HEIGHT_AUTO, 0);

        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());

        // Notify the listener when the Animation is over
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onClosed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        toggleIcon(true, withAnimation);

        listItemsLinearLayout.startAnimation(animation);
    }

    /**
     * With the main icon as the toggle, it turns from 0 to 90 degrees on open and from 90 back to
     * 0 on close. The info arrow turns from 0 to 180 on open and from -180 to 0 on close. Because
     * -180 looks the same as 180, the arrow keeps turning in one direction instead of swinging
     * back.
     */
    protected void toggleIcon(boolean isClosing, boolean withAnimation) {
        int from = 0;
        int to = 0;
        int duration = 0;

        if (withAnimation) {
            duration = toggleDuration;
        }

        if (toggleMainIcon) {
            if (isClosing) {
                from = 90;
                to = 0;
            } else {
                from = 0;
                to = 90;
            }
        } else {
            if (isClosing) {
                from = -180;
                to = 0;
            } else {
                from = 0;
                to = 180;
            }
        }

        RotateAnimation rotationAnimation = new RotateAnimation(from, to, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the icon at its end angle after the animation, since the view itself is never
        // rotated.
        rotationAnimation.setFillAfter(true);
        rotationAnimation.setDuration(duration);

        toggleIconView.startAnimation(rotationAnimation);
    }

    /**
     * Return true if the List is opened
     *
     * @return
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void addItem(NavigationDrawerItem item) {
        addElement(item);
    }

    public void addDivider() {
        addElement(new NavigationDrawerDivider(getContext()));
    }

    public void addElement(NavigationDrawerElement element) {
        elementList.add(element);
    }

    /**
     * This method get's called when the NavigationDrawerItem is ready to be inflated
     *
     * @param inflater
     */
    public void inflate(LayoutInflater inflater) {
        // The same default as a single item, set before the header or any child is drawn so that
        // highlightIcon has a colour.
        if (activeColor == 0) {
            setActiveColor(getContext().getResources().getColor(R.color.material_primary_dark));
        }

        View listView = inflater.inflate(R.layout.navigation_drawer_list, this, true);

        listSelectorView = (ViewGroup) listView.findViewById(R.id.selector);

        // Chooses which image rotates: the leading icon, or the info icon on the right.
        if (toggleMainIcon) {
            toggleIconView = (ImageView) listView.findViewById(R.id.icon);
        } else {
            // Assigned before updateViews so the default down arrow is drawn when no info icon was
            // set.
            if (infoIconResourceId == 0) {
                infoIconResourceId = R.drawable.material_down_big_black;
            }
            toggleIconView = (ImageView) listView.findViewById(R.id.info_icon);
        }

        listItemsLinearLayout = (LinearLayout) listView.findViewById(R.id.list_items);

        // The selector view toggles the list; updateViews still applies the item's own click
        // listener to the layout.
        setDefaultOnClickListener();

        updateViews();
        // Children are inflated after the header; this step sets activeNavigationId, which the
        // check below reads.
        inflateElements(inflater);

        // If any child was active, the header icon is tinted and, by default, the list opens at
        // once without animation.
        if (activeNavigationId != null) {
            highlightIcon();

            if (isOpenIfActive) {
                open(false);
            }
        }
    }

    protected void inflateElements(LayoutInflater inflater) {
        for (NavigationDrawerElement element : elementList) {

            if (element instanceof NavigationDrawerItem) {
                NavigationDrawerItem item = (NavigationDrawerItem) element;
                // Each item gets its id before the drawer is asked whether it is active.
                createNavigationId(item);

                if (navigationDrawer.isItemActive(item)) {
                    // Marked before the child's own inflate, because items apply the active look
                    // while they inflate.
                    item.setIsActive();
                    activeNavigationId = item.getNavigationId();
                }
            }

            element.inflate(inflater);

            listItemsLinearLayout.addView((View) element);
        }

        onElementsInflated();
    }

    protected void onElementsInflated() {
        // Once the children are inflated the queue is emptied, so a second inflate would add no
        // children.
        elementList.clear();
    }

    public void setDefaultOnClickListener() {
        listSelectorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle(true);
            }
        });
    }

    /**
     * A child's id is the list's id, a dot and the counter: a list with id 3 gives its first two
     * children 3.1 and 3.2. A child that already has an id keeps it but still uses up a number, so
     * if the first child had its own id the second still gets 3.2.
     */
    protected void createNavigationId(NavigationDrawerItem item) {
        int lastNavigationInt = Integer.parseInt(lastNavigationId);
        lastNavigationId = String.valueOf(lastNavigationInt + 1);
        if (item.getNavigationId() == null) {
            item.setNavigationId(getNavigationId() + "." + lastNavigationId);
        }
    }

    /**
     * Returns the first NavigationDrawerItem that is child from this List that fulfills the given condition.
     * Returns null if no Item was found
     *
     * @param condition
     * @return
     */
    public NavigationDrawerItem find(NavigationDrawerItemFinder.Condition condition) {
        // Checks only the direct children of this list; a nested list is matched only as an item
        // itself, not through its children.
        for (int i = 0; i < listItemsLinearLayout.getChildCount(); i++) {
            View elementView = listItemsLinearLayout.getChildAt(i);
            if (elementView instanceof NavigationDrawerItem) {
                NavigationDrawerItem navigationDrawerItem = (NavigationDrawerItem) elementView;
                if (condition.isTarget(navigationDrawerItem)) {
                    return navigationDrawerItem;
                }
            }
        }

        return null;
    }

    /**
     * Called when the open animation ends; the listener is optional.
     */
    protected void onOpened() {
        if (listListener != null) {
            listListener.onOpened();
        }
    }

    protected void onClosed() {
        if (listListener != null) {
            listListener.onClosed();
        }
    }
}
