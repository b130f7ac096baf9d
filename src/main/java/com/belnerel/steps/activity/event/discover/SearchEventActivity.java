/*
 * Searches events by keyword through the "searchEvents" cloud function and shows the results in a
 * paged list with pull and load-more support. onCreate inflates the layout, binds the views,
 * records the static instance, then runs initViews, initListeners and the search bar animation in
 * that order. Searches start at page 0 from the Enter or Search key or from a "keywords" intent
 * extra. Load-more and a bottom pull ask for the next page using the shared page and keywords
 * fields. Each response goes to ApiClient.showEvents along with the loadMore flag, and updateEvent
 * lets other code replace one listed event in place.
 */
package com.belnerel.steps.activity.event.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.NewEventListViewRecyclerAdapter;
import com.belnerel.steps.activity.general.BaseActivity;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.activity.CustomPullAndLoadRecyclerView;
import com.belnerel.steps.custom.util.api.ApiClient;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.eftimoff.androidplayer.Player;
import com.eftimoff.androidplayer.actions.property.PropertyAction;
import com.faradaj.blurbehind.BlurBehind;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.HashMap;
import java.util.Map;

public class SearchEventActivity extends BaseActivity{
    @InjectView(R.id.iv_icon)
    ImageView ivIcon;
    @InjectView(R.id.tv_cancel)
    TextView tvCancel;
    @InjectView(R.id.list_view)
    CustomPullAndLoadRecyclerView listView;
    @InjectView(R.id.edt_search)
    EditText edtSearch;
    @InjectView(R.id.ll_container)
    LinearLayout llContainer;
    @InjectView(R.id.ll_search_bar)
    LinearLayout llSearchBar;
    @InjectView(R.id.swipyrefreshlayout)
    SwipyRefreshLayout swipyRefreshLayout;

