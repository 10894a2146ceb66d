/*
 * Writes bitmaps to JPEG files, deletes files, and finds or creates an image folder inside the app
 * folder.
 */
package com.brinoria.qietubao.util;

import android.graphics.Bitmap;

import com.brinoria.qietubao.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像等图片文件的保存与删除
 */
public class ImageUtils {

    /**
     * 应用目录下的图片目录，不存在时创建
     */
    public static String getImageDir() {
        File dir = new File(FileUtils.getAppDir(), "image");
        // The result of mkdirs is ignored, so the path is returned even if the folder could not be
        // made.
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * 把图片以 JPEG 写到 path
     * @return path，写不了时为 null
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 is the highest JPEG setting. A false from compress yields null, the same
            // as an IOException, and try-with-resources closes the stream in both cases.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? path : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
