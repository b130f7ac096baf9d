/*
 * A ListView that hides itself, or a given SwipyRefreshLayout, behind an empty-state view when its
 * adapter has no rows. It can show a loading view once first, and asks a listener for more rows
 * when scrolling stops at the end. setEmptyView must run before setAdapter, since only then does
 * setAdapter register the data observer and run it.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class EmptyLayoutListView extends ListView{
	private View emptyView = null;//数据为空时提示
	private View loadingView = null;//数据加载中提示
	/**
	 * Set on the observer's first run with a loading view; after that the loading view is never
	 * shown again.
	 */
	private boolean loadingShown = false;//是否显示过加载中
	private BaseAdapter adapter;
	/**
	 * Lets a later setAdapter unregister the observer from the previous adapter.
	 */
	private BaseAdapter observedAdapter = null;//已注册dataObserver的adapter
	private OnLoadMoreListener loadMoreListener;
	/**
	 * When set, the observer toggles this layout instead of the list itself.
	 */
	private SwipyRefreshLayout swipyLayout = null;

	public EmptyLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrollListener();
	}

	public EmptyLayoutListView(Context context) {
		super(context);
		initScrollListener();
	}

	public EmptyLayoutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScrollListener();
	}

	@Override
	public View getEmptyView() {
		return emptyView;
	}

	public View getLoadingView(){
		return loadingView;
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataObserver);
			observedAdapter = null;
		}
		super.setAdapter(adapter);
		this.adapter = adapter;
		if (emptyView != null) {
			adapter.registerDataSetObserver(dataObserver);
			observedAdapter = adapter;
			// Applies the initial state at once instead of waiting for the adapter to report a
			// change.
			dataObserver.onChanged();
		}
	}

	/**
	 * 根据资源id设置容器为空时和数据正在加载时的显示
	 * @param context
	 * @param emptyId 为空视图
	 * @param loadingId 正在加载视图
	 */
	public void setEmptyView(Context context, int emptyId, int loadingId, SwipyRefreshLayout swipyLayout) {
		// The added views become siblings of the refresh layout, so it needs a ViewGroup parent
		// already.
		ViewGroup parent = (ViewGroup) swipyLayout.getParent();
		if (loadingId > 0) {
			loadingView = View.inflate(context, loadingId, null);
			parent.addView(loadingView);
		}
		emptyView = View.inflate(context, emptyId, null);
		parent.addView(emptyView);
		this.swipyLayout = swipyLayout;
	}

	/**
	 * 容器为空时的显示
	 * @param context
	 * @param id
	 */
	public void setEmptyView(Context context, int id) {
		emptyView = View.inflate(context, id, null);
		ViewGroup parent = (ViewGroup) getParent();
		parent.addView(emptyView);
	}

	//当数据发生变化时触发
	private DataSetObserver dataObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			super.onChanged();
			// Example: with a loading view and refresh layout set, setAdapter hides the layout and
			// shows the loading view; the next notifyDataSetChanged hides that and shows the
			// layout or, at count 0, the empty view.
			if (!loadingShown && loadingView != null) {
				emptyView.setVisibility(View.GONE);
				if (swipyLayout != null) {
					swipyLayout.setVisibility(View.GONE);
				}
				loadingView.setVisibility(View.VISIBLE);
				loadingShown = true;
				return ;
			}

			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (adapter.getCount() > 0) {
				emptyView.setVisibility(View.GONE);
				if (swipyLayout == null) {
					setVisibility(View.VISIBLE);
				} else {
					swipyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (swipyLayout == null) {
					setVisibility(View.GONE);
				} else {
					swipyLayout.setVisibility(View.GONE);
				}
				emptyView.setVisibility(View.VISIBLE);
			}
		}

	};

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	private void initScrollListener() {
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					loadMoreIfNeeded();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void loadMoreIfNeeded() {
		if (adapter == null) {
			return;
		}
		// getChildCount counts the rows on screen, so position + visible is one past the last
		// visible row.
		int visible = getChildCount();
		int total = adapter.getCount();
		int position = getFirstVisiblePosition();
		// Example: 20 rows, first visible 12 and 8 on screen gives 20 >= 20, so more is requested.
		// Position 0 means no request while the top row shows, as when all rows fit; total 0 skips
		// an empty list.
		if (total != 0 && position != 0 && (position + visible >= total)) {
			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
		}
	}

}
