/*
 * Runs a place search screen. searchPoi sends a keyword query through the AMap search service, and
 * the asynchronous reply fills the list adapter and then shows or hides a header above the
 * results. The header is attached only while the list holds at least one result, which headerShown
 * tracks. Tapping the name label returns its text to the caller as the activity result and closes
 * the screen, and a "default" intent extra can prefill that label.
 */
package com.belnerel.steps.activity.general;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.EditTextWithDeleteButton;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;

public class SearchActivity extends BaseFragmentActivity {

    @InjectView(R.id.list_view)
    protected ListView listview;
    @InjectView(R.id.edit_text_with_delete)
    protected EditTextWithDeleteButton editText;
    @InjectView(R.id.tv_search_name)
    protected TextView tvName;

    /**
     * Inflated once in setupViews and then reused each time the header is attached or detached.
     */
    protected View headerView;
    /**
     * Mirrors whether headerView is attached, so it is never added twice.
     */
    protected boolean headerShown = false;
    private PoiAdapter poiAdapter;

    protected void loadWindowAnimations() {
        poiAdapter = new PoiAdapter(this, R.layout.item_poi_list);
        listview.setAdapter(poiAdapter);
    }

    protected void setupViews() {
        headerView = LayoutInflater.from(this).inflate(R.layout.head_view_search, null);
        // The header is added before the adapter is set so the list wraps the adapter and headers
        // can still be added and removed later. It is removed again right away because the list
        // starts with no results.
        listview.addHeaderView(headerView, "", false);
        loadWindowAnimations();
        listview.removeHeaderView(headerView);
        final Context context = this;
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The caller reads the chosen text from the "string" extra, with result code 1.
                intent.putExtra("string", tvName.getText().toString());
                setResult(1, intent);
                BasicUiUtils.hiddenKeyboard(context, SearchActivity.this);
                finish();
            }
        });

    }

    /**
     * Brings headerView in line with the result count. Example: three results with the header
     * attached give a count of 4 minus 1 header view, so 3 > 0 and the header stays. Zero results
     * give 0, and the header is removed.
     */
    protected void updateHeaderVisibility() {
        // the list's own count includes the header, so look at the results only (the airline and
        // airport pickers set their own adapter, so poiAdapter may be null)
        if (listview.getAdapter().getCount() - listview.getHeaderViewsCount() > 0) {
            if (!headerShown) {
                listview.addHeaderView(headerView, "", false);
                headerShown = true;
            }
        } else {
            listview.removeHeaderView(headerView);
            headerShown = false;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection, and injection must run before setupViews, which
        // uses the injected list and label.
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        setupViews();
        if (getIntent() != null) {
            String s = getIntent().getStringExtra("default");
            if (s != null) {
                tvName.setText(s);
            }
        }

    }

    protected void searchPoi(String query, String category) {
        // Asks for the first page (page 0) of at most 20 items, with the query and category passed
        // as given.
        PoiSearch.Query mQuery = new PoiSearch.Query(query, category, "");
        mQuery.setPageSize(20);
        mQuery.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, mQuery);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Only the success code (1000) touches the list. Any other code leaves the previous results
                // and header as they were.
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    // New results replace the earlier list rather than extend it.
                    poiAdapter.clear();
                    if (poiResult.getPois().size() > 0) {
                        for (PoiItem item : poiResult.getPois()) {
                            poiAdapter.add(item);
                        }
                    }
                    updateHeaderVisibility();
                }

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }
}
