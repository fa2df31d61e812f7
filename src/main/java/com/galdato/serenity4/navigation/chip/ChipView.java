/*
 * A single chip, inflated from chip_view, with a click area, a background, an optional icon and a
 * label. setChipItem applies a ChipItem's icon, text and click listener, then resolves its
 * colours. updateColors paints those colours, and setSelected repaints so the border switches
 * between the selected colour and the background colour. The resolved colours are kept in Icepick
 * @State fields.
 */
package com.galdato.serenity4.navigation.chip;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.LinearLayout;
import com.galdato.serenity4.converter.ColorParser;
import com.squareup.picasso.Picasso;

import icepick.State;

public class ChipView extends LinearLayout {

    View clickArea;
    View backgroundView;
    ImageView iconView;
    TextView textView;

    @State int backgroundColor;
    @State int textColor;
    @State int selectedBorderColor;
    @State int selectedTextColor;

    public ChipView(Context context) {
        super(context);
        init();
    }

    public ChipView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ChipView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    public ChipView(Context context, ChipItem chipItem) {
        super(context);
        init();
        setChipItem(chipItem);
    }

    protected void init() {
        // Inflates into this view itself, so the returned group is this layout and the lookups
        // below search its children.
        ViewGroup chipView = (ViewGroup) inflate(getContext(), R.layout.chip_view, this);

        clickArea = chipView.findViewById(R.id.click_area);
        backgroundView = chipView.findViewById(R.id.chip_background);
        // Own copy of the background, so recolouring this chip leaves the others as they are.
        backgroundView.getBackground().mutate();
        iconView = chipView.findViewById(R.id.icon);
        textView = chipView.findViewById(R.id.text);
    }

    protected void setChipBackgroundColor(int color) {
        Drawable backgroundDrawable = backgroundView.getBackground();

        // Recolours whichever of the three drawable types the background is; any other type is
        // left as it is.
        if (backgroundDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable) backgroundDrawable).getPaint().setColor(color);
        }
        else {
            if (backgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable) backgroundDrawable).setColor(color);
            }
            else {
                if (backgroundDrawable instanceof ColorDrawable) {
                    ((ColorDrawable) backgroundDrawable).setColor(color);
                }
            }
        }
    }

    protected void setChipBorderColor(int borderColor) {
        Drawable backgroundDrawable = backgroundView.getBackground();

        // Only a GradientDrawable background gets a border, drawn as a 5-pixel stroke.
        if (backgroundDrawable instanceof GradientDrawable) {
            ((GradientDrawable) backgroundDrawable).setStroke(5, borderColor);
        }
    }

    public void setChipItem(ChipItem chipItem) {
        setIcon(chipItem.getIcon());
        setText(chipItem.getText());
        setOnClickListener(chipItem.getOnClickListener());

        updateColors(chipItem);
    }

    public void setIcon(int resId) {
        // An id of 0 means no icon, so the view is hidden; any other id is loaded with Picasso and
        // shown.
        if (resId != 0) {
            Picasso.get().load(resId).into(iconView);
            iconView.setVisibility(View.VISIBLE);
        }
        else {
            iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener clickListener) {
        // Clicks are delivered to the inner click area rather than the chip root, so any listener
        // set on the chip lands there.
        clickArea.setOnClickListener(clickListener);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Repaints on every selection change so the border follows the new state.
        updateColors();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    protected void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTypeface(Typeface typeFace) {
        textView.setTypeface(typeFace);
    }

    protected void updateColors(ChipItem chipItem) {
        // Item colours are strings parsed by ColorParser with 0 as the default argument. A null
        // item colour falls back to a colour resource.
        backgroundColor = chipItem.getBackgroundColor() != null ?
                ColorParser.parseColor(chipItem.getBackgroundColor(), 0) :
                ContextCompat.getColor(getContext(), R.color.chip_background);

        selectedBorderColor = ContextCompat.getColor(getContext(), R.color.chip_border_selected);

        textColor = chipItem.getTextColor() != null ?
                ColorParser.parseColor(chipItem.getTextColor(), 0) :
                ContextCompat.getColor(getContext(), R.color.text);

        selectedTextColor = ContextCompat.getColor(getContext(), R.color.chip_text_selected);

        updateColors();
    }

    protected void updateColors() {
        setChipBackgroundColor(backgroundColor);
        setTextColor(textColor);

        // Unselected chips draw the border in their background colour, so it blends in; selected
        // chips use chip_border_selected.
        if (isSelected()) {
            setChipBorderColor(selectedBorderColor);
        }
        else {
            setChipBorderColor(backgroundColor);
        }
    }
}
