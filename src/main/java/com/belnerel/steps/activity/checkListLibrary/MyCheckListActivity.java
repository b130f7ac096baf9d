/*
 * Shows the saved checklist groups in an expandable list with a pinned header, and opens the edit
 * screen from its complete button. initView stores this activity in a static field, builds the
 * adapter and loads the sorted groups from CheckListService. After saving, the edit screen reaches
 * this activity through getInstance and calls refresh to reload the groups. Each
 * updatePinnedHeader call redraws the header for the first visible group.
 */
package com.belnerel.steps.activity.checkListLibrary;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.ComparatorCheckListGroup;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.transientObject.CheckListGroup;
import com.belnerel.steps.service.CheckListService;
import com.belnerel.steps.thirdParty.listview.PinnedSectionExpandableListView;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.Collections;
import java.util.List;

public class MyCheckListActivity extends BaseCheckListActivity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, PinnedSectionExpandableListView.OnHeaderUpdateListener {

    @InjectView(R.id.list_view)
    PinnedSectionExpandableListView listView;

    private CheckListLibraryAdapter adapter;

    /**
     * Set in initView so the edit screen can trigger refresh(). It stays null until the first
     * initView and is cleared again when this activity is destroyed.
     */
    private static MyCheckListActivity instance;

    /**
     * Returns null before the first initView and after the stored activity is destroyed.
     */
    public static MyCheckListActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older activity being destroyed from clearing a newer
        // instance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Inflates the group row layout at full width for the pinned header, which updatePinnedHeader
     * then fills.
     */
    @Override
    public View createHeaderView() {
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.group_item, null);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void onCompleteClick() {

        // Opens the edit screen with a fade-in; this screen stays underneath so it can be
        // refreshed later.
        UIHelper.getInstance().startEditCheckLists(MyCheckListActivity.this);
        fadeInTransition();

    }

    @Override
    protected void initView() {
        super.initView();
        instance = this;
        setLeftIcon(StepIcon.LEFT);
        initListView();

    }

    protected void initAdapter() {
        adapter = new CheckListLibraryAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * The adapter must be set before loadData, which hands it the groups.
     */
    protected void initListView() {
        initAdapter();
        loadData();

        listView.setOnGroupClickListener(this);
        listView.setOnHeaderUpdateListener(this);
        listView.setOnChildClickListener(this);
    }

    /**
     * Reads the groups from the service, sorts them with the same comparator as the edit screen
     * and passes them to the adapter. When judgeNotNull rejects the list, the adapter keeps its
     * earlier groups.
     */
    protected void loadData() {
        List<CheckListGroup> checkListGroups = CheckListService.getInstance().getCheckListGroups(this);
        if (BasicUtils.judgeNotNull(checkListGroups)) {
            ComparatorCheckListGroup comparator = new ComparatorCheckListGroup();
            Collections.sort(checkListGroups, comparator);
            adapter.setGroups(checkListGroups);
        }

    }

    /**
     * notifyDataSetChanged redraws the list with the reloaded groups.
     */
    public void refresh() {
        loadData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // A negative position means no group is at the top, so the header is left unchanged.
        if (firstVisibleGroupPos < 0) {
            return;
        }
        Log.d("cai", "parent updatePinnedHeader");

        CheckListGroup checkListGroup = adapter.getGroup(firstVisibleGroupPos);
        TextView textView = (TextView) headerView.findViewById(R.id.tv_parent);
        ImageView iv_indicator = (ImageView) headerView.findViewById(R.id.iv_indicator);
        TextView badge = (TextView) headerView.findViewById(R.id.badge_view);
        // The badge shows the group's child count, for example "3" for a group with three items.
        badge.setText(adapter.getChildrenCount(firstVisibleGroupPos) + "");
        CommonMethod.setCircleBackground(badge);
        IconicFontDrawable drawable = new IconicFontDrawable(this);
        drawable.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        // A down arrow marks an expanded group and a right arrow a collapsed one, both tinted with
        // the theme color.
        if (listView.isGroupExpanded(firstVisibleGroupPos)) {
            drawable.setIcon(StepIcon.DOWN);
        } else {

            drawable.setIcon(StepIcon.RIGHT);
        }
        iv_indicator.setBackground(drawable);

        textView.setText(checkListGroup.getName());
    }

    /**
     * Returning false leaves child taps to the list's default handling; onGroupClick does the same
     * for group taps.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}
