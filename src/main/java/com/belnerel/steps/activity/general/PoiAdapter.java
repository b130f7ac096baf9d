/*
 * Shows AMap PoiItem results in a list, one row per item built from the layout given to the
 * constructor, with the POI title and its snippet as the address line.
 */
package com.belnerel.steps.activity.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.belnerel.steps.R;

/**
 * AMap POI search results: name and address per row, inflated from the given layout.
 */
public class PoiAdapter extends ArrayAdapter<PoiItem> {
    private final LayoutInflater inflater;
    private final int resource;

    public PoiAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when no recycled row is offered; attachToRoot is false because the list
        // attaches rows itself.
        if (view == null) {
            view = inflater.inflate(resource, parent, false);
        }
        // Both text views are set on every call, so a reused row never keeps the previous POI's
        // text.
        PoiItem item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_address)).setText(item.getSnippet());
        return view;
    }
}
