/*
 * Animates the top margin of a RelativeLayout from a start value to a target value, and requests a
 * layout on each frame so the margin is applied.
 */
package serenity.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * Animation to change the top margin of a view
 *
 */
public class TopMarginAnimation extends Animation {

	public static int INITIAL_TOP_AUTO = -1;
	
	public static int DIRECTION_UP = 1;
    public static int DIRECTION_DOWN = 2;
    
	private View view;
    private int initialTop;
    private int targetTop;

    public TopMarginAnimation(RelativeLayout view, int initialTop, int targetTop) {
        
    	this.view = view;
        this.initialTop = initialTop;
        
        // The automatic start uses the view's top position, not its current margin.
        if(initialTop == INITIAL_TOP_AUTO){
        	this.initialTop = view.getTop();
        }
        
        this.targetTop = targetTop;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if(this.targetTop > this.initialTop) {
        	
        	// Grow animation to down
        	
        	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        	layoutParams.topMargin = this.initialTop + (
    			(int) ((this.targetTop - this.initialTop) * interpolatedTime)
			);
        	
        }else{
        	
        	// Shrink animation to up
        	
        	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        	// When shrinking from 80 to 20 at time 0.5, the margin becomes 80 − 30 = 50.
        	layoutParams.topMargin = this.initialTop - (
    			(int) ((this.initialTop - this.targetTop) * interpolatedTime)
			);
        }
        
        // Changing the margin field alone has no visible effect until a layout is requested.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
