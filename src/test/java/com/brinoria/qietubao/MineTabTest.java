/*
 * Tests the mine tab and the screens it opens: each entry starts the right activity, the
 * signed-out account screen refuses editing, help and about show their text and close on back, the
 * header shows a signed-in user and caches the avatar, the gallery lists saved pictures, and
 * feedback is sent and listed. Every test starts signed out and on the mine tab. signIn and upload
 * call the backend and assert in their listeners that no error came back.
 */
package com.brinoria.qietubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoria.qietubao.activity.AboutActivity;
import com.brinoria.qietubao.activity.FeedbackActivity;
import com.brinoria.qietubao.activity.GalleryActivity;
import com.brinoria.qietubao.activity.HelpActivity;
import com.brinoria.qietubao.activity.UserInfoActivity;
import com.brinoria.qietubao.activity.VipTipActivity;
import com.brinoria.qietubao.bean.MyUser;
import com.brinoria.qietubao.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * The main activity, left on the mine tab by the setup method.
     */
    private Activity main;

    @Before
    public void openMineTab() throws Exception {
        // Logging out first keeps a user from an earlier test from changing the header or the
        // account screen.
        BmobUser.logOut();
        main = Launcher.start();
        main.findViewById(R.id.rb_main_mine).performClick();
        // The tab click only schedules the fragment transaction; idling runs it so the mine views
        // exist before the test looks them up.
        Launcher.idle();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs a new user in through the backend stand-in. */
    static MyUser signIn(MyUser user) {
        // Sign-up needs a password; a fixed one is enough, since these tests never sign in by
        // password.
        user.setPassword("secret");
        user.signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser result, BmobException e) {
                assertNull(e);
            }
        });
        // The same object is returned so the caller keeps the fields it set before sign-up.
        return user;
    }

    /** Uploads a picture through the backend stand-in and gives its URL. */
    static String upload(File picture) {
        final BmobFile file = new BmobFile(picture);
        file.uploadblock(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
                assertNull(e);
            }
        });
        // The URL is read straight after the upload call, so the upload must have completed by
        // then for a URL to be returned.
        return file.getFileUrl();
    }

    @Test
    public void entriesOpenTheirScreens() {
        // Entries and screens are paired by index: clicking entries[i] must start screens[i].
        int[] entries = {R.id.tv_mine_gallery, R.id.tv_mine_vip, R.id.tv_mine_help,
                R.id.tv_mine_account, R.id.tv_mine_about, R.id.tv_mine_feedback};
        Class<?>[] screens = {GalleryActivity.class, VipTipActivity.class, HelpActivity.class,
                UserInfoActivity.class, AboutActivity.class, FeedbackActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // Each check takes the started intent off the queue, so the next round sees only its
            // own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.iv_mine_head).performClick();
        // Clicking the header avatar starts no activity, so no intent is queued.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void accountScreenSignedOutOpensNoEdit() {
        main.findViewById(R.id.tv_mine_account).performClick();
        // Launcher.open fails unless the account screen was the activity just started.
        Activity account = Launcher.open(main, UserInfoActivity.class);
        // Tapping the name row while signed out must show the sign-in prompt toast rather than
        // open an editor.
        account.findViewById(R.id.layout_user_name).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpAndAboutShowTheirText() {
        main.findViewById(R.id.tv_mine_help).performClick();
        Activity help = Launcher.open(main, HelpActivity.class);
        assertEquals("帮助", ((Toolbar) help.findViewById(R.id.toolbar_text)).getTitle());
        // Only the start of each text resource is checked, so the rest can change without breaking
        // the test.
        assertTrue(text(help, R.id.tv_text).startsWith("切图"));
        main.findViewById(R.id.tv_mine_about).performClick();
        Activity about = Launcher.open(main, AboutActivity.class);
        assertTrue(text(about, R.id.tv_text).startsWith("切图宝 1.0"));
        ((Toolbar) about.findViewById(R.id.toolbar_text)).getChildAt(1).performClick();  // back
        // Back from initToolbar calls finish, so the about screen reports that it is finishing.
        assertTrue(about.isFinishing());
    }

    @Test
    public void headerShowsTheSignedInUserAndCachesTheAvatar() throws Exception {
        // While signed out, the header shows the app's default name and tagline.
        assertEquals("切图宝", text(main, R.id.tv_mine_name));
        assertEquals("切图宝，发朋友圈的好帮手~", text(main, R.id.tv_mine_sign));

        MyUser user = new MyUser();
        user.setUsername("小明");
        user.setSignature("你好");
        // A 40×40 four-colour picture is uploaded and its URL set as the avatar before sign-up, so
        // the new user has an avatar from the start.
        String url = upload(SplitTabTest.quarters(40, 40));
        user.setAvatar(url);
        signIn(user);
        // Switching away and back builds a new mine fragment, which reads the now signed-in user.
        main.findViewById(R.id.rb_main_split).performClick();
        main.findViewById(R.id.rb_main_mine).performClick();
        Launcher.idle();
        assertEquals("小明", text(main, R.id.tv_mine_name));
        assertEquals("你好", text(main, R.id.tv_mine_sign));
        // The avatar is expected in the cache folder under the last segment of its URL; for
        // example, a URL ending in /abc.png gives the cache folder plus abc.png.
        File cached = new File(FileUtils.getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
        assertTrue(cached.isFile());
        // The avatar image may load in the background, so the test polls until the header has a
        // drawable.
        Launcher.waitFor(() -> ((android.widget.ImageView) main.findViewById(R.id.iv_mine_head)).getDrawable() != null);
    }

    @Test
    public void galleryShowsTheSavedPictures() throws Exception {
        Bitmap picture = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        // Two .jpg files are written directly into the cache folder, under names that differ only
        // in their timestamps.
        FileUtils.saveImage(main, picture, "20260101000000_1.jpg");
        FileUtils.saveImage(main, picture, "20260102000000_1.jpg");
        main.findViewById(R.id.tv_mine_gallery).performClick();
        Activity gallery = Launcher.open(main, GalleryActivity.class);
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.rv_gallery);
        // Only the two .jpg files count; the default picture in the same folder has no .jpg
        // ending.
        assertEquals(2, grid.getAdapter().getItemCount());   // not the default picture
    }

    @Test
    public void feedbackIsSentAndListedNewestFirst() {
        main.findViewById(R.id.tv_mine_feedback).performClick();
        Activity feedback = Launcher.open(main, FeedbackActivity.class);
        RecyclerView list = (RecyclerView) feedback.findViewById(R.id.rv_feedback);
        EditText input = (EditText) feedback.findViewById(R.id.et_feedback);
        // Existing entries are counted first, so the test does not depend on what the backend
        // already holds.
        int before = list.getAdapter().getItemCount();

        // Clicking with empty input must give the prompt toast and save nothing.
        feedback.findViewById(R.id.btn_feedback_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Sent in order, so the second must be listed first, because the list is sorted newest
        // first.
        for (String text : new String[] {"第一条", "第二条"}) {
            input.setText(text);
            feedback.findViewById(R.id.btn_feedback_send).performClick();
        }
        // Idling runs the save callbacks and the reloads they start.
        Launcher.idle();
        assertEquals(before + 2, list.getAdapter().getItemCount());
        TextView floor = (TextView) list.getChildAt(0).findViewById(R.id.tv_feedback_floor);
        // The top row's floor label counts all entries; for example, with 3 before, it reads #5.
        assertEquals("#" + (before + 2), floor.getText().toString());
        assertEquals("第二条", ((TextView) list.getChildAt(0).findViewById(R.id.tv_feedback_content)).getText());
        // The name field of an entry shows the device model that FeedbackActivity saved with it.
        assertEquals(Build.MODEL, ((TextView) list.getChildAt(0).findViewById(R.id.tv_feedback_uname)).getText());
        assertEquals("第一条", ((TextView) list.getChildAt(1).findViewById(R.id.tv_feedback_content)).getText());
        String time = ((TextView) list.getChildAt(1).findViewById(R.id.tv_feedback_time)).getText().toString();
        // The time is relative to now, so either wording for a few seconds is accepted; on
        // failure, the actual text is the message.
        assertTrue(time, time.startsWith("刚刚") || time.contains("秒前"));
        // A new entry's comment count is shown as (0).
        assertEquals("(0)", ((TextView) list.getChildAt(1).findViewById(R.id.tv_feedback_comment)).getText());
        // Only a successful save clears the input, so an empty box here shows the sends succeeded.
        assertEquals("", input.getText().toString());
    }
}
