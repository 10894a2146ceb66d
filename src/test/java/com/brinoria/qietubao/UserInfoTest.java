/*
 * Tests the account screen end to end under Robolectric. Before each test, a user with every
 * profile field filled and a freshly uploaded 40×40 avatar is signed in. The main activity is
 * started, its mine tab selected and the account row tapped, and the UserInfoActivity that opens
 * is kept. Tests act only through views, dialogs and activity results. They then check the
 * screen's text views, the latest toast and the signed-in user, with Launcher.idle run after each
 * action before its effects are asserted.
 */
package com.brinoria.qietubao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinoria.qietubao.activity.UserInfoActivity;
import com.brinoria.qietubao.bean.MyUser;
import com.brinoria.qietubao.util.ImageUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.bmob.v3.BmobUser;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    /**
     * The main activity, kept so tests can switch its tabs after an edit and check what the mine
     * tab then shows.
     */
    private Activity main;
    private MyUser user;
    /**
     * URL returned by the upload in setup; its last path segment is the file name that the
     * downloaded copy must have in ImageUtils.getImageDir.
     */
    private String oldAvatar;
    private UserInfoActivity screen;

    @Before
    public void openAccountScreenSignedIn() throws Exception {
        user = new MyUser();
        user.setUsername("小明");
        user.setSex("男");
        user.setBirthday("2000-1-2");
        user.setAddress("北京");
        user.setEmail("x@y.cn");
        user.setMobilePhoneNumber("13900000000");
        user.setSignature("天天向上");
        oldAvatar = MineTabTest.upload(SplitTabTest.quarters(40, 40));
        user.setAvatar(oldAvatar);
        MineTabTest.signIn(user);
        main = Launcher.start();
        main.findViewById(R.id.rb_main_mine).performClick();
        // The tab switch and its idle come before the tap on tv_mine_account, and the screen under
        // test is the UserInfoActivity that this tap started.
        Launcher.idle();
        main.findViewById(R.id.tv_mine_account).performClick();
        screen = Launcher.open(main, UserInfoActivity.class);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Taps a profile row and takes the most recently shown dialog as its edit dialog. It types
     * into et_input_user and presses the positive button, then idles so that the toast and the
     * view update have happened before the caller asserts.
     */
    private AlertDialog edit(int rowId, String input) {
        screen.findViewById(rowId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_user)).setText(input);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle();
        return dialog;
    }

    @Test
    public void profileLoadsWithTheDownloadedAvatar() {
        assertEquals("小明", text(R.id.tv_user_name));
        assertEquals("男", text(R.id.tv_user_sex));
        assertEquals("2000-1-2", text(R.id.tv_user_birthday));
        assertEquals("北京", text(R.id.tv_user_address));
        assertEquals("x@y.cn", text(R.id.tv_user_email));
        assertEquals("13900000000", text(R.id.tv_user_mobile));
        assertEquals("天天向上", text(R.id.tv_user_signature));
        assertTrue(new File(ImageUtils.getImageDir(), oldAvatar.substring(oldAvatar.lastIndexOf('/') + 1)).isFile());
    }

    @Test
    public void editsAreShownAndStored() {
        int[] rows = {R.id.layout_user_name, R.id.layout_user_email, R.id.layout_user_mobile,
                R.id.layout_user_address, R.id.layout_user_signature};
        int[] views = {R.id.tv_user_name, R.id.tv_user_email, R.id.tv_user_mobile,
                R.id.tv_user_address, R.id.tv_user_signature};
        // The name carries a trailing space: the text view must show it exactly as typed, "小红 ",
        // while the stored username is required to be "小红" without it.
        String[] inputs = {"小红 ", "a@b.cn", "13800000000", "上海", "天天开心"};
        String[] messages = {"用户名更新成功", "邮箱更新成功", "手机号更新成功", "地址更新成功", "签名更新成功"};
        for (int i = 0; i < rows.length; i++) {
            edit(rows[i], inputs[i]);
            assertEquals(inputs[i], text(views[i]));
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        // Read back through BmobUser rather than the user field, so this checks what is signed in;
        // only name, address and signature are compared there.
        MyUser stored = BmobUser.getCurrentUser(MyUser.class);
        assertEquals("小红", stored.getUsername());
        assertEquals("上海", stored.getAddress());
        assertEquals("天天开心", stored.getSignature());

        // Leaving the mine tab, coming back and idling is how the test has that tab show the user
        // again; its name and signature must then match the edits.
        main.findViewById(R.id.rb_main_split).performClick();
        main.findViewById(R.id.rb_main_mine).performClick();
        Launcher.idle();
        assertEquals("小红", ((TextView) main.findViewById(R.id.tv_mine_name)).getText().toString());
        assertEquals("天天开心", ((TextView) main.findViewById(R.id.tv_mine_sign)).getText().toString());
    }

    @Test
    public void emptyInputIsRefusedAndNothingSent() {
        // An empty signature must be refused with a toast and leave both the text view and the
        // user object at the old value.
        edit(R.id.layout_user_signature, "");
        assertEquals("签名不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("天天向上", text(R.id.tv_user_signature));
        assertEquals("天天向上", user.getSignature());
    }

    @Test
    public void birthdayAndSexArePickedAndStored() {
        screen.findViewById(R.id.layout_user_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May: 1990, 4, 6 must be stored and
        // shown as "1990-5-6", without zero padding.
        picker.getDatePicker().updateDate(1990, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle();
        assertEquals("1990-5-6", user.getBirthday());
        assertEquals("1990-5-6", text(R.id.tv_user_birthday));

        screen.findViewById(R.id.layout_user_sex).performClick();
        ListView sexes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs the row's view, so the adapter builds the one at position 2;
        // tapping that row must set the sex to 女 and show the success toast.
        sexes.performItemClick(sexes.getAdapter().getView(2, null, sexes), 2, 2);
        assertEquals("女", user.getSex());
        assertEquals("女", text(R.id.tv_user_sex));
        assertEquals("性别修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndTheOldOneDeleted() throws Exception {
        // Tapping the head row must start a picker for result with request code 2; the test
        // answers it with a 300×200 picture file.
        screen.findViewById(R.id.layout_user_head).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(SplitTabTest.quarters(300, 200))));

        ShadowActivity.IntentForResult cropRequest = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(203, cropRequest.requestCode);
        // setup runs the crop activity through its start-up. By the end it must have set an OK
        // result holding the cropped file's URI, and that file must be 100×100, cut down from the
        // 300×200 pick.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        Intent cropped = shadowOf(crop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        File croppedFile = new File(((Uri) cropped.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT")).getPath());
        assertEquals(100, BitmapFactory.decodeFile(croppedFile.getPath()).getWidth());
        assertEquals(100, BitmapFactory.decodeFile(croppedFile.getPath()).getHeight());

        // Handing the crop result back must upload the new avatar and, after idling, remove the
        // old upload so that its file path no longer exists; the new avatar must decode at width
        // 100.
        shadowOf(screen).receiveResult(cropRequest.intent, Activity.RESULT_OK, cropped);
        Launcher.idle();
        assertEquals("头像更新成功", ShadowToast.getTextOfLatestToast());
        String newAvatar = user.getAvatar();
        assertFalse(oldAvatar.equals(newAvatar));
        assertFalse(new File(Uri.parse(oldAvatar).getPath()).exists());
        assertEquals(100, BitmapFactory.decodeFile(Uri.parse(newAvatar).getPath()).getWidth());
        // only the old avatar's cached copy is left: the new local copy is removed
        assertArrayEquals(new String[] {oldAvatar.substring(oldAvatar.lastIndexOf('/') + 1)},
                new File(ImageUtils.getImageDir()).list());
    }

    @Test
    public void logoutSignsOutClearsThePasswordAndCloses() {
        // A saved password is planted first. The later assert wants "" rather than the null
        // default, so logout must keep the key and empty it, not remove it.
        screen.getSharedPreferences("userInfo", 0).edit().putString("PASSWORD", "secret").commit();
        screen.findViewById(R.id.card_view_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle();
        assertNull(BmobUser.getCurrentUser(MyUser.class));
        assertEquals("", screen.getSharedPreferences("userInfo", 0).getString("PASSWORD", null));
        assertTrue(screen.isFinishing());

        main.findViewById(R.id.rb_main_split).performClick();
        main.findViewById(R.id.rb_main_mine).performClick();
        Launcher.idle();
        // With nobody signed in, the mine tab must fall back to showing 切图宝 as the name.
        assertEquals("切图宝", ((TextView) main.findViewById(R.id.tv_mine_name)).getText().toString());
    }
}
