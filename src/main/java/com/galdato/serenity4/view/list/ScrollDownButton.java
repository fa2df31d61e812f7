/*
 * A round icon that fades in while the last list item is out of view and scrolls the list to the
 * bottom when tapped. register() attaches it as a scroll callback and sets the click handler.
 */
package com.galdato.serenity4.view.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdato.serenity4.app.layout.LayoutAnimator;
import com.galdato.serenity4.view.button.RoundIcon;

public class ScrollDownButton extends RoundIcon
        implements OnScrollListener.Callback {

    public static final int ANIMATION_DURATION = 150;

    public ScrollDownButton(Context context) {
        super(context);
    }

    public ScrollDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void hideScrollDownButton() {
        // The visibility checks here and in showScrollDownButton stop repeated scroll events from
        // restarting the fade.
        if (getVisibility() == VISIBLE) {
            LayoutAnimator.get()
                    .fadeOut(this, ANIMATION_DURATION);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        int itemCount = recyclerView.getAdapter().getItemCount();

        // The button shows while the last index lies past the last visible one. With 10 items and
        // position 7 last visible, 9 > 7 shows it; when 9 is visible it hides.
        boolean isVisible = itemCount-1 > lastVisiblePos;

        if (isVisible)
            showScrollDownButton();
        else
            hideScrollDownButton();
    }

    public void register(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new OnScrollListener(this));

        setOnClickListener(v -> recyclerView.scrollToBottom(true));
    }

    protected void showScrollDownButton() {
        if (getVisibility() != VISIBLE) {
            LayoutAnimator.get()
                    .fadeIn(this, ANIMATION_DURATION);
        }
    }

}
