/*
 * Work is split across three callbacks that run in order. onPreExecute treats an event that
 * already has steps as loaded; otherwise it shows the loading dialog. If the event is not loaded,
 * doInBackground fetches it from the cloud, keeps the local title and detail when they are not
 * empty, deletes the local row, and saves the fetched event as "Temp". onPostExecute hands the
 * fetched event to the open viewer and to the list screen named by source, at position. If nothing
 * was fetched for an event that was not loaded, it closes the activity instead.
 */
package com.belnerel.steps.custom.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.collection.MyCollectionActivity;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.event.PublishedEventListActivity;
import com.belnerel.steps.activity.event.discover.DiscoverEventBaseView;
import com.belnerel.steps.activity.event.discover.EventHotestView;
import com.belnerel.steps.activity.event.discover.EventLastestView;
import com.belnerel.steps.activity.event.discover.EventViewerActivity;
import com.belnerel.steps.activity.event.discover.SearchEventActivity;
import com.belnerel.steps.activity.social.FriendInfoActivity;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

/**
 * Loads the full detail of an event in the background and updates the screen it was opened from.
 * */
public class EventDetailDownLoadTask extends AsyncTask<String, Integer, String> {
	private Context context;
	/**
	 * Read by the switch in onPostExecute; -1 matches no case, so no list is updated.
	 */
	private int source = -1;

	private Event event, fetchedEvent = null;
	/**
	 * Index of the event in the opening list; -1 skips the list update.
	 */
	private int position = -1;
	private boolean alreadyLoaded = false;

	public EventDetailDownLoadTask(Context context, Event event, int position, int source) {
		this.context = context;
		this.event = event;
		this.position = position;
		this.source = source;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Set in onPreExecute, which runs on the UI thread before this method.
			if (this.alreadyLoaded) {
				return null;
			}
			this.fetchedEvent = EventService.getInstance().fetchEventFromCloud(this.event);
			if (this.fetchedEvent != null) {
				// The local title and detail override the fetched ones only when they are not
				// empty.
				if (BasicUtils.judgeNotNull(this.event.getDetail())) {
					this.fetchedEvent.setDetail(this.event.getDetail());
				}
				if (BasicUtils.judgeNotNull(this.event.getTitle())) {
					this.fetchedEvent.setTitle(this.event.getTitle());
				}
				// The local row is deleted before the fetched event is saved, so only one copy
				// remains stored, marked Temp.
				this.event.delete();
				this.fetchedEvent.setRowStatus("Temp");
				this.fetchedEvent.saveWithTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		// An event whose steps are present is not fetched again, and no loading dialog is shown.
		if ((event != null && BasicUtils.judgeNotNull(event.steps()))) {
			this.alreadyLoaded = true;
		} else {
			LoadingDialog.getInstance(context).showLoadingRes(R.string.msg_loading_event);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		
			LoadingDialog.getInstance(context).hideLoading();
		
		if (this.fetchedEvent == null) {
			// An event that was already loaded has nothing fetched on purpose, so the task returns
			// quietly. A failed or thrown fetch instead shows a toast and closes the activity,
			// which must be a FragmentActivity.
			if (this.alreadyLoaded) {
				return;
			}
			ToastUtil.showShort(context, R.string.error_event_lose);
			((FragmentActivity) context).finish();
			return;
		}
		
		// The open detail screen, if there is one, gets the fetched event whatever the source.
		EventViewerActivity eventViewerActivity = (EventViewerActivity) EventDetailActivity.getInstance();
		if (eventViewerActivity != null) {
			eventViewerActivity.replaceEvent(this.fetchedEvent);
		}
		// source tells which screen opened the event
		switch (source) {
		// For example, source 1 with position 3 replaces the item at index 3 in the hottest list.
		case 1:
			DiscoverEventBaseView index1 = EventHotestView.getInstance();
			if (index1 != null && position != -1) {
				index1.updateEvent(position, this.fetchedEvent);
			}
			break;
		case 2:
			DiscoverEventBaseView index2 = EventLastestView.getInstance();
			if (index2 != null && position != -1) {
				index2.updateEvent(position, this.fetchedEvent);
			}
			break;
		case 3:
			SearchEventActivity index3 = SearchEventActivity.loadWindowAnimations();
			if (index3 != null && position != -1) {
				index3.updateEvent(position, this.fetchedEvent);
			}
			break;
		case 4:
			MyCollectionActivity index4 = MyCollectionActivity.getInstance();
			if (index4 != null && position != -1) {
				index4.updateEvent(position, this.fetchedEvent);
			}
			break;
		case 5:
			FriendInfoActivity index5 = FriendInfoActivity.loadWindowAnimations();
			if (index5 != null && position != -1) {
				index5.updateEvent(position, this.fetchedEvent);
			}
			break;
		case 6:
			PublishedEventListActivity index6 = PublishedEventListActivity.loadWindowAnimations();
			if (index6 != null && position != -1) {
				// This screen is updated through updateEventAt rather than updateEvent.
				index6.updateEventAt(position, this.fetchedEvent);
			}
			break;
		default:
			break;
		}
		
	}
}
