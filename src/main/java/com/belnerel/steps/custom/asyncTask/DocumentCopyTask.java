/*
 * Writes a document's bitmap as a PNG into the document folder and saves the document with the
 * file's path. A file already stored under the document's cache key is reused instead of being
 * written again. Nothing is shown on screen.
 */
package com.belnerel.steps.custom.asyncTask;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.belnerel.steps.custom.util.data.FileUtils;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.service.DocumentService;

import java.io.File;
import java.io.IOException;

public class DocumentCopyTask extends AsyncTask<Void, Void, Void>  {
	Bitmap bitmap;
	
	Document document;
	public DocumentCopyTask(Bitmap bitmap, Document document) {
		this.document = document;
		this.bitmap = bitmap;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if(bitmap != null && document != null){
			try {
				String path = DocumentService.getInstance().getDocumentFolder();
				String filename = DocumentService.getInstance().getCacheKey(document);;
				// The existing file is reused, and its stored name is built as storage root +
				// folder + "/" + cache key.
				if (FileUtils.fileExistsIn(path, filename)) {
					document.setStoredName(FileUtils.getStorageRoot() + path + "/"+ filename);
				} else {
					// Only a non-null file from saveBitmapPng updates the stored name; an
					// IOException skips the save entirely.
					File file = ImageUtils.saveBitmapPng(bitmap,filename, path);
					if(file != null){
						document.setStoredName( file.getAbsolutePath());
					}
				}
				// Saved even when saveBitmapPng returns null, which leaves the stored name
				// unchanged.
				document.save();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPreExecute() {

	}

}
