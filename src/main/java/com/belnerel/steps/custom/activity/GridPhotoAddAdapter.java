/*
 * A photo grid adapter whose cells each carry a delete icon that reports the cell's position to an
 * optional listener. The red delete drawable is built only when a cell is first inflated, since
 * recycled cells keep their background. The image, the click listener and any shared layoutParams
 * are applied on every getView call. The adapter itself removes nothing.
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

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;

public class GridPhotoAddAdapter extends ArrayAdapter<String> {

    /**
     * Null until setOnDeleteButtonClickListener is called; until then taps are ignored.
     */
    private OnDeleteButtoClickListener deleteListener;
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Not assigned in this class; when non-null the same params object is set on every photo view.
     */
    RelativeLayout.LayoutParams layoutParams;

    public GridPhotoAddAdapter(Context context, int resource) {
        super(context, resource);

        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_add_grid, parent, false);
            viewHolder = new ViewHolder(convertView);

            IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(getContext(), StepIcon.DELETE);
            iconicFontDrawable.setIconColor(getContext().getResources().getColor(R.color.STEP_RED));
            viewHolder.ivDelete.setBackground(iconicFontDrawable);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageUtils.loadImageSized(getItem(position), viewHolder.ivPhoto, UIHelper.getInstance().getDoubledWidthDip(context) / 3,
                UIHelper.getInstance().getDoubledWidthDip(context) / 3);

        // A new listener replaces the old one on every call, so a recycled cell reports its
        // current position, not the one it was created for. Example: a cell reused for position 4
        // reports 4 when tapped.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after the grid is shown still receives
                // taps.
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(position);
                }
            }
        });

        if (layoutParams != null) {
            viewHolder.ivPhoto.setLayoutParams(layoutParams);
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.iv_photo)
        ImageView ivPhoto;
        @InjectView(R.id.iv_delete)
        ImageView ivDelete;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public interface OnDeleteButtoClickListener {
        void onDeleteClick(int position);
    }

    public void setOnDeleteButtonClickListener(OnDeleteButtoClickListener listener) {
        this.deleteListener = listener;
    }
}
