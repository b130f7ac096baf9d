/*
 * Passes a list of events and the replace flag to DataUtils.cacheEvents on a background thread.
 * Nothing runs before or after it, and the task returns no result.
 */
package com.belnerel.steps.custom.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.model.local.Event;

import java.util.List;

public class EventCacheTask extends AsyncTask<String, Integer, String> {
	private Context context;
	private boolean replace;
	private List<Event> events;

	public EventCacheTask(Context context, List<Event> events, boolean replace) {
		super();
		this.context = context;
		this.replace = replace;
		this.events = events;
	}

	@Override
	protected String doInBackground(String... params) {
		DataUtils.getInstance().cacheEvents(context,this.events, this.replace);
		return null;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(String result) {

	}

}
