/*
 * Drives one info panel (image, text and an optional button) inside a LinearLayout root, used for
 * an empty-results notice or an error with a retry action. The constructor looks the child views
 * up once, and every later call works on those cached views. updateEmptyInfo, showError and
 * showInfo fill the panel through setInfo and the button helpers, then fade it in with show or out
 * with hide.
 */
package serenity.layout;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import serenity.R;

public class InfoManager {
    View rootView;
    android.widget.LinearLayout infoLayout;
    ImageView infoImage;
    TextView infoText;
    Button infoButton;

    public InfoManager(View rootView) {
        this.rootView = rootView;
        findViews();
    }

    public Context getContext() {
        return rootView.getContext();
    }

    public String getString(int resourceId) {
        return getContext().getString(resourceId);
    }

    protected void findViews() {
        // The root itself is cast to LinearLayout, so the view given to the constructor must be
        // one, or this throws ClassCastException.
        infoLayout = (android.widget.LinearLayout) rootView;
        infoImage = rootView.findViewById(R.id.info_image);
        infoText = rootView.findViewById(R.id.info_text);
        infoButton = rootView.findViewById(R.id.info_button);
    }

    public void updateEmptyInfo(boolean isEmpty) {
        updateEmptyInfo(isEmpty, R.drawable.material_info_black, getString(R.string.no_results));
    }

    public void updateEmptyInfo(boolean isEmpty, int drawableId, String text) {
        if (isEmpty) {
            showInfo(drawableId, text);
        } else {
            hide();
        }
    }

    public void showError(final Runnable runnable) {
        showError(runnable, R.drawable.material_error_black, getString(R.string.connectivity_error));
    }

    public void showError(final Runnable runnable, int drawableId, String text) {
        setInfo(drawableId, text);
        // The retry button is only set up when a runnable is given, while the text and image are
        // always replaced.
        if (runnable != null) {
            setButton(getString(R.string.try_again), runnable);
        }
        show();
    }

    public void showInfo(int imageResourceId, String text) {
        setInfo(imageResourceId, text);
        hideButton();
        show();
    }

    public void setInfo(int imageResourceId, String text) {
        infoText.setText(text);
        // An id of 0 or below hides the image, so callers can pass 0 for a text-only panel.
        if (imageResourceId > 0) {
            infoImage.setImageResource(imageResourceId);
            infoImage.setVisibility(View.VISIBLE);
        } else {
            infoImage.setVisibility(View.GONE);
        }
    }

    public void setButton(String label, final Runnable runnable) {
        infoButton.setText(label);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding first lets the runnable show the panel again: show only acts on a GONE
                // layout, so a repeated error fades in afresh.
                hide();
                runnable.run();
            }
        });
        infoButton.setVisibility(View.VISIBLE);
    }

    public void hideButton() {
        infoButton.setVisibility(View.GONE);
    }

    public void show() {
        // A layout that is VISIBLE or INVISIBLE is left as it is, so repeated calls never restart
        // the fade.
        if (infoLayout.getVisibility() == View.GONE) {
            infoLayout.setVisibility(View.VISIBLE);
            infoLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_in));
        }
    }

    public void hide() {
        if (infoLayout.getVisibility() == View.VISIBLE) {
            infoLayout.setVisibility(View.GONE);
            infoLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_out));
        }
    }
}
