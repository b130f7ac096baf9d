/*
 * Shows the user's collected events in a pull-to-refresh recycler list and lets the user open or
 * remove one. onCreate binds the views, builds the adapter, starts the first page load behind a
 * loading dialog, then wires the listeners. That order matters because the load and every listener
 * use adapter. pageIndex is the paging state shared by the top pull, the bottom pull and the
 * load-more paths, each of which passes the adapter and refresh layout to
 * ApiClient.loadFavoriteEvents. A static instance lets other screens push an edited event back
 * into the list.
 */
package com.belnerel.steps.activity.collection;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.NewEventListViewRecyclerAdapter;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.activity.CustomPullAndLoadRecyclerView;
import com.belnerel.steps.custom.util.api.ApiClient;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * MyCollectionActivity displays all the collected events.
 */
public class MyCollectionActivity extends BaseSwipeBackFragmentActivity {
    @InjectView(R.id.list_view)                             CustomPullAndLoadRecyclerView listView;
    @InjectView(R.id.swipyrefreshlayout)                    SwipyRefreshLayout            swipyRefreshLayout;

    /**
     * Set to the latest created activity in onCreate; null until one has been created and after it is destroyed.
     */
    private static MyCollectionActivity instance;
    private NewEventListViewRecyclerAdapter adapter;

    /**
     * Page of the last request: 0 after the first load or a top pull, and raised by one for each
     * bottom pull or load-more, so three load-mores after a refresh request page 3.
     */
    private int pageIndex = 0;

    public static MyCollectionActivity getInstance() {
        return instance;
    }

    private void setupListeners(){
        final Context context = this;

        listView.setOnLoadMoreListener(new CustomPullAndLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A refresh is already in flight, so a second request is not stacked on it and
                // pageIndex stays unchanged.
                if (swipyRefreshLayout.isRefreshing()) {
                    return;
                }
                pageIndex = pageIndex + 1;
                ApiClient.getInstance().loadFavoriteEvents(context, pageIndex, adapter, true, swipyRefreshLayout);
            }
        });

        // register a refresh listener
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull restarts at page 0 with false, while a bottom pull advances the page
                // and passes true, matching the load-more path.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    pageIndex = 0;
                    ApiClient.getInstance().loadFavoriteEvents(context, pageIndex, adapter, false,swipyRefreshLayout);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    pageIndex = pageIndex + 1;
                    ApiClient.getInstance().loadFavoriteEvents(context, pageIndex, adapter, true,swipyRefreshLayout);
                }
            }
        });
        // set the colors
        swipyRefreshLayout.setColorSchemeColors(getResources().getColor(CommonMethod.getThemeColor()));

        adapter.setOnItemClickListener(new NewEventListViewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Clicks that CommonUtils.isClickAllowed refuses are dropped, so repeated taps do
                // not open the viewer several times.
                if (!CommonUtils.isClickAllowed() )
                    return;

                BaseEntity event = adapter.getItem(position);
                if (event == null) {
                    return;
                }

                UIHelper.getInstance().startEventViewerByCloudId(context, event.getCloudId());
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                // Nothing is deleted on the long press itself; the item at position is only read
                // when the snackbar action is clicked.
                UIHelper.getInstance().showSnackbar(context, context.getString(R.string.confirm_delete_collection),
                        new ActionClickListener() {
                            @Override
                            public void onActionClicked(Snackbar snackbar) {
                                final BaseEntity eventWrapper = adapter.getItem(position);
                                // Requests deletion only when the item still exists and has a
                                // cloud id, because the server call and the later re-lookup both
                                // key on that id.
                                if (eventWrapper !=null && BasicUtils.judgeNotNull(eventWrapper.getCloudId())){
                                    ApiClient.getInstance().deleteFavoriteEvent(context, eventWrapper.getCloudId(), new FunctionCallback<Object>() {
                                        @Override
                                        public void done(Object result, AVException e) {
                                            try {
                                                // A null or non-Boolean result makes the unboxing
                                                // throw, and that exception lands in the same catch
                                                // as an explicit false, so every failure shows one
                                                // toast.
                                                if ((Boolean) result) {
                                                    // The position is looked up again by cloud id
                                                    // because the list can change while the delete
                                                    // request is pending. If the entry is gone (-1),
                                                    // nothing is removed.
                                                    int current = findPositionOf(eventWrapper);
                                                    if (current >= 0) {
                                                        adapter.removeEvent(current);
                                                    }
                                                } else {
                                                    throw new Exception("convert error");
                                                }
                                            } catch (Exception ex) {
                                                ToastUtil.showShort(context, R.string.error_delete_collection);
                                            }
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    /**
     * Linear scan that returns the first index whose item has the same cloud id as target, or -1.
     * For example, with ids [a, b, c] and target b it returns 1.
     */
    private int findPositionOf(BaseEntity target) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            BaseEntity item = adapter.getItem(i);
            if (item != null && target.getCloudId().equals(item.getCloudId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * load collections from server
     */
    private void loadCollections(){
        // Only the first load shows the loading dialog; it always asks for page 0 with false, like
        // a top pull.
        LoadingDialog.getInstance(this).showDefaultLoading();
        ApiClient.getInstance().loadFavoriteEvents(this, 0, adapter, false,swipyRefreshLayout);
    }

    private void initViews(){
        TitleFragment titleFragment = ((TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title));
        titleFragment.setTitle((CharSequence) getResources().getString(R.string.my_collection));
        titleFragment.setBackIcon(StepIcon.LEFT);
        titleFragment.hideCompleteButton();

        // The empty view must be set before the lookup below, since its icon is filled in here
        // with a collection icon in the empty-view color.
        listView.setEmptyView(this,R.layout.bubu_view_empty_collection,swipyRefreshLayout);
        View view = listView.getEmptyView();
        if(view != null) {
            ImageView iconView = (ImageView)view.findViewById(R.id.iv_icon);
            if(iconView != null) {
                IconicFontDrawable drawable = new IconicFontDrawable(this, StepIcon.COLLECTION_BACK);
                drawable.setIconColor(getResources().getColor(R.color.empty_view_color));
                iconView.setBackground(drawable);
            }
        }
        // Created here, before loadCollections and setupListeners run, because both dereference
        // adapter.
        adapter = new NewEventListViewRecyclerAdapter(this,false,true);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ButterKnife.inject(this);
        // Set before any loading starts, so updateEvent calls can reach this screen while its
        // first page is still loading.
        instance = this;

        initViews();

        loadCollections();

        setupListeners();
    }

    @Override
    public void onDestroy() {
        // Cleared only when this activity is still the registered one, so destroying an older
        // instance does not unregister a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void updateEvent(int position, Event event) {
        Log.d("dev","collection");
        // Ignored when the adapter is not built yet or position is past the end of the list; for
        // example, position 5 with 5 items is skipped.
        if (adapter != null && (adapter.getItemCount() > position)) {
            adapter.setEventAt(position, event);
        }
    }
}
