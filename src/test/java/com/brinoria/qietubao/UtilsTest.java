/*
 * Checks the bitmap, filter-resource and time helpers directly, on small pictures built in memory,
 * so that each expectation can be traced pixel by pixel. Robolectric supplies the Bitmap, View and
 * resource implementations that the helpers call.
 */
package com.brinoria.qietubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;

import com.brinoria.qietubao.bean.ImagePiece;
import com.brinoria.qietubao.utils.BitmapUtils;
import com.brinoria.qietubao.utils.DateTimeUtils;
import com.brinoria.qietubao.utils.FilterResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * A bitmap of the given size filled with one colour; tests then set single pixels to see where
     * they land.
     */
    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void splitDropsTheRemainderAndKeepsRowMajorOrder() {
        Bitmap picture = filled(10, 7, Color.WHITE);
        picture.setPixel(3, 2, Color.RED);   // first pixel of row 1, column 1
        // Integer division sizes the pieces: 10/3 = 3 wide and 7/3 = 2 high, so the last column
        // and the last row of pixels are dropped. The red pixel sits in row 1, column 1, which in
        // row-major order is index 1×3 + 1 = 4.
        List<ImagePiece> pieces = BitmapUtils.splitBitmap(picture, 3, 3);
        assertEquals(9, pieces.size());
        for (int i = 0; i < 9; i++) {
            assertEquals(i, pieces.get(i).index);
            assertEquals(3, pieces.get(i).bitmap.getWidth());
            assertEquals(2, pieces.get(i).bitmap.getHeight());
        }
        assertEquals(Color.RED, pieces.get(4).bitmap.getPixel(0, 0));
    }

    @Test
    public void overlayKeepsTheFirstSizeAndDrawsTheSecondAtTopLeft() {
        // The 2×6 red bitmap is drawn at (0, 0) over the 4×4 blue one. (1, 3) lies inside it, (2,
        // 0) is past its width of 2, and its two extra rows are clipped to the first bitmap's
        // height.
        Bitmap result = BitmapUtils.overlayBitmap(filled(4, 4, Color.BLUE), filled(2, 6, Color.RED));
        assertEquals(4, result.getWidth());
        assertEquals(4, result.getHeight());
        assertEquals(Color.RED, result.getPixel(1, 3));
        assertEquals(Color.BLUE, result.getPixel(2, 0));
    }

    @Test
    public void cropSquareBranches() {
        // A null input or a size of 0 gives null. A bitmap narrower or shorter than the size, such
        // as 20×5 against 10, comes back as the same object, uncropped.
        assertNull(BitmapUtils.cropSquare(null, 10));
        assertNull(BitmapUtils.cropSquare(filled(20, 20, Color.RED), 0));
        Bitmap small = filled(20, 5, Color.RED);
        assertSame(small, BitmapUtils.cropSquare(small, 10));
        Bitmap wide = filled(300, 200, Color.RED);
        wide.setPixel(0, 100, Color.BLUE);    // the left edge is cut away
        Bitmap square = BitmapUtils.cropSquare(wide, 100);
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        assertEquals(Color.RED, square.getPixel(0, 50));
    }

    @Test
    public void captureViewDrawsALaidOutView() {
        Context context = RuntimeEnvironment.getApplication();
        View view = new View(context);
        view.setBackgroundColor(Color.GREEN);
        // The view is measured and laid out at exactly 30×20 first, because captureView is
        // expected to give a bitmap of the laid-out size with the background colour at its centre.
        view.measure(MeasureSpec.makeMeasureSpec(30, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(20, MeasureSpec.EXACTLY));
        view.layout(0, 0, 30, 20);
        Bitmap bitmap = BitmapUtils.captureView(context, view);
        assertEquals(30, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
        assertEquals(Color.GREEN, bitmap.getPixel(15, 10));
    }

    @Test
    public void filterResourcesFallBackOutOfRangeAndKeepTheArraysInStep() {
        Context context = RuntimeEnvironment.getApplication();
        // -1 and 43 lie just outside the range, which makes 42 the last valid index; all three
        // getters must fall back to the original thumbnail, filter_none and the light grey.
        for (int index : new int[] {-1, 43}) {
            assertEquals(R.drawable.filter_thumb_original, FilterResources.getFilterThumbnail(index));
            assertEquals(R.string.filter_none, FilterResources.getFilterName(index));
            assertEquals(R.color.filter_color_grey_light, FilterResources.getFilterColor(index));
        }
        // the last index is still each array's own entry
        assertEquals(R.drawable.filter_thumb_xpro, FilterResources.getFilterThumbnail(42));
        assertEquals("X-Pro II", context.getString(FilterResources.getFilterName(42)));
        assertEquals(R.color.filter_color_brown_dark, FilterResources.getFilterColor(42));
        // Indexes 6 and 7 share a thumbnail yet keep different names, so the arrays stay in step
        // even where one of them repeats an entry.
        assertEquals(FilterResources.getFilterThumbnail(6), FilterResources.getFilterThumbnail(7));
        assertNotEquals(FilterResources.getFilterName(6), FilterResources.getFilterName(7));
    }

    @Test
    public void formatTimeAgoRanges() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // One offset inside each unit: 30 s, 5 min, 3 h and 2 days, then 45 days must read as one
        // month and 400 days as one year.
        long[] secondsAgo = {30, 5 * 60, 3 * 3600, 2 * 86400, 45L * 86400, 400L * 86400};
        String[] expected = {"30秒前 ", "5分钟前 ", "3小时前 ", "2天前 ", "1月前 ", "1年前 "};
        for (int i = 0; i < secondsAgo.length; i++) {
            Date date = new Date(now - secondsAgo[i] * 1000);
            String result = DateTimeUtils.formatTimeAgo(format.format(date));
            // Formatting to whole seconds, and the clock moving between reading now and
            // formatting, can add a second, so 30 seconds ago may also read 31秒前. Every result
            // must end with the time's HH:mm.
            assertTrue(result, result.startsWith(expected[i]) || result.startsWith((secondsAgo[i] + 1) + "秒前 "));
            assertTrue(result, result.endsWith(new SimpleDateFormat("HH:mm").format(date)));
        }
        assertEquals("刚刚 ", DateTimeUtils.formatTimeAgo("not a time"));
        // a time a little ahead of this clock
        assertTrue(DateTimeUtils.formatTimeAgo(format.format(new Date(now + 60000))).startsWith("刚刚 "));
        assertTrue(DateTimeUtils.currentTimestamp().matches("\\d{14}"));
    }
}
