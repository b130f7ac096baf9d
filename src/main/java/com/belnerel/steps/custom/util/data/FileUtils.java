/*
 * Adds storage helpers on top of the library FileUtils. createFile, fileExistsIn and copyFile each
 * prefix their directory argument with getStorageRoot, while isFileExist takes a full path.
 * copyFile checks the destination with fileExistsIn, creates it with createFile when it is
 * missing, then streams the bytes into it.
 */
package com.belnerel.steps.custom.util.data;

import android.os.Environment;

import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils extends com.marshalchen.common.commonUtils.fileUtils.FileUtils {

    /**
     * 获取存储卡路径，没有SDCARD的情况下，返回"/mnt/sdcard"
     */
    public static String getStorageRoot() {
        // Only the exact mounted state counts; a read-only mount takes the fixed fallback path.
        boolean sdCardExist = Environment.getExternalStorageState().
                equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return "/mnt/sdcard";
        }
    }
    /**
     * 在SD卡上创建文件
     */
    public static void createFile(String dirPath , String fileName) throws IOException {
        // Plain concatenation, so dirPath needs its own leading separator: "/steps" becomes
        // "<root>/steps".
        String fullPath = getStorageRoot() + dirPath;
        File file = new File(fullPath);
        if (!file.exists()) {
            // The mkdirs result is not checked; if the folder could not be made, createNewFile
            // throws IOException.
            file.mkdirs();
        }
        file = new File(fullPath, fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExist(String fileName){
        if (!BasicUtils.judgeNotNull(fileName)) {
            return false;
        }
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * 判断某个文件是否在某个目录下存在
     */
    public static boolean fileExistsIn(String dirPath, String fileName){
        String folderPath = getStorageRoot() + dirPath;
        File dirFile = new File(folderPath);
        if (!dirFile.exists()) {
            return false;
        } else {
            return new File(folderPath, fileName).exists();
        }
    }

    /**
     * Returns false when the source does not exist or an exception is thrown.
     */
    public static boolean copyFile(String sourceFileName, String destDirPath, String destFileName) {
        try {
            File file = new File(sourceFileName);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(sourceFileName);
                FileOutputStream foss = null;
                try {
                    // Creates the folders and an empty file first so that the output stream can be
                    // opened on the path.
                    if (!fileExistsIn(destDirPath, destFileName)){
                        createFile(destDirPath, destFileName);
                    }
                    // Opened without append, so an existing destination file is overwritten.
                    foss = new FileOutputStream(getStorageRoot() + destDirPath+"/"+destFileName);
                    int bytesum = 0; // 已复制的字节总数
                    byte[] buffer = new byte[1024];
                    int byteread;

                    while ((byteread = fis.read(buffer)) != -1) {
                        bytesum += byteread;
                        System.out.println(bytesum);
                        foss.write(buffer, 0, byteread);
                    }
                } finally {
                    // The nested finally closes the output stream even if closing the input
                    // throws.
                    try {
                        fis.close();
                    } finally {
                        if (foss != null) {
                            foss.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("copy failed");
            e.printStackTrace();
            return false;
        }
        // After a copy, true means the source is still there; a missing source skips the copy and
        // also gives false here.
        return new File(sourceFileName).exists();
    }
}
