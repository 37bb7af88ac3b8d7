/*
 * Builds paths under the JZBPM folder on external storage and does small file tasks: creating
 * folders, reading extensions and sizes, deleting and checking files, and writing a bitmap as a
 * JPEG into a cache folder. The path helpers only compose names; initFile is what creates folders,
 * and compressAndCacheImage calls it before writing.
 */
package com.jz.bpm.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.jz.bpm.common.config.GlobalConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具: 应用目录为外部存储下的 JZBPM, 下载目录为 JZBPM/Download
 */
public class FileUtil {

    public static final String ROOT_DIR = "JZBPM";
    public static final String DOWNLOAD_DIR = "Download";

    /**
     * 应用目录下子目录的绝对路径
     */
    public static String getAbsolutePath(String dir) {
        // Only composes the path; callers that write must create the folder with initFile first.
        return new File(new File(Environment.getExternalStorageDirectory(), ROOT_DIR), dir).getAbsolutePath();
    }

    /**
     * 目录不存在时创建
     */
    public static void initFile(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders; its boolean result is not used.
            dir.mkdirs();
        }
    }

    public static String getDownLoadPath() {
        return getAbsolutePath(DOWNLOAD_DIR);
    }

    /**
     * 文件后缀(不含点), 没有后缀时为 ""
     */
    public static String getFileTypeByFileName(String name) {
        int index = name.lastIndexOf('.');
        // Takes the text after the last dot: a.tar.gz gives gz, and a name ending in a dot gives
        // an empty string.
        return index < 0 ? "" : name.substring(index + 1);
    }

    /**
     * 压缩为 JPEG 存入缓存目录, 返回文件路径
     */
    public static String compressAndCacheImage(Bitmap bitmap) {
        String dir = getAbsolutePath(GlobalConstant.Cache);
        initFile(dir);
        // The file is named by the current time in milliseconds.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 60 of 100 trades detail for size; flush runs before the finally block, which
            // closes the stream even if compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 文件字节数, 文件不存在时为 0
     */
    public static long getFileSizes(File f) {
        return f.length();
    }

    /**
     * 文件字节数, 文本形式
     */
    public static String getFileLength(String path) {
        return String.valueOf(new File(path).length());
    }

    public static void deleteFile(File f) {
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * 目录下是否已有该文件
     */
    public static boolean isBuildFile(String dir, String name) {
        // Checks existence only, so a folder of that name also counts.
        return new File(dir, name).exists();
    }
}
