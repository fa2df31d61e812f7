/*
 * Moves a view's top edge step by step from a start position to a target position. A start of -1
 * means the view's current top.
 */
package serenity.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation to move the top edge of a view
 *
 */
public class TopAnimation extends Animation {
	
	public static int INITIAL_TOP_AUTO = -1;
	
	public static int DIRECTION_UP = 1;
    public static int DIRECTION_DOWN = 2;
    
	private View view;
    private int initialTop;
    private int targetTop;

    public TopAnimation(View view, int initialTop, int targetTop) {
        
    	this.view = view;
        this.initialTop = initialTop;
        
        // Uses the view's current top as the start.
        if(initialTop == INITIAL_TOP_AUTO){
        	this.initialTop = view.getTop();
        }
        
        this.targetTop = targetTop;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The top moves linearly. Going from 0 to 40 at time 0.25 gives 0 + 10 = 10.
        if(this.targetTop > this.initialTop) {
        	
        	// Grow animation to down
            view.setTop(
    			this.initialTop + ((int) ((this.targetTop - this.initialTop) * interpolatedTime))
			);
        	
        }else{
        	
        	// Shrink animation to up
            view.setTop(
    			this.initialTop - (int) ((this.initialTop - this.targetTop) * interpolatedTime)
			);
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
