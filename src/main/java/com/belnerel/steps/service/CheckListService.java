/*
 * Converts the current user's stored checklists into editable CheckListGroup objects and writes
 * edited groups back. Each Checklist keeps its items as a JSON array of strings in its value
 * field. toCheckListGroups expands that array into CheckListItems, and toJsonValue with
 * fillChecklist packs it again. saveCheckListGroups treats the given list as the full new state:
 * stored checklists not in it are marked deleted, groups without a stored match are inserted, and
 * changed ones are updated.
 */
package com.belnerel.steps.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.belnerel.steps.dataAccess.local.CheckListDAO;
import com.belnerel.steps.model.local.Checklist;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.model.transientObject.CheckListGroup;
import com.belnerel.steps.model.transientObject.CheckListItem;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckListService {

    private static CheckListService instance;

    public static CheckListService getInstance() {
        if (instance == null) {
            instance = new CheckListService();
        }
        return instance;
    }

    // 获取当前登录用户的本地checklist
    public List<CheckListGroup> getCheckListGroups(Context context) {

        User currentUser = UserService.getCurrentUser(context);

        if (currentUser != null) {
            // Returns null both when nobody is logged in and when the user has no checklists.
            return toCheckListGroups(currentUser.currentCheckLists());
        }

        return null;
    }

    public List<CheckListGroup> toCheckListGroups(List<Checklist> localChecklists) {
        if (BasicUtils.judgeNotNull(localChecklists)) {
            List<CheckListGroup> result = new ArrayList<CheckListGroup>();

            for (Checklist checklist : localChecklists) {
                CheckListGroup group = new CheckListGroup();
                group.setName(checklist.getName());
                group.setOrderId(checklist.getOrderId());
                group.setLocalEntityId(checklist.getId());

                if (BasicUtils.judgeNotNull(checklist.getValue())) {
                    List<CheckListItem> items = new ArrayList<CheckListItem>();

                    // fastjson parses the value using the Type from a Gson TypeToken. A value that
                    // is not a valid JSON string array makes this method throw.
                    for (String content : (List<String>) JSON.parseObject(checklist.getValue(), new TypeToken<List<String>>() {
                    }.getType())) {
                        CheckListItem item = new CheckListItem();
                        item.setContent(content);
                        // Checked flags are never stored, so every load starts with all items
                        // unchecked.
                        item.setChecked(false);
                        items.add(item);
                    }

                    // A checklist with an empty value keeps the group's item list unset rather
                    // than empty.
                    group.setCheckListItems(items);
                }

                result.add(group);
            }

            return result;
        }

        return null;
    }

    public void saveCheckListGroups(Context context, List<CheckListGroup> groups) {
        User currentUser = UserService.getCurrentUser(context);
        if (currentUser == null) {
            return;
        }

        if (groups != null) {
            List<Checklist> toDeleteChecklists = new ArrayList<Checklist>();
            List<Checklist> existedChecklists = currentUser.currentCheckLists();

            // 删除应被删除的checklist
            if (existedChecklists != null) {

                for (Checklist existedChecklist : existedChecklists) {

                    boolean exist = false;
                    for (CheckListGroup group : groups) {

                        // A stored checklist survives only if some group carries its local id; new
                        // groups carry an id that matches nothing here.
                        if (group.getLocalEntityId() == existedChecklist.getId()) {
                            exist = true;
                            break;
                        }

                    }

                    if (!exist) {
                        existedChecklist.markDeleted();
                        toDeleteChecklists.add(existedChecklist);
                    }

                }

                if (toDeleteChecklists.size() > 0) {
                    // Removal waits until after the loop, because removing inside the for-each
                    // would throw ConcurrentModificationException. It also keeps the update loop
                    // below from matching deleted rows.
                    existedChecklists.removeAll(toDeleteChecklists);
                }
            }

            // 保存或更新checklist
            for (CheckListGroup group : groups) {
                Checklist existedChecklist = null;
                if (existedChecklists != null) {
                    for (Checklist checklist : existedChecklists) {
                        if (checklist.getId() == group.getLocalEntityId()) {
                            existedChecklist = checklist;
                            break;
                        }
                    }
                }

                // A group with no stored match, for example a newly added one, becomes a new
                // Checklist.
                if (existedChecklist == null) {
                    // 增
                    existedChecklist = new Checklist();
                    fillChecklist(context, existedChecklist, group);
                    existedChecklist.saveWithTime();
                } else {
                    // 改

                    // 判断是否发生了改变，如没改变，不保存
                    String groupValue = toJsonValue(group);
                    // toJsonValue never returns null, so the JSON text comparison decides.
                    // Example: items "tent","rope" give ["tent","rope"]; if the stored value, name
                    // and orderId are all equal, the row is not rewritten. Reordered items change
                    // the text and count as a change.
                    if (existedChecklist.getOrderId() == group.getOrderId()
                            && existedChecklist.getName().equals(group.getName())
                            && (groupValue == null || groupValue.equals(existedChecklist.getValue()))) {
                        continue;
                    }

                    fillChecklist(context, existedChecklist, group);
                    existedChecklist.saveWithTime();
                }
            }
        } else {
            // 全删
            List<Checklist> existedChecklists = currentUser.currentCheckLists();
            // A null group list means delete all: every current checklist is marked deleted and no
            // rows are created or updated.
            if (existedChecklists != null) {
                for (Checklist checklist : existedChecklists) {
                    checklist.markDeleted();
                }
            }
        }

    }

    /**
     * Example: items "tent" and "rope" give ["tent","rope"]; a group with no items gives [] rather
     * than null.
     */
    public String toJsonValue(CheckListGroup group) {
        List<String> contents = new ArrayList<String>();
        if (BasicUtils.judgeNotNull(group.getCheckListItems())) {
            for (CheckListItem item : group.getCheckListItems()) {
                contents.add(item.getContent());
            }
        }

        return JSON.toJSONString(contents);
    }

    public Checklist fillChecklist(Context context, Checklist checklist, CheckListGroup group) {

        checklist.setValue(toJsonValue(group));
        checklist.setOrderId(group.getOrderId());
        checklist.setName(group.getName());
        // The owner is read from UserService at each fill, so the row belongs to whoever is logged
        // in when it is saved.
        checklist.setUser(UserService.getCurrentUser(context));

        return checklist;
    }

    public void removeChecklist(Checklist checklist, boolean isFreshCheckListView) {
        if (checklist == null) {
            return;
        }

        // The refresh flag is passed through unchanged; CheckListDAO does the actual removal.
        CheckListDAO.getInstance().removeChecklist(checklist, isFreshCheckListView);

    }

}
