/*
 * A two-column grid RecyclerView that can swap itself for an empty view and asks a listener for
 * more data at the end of a scroll. initView sets the grid manager, the item decoration and a
 * scroll listener that runs checkLoadMore when scrolling stops. setEmptyView adds the empty view
 * next to this list or next to a SwipyRefreshLayout. setAdapter then registers a data observer
 * that toggles between the empty view and the list or its refresh wrapper. setEmptyView must be
 * called before setAdapter, or no observer is registered.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belnerel.steps.activity.event.SmallDestinationItemDecoration;
import com.belnerel.steps.activity.event.NewEventListViewRecyclerAdapter;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class CustomPullAndLoadRecyclerView extends RecyclerView {
    private OnLoadMoreListener loadMoreListener;
    private NewEventListViewRecyclerAdapter adapter;
    private GridLayoutManager layoutManager;
    private View emptyView = null;
    /**
     * When set, visibility toggles apply to this wrapper instead of the list itself.
     */
    private SwipyRefreshLayout swipyRefreshLayout = null;

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Only onChanged is overridden, so the empty view follows notifyDataSetChanged calls, while
     * item-range notifications leave visibility as it is. For example, 3 items hide the empty view
     * and show the list, and 0 items do the reverse.
     */
    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (adapter.getItemCount() > 0) {
                emptyView.setVisibility(View.GONE);
                if (swipyRefreshLayout == null) {
                    setVisibility(View.VISIBLE);
                }else {
                    swipyRefreshLayout.setVisibility(View.VISIBLE);
                }

            } else {
                if (swipyRefreshLayout == null) {
                    setVisibility(View.GONE);
                }else {
                    swipyRefreshLayout.setVisibility(View.GONE);
                }

                emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * This overload takes the concrete adapter type, so a caller holding a plain
     * RecyclerView.Adapter reaches the inherited setAdapter and skips the observer.
     */
    public void setAdapter(NewEventListViewRecyclerAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
        // 注册AdapterDataObserver,使用registerAdapterDataObserver()来实现RecyclerView数据为空时候的变更监听
        if (emptyView != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            // Called once by hand so the visibility matches the adapter's current count right
            // away, before any change is notified.
            dataObserver.onChanged();
        }
    }

    private void initView(final Context context) {
        setHasFixedSize(true);
        // The grid's span count of 2 fixes two columns.
        layoutManager = new GridLayoutManager(context, 2);
        SmallDestinationItemDecoration decoration = new SmallDestinationItemDecoration(context);
        addItemDecoration(decoration);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling settles, so a fling triggers at most one check
                // instead of one on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The view must already have a parent ViewGroup, because the empty view is added to that
     * parent.
     */
    public void setEmptyView(Context context, int layoutId) {
        emptyView = View.inflate(context, layoutId, null);
        ((ViewGroup) getParent()).addView(emptyView);
    }

    /**
     * The empty view is added to the refresh layout's parent, which must exist at call time.
     */
    public void setEmptyView(Context context, int layoutId, SwipyRefreshLayout layout) {
        emptyView = View.inflate(context, layoutId, null);
        swipyRefreshLayout = layout;
        ((ViewGroup) layout.getParent()).addView(emptyView);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public CustomPullAndLoadRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public CustomPullAndLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomPullAndLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Fires when the last visible position reaches the end of the list. For example, with 20
     * items, 6 visible and the first visible at 14, 14 + 6 = 20 >= 20 triggers a load.
     */
    private void checkLoadMore() {
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // totalItemCount != 0 skips an empty list. firstVisibleItem != 0 skips the case where the
        // list is still at its top, such as when every item fits on screen.
        if (totalItemCount != 0 && firstVisibleItem != 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
