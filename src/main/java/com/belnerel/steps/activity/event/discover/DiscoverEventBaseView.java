/*
 * Shared base for the discover event lists: it turns a cloud-function result into events on a
 * worker thread and feeds them to the recycler adapter through a Handler. It also manages the
 * swipe layout's refresh direction and the first-load dialog. Subclasses create the adapter and
 * call loadEvents from their fetch callbacks. The finish and empty paths call the subclass hook
 * refreshCache, and addBanner relies on matchesPage to pick banners. bothDirections gates paging:
 * a load that yields no events switches to top-only refresh so load-more stops, and a refresh that
 * finishes with events turns both directions back on.
 */
package com.belnerel.steps.activity.event.discover;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVException;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.NewEventListViewRecyclerAdapter;
import com.belnerel.steps.activity.general.BaseView;
import com.belnerel.steps.custom.activity.CustomPullAndLoadRecyclerView;
import com.belnerel.steps.custom.activity.LocalImageHolderView;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.dataAccess.local.UserDAO;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.transientObject.BannerData;
import com.belnerel.steps.service.BannerService;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.networkUtils.BasicNetworkUtils;
import com.marshalchen.common.ui.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class DiscoverEventBaseView extends BaseView {
    /**
     * Subclasses must create this before loadEvents, addBanner or checkListStatus run, since each
     * of these dereferences it; updateEvent checks for null.
     */
    protected NewEventListViewRecyclerAdapter adapter;
    @InjectView(R.id.list_view)
    CustomPullAndLoadRecyclerView listView;
    @InjectView(R.id.swipyrefreshlayout)
    SwipyRefreshLayout swipyRefreshLayout;

    /**
     * Codes sent from the loader thread to the Handler; each selects one branch in handleMessage,
     * and any other code falls into the unknown-error branch.
     */
    protected final int itemMessage = 1;
    protected final int finishMessage = 2;
    protected final int networkErrorMessage = 3;
    protected final int cacheMessage = 4;
    protected final int emptyMessage = 5;


    protected Handler handler;
    protected Runnable loadRunnable;
    /**
     * Subclasses read it through isBothDirections to decide whether load-more may fetch the next
     * page.
     */
    private boolean bothDirections = true; // false单向 true双向 初始为双向
    /**
     * Set once a first outcome is known, after which checkListStatus returns at once; nothing in
     * this class sets it back to false.
     */
    private boolean hasLoaded = false;

    public DiscoverEventBaseView(Context context) {
        super(context);
    }

    /**
     * replace为true时 是加载更多 在原有数据后追加；为false时 是刷新 先清空原有的数据
     *
     * @param context
     * @param object
     * @param replace
     */
    protected void loadEvents(final Context context, final Object object, final boolean replace) {
        // The Handler uses the Looper of the thread that calls loadEvents, so all UI work below
        // runs there, in the order the loader thread sends messages.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == itemMessage) {
                    adapter.addEvent((Event) msg.obj);
                } else if (msg.what == finishMessage) {
                    // replace true is the load-more path: only the spinner stops, and the refresh
                    // direction is left as it was.
                    if (replace) {
                        swipyRefreshLayout.setRefreshing(false);
                    } else {
                        // The loading dialog stays open while the user DAO reports a sync in
                        // progress.
                        if (!UserDAO.getInstance().getSyncing()) {
                            LoadingDialog.getInstance(getContext()).hideLoading();
                        }
                        if (!hasLoaded) {
                            markLoaded();
                        }

                        swipyRefreshLayout.setRefreshing(false);
                        setBothDirections();
                    }
                    // Runs on both paths, so the subclass stores the adapter's events after every
                    // load that produced events.
                    refreshCache();
                } else if (msg.what == cacheMessage) {
                    // Sent before any item on a refresh, so both the stored cache and the shown
                    // list are emptied before the new page arrives.
                    DataUtils.getInstance().clearEventCache(context);
                    adapter.clearEvents();
                } else if (msg.what == emptyMessage) {
                    // On load-more an empty page only ends paging; on a refresh it also closes the
                    // dialog and marks the first load done.
                    if (!replace) {
                        if (!UserDAO.getInstance().getSyncing()) {
                            LoadingDialog.getInstance(getContext()).hideLoading();
                        }
                        markLoaded();
                    }
                    swipyRefreshLayout.setRefreshing(false);
                    // With no events returned, refresh becomes top-only, so the subclasses'
                    // load-more listeners stop requesting pages.
                    setSingleDirection();
                    refreshCache();
                } else if (msg.what == networkErrorMessage) {
                    markLoaded();
                    if (!UserDAO.getInstance().getSyncing()) {
                        LoadingDialog.getInstance(getContext()).hideLoading();
                    }
                    ToastUtil.showShort(context, R.string.error_network);
                } else {
                    markLoaded();
                    if (!UserDAO.getInstance().getSyncing()) {
                        LoadingDialog.getInstance(getContext()).hideLoading();
                    }
                    ToastUtil.showShort(context, R.string.error_unknown);
                }
                return false;
            }
        });
        this.handler = handler;
        loadRunnable = new Runnable() {
            @Override
            public void run() {
                String jsonString = JSON.toJSONString(object);
                if (BasicUtils.judgeNotNull(jsonString)) {
                    List<Event> events = null;
                    // An AVException from importEvents is only printed; events then stays null and
                    // the empty branch is taken.
                    try {
                        events = EventService.getInstance().importEvents(context, jsonString);
                    }catch (AVException e){
                        e.printStackTrace();
                    }
                    if (BasicUtils.judgeNotNull(events)) {
                        //先清空缓存
                        if (!replace) {
                            // Only a refresh (replace false) clears first; load-more appends after
                            // the existing items.
                            Message message = new Message();
                            message.what = cacheMessage;
                            handler.sendMessage(message);
                        }
                        // 全都添加event的item后 再渲染界面
                        for (Event event : events) {
                            Message message = new Message();
                            message.what = itemMessage;
                            message.obj = event;
                            handler.sendMessage(message);
                        }
                        // The message queue keeps order, so finish arrives after every item; for
                        // example, a 10-event refresh sends one clear, 10 item messages, then
                        // finish.
                        Message message = new Message();
                        message.what = finishMessage;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = emptyMessage;
                        handler.sendMessage(message);
                    }
                } else {
                    // A null or empty serialisation sends finish followed by a network error, so
                    // the spinner stops, the cache is refreshed and the network toast shows.
                    Message message = new Message();
                    message.what = finishMessage;
                    handler.sendMessage(message);
                    Message message1 = new Message();
                    message1.what = networkErrorMessage;
                    handler.sendMessage(message1);
                }
            }
        };
        // Each call starts a new thread with its own Handler; the handler and loadRunnable fields
        // keep only the latest pair.
        new Thread(loadRunnable).start();
    }


    //---------------------------------------------------------内部工具------------------------------------------------------
    protected void addBanner() {
        Log.d("cai","addBanner");
        final Context context = getContext();
        final List<BannerData> bannerDatas = BannerService.getInstance().getBanners(context);
        if (!BasicUtils.judgeNotNull(bannerDatas)) {
            return;
        }
        if (!BasicNetworkUtils.checkNetwork(context)) {
            return;
        }
        Resources res = context.getResources();
        ArrayList<String> images = new ArrayList<String>();
        final List<BannerData> bannerDataList = new ArrayList<BannerData>();
        if (BasicUtils.judgeNotNull(bannerDatas)) {
            for (BannerData data : bannerDatas) {
                if (data.getImageUrl() != null && matchesPage(data.getOnPage())) {
                    images.add(data.getImageUrl());
                    bannerDataList.add(data);
                }
            }
        }

        if (images.size() == 0) {
            return;
        }
        ConvenientBanner convenientBanner = new ConvenientBanner<String>(getContext(), true);
        OnItemClickListener onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CommonUtils.getInstance().openUrl(context, bannerDataList.get(position).getUrl());
                Log.d("cai", "点击了" + bannerDataList.get(position).getShareTitle());
            }
        };
        // A single image turns looping off and gets no page indicator; two or more get an
        // indicator centred horizontally. Both turn pages every 3000 ms.
        if (images.size() == 1) {
            convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                @Override
                public LocalImageHolderView createHolder() {
                    return new LocalImageHolderView();
                }
            }, images)
                    .startTurning(3000)
                    .setOnItemClickListener(onItemClickListener);
            convenientBanner.setCanLoop(false);
        } else {
            convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                @Override
                public LocalImageHolderView createHolder() {
                    return new LocalImageHolderView();
                }
            }, images)
                    .startTurning(3000)
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)//设置指示器位置
                    .setOnItemClickListener(onItemClickListener);

        }
        convenientBanner.setMinimumHeight(res.getDimensionPixelSize(R.dimen.banner_height));
        // The adapter must already exist; subclasses call this method after creating it.
        adapter.addHeader(convenientBanner);
    }

    /**
     * Until the first load is marked done, it shows the loading dialog if the list has fewer than
     * 3 items and the network is up, and a network toast if the network is down. The Handler
     * branches close the dialog later.
     */
    public void checkListStatus() {
        if (hasLoaded) {
            return;
        }
        Log.d("cai","discover base checkListStatus");
        if (adapter.getItemCount() < 3) {
            if (BasicNetworkUtils.checkNetwork(getContext())) {
                LoadingDialog.getInstance(getContext()).showLoadingRes(R.string.loading);
            } else {
                ToastUtil.showShort(getContext(), R.string.error_network);
            }
        }
    }

    /**
     * Top-only refresh; isBothDirections then returns false, which blocks paging in the
     * subclasses.
     */
    protected void setSingleDirection() {
        bothDirections = false;
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        Log.d("cai","设置为单向刷新");
    }

    protected void setBothDirections() {
        bothDirections = true;
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        Log.d("cai","设置为双向刷新");
    }

    public boolean isBothDirections() {
        return bothDirections;
    }

    public void markLoaded() {
        hasLoaded = true;
    }

    // 由子类实现
    protected boolean matchesPage(String page) {
        throw null;
    }

    // 由子类实现
    protected void refreshCache() {
        throw null;
    }


    /**
     * Replaces the event only when an adapter exists and position is below its item count;
     * otherwise the call does nothing.
     */
    public void updateEvent(int position, Event event) {
        Log.d("cai","discover base");
        if(adapter != null && adapter.getItemCount() > position) {
            adapter.setEventAt(position, event);
        }
    }
}
