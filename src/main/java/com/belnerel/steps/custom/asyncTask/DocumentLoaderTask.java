/*
 * Downloads a document from its URL into local storage and, for attachments, opens it afterwards.
 * doInBackground takes the file name from the cache key and the folder from the byDate flag, then
 * streams the data through downloadFile. It records the stored name and saves the document only
 * when downloadFile returns "ok", success is set, and the file exists. The success field is shared
 * by downloadFile, doInBackground and onPostExecute. For attachments, onPreExecute shows a loading
 * dialog that onPostExecute hides on both success and failure.
 */
package com.belnerel.steps.custom.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.belnerel.steps.custom.util.data.FileUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.service.DocumentService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DocumentLoaderTask extends AsyncTask<String, Integer, String> {
	private Document document;
	private Context context;
	/**
	 * Passed to getFolderPath to choose the target folder.
	 */
	private boolean byDate = false;
	/**
	 * Becomes true only after the whole response body is written; every other path leaves it false
	 * or resets it.
	 */
	private boolean success = false;
	public DocumentLoaderTask(Context context, Document document, boolean isCreate) {
		this.context = context;
		this.document = document;
		this.byDate = isCreate;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			String url = null;
			url = this.document.getUrl();
			// With no URL nothing is downloaded, success stays false, and the failure toast is
			// shown.
			if (BasicUtils.judgeNotNull(url)) {
				DocumentService ds = DocumentService.getInstance();
				String filename = ds.getCacheKey(document);
				String path = ds.getFolderPath(byDate);
				String storedName=FileUtils.getStorageRoot() +path + "/" + filename;
				String error = downloadFile(url, path, filename);
				// All three checks must pass; a cancelled download returns null instead of "ok",
				// so the stored name is not set.
				if ("ok".equals(error) && success && FileUtils.fileExistsIn(path, filename)) {
					document.setStoredName(storedName);
					document.saveWithTime();
				}else{
					success = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	protected void onPreExecute() {
		if(document.getContentType().equals("Attachment")){
			LoadingDialog.getInstance(context).showDefaultLoading();
		}
	}
	@Override
	protected void onPostExecute(String result) {
		if(!this.success){
			if(document.getContentType().equals("Attachment")){
				LoadingDialog.getInstance(context).hideLoading();
			}
			// Shown for every failure, whatever the content type.
			ToastUtil.showShort(context, "下载失败");
			return;
		}
		if(document.getContentType().equals("Attachment")){
			LoadingDialog.getInstance(context).hideLoading();
			UIHelper.getInstance().openFile(context, document.getStoredName());
		}
	}

	// Download file from server
	private String downloadFile(String urlString, String path, String filename) {
		String errorMsg = null;

		HttpURLConnection urlConnection = null;
		URL url = null;

		InputStream input = null;
		FileOutputStream output = null;

		try {
			url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.connect();

			// expect HTTP 200 OK, so we don't mistakenly save error report
			// instead of the file
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				errorMsg = "Server returned HTTP " + urlConnection.getResponseCode() + " "
						+ urlConnection.getResponseMessage();
				return errorMsg;
			}
			input = urlConnection.getInputStream();
			// Creates the target file first when it is missing, then opens it for overwriting
			// below.
			if (!FileUtils.fileExistsIn(path, filename)) {
				FileUtils.createFile(path, filename);
			}
			output = new FileOutputStream(FileUtils.getStorageRoot() + path +"/" + filename);

			byte[] buffer = new byte[4096];
			int bytesRead = -1;
			// Copies in 4096-byte chunks and checks for cancellation before each write.
			while ((bytesRead = input.read(buffer)) != -1) {
				if (isCancelled()) {
					input.close();
					success = false;
					return null;
				}
				output.write(buffer, 0, bytesRead);

			}

			success = true;

		} catch (Exception e) {
			e.printStackTrace();
			errorMsg = e.toString();
			return errorMsg;
		} finally {
			// Closes the streams and releases the connection on every exit, including the early
			// returns above.
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (IOException ignored) {
			}
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		return "ok";
	}

}
