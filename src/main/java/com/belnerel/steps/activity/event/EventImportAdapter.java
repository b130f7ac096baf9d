/*
 * Binds Event objects to list rows and writes each event's title into the tv_title view of the
 * layout given to the constructor; items are added through the inherited ArrayAdapter methods.
 */
package com.belnerel.steps.activity.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnerel.steps.R;
import com.belnerel.steps.model.local.Event;

/**
 * Events to choose from (import, copy, chat): one title per row, inflated from the given layout.
 */
public class EventImportAdapter extends ArrayAdapter<Event> {
    private final LayoutInflater inflater;
    private final int resource;

    public EventImportAdapter(Context context, int resource) {
        // Starts empty; the layout id is also kept here because getView inflates it itself.
        super(context, resource);
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is; only its title text is rewritten.
        if (view == null) {
            view = inflater.inflate(resource, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(getItem(position).getTitle());
        return view;
    }
}
