/*
 * Copies an event in the background and refreshes the personal event list when it finishes. When a
 * user is set, the copy is made with row status "Current", linked to the source's cloud id, and
 * assigned to that user. Its id is then returned so onPostExecute can offer to open it. Without a
 * user, the copy is marked "Current", linked the same way, and saved; the task then returns null,
 * so no dialog appears. The loading dialog is hidden in every case.
 */
package com.belnerel.steps.custom.asyncTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.PersonalEventView;
import com.belnerel.steps.custom.CustomDialog;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;

public class EventCopyTask extends AsyncTask<String, Integer, String> {
	private Context context;
	private Activity activity;
	private Event event; 
	/**
	 * Stays null unless the five-argument constructor is used, and decides which copy path
	 * doInBackground takes.
	 */
	private User user = null;
	private boolean copyWithOwner = false;
	
	public EventCopyTask(Context context, Activity activity, Event event,  boolean copyWithOwner) {
		this.context = context;
		this.activity = activity;
		this.event = event;
		this.copyWithOwner = copyWithOwner;
	}
	public EventCopyTask(Context context, Activity activity, Event event, User user, boolean copyWithOwner) {
		this.context = context;
		this.activity = activity;
		this.user = user;
		this.event = event;
		this.copyWithOwner = copyWithOwner;
	}
	@Override
	protected String doInBackground(String... params) {
		Event e = null;
		try {
			if(user !=null){
				e = EventService.getInstance().copyEvent(this.context, event, this.copyWithOwner, "Current");
				if(e == null){
					return null;
				}
				// The parent cloud id records which event was copied; a source without a cloud id
				// leaves it unset.
				if(this.event!=null && this.event.getCloudId()!=null){
					e.setParentCloudId(this.event.getCloudId());
				}
				EventService.getInstance().assignUser(e, user);
				if(e !=null){
					// The id is returned as a string and parsed back with Long.valueOf when the
					// dialog is confirmed.
					return ""+e.getId();
				}
			}else{
				e = EventService.getInstance().copyEvent(this.context, this.event, this.copyWithOwner);
				e.setRowStatus("Current");
				if(this.event!=null && this.event.getCloudId()!=null){
					e.setParentCloudId(this.event.getCloudId());
				}
				e.saveWithTime();
			}
			
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(final String result) {
		PersonalEventView index = PersonalEventView.getInstance();
		if(index != null){
			index.refreshList();
		}
		LoadingDialog.getInstance(context).hideLoading();
		
		// The dialog appears only on the user path, and only when the copy produced an id.
		if(user != null && result != null){
			CustomDialog dialog = new CustomDialog(this.context, 1) {
				@Override
				public void onConfirm() {
					if(EventCopyTask.this.activity !=null){
						// Finishes the calling activity before opening the detail screen of the
						// copied event.
						EventCopyTask.this.activity.finish();
					}
					// try open cloud event
					
					UIHelper.getInstance().startEventDetailWithFlag(EventCopyTask.this.context, Long.valueOf(result), true);
				}
				@Override
				public void onCancel() {
					// do nothing
				}
				@Override
				public void onSecondaryConfirm() {
					// do nothing
				}
			};
			dialog.setMessage(R.string.msg_copying_success);
			dialog.show();
		}
		
	}

}
