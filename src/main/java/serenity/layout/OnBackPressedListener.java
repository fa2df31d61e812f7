package serenity.layout;

public interface OnBackPressedListener {

    /**
     * @return true when the back press was handled here
     */
    boolean onBackPressed();
}
