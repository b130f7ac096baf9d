/*
 * Shows an editable, drag-sortable list of checklist groups, where each row holds a name field, a
 * drag handle and a delete button. getView binds a group to a recycled row and writes edits back
 * into the adapter's own CheckListGroup objects, either when the field loses focus or before the
 * row is reused, so the items are the live model. A touch or addGroup sets pendingFocusPosition,
 * and the next getView for that position gives its field focus with the cursor at the end.
 * Pressing Enter calls addGroup. getGroups reads the items back in display order and stamps each
 * one with its index.
 */
package com.belnerel.steps.activity.checkListLibrary;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.InputMethodHelper;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.transientObject.CheckListGroup;
import com.belnerel.steps.thirdParty.dslv.DragSortListView;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

public class DragCheckListGroupAdapter extends ArrayAdapter<CheckListGroup> {
    protected final LayoutInflater inflater;
    /**
     * -1 means no row is waiting for focus; any other value is the adapter position whose name
     * field requests focus the next time it is bound.
     */
    private int pendingFocusPosition = -1;
    /**
     * Used to scroll to a newly added row and to reach the visible child rows when refreshing
     * cursors.
     */
    private DragSortListView listView;
    Context context;
    Activity activity;
    /**
     * textViewResourceId only reaches ArrayAdapter, and rows are inflated from group_item_dragable
     * in getView; the adapter starts with no items.
     */
    public DragCheckListGroupAdapter(Context context, Activity activity, int textViewResourceId, DragSortListView listView) {
        super(context, textViewResourceId);
        this.context = context;
        this.activity  =activity;
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final CheckListGroup checkListGroup = getItem(position);
        // Icons are set only when a row is inflated, because every row shows the same drag and
        // delete icons; recycled rows keep the ones they already have.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_item_dragable, parent, false);
            holder = new ViewHolder(convertView);
            IconicFontDrawable iconicFontDrawable=new IconicFontDrawable(context);
            iconicFontDrawable.setIcon(StepIcon.DRAG);
            iconicFontDrawable.setIconColor(context.getResources().getColor(R.color.STEP_GREY_DARK));
            holder.ivMove.setBackground(iconicFontDrawable);

            iconicFontDrawable = new IconicFontDrawable(context);
            iconicFontDrawable.setIcon(StepIcon.DELETE);
            iconicFontDrawable.setIconColor(context.getResources().getColor(R.color.STEP_RED));
            holder.ivDelete.setBackground(iconicFontDrawable);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Keep a name typed into a focused field before the row is bound again.
        if (holder.edtTitle.hasFocus() && holder.edtTitle.getTag() instanceof CheckListGroup) {
            ((CheckListGroup) holder.edtTitle.getTag()).setName(holder.edtTitle.getText().toString().trim());
        }
        // The tag records which group this field now shows, so the check above can save typed text
        // to the right group once the view is recycled for another position.
        holder.edtTitle.setTag(checkListGroup);
        holder.edtTitle.setText(checkListGroup.getName());
        final ViewHolder finalHolder = holder;
        //当EditText失去焦点时，保存分组名称
        holder.edtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each bind replaces this listener, so on focus loss the trimmed text is stored in
                // the group bound most recently to this row.
                if (!hasFocus) {
                    checkListGroup.setName(finalHolder.edtTitle.getText().toString().trim());
                }
            }
        });
        // Only the Enter key-down appends a new empty group, and the key-up is ignored; returning
        // false lets the field still handle the key itself.
        holder.edtTitle.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //按回车键时新建一个分组
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    addGroup();
                }
                return false;
            }
        });
        holder.edtTitle.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is never consumed because the method returns false, so the field still
                // takes focus normally; any exception while walking the visible rows is printed
                // and ignored.
                try {
                    //记住被点击的位置，刷新时让它获得焦点
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        pendingFocusPosition = position;
                    }
                    //刷新所有可见EditText的光标
                    for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition(); i++) {
                        // getChildAt takes an index among the visible children, so the adapter
                        // position is shifted by the first visible position; for example,
                        // positions 3 to 7 on screen map to children 0 to 4.
                        EditText editText = (EditText) listView.getChildAt(i - listView.getFirstVisiblePosition()).findViewById(
                                R.id.edt_parent);
                        // Turning the cursor off and on again resets its visibility in every
                        // visible name field.
                        editText.setCursorVisible(false);
                        editText.setCursorVisible(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // pendingFocusPosition is not cleared here, so every rebind of that position requests
        // focus again until a touch or addGroup moves it.
        if ((pendingFocusPosition != -1) && (pendingFocusPosition == position)) {
            holder.edtTitle.requestFocus();
            if (holder.edtTitle.getText() != null) {
                //把光标移到文字末尾
                holder.edtTitle.setSelection(holder.edtTitle.getText().length());
            }
        }
        // An empty field is removed at once; otherwise the keyboard is hidden and removal waits
        // for the snackbar's action. The check reads the field's current text, not the stored
        // name.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已经输入了文字就需要提示用户确认删除
                if (finalHolder.edtTitle.getText().toString().isEmpty()) {
                    remove(checkListGroup);
                    return;

                }

                InputMethodHelper.hideKeyboard(activity);//隐藏键盘
                UIHelper.getInstance().showSnackbar(context, context.getString(R.string.confirm_delete_check_list_group), new ActionClickListener() {
                    @Override
                    public void onActionClicked(Snackbar snackbar) {

                        remove(checkListGroup);

                    }
                });
            }
        });

        return convertView;
    }


    /**
     * 这个方法会返回当前的CheckListGroup,并重新设置它的order
     *
     * @return 当前的CheckListGroup
     */
    public List<CheckListGroup> getGroups() {
        List<CheckListGroup> checkListGroups = new ArrayList<>();

        // Modifies the adapter's own objects and returns them in display order: null names become
        // empty strings and each order id becomes the row index, so three rows get 0, 1 and 2.
        for (int i = 0; i < getCount(); i++) {
            CheckListGroup checkListGroup = getItem(i);
            if (checkListGroup.getName() == null) {
                checkListGroup.setName("");
            }
            checkListGroup.setOrderId(i);
            checkListGroups.add(checkListGroup);
        }

        return checkListGroups;
    }

    /**
     * Appends an empty group, scrolls to the last row and marks it for focus; add notifies the
     * list, so the new row is bound and its field is focused on the next layout.
     */
    public void addGroup() {

        add(new CheckListGroup());
        listView.setSelection(getCount() - 1);
        pendingFocusPosition = getCount()-1;
    }


    /**
     * Holds one row's views, bound from the annotated ids, and is stored as the row view's tag so
     * recycled rows skip the lookups.
     */
    static class ViewHolder {
        @InjectView(R.id.edt_parent)
        EditText edtTitle;
        @InjectView(R.id.iv_delete)
        ImageView ivDelete;
        @InjectView(R.id.move_icon)
        ImageView ivMove;

        public ViewHolder(View view ){
            ButterKnife.inject(this, view);
        }
    }
}
