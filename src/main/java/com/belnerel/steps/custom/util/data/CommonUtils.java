/*
 * Gives throttles for repeated taps and wrappers that launch system activities. Each guard method
 * passes its own fixed slot of lastTapTimes to allowTap, so guards never block one another, while
 * all share the 600 ms window and one class-wide lock. The instance methods check their text,
 * build a VIEW or DIAL Intent and hand it to start, which turns a failed launch into a toast.
 */
package com.belnerel.steps.custom.util.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.webkit.MimeTypeMap;

import com.avos.avoscloud.AVUser;
import com.belnerel.steps.R;
import com.marshalchen.common.ui.ToastUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Tap guards (true = the tap may go on; a second tap within a short time is refused) and
 * small system helpers: links, map, phone, files, version, dates.
 */
public class CommonUtils {
    private static final long MIN_INTERVAL = 600;
    /** Last accepted tap per guard (each guard name keeps its own time). */
    private static final long[] lastTapTimes = new long[6];
    private static CommonUtils instance;

    public static synchronized CommonUtils getInstance() {
        if (instance == null) {
            instance = new CommonUtils();
        }
        return instance;
    }

    /**
     * A zero slot means the guard never passed, so its first tap is allowed. A refused tap does
     * not move the stored time: with taps at 1000, 1400 and 1700 ms, the second is refused (400 <
     * 600) and the third allowed (700 from the first). elapsedRealtime cannot jump when the wall
     * clock is changed.
     */
    private static synchronized boolean allowTap(int guard) {
        long now = SystemClock.elapsedRealtime();
        if (lastTapTimes[guard] != 0 && now - lastTapTimes[guard] < MIN_INTERVAL) {
            return false;
        }
        lastTapTimes[guard] = now;
        return true;
    }

    public static boolean isClickAllowed() {
        return allowTap(0);
    }

    public static boolean canClick() {
        return allowTap(1);
    }

    public static boolean isNotFastClick() {
        return allowTap(2);
    }

    public static boolean isActionAllowed() {
        return allowTap(3);
    }

    public static boolean isOperationAllowed() {
        return allowTap(4);
    }

    /** The login and sign-up buttons' guard: true means the tap may go on. */
    public static boolean isSubmitAllowed() {
        return allowTap(5);
    }

    public static boolean checkLogin() {
        return AVUser.getCurrentUser() != null;
    }

    public void openUrl(Context context, String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        url = url.trim();
        if (!url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            url = "http://" + url;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openLink(Context context, String url) {
        openUrl(context, url);
    }

    public void openMap(Context context, String address) {
        if (address == null || address.trim().isEmpty()) {
            return;
        }
        // The address is URL-encoded into the query of a geo URI, so spaces and commas cannot
        // break it.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address.trim()))));
    }

    public void callPhone(Context context, String number) {
        if (number == null || number.trim().isEmpty()) {
            return;
        }
        // ACTION_DIAL only fills the dialer with the number; the user still places the call.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number.trim()))));
    }

    public void openFile(Context context, String path) {
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    public int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public String formatDate(long time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    private void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // no app for it, or a file:// uri refused on newer systems
            ToastUtil.showShort(context, R.string.error_file_open);
        }
    }
}
