package com.belnerel.steps.activity.step.restaurant;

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

/**
 * Restaurant counterpart of the place search. It uses the same flow: after the base setup, the
 * complete button is hidden and the restaurant title and hint are set. Each text change echoes the
 * query into tvName and calls searchPoi with a fixed pipe-separated code string. A list tap
 * returns the PoiItem under "poi_item" with result code 1, hides the keyboard and closes the
 * activity.
 */
public class SearchRestaurantActivity extends SearchActivity {

    @Override
    protected void setupViews() {
        super.setupViews();
        FragmentManager manager = getSupportFragmentManager();
        TitleFragment titleFragment = (TitleFragment) manager.findFragmentById(R.id.fragment_title);
        titleFragment.hideCompleteButton();
        titleFragment.setTitle(getResources().getString(R.string.step_restaurant));
        editText.setHint(getResources().getString(R.string.search_restaurant));
        editText.setOnTextChangeListener(new EditTextWithDeleteButton.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Keeps tvName showing the current query on every keystroke.
                tvName.setText(text);
                // This list is separate from the one in SearchPlaceActivity and is passed whole to
                // searchPoi with each query.
                String city = "050000|050100|050101|050102|050103|050104|050105|050106|050107|050108|050109|050110|050111|050112|050113|050114|050115|050116|050117|050118|050119|050120|050121|050122|050123|050200|050201|050202|050203|050204|050205|050206|050207|050208|050209|050210|050211|050212|050213|050214|050215|050216|050217|050300|050301|050301|050302|050303|050304|050305|050306|050307|050308|050309|050310|050400|050500|050501|050502|050503|050504|050600|050700|050800|050900";
                searchPoi(text, city);
            }
        });
        // Captured for the keyboard helper, since this inside the listener refers to the listener.
        final SearchRestaurantActivity activity = this;
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the clicked view's adapter, so it reflects the latest search
                // results.
                PoiItem item = (PoiItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("poi_item", item);
                setResult(1, intent);
                BasicUiUtils.hiddenKeyboard(activity, SearchRestaurantActivity.this);
                SearchRestaurantActivity.this.finish();
            }
        });
    }


}
