package serenity.view.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import serenity.R;
import serenity.converter.ScreenConverter;
import serenity.view.list.ScrollView;

/**
 * Circular button view class
 */
public class CircularButton extends View {

    /**
     * Default animation duration in milliseconds
     */
    public final static int ANIMATION_DURATION = 400;

    /**
     * Context
     */
    Context context;

    /**
     * Icon bitmap
     */
    Bitmap bitmap;

    /**
     * Bitmap alpha value
     */
    int bitmapAlpha;

    /**
     * Paint objects for button and icon
     */
    Paint buttonPaint;
    /**
     * Paint used for the icon bitmap; only its alpha is changed.
     */
    Paint drawablePaint;

    /**
     * Background and touch color values
     */
    int backgroundColor = Color.WHITE;
    /**
     * Until setTouchColor is called, a pressed button looks the same as the default background.
     */
    int touchColor = Color.WHITE;

    /**
     * Has shadow state
     */
    boolean hasShadow;

    /**
     * Width and height of the icon
     */
    int iconWidth;
    /**
     * Icon size in dip; zero in either dimension means the bitmap is drawn at its own size.
     */
    int iconHeight;

    /**
     * Animation duration used when showing and hiding button
     */
    int animationDuration = ANIMATION_DURATION;

    /**
     * Constructor
     *
     * @param context Context
     */
    public CircularButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs Attributes
     */
    public CircularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Returns animation duration used when showing and hiding button
     *
     * @return Animation duration
     */
    public int getAnimationDuration() {
        return animationDuration;
    }

    /**
     * Sets animation duration used when showing and hiding button
     *
     * @param animationDuration Animation duration
     */
    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    /**
     * Overrides set background method which is used within a style. Use setBackgroundColor() instead.
     *
     * @param backgroundColor Background color
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // The argument is treated as a color resource id, not a color value, and this always turns
        // the shadow on.
        setBackgroundColor(backgroundColor, true);
    }

    /**
     * Sets background color to color resource
     *
     * @param resourceId Color resource id
     * @param hasShadow Has shadow?
     */
    public void setBackgroundColor(int resourceId, boolean hasShadow) {
        // init rebuilds the paints, so a new color or shadow setting takes effect on the next
        // draw.
        backgroundColor = context.getResources().getColor(resourceId);
        this.hasShadow = hasShadow;
        init();
    }
    /**
     * Sets background touchColor to color resource
     *
     * @param resourceId Color resource id
     */
    public void setTouchColor(int resourceId) {
        touchColor = context.getResources().getColor(resourceId);
    }

    /**
     * Sets icon
     *
     * @param resourceId Drawable resource id
     */
    public void setIcon(int resourceId) {
        // Width and height 0 mean no scaling, and alpha 255 means fully opaque.
        setIcon(resourceId, 0, 0, 255);
    }

    /**
     * Sets icon
     *
     * @param resourceId Drawable resource id
     * @param width Icon width
     * @param height Icon height
     * @param alpha Icon alpha
     */
    public void setIcon(int resourceId, int width, int height, int alpha) {
        setIcon(context.getResources().getDrawable(resourceId), width, height, alpha);
    }

    public void setIcon(Drawable drawable) {
        setIcon(drawable, 0, 0, 255);
    }

    /**
     * Sets icon
     *
     * @param drawable Drawable
     * @param width Icon width
     * @param height Icon height
     * @param alpha Icon alpha
     */
    public void setIcon(Drawable drawable, int width, int height, int alpha) {
        // Only a BitmapDrawable is accepted; any other drawable type throws on this cast.
        bitmap = ((BitmapDrawable)drawable).getBitmap();
        bitmapAlpha = alpha;
        iconWidth = width;
        iconHeight = height;
        // Redraw so the new icon appears.
        invalidate();
    }

    /**
     * Returns has shadow state
     *
     * @return Has shadow?
     */
    public boolean hasShadow() {
        return hasShadow;
    }

    /**
     * Returns icon alpha
     *
     * @return Icon alpha
     */
    public int getIconAlpha() {
        return bitmapAlpha;
    }

    /**
     * Returns background color
     *
     * return Background color
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns touch color
     *
     * return Touch color
     */
    public int getTouchColor() {
        return touchColor;
    }

    /**
     * Returns icon bitmap
     *
     * return Icon bitmap
     */
    public Bitmap getIcon() {
        return bitmap;
    }

    /**
     * Returns icon width
     *
     * return Icon Width in dip
     */
    public int getIconWidth() {
        // Value in dip; it is converted to pixels at draw time.
        return iconWidth;
    }

    /**
     * Returns icon height
     *
     * return Icon Height in dip
     */
    public int getIconHeight() {
        return iconHeight;
    }

    /**
     * Init method, sets up paints
     */
    public void init() {
        // Allow drawing on view object
        setWillNotDraw(false);

        // Needs to be in software to support (layer) shadows
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Create background paint
        buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A new paint starts with no shadow layer, so turning the shadow off needs no extra call.
        buttonPaint.setColor(backgroundColor);
        buttonPaint.setStyle(Paint.Style.FILL);

        // Create button shadow
        float floatingRadius = ScreenConverter.dipToPixels(context, 3.33f);
        // The shadow has a 3.33 dip blur and sits 0.83 dip below the circle, with no horizontal
        // offset.
        float floatingDepth = ScreenConverter.dipToPixels(context, 0.83f);
        if (hasShadow) {
            // Black at alpha 100 out of 255.
            buttonPaint.setShadowLayer(floatingRadius, 0, floatingDepth, Color.argb(100, 0, 0, 0));
        }

        // Create icon paint
        drawablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Invalidate to draw button
        invalidate();
    }

