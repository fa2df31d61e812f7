/*
 * Callback for objects that can redraw their current content on request.
 */
package serenity.layout;

public interface Redrawable {
    void onRedraw();
}
