/*
 * Shows one friend's profile (avatar, blurred background, name, fan and follow counts, follow
 * state) above a list of that friend's events, and lets the user follow, open a chat, open the
 * follow or fan lists, or open an event. onCreate reads a Friend from the "friend" intent extra,
 * then calls setupViews, loadFriendData and bindClickListeners in that order. The order matters
 * because setupViews creates eventAdapter and both later methods use it. A static instance points
 * at the live activity from onCreate until onDestroy. The public update methods merge fresh data
 * into the shown friend only when its cloud id matches.
 */
package com.belnerel.steps.activity.social;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.event.NewEventListViewRecyclerAdapter;
import com.belnerel.steps.activity.general.BaseSwipeBackActivity;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.activity.CustomPullAndLoadRecyclerView;
import com.belnerel.steps.custom.util.api.ApiClient;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.data.ImageCacheUtils;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.transientObject.Friend;
import com.belnerel.steps.service.RelationService;
import com.belnerel.steps.service.UserService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.CircleImageView;
import com.marshalchen.common.ui.ToastUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

public class FriendInfoActivity extends BaseSwipeBackActivity {
  @InjectView(R.id.tv_follow) TextView tvFollowStatus;
  @InjectView(R.id.ll_follow_status) LinearLayout llFollowStatus;
  @InjectView(R.id.iv_back) ImageView ivBack;
  @InjectView(R.id.ll_back) LinearLayout llBack;
  @InjectView(R.id.iv_face) CircleImageView ivFace;
  @InjectView(R.id.tv_name) TextView tvName;
  @InjectView(R.id.ll_fan) LinearLayout llFan;
  @InjectView(R.id.ll_follow) LinearLayout llFollow;
  @InjectView(R.id.tv_follow_num) TextView tvFollowNum;
  @InjectView(R.id.tv_fan_num) TextView tvFanNum;
  @InjectView(R.id.iv_background) ImageView ivBackground;
  @InjectView(R.id.rl_mail) RelativeLayout llMail;
  @InjectView(R.id.iv_msg) ImageView ivMsg;
  @InjectView(R.id.iv_follow) ImageView ivFollowStatus;
  @InjectView(R.id.tv_msg) TextView tvMail;
  @InjectView(R.id.list_view) CustomPullAndLoadRecyclerView listView;
  @InjectView(R.id.ll_status_wrapper_left) LinearLayout llStatusWrapperLeft;
  @InjectView(R.id.ll_status_wrapper_right) LinearLayout llStatusWrapperRight;
  @InjectView(R.id.ll_title_line) LinearLayout llTitleLine;
  @InjectView(R.id.ll_container) LinearLayout llContainer;
  @InjectView(R.id.frame_up) FrameLayout frameUp;
  @InjectView(R.id.iv_up) ImageView ivUp;
  
  /**
   * The friend being shown, read once in onCreate from the intent and later changed in place by
   * updateCounts and updateFollowState.
   */
  private Friend friend = null;
  private float offsetX = 0;
  private float offsetY = 0;
  private float scrollDistance = 0;
  /**
   * The live activity, set in onCreate and cleared in onDestroy, so it is null before creation and
   * after destruction.
   */
  private static FriendInfoActivity instance = null;
  private NewEventListViewRecyclerAdapter eventAdapter;
  private HashMap<String, Integer> cloudIdIndex = null;
  
  /**
   * Returns the static instance, which may be null if no FriendInfoActivity is currently between
   * onCreate and onDestroy.
   */
  public static FriendInfoActivity loadWindowAnimations() {
    return instance;
  }
  
