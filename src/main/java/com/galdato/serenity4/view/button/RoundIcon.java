/*
 * Draws a circular icon button from two layers, an image layer for a tinted circle behind an icon
 * layer, inside a container that carries the ripple. init inflates round_icon and, when XML
 * attributes are present, feeds each one through its public setter. Every setter ignores a zero,
 * null or non-positive value, so unset attributes leave the layout's own look in place.
 * enableClick and disableClick switch the tap listener and the container's ripple together.
 */
package com.galdato.serenity4.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class RoundIcon extends FrameLayout {
    View container;
    ImageView imageView;
    ImageView iconView;

    public RoundIcon(@NonNull Context context) {
        super(context);
        init(null);
    }

    public RoundIcon(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundIcon(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void disableClick() {
        setOnClickListener(null);
        // Removing the background drops the ripple so the icon no longer looks tappable, including
        // a ripple set through setRipple.
        container.setBackground(null);
    }

    public void enableClick(OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
        container.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.borderless_ripple));
    }

    protected void init(@Nullable AttributeSet attrs) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.round_icon, this, true);
        container = rootView.findViewById(R.id._container);
        imageView = rootView.findViewById(R.id._image);
        iconView = rootView.findViewById(R.id._icon);

        if(attrs != null) {
            TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RoundIcon, 0, 0);
            // A ripple drawable from XML replaces the container background before any click setup.
            setRipple(array.getDrawable(R.styleable.RoundIcon_roundIcon_ripple));
            setIcon(array.getResourceId(R.styleable.RoundIcon_roundIcon_icon, 0));
            setIconColor(array.getColor(R.styleable.RoundIcon_roundIcon_iconColor, 0));
            setIconSize(array.getDimensionPixelSize(R.styleable.RoundIcon_roundIcon_iconSize, 0));
            setBackgroundColor(array.getColor(R.styleable.RoundIcon_roundIcon_backgroundColor, 0));
            array.recycle();
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // This override never sets the view's own background. A color instead loads a black
        // placeholder cropped to a circle into imageView and tints it, so the circle takes the
        // color. A color of 0, fully transparent, is ignored.
        if(color != 0) {
            Picasso.get()
                    .load(R.drawable.black_placeholder)
                    .transform(new CropCircleTransformation())
                    .into(imageView);
            imageView.setColorFilter(color);
        }
    }

    public void setIcon(@DrawableRes int iconResId) {
        if(iconResId != 0)
            iconView.setImageResource(iconResId);
    }

    public void setIconColor(@ColorInt int color) {
        if(color != 0)
            iconView.setColorFilter(color);
    }

    public void setIconSize(int size) {
        if(size > 0) {
            // Relies on the layout params set by inflating into this parent; both sides get the
            // same pixel size, and requestLayout applies it.
            iconView.getLayoutParams().width = size;
            iconView.getLayoutParams().height = size;
            iconView.requestLayout();
        }
    }

    public void setRipple(Drawable ripple) {
        if(ripple != null)
            container.setBackground(ripple);
    }
}
