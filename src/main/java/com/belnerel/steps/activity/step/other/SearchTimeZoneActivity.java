/*
 * Lets the user pick a time zone from a local list filtered by the typed text, and hands the
 * choice back to the calling screen. loadWindowAnimations here creates the adapter and binds it to
 * the list. searchTimeZones fills that adapter, so it needs loadWindowAnimations to have run
 * first. setupViews wires the search box so that each text change re-queries TimeZoneDAO and
 * refills the list. A tap puts the selected TimeZone into the result intent under "timezone" with
 * result code 1, hides the keyboard and closes the activity.
 */
package com.belnerel.steps.activity.step.other;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.SearchActivity;
import com.belnerel.steps.activity.general.TimeZoneAdapter;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.activity.EditTextWithDeleteButton;
import com.belnerel.steps.dataAccess.local.TimeZoneDAO;
import com.belnerel.steps.model.local.TimeZone;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;

import java.util.List;

public class SearchTimeZoneActivity extends SearchActivity {

    private TimeZoneAdapter timeZoneAdapter;

    @Override
    protected void loadWindowAnimations() {
        // The adapter is created here rather than in setupViews; searchTimeZones dereferences it,
        // including the initial call at the end of setupViews.
        timeZoneAdapter = new TimeZoneAdapter(this, R.layout.item_timezone_list);
        listview.setAdapter(timeZoneAdapter);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        FragmentManager manager = getSupportFragmentManager();
        TitleFragment titleFragment = (TitleFragment) manager.findFragmentById(R.id.fragment_title);
        titleFragment.hideCompleteButton();
        tvName.setVisibility(View.GONE);
        titleFragment.setTitle(getResources().getString(R.string.timezone));
        editText.setHint(getResources().getString(R.string.search_timezone));
        editText.setOnTextChangeListener(new EditTextWithDeleteButton.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                searchTimeZones(text);
            }
        });
        // Captured so the anonymous listener below can pass the activity to the keyboard helper,
        // since inside the listener this refers to the listener.
        final SearchTimeZoneActivity activity = this;
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back through the clicked view's adapter, so it is whatever the
                // most recent search put at that position.
                TimeZone item = (TimeZone) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("timezone", item);
                // The caller receives result code 1 with the TimeZone extra; leaving with the back
                // button sets no such result, so the caller gets Android's default cancelled
                // result.
                setResult(1, intent);
                BasicUiUtils.hiddenKeyboard(activity, SearchTimeZoneActivity.this);
                SearchTimeZoneActivity.this.finish();
            }
        });

        // An empty query lists every time zone, so the screen opens already populated.
        searchTimeZones("");
    }


    /**
     * An empty string lists all zones and any other text goes to searchByKeyword. The adapter is
     * always cleared first, so each search replaces the list rather than appending; a null or
     * empty result leaves the list empty.
     */
    private void searchTimeZones(String searchStr) {
        List<TimeZone> data;
        if (searchStr.isEmpty()) {
            data = TimeZoneDAO.getInstance().listAll();
        } else {
            data = TimeZoneDAO.getInstance().searchByKeyword(searchStr);
        }
        timeZoneAdapter.clear();
        if (data != null && data.size() > 0) {
            for (TimeZone item : data) {
                timeZoneAdapter.add(item);
            }
        }

    }

}
