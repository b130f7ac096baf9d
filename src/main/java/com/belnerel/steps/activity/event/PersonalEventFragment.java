/*
 * Builds one page of a tabbed screen, chosen by the index passed to newInstance: 0 is the user's
 * event list, 1 is a discover screen with two swipeable tabs, 2 is a destination screen with two
 * tab buttons over a pager, and 3 and 4 come from other view classes. onCreate reads the index,
 * and onCreateView wraps the page that createPage builds in a full-size FrameLayout. The
 * destination tab choice and the views it recolours are kept in fields, so onActivityResult can
 * reapply the tab when the user returns from another screen. Both search buttons blur the activity
 * before opening search.
 */
package com.belnerel.steps.activity.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.discover.DiscoverFragment;
import com.belnerel.steps.activity.event.discover.EventHotestView;
import com.belnerel.steps.activity.event.discover.EventLastestView;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.mall.ShopMailView;
import com.belnerel.steps.activity.user.ExtraInfoView;
import com.belnerel.steps.common.UiHelper;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.thirdParty.viewpagerindicator.NoScrollViewPager;
import com.faradaj.blurbehind.BlurBehind;
import com.faradaj.blurbehind.OnBlurCompleteListener;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.PagerSlidingTabStrip;

public class PersonalEventFragment extends Fragment {

    private Context context;
    /**
     * Page index read from the arguments; createPage maps 0 to 4 to a view.
     */
    private int position;
    /**
     * These destination-page fields stay null unless createDestinationView ran, and
     * updateTabSelection checks for that before touching them.
     */
    private RelativeLayout layoutDomestic;
    private RelativeLayout layoutInternational;
    private TextView tvDomestic;
    private TextView tvInternational;
    private View viewDomestic;
    private View viewInternational;
    /**
     * Holds only the destination pager; createDiscoverView declares its own local pager with the
     * same name, so this field never holds the discover pager.
     */
    private NoScrollViewPager pager;
    /**
     * Which destination tab is chosen; kept so that onActivityResult can reapply it.
     */
    private boolean domesticSelected;
    private DiscoverPagerAdapter discoverAdapter;
    /**
     * Set only when page 4 is built, and refreshExtraInfo skips the refresh while it is null.
     */
    private ExtraInfoView extraInfoView;
    private ShopMailView shopMailView;

    private View createShopMailView() {
        shopMailView = new ShopMailView(getActivity());
        return shopMailView.getView();
    }

    private View createExtraInfoView() {
        extraInfoView = new ExtraInfoView(getActivity());
        return extraInfoView.getView();
    }

    /**
     * Blurs the current activity screen first and, only after the blur completes, opens the search
     * over all events and runs the host's fade-in. The host activity must be a
     * BaseFragmentActivity, or the cast fails.
     */
    private void showBlurredSearch() {
        BlurBehind.getInstance().execute(getActivity(), new OnBlurCompleteListener() {
            @Override
            public void onBlurComplete() {
                UIHelper.getInstance().startSearchEventAll(context);
                ((BaseFragmentActivity) getActivity()).fadeInTransition();
            }
        });
    }


