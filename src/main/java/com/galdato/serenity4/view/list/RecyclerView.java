/*
 * Extends the platform RecyclerView with a fluent setup API and a ListAdapter base whose holders
 * each bind one item. with() installs a LinearLayoutManager once and sets the adapter. The helpers
 * called after it (auto-scroll, infinity scroll, keyboard hiding, drag sorting) attach scroll
 * listeners or an ItemTouchHelper, and several of them read getAdapter(), so the adapter must be
 * set first. The adapter keeps the submitted list in itemList for position lookups and moves, and
 * ties its cleanup to a fragment lifecycle. A flag saved and restored through Icepick records
 * whether the bottom check has already run.
 */
package com.galdato.serenity4.view.list;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;

import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.model.Finder;
import com.galdato.serenity4.model.Identifiable;

import icepick.Icepick;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    /**
     * Set by the first isScrolledToBottom call and kept across state restore through Icepick, so
     * the empty-layout shortcut there applies only before any check has run.
     */
    @icepick.State boolean hasState;

    /**
     * Created by sortable(), and null until then.
     */
    ItemTouchHelper itemTouchHelper;

    public abstract static class Adapter<T> extends ListAdapter
            implements LifecycleObserver {

        /**
         * Set by autoScrollToTop or autoScrollToBottom on the view; onDestroy destroys it and
         * clears the field.
         */
        AutoScroller autoScroller;

        Fragment fragment;

        /**
         * The list last passed to submitList. getItemPosition and moveItem work on it, so moveItem
         * edits whatever list the caller submitted unless submitListCopy was used.
         */
        List<T> itemList;

        public Adapter() {
            // With EmptyDiff every item counts as different, so each submitted list is bound as
            // entirely new. This constructor leaves fragment null and registers no lifecycle
            // observer.
            super(new EmptyDiff<>());
        }

        public Adapter(Fragment fragment, DiffUtil.ItemCallback<T> callback) {
            super(callback);

            this.fragment = fragment;

            // Observes the view lifecycle when the fragment already has a view, so onDestroy runs
            // when that view is destroyed; otherwise it follows the fragment's own lifecycle.
            if (fragment.getView() != null)
                fragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
            else
                fragment.getLifecycle().addObserver(this);
        }

        protected List<T> copyList(List list) {
            // A null list becomes an empty ArrayList, so later submissions never receive null.
            return list != null ? new ArrayList<>(list) : new ArrayList<>();
        }

        public AutoScroller getAutoScroller() {
            return autoScroller;
        }

        public Context getContext() {
            return getFragment().getContext();
        }

        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public T getItem(int position) {
            return (T) super.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the item's hashCode as its id, so equal items report the same id.
            return getItem(position).hashCode();
        }

        public List<T> getItemList() {
            return itemList;
        }

        /**
         * Identifiable items are found by id, so an updated copy with the same id still maps to
         * the old position. Other items are matched with equals through indexOf, which yields -1
         * when the item is absent.
         */
        public int getItemPosition(T item) {
            if (item instanceof Identifiable)
                return Finder.with(itemList).findPosition(((Identifiable) item).getId());
            else
                return itemList.indexOf(item);
        }

        /**
         * Edits itemList in place and reports a move instead of submitting a new list. Example:
         * moving 0 to 2 in [a,b,c] first removes a, giving [b,c], then inserts it at 2, giving
         * [b,c,a].
         */
        public void moveItem(int fromIndex, int toIndex) {
            T item = itemList.get(fromIndex);
            itemList.remove(fromIndex);
            itemList.add(toIndex, item);
            notifyItemMoved(fromIndex, toIndex);
        }

        @Override
        public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public void notifyItemChanged(T item) {
            // Resolves the item's position through getItemPosition first, so Identifiable items
            // are matched by id.
            notifyItemChanged(getItemPosition(item));
        }

        /**
         * Every holder must be this file's ViewHolder; the cast hands the item at the given
         * position to its bind.
         */
        @Override
        public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
            ((RecyclerView.ViewHolder) holder).bind(getItem(position));
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Runs when the observed lifecycle is destroyed. It releases the auto-scroller and
            // drops the fragment and list references, so getFragment and getItemList return null
            // afterwards.
            if (autoScroller != null) {
                autoScroller.onDestroy();
                autoScroller = null;
            }

            fragment = null;
            itemList = null;
        }

        /**
         * Forwards attach and detach events to the holder's hooks before the default handling
         * runs.
         */
        @Override
        public void onViewAttachedToWindow(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
            ((RecyclerView.ViewHolder) holder).onViewAttached();

            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
            ((RecyclerView.ViewHolder) holder).onViewDetached();

            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void submitList(List list) {
            // Records the list before the diff starts, so getItemPosition and moveItem see the new
            // list at once.
            itemList = list;

            super.submitList(list);
        }

        public void submitListCopy(List list) {
            // Submits a fresh copy, so later changes to the caller's list do not reach the
            // adapter, and null becomes an empty list.
            submitList(copyList(list));
        }
    }

    public abstract static class ViewHolder<T> extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        /**
         * Held weakly so a holder does not keep its adapter alive. Once the adapter is collected,
         * getAdapter returns null.
         */
        WeakReference<Adapter> adapter;

        public ViewHolder(View view, Adapter adapter) {
            super(view);

            this.adapter = new WeakReference<>(adapter);
        }

        public Adapter getAdapter() {
            return adapter.get();
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public Fragment getFragment() {
            return adapter.get().getFragment();
        }

        public FragmentManager getParentFragmentManager() {
            return getFragment().getParentFragmentManager();
        }

        public String getString(int resId) {
            return getContext().getString(resId);
        }

        public FragmentManager getTabFragmentManager() {
            // Works only when the item view's context is a SerenityActivity.
            return ((SerenityActivity) getContext()).getTabFragmentManager();
        }

        /**
         * Called from onBindViewHolder with the item at the holder's current position.
         */
        public abstract void bind(T item);

        public void onViewAttached() {}

        public void onViewDetached() {}

        public interface Draggable {

            boolean isDraggable();

            void onDrag();

            void onDrop();
        }
    }

    public abstract static class Diff<T> extends DiffUtil.ItemCallback<T> {}

    /**
     * Reports every pair as different items, so diffing never matches old items to new ones and
     * the whole list is replaced on each submit.
     */
    public static class EmptyDiff<T> extends Diff<T>{
        @Override
        public boolean areContentsTheSame(T oldItem, T newItem) {
            return false;
        }

        @Override
        public boolean areItemsTheSame(T oldItem, T newItem) {
            return false;
        }
    }

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Adapter getAdapter() {
        return (Adapter) super.getAdapter();
    }

    public RecyclerView autoScrollToBottom() {
        // Requires an adapter that is already set. The scroller is added as a scroll listener and
        // also stored on the adapter, so the adapter's onDestroy releases it.
        AutoScroller autoScroller = new AutoScroller(this, AutoScroller.Target.BOTTOM);

        addOnScrollListener(autoScroller);
        getAdapter().autoScroller = autoScroller;

        return this;
    }

    public RecyclerView autoScrollToTop() {
        AutoScroller autoScroller = new AutoScroller(this, AutoScroller.Target.TOP);

        addOnScrollListener(autoScroller);
        getAdapter().autoScroller = autoScroller;

        return this;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public ViewHolder<Object> getViewHolder(Object item) {
        // Returns null when the item is not found or its holder is not currently laid out.
        return (ViewHolder<Object>) findViewHolderForAdapterPosition(getAdapter().getItemPosition(item));
    }

    public RecyclerView hideKeyboardOnScroll() {
        return onScrollState(newState -> {
            // Hides the keyboard as soon as the user starts dragging the list.
            if (newState == SCROLL_STATE_DRAGGING)
                Keyboard.hide(getAdapter().getFragment());
        });
    }

    public RecyclerView infinityScroll(Pageable pageable) {
        setVerticalScrollBarEnabled(false);
        addOnScrollListener(new InfinityScroller(this, pageable));

        return this;
    }

    public RecyclerView infinityScroll(Pageable pageable, boolean useFirstPage) {
        setVerticalScrollBarEnabled(false);
        addOnScrollListener(new InfinityScroller(this, pageable, useFirstPage));

        return this;
    }

    public boolean isScrolledToBottom() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        // total is the number of laid-out children and count is the item total. With the first
        // visible item at 7, 3 children and 10 items, 7 + 3 >= 10 counts as the bottom. A missing
        // first position (-1) is read as 0.
        int total = linearLayoutManager.getChildCount();
        int count = linearLayoutManager.getItemCount();
        int scrolled = linearLayoutManager.findFirstVisibleItemPosition();
        if (scrolled < 0)
            scrolled = 0;
        // before the first check an empty layout counts as scrolled to the bottom
        boolean isScrolledToBottom =
                !hasState && total == 0 ||
                scrolled + total >= count;

        // After this, an unlaid-out list with 5 items gives 0 + 0 >= 5, which is false, while an
        // empty adapter still gives 0 >= 0, which is true.
        hasState = true;

        return isScrolledToBottom;
    }

    public boolean isScrolledToTop() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        // True only when item 0 is at least partly visible; an empty list yields -1 and so false.
        int scrolled = linearLayoutManager.findFirstVisibleItemPosition();

        return scrolled == 0;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // If Icepick fails, the error is logged and the original state is passed on so the
        // superclass still restores. Errors from the superclass are also only logged.
        try {
            state = Icepick.restoreInstanceState(this, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Icepick wraps the superclass state; if that fails, the unwrapped state is returned.
        Parcelable state = super.onSaveInstanceState();

        try {
            return Icepick.saveInstanceState(this, state);
        } catch (Exception e) {
            e.printStackTrace();
            return state;
        }
    }

    public RecyclerView onScroll(com.galdato.serenity4.view.list.OnScrollListener.Callback onScrollCallback) {
        addOnScrollListener(new com.galdato.serenity4.view.list.OnScrollListener(onScrollCallback));
        return this;
    }

    public RecyclerView onScrollState(OnScrollStateListener.Callback onScrollStateCallback) {
        addOnScrollListener(new OnScrollStateListener(onScrollStateCallback));
        return this;
    }

    public RecyclerView redraw() {
        // Setting the same adapter again makes RecyclerView drop its current views and bind every
        // visible item afresh.
        setAdapter(getAdapter());

        return this;
    }

    public void scrollToBottom(boolean smoothScroll) {
        // Targets the last adapter index, itemCount - 1.
        if (smoothScroll)
            smoothScrollToPosition(getAdapter().getItemCount() - 1);
        else
            scrollToPosition(getAdapter().getItemCount() - 1);
    }

    public void scrollToTop(boolean smoothScroll) {
        if (smoothScroll)
            smoothScrollToPosition(0);
        else
            scrollToPosition(0);
    }

    public RecyclerView setPaddingBottom(int paddingBottom) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), paddingBottom);
        return this;
    }

    public RecyclerView setPaddingTop(int paddingTop) {
        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
        return this;
    }

    public RecyclerView sortable(ItemSortCallback.Listener itemSortListener) {
        // Replaces any earlier helper reference, and the new helper is attached at once.
        itemTouchHelper = new ItemTouchHelper(ItemSortCallback.with(itemSortListener));
        itemTouchHelper.attachToRecyclerView(this);

        return this;
    }

    public RecyclerView with(Adapter adapter) {
        return with(adapter, true);
    }

    public RecyclerView with(Adapter adapter, boolean hasFixedSize) {
        // The layout manager and the fixed-size flag are set only the first time. Later calls just
        // swap the adapter and ignore hasFixedSize.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
            setHasFixedSize(hasFixedSize);
        }
        setAdapter(adapter);

        return this;
    }

}
