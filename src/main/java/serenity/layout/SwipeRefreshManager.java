/*
 * Wraps an optional SwipeRefreshLayout found by id under a root view. It sets the layout's colours
 * and spinner offset once, then starts or stops the refresh spinner on demand. A missing layout,
 * or any call after onDestroyView, turns every method guarded by isEnabled into a no-op.
 */
package serenity.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import serenity.R;

public class SwipeRefreshManager {
    SwipeRefreshLayout swipeRefreshLayout;
    boolean isDestroyed;

    public SwipeRefreshManager(View rootView) {
        this(rootView, R.id.swipe_container);
    }

    public SwipeRefreshManager(View rootView, int swipeRefreshLayoutId) {
        swipeRefreshLayout = rootView.findViewById(swipeRefreshLayoutId);
        if (swipeRefreshLayout != null) {
            setColors(
                    R.color.swipe1,
                    R.color.swipe2,
                    R.color.swipe3,
                    R.color.swipe4);
            fixBugs();
        }
    }

    public boolean isEnabled() {
        return swipeRefreshLayout != null;
    }

    public void setListener(SwipeRefreshLayout.OnRefreshListener listener) {
        if (isEnabled()) {
            swipeRefreshLayout.setOnRefreshListener(listener);
        }
    }

    protected Context getContext() {
        return swipeRefreshLayout.getContext();
    }

    public void fixBugs() {
        //Swipe Refresh Layout offsets layout by toolbar height

        if (isEnabled()) {
            TypedValue typedValue = new TypedValue();
            // The action bar size attribute is resolved to a dimension resource and read in
            // pixels; at 56dp and density 3 that is 168, so the spinner starts 168px above the top
            // and comes to rest 168px below it.
            getContext().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
            int offset = getContext().getResources().getDimensionPixelSize(typedValue.resourceId);
            swipeRefreshLayout.setProgressViewOffset(false, -offset, offset);
        }
    }

    public void setColors(int start, int step1, int step2, int end) {
        if (isEnabled()) {
            swipeRefreshLayout.setColorSchemeResources(start, step1, step2, end);
        }
    }

    public void startAnimation() {
        setRefreshAnimation(true);
    }

    public void stopAnimation() {
        setRefreshAnimation(false);
    }

    public void setRefreshAnimation(boolean onOff) {
        if (isEnabled()) {
            // Exceptions from setRefreshing are printed and swallowed, so toggling the spinner
            // never fails the caller.
            try {
                swipeRefreshLayout.setRefreshing(onOff);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroyView() {
        // Clearing the reference makes isEnabled false from here on.
        swipeRefreshLayout = null;
        isDestroyed = true;
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }
}
