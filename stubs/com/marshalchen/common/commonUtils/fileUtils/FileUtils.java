/* Stand-in for UltimateAndroid's FileUtils (not served by Maven Central): a small working
   replacement with only the members this app calls. */
package com.marshalchen.common.commonUtils.fileUtils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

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
