/*
 * Hosts a five-page swipeable screen whose bottom tab bar and pager stay in step: tapping a tab
 * moves the pager, and each page change recolors all tabs through one select method per page.
 * onCreate sets the layout and injects views, then builds the pager and listeners, then starts
 * background work such as the currency import, a version fetch and a token check. onStart enables
 * sync and loads banners only when the app version is supported, and onDestroy disables sync.
 * Activity results are handled here: request 1 refreshes theming and is forwarded to the two
 * tracked fragments, and request 0 decodes a single picked photo.
 */
package com.belnerel.steps.activity.event;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.BubuApplication;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.LoadingActivity;
import com.belnerel.steps.activity.event.discover.EventLastestView;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.activity.CustomViewPager;
import com.belnerel.steps.custom.asyncTask.DecodeBitmapTask;
import com.belnerel.steps.custom.asyncTask.ImportCurrencyTask;
import com.belnerel.steps.custom.util.ui.PermissionUtil;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.dataAccess.local.UserDAO;
import com.belnerel.steps.service.BannerService;
import com.belnerel.steps.service.CustomPushService;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.belnerel.steps.thirdParty.qrcode.QRCameraNewActivity;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

import java.util.ArrayList;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class PersonalEventActivity extends BaseFragmentActivity {

    @InjectView(R.id.pager)
    CustomViewPager viewPager;

    @InjectView(R.id.icon_mine)
    ImageView iconMine;
    @InjectView(R.id.icon_discover)
    ImageView iconDiscover;
    @InjectView(R.id.icon_destination)
    ImageView iconDestination;
    @InjectView(R.id.icon_event_list)
    ImageView iconEventList;
    @InjectView(R.id.icon_shop_mall)
    ImageView iconShopMall;
    @InjectView(R.id.tv_tab_mine)
    TextView tvTabMine;
    @InjectView(R.id.tv_tab_event_list)
    TextView tvTabEventList;
    @InjectView(R.id.tv_tab_discover)
    TextView tvTabDiscover;
    @InjectView(R.id.tv_tab_destination)
    TextView tvTabDestination;
    @InjectView(R.id.tv_shop_mall)
    TextView tvShopMall;

    @InjectView(R.id.ll_tab_event_list)
    LinearLayout llTabEventList;
    @InjectView(R.id.ll_tab_mine)
    LinearLayout llTabMine;
    @InjectView(R.id.ll_tab_discover)
    LinearLayout llTabDiscover;
    @InjectView(R.id.ll_tab_destination)
    LinearLayout llTabDestination;
    @InjectView(R.id.ll_shop_mall)
    LinearLayout llTabShopMall;

    @InjectView(R.id.badge_view_tab_mine)
    View badgeMine;

    /**
     * These are set when the adapter's instantiateItem creates or restores pages 4 and 2, so they
     * stay null until then.
     */
    private PersonalEventFragment mineFragment;
    private PersonalEventFragment destinationFragment;

    /**
     * This is assigned in onCreate and holds the most recently created activity. It is null until
     * the first onCreate, and is cleared when that activity is destroyed.
     */
    private static PersonalEventActivity instance;

    /**
     * Static, so every instance shares it; it is refreshed from the theme colour in onCreate and
     * again when request 1 returns.
     */
    private static int commonValue;

    /**
     * Set in initPager; every select method reads colours from it, so none of them may run before
     * initPager.
     */
    private Resources resources;

    /**
     * Starts the task and returns at once; it runs on each onCreate, including recreation.
     */
    private void importCurrency() {
        new ImportCurrencyTask(this).execute();
    }

    /**
     * Links tab bar and pager in both directions. A tab click only calls setCurrentItem, and the
     * page change that follows fires onPageSelected, which applies the highlight. Because clicks
     * never recolor directly, the highlight always follows the pager's real page, swipes included.
     */
    private void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Indices follow the adapter's titles order: 0 event list, 1 discover, 2
                // destination, 3 shop mall, 4 mine. Any other index leaves the tabs unchanged.
                switch (i) {
                    case 0:
                        selectEventListTab();
                        break;
                    case 1:
                        selectDiscoverTab();
                        break;
                    case 2:
                        selectDestinationTab();
                        break;
                    case 3:
                        selectShopMallTab();
                        break;
                    case 4:
                        selectMineTab();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Each index passed to setCurrentItem below must match both the case in onPageSelected and
        // the adapter position for that tab.
        llTabEventList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        llTabDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
        llTabDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
            }
        });
        llTabShopMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(3);
            }
        });
        llTabMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(4);
            }
        });
    }

    /**
     * Serves one PersonalEventFragment per title, and the titles array length fixes the page
     * count, so adding a tab means extending titles, the select methods and the onPageSelected
     * switch together. As an inner class it writes the activity's two tracked fragment fields.
     */
    public class PersonalEventPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"我的行程", "发现精彩", "目的地", "商城", "我"};

        public PersonalEventPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must lie within 0 to 4; any other value throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
         * position. After the activity is recreated, restored fragments skip this call, so the
         * two fields are set in instantiateItem instead.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
            case 2:
                destinationFragment = PersonalEventFragment.newInstance(position);
                return destinationFragment;
            case 4:
                mineFragment = PersonalEventFragment.newInstance(position);
                return mineFragment;
            default:
                // Pages 0, 1 and 3 are created the same way but this activity keeps no reference
                // to them.
                return  PersonalEventFragment.newInstance(position);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Whichever path super takes, reusing an attached fragment or calling getItem, the
            // returned object is the live fragment, so recording it here keeps the two fields
            // current in both cases.
            Object item = super.instantiateItem(container, position);
            if (position == 2) {
                destinationFragment = (PersonalEventFragment) item;
            } else if (position == 4) {
                mineFragment = (PersonalEventFragment) item;
            }
            return item;
        }
    }

    /**
     * resources must be set before selectEventListTab reads colours. The initial highlight is
     * applied directly because the page change listener is only added later, in bindListeners.
     */
    private void initPager() {
        resources = getResources();
        PersonalEventPagerAdapter pagerAdapter = new PersonalEventPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With a count of 5 the limit is 4, so all five pages stay alive once created and the two
        // tracked fragments are not destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);

        selectEventListTab();
    }

    /**
     * Each select method sets all five tabs: the chosen one to tab_green with its select drawable,
     * the other four to tab_grey with their plain drawables. The result therefore does not depend
     * on which tab was highlighted before.
     */
    private void selectDestinationTab() {
        tvTabMine.setTextColor(resources.getColor(R.color.tab_grey));
        iconMine.setBackgroundResource(R.drawable.svg_tab_user);
        tvTabDiscover.setTextColor(resources.getColor(R.color.tab_grey));
        iconDiscover.setBackgroundResource(R.drawable.svg_tab_discover);
        tvTabDestination.setTextColor(resources.getColor(R.color.tab_green));
        iconDestination.setBackgroundResource(R.drawable.svg_tab_destinational_select);
        tvShopMall.setTextColor(resources.getColor(R.color.tab_grey));
        iconShopMall.setBackgroundResource(R.drawable.svg_tab_shop_mall);
        tvTabEventList.setTextColor(resources.getColor(R.color.tab_grey));
        iconEventList.setBackgroundResource(R.drawable.svg_tab_my_schedule);
    }

    private void selectDiscoverTab() {
        tvTabMine.setTextColor(resources.getColor(R.color.tab_grey));
        iconMine.setBackgroundResource(R.drawable.svg_tab_user);
        tvTabDiscover.setTextColor(resources.getColor(R.color.tab_green));
        iconDiscover.setBackgroundResource(R.drawable.svg_tab_discover_select);
        tvTabDestination.setTextColor(resources.getColor(R.color.tab_grey));
        iconDestination.setBackgroundResource(R.drawable.svg_tab_destinational);
        tvShopMall.setTextColor(resources.getColor(R.color.tab_grey));
        iconShopMall.setBackgroundResource(R.drawable.svg_tab_shop_mall);
        tvTabEventList.setTextColor(resources.getColor(R.color.tab_grey));
        iconEventList.setBackgroundResource(R.drawable.svg_tab_my_schedule);

        // Discover also asks the EventLastestView singleton, when one exists, to check its list
        // status each time this tab is selected.
        if (EventLastestView.getInstance() != null) {
            EventLastestView.getInstance().checkListStatus();
        }
    }

    private void selectEventListTab() {
        tvTabMine.setTextColor(resources.getColor(R.color.tab_grey));
        iconMine.setBackgroundResource(R.drawable.svg_tab_user);
        tvTabDiscover.setTextColor(resources.getColor(R.color.tab_grey));
        iconDiscover.setBackgroundResource(R.drawable.svg_tab_discover);
        tvTabDestination.setTextColor(resources.getColor(R.color.tab_grey));
        iconDestination.setBackgroundResource(R.drawable.svg_tab_destinational);
        tvShopMall.setTextColor(resources.getColor(R.color.tab_grey));
        iconShopMall.setBackgroundResource(R.drawable.svg_tab_shop_mall);
        tvTabEventList.setTextColor(resources.getColor(R.color.tab_green));
        iconEventList.setBackgroundResource(R.drawable.svg_tab_my_schedule_select);
    }

    private void selectShopMallTab() {
        tvTabMine.setTextColor(resources.getColor(R.color.tab_grey));
        iconMine.setBackgroundResource(R.drawable.svg_tab_user);
        tvTabDiscover.setTextColor(resources.getColor(R.color.tab_grey));
        iconDiscover.setBackgroundResource(R.drawable.svg_tab_discover);
        tvTabDestination.setTextColor(resources.getColor(R.color.tab_grey));
        iconDestination.setBackgroundResource(R.drawable.svg_tab_destinational);
        tvShopMall.setTextColor(resources.getColor(R.color.tab_green));
        iconShopMall.setBackgroundResource(R.drawable.svg_tab_shop_mall_select);
        tvTabEventList.setTextColor(resources.getColor(R.color.tab_grey));
        iconEventList.setBackgroundResource(R.drawable.svg_tab_my_schedule);
    }

    private void selectMineTab() {
        tvTabMine.setTextColor(resources.getColor(R.color.tab_green));
        iconMine.setBackgroundResource(R.drawable.svg_tab_user_select);
        tvTabDiscover.setTextColor(resources.getColor(R.color.tab_grey));
        iconDiscover.setBackgroundResource(R.drawable.svg_tab_discover);
        tvTabDestination.setTextColor(resources.getColor(R.color.tab_grey));
        iconDestination.setBackgroundResource(R.drawable.svg_tab_destinational);
        tvShopMall.setTextColor(resources.getColor(R.color.tab_grey));
        iconShopMall.setBackgroundResource(R.drawable.svg_tab_shop_mall);
        tvTabEventList.setTextColor(resources.getColor(R.color.tab_grey));
        iconEventList.setBackgroundResource(R.drawable.svg_tab_my_schedule);
    }

    /**
     * Limits the picker to one photo with a camera option; the result comes back to
     * onActivityResult under request code 0.
     */
    public void openPhotoPicker() {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setPhotoCount(1);
        intent.setShowCamera(true);
        startActivityForResult(intent, 0);
    }

    /**
     * The scanner opens only when the permission check passes. Otherwise
     * onRequestPermissionsResult calls this method again after request 10001 is granted, and the
     * check then runs a second time.
     */
    public void openQrScanner() {
        if (PermissionUtil.checkAndRequestPermissions(this)) {
            AVAnalytics.onEvent(this, "Bar_Button_Actions", "QrCode_Scanner");
            Intent intent = new Intent(this,
                    QRCameraNewActivity.class);
            startActivity(intent);
        }
    }

    /**
     * These two methods let other code toggle the mine-tab badge; hiding uses GONE, so the badge
     * takes no layout space.
     */
    public void showBadge() {
        badgeMine.setVisibility(View.VISIBLE);
    }

    public void hideBadge() {
        badgeMine.setVisibility(View.GONE);
    }

    /**
     * Treats the text after the last share-path marker as a cloud id and opens that event. For
     * example, an input of the marker followed by abc123 yields abc123. If the marker is absent,
     * split returns the whole input as one part, and that whole input becomes the id. Input
     * rejected by judgeNotNull shows an error toast instead.
     */
    public void handleShareLink(String input) {
        String result = "";
        if (BasicUtils.judgeNotNull(input)) {
            String[] datas = input.split("www.travel-share.example/share/");
            // split drops trailing empty strings, so an input that is exactly the marker gives
            // length 0 and falls through to the toast. An input of some prefix followed by the
            // marker gives just the prefix, which is then used as the id.
            if (datas.length != 0) {
                result = datas[datas.length - 1];
                UIHelper.getInstance().startEventViewerByCloudId(this, result);
                // Returning here keeps the error toast below for the failure paths only.
                return;
            }
        }
        ToastUtil.showShort(this, R.string.error_open_temp_event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 reapplies the status bar tint and theme colour and selects the mine tab before
        // forwarding the result to the tracked fragments.
        if (1 == requestCode) {
            CommonMethod.setStatusBarTint(this);
            commonValue = CommonMethod.getThemeColor();
            // This only recolors the tab bar; it does not move the pager.
            selectMineTab();

            // The fragments may not have been instantiated yet, so both are checked.
            if (mineFragment != null) {
                mineFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (destinationFragment != null) {
                destinationFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Request 0 is the photo picker started by openPhotoPicker. Other request codes, apart
        // from 1 above, fall through with no effect.
        if (resultCode == RESULT_OK && requestCode == 0) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // A list with any count other than one is ignored, and no loading dialog is shown.
            if (selectedPhotos.size() == 1) {
                LoadingDialog.getInstance(this).showDefaultLoading();
                String path = selectedPhotos.get(0);
                Log.d("PhotoPick", "path" + path);
                // The task decodes the file off the main thread; the bitmap is null if the file
                // cannot be decoded.
                DecodeBitmapTask decodeBitmapTask = new DecodeBitmapTask (this, path);
                decodeBitmapTask.execute();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The loading screen is told to finish before the default back handling runs for this
        // activity.
        LoadingActivity.finishLoadingScreen();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the views exist; the theme colour is read again when request 1 returns.
        commonValue = CommonMethod.getThemeColor();
        setContentView(R.layout.activity_personal_event);
        // Must come after setContentView and before initPager and bindListeners, which use the
        // injected views.
        ButterKnife.inject(this);
        // Overwrites any earlier instance; onDestroy clears it only if it still points to this
        // activity.
        instance = this;
        initPager();
        bindListeners();
        importCurrency();
        PermissionUtil.checkAndRequestStoragePermissions(this);
        EventService.getInstance().fetchMinimumVersionCode();
        UserService.checkTokenValidity(this);
    }

    @Override
    public void onDestroy() {
        ((BubuApplication) getApplicationContext()).disableSync();
        // The identity check stops an older activity, destroyed after a newer one was created,
        // from clearing the newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked; on a grant the scanner is retried through
        // openQrScanner, which checks permissions again.
        if (requestCode == 10001) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openQrScanner();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. When the version is unsupported, sync, banners and push
        // registration are all skipped and only a toast is shown.
        if (EventService.getInstance().isAppVersionSupported(this)) {
            // The loading dialog appears only when a sync is already in progress.
            if (UserDAO.getInstance().getSyncing()) {
                LoadingDialog.getInstance(this).showLoadingRes(R.string.msg_loading_event);
            }
            ((BubuApplication) getApplicationContext()).enableSync();
            BannerService.getInstance().loadBanners(this);
            CustomPushService.getInstance().registerPush(this);
        } else {
            ToastUtil.showShort(this, R.string.error_minversion_sync);
        }
    }

    /**
     * Returns the static instance set in onCreate, or null before the first creation and after
     * that activity is destroyed.
     */
    public static PersonalEventActivity loadWindowAnimations() {
        return instance;
    }
}
