/*
 * Animates a view's layout height from a start value to a target value. A start of -1 means the
 * view's current measured height. A target of -1 or -2 is resolved in the constructor to the
 * wrap-content or match-parent height by measuring the view against its parent.
 */
package serenity.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import serenity.converter.ScreenConverter;

/**
 * Animation to shrink or grow the height of a view
 *
 */
public class HeightAnimation extends Animation {
	
	/**
	 * Negative sentinel values, so they can never clash with a real pixel height.
	 */
	public static int TARGET_HEIGHT_WRAP_CONTENT = -1;
	public static int TARGET_HEIGHT_MATCH_PARENT = -2;
	
	public static int INITIAL_HEIGHT_AUTO = -1;
	
	public static int DIRECTION_UP = 1;
    public static int DIRECTION_DOWN = 2;
    
	private View view;
    private int initialHeight;
    private int targetHeight;

    /**
     * Converts dip values to pixels but passes the sentinels through. The start is only left as it
     * is when it equals -1, while any negative target is kept. For example, a start of 50 dip is
     * converted, and a target of -2 stays -2.
     */
    public HeightAnimation(Context context, View view, int initialHeight, int targetHeight) {
    	this(
    		view,
    		initialHeight == INITIAL_HEIGHT_AUTO ? initialHeight : (int)ScreenConverter.dipToPixels(context, initialHeight),
    		targetHeight < 0 ? targetHeight : (int)ScreenConverter.dipToPixels(context, targetHeight)
		);
    }
    
    public HeightAnimation(View view, int initialHeight, int targetHeight) {
        
    	this.view = view;
        this.initialHeight = initialHeight;
        
        // Uses the last measured height, so the view must already have been measured for this to
        // be meaningful.
        if(initialHeight == INITIAL_HEIGHT_AUTO){
        	this.initialHeight = view.getMeasuredHeight();
        }
        
        this.targetHeight = targetHeight;
        
        // Measures at the parent's exact width with an unspecified height, which gives the height
        // the content needs. The parent must be a View, or the cast fails.
        if(targetHeight == TARGET_HEIGHT_WRAP_CONTENT){
            
        	// Need to find WRAP_CONTENT height
            view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            this.targetHeight = view.getMeasuredHeight();
        }
        
        // Measures at the parent's exact width and height to get the full parent height.
        if(targetHeight == TARGET_HEIGHT_MATCH_PARENT){
            
        	// Need to find MATCH_PARENT height
            view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getHeight(), View.MeasureSpec.EXACTLY));
            this.targetHeight = view.getMeasuredHeight();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The height moves linearly. Growing from 100 to 300 at time 0.5 gives 100 + 200 × 0.5 =
        // 200. Shrinking from 300 to 100 at 0.5 gives 300 − 100 = 200. Equal heights take the
        // shrink branch and stay constant.
        if(this.targetHeight > this.initialHeight) {
        	
        	// Grow animation to down
            view.getLayoutParams().height = this.initialHeight + (int) (
        		(this.targetHeight - this.initialHeight) * interpolatedTime
    		);
        	
        }else{
        	
        	// Shrink animation to up
            view.getLayoutParams().height = this.initialHeight - (int) (
        		(this.initialHeight - this.targetHeight) * interpolatedTime
    		);
        }
        
        
        // Without a layout request, the changed layout params would not be applied on screen.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
