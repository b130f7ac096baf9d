/*
 * Searches points of interest by the typed text and returns the chosen PoiItem to the calling
 * screen. After the base setup, setupViews hides the complete button and sets the place title and
 * hint. On each text change it echoes the text into tvName and calls the inherited searchPoi with
 * a fixed pipe-separated code string. A list tap puts the PoiItem under "poi_item" with result
 * code 1, hides the keyboard and closes the activity.
 */
package com.belnerel.steps.activity.step.place;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.SearchActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.activity.EditTextWithDeleteButton;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;

public class SearchPlaceActivity extends SearchActivity {

    @Override
    protected void setupViews() {
        super.setupViews();
        FragmentManager manager = getSupportFragmentManager();
        TitleFragment titleFragment = (TitleFragment) manager.findFragmentById(R.id.fragment_title);
        titleFragment.hideCompleteButton();
        titleFragment.setTitle(getResources().getString(R.string.step_place));
        editText.setHint(getResources().getString(R.string.search_place));
        editText.setOnTextChangeListener(new EditTextWithDeleteButton.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Keeps tvName showing the current query on every keystroke.
                tvName.setText(text);
                // The same fixed string goes to searchPoi as its second argument for every query;
                // only the typed text varies.
                String city = "110000|110100|110101|110102|110103|110104|110105|110200|110201|110202|110203|110204|110205|110206|110207|110208";
                searchPoi(text, city);
            }
        });
        final SearchPlaceActivity activity = this;
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem item = (PoiItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("poi_item", item);
                // Result code 1 with the "poi_item" key is the same pair the restaurant search
                // returns, so a caller can handle both results alike.
                setResult(1, intent);
                BasicUiUtils.hiddenKeyboard(activity, SearchPlaceActivity.this);
                SearchPlaceActivity.this.finish();
            }
        });
    }

}