    private void refreshExtraInfo() {
        if (extraInfoView != null){
            extraInfoView.setClickIcons();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode){
            refreshExtraInfo();
            updateTabSelection(domesticSelected);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        position = getArguments().getInt("position");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        FrameLayout.LayoutParams tableParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(tableParams);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        tableParams.setMargins(margin, margin, margin, margin);

        View v = createPage(position, tableParams);
        layout.addView(v);
        return layout;
    }

    private View createPersonalEventView(){
        PersonalEventView pev = new PersonalEventView(context, getActivity());
        return pev.getView();
    }
    /**
     * Stores the page index in the arguments bundle, where onCreate reads it back; use this
     * factory instead of the bare constructor.
     */
    public static PersonalEventFragment newInstance(int position) {
        PersonalEventFragment f = new PersonalEventFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    /**
     * Inflates the discover layout, connects a two-page pager to a tab strip, then asks
     * EventService to prepare the discover data. The pages come from getChildFragmentManager
     * because they live inside this fragment.
     */
    private View createDiscoverView() {

      View  discoverView = LayoutInflater.from(context).inflate(R.layout.fragment_discover_view, null);
      final ViewPager pager = (ViewPager) ButterKnife.findById(discoverView, R.id.pager);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) ButterKnife.findById(discoverView, R.id.tabs);

        LinearLayout ll_search = (LinearLayout) ButterKnife.findById(discoverView, R.id.ll_search);
        ImageView iconSearch = (ImageView) ButterKnife.findById(discoverView, R.id.iv_search);

        IconicFontDrawable iconSearchDrawable = new IconicFontDrawable(context, StepIcon.MAGNIFYING_GLASS);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        iconSearchDrawable.setIconColor(-1);
        iconSearch.setBackground(iconSearchDrawable);

        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped whenever CommonUtils.isClickAllowed() returns false.
                if (!CommonUtils.isClickAllowed()) {
                    return;
                }
                showBlurredSearch();
            }
        });
        discoverAdapter = new DiscoverPagerAdapter(this.getChildFragmentManager());
        pager.setAdapter(discoverAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int currIndex = pager.getCurrentItem();
                Log.e("pagerlog", "" + currIndex);
                // once the pager settles, refresh the list of the page now shown
                if (state == ViewPager.SCROLL_STATE_IDLE ) {
                    // Page 1 refreshes EventHotestView and page 0 refreshes EventLastestView. Each
                    // singleton is null-checked because its page may not have created it yet.
                    if (currIndex == 1 && EventHotestView.getInstance() != null){
                        Log.e("pagerlog++EventHotestView", currIndex +  "1");
                         EventHotestView.getInstance().loadLocalOrRemote();
                    }else if (currIndex == 0 && EventLastestView.getInstance() != null){
                        EventLastestView.getInstance().loadLocalOrRemote();
                    }
                }

            }
        });
        // With only two pages, a limit of 2 keeps both discover fragments alive, so swiping back
        // does not recreate them.
        pager.setOffscreenPageLimit(2);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setIndicatorColorResource(R.color.White);
        tabs.setIndicatorHeight(5);
        tabs.setDividerColorResource(R.color.trans);
        tabs.setTextColorResource(R.color.White);

        tabs.setTextSize((int) BasicUiUtils.dp2px(context, 14));

        tabs.setUnderlineHeight(0);
        tabs.setShouldExpand(true);

        // Called after the pager has its adapter, because the strip builds its tabs from the
        // adapter's count and titles.
        tabs.setViewPager(pager);
        EventService.getInstance().prepareDiscoverData(context);
        return discoverView;
    }




    /**
     * Maps the page index to its builder. Any index other than 0 to 4 leaves v null, and addView
     * in onCreateView rejects a null child.
     */
    private View createPage(int i, FrameLayout.LayoutParams tableParams) {
        View v = null;
        switch (i){
            case 0:
                v= createPersonalEventView();
                break;
            case 1:
              v = createDiscoverView();
                break;
            case 2:
                v = createDestinationView();
                break;
            case 3:
                v = createShopMailView();
                break;
            case 4:
                v = createExtraInfoView();
                break;


        }
        return v;
    }

    /**
     * Inflates the destination layout, stores its tab views in fields, and starts on the domestic
     * tab. Each tab button sets domesticSelected and calls updateTabSelection, which recolours the
     * labels and underlines and switches the pager.
     */
    private View createDestinationView() {
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_destionation, null);
        layoutDomestic = (RelativeLayout) v.findViewById(R.id.layoutDomestic);
        layoutInternational = (RelativeLayout) v.findViewById(R.id.layoutInternational);
        tvDomestic = (TextView) v.findViewById(R.id.tvDomestic);
        tvInternational = (TextView) v.findViewById(R.id.tvInternational);
        viewDomestic = v.findViewById(R.id.viewDomestic);
        viewInternational = v.findViewById(R.id.viewInternational);
        layoutDomestic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                domesticSelected = true;
                updateTabSelection(domesticSelected);
            }
        });
        layoutInternational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                domesticSelected = false;
                updateTabSelection(domesticSelected);
            }
        });

        IconicFontDrawable iconAddEventDrawable = new IconicFontDrawable(getContext(), StepIcon.MAGNIFYING_GLASS);
        iconAddEventDrawable.setIconColor(-1);
        v.findViewById(R.id.iv_search).setBackground(iconAddEventDrawable);
        v.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickAllowed()) {
                    return;
                }
                showBlurredSearch();
            }
        });
        // Pages are changed by updateTabSelection, which selects page 0 for domestic and page 1
        // for international.
        DestinationAdapter adapter = new DestinationAdapter(getChildFragmentManager());
        pager = (NoScrollViewPager) v.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Set only after pager is assigned, because updateTabSelection has no effect while pager
        // is null.
        domesticSelected = true;
        updateTabSelection(domesticSelected);
        return v;
    }

    /**
     * The chosen tab gets green text and a green underline; the other gets grey text and a
     * transparent underline. The guard checks only some of the fields, but createDestinationView
     * assigns all of them together, so on other pages nothing happens.
     */
    private void updateTabSelection(boolean selectDomestic) {
        if (layoutDomestic != null && context != null && tvInternational != null && pager != null) {

            if (selectDomestic) {
                tvDomestic.setTextColor(UiHelper.getColor(context, R.color.STEP_GREEN));
                viewDomestic.setBackgroundColor(UiHelper.getColor(context, R.color.STEP_GREEN));
                tvInternational.setTextColor(UiHelper.getColor(context, R.color.color_606266));
                viewInternational.setBackgroundColor(UiHelper.getColor(context, R.color.trans));
                pager.setCurrentItem(0);
            } else {
                tvInternational.setTextColor(UiHelper.getColor(context, R.color.STEP_GREEN));
                viewInternational.setBackgroundColor(UiHelper.getColor(context, R.color.STEP_GREEN));
                tvDomestic.setTextColor(UiHelper.getColor(context, R.color.color_606266));
                viewDomestic.setBackgroundColor(UiHelper.getColor(context, R.color.trans));
                pager.setCurrentItem(1);
            }
        }
    }

    /**
     * Supplies the two discover tabs, with the count taken from titles. getItem builds a
     * DiscoverFragment for index 0 or 1, and FragmentPagerAdapter keeps that fragment in the child
     * manager, so each index is built once. getPageTitle expects an index below 2.
     */
    public class DiscoverPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"最新", "最热"};

        public DiscoverPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return DiscoverFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

}
