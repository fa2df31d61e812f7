/*
 * A pair of callbacks used to start and stop an animation.
 */
package serenity.animation;

public interface AnimationCallbacks {

	public void startAnimation();
	public void stopAnimation();
}
