/*
 * Base fragment for a network-loaded list in a RecyclerView, built on NetworkFragment's loader and
 * content layout. onViewCreated wires the loader, adapter, scroller and list in a fixed order.
 * After each successful load the loader's model is pushed into the adapter, either replacing its
 * items or appended to them. Subclasses supply the adapter and can turn on paging through
 * isInfiniteList, after which the loadMoreItems callback asks the loader for an additive load.
 */
package serenity.layout;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.R;
import serenity.network.connectivity.ConnectivityErrorFragment;
import serenity.view.list.InfinityScroller;
import serenity.view.list.RecyclerView;

public abstract class NetworkListFragment extends NetworkFragment implements InfinityScroller.Callbacks, Redrawable {
    public static final int INFINITY_SCROLL_OFFSET = 5;
    public static final int SCROLL_ANIMATION_START_POSITION = 8;

    InfinityScroller infinityScroller;
    RecyclerView.Adapter listAdapter;
    RecyclerView listView;

    @Override
    protected int getFragmentLayout() {
        return R.layout.list_fragment;
    }

    @Override
    protected int getContentLayout() {
        return getListLayout();
    }

    protected int getListLayout() {
        // recycler_list is the base library's list, of its own RecyclerView class.
        return R.layout.network_list;
    }

    protected int getRecyclerViewId() {
        return R.id.list;
    }

    @Override
    protected int getContentContainerId() {
        return R.id.swipe_container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter and scroller must exist before initList attaches them to the RecyclerView,
        // and restore runs last, once list and adapter are in place.
        init();
        initSwipeRefresh();
        networkLoader = createNetworkLoader();
        setLoaderAnimations();
        listAdapter = createListAdapter();
        infinityScroller = createInfinityScroller();
        initList();
        restore(savedInstanceState);
    }

    protected abstract RecyclerView.Adapter createListAdapter();

    public RecyclerView.Adapter getListAdapter() {
        return listAdapter;
    }

    protected InfinityScroller createInfinityScroller() {
        return new InfinityScroller(this, getInfinityScrollOffset());
    }

    protected int getInfinityScrollOffset() {
        return INFINITY_SCROLL_OFFSET;
    }

    public InfinityScroller getInfinityScroller() {
        return infinityScroller;
    }

    protected void initList() {
        listView = getView().findViewById(getRecyclerViewId());
        listView.setHasFixedSize(hasFixedSize());
        listView.setLayoutManager(createLayoutManager());
        // The scroller was built with this fragment as its callbacks and now receives this list's
        // scroll events.
        listView.setOnScrollListener(infinityScroller);
        listView.setAdapter(listAdapter);
    }

    public RecyclerView getListView() {
        return listView;
    }

    protected boolean hasFixedSize() {
        return true;
    }

    protected androidx.recyclerview.widget.RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected boolean isInfiniteList() {
        return false;
    }

    @Override
    public void onRedraw() {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreItems() {
        // isInfiniteList is false by default, so a subclass that does not override it never loads
        // further pages.
        if (isInfiniteList()) {
            networkLoader.loadAdditive();
        }
    }

    @Override
    public void onLoadSuccess(boolean fromCache, boolean userAction, boolean newItems) {
        // A null activity means the fragment is no longer attached, so the result is dropped
        // without touching any views.
        if (getActivity() != null) {
            ConnectivityErrorFragment.hide(getActivity());
            Serializable newList = getListModel();
            updateList(newList, newItems);

            onLoadSuccess();
        }
    }

    protected Serializable getListModel() {
        return networkLoader.getModel();
    }

    protected void updateList(Serializable newList, boolean newItems) {
        // newItems false is a full reload: existing items are cleared before the new list goes in,
        // while true appends the list to what is already shown.
        if (!newItems) {
            listAdapter.showScrollAnimation(showScrollAnimation(), getScrollAnimationStartPosition());
            removeAllItems();
            // The model is treated as an ArrayList here and in addItems, so getListModel must
            // return one or the cast fails; onNewItems sees only a non-empty reload, never an
            // appended page.
            if (newList != null && !((ArrayList) newList).isEmpty()) {
                onNewItems(newList);
            }
        }

        // A null list leaves the adapter as it is, which after a full reload means empty.
        addItems(newList, newItems);
    }

    protected boolean showScrollAnimation() {
        return false;
    }

    protected int getScrollAnimationStartPosition() {
        return SCROLL_ANIMATION_START_POSITION;
    }

    protected void removeAllItems() {
        listAdapter.removeAllItems();
    }

    protected void addItems(Serializable list, boolean newItems) {
        if (list != null) {
            listAdapter.addItems((ArrayList) list);
        }
    }

    protected void onNewItems(Serializable newList) {
    }

    @Override
    protected void updateViews() {
    }

    @Override
    protected boolean isEmpty() {
        return listAdapter.isEmpty(true);
    }

    protected boolean hasItems() {
        return !isEmpty();
    }

    protected int getItemCount() {
        return listAdapter.getItemCount(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        listAdapter.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        listAdapter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listView = null;
        listAdapter.onDestroy();
    }
}
