/*
 * Fills grid cells with images for the adapter's string items. Each cell's view holder is made
 * once and kept in the view's tag, so recycled cells skip the lookup. On every call the image for
 * the current position is loaded into the cell at a third of getDoubledWidthDip in both
 * dimensions, and the optional shared layoutParams are applied.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;

public class GridPhotoAdapter extends ArrayAdapter<String> {

    private Context context;
    private final LayoutInflater inflater;
    /**
     * Not assigned in this class; when non-null, the same params object is set on every photo
     * view.
     */
    RelativeLayout.LayoutParams layoutParams;

    public GridPhotoAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_grid, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // The tag was set when this adapter inflated the cell, so it holds a ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageUtils.loadImageSized(getItem(position), viewHolder.ivPhoto, UIHelper.getInstance().getDoubledWidthDip(context) / 3,
                UIHelper.getInstance().getDoubledWidthDip(context) / 3);

        if (layoutParams != null) {
            viewHolder.ivPhoto.setLayoutParams(layoutParams);
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.iv_photo)
        ImageView ivPhoto;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
