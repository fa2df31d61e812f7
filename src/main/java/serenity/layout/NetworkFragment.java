/*
 * Ties a UiLoader to a fragment view: subclasses supply the layouts, the loader and how to draw
 * its model, and the loader reports back through the callbacks this class implements.
 * initSwipeRefresh, setLoaderAnimations and restore are never called here. They need the view to
 * exist and networkLoader to be set, and initSwipeRefresh must run before the loader's animations
 * fire, because those use swipeRefreshLayout.
 */
package serenity.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import serenity.animation.AnimationCallbacks;
import serenity.data.UiLoader;
import serenity.data.UiLoaderCallbacks;
import serenity.network.NetworkException;
import serenity.network.connectivity.ConnectivityErrorFragment;

/**
 * Screen fed by a loader: the fragment layout holds a swipe-to-refresh container with the
 * content layout in it. Pulling or refresh() loads again, a failed load shows the connectivity
 * error with a retry.
 */
public abstract class NetworkFragment extends Fragment implements UiLoaderCallbacks {

    /**
     * Must be set before restore, refresh or setLoaderAnimations run, as each uses it without a
     * null check; this class never assigns it.
     */
    UiLoader networkLoader;
    SwipeRefreshLayout swipeRefreshLayout;

    protected abstract int getFragmentLayout();

    protected abstract int getContentLayout();

    protected abstract int getContentContainerId();

    protected abstract UiLoader createNetworkLoader();

    protected abstract void updateViews();

    protected abstract boolean isEmpty();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayout(), container, false);
        // The content container is looked up inside the fragment layout, so its id must exist
        // there.
        ViewGroup contentContainer = view.findViewById(getContentContainerId());
        // attachToRoot true adds the content to the container, so the returned view already holds
        // both layouts.
        inflater.inflate(getContentLayout(), contentContainer, true);
        return view;
    }

    protected void init() {
    }

    protected void initSwipeRefresh() {
        // The content container id doubles as the swipe-refresh id, so that container must be a
        // SwipeRefreshLayout; getView() is null until onCreateView has returned.
        swipeRefreshLayout = getView().findViewById(getContentContainerId());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }
        });
    }

    protected void setLoaderAnimations() {
        // The loader starts the spinner only for user-action loads, but it stops the spinner after
        // every load, additive ones included.
        networkLoader.setAnimationCallbacks(new AnimationCallbacks() {
            @Override
            public void startAnimation() {
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void stopAnimation() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Restores the saved state, or loads when there is none.
     */
    protected void restore(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        else {
            // run() counts as a user action, so the spinner shows on the first load too.
            networkLoader.run();
        }
    }

    @Override
    public void refresh(boolean showAnimation) {
        // showAnimation is not used: run() always starts the spinner when animations are set.
        networkLoader.run();
    }

    @Override
    public void onLoadSuccess(boolean fromCache, boolean userAction, boolean isAdditiveUpdate) throws Exception {
        // Clears any error left by an earlier failed load before redrawing; the three flags are
        // not passed on to the subclass.
        ConnectivityErrorFragment.hide(getActivity());
        // An exception thrown by updateViews returns to the loader, which then reports it through
        // onLoadError.
        updateViews();
        onLoadSuccess();
    }

    /**
     * Hook after a successful load.
     */
    protected void onLoadSuccess() {
    }

    @Override
    public void onLoadError(NetworkException exception, boolean userAction) {
        // The load finishes on its own schedule, so the fragment may already be detached with no
        // activity to show the error in.
        if (getActivity() != null) {
            ConnectivityErrorFragment errorFragment = new ConnectivityErrorFragment();
            errorFragment.setRetryRunnable(new Runnable() {
                @Override
                public void run() {
                    // Hides the error before reloading, so a failure on the retry shows a fresh
                    // error fragment.
                    ConnectivityErrorFragment.hide(getActivity());
                    refresh(true);
                }
            });
            // getId() is this fragment's container id, passed to the error fragment together with
            // the activity.
            errorFragment.show(getActivity(), getId());
        }
    }
}
