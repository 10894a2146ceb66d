/*
 * Shows the logged-in Bmob user's profile and lets the user change one field at a time or log out.
 * initViews reads the current user once into currentUser and fills the text views and the avatar.
 * The avatar comes from a local copy in the image directory when one exists, and is downloaded
 * there otherwise. Each confirmed edit builds a new MyUser with only that field set, stores a
 * success text in resultMessage and hands both to updateUser, which writes them under the current
 * user's objectId. An avatar change runs picker, then cropper, then local save, then file upload,
 * then updateUser, and after success deletes the previous remote file and the local file at
 * localAvatarPath.
 */
package com.brinoria.qietubao.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.bumptech.glide.Glide;
import com.brinoria.qietubao.R;
import com.brinoria.qietubao.util.FileNameUtils;
import com.brinoria.qietubao.util.ImageUtils;
import com.brinoria.qietubao.bean.MyUser;
import com.brinoria.qietubao.view.CircleImageView;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * 用户信息页面
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout headLayout, nameLayout, emailLayout, birthdayLayout;
	private RelativeLayout sexLayout, mobileLayout, addressLayout, signatureLayout;
	private CardView logoutCard;
	private CircleImageView headImage;
	private TextView usernameView, emailView, birthdayView;
	private TextView sexView, mobileView, addressView, signatureView;

	/**
	 * Read once from Bmob's cached session in initViews and null when nobody is logged in. onClick
	 * uses that null to block edits, and updateUser refreshes its avatar after each avatar change.
	 */
	private MyUser currentUser;
	/**
	 * Path returned by ImageUtils.saveBitmap for the cropped avatar. uploadAvatar does nothing
	 * while it is null, and deleteOldAvatar deletes the file it names once the update succeeds.
	 */
	private String localAvatarPath;
	/**
	 * Shared between the edit dialogs and updateUser: each path sets it just before calling
	 * updateUser, and the success callback shows whatever it holds at that moment.
	 */
	private String resultMessage;
	/**
	 * Remote URL of the newly uploaded avatar file, taken from the BmobFile after its upload
	 * succeeds.
	 */
	private String avatarUrl;
	/**
	 * Avatar URL the user had before the upload. It is captured just before updateUser so
	 * deleteOldAvatar can remove that remote file afterwards.
	 */
	private String oldAvatarUrl;
	/**
	 * The "userInfo" store; on this screen it is only written at logout.
	 */
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// Views must be found before bindClickListeners attaches listeners to them.
		initViews();
		bindClickListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_user_info);
		toolbar.setTitle("个人信息");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The toolbar's back arrow simply closes the screen.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);

		// Bmob is initialized before getCurrentUser and before any upload, download or update on
		// this screen.
		Bmob.initialize(this, "YOUR_BMOB_APP_ID");

		headLayout = findViewById(R.id.layout_user_head);
		nameLayout = findViewById(R.id.layout_user_name);
		emailLayout = findViewById(R.id.layout_user_email);
		birthdayLayout = findViewById(R.id.layout_user_birthday);
		sexLayout = findViewById(R.id.layout_user_sex);
		mobileLayout = findViewById(R.id.layout_user_mobile);
		addressLayout = findViewById(R.id.layout_user_address);
		signatureLayout = findViewById(R.id.layout_user_signature);

		logoutCard = findViewById(R.id.card_view_logout);

		headImage = findViewById(R.id.iv_user_head);
		usernameView = findViewById(R.id.tv_user_name);
		emailView = findViewById(R.id.tv_user_email);
		birthdayView = findViewById(R.id.tv_user_birthday);
		sexView = findViewById(R.id.tv_user_sex);
		mobileView = findViewById(R.id.tv_user_mobile);
		addressView = findViewById(R.id.tv_user_address);
		signatureView = findViewById(R.id.tv_user_signature);

		// May be null; loadUserInfo and onClick both check for that.
		currentUser = BmobUser.getCurrentUser(MyUser.class);

		// Runs last, because it needs both the views and currentUser set above.
		loadUserInfo();
	}

	/**
	 * 绑定点击事件监听器
	 */
	private void bindClickListeners() {
		headLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		mobileLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
		logoutCard.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Every entry but logout changes the logged-in user, so none opens while nobody is logged in.
		if (currentUser == null && view.getId() != R.id.card_view_logout) {
			showMessage("请先登录");
			return;
		}
		switch (view.getId()) {
			case R.id.layout_user_head:	//选择头像
				// The picker's result comes back to onActivityResult under request code 2.
				Intent intentPic = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(Intent.createChooser(intentPic, "选择图片"), 2);
				break;
			case R.id.layout_user_name:
				// The second argument is a type code that showEditDialog switches on: 1 username,
				// 3 email, 5 mobile, 7 address, 8 signature.
				showEditDialog("修改用户名", 1);
				break;
			case R.id.layout_user_email:
				showEditDialog("修改邮箱", 3);
				break;
			case R.id.layout_user_birthday:
				showBirthdayPicker();
				break;
			case R.id.layout_user_sex:
				showSexDialog("请选择性别");
				break;
			case R.id.layout_user_mobile:
				showEditDialog("修改手机号", 5);
				break;
			case R.id.layout_user_address:
				showEditDialog("修改地址", 7);
				break;
			case R.id.layout_user_signature:
				showEditDialog("修改个性签名", 8);
				break;
			case R.id.card_view_logout:
				loginOut(logoutCard);
				break;
			default:
				break;
		}
	}

	/**
	 * 退出登录
	 */
	public void loginOut(View view) {
		// Not cancellable, so back or an outside tap does not close it. Only the two buttons end
		// the prompt, and only the positive one logs out.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否要注销当前账户？");
		builder.setCancelable(false);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Ends the Bmob session, then synchronously overwrites the saved PASSWORD entry
				// with commit before the screen closes.
				BmobUser.logOut();
				preferences.edit().putString("PASSWORD","").commit();
				finish();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes are handled on RESULT_OK, and the crop also on its error code, so
		// a cancelled picker or crop does nothing.
		if (resultCode == RESULT_OK || resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
			if (requestCode == 2) {
				// The picked image's URI is passed to the crop screen. Its result returns below
				// with the cropper's request code.
				CropImage.activity(data.getData())
						.setGuidelines(CropImageView.Guidelines.ON)
						.setAspectRatio(1,1)
						.setCropShape(CropImageView.CropShape.RECTANGLE)
						.setFixAspectRatio(true)
						.setRequestedSize(100,100)
						.start(UserInfoActivity.this);
			}

			// 裁剪页面返回
			if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
				// Holds either the cropped image's URI or the crop error, depending on resultCode.
				CropImage.ActivityResult result = CropImage.getActivityResult(data);
				if (resultCode == RESULT_OK) {
					try {
						Uri imageUri = result.getUri();
						// Any failure while loading the cropped image is caught below and only
						// printed, so no upload starts.
						loadAvatarFromUri(imageUri);
						Log.e("", "success=裁剪成功"+imageUri.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
					Log.e("", "error=裁剪失败");
					showMessage("头像裁剪失败");
				}
			}

		}
	}

	/**
	 * Decodes the cropped image into a bitmap, saves it as a new JPEG in the image directory, and
	 * uploads it. If the stream cannot be opened or decoded, bitmap stays null and nothing is
	 * saved or uploaded.
	 */
	private void loadAvatarFromUri(Uri imageUri) {
		Bitmap bitmap = null;
		try {
			InputStream inputStream = getContentResolver().openInputStream(imageUri);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bitmap != null) {
			// The file name is FileNameUtils.createFileName() plus ".jpg", so each crop gets its
			// own file.
			final String avatarName = FileNameUtils.createFileName() + ".jpg";
			localAvatarPath = ImageUtils.saveBitmap(bitmap,
					ImageUtils.getImageDir() + File.separator + avatarName);
			uploadAvatar(bitmap);
		}
	}

	/**
	 * 上传头像
	 */
	private void uploadAvatar(final Bitmap bitmap) {
		if (localAvatarPath != null) {
			final ProgressDialog progressDialog = new ProgressDialog(UserInfoActivity.this);
			progressDialog.setMessage("头像上传中...");
			// Back may dismiss the dialog, but nothing here cancels the upload itself.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			final BmobFile bmobFile = new BmobFile(new File(localAvatarPath));
			bmobFile.uploadblock(new UploadFileListener() {
				@Override
				public void done(BmobException e) {
					progressDialog.dismiss();
					if (e == null) {
						avatarUrl = bmobFile.getFileUrl();
						// The new avatar appears as soon as the file is stored, before the user
						// record update has finished.
						headImage.setImageBitmap(bitmap);
						final ProgressDialog progressDialog = new ProgressDialog(UserInfoActivity.this);
						progressDialog.setMessage("更新中...");
						progressDialog.setCancelable(true);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
						MyUser newUser = new MyUser();
						// Must be read before updateUser, which replaces currentUser's avatar once
						// the update succeeds.
						oldAvatarUrl = currentUser.getAvatar();
						newUser.setAvatar(avatarUrl);
						resultMessage = "头像更新成功";
						updateUser(newUser, progressDialog);
					} else {
						showMessage("头像上传出错："+e.getMessage());
					}
				}
			});
		}
	}

	/**
	 * 删除更新前头像文件
	 */
	private void deleteOldAvatar() {
		if (oldAvatarUrl != null) {
			BmobFile bmobFile = new BmobFile();
			bmobFile.setUrl(oldAvatarUrl);
			bmobFile.delete(new UpdateListener() {
				@Override
				public void done(BmobException e) {
				}
			});
		}
		if (localAvatarPath != null) {
			ImageUtils.deleteFile(localAvatarPath);
		}
	}

	/**
	 * 加载用户数据
	 */
	private void loadUserInfo() {
		if (currentUser != null) {
			if (currentUser.getAvatar() != null && currentUser.getAvatar().length() > 0) {
				String avatarUrl = currentUser.getAvatar();
				// The last path segment becomes the local file name, e.g. ".../abc.jpg" gives
				// "abc.jpg". It serves as the cache key in the image directory.
				String avatarName = avatarUrl.substring(avatarUrl.lastIndexOf("/") + 1);
				File avatarFile = new File(ImageUtils.getImageDir(), avatarName);
				if (avatarFile.exists()) {
					Glide.with(UserInfoActivity.this).load(avatarFile).into(headImage);
				} else {
					// Downloads into the same file that was checked above, so the next visit loads
					// the local copy instead.
					BmobFile bmobFile = new BmobFile(avatarName,"", avatarUrl);
					bmobFile.download(avatarFile, new DownloadFileListener() {
						@Override
						public void onProgress(Integer integer, long l) {

						}

						@Override
						public void done(String path, BmobException e) {
							// A screen closed meanwhile takes no image.
							if (e == null) {
								if (!isDestroyed()) {
									Glide.with(UserInfoActivity.this).load(path).into(headImage);
								}
							} else {
								showMessage("头像加载失败："+e.getMessage());
							}
						}
					});
				}
			}
			if (currentUser.getUsername() != null) {
				usernameView.setText(currentUser.getUsername());
			}
			if (currentUser.getSex() != null) {
				sexView.setText(currentUser.getSex());
			}
			if (currentUser.getBirthday() != null) {
				// Appending "" turns the birthday value into a String for setText.
				birthdayView.setText(currentUser.getBirthday()+"");
			}
			if (currentUser.getAddress() != null) {
				addressView.setText(currentUser.getAddress());
			}
			if (currentUser.getEmail() != null) {
				emailView.setText(currentUser.getEmail());
			}
			if (currentUser.getMobilePhoneNumber() != null) {
				mobileView.setText(currentUser.getMobilePhoneNumber());
			}
			if (currentUser.getSignature() != null) {
				signatureView.setText(currentUser.getSignature());
			}

		}
	}

	/**
	 * 显示生日选择框
	 */
	private void showBirthdayPicker() {
		Calendar calendar = Calendar.getInstance();
		// No date-set listener is passed; the two buttons set below replace the default ones. The
		// picker opens on today's date.
		final DatePickerDialog datePickerDialog = new DatePickerDialog(UserInfoActivity.this,null,
				calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
		datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						datePickerDialog.dismiss();
					}
				});

		datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatePicker datePicker = datePickerDialog.getDatePicker();
						int year = datePicker.getYear();
						// DatePicker months are zero-based, so index 2 becomes 3. The text is not
						// zero-padded, so day 5 of that month ends in "-3-5".
						int month = datePicker.getMonth()+1;
						int dayOfMonth = datePicker.getDayOfMonth();
						// The view shows the new date before the server has confirmed it.
						birthdayView.setText(year + "-" + month + "-" + dayOfMonth);
						final ProgressDialog progressDialog = new ProgressDialog(UserInfoActivity.this);
						progressDialog.setMessage("更新中...");
						progressDialog.setCancelable(true);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
						resultMessage = "生日修改成功";
						MyUser newUser = new MyUser();
						String birthday = year + "-" + month + "-" + dayOfMonth;
						newUser.setBirthday(birthday);
						updateUser(newUser, progressDialog);
					}
				});
		datePickerDialog.show();
	}

	/**
	 * 显示性别选择框
	 * @param title 标题
	 */
	private void showSexDialog(String title) {
		// The chosen label itself is what gets stored as the user's sex.
		final String[] sexes = {"保密","男","女"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// Item 0 starts checked. Any tap, even on the checked item, closes the dialog and saves
		// right away.
		builder.setSingleChoiceItems(sexes, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				sexView.setText(sexes[which]);

				final ProgressDialog progressDialog = new ProgressDialog(UserInfoActivity.this);
				progressDialog.setMessage("更新中...");
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				resultMessage = "性别修改成功";
				MyUser newUser = new MyUser();
				newUser.setSex(sexes[which]);
				updateUser(newUser, progressDialog);
			}
		});
		builder.create().show();
	}

	/**
	 * 显示编辑框
	 * @param title 标题
	 * @param type 编辑的类型
	 */
	private void showEditDialog(String title, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// The input layout is inflated with no parent, and the dialog attaches it through setView.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_update_user, null);
		final EditText inputView = (EditText)view.findViewById(R.id.et_input_user);
		builder.setView(view);
		builder.setCancelable(false);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String input = inputView.getText().toString();
				// The progress dialog opens before the input is checked, so each empty-input
				// branch must dismiss it before returning.
				final ProgressDialog progressDialog = new ProgressDialog(UserInfoActivity.this);
				progressDialog.setMessage("更新中...");
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				MyUser newUser = new MyUser();
				switch (type) {
					case 1:
						// The emptiness check uses the trimmed text. The view shows the raw
						// input, while the trimmed value is what gets sent.
						if (input != null && input.trim().length() > 0) {
							usernameView.setText(input);
							newUser.setUsername(input.trim());
							resultMessage = "用户名更新成功";
						} else {
							progressDialog.dismiss();
							showMessage("用户名不能为空");
							return;
						}
						break;
					case 3:
						if (input != null && input.trim().length() > 0) {
							emailView.setText(input);
							newUser.setEmail(input.trim());
							resultMessage = "邮箱更新成功";
						} else {
							progressDialog.dismiss();
							showMessage("邮箱不能为空");
							return;
						}
						break;
					case 5:
						if (input != null && input.trim().length() > 0) {
							mobileView.setText(input);
							newUser.setMobilePhoneNumber(input.trim());
							resultMessage = "手机号更新成功";
						} else {
							progressDialog.dismiss();
							showMessage("手机号不能为空");
							return;
						}
						break;
					case 7:
						if (input != null && input.trim().length() > 0) {
							addressView.setText(input);
							newUser.setAddress(input.trim());
							resultMessage = "地址更新成功";
						} else {
							progressDialog.dismiss();
							showMessage("地址不能为空");
							return;
						}
						break;
					case 8:
						if (input != null && input.trim().length() > 0) {
							signatureView.setText(input);
							newUser.setSignature(input.trim());
							resultMessage = "签名更新成功";
						} else {
							progressDialog.dismiss();
							showMessage("签名不能为空");
							return;
						}
						break;
				}

				updateUser(newUser, progressDialog);
			}
		});
		builder.create().show();
	}

	/**
	 * 更新用户数据
	 * @param newUser 新数据
	 * @param progressDialog 进度条对话框
	 */
	private void updateUser(final MyUser newUser, final ProgressDialog progressDialog) {
		// Changes are written to the logged-in user's objectId. currentUser is non-null here:
		// onClick starts no change while nobody is logged in.
		newUser.update(currentUser.getObjectId(), new UpdateListener() {
			@Override
			public void done(BmobException e) {
				progressDialog.dismiss();
				if (e == null) {
					showMessage(resultMessage);
					// Only the avatar path sets an avatar on newUser, so the cleanup runs for
					// avatar updates alone.
					if (newUser.getAvatar() != null) {
						deleteOldAvatar();
						// The next change then deletes this avatar in turn.
						currentUser.setAvatar(newUser.getAvatar());
					}
				} else {
					// Shows Bmob's error code and message. Views already changed by the dialogs
					// keep the new text.
					showMessage("更新信息失败，请重试: code="+e.getErrorCode()+", error="+e.getMessage());
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking uses the class's simple name as the page name, and each start here
		// is paired with the end in onPause.
		MobclickAgent.onPageStart(UserInfoActivity.class.getSimpleName());
		MobclickAgent.onResume(UserInfoActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UserInfoActivity.class.getSimpleName());
		MobclickAgent.onPause(UserInfoActivity.this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
