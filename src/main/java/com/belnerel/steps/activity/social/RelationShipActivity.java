/*
 * Shows two paged lists for one user, the people they follow and the people following them,
 * switched by a tab fragment. onCreate takes the user from the "friend_cloud_id" extra or falls
 * back to the signed-in user, and finishes if neither gives an id. It then calls setupAdapters,
 * setupTabListeners (which also loads page 0 of both lists) and setupRefreshListeners, and opens
 * the tab chosen by "to_page". Each list keeps its own page counter: refresh resets it to 0, and
 * load-more increments it before loading. Row follow buttons act only when canOperate is set,
 * which happens only for the signed-in user's own lists.
 */
package com.belnerel.steps.activity.social;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.activity.general.SwipyListView;
import com.belnerel.steps.activity.general.TabTitleFragment;
import com.belnerel.steps.custom.util.api.ApiClient;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.transientObject.Friend;
import com.belnerel.steps.service.RelationService;
import com.belnerel.steps.service.UserService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

public class RelationShipActivity extends BaseSwipeBackFragmentActivity {
  @InjectView(R.id.lv_follow) SwipyListView lvFollow;
  @InjectView(R.id.lv_fan) SwipyListView lvFan;
  @InjectView(R.id.ll_follow) LinearLayout llFollow;
  @InjectView(R.id.ll_fan) LinearLayout llFan;
  private TabTitleFragment tabFragment;
  private RelationShipAdapter followAdapter;
  private RelationShipAdapter fanAdapter;
  private int followPage = 0;
  private int fanPage = 0;
  private String friendCloudId = null;
  /**
   * True only when the id came from the current user, which enables the follow buttons in both
   * lists.
   */
  private boolean canOperate = false;
  /**
   * Set in onCreate and cleared in onDestroy or finishActivity.
   */
  private static RelationShipActivity instance = null;
  
  //Private
  