  //Private
  private void bindClickListeners() {
    // Captured so the anonymous listeners below can pass the activity, not the listener object, as
    // the Context.
    final FriendInfoActivity activity = this;
    
    llBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    
    llFollow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The third argument is 0 from the follow block here and 1 from the fan block below; the
        // friend's cloud id selects whose lists are opened.
        UIHelper.getInstance().startRelationShipWithFriend(activity, friend.getCloudId(), 0);
      }
    });
    
    llFan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UIHelper.getInstance().startRelationShipWithFriend(activity, friend.getCloudId(), 1);
      }
    });
    
    llFollowStatus.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This handler does not change the label itself; in this class the label only changes in
        // setupViews and updateFollowState.
        RelationService.getInstance().toggleFollow(activity, friend);
      }
    });
    
    llMail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UIHelper.getInstance().startChat(activity, friend);
      }
    });
    
    frameUp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //Too few events to show more of them
        if(eventAdapter.getItemCount() < 3) {
          // For example, an adapter holding 2 events shows this toast and stops, while 3 or more
          // opens the full published event list.
          ToastUtil.showShort(activity, R.string.error_not_more_event);
          return;
        }
        
        UIHelper.getInstance().startPublishedEventList(activity, friend);
      }
    });
  
    eventAdapter.setOnItemClickListener(new NewEventListViewRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Returns early when CommonUtils.isNotFastClick reports false, so a burst of taps does not
        // open several viewers.
        if(!CommonUtils.isNotFastClick()) return;
      
        BaseEntity event = eventAdapter.getItem(position);
        // getItem may give null for the position, in which case the tap is ignored.
        if(event != null) {
          EventDetailActivity.loadWindowAnimations();
          UIHelper.getInstance().startEventViewerByCloudId(activity, event.getCloudId());
        }
      }
    
      @Override
      public void onItemLongClick(View view, int position) {
      
      }
    });
  }
  
  private void loadFriendData() {
    // The avatar diameter in pixels, taken from a dimension resource so it scales with screen
    // density.
    int diameter = getResources().getDimensionPixelSize(R.dimen.profile_size_in_detail);
    
    // The check uses the URL with the size appended, but the load below passes the plain profile
    // URL.
    if(BasicUtils.judgeNotNull(ImageUtils.appendImageSize(friend.getProfileUrl(), diameter, diameter))) {
      final FriendInfoActivity activity = this;
      ImageUtils.loadImageWithListener(friend.getProfileUrl(), ivFace, new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
          // The blurred background is built from the loaded avatar bitmap, so it only changes once
          // the avatar load completes.
          UserService.setBlurredAvatar(activity, ivBackground, loadedImage);
        }
      });
    }
    
    tvFanNum.setText(String.valueOf(friend.getFansNum()));
    tvFollowNum.setText(String.valueOf(friend.getFollowNum()));
    tvName.setText(friend.getName());
  
    // Requests page 0 of the friend's events straight into eventAdapter, which must already exist
    // from setupViews.
    ApiClient.getInstance().loadUserEvents(this, 0, friend.getCloudId(), eventAdapter,
      false);
    
    // Both counts being 0 is treated as "not loaded yet", so a friend who really has no fans and
    // follows also triggers this fetch.
    if(friend.getFansNum() == 0 && friend.getFollowNum() == 0) {
      RelationService.getInstance().loadFriendInfo(friend);
    }
  
    // Likewise, when neither follow flag is set, the follow status is fetched again rather than
    // trusted.
    if(!friend.isFans() && !friend.isFollowed()) {
      RelationService.getInstance().loadFollowStatus(friend);
    }
  }
  
  private void setupViews() {
    // The initial label comes from the serialized flag; updateFollowState replaces it later if the
    // flag changes.
    if(friend.isFollowed()) {
      showHasFollowed();
    } else {
      showAddFollow();
    }
    
    //Set UP arrow
    IconicFontDrawable upDrawable = new IconicFontDrawable(this, StepIcon.UP_ARROW);
    upDrawable.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
    ivUp.setBackground(upDrawable);
    
    //Set mail icon and mail text
    IconicFontDrawable mailIcon = new IconicFontDrawable(this, StepIcon.MAIL_ICON);
    // An icon color of -1 is the ARGB int 0xFFFFFFFF, opaque white; the same value is used for the
    // back and follow icons.
    mailIcon.setIconColor(-1);
    ivMsg.setBackground(mailIcon);
  
    IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(this,
      StepIcon.LEFT);
    iconicFontDrawable.setIconColor(-1);
    ivBack.setBackground(iconicFontDrawable);
  
    tvMail.setText(getResources().getString(R.string.private_message));
    // Placeholder avatar and background shown until loadFriendData's image load replaces them.
    ivFace.setImageBitmap(ImageCacheUtils.getUserProfileBitmap(getResources()));
    ivBackground.setImageBitmap(ImageCacheUtils.getPersonalBackground(this));
  
    // Created here so that loadFriendData and bindClickListeners, which run after this method,
    // find a non-null adapter.
    eventAdapter = new NewEventListViewRecyclerAdapter(this, false, false);
    listView.setEmptyView(this, R.layout.bubu_view_empty_friend_event);
    View emptyView = listView.getEmptyView();
    // getEmptyView can be null, and the layout may lack iv_icon, so the icon is only set when both
    // exist.
    if(emptyView != null) {
      ImageView ivIcon = (ImageView)emptyView.findViewById(R.id.iv_icon);
      if(ivIcon != null) {
        IconicFontDrawable emptyIcon = new IconicFontDrawable(this, StepIcon.EVENT_EMPTY_BOX);
        emptyIcon.setIconColor(getResources().getColor(R.color.empty_view_color));
        ivIcon.setBackground(emptyIcon);
      }
    }
  
    listView.setAdapter(eventAdapter);
  
    llFollowStatus.setVisibility(View.VISIBLE);
  
    // 10 dp converted to pixels for this screen; for example, a density of 2.0 gives 20 px, placed
    // between the two status wrappers.
    int padding = BasicUiUtils.dip2px(this, 10);
    llStatusWrapperLeft.setPadding(0, 0, padding, 0);
    llStatusWrapperRight.setPadding(padding, 0, 0, 0);
  }
  
  /**
   * Used by setupViews for the initial state and by updateFollowState on each change.
   */
  private void showHasFollowed() {
    tvFollowStatus.setText(R.string.has_follow);
    IconicFontDrawable hasFollow = new IconicFontDrawable(this, StepIcon.HAS_FOLLOW);
    hasFollow.setIconColor(-1);
    ivFollowStatus.setBackground(hasFollow);
  }
  
  private void showAddFollow() {
    tvFollowStatus.setText(R.string.add_follow);
    IconicFontDrawable addFollow = new IconicFontDrawable(this, StepIcon.ADD_FOLLOW);
    addFollow.setIconColor(-1);
    ivFollowStatus.setBackground(addFollow);
  }
  
  //Override
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_friend_info);
    ButterKnife.inject(this);
  
    // Set after injection, so anyone reading the instance sees bound views.
    instance = this;
    
    if(getIntent() != null) {
      friend = (Friend)getIntent().getSerializableExtra(
        "friend");
      // An intent without a "friend" extra shows an error and finishes; the return stops the setup
      // calls from running with a null friend.
      if(friend == null) {
        ToastUtil.showShort(this, R.string.error_friend);
        finish();
        return;
      }
    }
    
    setupViews();
  
    loadFriendData();
    
    bindClickListeners();
  }
  
  @Override
  public void onDestroy() {
    // Cleared before super.onDestroy so the static field never outlives this activity.
    instance = null;
    
    super.onDestroy();
  }
  
  //Public
  public void updateCounts(Friend friend) {
    // Data for any other friend is ignored. Only the two counts are copied, and both text views
    // are refreshed from the stored friend.
    if(friend != null && this.friend.getCloudId().equals(friend.getCloudId())) {
      this.friend.setFansNum(friend.getFansNum());
      this.friend.setFollowNum(friend.getFollowNum());
    
      tvFanNum.setText(String.valueOf(this.friend.getFansNum()));
      tvFollowNum.setText(String.valueOf(this.friend.getFollowNum()));
    }
  }
  
  public void updateFollowState(Friend friend) {
    if(friend != null && this.friend.getCloudId().equals(friend.getCloudId())) {
      // Copies the incoming followed flag into the stored friend and redraws the label to match.
      if(friend.isFollowed()) {
        this.friend.setIsFollowed(true);
        showHasFollowed();
      } else {
        this.friend.setIsFollowed(false);
        showAddFollow();
      }
    }
  }
  
  public void updateEvent(int position, Event event) {
    if(event != null) {
      BaseEntity eventUser = event.getUser();
      // The event is applied only when its user is this friend and the position already exists.
      // For example, with 5 items, position 5 is ignored and position 4 is replaced.
      if(eventUser != null && eventUser.getCloudId().equals(friend.getCloudId())) {
        if(eventAdapter != null && eventAdapter.getItemCount() > position) {
          eventAdapter.setEventAt(position, event);
        }
      }
    }
  }
}
