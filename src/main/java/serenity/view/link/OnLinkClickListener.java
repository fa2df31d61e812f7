/*
 * Callback that receives the address of a clicked link.
 */
package serenity.view.link;

public interface OnLinkClickListener {
    public void onLinkClick(String address);
}