  private void setupAdapters() {
    // The layout must contain fragment_tab_title, because the calls below use it without a null
    // check.
    tabFragment = (TabTitleFragment)getFragmentManager().findFragmentById(R.id.fragment_tab_title);
    tabFragment.setLeftTabText(getString(R.string.follow));
    tabFragment.setRightTabText(getString(R.string.fan));
    tabFragment.setCompleteIcon(StepIcon.MAGNIFYING_GLASS);
    
    lvFollow.setEmptyView(R.layout.bubu_view_empty_normal);
    followAdapter = new RelationShipAdapter(this, R.layout.item_relation_list);
    lvFollow.setAdapter(followAdapter);
  
    lvFan.setEmptyView(R.layout.bubu_view_empty_normal);
    fanAdapter = new RelationShipAdapter(this, R.layout.item_relation_list);
    lvFan.setAdapter(fanAdapter);
  
    // Both lists get 1-pixel dividers in the message list background color.
    lvFollow.getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.message_list_background)));
    lvFollow.getListView().setDividerHeight(1);
    
    lvFan.getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.message_list_background)));
    lvFan.getListView().setDividerHeight(1);
  }

  private void onCompleteClick() {
    UIHelper.getInstance().startSearchUser(this);
    // The fade transition runs after the search screen is started.
    fadeInTransition();
  }
  
  private void showFanTab() {
    llFollow.setVisibility(View.GONE);
    llFan.setVisibility(View.VISIBLE);
  }
  
  private void showFollowTab() {
    llFan.setVisibility(View.GONE);
    llFollow.setVisibility(View.VISIBLE);
  }
  
  //Override
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_relation);
    ButterKnife.inject(this);
  
    instance = this;
    
    Intent intent = getIntent();
    // With no intent or no "to_page" extra, the follow tab is opened.
    int toPage = 0;
    if(intent != null) {
      toPage = getIntent().getIntExtra("to_page", 0);
      friendCloudId = getIntent().getStringExtra("friend_cloud_id");
    }
  
    //Without a given friend, show the relations of the current user
    if(friendCloudId == null) {
      BaseEntity user = UserService.getCurrentUser(this);
      // canOperate stays false if there is no current user, and the id check below then ends the
      // activity.
      if(user != null) {
        friendCloudId = user.getCloudId();
        canOperate = true;
      }
    }
    
    // Reached, for example, when there is no extra and no signed-in user; nothing is set up after
    // this.
    if(!BasicUtils.judgeNotNull(friendCloudId)) {
      ToastUtil.showShort(this, R.string.error_friend_list);
      finish();
      return;
    }
    
    setupAdapters();
    
    setupTabListeners();
    
    setupRefreshListeners();
    
    // 0 opens the left (follow) tab; any other value opens the right (fan) tab.
    if(toPage == 0) {
      tabFragment.clickLeftTab();
    } else {
      tabFragment.clickRightTab();
    }
  }
  
  @Override
  public void onDestroy() {
    instance = null;
    super.onDestroy();
  }
  
  //Public
  public static void finishActivity() {
    // Clearing instance here makes a second call a no-op until another RelationShipActivity is
    // created.
    if(instance != null) {
      instance.finish();
      instance = null;
    }
  }
  
  //Private
  private void setupRefreshListeners() {
    // Set a listener to be invoked when the list should be refreshed.
    this.lvFollow.setOnRefreshListener(new SwipyListView.RefreshListener() {
      @Override
      public void onRefresh() {
        // Refresh restarts at page 0 with false. For example, after two load-mores followPage is
        // 2, and a refresh sets it back to 0.
        followPage = 0;
        ApiClient.getInstance().loadFollowees(followPage, false, friendCloudId, lvFollow);
      }});
    this.lvFollow.setOnLoadMoreListener(new SwipyListView.LoadMoreListener() {
      @Override
      public void onLoadMore() {
        // The counter is raised before the request, so the first load-more asks for page 1 after
        // the initial page 0.
        ++followPage;
        ApiClient.getInstance().loadFollowees(followPage, true, friendCloudId, lvFollow);
      }});
    
    final BaseFragmentActivity relationActivity = this;
    followAdapter.setOnStateButtonClickListener(new RelationShipAdapter.OnStateButtonClickListener() {
      @Override
      public void onStateButtonClick(int position, Friend item) {
        // Both a non-fast click and canOperate are needed, so on another user's lists these
        // buttons do nothing.
        if(CommonUtils.isNotFastClick() && canOperate) {
          RelationService.getInstance().toggleFollowInList(relationActivity, item, position, followAdapter);
        }
      }
    });
  
    lvFan.setOnRefreshListener(new SwipyListView.RefreshListener() {
      @Override
      public void onRefresh() {
        fanPage = 0;
        ApiClient.getInstance().loadFollowers(fanPage, false, friendCloudId, lvFan);
      }});
    lvFan.setOnLoadMoreListener(new SwipyListView.LoadMoreListener() {
      @Override
      public void onLoadMore() {
        ++fanPage;
        ApiClient.getInstance().loadFollowers(fanPage, true, friendCloudId, lvFan);
      }});
  
    fanAdapter.setOnStateButtonClickListener(new RelationShipAdapter.OnStateButtonClickListener() {
      @Override
      public void onStateButtonClick(int position, Friend item) {
        if(CommonUtils.isNotFastClick() && canOperate) {
          RelationService.getInstance().toggleFollowInList(relationActivity, item, position, fanAdapter);
        }
      }
    });
  }
  
  private void setupTabListeners() {
    tabFragment.setTabClickListener(new TabTitleFragment.OnTabClickListener() {
      @Override
      public void onTabClick(int pageNum) {
        // Page 1 shows follows and page 2 shows fans; any other number is ignored.
        if(pageNum == 1) {
          showFollowTab();
        } else if(pageNum == 2) {
          showFanTab();
        }
      }
    });
    tabFragment.setCompleteButtonClickListener(new TabTitleFragment.OnCompleteButtonClickListener() {
      @Override
      public void onComplete() {
        onCompleteClick();
      }
    });
  
    final BaseFragmentActivity relationActivity = this;
    lvFollow.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are cast to Friend before being handed to onFriendSelected.
        UIHelper.getInstance().onFriendSelected(relationActivity, (Friend) followAdapter.getItem(position));
      }
    });
  
    lvFan.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIHelper.getInstance().onFriendSelected(relationActivity, (Friend) fanAdapter.getItem(position));
      }
    });
    
    // Both lists load page 0 whichever tab is shown, and the page counters stay 0, so the next
    // load-more asks for page 1.
    ApiClient.getInstance().loadFollowees(0, false, friendCloudId, lvFollow);
    ApiClient.getInstance().loadFollowers(0, false, friendCloudId, lvFan);
  }
}
