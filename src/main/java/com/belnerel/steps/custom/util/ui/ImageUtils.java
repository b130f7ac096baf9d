/*
 * Bitmap, image-loading and image-URL helpers, all static. Bitmaps can be scaled or cropped, and
 * saved under external storage either as PNG or as a JPEG pushed toward 100 KB. Display and load
 * calls first pass local paths through DocumentService.toFileUrl, then hand them to Universal
 * Image Loader with options from the builder methods here; two methods use Glide instead, for
 * center-cropped rounded images. storeDocumentImage joins loading and saving: it decodes a
 * document's URL synchronously, writes a PNG and records the path on the document. The last
 * helpers open the photo viewer and add or strip an "?imageView" sizing suffix on http URLs.
 */
package com.belnerel.steps.custom.util.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.OnCoverLoadFinishListener;
import com.belnerel.steps.custom.asyncTask.DocumentCopyTask;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.service.DocumentService;
import com.belnerel.steps.thirdParty.photoview.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * x and y are target sizes in pixels, not scale factors: a 200×100 bitmap with x=100 and y=100
     * is scaled by 0.5 and 1. The source bitmap is recycled unless it is itself returned, so callers must not use it
     * afterwards. whether is passed as createBitmap's filter flag.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float x, float y, boolean whether) {

        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(x / bWidth, y / bHeight);

        Bitmap bitmapCopy = Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight, matrix, whether);
        if (bitmapCopy != bitmap) {
            bitmap.recycle();
        }

        return bitmapCopy;
    }

    /**
     * The directory is the external storage root plus destSubDir when storage is mounted,
     * otherwise the fixed "/mnt/sdcard" prefix plus destSubDir. Missing directories and the file
     * are created, the bitmap is written as PNG, and the file is returned.
     */
    public static File saveBitmapPng(Bitmap bitmap, String name, String destSubDir) throws IOException {
        String FilePath;
        
        String status = Environment.getExternalStorageState();

        if (status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            String absolutePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            // destSubDir is concatenated without a separator, so it needs a leading slash:
            // "/Download/" yields "<root>/Download/".
            FilePath = absolutePath + destSubDir;
        } else {
            FilePath = "/mnt/sdcard" + destSubDir;
        }

        File dir = new File(FilePath);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        String path = name;
        File file = new File(dir, path);

        if(!file.exists())
        {
            file.createNewFile();
        }

        // FileOutputStream truncates an existing file, so saving under an existing name overwrites
        // it.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // PNG is lossless, so quality 100 does not change the output; the finally block closes
            // the stream even if compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

            bos.flush();
        } finally {
            bos.close();
        }

        return file;
    }

    /**
     * Convenience overload that always enables bitmap filtering.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float x, float y) {
        return scaleBitmap(bitmap, x, y, true);
    }

    /**
     * Copies the region into a new bitmap of the region's size using the given config. For
     * example, Rect(10, 20, 110, 70) yields a 100×50 bitmap holding that area, drawn at the
     * origin.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, Rect region, Bitmap.Config config) {
        int w = region.width();
        int h = region.height();
        Bitmap ret = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(ret);
        canvas.drawBitmap(bitmap, region, new Rect(0, 0, w, h), null);
        // The source is recycled unconditionally, so callers must not use it after this call.
        bitmap.recycle();

        return ret;
    }

    /**
     * The image is shown with the profile drawable while loading, and is cached in memory and on
     * disk.
     */
    public static void displayImage(String path, ImageView imageView) {
        String uri = DocumentService.getInstance().toFileUrl(path);
        DisplayImageOptions options = createDisplayOptions(true);
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    /**
     * The view's drawable must be a BitmapDrawable because it is cast directly. A successful save
     * shows a toast naming the file and then triggers a media scan.
     */
    public static void saveViewImage(Context context, ImageView imageView){
        BitmapDrawable bitmapDrawable;
        Bitmap bitmap;

        File file = null;

        if ((bitmap = ((bitmapDrawable = (BitmapDrawable) imageView.getDrawable()).getBitmap())) != null) {
            try {
                // A millisecond timestamp name makes each save a new file in /Download/.
                String filename =  System.currentTimeMillis() + ".png";
                file = ImageUtils.saveBitmapPng(bitmap, filename, "/Download/");
                ToastUtil.showShort(context, "图片已保存到/Download/" + filename);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(context, "图片保存失败");
            }
        } else {
            ToastUtil.showShort(context, "找不到图片信息");
        }

        // Broadcasts a media scan for the new file, then for the whole external storage root
        // through the application context, so gallery apps can list the image.
        if(null != file) {
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            localIntent.setData(Uri.fromFile(file));
            context.sendBroadcast(localIntent);
            context.getApplicationContext().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * With ImageScaleType.EXACTLY, the loader scales the decoded image down to exactly the target
     * view size.
     */
    public static DisplayImageOptions createDisplayOptions(boolean cacheInDisk){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.profile)
                .cacheInMemory(true)
                .cacheOnDisk(cacheInDisk)
                .imageScaleType(ImageScaleType.EXACTLY) //to set scale type
                .build();

        return options;
    }

    public static DisplayImageOptions createOptionsForUrl(String uri){
        boolean whetherCacheOnDisk = BasicUtils.judgeNotNull(uri) && uri.startsWith("http");
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.grey)
                .showImageForEmptyUri(R.color.grey)
                .showImageOnFail(R.color.grey)
                .cacheInMemory(true)
                .cacheOnDisk(whetherCacheOnDisk)
                .imageScaleType(ImageScaleType.EXACTLY) //to set scale type
                .build();
    }

    /**
     * Uses the same directory logic as saveBitmapPng, but compresses to JPEG in memory first,
     * starting at quality 80, and writes the final bytes to the file.
     */
    public static File saveCompressedJpeg(Bitmap bitmap, String name, String destSubDir) throws IOException {
        String FilePath;

        String status = Environment.getExternalStorageState();

        if (status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            String absolutePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            FilePath = absolutePath + destSubDir;
        } else {
            FilePath = "/mnt/sdcard" + destSubDir;
        }

        File dir = new File(FilePath);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        String path = name;
        File file = new File(dir, path);

        if(!file.exists())
        {
            file.createNewFile();
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int size,quality = 80;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Integer division truncates: 103423 bytes counts as 100 KB and passes, while 103424
        // counts as 101 and triggers another pass.
        size = bos.toByteArray().length / 1024;
        int i = 0;
        // lower the quality until the image is at most 100 KB, giving up after 8 tries
        while (size > 100) {
            bos.reset();
            quality = quality - 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            size =  bos.toByteArray().length / 1024;
            ++i;
            // The qualities tried are 70, 60 and so on down to 0; after quality 0 is tried, i is 8
            // and the loop stops, and whatever size results is written.
            if(i > 7){
                break;
            }
        }

        FileOutputStream out = null;
        try{
            out = new FileOutputStream(file);
            // Writes the bytes of the last compression pass. An IOException is logged and
            // rethrown, and the finally block closes the file stream either way.
            out.write(bos.toByteArray());
            out.flush();
        } catch (IOException e) {

            e.printStackTrace();
            throw e;
        } finally {
            if (null != out) {
                out.close();
            }
        }
        bos.flush();
        bos.close();

        return file;
    }

    /**
     * Grey placeholders cover loading, empty URI and failure; disk caching depends on whether the
     * converted URL is http.
     */
    public static void displayUrlImage(String url, ImageView target){
        url = DocumentService.getInstance().toFileUrl(url);
        DisplayImageOptions options = createOptionsForUrl(url);
        ImageLoader.getInstance().displayImage(url, target, options);
    }

    /**
     * CenterCrop runs before RoundedCorners, so the 16-pixel corners are cut on the final cropped
     * shape that fills the view.
     */
    public static void loadRoundedResource(Context context, int resId, ImageView target){
        int radius = 16;
        RoundedCorners roundedCorners = new RoundedCorners(radius);

        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), roundedCorners);
        Glide.with(context).asBitmap()
                .load(resId)
                .apply(options)
                .into(target);
    }

    /**
     * Same transform chain as loadRoundedResource, applied to a URL loaded by Glide.
     */
    public static void loadRoundedUrl(Context context, String url, ImageView target){
        int radius = 16;
        RoundedCorners roundedCorners = new RoundedCorners(radius);

        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), roundedCorners);
        Glide.with(context).asBitmap()
                .load(url)
                .apply(options)
                .into(target);
    }

    /**
     * Uses the same options as displayImage, with disk caching on; listener receives the loading
     * callbacks.
     */
    public static void loadImageWithListener(String url, ImageView imageView, SimpleImageLoadingListener listener){
        // Converts the path as displayImage does, so local paths and remote URLs follow the same
        // loading route.
        url = DocumentService.getInstance().toFileUrl(url);

        ImageLoader.getInstance().displayImage(
                url,
                imageView,
                ImageUtils.createDisplayOptions(true),
                listener
        );
    }

    public static Bitmap loadDrawableBitmap(Resources resources, int resId){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.grey)
                .showImageForEmptyUri(R.color.grey)
                .showImageOnFail(R.color.grey)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        return ImageLoader.getInstance().loadImageSync("drawable://" + resId, options);
    }

    /**
     * The target size is half of UIHelper's doubled width value, by its cached background height.
     * Decoding is synchronous and uncached, as in loadDrawableBitmap.
     */
    public static Bitmap loadScaledDrawableBitmap(Context context, int resId){
        ImageSize imageSize = new ImageSize(
                UIHelper.getInstance().getDoubledWidthDip(context) / 2,
                UIHelper.getInstance().getCachedBackgroundHeightDip(context)
        );

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.grey)
                .showImageForEmptyUri(R.color.grey)
                .showImageOnFail(R.color.grey)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        return ImageLoader.getInstance().loadImageSync("drawable://" + resId, imageSize, options);
    }

    /**
     * Loads at the given size, cached in memory but not on disk. Only completion is handled: the
     * tint is set, then the bitmap, then the optional listener is told; on failure the view and
     * listener are left untouched.
     */
    public static void loadCoverImage(String url, final ImageView imageView, int width, int height, final Resources resources, final OnCoverLoadFinishListener coverListener){
        ImageSize imageSize = new ImageSize(width,height);
        url = DocumentService.getInstance().toFileUrl(url);
        ImageLoader.getInstance().loadImage(url, imageSize, createCacheOptions(false), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setColorFilter(resources.getColor(R.color.STEP_EVENT_COLOR_FILTER));
                imageView.setImageBitmap(loadedImage);
                if(null != coverListener){
                    coverListener.onCoverLoadFinish(imageView, loadedImage);
                }
            }
        });
    }

    /**
     * No options are passed, so the loader's configured defaults apply.
     */
    public static void loadImageSized(String url, ImageView imageView, int width, int height){
        ImageSize imageSize = new ImageSize(width,height);
        url = DocumentService.getInstance().toFileUrl(url);
        ImageLoader.getInstance().displayImage(url, imageView, imageSize);
    }

    /**
     * Does nothing for a null document or one whose URL fails judgeNotNull; otherwise the copy
     * runs asynchronously in DocumentCopyTask.
     */
    public static void copyDocumentImage(final Document document, final Bitmap bitmap){
        if (null != document && BasicUtils.judgeNotNull(document.getUrl())) {

            if(!BasicUtils.judgeNotNull(document.getUrl()))
                return;

            new DocumentCopyTask(bitmap, document).execute();

        }
    }

    /**
     * Blocks the calling thread while the URL is decoded, then saves a timestamp-named PNG in the
     * document folder. Only after a successful write does it set the stored name to the absolute
     * path and persist the document; a null bitmap or a failed write leaves the document
     * unchanged.
     */
    public static void storeDocumentImage(final Document document){
        if (null == document) {
            return;
        }
        String url = document.getUrl();

        if (!BasicUtils.judgeNotNull(url)) {
            return;
        }

        String destSubDir = DocumentService.getInstance().getDocumentFolder();
        String fileName = System.currentTimeMillis() + ".png";
        // The URL is loaded as given, without the toFileUrl conversion that the display methods
        // apply.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);

        if (null == bitmap) {
            return;
        }
        File savedFile = null;

        try {
            savedFile = saveBitmapPng(bitmap, fileName, destSubDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (null != savedFile) {
            document.setStoredName(savedFile.getAbsolutePath());
            document.save();
        }
    }

    /**
     * Loads the resource asynchronously at the requested size and sets the bitmap only on
     * completion; a failed load leaves the view as it was.
     */
    public static void loadResourceIntoView(int resId, final ImageView imageView, int width, int height){
        String url  = "drawable://" + resId;
        ImageSize imageSize = new ImageSize(width, height);
        ImageLoader.getInstance().loadImage(url, imageSize, createDefaultOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setImageBitmap(loadedImage);
            }
        });
    }

    /**
     * Identical to createOptionsForUrl, except that the caller chooses disk caching directly.
     */
    public static DisplayImageOptions createCacheOptions(boolean whetherCacheOnDisk){
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.grey)
                .showImageForEmptyUri(R.color.grey)
                .showImageOnFail(R.color.grey)
                .cacheInMemory(true)
                .cacheOnDisk(whetherCacheOnDisk)
                .imageScaleType(ImageScaleType.EXACTLY) //to set scale type
                .build();
    }

    /**
     * No scale type is set here, so the loader's default scaling applies, unlike the EXACTLY
     * builders above.
     */
    private static DisplayImageOptions createDefaultOptions(){
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.grey)
                .showImageForEmptyUri(R.color.grey)
                .showImageOnFail(R.color.grey)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();
    }

    /**
     * The two photo-viewer launchers differ only in their source extra: an explicit URL array
     * under "URL", or a step id under "stepId". Both pass the first page under "index".
     */
    public static void openPhotoViewer(Context context, String[] uri, int startIndex){
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("URL", uri);
        intent.putExtra("index", startIndex);
        context.startActivity(intent);
    }

    public static void openPhotoViewerByStep(Context context, long stepId, int startIndex){
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("stepId", stepId);
        intent.putExtra("index", startIndex);
        context.startActivity(intent);
    }

    public static String stripImageParams(String url){
        if(null != url && url.startsWith("http")) {
            String[] strings = url.split("\\?imageView");
            if (strings.length > 1) {
                url = strings[0];
            }
        }

        return url;
    }

    /**
     * For w 200 and h 100, this appends "?imageView/1/w/200/h/100/q/100/format/png". URLs that
     * already contain "?imageView" are left alone, so repeated calls do not stack suffixes;
     * stripImageParams removes the suffix again.
     */
    public static String appendImageSize(String url, int w, int h){
        if(null != url && url.startsWith("http")) {
            if(!url.contains("?imageView")) {
                url += "?imageView/1/w/"+ w +"/h/" + h +"/q/100/format/png";
            }

        }

        return url;
    }

    /**
     * Square variant: i is used for both the width and the height.
     */
    public static String appendSquareImageSize(String url, int i){
        return appendImageSize(url, i, i);
    }
}
