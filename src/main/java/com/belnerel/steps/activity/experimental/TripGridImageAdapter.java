/*
 * Supplies a fixed grid of eight destinations, each a Chinese display name paired with a drawable
 * resource id. getView inflates trip_grid_item only when no recycled cell is given, and stores the
 * picture and text views in tags keyed by their own ids. On every call it fills those views from
 * the pair at the requested position.
 */
package com.belnerel.steps.activity.experimental;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnerel.steps.R;

import java.util.ArrayList;
import java.util.List;

public class TripGridImageAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * List order is the grid order. The pairs are set in the constructor and are not changed
     * afterwards.
     */
    private final List<Pair<String, Integer>> items;

    public TripGridImageAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        items = new ArrayList<Pair<String, Integer>>();
        items.add(new Pair<>("澳大利亚", R.drawable.australia));
        items.add(new Pair<>("英国", R.drawable.britain));
        items.add(new Pair<>("法国", R.drawable.france));
        items.add(new Pair<>("香港", R.drawable.hongkong));
        items.add(new Pair<>("日本", R.drawable.mount_fuji));
        items.add(new Pair<>("新加坡", R.drawable.signapore));
        items.add(new Pair<>("泰国", R.drawable.thailand));
        items.add(new Pair<>("美国", R.drawable.usa));

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Pair<String, Integer> getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The drawable id serves as the item id, and the ids stay distinct because each entry uses
        // a different drawable.
        return items.get(i).second;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.trip_grid_item, viewGroup, false);
            // Caching the child views in tags saves a findViewById each time the cell is reused.
            view.setTag(R.id.picture, view.findViewById(R.id.picture));
            view.setTag(R.id.text, view.findViewById(R.id.text));
        }

        ImageView picture = (ImageView) view.getTag(R.id.picture);
        TextView name = (TextView) view.getTag(R.id.text);

        Pair<String, Integer> item = getItem(i);

        picture.setImageResource(item.second);
        name.setText(item.first);
        return view;
    }
}
