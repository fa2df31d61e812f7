/*
 * Observes a Loader's LiveData state and shows a delayed loading dialog or an error dialog, but
 * only for states flagged IS_USER_TRIGGERED. onChanged routes each state to one handler, and each
 * handler sets previousState last, so showErrorDialog can tell whether a failure came straight
 * after a load. On a user-triggered failure the handler can also queue its Updatable with
 * Update.whenConnected.
 */
package com.galdato.serenity4.model.loader.network;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.galdato.serenity4.app.dialog.ErrorDialog;
import com.galdato.serenity4.app.dialog.LoadDialog;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;

public class DialogLoadHandler implements Observer<LoaderState>, LifecycleObserver
{
    public static final int DEFAULT_LOADING_DELAY = 600;

    protected Context context;

    protected ErrorDialog errorDialog;
    protected LoadDialog loadDialog;

    protected Updatable updatable;
    /**
     * Starts as CANCELED, so a FAILED state with no LOADING before it shows no error dialog.
     */
    protected LoaderState.State previousState = LoaderState.State.CANCELED;

    /**
     * Passed to LoadDialog.showDelayed each time showLoading runs, so a change applies from the
     * next load on.
     */
    protected int loadingDelay = DEFAULT_LOADING_DELAY;

    public DialogLoadHandler(Context context)
    {
        this.context = context;
        loadDialog = new LoadDialog(context);
    }

    public static DialogLoadHandler register(Fragment fragment, Loader loader)
    {
        DialogLoadHandler handler = new DialogLoadHandler(fragment.getContext());
        // Uses the view lifecycle when the fragment already has a view, so observation ends with
        // the view; otherwise the fragment itself is the owner.
        handler.observe(fragment.getView() != null ? fragment.getViewLifecycleOwner() : fragment, loader);

        return handler;
    }

    @Override
    public void onChanged(LoaderState loaderState)
    {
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

    protected void onSuccessful(LoaderState state)
    {
        if(state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED))
        {
            hideEverything();
        }

        // Recorded even when the state was not user-triggered, so background states also change
        // the LOADING check in showErrorDialog.
        previousState = LoaderState.State.SUCCESSFUL;
    }

    protected void onFailed(LoaderState state)
    {
        if(state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED))
        {
            // Hiding first closes any old error dialog before showErrorDialog runs, and that
            // method still sees the state before this FAILED in previousState.
            hideEverything();
            showErrorDialog(state);
            updateWhenConnected();
        }

        previousState = LoaderState.State.FAILED;
    }

    protected void onCanceled(LoaderState state)
    {
        if(state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED))
        {
            hideEverything();
        }

        previousState = LoaderState.State.CANCELED;
    }

    protected void onLoading(LoaderState state)
    {
        if(state.getFlags().contains(Loader.Flag.IS_USER_TRIGGERED))
        {
            showLoading();
        }

        previousState = LoaderState.State.LOADING;
    }

    protected void showErrorDialog(LoaderState state)
    {
        // Example: LOADING then FAILED shows a dialog; FAILED then FAILED does not, since
        // previousState is already FAILED.
        if(previousState == LoaderState.State.LOADING)
            errorDialog = ErrorDialog.with(context).show();
    }

    protected void updateWhenConnected()
    {
        // Nothing is queued until setUpdatable has supplied a target.
        if(updatable != null)
            Update.whenConnected().add(context, updatable);
    }

    public void observe(LifecycleOwner lifecycleOwner, Loader loader)
    {
        // The state observer and the dialog are tied to the same owner.
        loader.getState().observe(lifecycleOwner, this);
        loadDialog.setLifecycleOwner(lifecycleOwner);
    }

    public void hideLoading()
    {
        loadDialog.hide();
    }

    public void hideErrorDialog()
    {
        if(errorDialog != null)
            errorDialog.hide();
    }

    public void hideEverything()
    {
        hideErrorDialog();
        hideLoading();
    }

    public void showLoading()
    {
        loadDialog.showDelayed(loadingDelay);
    }

    public void setLoadingDelay(int loadingDelay)
    {
        this.loadingDelay = loadingDelay;
    }

    public void setUpdatable(Updatable updatable)
    {
        this.updatable = updatable;
    }

    public boolean isLoadingVisible()
    {
        return loadDialog != null && loadDialog.isVisible();
    }

    public boolean isErrorDialogVisible()
    {
        return errorDialog != null && errorDialog.isVisible();
    }
}
