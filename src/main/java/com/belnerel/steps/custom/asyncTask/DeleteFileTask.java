package com.belnerel.steps.custom.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes one of the app's local files (e.g. a replaced cover) off the main thread.
 */
public class DeleteFileTask extends AsyncTask<Void, Void, Boolean> {
    private final String path;

    public DeleteFileTask(Context context, String path) {
        this.path = path;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Like DocumentService: only the app's own files (under /BUBU) are removed.
        if (path == null || !path.contains("/BUBU")) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
