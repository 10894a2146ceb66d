/*
 * Resolves the app folder on external storage and its cache folder below it, creating both on
 * every call. saveImage writes a bitmap into the cache folder and then asks the media scanner to
 * index the new file.
 */
package com.brinoria.qietubao.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.brinoria.qietubao.util.ImageUtils;

import java.io.File;

/**
 * 应用目录与图片保存
 */
public class FileUtils {

    /**
     * 外部存储上的应用目录，不存在时创建
     */
    public static String getAppDir() {
        return makeDir(new File(Environment.getExternalStorageDirectory(), "QieTuBao"));
    }

    /**
     * 应用目录下保存图片的目录，不存在时创建
     */
    public static String getCacheDir() {
        // Each call goes through getAppDir, so both folder levels are created if they are missing.
        return makeDir(new File(getAppDir(), "cache"));
    }

    private static String makeDir(File dir) {
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * 把图片以 JPEG 存到 getCacheDir()/name，并通知媒体库，使其出现在相册中
     * @return 文件路径，写不了时为 null
     */
    public static String saveImage(Context context, Bitmap bitmap, String name) {
        // The name must include its extension, since none is added; for example, name x_1.jpg
        // gives the cache folder path plus /x_1.jpg.
        String path = ImageUtils.saveBitmap(bitmap, getCacheDir() + File.separator + name);
        if (path != null) {
            // The scan request is sent only for a file that was written; a null path skips it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(path))));
        }
        return path;
    }
}
