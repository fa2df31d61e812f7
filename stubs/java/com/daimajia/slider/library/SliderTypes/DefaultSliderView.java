// Stand-in for AndroidImageSlider (com.daimajia.slider:library 1.1.5; Maven Central serves it, but
// it is built on android.support.v4 and the Picasso 2.5 API, neither of which this program has):
// only the members this program calls.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in: a slide that is just its image.
 */
public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bindEventAndShow(imageView, imageView);
        return imageView;
    }
}
