/*
 * Crops, scales and saves an image, then closes the calling activity and hands back the saved
 * path. prepareCrop must run before execute, because it supplies the clipped bitmap and the target
 * size. doInBackground scales the bitmap and writes it as a JPEG into a per-user Crops folder.
 * onPostExecute reads the storedPath field, not the task result, and returns it in the "data"
 * extra with RESULT_OK, or with RESULT_CANCELED when it is null.
 */
package com.belnerel.steps.custom.asyncTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.crop.widget.ClipImageLayout;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;

import java.io.File;

public class CropImageTask extends AsyncTask<String, Integer, String> {
	private Bitmap bitmap;
	private Context context;
	private ClipImageLayout clipLayout;
	private String storedPath;
	/**
	 * Target size in pixels; prepareCrop overwrites both values.
	 */
	int cropWidth = 400;
	int cropHeight = 400;

	public CropImageTask(Context context) {
		this.context = context;
	}
	public void prepareCrop(ClipImageLayout bitmaplayout, int width, int height) {
		cropWidth = width;
		cropHeight = height;
		clipLayout = bitmaplayout;
		bitmap =bitmaplayout.getClippedBitmap();
	}
	@Override
	protected String doInBackground(String... params) {
		try{
			bitmap = ImageUtils.scaleBitmap(bitmap,cropWidth,cropHeight);
			// The millisecond timestamp names the file, so two crops saved in the same millisecond
			// would share a name.
			String now = System.currentTimeMillis() + ".jpg";
			String folder = "";
			BaseEntity user = UserService.getCurrentUser(context);
			if(user != null){
				// With no current user the folder part stays empty, so the file goes straight into
				// the Crops folder of the base directory.
				folder  = "/"+user.getCloudId();
			}

			// If saving throws, no path is returned.
			storedPath = "/BUBU" + folder + "/Crops"+"/"+now;
			File file  = ImageUtils.saveCompressedJpeg(bitmap, now, "/BUBU" + folder+"/Crops");
			// Replaces the assembled path with the path the save call reports.
			storedPath = file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			storedPath = null;
		}
		return null;
	}


	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(String result) {
		LoadingDialog.getInstance(context).hideLoading();
		Intent intent = new Intent();
		// The context must be an Activity, since it is cast below to set the result and finish.
		intent.putExtra("data", storedPath);
		((Activity) context).setResult(storedPath != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
		((Activity) context).finish();
	}

}
