/*
 * Edits a check list as a column of text rows, with a button set kept as the last child of the
 * content area. bindLabel adds the buttons and one empty row. Every later row goes through
 * addItem, which inserts it just before the buttons: empty from the new-line button, loaded from
 * JSON by loadItems, or imported from ChooseCheckListActivity through onActivityResult.
 * serializeItems walks every row but the last child and returns the non-empty texts as a JSON
 * array. focusOnAdd decides whether addEmptyItem moves focus into each new row.
 */
package com.belnerel.steps.activity.step.section;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.checkListLibrary.ChooseCheckListActivity;
import com.belnerel.steps.custom.activity.CheckListButtonSet;
import com.belnerel.steps.custom.activity.EditTextWithCheckBox;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.CheckListItem;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.ArrayList;
import java.util.List;

public class SectionCheckListFragment extends SectionFragment {

    /**
     * When true, each empty row added through addEmptyItem takes input focus. It must be set
     * before bindLabel for the first row to be focused.
     */
    private boolean focusOnAdd = false;

    private void setupCheckList() {
        final Context context = getActivity();
        setLabel(R.string.check_list);

        CheckListButtonSet checkListButton = new CheckListButtonSet(context);
        checkListButton.setOnNewLineClickListener(new CheckListButtonSet.OnNewLineClickListener() {
            @Override
            public void onNewLineClick() {
                addEmptyItem(true);
            }
        });

        checkListButton.setOnImportClickListener(new CheckListButtonSet.OnImportClickListener() {
            @Override
            public void onImportClick() {
                Intent intent = new Intent(context, ChooseCheckListActivity.class);
                // The request code is 1, but onActivityResult checks only the result code.
                startActivityForResult(intent, 1);
            }
        });

        addView(checkListButton, false);
        // The buttons are added first, so this row, inserted at getChildCount() - 1 = 0, lands
        // above them.
        addEmptyItem(false);
    }


    public EditTextWithCheckBox addEmptyItem(boolean isAnimated) {
        EditTextWithCheckBox checkItem = addItem(null, isAnimated);
        if (focusOnAdd) checkItem.focusEdit();
        return checkItem;
    }

    @Override
    public void bindLabel() {
        super.bindLabel();
        setupCheckList();
    }

    public void focusNewItem() {
        // Focuses the new row whatever focusOnAdd holds.
        addEmptyItem(true).focusEdit();
    }

    /**
     * @return serialized items as JSON
     */
    public String serializeItems() {
        List<CheckListItem> checkListItems = new ArrayList<CheckListItem>();

        // The last child is the button set, so stopping one short keeps the cast to a row valid.
        // Every item is stored unchecked, e.g. rows "milk", "" and "eggs" give two items.
        for (int i = 0; i < getChildCount() - 1; ++i) {
            EditTextWithCheckBox item = (EditTextWithCheckBox) getChildViewAt(i);
            if (BasicUtils.judgeNotNull(item.getText())) {
                CheckListItem checkListItem = new CheckListItem();
                checkListItem.setContent(item.getText());
                checkListItem.setChecked(false);

                checkListItems.add(checkListItem);
            }
        }
        if (checkListItems.size() > 0) {
            return JSON.toJSONString(checkListItems);
        }
        // With no non-empty rows the result is an empty string rather than "[]".
        return "";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 carries the chosen texts under "string_list", and each text is
        // appended as a new animated row.
        switch (resultCode) {
            case 1:
                if (data == null) return;
                List<String> checkList = data.getStringArrayListExtra("string_list");
                for (String item : checkList) {
                    addItem(item, true);
                }
                break;
            default:
        }
    }

    public void setFocusOnAdd(boolean focusOnAdd) {
        this.focusOnAdd = focusOnAdd;
    }

    public EditTextWithCheckBox addItem(String text, boolean isAnimated) {
        Context context = getActivity();
        final EditTextWithCheckBox checkItem = new EditTextWithCheckBox(context);

        if (text != null) {
            checkItem.setText(text);
        }

        // Inserting at getChildCount() - 1 keeps the button set last; with only the buttons
        // present the index is 0.
        addViewAt(checkItem, getChildCount() - 1, isAnimated);

        checkItem.setOnCancelClickListener(new EditTextWithCheckBox.OnCancelClickListener() {
            @Override
            public void onCancel() {
                // Two children means this row plus the buttons, so cancelling the last row asks
                // the host to drop the whole section instead of leaving it empty.
                if (2 == getChildCount()) {
                    removeListener.remove();
                } else {
                    removeView(checkItem);
                }
            }
        });

        return checkItem;
    }

    /**
     * Load check list items from JSON, and populate them in view.
     */
    public void loadItems(String jsonItems) {
        if (BasicUtils.judgeNotNull(jsonItems)) {
            List<CheckListItem> items = JSON.parseObject(jsonItems, new TypeToken<List<CheckListItem>>() {
            }.getType());
            // remove initial empty item
            removeViewAt(0);
            // The empty row stays a child until its hide animation ends, so rows added here go
            // after it and before the buttons. If jsonItems fails judgeNotNull, the empty row
            // stays.
            if (BasicUtils.judgeNotNull(items)) {
                for (CheckListItem item : items) {
                    addItem(item.getContent(), false);
                }
            }
        }
    }

    public static void clearCheckList(Step step) {
        // Clears the items only on a step with an id, then saves it.
        if (step == null || step.getId() == null) return;
        step.setCheckListItems(null);
        step.saveWithTime();
    }
}
