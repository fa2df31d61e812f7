package serenity.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

import serenity.animation.AnimationCallbacks;
import serenity.network.NetworkException;

/**
 * Loads a model on a background thread and hands the result to UiLoaderCallbacks on the main
 * thread. Subclasses fetch the model; an additive load fetches the next part only, which then
 * is the model.
 */
public abstract class UiLoader {

	Context context;
	UiLoaderCallbacks callbacks;
	AnimationCallbacks animationCallbacks;
	Serializable model;
	Handler mainHandler = new Handler(Looper.getMainLooper());

	public UiLoader(Context context, UiLoaderCallbacks callbacks) {
		this.context = context.getApplicationContext();
		this.callbacks = callbacks;
	}

	protected Context getContext() {
		return context;
	}

	protected abstract Serializable fetch(boolean isAdditive) throws Exception;

	public void setAnimationCallbacks(AnimationCallbacks animationCallbacks) {
		this.animationCallbacks = animationCallbacks;
	}

	/**
	 * Loads the whole model, as the user asked for it.
	 */
	public void run() {
		load(true, false);
	}

	/**
	 * Loads the next part of the model, as scrolling asked for it.
	 */
	public void loadAdditive() {
		load(false, true);
	}

	public Serializable getModel() {
		return model;
	}

	protected void load(final boolean userAction, final boolean isAdditive) {
		if (userAction && animationCallbacks != null) {
			animationCallbacks.startAnimation();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final Serializable result = fetch(isAdditive);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							model = result;
							stopAnimation();
							try {
								callbacks.onLoadSuccess(false, userAction, isAdditive);
							}
							catch (Exception exception) {
								callbacks.onLoadError(new NetworkException(exception, null), userAction);
							}
						}
					});
				}
				catch (final Exception exception) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							stopAnimation();
							callbacks.onLoadError(new NetworkException(exception, null), userAction);
						}
					});
				}
			}
		}).start();
	}

	protected void stopAnimation() {
		if (animationCallbacks != null) {
			animationCallbacks.stopAnimation();
		}
	}
}
