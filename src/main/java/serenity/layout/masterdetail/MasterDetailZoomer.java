/*
 * Resizes the master and detail frames by giving them complementary LinearLayout weights that add
 * up to one. Each zoom reads the frames' current weights, then either writes the new weights at
 * once and requests a layout, or runs two LayoutWeightAnimation instances from the old weights to
 * the new ones. Either way, the listener is told when the zoom starts and ends, with both old and
 * new weights. handleBackPress uses those weights to install or clear a back handler that undoes a
 * zoom that enlarged the detail.
 */
package serenity.layout.masterdetail;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import serenity.R;
import serenity.animation.LayoutWeightAnimation;
import serenity.layout.OnBackPressedListener;

/**
 * Class thats handles zoom detail,
 * e.g. animate between dual pane and send detail to fullscreen
 */
public class MasterDetailZoomer {

	/**
	 * Animation length, passed to Animation.setDuration, so in milliseconds; zero, the default,
	 * applies the new weights instantly with no animation.
	 */
	protected int animationDuration;
	
	protected MasterDetailZoomListener listener;
	protected MasterDetailActivity activity;
	protected ViewGroup detailFrame;
	protected ViewGroup masterFrame;
	
	public MasterDetailZoomer(MasterDetailActivity activity) {
		this.activity = activity;
		// The frames are looked up only once, here, so the activity's layout holding both frames
		// must already be set before construction.
		findFrames();
	}
	
	public void setListener(MasterDetailZoomListener listener) {
		this.listener = listener;
	}
	
	public void setAnimationDuration(int animationDuration) {
		this.animationDuration = animationDuration;
	}

	protected void findFrames() {
		masterFrame = activity.findViewById(R.id.master_frame);
		detailFrame = activity.findViewById(R.id.detail_frame);
	}
	
	/**
	 * Zoom master, detail gets the remaining weight
	 * @param weight Master frame weight from 0 to 1 
	 */
	public void zoomMaster(float weight) {
		float masterWeight = weight;
		// For example, zoomMaster(0.3f) gives the master 0.3 and the detail 0.7.
		float detailWeight = 1 - weight;
		changeLayoutWeight(masterWeight, detailWeight);
	}
	
	/**
	 * Zoom detail, master gets the remaining weight
	 * @param weight Detail frame weight from 0 to 1 
	 */
	public void zoomDetail(float weight) {
		float masterWeight = 1 - weight;
		float detailWeight = weight;
		changeLayoutWeight(masterWeight, detailWeight);
	}
	
	public void zoomDetailToFullscreen() {
		zoomDetail(1);
	}
	
	public void toggleDetail(float fromValue, float toValue) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailFrame.getLayoutParams();
		// Uses exact float equality. With toggleDetail(0.5f, 1f), a detail at 0.5 zooms to 1, and
		// any other weight, including 1, goes back to 0.5.
		if (layoutParams.weight == fromValue) {
			zoomDetail(toValue);
		}
		else {
			zoomDetail(fromValue);
		}
	}
	
	protected void changeLayoutWeight(float masterWeight, float detailWeight) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) masterFrame.getLayoutParams();
		// The old weights are read before anything changes, so the animation has its start values
		// and the listener can compare the old and new weights.
		float previousMasterWeight = layoutParams.weight;
		layoutParams = (LinearLayout.LayoutParams) detailFrame.getLayoutParams();
		float previousDetailWeight = layoutParams.weight;
		
		if (animationDuration == 0) {
			onZoomStart(masterWeight, detailWeight, previousMasterWeight, previousDetailWeight);
			LinearLayout.LayoutParams masterFrameLayoutParams = (LinearLayout.LayoutParams) masterFrame.getLayoutParams();
			masterFrameLayoutParams.weight = masterWeight;
			LinearLayout.LayoutParams detailFrameLayoutParams = (LinearLayout.LayoutParams) detailFrame.getLayoutParams();
			detailFrameLayoutParams.weight = detailWeight;
			masterFrame.requestLayout();
			onZoomEnd(masterWeight, detailWeight, previousMasterWeight, previousDetailWeight);
		}
		else {
			animateLayoutChange(masterWeight, previousMasterWeight, detailWeight,
					previousDetailWeight);
		}
	}

	protected void animateLayoutChange(final float masterWeight, final float previousMasterWeight, final float detailWeight,
			final float previousDetailWeight) {
		LayoutWeightAnimation animation = new LayoutWeightAnimation(masterFrame, previousMasterWeight, masterWeight);
		animation.setDuration(animationDuration);
		animation.setInterpolator(new DecelerateInterpolator());
		masterFrame.startAnimation(animation);
		
		animation = new LayoutWeightAnimation(detailFrame, previousDetailWeight, detailWeight);
		animation.setDuration(animationDuration);
		animation.setInterpolator(new DecelerateInterpolator());
		detailFrame.startAnimation(animation);
		
		// The listener is attached only to the detail animation, so onZoomStart and onZoomEnd fire
		// once per zoom, following the detail frame's timing.
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				onZoomStart(masterWeight, detailWeight,
						previousMasterWeight, previousDetailWeight);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				onZoomEnd(masterWeight, detailWeight, previousMasterWeight,
						previousDetailWeight);
			}
		});
	}

	protected void onZoomStart(float masterWeight, float detailWeight, float previousMasterWeight,
			float previousDetailWeight) {
		if (listener != null) {
			listener.onZoomStart(masterWeight, detailWeight, previousMasterWeight,
					previousDetailWeight);
		}
	}
	
	protected void onZoomEnd(float masterWeight, float detailWeight, float previousMasterWeight,
			float previousDetailWeight) {
		if (listener != null) {
			listener.onZoomEnd(masterWeight,
					detailWeight, previousMasterWeight, previousDetailWeight);
		}
	}
	
	/**
	 * Takes the new and previous detail weights, as passed to the zoom callbacks. A detail that
	 * grew gets a back handler restoring its old weight, a detail that shrank loses the handler,
	 * and equal weights change nothing.
	 */
	public void handleBackPress(float detailWeight, float previousDetailWeight) {
		if (detailWeight > previousDetailWeight) {
			setOnBackPressedListener(previousDetailWeight);
		}
		else if (previousDetailWeight > detailWeight) {
			removeOnBackPressedListener();
		}
	}

	protected void setOnBackPressedListener(final float previousDetailWeight) {
		activity.setOnBackPressedListener(new OnBackPressedListener() {
			
			@Override
			public boolean onBackPressed() {
				// Zooms the detail back to its earlier weight and returns true so the back press
				// is consumed.
				zoomDetail(previousDetailWeight);
				return true;
			}
		});
		// Shows the back arrow, or animates the drawer icon to it, while the detail is enlarged.
		activity.getMasterDetailManager().recreateActionBarIcon(true);
	}
	
	protected void removeOnBackPressedListener() {
		activity.setOnBackPressedListener(null);
		activity.getMasterDetailManager().recreateActionBarIcon(false);
	}
}
