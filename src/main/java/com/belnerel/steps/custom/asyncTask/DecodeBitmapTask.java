/*
 * Runs in two steps. doInBackground decodes the file at path and tries to read a QR code, keeping
 * the outcome in fields. onPostExecute then hides the loading dialog and picks one of three
 * results from those fields.
 */
package com.belnerel.steps.custom.asyncTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.PersonalEventActivity;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.belnerel.steps.thirdParty.qrcode.QRCodeUtils;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

/**
 * Decodes a QR code from an image file and passes its text to the open PersonalEventActivity as a share
 * link.
 */
public class DecodeBitmapTask extends AsyncTask<String, android.graphics.Bitmap, String> {
	private Context context;
	private String qrText;
	private String path;
	private android.graphics.Bitmap bitmap;
	/**
	 * Separates an image that was read but held no usable QR text from a file that could not be
	 * decoded at all.
	 */
	private boolean qrFound = false;

	public DecodeBitmapTask(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				qrText = QRCodeUtils.decode(bitmap);
				// If QRCodeUtils.decode throws, this line is skipped and qrFound stays false, so
				// the user sees the file error rather than the QR error.
				qrFound = true;
			}
		} catch (Exception e) {
			this.qrText = null;
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		LoadingDialog.getInstance(context).hideLoading();
		if (BasicUtils.judgeNotNull(qrText)) {
			PersonalEventActivity activity = PersonalEventActivity.loadWindowAnimations();
			if (activity != null) {
				activity.handleShareLink(qrText);
			} else {
				ToastUtil.showShort(context, R.string.error_open_temp_event);
			}
		}else if(qrFound == true){
			ToastUtil.showShort(context,R.string.error_qrcode);
		}else{
			ToastUtil.showShort(context,R.string.error_file);
		}
	}
}