    /**
     * Draw method to draw elements on canvas (view size)
     *
     * @param canvas Canvas to draw elements on
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Make view clickable
        this.setClickable(true);

        // Draw circle on canvas
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (float) (getWidth() / 2.6), buttonPaint);

        // Draw icon
        if (bitmap != null) {
            Bitmap iconBitmap = bitmap;

            // Set drawable paint alpha
            if (drawablePaint.getAlpha() != bitmapAlpha) {
                // Set whenever it differs, so an opaque icon after a translucent one is opaque.
                drawablePaint.setAlpha(bitmapAlpha);
            }

            // Scale icon to given width and height
            if (iconWidth > 0 && iconHeight > 0) {
                // Convert width and height to pixels
                int iconWidthPixels = (int) ScreenConverter.dipToPixels(context, iconWidth);
                // Scaling happens only when both sizes are positive; a 24 x 24 dip icon is scaled
                // to that size in pixels.
                int iconHeightPixels = (int) ScreenConverter.dipToPixels(context, iconHeight);

                // Scale image
                BitmapDrawable scaledDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, iconWidthPixels, iconHeightPixels, true));
                // A new scaled bitmap is created on every draw.
                iconBitmap = scaledDrawable.getBitmap();
            }

            // Centers the icon, e.g. a 48 px icon in a 100 px view is drawn at (100 - 48) / 2 =
            // 26.
            canvas.drawBitmap(iconBitmap, (getWidth() - iconBitmap.getWidth()) / 2, (getHeight() - iconBitmap.getHeight()) / 2, drawablePaint);
        }
    }

    /**
     * Touch event to change background color on touch
     *
     * @param event Used event object
     * @return Was event handled?
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Up or cancel restores the background and down shows the touch color; move events leave
        // the color as it is. The parent still handles clicks.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            buttonPaint.setColor(backgroundColor);
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            buttonPaint.setColor(touchColor);
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns on scroll listener
     *
     * @return Scroll view listener
     */
    public OnScrollListener getOnScrollListener() {
        // Each call returns a listener with its own scroll state, so attach the same instance to
        // only one view.
        return new OnScrollListener();
    }

    /**
     * Shows button by playing a slide in animation
     */
    public void show() {
        // Only a gone button animates in, so repeated calls do not restart the animation.
        if (getVisibility() == View.GONE) {
            Animation slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            slideInAnimation.setDuration(animationDuration);
            startAnimation(slideInAnimation);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides button by playing a slide out animation
     */
    public void hide() {
        // Only a visible button animates out; calling it again while gone does nothing.
        if (getVisibility() == View.VISIBLE) {
            Animation slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
            slideOutAnimation.setDuration(animationDuration);
            startAnimation(slideOutAnimation);
            setVisibility(View.GONE);
        }
    }

    /**
     * On scroll listener for recycler and scroll views
     */
    public class OnScrollListener extends RecyclerView.OnScrollListener implements ScrollView.Listener {

        /**
         * Default min delta to check before hiding button
         */
        public final static int DEFAULT_MIN_DELTA_DIP = 32;

        /**
         * Old and current Y position of scroll
         */
        int oldY = 0;
        /**
         * A RecyclerView reports only deltas, so the position is summed here and clamped at 0.
         */
        int currentY = 0;

        /**
         * Min delta until hiding the button
         */
        int floatingDelta = (int) ScreenConverter.dipToPixels(getContext(), DEFAULT_MIN_DELTA_DIP);

        /**
         * Returns min delta until hiding the button
         *
         * @return Floating delta
         */
        public int getFloatingDelta() {
            return floatingDelta;
        }

        /**
         * Sets min delta until hiding the button
         *
         * @param delta Floating delta
         */
        public void setFloatingDelta(int delta) {
            // Value in pixels, unlike the default, which is derived from 32 dip.
            floatingDelta = delta;
        }

        /**
         * On scroll changed, used by scroll view
         *
         * @param scrollView Scroll view
         * @param x Current X position
         * @param y Current Y position
         * @param oldX Old X position
         * @param oldY Old Y position
         */
        @Override
        public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
            // Scrolled
            onScrolled(y);
        }

        /**
         * On scrolled, used by recycler view
         *
         * @param recyclerView Recycler view
         * @param dx Delta X
         * @param dy Delta Y
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Calculate current y position
            currentY += dy;

            // Change to 0 if negative scroll offset
            currentY = currentY < 0 ? 0 : currentY;

            // Scrolled
            onScrolled(currentY);
        }

        /**
         * On scrolled
         *
         * @param y Current Y position of scroll
         */
        public void onScrolled(int y) {
            // oldY moves only when a toggle happens, so distance is measured from the last toggle
            // point. With a 64 px delta and oldY 0: at 50 nothing happens, at 70 the button hides
            // and oldY becomes 70, at 10 nothing happens (60), and at 0 it shows (70).
            if (y > oldY) {
                // Scrolling down
                onScrollDown(y, y - oldY);
            } else if (y < oldY) {
                // Scrolling up
                onScrollUp(y, oldY - y);
            }
        }

        /**
         * On scroll down
         *
         * @param y Current Y position of scroll
         * @param scrollOffset Scroll offset
         */
        public void onScrollDown(int y, int scrollOffset) {
            // Check if scrolled more than allowed floating delta
            if (scrollOffset > floatingDelta) {
                oldY = y;
                hide();
            }
        }

        /**
         * On scroll up
         *
         * @param y Current Y position of scroll
         * @param scrollOffset Scroll offset
         */
        public void onScrollUp(int y, int scrollOffset) {
            // Check if scrolled more than allowed floating delta
            if (scrollOffset > floatingDelta) {
                oldY = y;
                show();
            }
        }
    }
}
