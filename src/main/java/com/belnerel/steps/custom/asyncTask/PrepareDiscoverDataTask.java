/*
 * Clears the event cache in the background when DataUtils reports that the discover data is not
 * ready. It then asks each of the two discover lists that is currently open to load its data,
 * locally or remotely.
 */
package com.belnerel.steps.custom.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.belnerel.steps.activity.event.discover.EventHotestView;
import com.belnerel.steps.activity.event.discover.EventLastestView;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.service.UserService;

public class PrepareDiscoverDataTask extends AsyncTask<String, Integer, String> {
	private Context context;
	
	public PrepareDiscoverDataTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		// The cache is cleared before the lists load, since onPostExecute runs only after this
		// method returns.
		if(!DataUtils.getInstance().isDiscoverDataReady(context)) {
			DataUtils.getInstance().clearEventCache(context);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(String result) {
		// Runs even when the data was already ready: a valid cache is then shown without a request.
		EventLastestView index2 = EventLastestView.getInstance();
		EventHotestView index1 = EventHotestView.getInstance();
		
		// A view is null when its screen is not open, and it is then skipped.
		if(index1 != null){
			index1.loadLocalOrRemote();
		}
		
		if(index2 != null){
			index2.loadLocalOrRemote();
		}
	}
}
