/* Stand-in for UltimateAndroid's FileUtils (not served by Maven Central): a small working
   replacement with only the members this app (and its FileUtils subclass) calls. */
package com.marshalchen.common.commonUtils.fileUtils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** Root of the external storage. */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Whether fileName exists in the directory dirPath below the storage root. */
    public static boolean fileExists(String dirPath, String fileName) {
        return new File(getRootPath() + dirPath, fileName).exists();
    }

    /** Deletes a file, or a directory with its content. A missing path is ignored. */
    public static void deleteFile(String path) throws IOException {
        delete(new File(path));
    }

    private static void delete(File f) throws IOException {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) delete(c);
        }
        if (f.exists() && !f.delete()) {
            throw new IOException("cannot delete " + f);
        }
    }
}
