package com.galdato.serenity4.app.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.swiperefresh.SwipeRefreshLayout;

/**
 * Builds the view of a fragment or a custom view from layout resources. The content layout can be
 * put into the view with the id content of an outer layout, wrapped in a scroll view (id 9002),
 * and given the empty, error and load layouts over it, which the load handlers find. A fragment's
 * content then also gets a swipe refresh layout (id 9001); a view inside a fragment uses its
 * fragment's.
 */
public class Layout {

    public static final int SWIPE_REFRESH_LAYOUT_ID = 9001;
    public static final int SCROLL_VIEW_ID = 9002;

    Context context;
    int outerResource;
    int resource;
    boolean isScrollable;
    boolean hasHandlerLayouts;
    boolean hasSwipeRefresh;

    protected Layout(Context context, boolean hasSwipeRefresh) {
        this.context = context;
        this.hasSwipeRefresh = hasSwipeRefresh;
    }

    public static Layout forFragment(Context context) {
        return new Layout(context, true);
    }

    public static Layout forView(Context context) {
        return new Layout(context, false);
    }

    /**
     * Builds the view. With an outer layout the outer root is returned, else the content itself
     * or its wrapper.
     */
    public View get() {
        LayoutInflater inflater = LayoutInflater.from(context);

        View outer = outerResource != 0 ? inflater.inflate(outerResource, null, false) : null;
        ViewGroup contentParent = outer != null ? outer.findViewById(R.id.content) : null;

        View view = inflater.inflate(resource, contentParent, false);

        if (isScrollable) {
            view = wrap(new ScrollView(context), SCROLL_VIEW_ID, view, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (hasHandlerLayouts) {
            if (hasSwipeRefresh) {
                view = wrap(new SwipeRefreshLayout(context), SWIPE_REFRESH_LAYOUT_ID, view, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // The handler layouts lie over the content, in this order, and start hidden.
            FrameLayout frame = new FrameLayout(context);
            takePlace(frame, view);
            frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            inflater.inflate(R.layout.empty_layout, frame, true);
            inflater.inflate(R.layout.error_layout, frame, true);
            inflater.inflate(R.layout.load_layout, frame, true);
            view = frame;
        }

        if (contentParent == null) {
            return view;
        }

        contentParent.addView(view);
        return outer;
    }

    /**
     * Adds the empty, error and load layouts over the content and, for a fragment, a swipe refresh
     * layout around it.
     */
    public Layout handlerLayouts() {
        hasHandlerLayouts = true;
        return this;
    }

    public Layout resource(int resource) {
        this.resource = resource;
        return this;
    }

    /**
     * The content layout goes into the view with the id content of the outer layout.
     */
    public Layout resources(int outerResource, int resource) {
        this.outerResource = outerResource;
        this.resource = resource;
        return this;
    }

    /**
     * Wraps the content in a vertical scroll view.
     */
    public Layout scrollable() {
        isScrollable = true;
        return this;
    }

    /**
     * The wrapper takes the place and layout parameters of the view, which fills its width and
     * gets the given height.
     */
    protected View wrap(ViewGroup wrapper, int id, View view, int height) {
        wrapper.setId(id);
        takePlace(wrapper, view);
        wrapper.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return wrapper;
    }

    /**
     * A view inflated without a parent has no layout parameters to take.
     */
    protected void takePlace(View wrapper, View view) {
        if (view.getLayoutParams() != null) {
            wrapper.setLayoutParams(view.getLayoutParams());
        }
    }
}
