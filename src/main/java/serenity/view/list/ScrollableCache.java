/*
 * Keeps a sliding window of list items around the visible rows of a RecyclerView. It asks a
 * Callbacks object to get items ahead of the scroll direction and to put items the window has
 * moved past. onScrolled derives the visible bounds from a LinearLayoutManager and tests them
 * against the bounds stored at the last trigger. On a match it calls onDownScroll or onUpScroll,
 * which compute both ranges from windowSize, offset and the half-window count. Another scroll
 * listener can be chained so it still receives every event.
 */
package serenity.view.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollableCache extends RecyclerView.OnScrollListener {
    public static final int DEFAULT_WINDOW_SIZE = 100;
    public static final int DEFAULT_OFFSET = 10;
    int windowSize;
    int offset;
    /**
     * These bounds are recorded only when a load fires, so the direction tests compare against the
     * last trigger rather than the last scroll event; both start at zero.
     */
    int previousLowerListPosition;
    int previousUpperListPosition;
    Callbacks callbacks;
    /**
     * Optional listener that is passed every onScrolled and onScrollStateChanged call after this
     * cache has done its own work.
     */
    RecyclerView.OnScrollListener onScrollListener;

    public ScrollableCache(final Callbacks callbacks) {
        this(callbacks, DEFAULT_WINDOW_SIZE, DEFAULT_OFFSET);
    }

    public ScrollableCache(final Callbacks callbacks, final int windowSize, final int offset) {
        this.callbacks = callbacks;
        this.windowSize = windowSize;
        this.offset = offset;
    }

    public int getWindowSize() {
        return windowSize;
    }

    public void setWindowSize(int windowSize) {
        this.windowSize = windowSize;
    }

    public void setOffset(final int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setOnScrollListener(final RecyclerView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        // The layout manager must be a LinearLayoutManager, otherwise this cast throws
        // ClassCastException.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        final int visibleItemCount = layoutManager.getChildCount();

        int upperPosition = firstVisibleItemPosition;
        // The lower bound is the first visible index plus the number of attached children, so a
        // first index of 30 with 10 children gives 40.
        int lowerPosition = upperPosition + visibleItemCount;

        // The downward check comes first, so at most one of the two loads runs per scroll event.
        if (needToLoadDownwards(lowerPosition)) {
            onDownScroll(lowerPosition);
            updatePositions(lowerPosition, upperPosition);
        } else if (needToLoadUpwards(upperPosition)) {
            onUpScroll(upperPosition);
            updatePositions(lowerPosition, upperPosition);
        }

        if (onScrollListener != null) {
            onScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    protected void updatePositions(final int lowerPosition, final int upperPosition) {
        previousLowerListPosition = lowerPosition;
        previousUpperListPosition = upperPosition;
    }

    /**
     * Gets count items starting offset rows past the lower bound and puts the range one full
     * window behind it. With window 100, offset 10 and position 90 this calls getItems(100, 150,
     * 50) and putItems(0, 50, 50).
     */
    protected void onDownScroll(int listPosition) {
        final int getStartPosition = calcDownScrollGetStartPosition(listPosition);
        final int getEndPosition = calcDownScrollGetEndPosition(listPosition);
        callbacks.getItems(getStartPosition, getEndPosition, calcCount());

        final int putStartPosition = calcDownScrollPutStartPosition(listPosition);
        final int putEndPosition = calcDownScrollPutEndPosition(listPosition);
        // Near the top the put range would be negative; at position 40 the put start is 50 - 100 =
        // -50, so nothing is put until a full window lies behind.
        if (putStartPosition >= 0) {
            callbacks.putItems(putStartPosition, putEndPosition, calcCount());
        }
    }

    /**
     * Mirrors onDownScroll. With the defaults and upper position 60 it gets 0 to 50 and puts 100
     * to 150, one window further down.
     */
    protected void onUpScroll(int listPosition) {
        final int getStartPosition = calcUpScrollGetStartPosition(listPosition);
        final int getEndPosition = calcUpScrollGetEndPosition(listPosition);
        // At upper position 10 the get start is 0 - 50 = -50, so only the put runs.
        if (getStartPosition >= 0) {
            callbacks.getItems(getStartPosition, getEndPosition, calcCount());
        }

        final int putStartPosition = calcUpScrollPutStartPosition(listPosition);
        final int putEndPosition = calcUpScrollPutEndPosition(listPosition);
        callbacks.putItems(putStartPosition, putEndPosition, calcCount());
    }

    /**
     * Integer division already truncates, so the rounding changes nothing: 100 and 101 both give
     * 50. windowSize must be at least 2, otherwise the count is zero and the modulo in isDividable
     * throws ArithmeticException.
     */
    protected int calcCount() {
        return Math.round(windowSize / 2);
    }

    protected int calcDownScrollGetStartPosition(final int listPosition) {
        return listPosition + offset;
    }

    protected int calcDownScrollGetEndPosition(final int listPosition) {
        return listPosition + offset + calcCount();
    }

    protected int calcDownScrollPutStartPosition(final int listPosition) {
        return calcDownScrollGetStartPosition(listPosition) - windowSize;
    }

    protected int calcDownScrollPutEndPosition(final int listPosition) {
        return calcDownScrollGetEndPosition(listPosition) - windowSize;
    }

    protected int calcUpScrollGetStartPosition(final int listPosition) {
        return (listPosition - offset) - calcCount();
    }

    protected int calcUpScrollGetEndPosition(final int listPosition) {
        return (listPosition - offset);
    }

    protected int calcUpScrollPutStartPosition(final int listPosition) {
        return calcUpScrollGetStartPosition(listPosition) + windowSize;
    }

    protected int calcUpScrollPutEndPosition(final int listPosition) {
        return calcUpScrollGetEndPosition(listPosition) + windowSize;
    }

    /**
     * Fires only when the lower bound has passed the last recorded one and lower bound plus offset
     * is a multiple of the count. For example, 40 + 10 = 50 with count 50, so loads happen in
     * steps of half a window.
     */
    protected boolean needToLoadDownwards(final int listPosition) {
        return isScrollingDown(listPosition) && isDividable(listPosition + offset, calcCount());
    }

    /**
     * Fires when the upper bound is below the last recorded one and upper bound minus offset is a
     * multiple of the count; 60 - 10 = 50 qualifies, as does 10 - 10 = 0.
     */
    protected boolean needToLoadUpwards(final int listPosition) {
        return isScrollingUp(listPosition) && isDividable(listPosition - offset, calcCount());
    }

    protected boolean isScrollingDown(final int listPosition) {
        return listPosition > previousLowerListPosition;
    }

    protected boolean isScrollingUp(final int listPosition) {
        return listPosition < previousUpperListPosition;
    }

    protected boolean isDividable(final int dividend, final int divisor) {
        return (dividend % divisor == 0);
    }

    /**
     * Ranges arrive as list positions with end minus start equal to count. getItems receives the
     * range the scroll moves toward, and putItems the range the window leaves behind.
     */
    public static interface Callbacks {
        public void getItems(int start, int end, int count);

        public void putItems(int start, int end, int count);
    }

}
