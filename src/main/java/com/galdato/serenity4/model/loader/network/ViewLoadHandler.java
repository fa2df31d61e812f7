/*
 * Keeps a view's loading, error and empty layouts in step with a LoadableLiveData and the state of
 * its loader. It observes two streams with one lifecycle owner: data changes toggle the empty
 * layout, and loader states toggle the load and error layouts. User-triggered states always change
 * the layouts, while background ones only do so when the view shows nothing else. When the data is
 * Updatable, the retry button forces a user-triggered update, whose states then drive the layouts
 * through this same observer.
 */
package com.galdato.serenity4.model.loader.network;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.handler.ViewHandler;

import java.util.EnumSet;

public class ViewLoadHandler extends ViewHandler implements Observer<LoaderState>, ViewHandler.Listener {

    protected LoadableLiveData liveData;

    /**
     * The last state handled; it starts as CANCELED before any state arrives.
     */
    protected LoaderState.State previousState = LoaderState.State.CANCELED;

    public ViewLoadHandler(View view, LoadableLiveData liveData) {
        super(view, null);
        // The handler is its own retry listener, so onRetry runs when retry is pressed.
        this.retryListener = this;
        this.liveData = liveData;
        if (liveData instanceof Updatable) {
            setUpdatable((Updatable) liveData);
        }
        initLayout(view);
    }

    public static ViewLoadHandler register(LifecycleOwner lifecycleOwner, View view, LoadableLiveData liveData) {
        ViewLoadHandler instance = new ViewLoadHandler(view, liveData);
        instance.observe(lifecycleOwner);
        return instance;
    }

    protected boolean hasData() {
        return liveData.getValue() != null;
    }

    /**
     * Both observers use the same owner, so both are removed together when it is destroyed.
     */
    public void observe(LifecycleOwner lifecycleOwner) {
        liveData.observe(lifecycleOwner, this::onDataChanged);
        liveData.getLoader().getState().observe(lifecycleOwner, this);
    }

    /**
     * A background cancel leaves the layouts as they are; only a user-triggered one hides the
     * spinner.
     */
    protected void onCanceled(LoaderState state) {
        if (state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            hideLoadLayout();
        }
        previousState = LoaderState.State.CANCELED;
    }

    protected void onDataChanged(Object data) {
        if (liveData.isEmpty()) {
            showEmptyLayout();
        } else {
            hideEmptyLayout();
        }
    }

    protected void onFailed(LoaderState state) {
        if (state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            hideEmptyLayout();
            hideLoadLayout();
            showErrorLayout();
            updateWhenConnected();
        } else {
            // A background failure replaces nothing the user can see: with data or the empty
            // layout showing, the error layout stays hidden.
            if (!hasData() && !isEmptyVisible()) {
                hideLoadLayout();
                showErrorLayout();
                updateWhenConnected();
            }
        }
        previousState = LoaderState.State.FAILED;
    }

    protected void onLoading(LoaderState state) {
        if (state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED)) {
            showLoadLayout(true);
        } else {
            // For example, a periodic refresh over loaded data shows no spinner, while the first
            // load of an empty view does.
            if (!hasData() && !isEmptyVisible() && !isErrorVisible()) {
                showLoadLayout(true);
            }
        }
        previousState = LoaderState.State.LOADING;
    }

    @Override
    public void onRetry() {
        // FORCE plus IS_USER_TRIGGERED makes onLoading and onFailed change the layouts
        // unconditionally.
        if (liveData instanceof Updatable) {
            ((Updatable) liveData).update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    protected void onSuccessful(LoaderState state) {
        hideErrorLayout();
        hideLoadLayout();
        previousState = LoaderState.State.SUCCESSFUL;
    }

    @Override
    public void showErrorLayout() {
        if (errorLayout != null) {
            setErrorReason(new ConnectivityInspector().getReason(view.getContext()));
            // Retry is offered only when the data can be updated, because onRetry does nothing
            // otherwise.
            if (liveData instanceof Updatable && retryButton != null) {
                retryButton.setVisibility(View.VISIBLE);
            }
            if (errorBackground != null) {
                errorBackground.setVisibility(View.VISIBLE);
            }
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChanged(LoaderState state) {
        switch (state.is()) {
            case LOADING:
                onLoading(state);
                return;
            case FAILED:
                onFailed(state);
                return;
            case SUCCESSFUL:
                onSuccessful(state);
                return;
            case CANCELED:
                onCanceled(state);
        }
    }

}
