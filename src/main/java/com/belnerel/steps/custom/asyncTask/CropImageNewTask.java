/*
 * Runs after a crop, and setCroppedImage must supply the bitmap before execute. The background
 * step shrinks the bitmap to the activity's "width" and "height" extras when it is larger, saves
 * it as a JPEG in a per-user Crops folder and returns the path. onPostExecute hides the loading
 * dialog and then either finishes the activity with that path as "data" or shows an error toast.
 */
package com.belnerel.steps.custom.asyncTask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.model.local.BaseEntity;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.belnerel.steps.R;
import com.marshalchen.common.ui.ToastUtil;

import java.io.File;

/**
 * Saves the cropped bitmap (scaled down to the "width"/"height" extras of the activity) as a JPEG
 * under /BUBU/<user>/Crops and returns its path as the "data" extra, as CropImageTask does.
 */
public class CropImageNewTask extends AsyncTask<Void, Void, String> {
    private final Activity activity;
    private Bitmap bitmap;

    public CropImageNewTask(Activity activity) {
        this.activity = activity;
    }

    public void setCroppedImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected String doInBackground(Void... params) {
        // No bitmap gives null, which onPostExecute reports as a file error.
        if (bitmap == null) {
            return null;
        }
        try {
            Intent intent = activity.getIntent();
            int width = intent.getIntExtra("width", 0);
            int height = intent.getIntExtra("height", 0);
            // Scales only when both limits are set and either side exceeds them: 1200×900 with
            // limits of 400×400 becomes 400×400 without keeping its ratio, while 300×300 stays as
            // it is.
            if (width > 0 && height > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            BaseEntity user = UserService.getCurrentUser(activity);
            // Without a current user, files go straight into /BUBU/Crops.
            String folder = user != null ? "/" + user.getCloudId() : "";
            // The current time in milliseconds names the file.
            File file = ImageUtils.saveCompressedJpeg(bitmap, System.currentTimeMillis() + ".jpg", "/BUBU" + folder + "/Crops");
            return file != null ? file.getPath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        LoadingDialog.getInstance(activity).hideLoading();
        if (path == null) {
            ToastUtil.showShort(activity, R.string.error_file_open);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("data", path);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
