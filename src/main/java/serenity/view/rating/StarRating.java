/*
 * Builds a horizontal row of star images for a numeric rating, optionally followed by a bracketed
 * rating count, and in clickable mode lets a tap choose a number of stars. createStars clears the
 * layout and adds one ImageView per star, tagged "star" plus its 1-based number. getStar and the
 * click listener find and parse that tag. A tap goes through OnStarClickListener to
 * setSelectedStars, which rebuilds the row and writes a matching text into the optional summary
 * view. The size and drawable setters take effect only on the next createStars call.
 */
package serenity.view.rating;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import serenity.R;
import serenity.converter.NumberConverter;
import serenity.converter.ScreenConverter;

public class StarRating extends LinearLayout {
    /**
     * Number of stars built by each createStars call; click listeners are attached to exactly this
     * many.
     */
    int maxStars = 5;
    int starSize = 20;
    int ratingCountSize = 12;
    int starEmpty;
    int starHalf;
    int starFull;
    int selectedStars;
    boolean isClickable;
    TextView summaryView;

    public StarRating(final Context context) {
        super(context);
        starEmpty = R.drawable.star_empty;
        starHalf = R.drawable.star_half;
        starFull = R.drawable.star_full;
    }

    public StarRating(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        starEmpty = R.drawable.star_empty;
        starHalf = R.drawable.star_half;
        starFull = R.drawable.star_full;
    }

    public StarRating(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        starEmpty = R.drawable.star_empty;
        starHalf = R.drawable.star_half;
        starFull = R.drawable.star_full;
    }

    public void setMaxStars(final int maxStars) {
        this.maxStars = maxStars;
    }

    public void setStarSize(final int starSize) {
        this.starSize = starSize;
    }

    public void setRatingCountSize(final int ratingCountSize) {
        this.ratingCountSize = ratingCountSize;
    }

    public void setStarDrawables(final int starEmpty, final int starHalf, final int starFull) {
        this.starEmpty = starEmpty;
        this.starHalf = starHalf;
        this.starFull = starFull;
    }

    /**
     * The rating is unboxed, so null throws NullPointerException. Clearing the layout first also
     * removes any rating count text, so createRatingCount must run after this.
     */
    public void createStars(final Double rating) {
        removeStars();
        setOrientation(LinearLayout.HORIZONTAL);

        Double ratingValue = rating;
        // Each star uses whatever is left of the rating. For 3.7 the remainders are 3.7, 2.7, 1.7,
        // 0.7 and -0.3, giving three full stars, one half star and one empty star.
        for (int i = 1; i <= maxStars; i++) {
            if (ratingValue >= 1.0) {
                createFullStar(i);
            } else if (ratingValue >= 0.5) {
                createHalfStar(i);
            } else {
                createEmptyStar(i);
            }
            ratingValue -= 1.0;
        }

        // Rounded to the nearest whole star, so 3.7 stores 4 and 2.5 stores 3; a rating above
        // maxStars is stored unclamped.
        selectedStars = (int) Math.round(rating);

        // The stars are new views on every call, so the listeners must be attached again each
        // time.
        if (isClickable) {
            setStarListeners();
        }
    }

    public void removeStars() {
        removeAllViews();
    }

    protected void createFullStar(final int number) {
        createStar(starFull, number);
    }

    protected void createHalfStar(final int number) {
        createStar(starHalf, number);
    }

    protected void createEmptyStar(final int number) {
        createStar(starEmpty, number);
    }

    /**
     * Width and height both come from starSize through ScreenConverter.dipToPixels, truncated to
     * int, so every star is square.
     */
    protected void createStar(final int drawable, final int number) {
        final int width = (int) ScreenConverter.dipToPixels(getContext(), starSize);
        final int height = (int) ScreenConverter.dipToPixels(getContext(), starSize);
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(drawable);
        imageView.setLayoutParams(new LayoutParams(width, height));
        // The tag is the only link between a star view and its position, used by getStar and
        // OnStarClickListener.
        imageView.setTag("star" + number);

        addView(imageView);
    }

    public ImageView getStar(final int position) {
        return findViewWithTag("star" + position);
    }

    /**
     * Sets the flag before building an empty row, so the listeners are attached during that build.
     */
    public void setIsClickable() {
        isClickable = true;
        createStars(0.0);
    }

    /**
     * Returns this class's own flag, not the clickable state kept by View.
     */
    @Override
    public boolean isClickable() {
        return isClickable;
    }

    protected void setStarListeners() {
        for (int i = 1; i <= maxStars; i++) {
            setOnStarClickListener(i, new OnStarClickListener() {
                @Override
                public void onStarClick(final int position, final View starView) {
                    // Rebuilds the stars from the tapped position, which replaces the view that
                    // was tapped; updateSummary runs inside setSelectedStars and then again here.
                    setSelectedStars(position);
                    updateSummary(position);
                }
            });
        }
    }

    public int getSelectedStars() {
        return selectedStars;
    }

    public void setSelectedStars(final int stars) {
        createStars((double) stars);
        updateSummary(stars);
    }

    protected void setOnStarClickListener(final int position, final OnStarClickListener onStarClickListener) {
        // Throws NullPointerException if no star with this number exists, so it relies on
        // createStars having built at least this many stars.
        final ImageView starView = getStar(position);
        starView.setOnClickListener(onStarClickListener);
    }

    public static abstract class OnStarClickListener implements OnClickListener {

        @Override
        public void onClick(final View view) {
            final String tag = (String) view.getTag();
            // Strips "star" from the tag, so "star3" becomes 3; a view without a tag in that form
            // fails here.
            final int position = Integer.valueOf(tag.replace("star", ""));
            onStarClick(position, view);
        }

        public abstract void onStarClick(int position, final View starView);
    }

    public void setSummaryView(final TextView summaryView) {
        this.summaryView = summaryView;
    }

    protected boolean hasSummaryView() {
        return summaryView != null;
    }

    /**
     * Values outside 1 to 5, such as 0 or 6, keep the rating_0 text; nothing happens when no
     * summary view is set.
     */
    protected void updateSummary(final int stars) {
        if (hasSummaryView()) {
            String summaryText = getString(R.string.rating_0);
            switch (stars) {
                case 1:
                    summaryText = getString(R.string.rating_1);
                    break;
                case 2:
                    summaryText = getString(R.string.rating_2);
                    break;
                case 3:
                    summaryText = getString(R.string.rating_3);
                    break;
                case 4:
                    summaryText = getString(R.string.rating_4);
                    break;
                case 5:
                    summaryText = getString(R.string.rating_5);
                    break;
            }
            summaryView.setText(summaryText);
        }
    }

    protected String getString(final int stringId) {
        return getContext().getString(stringId);
    }

    public void createRatingCount(final int ratingCount) {
        final TextView textView = new TextView(getContext());
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left margin is half of starSize in integer math before conversion, so 20 gives 10
        // and 15 gives 7.
        layoutParams.setMargins((int) ScreenConverter.dipToPixels(getContext(), starSize / 2), 0, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.text_beta));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ratingCountSize);
        // The count is wrapped in brackets after NumberConverter.format, and the view is appended
        // after whatever stars are present.
        textView.setText("(" + NumberConverter.format(ratingCount) + ")");
        addView(textView);
    }

}
