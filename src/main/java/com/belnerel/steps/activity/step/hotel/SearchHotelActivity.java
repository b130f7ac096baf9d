/*
 * Hotel search screen built on the shared search activity. Each text change mirrors the query into
 * tvName and runs a place search limited to hotel categories. Tapping a result returns the chosen
 * PoiItem to the caller and closes the screen.
 */
package com.belnerel.steps.activity.step.hotel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.SearchActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.activity.EditTextWithDeleteButton;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;

public class SearchHotelActivity extends SearchActivity {

    @Override
    protected void setupViews() {
        super.setupViews();
        TitleFragment fragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        fragment.hideCompleteButton();
        fragment.setTitle(getResources().getString(R.string.step_hotel));

        editText.setHint(getResources().getString(R.string.search_hotel));
        editText.setOnTextChangeListener(new EditTextWithDeleteButton.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                tvName.setText(text);
                // The second argument is a pipe-separated list of place type codes, so every
                // keystroke searches only within those categories.
                searchPoi(text, "100000|100100|100101|100102|100103|100104|100105|100200|100201");
            }
        });

        final SearchHotelActivity activity = this;
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list adapter holds PoiItem objects, so the tapped row's item is cast and
                // sent back as the poi_item extra with result code 1.
                PoiItem item = (PoiItem) parent.getAdapter().getItem(position);
                Intent result = new Intent();
                result.putExtra("poi_item", item);
                setResult(1, result);
                // The keyboard is hidden before finishing so it does not stay open over the screen
                // being returned to.
                BasicUiUtils.hiddenKeyboard(activity, SearchHotelActivity.this);
                finish();
            }
        });
    }

}
