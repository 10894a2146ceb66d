/*
 * Tests the split tab. It checks that the default picture is saved once, that a picked picture is
 * shown and a cancelled pick changes nothing, and that saving writes the whole area plus nine
 * pieces as .jpg files. It also checks a save that outlives a recreated activity, the filter
 * strip, and the toasts of the buttons. Pictures come from quarters, which draws four coloured
 * blocks so the corners of saved pieces can be checked by colour.
 */
package com.brinoria.qietubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoria.qietubao.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplitTabTest {

    /**
     * The launched main activity; the split tab is the first one shown.
     */
    private Activity activity;
    /**
     * The split tab's source image view, read by several tests to compare drawables and sizes.
     */
    private ImageView source;

    @Before
    public void startOnSplitTab() throws Exception {
        activity = Launcher.start();
        source = (ImageView) activity.findViewById(R.id.iv_split_source);
    }

    private void menu(int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar_split)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** A picture of four coloured quarters: red, green / blue, yellow. */
    static File quarters(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Block i covers column i%2 and row i/2; for example, in 200×160, i=3 (yellow) covers
            // x 100 to 200 and y 80 to 160.
            canvas.drawRect(i % 2 * width / 2, i / 2 * height / 2, (i % 2 + 1) * width / 2, (i / 2 + 1) * height / 2, paint);
        }
        // Stored as PNG in a temp file, so the colours stay exact, unlike JPEG.
        File file = File.createTempFile("quarters", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void pick(int resultCode, Intent data) {
        menu(R.id.action_split_open);
        // The open menu item must have started a pick request for a result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // Fragment requests carry the fragment's index in the upper 16 bits, so only the lower 16
        // bits are compared with 1.
        assertEquals(1, request.requestCode & 0xffff);   // the fragment's request 1
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
        // The result goes back to the activity as the picker would send it, and idling lets the
        // fragment handle it.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        Launcher.idle();
    }

    @Test
    public void defaultPictureShowsAndIsSavedOnce() {
        // The default picture is stored under this name, with no .jpg ending.
        File saved = new File(FileUtils.getCacheDir(), "-img_default");
        assertTrue(saved.isFile());
        // Both the file and the shown image are 300 pixels wide.
        assertEquals(300, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals(300, source.getDrawable().getIntrinsicWidth());
        // The file time is moved back a minute. If switching tabs rewrote the file, its time would
        // change, so an unchanged time proves the file was written only once.
        long written = saved.lastModified();
        saved.setLastModified(written - 60000);
        activity.findViewById(R.id.rb_main_mine).performClick();
        activity.findViewById(R.id.rb_main_split).performClick();
        Launcher.idle();
        assertEquals(written - 60000, saved.lastModified());
    }

    @Test
    public void openShowsThePickedPictureAndCancelKeepsIt() throws Exception {
        // A 200×160 picture; its width tells it apart from the 300-pixel default.
        pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(quarters(200, 160))));
        Drawable picked = source.getDrawable();
        assertEquals(200, picked.getIntrinsicWidth());
        // A cancelled pick carries no data and must leave the same drawable object in place.
        pick(Activity.RESULT_CANCELED, null);
        assertSame(picked, source.getDrawable());
    }

    @Test
    public void saveWritesTheWholeAreaAndNinePieces() throws Exception {
        // A 300×300 picture of quarters, so the corner pieces have known colours.
        pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(quarters(300, 300))));
        menu(R.id.action_split_save);
        // Saving runs in the background, so the test waits for the completion toast.
        Launcher.waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));

        File[] files = new File(FileUtils.getCacheDir()).listFiles((dir, name) -> name.endsWith(".jpg"));
        // Ten files: the whole area plus nine pieces.
        assertEquals(10, files.length);
        int side = source.getWidth();
        // Only the corner pieces 1, 3, 7 and 9 lie inside a single quarter; the others straddle
        // colour borders and hold 0, which skips the colour check.
        int[] cornerColors = {Color.RED, 0, Color.GREEN, 0, 0, 0, Color.BLUE, 0, Color.YELLOW};
        for (File file : files) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            // The piece number is the digit just before .jpg; for example, x_7.jpg gives 7, and 0
            // marks the whole area.
            int n = file.getName().charAt(file.getName().length() - 5) - '0';
            if (n == 0) {
                View area = activity.findViewById(R.id.layout_split_image);
                // The whole-area file has the size of the image layout, not only that of the
                // source view.
                assertEquals(area.getWidth(), bitmap.getWidth());
                assertEquals(area.getHeight(), bitmap.getHeight());
                continue;
            }
            // Each piece side is a third of the source view's width by integer division; for
            // example, a 1000-pixel view gives 333-pixel pieces.
            assertEquals(side / 3, bitmap.getWidth());
            assertEquals(side / 3, bitmap.getHeight());
            if (cornerColors[n - 1] != 0) {
                // The pixel at a sixth of the side is the centre of a piece, and it is compared
                // within a tolerance because JPEG shifts colours slightly.
                assertClose(cornerColors[n - 1], bitmap.getPixel(side / 6, side / 6));
            }
        }
    }

    @Test
    public void saveEndsWhenTheScreenIsRecreatedMeanwhile() throws Exception {
        // The save starts with the default picture, and the activity is recreated before the save
        // ends.
        menu(R.id.action_split_save);
        activity.recreate();
        // The broadcast list is copied before streaming, since the save may still be adding to it.
        // Success means ten media-scan broadcasts for .jpg files, so all ten files were written
        // despite the recreate.
        Launcher.waitFor(() -> new ArrayList<>(shadowOf(activity.getApplication()).getBroadcastIntents()).stream()
                .filter(i -> i != null && Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
                        && i.getData().getPath().endsWith(".jpg")).count() == 10);
    }

    static void assertClose(int expected, int actual) {
        // Each channel may differ by less than 40 of 255; the actual colour in hex is the failure
        // message.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    @Test
    public void filterStripShowsFortyTwoFiltersAndMarksTheTappedOne() {
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rv_list_filter);
        RecyclerView.Adapter adapter = strip.getAdapter();
        // The strip holds 42 filters.
        assertEquals(42, adapter.getItemCount());
        // A holder is created and bound by hand for position 6, which may be off screen, so its
        // name can be read.
        RecyclerView.ViewHolder sixth = adapter.createViewHolder(strip, 0);
        adapter.bindViewHolder(sixth, 6);
        assertEquals("美白", ((TextView) sixth.itemView.findViewById(R.id.filter_thumb_name)).getText());

        // Position 3 must already be laid out, since findViewHolderForAdapterPosition gives null
        // for positions without a bound view.
        strip.findViewHolderForAdapterPosition(3).itemView.performClick();
        Launcher.idle();
        // Only the tapped item shows its selection mark; position 0 is no longer marked.
        assertEquals(View.VISIBLE, selection(strip, 3));
        assertEquals(View.GONE, selection(strip, 0));
        assertEquals("日落", ((TextView) strip.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.filter_thumb_name)).getText());
        // Comparing with null checks that the tapped thumbnail has a drawable.
        assertNotSame(null, ((ImageView) strip.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.filter_thumb_image)).getDrawable());
    }

    private static int selection(RecyclerView strip, int position) {
        // Reads the visibility of the selection mark of a position that is already bound.
        return strip.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.filter_thumb_selected).getVisibility();
    }

    @Test
    public void buttonsAndShareToast() {
        int[] ids = {R.id.btn_split_one, R.id.btn_split_four, R.id.btn_split_nine};
        String[] texts = {"单图", "四图", "九图"};
        for (int i = 0; i < 3; i++) {
            // Each layout button shows a toast with its own name, and the share menu item only
            // shows a toast.
            activity.findViewById(ids[i]).performClick();
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
        }
        menu(R.id.action_split_share);
        assertEquals("分享", ShadowToast.getTextOfLatestToast());
    }
}
