/*
 * Runs after registration: downloads sample events and checklist templates in the background, then
 * closes the start screen and opens the personal event screen. The two loads sit in separate try
 * blocks, so a failed sample download does not stop the template load. When the templates load,
 * the current cloud user is marked with checklistTemplatesLoaded. onPostExecute always runs the
 * same steps and shows the registration-success toast even when loading failed.
 */
package com.belnerel.steps.custom.asyncTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.avos.avoscloud.AVUser;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.user.StartActivity;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.dataAccess.local.UserDAO;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.ui.ToastUtil;

public class InitDefaulInfoTask extends AsyncTask<String, Integer, String> {
	private Context context;
	
	public InitDefaulInfoTask(Context context) {
		super();
		this.context = context;
	}

	
	
	
	@Override
	protected String doInBackground(String... params) {
		try {
			// Fetch the default example events to local
			EventService.getInstance().downloadSampleEvent(context);
		}catch (Exception e1) {
			Log.d("steps","范例下载失败了");
			e1.printStackTrace();
		}
		try {
			DataUtils.getInstance().loadChecklistTemplates(context);
			AVUser user = AVUser.getCurrentUser();
			if(user !=null){
				// Set only after loadChecklistTemplates returns without throwing.
				user.put("checklistTemplatesLoaded", true);
				user.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected void onPostExecute(String result) {
		LoadingDialog.getInstance(context).hideLoading();
		ToastUtil.showShort(context, R.string.register_success);
		// Clears the syncing flag whether or not the background loads succeeded.
		UserDAO.getInstance().setSyncing(false);
		
		BaseFragmentActivity activity = StartActivity.getInstance();
		if(activity != null){
			activity.finish();
		}
		
		// The context must be an Activity, as it is finished after the next screen starts.
		UIHelper.getInstance().startPersonalEvent(context);
		((Activity)context).finish();
	}

}
