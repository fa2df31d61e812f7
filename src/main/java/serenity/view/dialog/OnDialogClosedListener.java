/*
 * Declares one callback method that receives an arbitrary object.
 */
package serenity.view.dialog;

public interface OnDialogClosedListener {
    public void onClosed(Object object);
}
