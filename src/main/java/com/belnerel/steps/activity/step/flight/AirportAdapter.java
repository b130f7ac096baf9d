/*
 * Shows a list of Airport items as rows with a single title, using the same row layout as the
 * airline list and a holder kept in each view's tag.
 */
package com.belnerel.steps.activity.step.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.model.local.Airport;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

public class AirportAdapter extends ArrayAdapter<Airport> {

    private LayoutInflater inflater;

    public AirportAdapter(Context context, int resource) {
        super(context, resource);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The title prefers the Chinese full name and falls back to the full name when
        // judgeNotNull rejects the Chinese one.
        Airport item = (getItem(position));

        ViewHolder holder = null;
        // A new row is inflated from item_airline_list, the layout shared with airlines, and gets
        // its holder. A recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_airline_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (BasicUtils.judgeNotNull(item.getFullNameCn())) {
            holder.tvTitle.setText(item.getFullNameCn());
        } else {
            holder.tvTitle.setText(item.getFullName());
        }

        return convertView;
    }

    /**
     * Holds the row's title view, bound by ButterKnife.inject in the constructor.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_title)
        TextView tvTitle;

        public ViewHolder(View root) {
            ButterKnife.inject(this, root);
        }
    }
}
