/*
 * Static bitmap helpers that cut an image into an equal grid of pieces, render a laid-out view
 * into a bitmap, draw one bitmap over another, and scale then center-crop an image to a square.
 * The methods share no state and do not call each other, so they can be used in any order.
 * splitBitmap, captureView and overlayBitmap let platform exceptions through, while cropSquare
 * returns null on bad arguments or a failed bitmap call.
 */
package com.brinoria.qietubao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.brinoria.qietubao.bean.ImagePiece;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 切图工具类
 */

public class BitmapUtils {

    /**
     * 分割图片
     * @param picture 原图
     * @return 图片块集合
     */
    public static List<ImagePiece> splitBitmap(Bitmap picture, int cols, int rows) {
        // Pieces are added in row-major order, so each piece's list position equals its index.
        List<ImagePiece> pieces = new ArrayList<ImagePiece>(rows * cols);
        // Integer division drops any remainder: a 1000x600 picture with 3 cols and 2 rows gives
        // 333x300 pieces, and the rightmost pixel column is never copied; zero cols or rows throws
        // ArithmeticException.
        int pieceWidth = picture.getWidth() / cols;
        int pieceHeight = picture.getHeight() / rows;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                ImagePiece piece = new ImagePiece();
                // Row-major index: with 3 cols, row 1 column 2 gets 2 + 1*3 = 5.
                piece.index = j + i * cols;
                int x = j * pieceWidth;
                int y = i * pieceHeight;
                // Because of the rounding down above, every region starting at (x, y) stays inside
                // the source bounds.
                piece.bitmap = Bitmap.createBitmap(picture, x, y, pieceWidth, pieceHeight);
                pieces.add(piece);
            }
        }
        return pieces;
    }

    /**
     * View生成图片
     * @param context 上下文
     * @param view view组件
     * @return 返回获取的图片
     */
    public static Bitmap captureView(Context context,View view){
        // Size comes from the layout bounds, so the view must already be laid out; a zero width or
        // height makes createBitmap throw.
        int width = view.getRight() - view.getLeft();
        int height = view.getBottom() - view.getTop();

        Bitmap dest = null;
        // A non-zero drawing-cache background color counts as opaque because it is painted over
        // the whole bitmap below.
        boolean opaque = (view.getDrawingCacheBackgroundColor() != 0) || view.isOpaque();
        Bitmap.Config quality;
        if (!opaque) {
            // Every case selects ARGB_8888, so the cache quality setting does not change the
            // format for views with transparency.
            switch (view.getDrawingCacheQuality()) {
                case View.DRAWING_CACHE_QUALITY_AUTO:
                case View.DRAWING_CACHE_QUALITY_LOW:
                case View.DRAWING_CACHE_QUALITY_HIGH:
                    quality = Bitmap.Config.ARGB_8888;
                    break;
                default:
                    quality = Bitmap.Config.ARGB_8888;
                    break;
            }
        } else {
            // Opaque views need no alpha, so the 16-bit format is used, half the memory of
            // ARGB_8888.
            quality = Bitmap.Config.RGB_565;
        }
        dest = Bitmap.createBitmap(context.getResources().getDisplayMetrics(),width, height, quality);
        dest.setDensity(context.getResources().getDisplayMetrics().densityDpi);

        if (opaque) {
            dest.setHasAlpha(false);
        }

        boolean clear = (view.getDrawingCacheBackgroundColor() != 0);
        Canvas canvas = new Canvas(dest);
        if (clear) {
            // The background is filled before the view draws, so areas the view leaves untouched
            // show that color instead of staying transparent.
            dest.eraseColor(view.getDrawingCacheBackgroundColor());
        }
        // Lets an in-progress scroller update the scroll offsets before they are read below.
        view.computeScroll();
        int restoreCount = canvas.save();
        // Shifting by the scroll offset puts the currently visible content at the bitmap's origin.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        canvas.restoreToCount(restoreCount);
        // Detaches the bitmap so the canvas keeps no reference to it.
        canvas.setBitmap(null);

        return dest;
    }

    /**
     * 两张Bitmap组合
     * 图片叠加
     */
    public static Bitmap overlayBitmap(Bitmap bitmap1, Bitmap bitmap2){
        // The result has bitmap1's size and config; bitmap2 is drawn at the top-left with alpha
        // blending, and any part beyond bitmap1's bounds is clipped.
        Bitmap bitmap3 = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(),bitmap1.getConfig());
        Canvas canvas = new Canvas(bitmap3);
        canvas.drawBitmap(bitmap1, new Matrix(), null);
        canvas.drawBitmap(bitmap2, 0, 0, null);
        return bitmap3;
    }

    /**
     * 截取正方形图片
     *
     * @param bitmap 源图片
     * @param edgeLength 截取边长
     */
    public static Bitmap cropSquare(Bitmap bitmap,int edgeLength){
        if(null == bitmap || edgeLength <= 0){
            return null;
        }
        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        // Only images larger than edgeLength on both sides are processed; any other image comes
        // back unchanged and not necessarily square.
        if(widthOrg > edgeLength && heightOrg > edgeLength){
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;
            try{
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            }catch(Exception e){
                return null;
            }
            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;
            try{
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                // The intermediate scaled copy is released once the crop has been taken from it.
                scaledBitmap.recycle();
            }catch(Exception e){
                return null;
            }
        }
        return result;
    }
}
