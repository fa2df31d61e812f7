/*
 * A slider layout for feature screens with auto-cycling stopped, so pages change only by swipe or
 * an explicit move. Every constructor runs prepareSlider after the superclass setup. addScreens
 * replaces the existing slides with one FeatureScreenView per item, in list order. The background
 * helpers load an image with Picasso into the background_image view, which they look up from the
 * root view.
 */
package serenity.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.squareup.picasso.Picasso;

import serenity.R;

public class FeatureScreenSliderLayout extends SliderLayout {

    public FeatureScreenSliderLayout(final Context context) {
        super(context);

        prepareSlider();
    }

    public FeatureScreenSliderLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        prepareSlider();
    }

    public FeatureScreenSliderLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        prepareSlider();
    }

    protected void prepareSlider() {
        // Disable auto-cycle
        stopAutoCycle();
    }

    /**
     * The lookup starts at the root view, so background_image can sit anywhere in the window's
     * hierarchy; fit and centerCrop scale the image to that view's size.
     */
    public void setBackgroundImage(final String url) {
        ImageView background = getRootView().findViewById(R.id.background_image);
        Picasso.get().load(url).fit().centerCrop().into(background);
    }

    public void setBackgroundImage(final int drawable) {
        ImageView background = getRootView().findViewById(R.id.background_image);
        Picasso.get().load(drawable).fit().centerCrop().into(background);
    }

    @Override
    public void setCustomIndicator(final PagerIndicator pagerIndicator) {
        // The defaults are applied after the base setup: selected and unselected colors from
        // resources, 8dp unselected dots and 10dp selected dots.
        super.setCustomIndicator(pagerIndicator);

        // set indicator defaults
        int selectColor = getResources().getColor(R.color.image_slider_selected);
        int unselectColor = getResources().getColor(R.color.image_slider_unselected);

        pagerIndicator.setDefaultIndicatorColor(selectColor, unselectColor);
        pagerIndicator.setDefaultUnselectedIndicatorSize(8, 8, PagerIndicator.Unit.DP);
        pagerIndicator.setDefaultSelectedIndicatorSize(10, 10, PagerIndicator.Unit.DP);
    }

    public void addScreens(final FeatureScreenList screenList) {
        // An empty list leaves any existing slides in place rather than clearing them.
        if (!screenList.isEmpty()) {
            removeAllSliders();

            for (FeatureScreenItem screenItem : screenList) {
                FeatureScreenView slider = new FeatureScreenView(this.getContext());

                slider.setFeatureScreenItem(screenItem);
                addSlider(slider);
            }
        }
    }
}
