/*
 * Drives the personal tab. onCreateView inflates the layout, binds its views, shows a header image
 * read fresh from a temp file in the app directory, and makes this fragment the click listener for
 * six text rows and the header. onClick turns a tap into an explicit intent for one of six
 * activities, while a header tap does nothing. Every onResume calls updateUserInfo, which reads
 * the logged-in Bmob user and shows its avatar, name and signature, or a sample picture and fixed
 * text when nobody is logged in. onResume and onPause bracket the page for Umeng analytics.
 */
package com.brinoria.qietubao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinoria.qietubao.R;
import com.brinoria.qietubao.utils.FileUtils;
import com.brinoria.qietubao.activity.AboutActivity;
import com.brinoria.qietubao.activity.FeedbackActivity;
import com.brinoria.qietubao.activity.GalleryActivity;
import com.brinoria.qietubao.activity.HelpActivity;
import com.brinoria.qietubao.activity.UserInfoActivity;
import com.brinoria.qietubao.activity.VipTipActivity;
import com.brinoria.qietubao.bean.MyUser;
import com.brinoria.qietubao.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 我的 Fragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Read from the arguments in onCreate and not used anywhere else in this class.
     */
    private String param;

    private Toolbar toolbar;
    private TextView galleryView;
    private TextView vipView;
    private TextView feedbackView;
    private TextView helpView;
    private TextView accountView;
    private TextView aboutView;
    private CircleImageView headView;
    private TextView nameView;
    private TextView signView;

    private MyUser currentUser;

    public MineFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the value in the arguments bundle, rather than passing it to a constructor, lets the
     * framework hand it back after it recreates the fragment through the empty constructor.
     */
    public static MineFragment newInstance(String param) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance.
        if (getArguments() != null) {
            param = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_mine);
        toolbar.setTitle("我的");

        galleryView = (TextView) view.findViewById(R.id.tv_mine_gallery);
        vipView = (TextView) view.findViewById(R.id.tv_mine_vip);
        helpView = (TextView) view.findViewById(R.id.tv_mine_help);
        accountView = (TextView) view.findViewById(R.id.tv_mine_account);
        aboutView = (TextView) view.findViewById(R.id.tv_mine_about);
        feedbackView = (TextView) view.findViewById(R.id.tv_mine_feedback);
        headView = (CircleImageView) view.findViewById(R.id.iv_mine_head);
        nameView = (TextView) view.findViewById(R.id.tv_mine_name);
        signView = (TextView) view.findViewById(R.id.tv_mine_sign);

        // Disk caching is off and the memory cache is skipped, so Glide reads this file each time
        // and shows its current contents even after it is rewritten at the same path;
        // updateUserInfo may replace this image on resume.
        String path = FileUtils.getAppDir() + "/-temp_user_head";
        Glide.with(getActivity()).load(path).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(headView);

        // One listener serves all seven views, and onClick tells them apart by view id.
        galleryView.setOnClickListener(this);
        vipView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        accountView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        headView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();

        switch (view.getId()) {

            case R.id.tv_mine_account:
                intent.setClass(getActivity(), UserInfoActivity.class);
                break;
            case R.id.tv_mine_help:
                intent.setClass(getActivity(), HelpActivity.class);
                break;
            case R.id.tv_mine_vip:
                intent.setClass(getActivity(), VipTipActivity.class);
                break;
            case R.id.tv_mine_gallery:
                intent.setClass(getActivity(), GalleryActivity.class);
                break;
            case R.id.tv_mine_feedback:
                intent.setClass(getActivity(), FeedbackActivity.class);
                break;
            case R.id.tv_mine_about:
                intent.setClass(getActivity(), AboutActivity.class);
                break;
            // Returns before startActivity, so tapping the header opens nothing.
            case R.id.iv_mine_head:
                return;
            default:
                break;
        }

        startActivity(intent);
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // Null when no user is logged in, which selects the else branch below.
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        if (currentUser != null) {
            if (currentUser.getAvatar() != null && currentUser.getAvatar().length() > 0) {
                String imgUrl = currentUser.getAvatar();
                // The file name is the text after the last '/', so "x/y/b.png" gives "b.png"; a
                // URL without '/' gives lastIndexOf -1, and substring(0) keeps the whole string.
                String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
                File file = new File(FileUtils.getCacheDir(), fileName);
                // A file already in the cache dir is shown without a network call; otherwise the
                // avatar is downloaded to that same path, so a later resume finds it there.
                if (file.exists()) {
                    Glide.with(getActivity()).load(file).into(headView);
                } else {
                    //下载头像图片文件，并显示
                    new BmobFile(fileName, "", imgUrl).download(file, new DownloadFileListener() {
                        @Override
                        public void done(String savePath, BmobException e) {
                            // On a failed download nothing changes and the earlier header image
                            // stays; a fragment detached meanwhile has no activity to load into.
                            if (e == null && isAdded()) {
                                Glide.with(getActivity()).load(savePath).into(headView);
                            }
                        }

                        @Override
                        public void onProgress(Integer value, long networkSpeed) {
                        }
                    });
                }
            }
            // Name and signature change only when the username is non-null; otherwise the texts
            // from the layout or an earlier call stay.
            if (currentUser.getUsername() != null) {
                nameView.setText(currentUser.getUsername());
                signView.setText(currentUser.getSignature());
            }
        } else {
            // Skipping both caches matches the header load in onCreateView; this branch also
            // resets name and signature, replacing user details shown on an earlier resume.
            Glide.with(getActivity()).load(R.drawable.img_sample)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(headView);
            nameView.setText(R.string.app_name);
            signView.setText("切图宝，发朋友圈的好帮手~");
        }
    }

    /**
     * Runs on every return to the foreground, so the header and texts follow the current Bmob
     * session each time rather than only when the view is created.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, which Umeng uses to time the
        // visit.
        MobclickAgent.onPageStart("MineFragment");
        updateUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
    }
}
