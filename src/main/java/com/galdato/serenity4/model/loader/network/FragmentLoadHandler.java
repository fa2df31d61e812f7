/*
 * Drives a fragment's empty, error and loading layouts, its swipe-refresh indicator and its load
 * and error dialogs from two sources. The LoadableLiveData's data toggles the empty layout, and
 * its loader's state goes through onChanged to one handler per State. Layouts are found by tag or
 * id and may be absent, so most methods check for null. User-triggered loads switch to dialogs
 * once content or an empty layout is shown, and implicit loads only touch the layouts when nothing
 * is on screen. Retry and refresh call update with FORCE and IS_USER_TRIGGERED when the LiveData
 * is Updatable.
 */
package com.galdato.serenity4.model.loader.network;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.dialog.ErrorDialog;
import com.galdato.serenity4.app.dialog.LoadDialog;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;
import com.squareup.picasso.Picasso;

import java.util.EnumSet;

public class FragmentLoadHandler implements Observer<LoaderState>
{
    public static final int DEFAULT_LOADING_DELAY = 600;

    protected View view;

    protected View emptyLayout;
    protected View errorLayout;
    protected View retryButton;
    protected View loadLayout;
    protected ProgressBar loadingAnimation;

    protected SwipeRefreshLayout refreshLayout;
    protected ErrorDialog errorDialog;
    protected LoadDialog loadDialog;
    protected LoadableLiveData liveData;

    /**
     * Starts as CANCELED, so a failure with no LOADING before it opens no error dialog.
     */
    protected LoaderState.State previousState = LoaderState.State.CANCELED;

    /**
     * Holds the pending show of the loading animation for implicit loads; hiding the load layout
     * cancels it.
     */
    protected Delayer loadingAnimationDelayer;
    protected int loadingDelay = DEFAULT_LOADING_DELAY;

    public FragmentLoadHandler(View view, LoadableLiveData liveData)
    {
        // Runs before liveData is assigned; initLayout only reads the view, and the refresh and
        // retry listeners it sets read liveData later, when they fire.
        initLayout(view);

        this.liveData = liveData;

        loadDialog = new LoadDialog(view.getContext());

        loadingAnimationDelayer = new Delayer();
    }

    public static FragmentLoadHandler register(Fragment fragment, LoadableLiveData liveData)
    {
        // Call only once the fragment has a view, because getViewLifecycleOwner throws otherwise.
        return register(fragment.getViewLifecycleOwner(), fragment.getView(), liveData);
    }

    public static FragmentLoadHandler register(LifecycleOwner lifecycleOwner, View view, LoadableLiveData liveData)
    {
        FragmentLoadHandler handler = new FragmentLoadHandler(view, liveData);
        handler.observe(lifecycleOwner);

        return handler;
    }

    protected void initLayout(View view)
    {
        this.view = view;

        emptyLayout = view.findViewWithTag("fragmentEmptyLayout");

        errorLayout = view.findViewWithTag("fragmentErrorLayout");

        loadLayout = view.findViewWithTag("fragmentLoadLayout");
        if(loadLayout != null)
        {
            loadingAnimation = loadLayout.findViewById(R.id.loading_animation);
            // Tints the bar's drawable with the loading_animation color; setColor can replace the
            // tint later.
            loadingAnimation.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(view.getContext(), R.color.loading_animation), PorterDuff.Mode.SRC_IN);
        }

        refreshLayout = view.findViewById(Layout.SWIPE_REFRESH_LAYOUT_ID);

        if(refreshLayout != null)
            refreshLayout.setOnRefreshListener(this::onRefresh);

