// Stand-in for AndroidImageSlider (com.daimajia.slider:library 1.1.5; Maven Central serves it, but
// it is built on android.support.v4 and the Picasso 2.5 API, neither of which this program has):
// only the members this program calls.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Stand-in: one slide. Its view reports clicks to the listener and shows the image URL, if set.
 */
public abstract class BaseSliderView {

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    Context context;
    String url;
    OnSliderClickListener onSliderClickListener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        onSliderClickListener = listener;
        return this;
    }

    public abstract View getView();

    protected void bindEventAndShow(View view, ImageView targetImageView) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (url != null && targetImageView != null) {
            Picasso.get().load(url).fit().centerCrop().into(targetImageView);
        }
    }
}
