/*
 * Shows a list of Airline items as rows with a single title, reusing row views through a holder
 * kept in each view's tag.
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
import com.belnerel.steps.model.local.Airline;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

public class AirlineAdapter extends ArrayAdapter<Airline> {

    private LayoutInflater inflater;

    public AirlineAdapter(Context context, int resource) {
        super(context, resource);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The title prefers the Chinese name and falls back to the plain name when judgeNotNull
        // rejects the Chinese one.
        Airline item = (getItem(position));

        ViewHolder holder = null;
        // A new row is always inflated from item_airline_list, whatever resource the constructor
        // was given, and gets a new holder. A recycled row already carries its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_airline_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (BasicUtils.judgeNotNull(item.getNameCn())) {
            holder.tvTitle.setText(item.getNameCn());
        } else {
            holder.tvTitle.setText(item.getName());
        }

        return convertView;
    }

    /**
     * Holds the row's title view, bound by ButterKnife.inject when the holder is built.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_title)
        TextView tvTitle;

        public ViewHolder(View root) {
            ButterKnife.inject(this, root);
        }
    }
}
