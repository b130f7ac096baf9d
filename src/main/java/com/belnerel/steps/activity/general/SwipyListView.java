/*
 * Wraps an EmptyLayoutListView in a swipe refresh layout. Pulling down from the top calls
 * RefreshListener, while pulling up from the bottom, or the list's own load-more signal, calls
 * LoadMoreListener. Both constructors create the list in code as a full-size child, and the
 * refresh indicator takes the theme color. Adapter and empty view calls go straight to the inner
 * list.
 */
package com.belnerel.steps.activity.general;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.activity.EmptyLayoutListView;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class SwipyListView extends SwipyRefreshLayout {
    private Context context;

    private EmptyLayoutListView listView;
    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;

    public SwipyListView(Context context) {
        super(context);
        // context must be stored before initListView, which builds the list with it.
        this.context = context;
        initListView();
    }

    public SwipyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initListView();
    }

    /**
     * Registers both bridges each time it runs, so calling either setter installs them. This
     * replaces any listener given earlier through
     * setOnLoadMoreListener(EmptyLayoutListView.OnLoadMoreListener). The listener fields are read
     * when an event fires, so the order of the two setters does not matter.
     */
    private void setupListeners() {
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP && refreshListener != null) {
                    refreshListener.onRefresh();
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });

        listView.setOnLoadMoreListener(new EmptyLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skipped while a refresh or load is already in progress, so reaching the end
                // again during loading does not ask twice. Nothing in this class sets refreshing
                // back to false.
                if (!isRefreshing() && loadMoreListener != null) {
                    setRefreshing(true);
                    loadMoreListener.onLoadMore();
                }
            }
        });

    }

    public void styleListView() {
        UIHelper.getInstance().disableOverScroll(listView);
    }

    protected void initListView() {
        listView = new EmptyLayoutListView(context);
        super.addView(listView);
        super.setColorSchemeColors(context.getResources().getColor(CommonMethod.getThemeColor()));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params);
    }

    public BaseAdapter getAdapter() {
        return listView.getAdapter();
    }

    public View getEmptyView() {
        return listView.getEmptyView();
    }

    public EmptyLayoutListView getListView() {
        return listView;
    }

    public Context getMContext() {
        return context;
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setEmptyView(int resourceId) {
        // The loading layout and this layout are passed to the list along with the caller's empty
        // layout.
        listView.setEmptyView(context, resourceId, R.layout.bubu_view_loading, this);
    }

    /**
     * Sets the list's own load-more callback directly, without the refreshing check. A later call
     * to either listener setter below overwrites it.
     */
    public void setOnLoadMoreListener(EmptyLayoutListView.OnLoadMoreListener onLoadMoreListener) {
        listView.setOnLoadMoreListener(onLoadMoreListener);
    }

    public void setOnRefreshListener(RefreshListener onRefreshListener) {
        this.refreshListener = onRefreshListener;
        setupListeners();
    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
        setupListeners();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
