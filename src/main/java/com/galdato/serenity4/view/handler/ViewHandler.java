package com.galdato.serenity4.view.handler;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;

/**
 * Shows and hides the empty, error and load layouts found under a view by their ids
 * (R.id.empty_layout, R.id.error_layout with R.id.error_background, R.id.load_layout). Every
 * layout is optional; calls touching an absent one do nothing.
 */
public class ViewHandler {

    public static final int LOADING_DELAY = 600;

    public interface Listener {
        void onRetry();
    }

    protected View view;

    protected View emptyLayout;
    protected View errorLayout;
    protected View errorBackground;
    protected View retryButton;
    protected View loadLayout;
    protected ProgressBar loadingAnimation;

    /**
     * Gets the retry button's taps; without one, no retry button is shown.
     */
    protected Listener retryListener;
    protected Updatable updatable;

    protected Delayer loadingAnimationDelayer = new Delayer();

    public ViewHandler(View view, Listener retryListener) {
        this.retryListener = retryListener;
        initLayout(view);
    }

    protected void initLayout(View view) {
        this.view = view;

        emptyLayout = view.findViewById(R.id.empty_layout);
        errorLayout = view.findViewById(R.id.error_layout);
        errorBackground = view.findViewById(R.id.error_background);
        loadLayout = view.findViewById(R.id.load_layout);

        loadingAnimation = loadLayout != null ? loadLayout.findViewById(R.id.loading_animation) : null;

        retryButton = errorLayout != null ? errorLayout.findViewById(R.id.retry_button) : null;
        if (retryButton != null) {
            // The listener is read at tap time, so it may be set after this.
            retryButton.setOnClickListener(v -> retryListener.onRetry());
        }
    }

    public void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public void hideErrorLayout() {
        if (errorBackground != null) {
            errorBackground.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    public void hideLoadLayout() {
        // Cancelled first, so a pending delayed show cannot bring the spinner back.
        loadingAnimationDelayer.cancel();
        if (loadLayout != null) {
            loadLayout.setVisibility(View.GONE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    public boolean isEmptyVisible() {
        return emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isErrorVisible() {
        return errorLayout != null && errorLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * A failed load: the load layout gives way to the error layout, and the updatable is updated
     * once the device is connected again.
     */
    public void onError() {
        hideLoadLayout();
        showErrorLayout();
        updateWhenConnected();
    }

    /**
     * Alpha from 0 (transparent) to 1 (opaque).
     */
    public void setErrorBackgroundAlpha(int alpha) {
        if (errorBackground != null) {
            errorBackground.setAlpha(alpha);
        }
    }

    /**
     * Icon and message come from the connectivity reason.
     */
    protected void setErrorReason(ConnectivityInspector.Reason reason) {
        ImageView iconView = errorLayout.findViewById(R.id.icon);
        TextView messageView = errorLayout.findViewById(R.id.message);

        switch (reason.getType()) {
            case NO_CONNECTION:
                iconView.setImageResource(R.drawable.no_internet_black);
                break;
            case FLIGHT_MODE_ACTIVE:
                iconView.setImageResource(R.drawable.airplane_black);
                break;
            case SERVER_ERROR:
                iconView.setImageResource(R.drawable.server_error_black);
                break;
        }
        messageView.setText(reason.getTitle());
    }

    public void setUpdatable(Updatable updatable) {
        this.updatable = updatable;
    }

    public void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showErrorLayout() {
        if (errorLayout != null) {
            // The reason reflects connectivity at the moment the layout is shown.
            setErrorReason(new ConnectivityInspector().getReason(view.getContext()));
            if (retryButton != null) {
                retryButton.setVisibility(retryListener != null ? View.VISIBLE : View.GONE);
            }
            if (errorBackground != null) {
                errorBackground.setVisibility(View.VISIBLE);
            }
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With scheduleAnimation, the spinner appears only after the loading delay, so short loads
     * show no spinner.
     */
    public void showLoadLayout(boolean scheduleAnimation) {
        if (loadLayout != null) {
            loadLayout.setVisibility(View.VISIBLE);

            if (scheduleAnimation) {
                loadingAnimationDelayer.runDelayed(this::showLoadingAnimation, LOADING_DELAY);
            } else {
                showLoadingAnimation();
            }
        }
    }

    protected void showLoadingAnimation() {
        loadingAnimationDelayer.cancel();
        if (loadingAnimation != null) {
            loadingAnimation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until setUpdatable was called.
     */
    protected void updateWhenConnected() {
        if (updatable != null) {
            Update.whenConnected().add(view.getContext(), updatable);
        }
    }
}
