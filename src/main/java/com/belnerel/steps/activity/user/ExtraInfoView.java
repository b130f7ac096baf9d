/*
 * Builds the signed-in user's personal panel: it inflates a layout, binds its views, fills in the
 * name, avatar and follow counts, and opens other screens on taps. A vertical drag stretches the
 * header background and pushes the content down, and the layout springs back on release. The
 * constructor runs initViews, loadUserInfo and setListeners in that order, because the last two
 * use fields that initViews binds. Touches on several views all feed handleTouch, which keeps
 * lastRawY, gestureStarted and the saved positions map across events. The static instance lets
 * other code reach the most recently built panel to change its badge, counts or avatar.
 */
package com.belnerel.steps.activity.user;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseView;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.api.ApiClient;
import com.belnerel.steps.custom.util.data.ImageCacheUtils;
import com.belnerel.steps.custom.util.ui.AnimationUtils;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.service.UserService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.CircleImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

public class ExtraInfoView extends BaseView {

    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.iv_face)
    CircleImageView ivFace;
    @InjectView(R.id.v_click_icon1)
    View clickIcon1;
    @InjectView(R.id.v_click_icon2)
    View clickIcon2;
    @InjectView(R.id.v_click_icon3)
    View clickIcon3;
    @InjectView(R.id.v_click_icon4)
    View clickIcon4;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.iv_msg)
    ImageView ivMsg;
    @InjectView(R.id.iv_background)
    ImageView ivBackground;
    @InjectView(R.id.ll_container)
    LinearLayout llContainer;
    @InjectView(R.id.ll_bottom_part)
    LinearLayout llBottomPart;
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;
    @InjectView(R.id.frame_layout)
    FrameLayout frameLayout;
    @InjectView(R.id.badge_view)
    View badgeView;
    @InjectView(R.id.tv_follow_num)
    TextView tvFollowNum;
    @InjectView(R.id.tv_fan_num)
    TextView tvFanNum;
    @InjectView(R.id.ll_status_wrapper_left)
    LinearLayout llStatusWrapperLeft;
    @InjectView(R.id.ll_status_wrapper_right)
    LinearLayout llStatusWrapperRight;
    @InjectView(R.id.ll_status_mail_wrapper)
    LinearLayout llStatusMailWrapper;


    @InjectView(R.id.rl_mail)
    RelativeLayout llMail;
    @InjectView(R.id.ll_support)
    LinearLayout llSupport;
    @InjectView(R.id.ll_fan)
    LinearLayout llFan;
    @InjectView(R.id.ll_follow)
    LinearLayout llFollow;
    @InjectView(R.id.ll_collection)
    LinearLayout llCollection;
    @InjectView(R.id.ll_checklist)
    LinearLayout llCheckList;
    @InjectView(R.id.ll_setting)
    LinearLayout llSetting;

    /**
     * Kept because the settings row passes an Activity rather than a Context to
     * startSettingForResult.
     */
    private Activity activity;
    /**
     * Raw screen Y of the DOWN that began the gesture. MOVE measures from this point, so each
     * offset is the total drag so far, not the step since the previous event.
     */
    private float lastRawY = 0;
    /**
     * True from a DOWN on a watched view until UP. Without it, stray MOVE or UP events would reach
     * handleTouch's switch.
     */
    private boolean gestureStarted = false;
    /**
     * Layout bounds saved on the first DOWN and never refreshed. Every stretch and spring-back is
     * computed from these values.
     */
    private HashMap<String, Integer> positions = null;

    /**
     * Overwritten by each construction. getInstance returns null until the first ExtraInfoView is
     * built.
     */
    private static ExtraInfoView instance;

    public ExtraInfoView(Activity activity){
        super(activity);
        this.activity = activity;
        instance = this;

        initViews();
        loadUserInfo();
        setListeners();
    }

    public static ExtraInfoView getInstance() {
        return instance;
    }

    /**
     * Does nothing when there is no current user. Otherwise it shows the cached profile bitmap,
     * starts loading the remote face if a profile document exists, and fills the counts from the
     * user already read locally.
     */
    private void loadUserInfo() {
        User user = UserService.getCurrentUser(getContext());
        final Context context = getContext();
        if (user != null){
            tvName.setText(user.getUsername());
            Document document = user.getProfile();

            ivFace.setImageBitmap(ImageCacheUtils.getUserProfileBitmap(context.getResources()));
            if (document != null) {
                loadFaceImage(document.getUrl());
            }
            // The counts shown on the next line come from the user read above, not from the result
            // of this refresh.
            ApiClient.getInstance().refreshCurrentUser(context);
            showUserCounts(user);
        }
    }

    /**
     * Each row opens its screen through UIHelper with the context captured here. The follow and
     * fan rows share startRelationShip and differ only in the second argument, 0 or 1.
     */
    private void setListeners() {
        final Context context = getContext();
        llMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startMessageList(context);
            }
        });

        llCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startMyCollection(context);
            }
        });

        llFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startRelationShip(context, 0);
            }
        });

        llFan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startRelationShip(context, 1);
            }
        });

        llSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startSupport(context);
            }
        });

        ivFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startUserProfile(context);
            }
        });


        llCheckList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startMyCheckLists(context);
            }
        });

        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the Activity held in the field, with 1 as the second argument, instead of
                // the plain context that the other rows use.
                UIHelper.getInstance().startSettingForResult(activity, 1);
            }
        });
    }

    /**
     * Inflates with no parent, binds the fields, and hands the tree to BaseView through setView.
     * Everything later in this method relies on the fields being bound.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.fragment_extra_info, null);
        ButterKnife.inject(this, view);

        setView(view);
        Context context = getContext();

        setClickIcons();
        // INVISIBLE rather than GONE, so the back row keeps its space in the layout.
        llBack.setVisibility(View.INVISIBLE);
        IconicFontDrawable logo = new IconicFontDrawable(context, StepIcon.MAIL_ICON);
        logo.setIconColor(Color.WHITE);
        ivMsg.setBackground(logo);

        Bitmap bitmap = ImageCacheUtils.getPersonalBackground(context);
        ivBackground.setImageBitmap(bitmap);

        // A clickable view consumes the DOWN in its default touch handling, so the rest of the
        // gesture keeps coming here. Without this, the background would not receive the MOVE and
        // UP events that drive the stretch.
        ivBackground.setClickable(true);
        ivBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                // Returning false only observes the event, so each view's own scrolling or click
                // handling still runs afterwards.
                return false;
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                return false;
            }
        });

        // These rows also have click listeners. Because the touch listener returns false, a tap
        // still opens their screen while a drag still stretches the header.
        llCollection.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                return false;
            }
        });

        llCheckList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                return false;
            }
        });

        llSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                return false;
            }
        });

        llSupport.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                return false;
            }
        });

        llStatusWrapperLeft.setWeightSum(1);
        llStatusMailWrapper.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void hideBadge() {
        badgeView.setVisibility(View.GONE);
    }

    /**
     * A single drawable, tinted with the theme color read at call time, becomes the background of
     * all four click icons.
     */
    public void setClickIcons() {
        IconicFontDrawable right = new IconicFontDrawable(getContext(), StepIcon.RIGHT);
        right.setIconColor(getContext().getResources().getColor(CommonMethod.getThemeColor()));
        clickIcon1.setBackground(right);
        clickIcon2.setBackground(right);
        clickIcon3.setBackground(right);
        clickIcon4.setBackground(right);
    }

    public void showBadge() {
        badgeView.setVisibility(View.VISIBLE);
    }


    /**
     * A null user leaves the current numbers unchanged.
     */
    public void showUserCounts(User user) {
        if (user == null) {
            return;
        }
        tvFollowNum.setText(String.valueOf(user.getFollowees()));
        tvFanNum.setText(String.valueOf(user.getFollowers()));
    }

    /**
     * Returns without loading when ivFace is unbound or BasicUtils rejects the url. On success,
     * the listener replaces ivBackground with a blurred version of the loaded avatar, overriding
     * the personal background set in initViews.
     */
    public void loadFaceImage(String imageUrl) {
        if (ivFace == null || !BasicUtils.judgeNotNull(imageUrl)){
            return;
        }

        // Clears the background so only the loaded image shows in the circle.
        ivFace.setBackground(null);
        final Context context = getContext();

        /*
            when face loaded, set the background image from this face image
         */
        ImageUtils.loadImageWithListener(imageUrl, ivFace, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // set background image
                UserService.setBlurredAvatar(context, ExtraInfoView.this.ivBackground, loadedImage);
            }
        });

    }

    /**
     * Turns drag events into manual layout() calls on four views, using the bounds saved on the
     * first DOWN. DOWN records the start point, MOVE applies the offset, and UP animates the
     * offset back to zero.
     */
    private void handleTouch(MotionEvent event) {
        // A drag whose DOWN went to an unwatched view has no start point of its own: nothing to stretch.
        if ((positions == null || !gestureStarted) && event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN: {
                lastRawY = event.getRawY();
                gestureStarted = true;
                // Saved only once, so later gestures measure from the layout as it was at the
                // first touch.
                if (positions == null){
                    positions = new HashMap<String, Integer>();
                    positions.put("frameLayoutTop", frameLayout.getTop());
                    positions.put("frameLayoutBottom", frameLayout.getBottom());
                    positions.put("llBottomPartTop", llBottomPart.getTop());
                    positions.put("llBottomPartBottom", llBottomPart.getBottom());
                    positions.put("llContainerTop", llContainer.getTop());
                    positions.put("llContainerBottom", llContainer.getBottom());
                    positions.put("ivBackgroundTop", ivBackground.getTop());
                    positions.put("ivBackgroundBottom", ivBackground.getBottom());
                }
                break;

            }
            case MotionEvent.ACTION_MOVE:{
                float currentY = event.getRawY();
                // Positive when dragging down. The raw difference then passes through
                // calculateSpeed with 16 before it is applied.
                float offsetY = currentY - lastRawY;
                offsetY = AnimationUtils.getInstance().calculateSpeed(offsetY, 16);
                Log.d("dev", "offsetY" + offsetY);
                // frameLayout and ivBackground keep their top and move only their bottom, so they
                // stretch, while llContainer and llBottomPart shift both edges and so move. For
                // example, an offset of 40 makes the background 40 taller and moves the container
                // 40 down. A negative offset shrinks or raises them by the same amount.
                frameLayout.layout(0, positions.get("frameLayoutTop"), frameLayout.getRight(), positions.get("frameLayoutBottom") + (int)offsetY);
                llContainer.layout(0, positions.get("llContainerTop") + (int)offsetY, llContainer.getRight(), positions.get("llContainerBottom") + (int)offsetY);
                llBottomPart.layout(0, positions.get("llBottomPartTop") + (int)offsetY, llBottomPart.getRight(), positions.get("llBottomPartBottom") + (int)offsetY);
                ivBackground.layout(0, positions.get("ivBackgroundTop"), ivBackground.getRight(), positions.get("ivBackgroundBottom") + (int)offsetY);
                break;

            }
            case MotionEvent.ACTION_UP:{
                gestureStarted = false;
                // Starts from how far the background bottom now sits past its saved bottom and
                // runs to 0 over 300 ms. For example, a bottom of 640 against a saved 600 animates
                // from 40 down to 0. Each frame reapplies the same four layouts as MOVE, using
                // that value as the offset.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(ivBackground.getBottom() - positions.get("ivBackgroundBottom"), 0 );
                valueAnimator.setDuration(300);

                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        ivBackground.layout(0, positions.get("ivBackgroundTop"), ivBackground.getRight(), positions.get("ivBackgroundBottom") + value);
                        llContainer.layout(0, positions.get("llContainerTop") + value, llContainer.getRight(), positions.get("llContainerBottom")+ value);
                        llBottomPart.layout(0, positions.get("llBottomPartTop")+ value, llBottomPart.getRight(), positions.get("llBottomPartBottom")+ value);
                        frameLayout.layout(0, positions.get("frameLayoutTop"), frameLayout.getRight(), positions.get("frameLayoutBottom")+ value);
                    }
                });
                valueAnimator.start();
            }
        }
    }

}