        // The retry button is looked up only when an id named retry_button exists in the app's
        // resources, and then only inside the error layout.
        if(view.getResources().getIdentifier("retry_button", "id", view.getContext().getPackageName()) != 0)
        {
            retryButton = errorLayout != null ? errorLayout.findViewById(R.id.retry_button) : null;

            if(retryButton != null)
                retryButton.setOnClickListener(v -> onRetry());
        }
    }

    public void hideEmptyLayout()
    {
        if(emptyLayout != null)
            emptyLayout.setVisibility(View.GONE);
    }

    public void hideErrorDialog()
    {
        if(errorDialog != null)
            errorDialog.hide();
    }

    public void hideErrorLayout()
    {
        if(errorLayout != null)
            errorLayout.setVisibility(View.GONE);
    }

    public void hideLoadLayout()
    {
        // Cancels any scheduled animation first, so it cannot reappear after the layout has been
        // hidden.
        cancelDelayedLoadingAnimation();

        if(loadLayout != null)
        {
            loadLayout.setVisibility(View.GONE);
            // The bar is hidden too, so a later showLoadLayout(true) keeps it hidden until the
            // delay has passed.
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    public void hideLoading()
    {
        hideLoadLayout();
        hideLoadingDialog();
    }

    public void hideLoadingDialog()
    {
        loadDialog.hide();
    }

    public void observe(LifecycleOwner lifecycleOwner)
    {
        // Data and state are observed separately, so the empty layout follows the data while the
        // other views follow the loader state.
        liveData.observe(lifecycleOwner, this::onDataChanged);
        liveData.getLoader().getState().observe(lifecycleOwner, this);
        loadDialog.setLifecycleOwner(lifecycleOwner);
    }

    protected void onDataChanged(Object data)
    {
        // The empty layout is shown or hidden on every data change, whatever the loader state is.
        if(liveData.isEmpty())
            showEmptyLayout();
        else
        {
            hideEmptyLayout();
        }
    }

    protected void onLoading(LoaderState state)
    {
        if(state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED))
        {
            hideErrorDialog();

            // For a user load with nothing on screen, the load layout and its animation appear at
            // once. With data or an empty layout showing, a delayed dialog is used instead. During
            // a swipe refresh the refresh indicator is enough, so nothing more is shown.
            if(!hasData() && !isEmptyVisible() && !isRefreshing())
            {
                hideErrorLayout();
                showLoadLayout(false);
            }
            else if(!isRefreshing())
                showLoadingDialog();
        }
        else if(!hasData() && !isEmptyVisible() && !isErrorVisible()) // Implicit load
        {
            hideErrorLayout();
            // Implicit loads schedule the animation after loadingDelay instead of showing it at
            // once.
            showLoadLayout(true);
        }

        previousState = LoaderState.State.LOADING;
    }

    protected void onSuccessful(LoaderState state)
    {
        if(state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED))
        {
            // Both branches clear the error layout and the loading views; only a user-triggered
            // success also closes the error dialog and ends the refresh indicator.
            hideErrorLayout();
            hideErrorDialog();
            hideLoading();
            stopRefresh();
        }
        else
        {
            hideErrorLayout();
            hideLoading();
        }

        previousState = LoaderState.State.SUCCESSFUL;
    }

    protected void onFailed(LoaderState state)
    {
        if(state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED))
        {
            hideLoading();
            stopRefresh();

            if(!hasData() && !isEmptyVisible()) // Both need to be false to show error layout
                showErrorLayout(state);
            else
                showErrorDialog(state);

            // A user-triggered failure queues an update for when the connection returns, even when
            // it is shown only as a dialog.
            updateWhenConnected();
        }
        else if(!hasData() && !isEmptyVisible()) // Implicit load
        {
            // Reached only when nothing else is shown; an implicit failure over data or an empty
            // layout leaves the screen as it is and only records FAILED.
            hideLoading();

            showErrorLayout(state);
            updateWhenConnected();
        }

        previousState = LoaderState.State.FAILED;
    }

    protected void onCanceled(LoaderState state)
    {
        if(state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED))
        {
            // Loading views and refresh are cleared only for user-triggered loads; an implicit
            // cancel leaves a load layout that was already shown still visible.
            hideLoading();
            stopRefresh();
        }

        previousState = LoaderState.State.CANCELED;
    }

    protected void onRetry()
    {
        // Does nothing unless the LiveData is Updatable; onRefresh sends the same flags, so a
        // retry goes through the same states as a user refresh.
        if(liveData instanceof Updatable)
        {
            ((Updatable)liveData).update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    public void onRefresh()
    {
        if(liveData instanceof Updatable)
        {
            ((Updatable)liveData).update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    public FragmentLoadHandler setColor(int color)
    {
        Context context = view.getContext();

        int colorInt = ContextCompat.getColor(context, color);

        // Each layout is expected to hold an ImageView with id icon and a TextView with id
        // message; the load layout only has its bar retinted.
        if(emptyLayout != null)
        {
            ((ImageView)emptyLayout.findViewById(R.id.icon)).setColorFilter(colorInt);
            ((TextView)emptyLayout.findViewById(R.id.message)).setTextColor(colorInt);
        }

        if(errorLayout != null)
        {
            ((ImageView)errorLayout.findViewById(R.id.icon)).setColorFilter(colorInt);
            ((TextView)errorLayout.findViewById(R.id.message)).setTextColor(colorInt);
        }

        if(loadLayout != null)
        {
            loadingAnimation.getIndeterminateDrawable().setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);
        }

        return this;
    }

    public FragmentLoadHandler setEmptyIcon(int icon)
    {
        if(emptyLayout != null)
            ((ImageView)emptyLayout.findViewById(R.id.icon)).setImageResource(icon);

        return this;
    }

    public FragmentLoadHandler setEmptyMessage(String message)
    {
        if(emptyLayout != null)
            ((TextView)emptyLayout.findViewById(R.id.message)).setText(message);

        return this;
    }

    public FragmentLoadHandler setEmptyMessage(int message)
    {
        if(emptyLayout != null)
            ((TextView)emptyLayout.findViewById(R.id.message)).setText(message);

        return this;
    }

    public FragmentLoadHandler setEmptyStyle(int icon, String message)
    {
        setEmptyIcon(icon);
        setEmptyMessage(message);

        return this;
    }

    public FragmentLoadHandler setTransparentEmptyLayout(boolean transparent)
    {
        // When transparent, the content behind the empty layout shows through; otherwise it is
        // filled with the background color.
        if(emptyLayout != null)
            emptyLayout.setBackgroundColor(ContextCompat.getColor(emptyLayout.getContext(), transparent ? android.R.color.transparent : R.color.background));

        return this;
    }

    public void showEmptyLayout()
    {
        if(emptyLayout != null)
            emptyLayout.setVisibility(View.VISIBLE);
    }

    protected void showErrorDialog(LoaderState loaderState)
    {
        // A new dialog replaces one that was hidden or closed; a visible one stays alone.
        if(previousState == LoaderState.State.LOADING && !isErrorDialogVisible())
            errorDialog = ErrorDialog.with(view.getContext()).show();
    }

    public void showErrorLayout(LoaderState loaderState)
    {
        if(errorLayout != null)
        {
            // The icon and message come from the current connectivity reason found by
            // ConnectivityInspector.
            setErrorReason(new ConnectivityInspector().getReason(view.getContext()));

            // Retry is shown only when it can do something, that is, when the LiveData is
            // Updatable.
            if(liveData instanceof Updatable && retryButton != null)
                retryButton.setVisibility(View.VISIBLE);

            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void scheduleLoadingAnimation()
    {
        loadingAnimationDelayer.runDelayed(this::showLoadingAnimation, loadingDelay);
    }

    public void showLoadLayout(boolean scheduleAnimation)
    {
        if(loadLayout != null)
        {
            loadLayout.setVisibility(View.VISIBLE);

            if(scheduleAnimation)
                scheduleLoadingAnimation();
            else
                showLoadingAnimation();
        }
    }

    protected void showLoadingAnimation()
    {
        // Clears any pending scheduled show, so the animation is not shown a second time when it
        // is shown directly.
        cancelDelayedLoadingAnimation();

        loadingAnimation.setVisibility(View.VISIBLE);
    }

    public void showLoadingDialog()
    {
        // Uses the same delay as the implicit animation, so both follow the value from
        // setLoadingDelay.
        loadDialog.showDelayed(loadingDelay);
    }

    public void setLoadingDelay(int loadingDelay)
    {
        this.loadingDelay = loadingDelay;
    }

    protected void setErrorReason(ConnectivityInspector.Reason reason)
    {
        // Picasso loads the drawable resource chosen by getErrorIcon into the error icon view.
        Picasso.get()
               .load(getErrorIcon(reason.getType()))
               .into((ImageView)errorLayout.findViewById(R.id.icon));

        ((TextView)errorLayout.findViewById(R.id.message)).setText(reason.getTitle());
    }

    protected void cancelDelayedLoadingAnimation()
    {
        loadingAnimationDelayer.cancel();
    }

    protected boolean hasData()
    {
        // Only a null value means no data; an empty but non-null value still counts as data here.
        return liveData.getValue() != null;
    }

    protected void updateWhenConnected()
    {
        if(liveData instanceof Updatable)
            Update.whenConnected().add(view.getContext(), (Updatable)liveData);
    }

    public boolean isEmptyVisible()
    {
        return emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isErrorVisible()
    {
        return errorLayout != null && errorLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isLoadingVisible()
    {
        return loadLayout != null && loadLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isErrorDialogVisible()
    {
        return errorDialog != null && errorDialog.isVisible();
    }

    public boolean isLoadingDialogVisible()
    {
        return loadDialog.isVisible();
    }

    public void stopRefresh()
    {
        if(refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    public boolean isRefreshing()
    {
        return refreshLayout != null && refreshLayout.isRefreshing();
    }

    /**
     * Maps each known connectivity reason to its drawable; any other type gives 0.
     */
    protected int getErrorIcon(ConnectivityInspector.Reason.Type type)
    {
        switch(type)
        {
            case NO_CONNECTION:
            {
                return R.drawable.no_internet_black;
            }
            case FLIGHT_MODE_ACTIVE:
            {
                return R.drawable.airplane_black;
            }
            case SERVER_ERROR:
            {
                return R.drawable.server_error_black;
            }
            default:
            {
                return 0;
            }
        }
    }

    /**
     * This method handles the UI updates for the various {@code State}s of any {@code Loader}.
     */
    @Override
    public void onChanged(LoaderState loaderState)
    {
        // Each handler sets previousState after it acts, so previousState still holds the prior
        // state while the handler runs.
        switch(loaderState.is())
        {
            case LOADING:
            {
                onLoading(loaderState);
                break;
            }
            case FAILED:
            {
                onFailed(loaderState);
                break;
            }
            case SUCCESSFUL:
            {
                onSuccessful(loaderState);
                break;
            }
            case CANCELED:
            {
                onCanceled(loaderState);
                break;
            }
        }
    }
}
