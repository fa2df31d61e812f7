package serenity.view.button;

/**
 * Prevents double click events and returns true on valid click (prevented by default 250ms)
 */
public class DoubleClickPreventer {

    /**
     * In milliseconds.
     */
    public final static long DEFAULT_INVALIDITY_DURATION = 250;

    /**
     * A single shared instance, so one last-click time covers every caller; a click on one button
     * blocks another within the window.
     */
    static DoubleClickPreventer instance;

    /**
     * Invalidity duration after last click
     */
    long invalidityDuration = DEFAULT_INVALIDITY_DURATION;

    /**
     * Last click time
     */
    long lastClickTime;

    /**
     * Constructor
     */
    private DoubleClickPreventer() {
    }

    /**
     * Returns instance
     *
     * @return Instance
     */
    public static DoubleClickPreventer getInstance() {
        if (instance == null) {
            instance = new DoubleClickPreventer();
        }
        return instance;
    }

    /**
     * Checks for valid click
     *
     * @return Current click is valid?
     */
    public boolean isNoDoubleClick() {
        // Get last click time
        long lastClickTime = getLastClickTime();

        // Get current time
        long currentClickTime = System.currentTimeMillis();

        // Set current click time
        setLastClickTime(currentClickTime);

        // Is double click, if click was faster than prevention duration
        return currentClickTime - lastClickTime > invalidityDuration;
    }

    /**
     * Duration in milliseconds how long clicks are invalid and should be prevented
     *
     * @param milliseconds Milli seconds
     */
    public void setInvalidityDuration(long milliseconds) {
        // A gap equal to the duration still counts as a double click, because the check requires
        // strictly more.
        invalidityDuration = milliseconds;
    }

    /**
     * Returns invalidity duration
     *
     * @return Invalidity duration
     */
    public long getInvalidityDuration() {
        return invalidityDuration;
    }

    /**
     * Returns last click time
     *
     * @return Last click time
     */
    public long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * Sets last click time
     *
     * @param lastClickTime Last click time
     */
    public void setLastClickTime(long lastClickTime) {
        // Also set on every check, rejected or not, so taps at 0, 200 and 400 ms with the default
        // 250 ms accept only the first; each rejected tap extends the block.
        this.lastClickTime = lastClickTime;
    }
}
