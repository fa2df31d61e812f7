package serenity.animation;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class LayoutWeightAnimation extends Animation {

    float startWeight;
    float deltaWeight;
    ViewGroup layout;

    /**
     * Initialize the animation
     * @param layout The layout we want to change
     * @param startWeight The weight we begin with
     * @param endWeight The weight we want to have at the end of the transformation
     */
    public LayoutWeightAnimation(ViewGroup layout, float startWeight, float endWeight) {

    	super();

        this.layout = layout;
        this.startWeight = startWeight;
        this.deltaWeight = endWeight - startWeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.layout.getLayoutParams();
        layoutParams.weight = this.startWeight + this.deltaWeight * interpolatedTime;
        this.layout.setLayoutParams(layoutParams);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
