/*
 * Hosts a row of tappable actions. Each addAction form funnels into addAction(Action), which wraps
 * the action in an ActionView and appends it to the inflated container. init must run in every
 * constructor, because viewGroup is null until initLayout finds it. clear resets both the views
 * and the counter together, so hasActions and isEmpty stay in step with what is shown.
 */
package com.galdato.serenity4.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdato.serenity4.R;

/**
 * Container for ActionView buttons inflated into action_bar_container; actionCount counts the
 * actions added through addAction since the last clear.
 */
public class ActionBar extends FrameLayout {
    ViewGroup viewGroup;
    int actionCount;

    public ActionBar(@NonNull Context context) {
        super(context);
        init();
    }

    public ActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void addAction(int iconResId, int titleResId, OnClickListener onClickListener) {
        addAction(iconResId, getContext().getString(titleResId), onClickListener);
    }

    public void addAction(int iconResId, String title, OnClickListener onClickListener) {
        addAction(new Action(iconResId, title, onClickListener));
    }

    public void addAction(Action action) {
        // Views are appended in call order, so actions appear in the order they were added.
        viewGroup.addView(new ActionView(getContext(), action));

        actionCount++;
    }

    public void addActionList(ActionList actionList) {
        for (Action action : actionList)
            addAction(action);
    }

    public void clear() {
        viewGroup.removeAllViews();
        actionCount = 0;
    }

    public int getActionCount() {
        return actionCount;
    }

    public boolean hasActions() {
        return getActionCount() > 0;
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        // Inflating with this as root attaches the layout directly to the bar, so
        // action_bar_container must be in action_bar_layout or viewGroup is null.
        View.inflate(getContext(), R.layout.action_bar_layout, this);
        viewGroup = findViewById(R.id.action_bar_container);
    }

    public boolean isEmpty() {
        return !hasActions();
    }
}
