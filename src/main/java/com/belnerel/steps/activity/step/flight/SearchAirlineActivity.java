/*
 * Lets the user search airlines by typing and returns the airline they tap to the calling screen.
 * Each text change sends a cloud query that matches the text against the Chinese name, the name or
 * the IATA code. The accepted response refills an AirlineAdapter. A tap places the Airline in the
 * result Intent under "airline" with result code 1, hides the keyboard and closes the screen.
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
import com.belnerel.steps.model.cloud.AVOSAirLine;
import com.belnerel.steps.model.local.Airline;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAirlineActivity extends SearchActivity {

    private AirlineAdapter adapter;

    /**
     * Raised once per search. Each callback keeps the value from its own start and acts only if
     * that value still equals this field. For example, if query 2 starts while query 1 is still
     * pending, the late reply to query 1 carries 1, not 2, and is ignored.
     */
    private int searchSeq;

    @Override
    protected void loadWindowAnimations() {
        // The adapter is created in this hook, so listview must already be set when this method
        // runs.
        adapter = new AirlineAdapter(this, R.layout.item_airline_list);
        listview.setAdapter(adapter);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // The title fragment is looked up by id in this activity's layout. Its complete button is
        // hidden, and in this code a result is returned only from a row tap.
        TitleFragment fragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        fragment.hideCompleteButton();
        fragment.setTitle((CharSequence) getResources().getString(R.string.step_flight_company));

        // 设置搜索提示信息
        editText.setHint(getResources().getString(R.string.search_airline));
        // Every text change starts its own query. Only the response to the latest query updates the list.
        editText.setOnTextChangeListener(new EditTextWithDeleteButton.OnTextChangeListener() {
            @Override
            public void onTextChange(String s) {
                tvName.setText(s);
                searchAirlines(s);
            }
        });

        final Context context = this;
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the list's adapter at the tapped position. Because
                // putExtra accepts it, Airline must be storable in an Intent extra. The caller
                // receives it under the key airline with result code 1.
                Airline item = (Airline) parent.getAdapter().getItem(position);
                Intent data = new Intent();
                data.putExtra("airline", item);
                setResult(1, data);
                BasicUiUtils.hiddenKeyboard(context, SearchAirlineActivity.this);
                finish();
            }
        });
    }

    /**
     * Builds three case-insensitive matches (flag "i") from the same pattern from
     * StepUtils.buildSearchPattern and joins them with OR. A record matches when any one of
     * nameCn, name or iataCode matches.
     */
    protected void searchAirlines(String query) {
        AVQuery<AVOSAirLine> query1 = AVObject.getQuery(AVOSAirLine.class);
        query1.whereMatches("nameCn", StepUtils.buildSearchPattern(query), "i");
        AVQuery<AVOSAirLine> query2 = AVObject.getQuery(AVOSAirLine.class);
        query2.whereMatches("name", StepUtils.buildSearchPattern(query), "i");
        AVQuery<AVOSAirLine> query3 = AVObject.getQuery(AVOSAirLine.class);
        query3.whereMatches("iataCode", StepUtils.buildSearchPattern(query), "i");

        List<AVQuery<AVOSAirLine>> queries = new ArrayList<AVQuery<AVOSAirLine>>();
        queries.add(query1);
        queries.add(query2);
        queries.add(query3);
        AVQuery<AVOSAirLine> mainQuery = AVQuery.or(queries);
        // The number is taken after the query is built and just before it starts, so the callback
        // can compare it with the latest value.
        final int seq = ++searchSeq;

        mainQuery.findInBackground(new FindCallback<AVOSAirLine>() {
            @Override
            public void done(List<AVOSAirLine> list, AVException e) {
                if (seq != searchSeq) {
                    return;
                }
                // The list is cleared even when e is set or list is null; a failed query also
                // shows the error message.
                adapter.clear();
                if (e != null) {
                    ToastUtil.showShort(SearchAirlineActivity.this, R.string.error_network);
                }
                // Each cloud record is converted to a local Airline with toAirline(false) before
                // it is added. A null or empty list adds nothing, which leaves the list empty.
                if (BasicUtils.judgeNotNull(list)) {
                    for (AVOSAirLine avoline : list) {
                        adapter.add(avoline.toAirline(false));
                    }
                }
                // Runs after every accepted response, failed or not, so the header reflects the
                // refilled list.
                updateHeaderVisibility();
            }
        });
    }
}
