/*
 * Adapts a list of Event objects to rows that show each title, with a checkmark icon visible only
 * on the single selected row. The selectedPosition field holds that selection, with -1 meaning
 * none. toggleSelection updates the field and flips the icons on rows currently on screen through
 * setIconVisibility. getView rebuilds each row's icon state from the same field whenever a row is
 * bound or recycled, and getSelectedItem reads it to return the chosen event.
 */
package com.belnerel.steps.activity.step;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.model.local.Event;

public class StepCopyToEventAdapter extends ArrayAdapter<Event> {

    private final LayoutInflater inflater;
    private int selectedPosition = -1;
    /**
     * A single drawable, tinted with the theme color once here, is shared as the icon background
     * of every row.
     */
    private IconicFontDrawable iconDrawable;

    public StepCopyToEventAdapter(Context context, int resource) {
        super(context, resource);
        inflater = LayoutInflater.from(context);
        iconDrawable = new IconicFontDrawable(context);
        iconDrawable.setIcon(StepIcon.OK);
        iconDrawable.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor()));
    }

    @Override
    public void add(Event object) {
        super.add(object);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its holder in its tag, so views are looked up only when a
        // row is first inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.item_step_copy_to_event, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Event item = getItem(position);

        // Visibility is set in both branches because a recycled row may still show the icon state
        // of the position it held before.
        if (position == selectedPosition) {
            holder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            holder.ivIcon.setVisibility(View.GONE);
        }

        holder.ivIcon.setBackground(iconDrawable);

        holder.tvTitle.setText(item.getTitle());

        return view;
    }

    /**
     * Example: with row 2 selected, clicking row 5 hides row 2's icon, shows row 5's and stores 5;
     * clicking row 5 again hides its icon and resets the selection to -1.
     */
    public void toggleSelection(ListView listView, int position) {
        if (position != selectedPosition) {
            if (selectedPosition == -1) {
                setIconVisibility(listView, position, true);
                selectedPosition = position;
            } else {
                setIconVisibility(listView, selectedPosition, false);
                setIconVisibility(listView, position, true);
                selectedPosition = position;
            }
        } else { // click on selected item
            if (selectedPosition != -1){
                setIconVisibility(listView, position, false);
                selectedPosition = -1;
            } else {
                setIconVisibility(listView, position, true);
                selectedPosition = position;
            }
        }
    }

    public void setIconVisibility(ListView listView, int position, boolean visible) {
        if (position < 0) {
            return;
        }
        final int visiblePosition = listView.getFirstVisiblePosition();
        // ListView children exist only for visible rows, so the adapter position is turned into a
        // child index; position 7 with first visible position 5 gives child 2.
        int offset = position - visiblePosition;
        if ((offset >= 0)) {
            View child = listView.getChildAt(offset);
            // rows scrolled out of view have no child; getView restores their state later
            if (child == null) {
                return;
            }
            ViewHolder holder = (ViewHolder) child.getTag();
            if (visible) {
                holder.ivIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivIcon.setVisibility(View.GONE);
            }
        }
    }

    public Event getSelectedItem() {
        if (selectedPosition == -1) {
            return null;
        }
        return getItem(selectedPosition);
    }

    static class ViewHolder {

        @InjectView(R.id.tv_title)
        TextView tvTitle;

        @InjectView(R.id.iv_icon)
        ImageView ivIcon;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
