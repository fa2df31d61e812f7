/*
 * Renders one Action as an icon-and-title button and redraws from the held action whenever it
 * changes. Every constructor calls init, which inflates the layout and then calls updateViews. The
 * Action constructor sets the field first, so the first draw already shows the action, while the
 * other constructors draw nothing until setAction.
 */
package com.galdato.serenity4.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;

public class ActionView extends FrameLayout {
    public static final float DISABLED_ALPHA = 0.7F;
    View actionLayout;
    ImageView iconView;
    TextView titleView;

    Action action;

    public ActionView(@NonNull Context context) {
        super(context);
        init();
    }

    public ActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ActionView(@NonNull Context context, Action action) {
        super(context);
        this.action = action;
        init();
    }

    public Action getAction() {
        return action;
    }

    protected void init() {
        initLayout();
        updateViews();
    }

    protected void initLayout() {
        View.inflate(getContext(), R.layout.action_bar_action, this);
        actionLayout = findViewById(R.id.action);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
    }

    public void setAction(Action action) {
        this.action = action;
        updateViews();
    }

    protected void updateViews() {
        if(action != null) {
            // Icon and title are set only when both exist; otherwise the views keep what they
            // showed before.
            if(action.getIconId() != 0 && action.getTitle() != null) {
                iconView.setImageResource(action.getIconId());
                titleView.setText(action.getTitle());
            }

            // A zero tint means none was given, so the default action_button color is used;
            // disabled actions ignore both and take beta_icon.
            @ColorRes int iconTint = action.getIconTint() != 0 ? action.getIconTint() : R.color.action_button;
            int tintColor = ContextCompat.getColor(getContext(), (!action.isEnabled()) ? R.color.beta_icon : iconTint);
            iconView.setColorFilter(tintColor);
            titleView.setTextColor(tintColor);

            // Disabled actions are also dimmed to 0.7 opacity.
            actionLayout.setAlpha(action.isEnabled() ? 1 : DISABLED_ALPHA);
            // Taps are handled on the inner layout; a null listener clears any earlier one.
            actionLayout.setOnClickListener(action.getOnClickListener());
        }
    }
}
