/*
 * Syncs Expense data between local rows and AVOS cloud objects of class "Expense", linked through
 * the relation "Event". Here copyTo can throw ResyncException, so each hook decides how to treat
 * it. Failed saves and failed copies go to recordSyncFailure, and a result of 1 becomes a
 * ResyncException.
 */
package com.belnerel.steps.dataAccess.cloud;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.belnerel.steps.dataAccess.local.ExpenseDAO;
import com.belnerel.steps.model.cloud.AVOSExpense;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.service.ExpenseService;
import com.belnerel.steps.service.syncService.ResyncException;

public class AVOSExpenseSyncDAO extends CloudDAO {

	AVOSExpenseSyncDAO(Context context) {
		this.context = context;
		this.relationName = "Event";
		this.cloudClassName = "Expense";
		localDao = ExpenseDAO.getInstance();
	}

	private static AVOSExpenseSyncDAO instance;

	public static AVOSExpenseSyncDAO getInstance(Context context) {
		if (instance == null) {
			instance = new AVOSExpenseSyncDAO(context);
		}
		return instance;
	}

	@Override
	public void deleteLocalEntity(BaseEntity e) {
		ExpenseService es = ExpenseService.getInstance();
		es.removeExpense((Expense) e, false);
	}

	@Override
	public Expense convertToLocal(AVObject cloudObject) throws ResyncException {
		AVOSExpense avosExpense = (AVOSExpense) cloudObject;
		Expense expense = new Expense();

		try {
			avosExpense.copyTo(expense);
		} catch (ResyncException e) {
			// No local row exists yet, so null is passed. If the result is not 1, the expense is
			// still saved with whatever copyTo set before failing.
			if (recordSyncFailure("create_local", null, avosExpense) == 1) {
				throw new ResyncException();
			}
		}
		expense.save();
		return expense;
	}

	@Override
	public boolean pushLocalChange(BaseEntity localEntity)
			throws ResyncException {
		AVOSExpense avosExpense = new AVOSExpense();
		Expense local = (Expense) localEntity;
		avosExpense.fillFrom(local);
		try {
			avosExpense.save();
			// A ResyncException from this copy lands in the second catch and yields false,
			// although the cloud object was already saved.
			avosExpense.copyTo(local);
			return true;
		} catch (AVException e) {
			e.printStackTrace();
			if (recordSyncFailure("create_cloud", local, avosExpense) == 1) {
				throw new ResyncException();
			}
			return false;
		} catch (ResyncException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void fillCloudObject(BaseEntity localEntity, AVObject cloudObject) {
		AVOSExpense avosExpense = (AVOSExpense) cloudObject;
		Expense local = (Expense) localEntity;
		try {
			// A failed copy is only printed, and the local entity keeps any values set so far.
			avosExpense.copyTo(local);
		} catch (ResyncException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean applyCloudChanges(AVObject cloudObject, BaseEntity localEntity)
			throws ResyncException {
		AVOSExpense avosExpense = (AVOSExpense) cloudObject;
		Expense local = (Expense) localEntity;
		// Local values go onto the existing cloud object, so the save updates it.
		avosExpense.fillFrom(local);
		
		try {
			avosExpense.save();
			return true;
		} catch (AVException e) {
			e.printStackTrace();
			if (recordSyncFailure("update_cloud", local, avosExpense) == 1) {
				throw new ResyncException();
			}
			return false;
		}
	}

}
