/*
 * Theme skin picker. onCreate inflates the layout, injects the RecyclerView through ButterKnife,
 * and sets up the title bar with a back icon and no complete button. It then shows the skins in a
 * two-column grid backed by ThemeSkinAdapter, with SelectItemDecoration sized by the theme_skin
 * string array.
 */
package com.belnerel.steps.activity.about;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.ThemeSkinAdapter;
import com.belnerel.steps.activity.event.discover.SelectItemDecoration;
import com.belnerel.steps.activity.general.BaseSwipeBackActivity;
import com.belnerel.steps.activity.general.TitleFragment;

/**
 * Activity which manages the theme skin selection page.
 */
public class ThemeSkinActivity extends BaseSwipeBackActivity {

    @InjectView(R.id.ircv_destination)
    RecyclerView iRecyclerView;   //皮肤列表

    /**
     * Kept as a field so the adapter built in initRecyclerView stays reachable after setup.
     */
    private ThemeSkinAdapter adapter;



    /**
     * 初始化标题栏和皮肤列表RecyclerView
     */
    private void initRecyclerView() {
        TitleFragment titleFragment = (TitleFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.select_skin));
        titleFragment.setBackIcon(StepIcon.LEFT);
        titleFragment.hideCompleteButton();


        // The second argument sets the grid to two columns, so skins are laid out in pairs per
        // row.
        iRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The decoration is given the number of entries in the theme_skin string array as its item
        // count.
        SelectItemDecoration decoration = new SelectItemDecoration(this, getResources().getStringArray(R.array.theme_skin).length);
        iRecyclerView.addItemDecoration(decoration);

        adapter = new ThemeSkinAdapter(this);

        iRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_skin);
        ButterKnife.inject(this);

        // Runs after ButterKnife.inject, because it uses iRecyclerView, which stays null until
        // injected.
        initRecyclerView();
        initExtras();
    }

    private void initExtras() {
    }
}
