/*
 * Converts Checklist data between local rows and AVOS cloud objects for the CloudDAO sync flow.
 * The constructor fixes the cloud class "Checklist", the relation "User" and the local DAO. The
 * overrides create local rows from cloud objects, push local rows as new cloud objects, and copy
 * values in either direction. A failed cloud save goes to recordSyncFailure, and a result of 1
 * becomes a ResyncException instead of false.
 */
package com.belnerel.steps.dataAccess.cloud;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.custom.util.data.Logs;
import com.belnerel.steps.dataAccess.local.CheckListDAO;
import com.belnerel.steps.model.cloud.AVOSChecklist;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.Checklist;
import com.belnerel.steps.service.CheckListService;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.service.syncService.ResyncException;

public class AVOSChecklistSyncDAO extends CloudDAO {

	AVOSChecklistSyncDAO(Context context) {
		this.context = context;
		this.relationName = "User";
		this.cloudClassName = "Checklist";
		localDao = CheckListDAO.getInstance();
	}

	private static AVOSChecklistSyncDAO instance;

	/**
	 * Lazy, unsynchronized singleton: the context from the first call is kept, and later context
	 * arguments are ignored.
	 */
	public static AVOSChecklistSyncDAO getInstance(Context context) {
		if (instance == null) {
			instance = new AVOSChecklistSyncDAO(context);
		}
		return instance;
	}

	@Override
	public void deleteLocalEntity(BaseEntity e) {
		CheckListService cls = CheckListService.getInstance();
		cls.removeChecklist((Checklist) e, false);
	}

	@Override
	public Checklist convertToLocal(AVObject cloudObject) {
		// 拷贝及保存
		AVOSChecklist avosl = (AVOSChecklist) cloudObject;
		Checklist checklist = new Checklist();
		avosl.copyTo(checklist);
		// This runs after copyTo, so the owner is always the current local user, whatever copyTo
		// wrote.
		checklist.setUser(UserService.getCurrentUser(context));
		checklist.save();
		return checklist;
	}

	@Override
	public boolean pushLocalChange(BaseEntity localEntity)
			throws ResyncException {
		// A new cloud object is built on each call, so this path creates a cloud record rather
		// than updating one.
		AVOSChecklist avosl = new AVOSChecklist();
		Checklist local = (Checklist) localEntity;
		avosl.fillFrom(local);

        try {
            // Without a signed-in AVUser the object is still saved, only without a user link.
            if(AVUser.getCurrentUser()==null)
            {
                Logs.debug("cai","找不到AVUSER");
            }
            else
            {
                avosl.setUser(AVUser.getCurrentUser());
            }
			avosl.save();
			// Copying back after save brings values the save produced, such as the object id, into
			// the local row.
			avosl.copyTo(local);
			return true;
		} catch (AVException e) {
			if (recordSyncFailure("create_cloud", local, avosl) == 1) {
				throw new ResyncException();
			}
			return false;
		}
	}

	@Override
	public void fillCloudObject(BaseEntity localEntity,
			AVObject cloudObject) {
		AVOSChecklist avosl = (AVOSChecklist) cloudObject;
		Checklist local = (Checklist) localEntity;
		// Cloud values go into the local entity; nothing here saves it, so the caller has to.
		avosl.copyTo(local);
	}

	@Override
	public boolean applyCloudChanges(AVObject cloudObject, BaseEntity localEntity)
			throws ResyncException {
		AVOSChecklist avosl = (AVOSChecklist) cloudObject;
		Checklist local = (Checklist) localEntity;
		avosl.fillFrom(local);
		try {
			avosl.save();
			return true;
		} catch (AVException e) {
			if (recordSyncFailure("create_cloud", local, avosl) == 1) {
				throw new ResyncException();
			}
			e.printStackTrace();
			return false;
		}
	}

}
