/*
 * Extends the support RecyclerView with a bottom-padding setter in dip, and supplies binder and
 * adapter base classes for lists of mixed items. Adapter keeps two parallel lists, items and their
 * view types, so index i of each describes row i. When present, a header sits at index 0 and a
 * footer at the last index. The framework creates holders through onCreateViewBinder and binds
 * them through ViewBinder.bindDataItem, which also remembers the item for click callbacks. The
 * adapter can save its lists and settings into a Bundle and restore them, and can slide rows in
 * the first time they appear while scrolling down.
 */
package serenity.view.list;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.R;
import serenity.converter.ScreenConverter;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPaddingBottom(int paddingBottomDip) {
        // The argument is in dip and is converted to pixels; the other three paddings keep their
        // current values.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (int) ScreenConverter.dipToPixels(getContext(), paddingBottomDip));
    }

    public static interface ViewBinderFactory {
        public ViewBinder onCreateViewBinder(ViewGroup parent, int viewType);
    }

    /**
     * Serializable placeholders so that a default header or footer survives onSaveInstanceState,
     * which stores the data set as a Serializable list.
     */
    public static class DefaultHeader implements Serializable {}
    public static class DefaultFooter implements Serializable {}

    /**
     * ViewHolder that registers itself as the click listener of its row view, so every row is
     * clickable.
     */
    public static abstract class ViewBinder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements OnClickListener {
        /**
         * Item from the latest bind; onClick reports this object.
         */
        Object dataItem;

        public ViewBinder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public abstract void onBindDataItem(Context context, Object dataItem, int viewType, int position);

        /**
         * Empty by default; subclasses override it to handle row clicks.
         */
        public void onItemClick(Context context, Object dataItem, int position) {
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * Stores the item before calling the subclass hook, so a click during or after binding
         * sees the current item.
         */
        public void bindDataItem(Object dataItem, int viewType, int position) {
            this.dataItem = dataItem;
            onBindDataItem(getContext(), dataItem, viewType, position);
        }

        @Override
        public void onClick(View view) {
            onItemClick(getContext(), this.dataItem, getPosition());
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public Object getDataItem() {
            return dataItem;
        }

        public String getString(int stringResourceId) {
            return getContext().getString(stringResourceId);
        }
    }

    /**
     * Binder for rows that need no binding, such as plain headers or footers.
     */
    public static class EmptyViewBinder extends ViewBinder {
        public EmptyViewBinder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindDataItem(Context context, Object dataItem, int viewType, int position) {}
    }

    public static abstract class Adapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
        public static final int DEFAULT_VIEW_TYPE = 0;
        /**
         * Default view types for a header or footer set without an explicit type, well away from
         * DEFAULT_VIEW_TYPE.
         */
        public static final int HEADER_VIEW_TYPE = 10001;
        public static final int FOOTER_VIEW_TYPE = 10002;
        public static final int ANIMATION_DURATION = 300;
        public static final String INSTANCE_STATE_KEY = "recyclerViewAdapter";

        boolean showScrollAnimation;
        boolean hasHeader;
        boolean hasFooter;
        /**
         * Highest position already bound, starting at -1; rows at or below it are not animated
         * again.
         */
        int animationPosition = -1;
        int animationResourceId;
        int animationDuration;

        /**
         * dataSet and viewTypeSet must stay the same length and aligned, and each mutator below
         * changes both at the same index.
         */
        ArrayList<Object> dataSet = new ArrayList<>();
        ArrayList<Integer> viewTypeSet = new ArrayList<>();

        public abstract ViewBinder onCreateViewBinder(ViewGroup viewGroup, int viewType);

        public void showScrollAnimation(boolean showScrollAnimation) {
            showScrollAnimation(showScrollAnimation, 1);
        }
        public void showScrollAnimation(boolean showScrollAnimation, int animationPosition) {
            showScrollAnimation(showScrollAnimation, animationPosition, R.anim.slide_up, ANIMATION_DURATION);
        }
        public void showScrollAnimation(boolean showScrollAnimation, int animationPosition, int animationResourceId, int animationDuration) {
            this.showScrollAnimation = showScrollAnimation;
            // Stored one lower so the strict comparison in animateItemAddition starts at the given
            // position: with 1, rows 1 and up animate and row 0 does not.
            this.animationPosition = animationPosition - 1;
            this.animationResourceId = animationResourceId;
            this.animationDuration = animationDuration;
        }
        public boolean hasScrollAnimation() {
            return showScrollAnimation;
        }

        public ArrayList<Object> getDataSet() {
            return dataSet;
        }

        public Object getItem(int dataSetPosition) {
            Object item;

            // On an empty list any position returns null; otherwise the position must lie within
            // the list.
            if (!dataSet.isEmpty()) {
                item = dataSet.get(dataSetPosition);
            } else {
                item = null;
            }

            return item;
        }

        public Object getFirstItem() {
            return getItem(0);
        }

        public Object getLastItem() {
            // On an empty list this becomes getItem(-1), which returns null through the empty
            // check.
            return getItem(getLastItemPosition());
        }

        public int getLastItemPosition() {
            return getItemCount() - 1;
        }

        public void addItem(Object dataItem) {
            addItem(dataItem, DEFAULT_VIEW_TYPE);
        }

        public void insertItem(Object dataItem, int dataSetPosition) {
            insertItem(dataItem, DEFAULT_VIEW_TYPE, dataSetPosition);
        }

        public void addItem(Object dataItem, int viewType) {
            // This appends at the end of the list, before any footer.
            insertItem(dataItem, viewType, getItemCount() - (hasFooter ? 1 : 0));
        }

        public void insertItem(Object dataItem, int viewType, int dataSetPosition) {
            // Positions past the end are ignored silently, with no notification.
            if(dataSetPosition <= getItemCount()) {
                dataSet.add(dataSetPosition, dataItem);
                viewTypeSet.add(dataSetPosition, viewType);

                notifyItemInserted(dataSetPosition);
            }
        }

        /**
         * Removing and then adding at the same index keeps both lists aligned and the size
         * unchanged, so only a change is notified.
         */
        public void replaceItem(Object dataItem, int viewType, int dataSetPosition) {
            dataSet.remove(dataSetPosition);
            viewTypeSet.remove(dataSetPosition);

            dataSet.add(dataSetPosition, dataItem);
            viewTypeSet.add(dataSetPosition, viewType);

            notifyItemChanged(dataSetPosition);
        }

        public void addItems(ArrayList<Object> dataItemList) {
            addItems(dataItemList, DEFAULT_VIEW_TYPE);
        }

        public void addItems(ArrayList<Object> dataItemList, int viewType) {
            addItems(dataItemList, viewType, false);
        }

        public void addItems(ArrayList<Object> dataItemList, int viewType, boolean allAtOnce) {
            if (allAtOnce) {
                // The all-at-once path notifies one full data-set change instead of one insertion
                // per item.
                insertItems(dataItemList, viewType, getItemCount() - (hasFooter ? 1 : 0));
            } else if(!dataItemList.isEmpty()) {
                for (Object dataItem : dataItemList) {
                    addItem(dataItem, viewType);
                }
            }
        }

        public void insertItems(ArrayList<Object> dataItemList, int viewType, int dataSetPosition) {
            dataSet.addAll(dataSetPosition, dataItemList);

            // keep view types aligned with the inserted items
            for (int i = 0; i < dataItemList.size(); ++i) {
                // Every inserted type equals viewType, so adding each one at the same index still
                // lines up with the items.
                viewTypeSet.add(dataSetPosition, viewType);
            }

            notifyDataSetChanged();
        }

        public void insertItems(ArrayList<Object> dataItemList, int viewType, Integer[] dataSetPositions) {
            int i = 0;
            for (Object dataItem : dataItemList) {
                // Each insert shifts later rows, so each position refers to the list after the
                // earlier inserts: inserting x and y at [1, 1] into [a, b] gives [a, y, x, b]. The
                // array needs one entry per item.
                int dataSetPosition = dataSetPositions[i];
                insertItem(dataItem, viewType, dataSetPosition);
                ++i;
            }
        }

        public void setHeader() {
            setHeader(new DefaultHeader());
        }

        public void setHeader(int viewType) {
            setHeader(new DefaultHeader(), viewType);
        }

        public void setHeader(Object dataItem) {
            setHeader(dataItem, HEADER_VIEW_TYPE);
        }

        public void setHeader(Object dataItem, int viewType) {
            // A second setHeader replaces row 0 instead of adding another header row.
            if (hasHeader) {
                replaceItem(dataItem, viewType, 0);
            } else {
                insertItem(dataItem, viewType, 0);
            }

            hasHeader = true;
        }

        public void removeHeader() {
            if (hasHeader) {
                // This is the int overload, so row 0 is removed by position.
                removeItem(0);

                hasHeader = false;
            }
        }

        public boolean hasHeader() {
            return hasHeader;
        }

        public void notifyHeaderChanged() {
            notifyItemChanged(0);
        }

        public void setFooter() {
            setFooter(new DefaultFooter());
        }

        public void setFooter(int viewType) {
            setFooter(new DefaultFooter(), viewType);
        }

        public void setFooter(Object dataItem) {
            setFooter(dataItem, FOOTER_VIEW_TYPE);
        }

        public void setFooter(Object dataItem, int viewType) {
            if (hasFooter) {
                // An existing footer is the last row, so it is replaced there; otherwise the new
                // footer goes after every current row.
                replaceItem(dataItem, viewType, getLastItemPosition());
            } else {
                insertItem(dataItem, viewType, getItemCount());
            }

            hasFooter = true;
        }

        public void removeFooter() {
            if (hasFooter) {
                removeItem(getLastItemPosition());

                hasFooter = false;
            }
        }

        public void notifyFooterChanged() {
            notifyItemChanged(getLastItemPosition());
        }

        public boolean hasFooter() {
            return hasFooter;
        }

        public void removeItem(Object dataItem) {
            // Removes the first equal item; an item not in the list gives -1, which removeItem
            // skips.
            int dataSetPosition = dataSet.indexOf(dataItem);

            removeItem(dataSetPosition);
        }

        public void removeItem(int dataSetPosition) {
            if (dataSetPosition >= 0) {
                dataSet.remove(dataSetPosition);
                viewTypeSet.remove(dataSetPosition);

                notifyItemRemoved(dataSetPosition);
            }
        }

        public void removeAllItems(boolean retainHeader) {
            // Without a header this clears everything, the same as passing false.
            if (retainHeader && hasHeader) {
                Object header = getItem(0);
                int headerViewType = getItemViewType(0);
                clearRetain(header, headerViewType);
                // clearRetain resets hasHeader, so the flag is set back after the header is
                // re-added; any footer is dropped.
                hasHeader = true;
                notifyDataSetChanged();
            } else {
                removeAllItems();
            }
        }

        /**
         * Clears both lists and both flags, so a later setHeader or setFooter inserts rather than
         * replaces.
         */
        public void removeAllItems() {
            dataSet.clear();
            viewTypeSet.clear();
            hasHeader = false;
            hasFooter = false;

            notifyDataSetChanged();
        }

        protected void clearRetain(Object headerDataItem, int headerViewType) {
            dataSet.clear();
            viewTypeSet.clear();
            hasHeader = false;
            hasFooter = false;
            dataSet.add(headerDataItem);
            viewTypeSet.add(headerViewType);
        }

        @Override
        public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return onCreateViewBinder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position) {
            ViewBinder viewBinder;
            Object dataItem;
            int viewType;

            dataItem = getItem(position);
            viewType = getItemViewType(position);
            // Every holder comes from onCreateViewBinder, so this cast to ViewBinder holds.
            viewBinder = (ViewBinder) viewHolder;

            viewBinder.bindDataItem(dataItem, viewType, position);

            // Runs after binding so the animation plays on the already bound view.
            animateItemAddition(viewBinder, position);
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        /**
         * With base true the header and footer are not counted: a header, 3 items and a footer
         * give 5, or 3 with base.
         */
        public int getItemCount(boolean base) {
            return dataSet.size()
                    - ((base && hasHeader) ? 1 : 0)
                    - ((base && hasFooter) ? 1 : 0);
        }

        @Override
        public int getItemViewType(int dataSetPosition) {
            Object viewType;

            if(!viewTypeSet.isEmpty()) {
                viewType = viewTypeSet.get(dataSetPosition);
            } else {
                viewType = null;
            }

            return (Integer) viewType;
        }

        public ArrayList<Integer> getViewTypeSet() {
            return viewTypeSet;
        }

        /**
         * Distinct view types in order of first appearance: [0, 10001, 0, 5] gives [0, 10001, 5].
         */
        public ArrayList<Integer> getViewTypes() {
            ArrayList<Integer> viewTypes = new ArrayList<>();

            for(int viewType : viewTypeSet) {
                if (!viewTypes.contains(viewType)) {
                    viewTypes.add(viewType);
                }
            }

            return viewTypes;
        }

        public int getViewTypeCount() {
            return getViewTypes().size();
        }

        public boolean hasDifferentViewTypes() {
            return getViewTypeCount() > 1;
        }

        public boolean hasItems() {
            return !dataSet.isEmpty();
        }

        public boolean hasItems(boolean base) {
            return getItemCount(base) > 0;
        }

        public boolean isEmpty() {
            return dataSet.isEmpty();
        }

        public boolean isEmpty(boolean base) {
            return !hasItems(base);
        }

        public void onSaveInstanceState(Bundle outState) {
            onSaveInstanceState(outState, INSTANCE_STATE_KEY);
        }

        public void onSaveInstanceState(Bundle outState, String keyName) {
            Bundle bundle = new Bundle();
            // Both lists go in as Serializable values, so each stored item needs to be
            // Serializable when the bundle is written out.
            bundle.putSerializable("dataSet", dataSet);
            bundle.putSerializable("viewTypeSet", viewTypeSet);
            bundle.putBoolean("hasHeader", hasHeader);
            bundle.putBoolean("hasFooter", hasFooter);
            bundle.putBoolean("showScrollAnimation", showScrollAnimation);
            bundle.putInt("animationPosition", animationPosition);
            bundle.putInt("animationResourceId", animationResourceId);
            bundle.putInt("animationDuration", animationDuration);
            outState.putBundle(keyName, bundle);
        }

        public boolean onRestoreInstanceState(Bundle savedInstanceState) {
            return onRestoreInstanceState(savedInstanceState, INSTANCE_STATE_KEY);
        }

        /**
         * keyName lets several adapters store their state in one Bundle without clashing.
         */
        public boolean onRestoreInstanceState(Bundle savedInstanceState, String keyName) {
            boolean isRestored = false;

            if (savedInstanceState != null) {
                Bundle bundle = savedInstanceState.getBundle(keyName);

                if (bundle != null) {
                    ArrayList<Object> dataSet = (ArrayList<Object>) bundle.getSerializable("dataSet");

                    // A missing or empty saved list leaves the current state untouched and returns
                    // false.
                    if (dataSet != null && !dataSet.isEmpty()) {
                        this.dataSet = dataSet;
                        this.viewTypeSet = (ArrayList<Integer>) bundle.getSerializable("viewTypeSet");
                        hasHeader = bundle.getBoolean("hasHeader");
                        hasFooter = bundle.getBoolean("hasFooter");
                        showScrollAnimation = bundle.getBoolean("showScrollAnimation");
                        animationPosition = bundle.getInt("animationPosition");
                        animationResourceId = bundle.getInt("animationResourceId");
                        animationDuration = bundle.getInt("animationDuration");

                        notifyDataSetChanged();

                        isRestored = true;
                    }
                }
            }

            return isRestored;
        }

        public void onDestroy() {}

        protected void animateItemAddition(final ViewBinder viewBinder, int position) {
            View itemView = viewBinder.getItemView();

            // A row animates only the first time it is bound beyond the highest position seen, so
            // scrolling back up or rebinding does not animate it again. The position is recorded
            // even when animation is off.
            if (position > animationPosition) {
                animationPosition = position;

                if (showScrollAnimation) {
                    Animation itemAnimation = AnimationUtils.loadAnimation(viewBinder.getContext(), animationResourceId);
                    itemAnimation.setDuration(animationDuration);
                    itemAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Keeps the holder from being recycled while its animation runs;
                            // onAnimationEnd releases it.
                            viewBinder.setIsRecyclable(false);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            viewBinder.setIsRecyclable(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    itemView.startAnimation(itemAnimation);
                }
            }
        }
    }
}
