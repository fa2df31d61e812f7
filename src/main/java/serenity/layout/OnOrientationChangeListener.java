/*
 * Notified when the master-detail layout switches between one pane and two.
 */
package serenity.layout;

public interface OnOrientationChangeListener {

    void onShowSinglePane(boolean isDetailOnMaster);

    void onShowDualPane(boolean userHasSelected);
}
