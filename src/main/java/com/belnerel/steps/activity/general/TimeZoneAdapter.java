/*
 * Turns a list of TimeZone items into list rows. Recycled row views are reused through a
 * ViewHolder stored as the view tag, so each row's text views are looked up only once. Each row's
 * title joins getCountryCn and getNameCn, and the line below shows getName.
 */
package com.belnerel.steps.activity.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.model.local.TimeZone;

public class TimeZoneAdapter extends ArrayAdapter<TimeZone> {

    private LayoutInflater inflater;

    public TimeZoneAdapter(Context context, int resource) {
        // getView here ignores resource and always inflates item_timezone_list.
        super(context, resource);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeZone timeZone = getItem(position);

        ViewHolder viewHolder;
        // A new row stores its holder as the tag. A recycled row is assumed to carry that tag, and
        // only this branch creates rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_timezone_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Example: country "A" and name "B" give "A/B". An empty country gives just "B" with no
        // leading slash.
        String title = timeZone.getCountryCn() + "/" + timeZone.getNameCn();
        if (timeZone.getCountryCn().isEmpty()) {
            title = timeZone.getNameCn();
        }

        viewHolder.tvTitle.setText(title);
        viewHolder.tvAddress.setText(timeZone.getName());

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_address)
        TextView tvAddress;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
