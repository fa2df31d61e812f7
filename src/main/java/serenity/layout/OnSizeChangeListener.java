/*
 * Receives the new and old width and height, as LinearLayout forwards them from onSizeChanged.
 */
package serenity.layout;

public interface OnSizeChangeListener {

    void onSizeChanged(int w, int h, int oldw, int oldh);
}
