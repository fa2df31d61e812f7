/*
 * Fills a given container with an error image, an error text and an optional retry button, where
 * only an image or text that was set replaces the layout's own. Values are set on the instance
 * before show adds it under a fixed tag. onViewCreated restores the saved image and text, then
 * update binds them to the views. Image and text survive state saving, but the retry runnable is
 * neither saved nor kept past detach, so the button stays hidden until setRetryRunnable and update
 * run again.
 */
package serenity.network.connectivity;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import serenity.R;
import serenity.layout.Fragment;
import serenity.logging.Log;

/**
 * Shows an Image and a text when some network issue occurs (no internet, server down etc.)
 */
public class ConnectivityErrorFragment extends Fragment {

	public static final String LOG_NAME = "ConnectivityErrorFragment";
	public static final String FRAGMENT_TAG = LOG_NAME;

	int imageResourceId;
	String text;

	Runnable retryRunnable;

	//<editor-fold desc="Setter">

	public void setImage(int imageResourceId) {
		this.imageResourceId = imageResourceId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setRetryRunnable(Runnable retryRunnable) {
		this.retryRunnable = retryRunnable;
	}

	//</editor-fold>

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.connectivity_error,null,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		restoreInstanceState(savedInstanceState);
		update();
	}

	/**
	 * Needs getView to be non-null, so it works only from onViewCreated on. Call it again after a
	 * setter to refresh the screen.
	 */
	public void update() {
		ImageView errorImage = getView().findViewById(R.id.error_image);
		TextView errorText = getView().findViewById(R.id.error_text);
		Button tryAgainButton = getView().findViewById(R.id.try_again_button);

		if (text != null) {
			errorText.setText(text);
		}
		if (imageResourceId != 0) {
			errorImage.setImageResource(imageResourceId);
		}

		if (retryRunnable != null) {
			registerRetryButton();
			tryAgainButton.setVisibility(View.VISIBLE);
		} else {
			tryAgainButton.setVisibility(View.GONE);
		}
	}

	protected void registerRetryButton() {
		Button tryAgainButton = getView().findViewById(R.id.try_again_button);
		tryAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read on each click rather than captured, so replacing it changes
				// what the button does.
				retryRunnable.run();
			}
		});
	}

	// -----------------------------------------------------------------------------


	public void show(Activity activity, int frameId) {
		// Removes any fragment already under FRAGMENT_TAG first, so repeated calls leave only this
		// one attached.
		hide(activity);
		Log.d(activity.getString(R.string.log_tag), String.format("%s: Show error fragment", LOG_NAME));

		FragmentManager fragmentManager = activity.getFragmentManager();
		// commitAllowingStateLoss lets this run after the activity has saved its state, at the
		// cost that the change may be lost if that state is restored.
		fragmentManager.beginTransaction()
				.add(frameId, this, FRAGMENT_TAG)
				.commitAllowingStateLoss();
	}

	public void hide() {
		Log.d(getString(R.string.log_tag), String.format("%s: Hide error fragment", LOG_NAME));

		// Needs this fragment to be attached, since getActivity is used. The static hide below
		// works from outside with only an activity.
		FragmentManager fragmentManager = getActivity().getFragmentManager();

		fragmentManager.beginTransaction()
				.remove(this)
				.commitAllowingStateLoss();
	}

	public static void hide(Activity activity) {
		// A null activity or no fragment under the tag makes this a no-op.
		if (activity != null) {
			FragmentManager fragmentManager = activity.getFragmentManager();
			ConnectivityErrorFragment connectivityErrorFragment = (ConnectivityErrorFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);

			if (connectivityErrorFragment != null) {
				Log.d(activity.getString(R.string.log_tag), String.format("%s: Hide error fragment", LOG_NAME));
				fragmentManager.beginTransaction()
						.remove(connectivityErrorFragment)
						.commitAllowingStateLoss();
			}
		}
	}

	// -----------------------------------------------------------------------------

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("imageResourceId", imageResourceId);
		outState.putString("text", text);
	}

	protected void restoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			imageResourceId = savedInstanceState.getInt("imageResourceId");
			text = savedInstanceState.getString("text");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		retryRunnable = null;
	}

	@Override
	public boolean isTrackable() {
		return false;
	}
}
