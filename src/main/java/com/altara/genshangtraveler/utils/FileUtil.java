/*
 * Writes byte arrays as files in an "image" folder under the app cache directory and looks them up
 * by file name; every method goes through getCacheDir, which creates the folder when it is
 * missing.
 */
package com.altara.genshangtraveler.utils;

import android.util.Log;

import com.altara.genshangtraveler.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存文件工具，缓存目录在应用cache目录下
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    private static File getCacheDir() {
        File dir = new File(MyApplication.getInstance().getCacheDir(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isCacheFileExist(String fileName) {
        File file = new File(getCacheDir(), fileName);
        // A zero-length file counts as not cached, the same as a missing one.
        return file.isFile() && file.length() > 0;
    }

    public static String getCacheFilePath(String fileName) {
        return new File(getCacheDir(), fileName).getAbsolutePath();
    }

    // 把数据写入缓存文件，失败返回null
    public static File createFile(byte[] bytes, String fileName) {
        File file = new File(getCacheDir(), fileName);
        // try-with-resources closes the stream on success and on failure; callers get null on any
        // IOException and must check for it.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "createFile failed: " + fileName, e);
            return null;
        }
    }
}
