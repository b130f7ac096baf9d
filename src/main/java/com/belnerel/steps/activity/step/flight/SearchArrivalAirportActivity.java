/*
 * Lets the user search for an arrival airport and returns the airport they pick. Each text change
 * sends a cloud query that matches the text against the Chinese full name, the full name or the
 * IATA code. The accepted response refills an AirportAdapter. A tap puts the Airport in the result
 * Intent under "airport" with result code 1, hides the keyboard and finishes.
 */
package com.belnerel.steps.activity.step.flight;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.SearchActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.activity.EditTextWithDeleteButton;
import com.belnerel.steps.custom.util.data.StepUtils;
import com.belnerel.steps.model.cloud.AVOSAirport;
import com.belnerel.steps.model.local.Airport;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchArrivalAirportActivity extends SearchActivity {

    private AirportAdapter adapter;

    /**
     * Counts searches. A callback whose captured number no longer equals this field is ignored.
     * For example, with queries 3 and 4 sent, a reply to 3 arriving after 4 started is dropped.
     */
    private int searchSeq;

    @Override
    protected void loadWindowAnimations() {
        // The adapter is set on listview here, so listview must exist before this hook runs.
        adapter = new AirportAdapter(this, R.layout.item_airline_list);
        listview.setAdapter(adapter);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // The title fragment is found by id in this layout and its complete button is hidden. A
        // result is set only when a row is tapped.
        TitleFragment fragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        fragment.hideCompleteButton();
        fragment.setTitle((CharSequence) getResources().getString(R.string.step_arrive_airport));

        // 设置搜索提示信息
        editText.setHint(getResources().getString(R.string.search_arrival_airport));
        // Every text change starts its own query. Only the response to the latest query updates the list.
        editText.setOnTextChangeListener(new EditTextWithDeleteButton.OnTextChangeListener() {
            @Override
            public void onTextChange(String s) {
                tvName.setText(s);
                searchArrivalAirports(s);
            }
        });

        final Context context = this;
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Airport at the tapped position goes into the Intent under the key airport,
                // so it must be storable as an Intent extra. The caller gets result code 1.
                Airport item = (Airport) parent.getAdapter().getItem(position);
                Intent data = new Intent();
                data.putExtra("airport", item);
                setResult(1, data);
                BasicUiUtils.hiddenKeyboard(context, SearchArrivalAirportActivity.this);
                finish();
            }
        });
    }

    /**
     * ORs three case-insensitive matches of one pattern from StepUtils.buildSearchPattern. An
     * airport matches if fullNameCn, fullName or iataCode matches.
     */
    protected void searchArrivalAirports(String query) {
        AVQuery<AVOSAirport> query1 = AVObject.getQuery(AVOSAirport.class);
        query1.whereMatches("fullNameCn", StepUtils.buildSearchPattern(query), "i");
        AVQuery<AVOSAirport> query2 = AVObject.getQuery(AVOSAirport.class);
        query2.whereMatches("fullName", StepUtils.buildSearchPattern(query), "i");
        AVQuery<AVOSAirport> query3 = AVObject.getQuery(AVOSAirport.class);
        query3.whereMatches("iataCode", StepUtils.buildSearchPattern(query), "i");

        List<AVQuery<AVOSAirport>> queries = new ArrayList<AVQuery<AVOSAirport>>();
        queries.add(query1);
        queries.add(query2);
        queries.add(query3);
        AVQuery<AVOSAirport> mainQuery = AVQuery.or(queries);
        // The number is captured before the background query starts, so the callback can later
        // tell whether a newer search has begun.
        final int seq = ++searchSeq;

        mainQuery.findInBackground(new FindCallback<AVOSAirport>() {
            @Override
            public void done(List<AVOSAirport> list, AVException e) {
                if (seq != searchSeq) {
                    return;
                }
                // The list is cleared even when e is set or list is null; a failed query also
                // shows the error message.
                adapter.clear();
                if (e != null) {
                    ToastUtil.showShort(SearchArrivalAirportActivity.this, R.string.error_network);
                }
                // Records are converted with toAirport(false) and added in the order returned. A
                // null or empty list leaves the list cleared.
                if (BasicUtils.judgeNotNull(list)) {
                    for (AVOSAirport aport : list) {
                        adapter.add(aport.toAirport(false));
                    }
                }
                // Runs after each accepted reply, including failed ones, so the header matches the
                // new contents.
                updateHeaderVisibility();
            }
        });
    }
}
