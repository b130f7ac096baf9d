/*
 * Shows a checklist library as one flat, drag-sortable list of CheckListSection rows, where the
 * row's type picks the layout: 0 is an editable checklist item, 1 is a group header with an item
 * count and expand indicator, and any other value is a footer that adds an item. addGroup lays out
 * a group as its header, its items and a footer. expandSection and collapseSection insert or
 * remove the rows after a header, while findGroupBefore and findGroupIndex walk backwards to the
 * header that owns a position. Item edits go into the sections' CheckListItem objects, and
 * getGroups folds the rows back into CheckListGroup lists.
 */
package com.belnerel.steps.activity.checkListLibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.common.InputMethodHelper;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.transientObject.CheckListGroup;
import com.belnerel.steps.model.transientObject.CheckListItem;
import com.belnerel.steps.model.transientObject.CheckListSection;
import com.belnerel.steps.thirdParty.dslv.DragSortListView;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

public class DragCheckListLibraryAdapter extends ArrayAdapter<CheckListSection>  {
    private LayoutInflater inflater;
    /**
     * -1 when no row is waiting for focus; otherwise the position whose item field requests focus
     * when it is next bound. It is never cleared after use.
     */
    private int pendingFocusPosition = -1;
    private DragSortListView listView;
    Context context;
    Activity activity;
    /**
     * Optional; it is told after an item row is removed through its delete button.
     */
    AfterItemDeletedListener itemDeletedListener;
    /**
     * Starts empty; textViewResourceId only reaches ArrayAdapter, and rows are inflated per type
     * in getView.
     */
    public DragCheckListLibraryAdapter(Context context,  Activity activity, int textViewResourceId, DragSortListView listView) {
        super(context, textViewResourceId);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView recycles views by this value, so a row only receives a view of its own type;
        // the value must lie from 0 to getViewTypeCount() minus 1.
        return getItem(position).type;
    }
    @Override
    public int getViewTypeCount() {
        // One view type each for item, group and footer rows.
        return 3;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder that matches the row type gets filled; the other two stay null.
        ChildHolder childHolder = null;
        GroupHolder groupHolder = null;
        FooterHolder footerHolder = null;
        final CheckListSection section = getItem(position);
        int type = section.type;
        // 0: 子item, 1: 分组, 其它: footer
        if (type  ==  0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_dragable, parent, false);
                childHolder = new ChildHolder(convertView);

                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            // Item-row icons are built anew on every bind, whether the row was just inflated or
            // recycled.
            IconicFontDrawable iconicFontDrawable=new IconicFontDrawable(context);
            iconicFontDrawable.setIcon(StepIcon.DRAG);
            iconicFontDrawable.setIconColor(context.getResources().getColor(R.color.STEP_GREY_DARK));
            childHolder.ivMove.setBackground(iconicFontDrawable);

            iconicFontDrawable = new IconicFontDrawable(context);
            iconicFontDrawable.setIcon(StepIcon.DELETE);
            iconicFontDrawable.setIconColor(context.getResources().getColor(R.color.STEP_RED));
            childHolder.ivDelete.setBackground(iconicFontDrawable);
            // Keep text typed into a focused field before the row is bound again.
            if (childHolder.edtChild.hasFocus() && childHolder.edtChild.getTag() instanceof CheckListSection) {
                ((CheckListSection) childHolder.edtChild.getTag()).checkListItem.setContent(childHolder.edtChild.getText().toString().trim());
            }
            // The tag marks which section this field now shows, so the save above can write typed
            // text to the right item once the view is reused for another position.
            childHolder.edtChild.setTag(section);
            childHolder.edtChild.setText(section.checkListItem
                    .getContent
                            ());

            final ChildHolder finalHolder = childHolder;
            //当EditText失去焦点时，保存内容
            childHolder.edtChild.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Each bind replaces this listener, so on focus loss the trimmed text is
                    // stored in the item of the section bound most recently; the log call only
                    // records the event.
                    if (!hasFocus) {
                        Log.d("dev", "丢失焦点");
                        section.checkListItem.setContent(finalHolder.edtChild.getText().toString().trim());
                    }
                }
            });
            childHolder.edtChild.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Never consumes the touch because it returns false, so the field still gains
                    // focus; exceptions while walking the rows are printed and ignored.
                    try {
                        //记住被点击的位置，刷新时让它获得焦点
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            pendingFocusPosition = position;
                        }
                        //刷新所有可见EditText的光标
                        for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition(); i++) {
                            // Children are indexed from the first visible position; for example,
                            // positions 10 to 14 on screen map to children 0 to 4.
                            EditText editText = (EditText) listView.getChildAt(i - listView.getFirstVisiblePosition()).findViewById(
                                    R.id.edt_child);
                            // Group and footer rows have no edt_child, so they are skipped.
                            if (editText == null) {
                                continue;
                            }
                            editText.setCursorVisible(false);
                            editText.setCursorVisible(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            // Focus is requested on every bind of the pending position, because
            // pendingFocusPosition is not reset here.
            if ((pendingFocusPosition != -1) && (pendingFocusPosition == position)) {
                childHolder.edtChild.requestFocus();
                if( childHolder.edtChild.getText()!=null) {
                    //把光标移到文字末尾
                    childHolder.edtChild.setSelection( childHolder.edtChild.getText().length());
                }
            }
            // An empty field is removed at once; otherwise the keyboard is hidden and removal
            // waits for the snackbar action. In both cases the listener is called only after
            // remove, which also refreshes the list.
            childHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果已经输入了文字就需要提示用户确认删除
                    if (finalHolder.edtChild.getText().toString().isEmpty()) {
                        remove(section);
                        if(itemDeletedListener!=null){
                            itemDeletedListener.onItemDeleted();
                        }
                        return;

                    }

                    InputMethodHelper.hideKeyboard(activity);//隐藏键盘
                    UIHelper.getInstance().showSnackbar(context, context.getString(R.string.confirm_delete_check_list_item), new ActionClickListener() {
                        @Override
                        public void onActionClicked(Snackbar snackbar) {

                            remove(section);
                            if(itemDeletedListener!=null){
                                itemDeletedListener.onItemDeleted();
                            }

                        }
                    });
                }
            });
        } else if (type ==  1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.group_item, parent, false);
                groupHolder = new GroupHolder(convertView);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            CheckListGroup group = section.checkListGroup;
            CommonMethod.setCircleBackground(groupHolder.badgeView);
            // The badge shows the size of the group's own item list; if the group fails this
            // check, the badge shows 0.
            if (BasicUtils.judgeNotNull(group)) {
                groupHolder.badgeView.setText(group.getCheckListItems().size() + "");
            } else {
                groupHolder.badgeView.setText("0");
            }
            IconicFontDrawable iconicFontDrawable=new IconicFontDrawable(context);
            iconicFontDrawable.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor
                    ()));
            // The indicator shows a down arrow while the group's rows are shown and a right arrow
            // while it is collapsed.
            if (section.isExpanded) {
                iconicFontDrawable.setIcon(StepIcon.DOWN);
            } else {
                iconicFontDrawable.setIcon(StepIcon.RIGHT);
            }
            groupHolder.indicator.setBackground(iconicFontDrawable);

            // A null group leaves the title empty.
            groupHolder.title.setText(group != null ? group.getName() : "");


        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.footer_add_check_list, parent, false);
                footerHolder = new FooterHolder(convertView);
                convertView.setTag(footerHolder);
            } else {
                footerHolder = (FooterHolder) convertView.getTag();
            }
            IconicFontDrawable iconicFontDrawable= new IconicFontDrawable(context, StepIcon.PLUS);
            iconicFontDrawable.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor
                    ()));
            footerHolder.ivAdd.setBackground(iconicFontDrawable);
            footerHolder.tvAdd.setText(context.getString(R.string.check_list_item_create));

            footerHolder.tvAdd.setTextColor(context.getResources()
                    .getColor(CommonMethod.getThemeColor()));
            // position is captured at bind time; inserting a row refreshes the list, so the footer
            // is bound again with its new position.
            footerHolder.llAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    addItem(position);
                }
            });
        }

        return convertView;
    }


    /**
     * Called with the footer's position: the new item takes the footer's place, pushes the footer
     * down and is marked for focus. For example, with the header at 0, items at 1 and 2 and the
     * footer at 3, the item goes to 3 and the footer moves to 4. Nothing happens when no header
     * lies at or above position.
     */
    public void addItem(int position) {
        CheckListItem checkListItem = new CheckListItem();
        CheckListSection groupSection = findGroupBefore(position);
        if (groupSection == null) {
            return;
        }
        CheckListSection section = new CheckListSection(checkListItem,
                groupSection);
        insert(section, position);
        pendingFocusPosition = position;
    }

    /**
     * Scans from position itself back to 0 and returns the nearest group header, skipping null
     * entries; it returns null if there is no header.
     */
    public CheckListSection findGroupBefore(int position) {
        for (int i = position; i >= 0; i--) {
            CheckListSection section = getItem(i);
            if (section != null && section.type == 1) {
                return section;
            }
        }
        return null;
    }

    /**
     * Appends the header, then the items in stored order, then a footer. A group whose item list
     * fails BasicUtils.judgeNotNull gets one blank item row instead. A null group adds nothing.
     */
    public void addGroup(CheckListGroup group) {

        if (group != null) {
            CheckListSection groupSection = new CheckListSection(group);

            add(groupSection);
            List<CheckListItem> items = group
                    .getCheckListItems();
            if (BasicUtils.judgeNotNull(items)) {

                for (CheckListItem item : items) {
                    add(new CheckListSection(item,
                            groupSection));
                }

            } else {
                add(new CheckListSection(new CheckListItem(),
                        groupSection));
            }

            add(new CheckListSection());// 添加footer
        }


    }

    /**
     * position is the header's index; item rows follow it in list order and a footer comes after
     * them, so a header at 4 with two items fills 5 and 6 and puts the footer at 7. If the item
     * list fails judgeNotNull, only the flag changes and no rows, not even a footer, are inserted.
     */
    public void expandSection(CheckListSection section, int position) {
        section.isExpanded = true;
        position += 1;
        List<CheckListItem> checkListItems = section.checkListGroup.getCheckListItems();
        if(BasicUtils.judgeNotNull(checkListItems)) {
            for (int i = 0; i < checkListItems.size(); i++) {
                insert(new CheckListSection(checkListItems.get(i), section), position + i);
            }

            insert(new CheckListSection(), position + checkListItems.size());
        }
    }
    /**
     * Rebuilds groups from the rows in display order, so dragged items land in the group they now
     * sit under. A collapsed header's group is returned unchanged, while an expanded header's
     * group gets a fresh item list filled from the item rows that follow it. For example, rows [G1
     * expanded, a, b, footer, G2 collapsed] give G1 the items [a, b] and leave G2 unchanged;
     * footer rows are skipped.
     */
    public List<CheckListGroup> getGroups(){
        List<CheckListGroup> groups = new ArrayList<>();
        int currentGroupIndex =0;
        for (int i =0; i<getCount(); i++){
            CheckListSection section = getItem(i);
           int type = section.type;
            if(type== 1){
              //如果不展开的情况下，子item没有改过，直接使用原来的分组
                if(!section.isExpanded) {
                    groups.add(section.checkListGroup);
                }else {
                    //如果展开的情况下，需要把子item里面展开的数据取出来，

                    section.checkListGroup.setCheckListItems(new ArrayList<CheckListItem>());
                    groups.add(section.checkListGroup);
                    // Item rows append to the most recent expanded header; the index starts at 0,
                    // so item rows must come after such a header.
                    currentGroupIndex = groups.size()-1;//获取分组在列表中的索引
                }
            }else if(type== 0){

                // Only items under expanded headers are collected; a collapsed group keeps its
                // stored items.
                if(section.parentNote.isExpanded){
                    groups.get(currentGroupIndex).getCheckListItems().add(section.checkListItem);
                }
            }
        }

         return groups;
    }

    /**
     * Removes every row after the header up to the next header, including the footer; remove
     * shifts later rows up, so the same index is read again. At the end of the list getItem throws
     * IndexOutOfBoundsException, which is caught and printed, and that ends the loop for the last
     * group.
     */
    public void collapseSection(CheckListSection section, int position) {
        section.isExpanded = false;
        position += 1;
        try {
            while (getItem(position) != null && getItem(
                    position).type != 1) {
                remove(getItem(position));
            }
        }catch (IndexOutOfBoundsException exception){

            exception.printStackTrace();
        }
    }


    /**
     * Walks back from to, or from to minus 1 when from > to (an upward move), and returns the
     * first header's index. It returns -1 if a type 2 row or the list start comes first. For
     * example, with rows [G, a, footer, G, b], from 1 to 4 returns 3, and from 4 to 2 scans from 1
     * and returns 0.
     */
    public int findGroupIndex(int from, int to) {
        int end = to;
        if (from > to) {
            end = to - 1;
        }

        for (int i = end; i >= 0; i--) {
            if (getItem(i).type == 1) {
                return i;
            } else if (getItem(i).type == 2) {
                return -1;
            }
        }

        return -1;
    }

    /**
     * Item row views, bound from the annotated ids and kept as the row view's tag.
     */
    public static class ChildHolder {

        @InjectView(R.id.move_icon)
        ImageView ivMove;
        @InjectView(R.id.edt_child)
        EditText  edtChild;
        @InjectView(R.id.iv_delete)
        ImageView ivDelete;

        public ChildHolder(View view ){
            ButterKnife.inject(this, view);
        }
    }

    static class GroupHolder {

        @InjectView(R.id.iv_indicator)
        ImageView indicator;
        @InjectView(R.id.tv_parent)
        TextView  title;
        @InjectView(R.id.badge_view)
        TextView badgeView;

        public GroupHolder(View view ){
            ButterKnife.inject(this, view);
        }
    }


    static class FooterHolder {

        @InjectView(R.id.iv_add)
        ImageView     ivAdd;
        @InjectView(R.id.tv_add)
        TextView  tvAdd;
        @InjectView(R.id.ll_add)
        LinearLayout  llAdd;
        public FooterHolder(View view ){
            ButterKnife.inject(this, view);
        }
    }

    //interface
    public static interface AfterItemDeletedListener{
        /**
         * Called after an item row is removed through its delete button, whether at once or after
         * the snackbar is confirmed.
         */
        void onItemDeleted();
    }

    /**
     * Replaces any earlier listener; null turns notification off, since each delete checks for
     * null.
     */
    public void setItemDeletedListener( AfterItemDeletedListener listener){

        this.itemDeletedListener = listener;
    }

}