    /**
     * Must run after initViews, because it attaches the item click listener to the adapter that
     * initViews creates; in the other order adapter is still null there.
     */
    private void initListeners() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener fires for both key down and key up, so it searches only on
                // ACTION_DOWN and each press sends one request. Returning false leaves the key
                // event to the EditText as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // A new keyword search restarts at page 0 and passes loadMore false.
                        page=0;
                        keywords = edtSearch.getText().toString().trim();
                        // If the check rejects the trimmed text, only a toast is shown and no
                        // request is sent.
                        if (BasicUtils.judgeNotNull(keywords)) {
                            LoadingDialog.getInstance(SearchEventActivity.this).showLoadingRes(R.string.msg_searching);
                            searchEvents(page,keywords,false);
                        } else {
                            ToastUtil.showShort(SearchEventActivity.this, R.string.msg_no_search_content);
                        }
                    }
                }
                return false;
            }
        });

        listView.setOnLoadMoreListener(new CustomPullAndLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skips load-more while the refresh indicator is showing, so a bottom pull and
                // load-more do not both advance page for one request.
                if(!swipyRefreshLayout.isRefreshing()) {
                    page++;
                    searchEvents(page,keywords,true);
                }
            }
        });


        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the bottom loads more. A pull from the top leaves page and the
                // list unchanged.
                if(direction == SwipyRefreshLayoutDirection.BOTTOM){
                    page++;
                    searchEvents(page, keywords, true);
                }
            }

        });

        swipyRefreshLayout.setColorSchemeColors(getResources().getColor(CommonMethod.getThemeColor()));

        final Context activity = this;
        adapter.setOnItemClickListener(new NewEventListViewRecyclerAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // Opens the viewer with the event id and its list position, which updateEvent can
                // later use to replace the same row.
                UIHelper.getInstance().startEventViewer(activity,3,adapter.getItem(position).getId(),position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        // When launched with a "keywords" extra, the text is filled in with the cursor at its end,
        // the search runs at once, and the keyboard stays hidden. Without that extra, the keyboard
        // is shown for typing.
        Intent i=getIntent();
        if(i!=null&&i.hasExtra("keywords")){
            keywords=i.getStringExtra("keywords");
            edtSearch.setText(keywords);
            edtSearch.setSelection(keywords.length());
            page=0;
            LoadingDialog.getInstance(SearchEventActivity.this).showLoadingRes(R.string.msg_searching);
            searchEvents(page, keywords, false);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }else{
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
    private void initViews() {
        BlurBehind blurBehind = BlurBehind.getInstance();
        blurBehind.withFilterColor(Color.DKGRAY);
        blurBehind.setBackground(SearchEventActivity.this);

        IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(this, StepIcon.MAGNIFYING_GLASS);
        iconicFontDrawable.setIconColor(getResources().getColor(R.color.STEP_GREY_DARK));
        ivIcon.setBackground(iconicFontDrawable);

        // Created here rather than in initListeners, which attaches its click listener.
        adapter = new NewEventListViewRecyclerAdapter(this, true,true);
        listView.setAdapter(adapter);

        // Tapping the container closes the screen, the same as the cancel text.
        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Set in onCreate and cleared in onDestroy, so loadWindowAnimations returns the live screen,
     * or null when none exists.
     */
    private static SearchEventActivity instance = null;
    public static SearchEventActivity loadWindowAnimations() {
        return instance;
    }
    protected NewEventListViewRecyclerAdapter adapter;
    private void animateSearchBar() {
        PropertyAction.Builder builder = PropertyAction.newPropertyAction(llSearchBar);
        // Slides the bar down from one title height above its place to its resting position over
        // 500 ms.
        builder.fromTranslationY(-getResources().getDimensionPixelSize(R.dimen.title_height));
        builder.duration(500);
        builder.interpolator(new AccelerateDecelerateInterpolator());
        PropertyAction action = builder.build();
        Player player = Player.init();
        player.animate(action);
        player.play();
    }
    @Override
    public void finish() {
        super.finish();
        // Every close path goes through here, both cancel and the container tap, so each one gets
        // the fade-out transition.
        fadeOutTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_event);
        ButterKnife.inject(this);
        instance=this;
        initViews();
        initListeners();
        animateSearchBar();
    }

    @Override
    public void onDestroy() {
        instance =null;
        super.onDestroy();
    }
    private int page=0;
    private String keywords="";


    /**
     * Hides the keyboard, then requests ten events starting at page*10 with an empty sort; page 2,
     * for example, sends skip 20 and limit 10. The page and keywords parameters shadow the fields,
     * so the callback sees the values of this call even if the fields change before it returns.
     */
    public void searchEvents(final int page, final String keywords,final boolean loadMore){
        BasicUiUtils.hiddenKeyboard(SearchEventActivity.this,SearchEventActivity.this);
        Map<String,Object> params= new HashMap<>();
        params.put("skip",page*10);
        params.put("keywords",keywords);
        params.put("sort","");
        params.put("limit",10);
        final Context activity = this;
        AVCloud.callFunctionInBackground("searchEvents", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object result, AVException exception) {
                // A failed call keeps the list and says so, and a failed load-more gives its page
                // back so the next attempt asks for the same page again.
                if (exception != null) {
                    // Steps page back only if no later request has moved it. If a load-more for
                    // page 3 fails while the field is still 3, it becomes 2. If another load-more
                    // has already set it to 4, it stays 4.
                    if (loadMore && SearchEventActivity.this.page == page) {
                        SearchEventActivity.this.page--;
                    }
                    LoadingDialog.getInstance(SearchEventActivity.this).hideLoading();
                    swipyRefreshLayout.setRefreshing(false);
                    ToastUtil.showShort(activity, R.string.error_network);
                    return;
                }
                // On success, the result, the loadMore flag, the adapter and the refresh layout
                // are all handed to ApiClient.showEvents to update the list.
                ApiClient.getInstance().showEvents(activity, result, loadMore, adapter, swipyRefreshLayout);
            }
        });


    }

    public void updateEvent(final int position, Event event){
        Log.d("dev", "search event view");
        // The update is applied only when the adapter exists and position is below its item count;
        // otherwise the event is dropped.
        if(adapter!=null&&adapter.getItemCount()>position)
            adapter.setEventAt(position, event);
    }


}
