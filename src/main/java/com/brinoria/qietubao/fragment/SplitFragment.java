/*
 * Drives the split tab. onCreateView makes sure a default source image exists, saving the bundled
 * sample on first use, then shows it and wires a horizontal filter list, three grid buttons and
 * the toolbar menu. The menu's open item picks a gallery image through request code 1, which
 * onActivityResult decodes into the source view. Save captures the source view and the whole image
 * layout on the UI thread, then a worker thread writes the layout as one picture and the source
 * cut into a 3x3 grid as further pictures. Page start and end go to Umeng in onResume and onPause.
 */
package com.brinoria.qietubao.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinoria.qietubao.R;
import com.brinoria.qietubao.utils.BitmapUtils;
import com.brinoria.qietubao.utils.DateTimeUtils;
import com.brinoria.qietubao.utils.FileUtils;
import com.brinoria.qietubao.adapter.FilterAdapter;
import com.brinoria.qietubao.bean.ImagePiece;
import com.brinoria.qietubao.view.RectImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 切图的 Fragment
 */
public class SplitFragment extends BaseFragment implements View.OnClickListener {

    // the fragment initialization parameters
    private static final String ARG_PARAM = "sourcePath";
    /**
     * Reassigned in onCreateView to the default image path, so the argument read in onCreate does
     * not decide what is displayed.
     */
    private String sourcePath;

    private Toolbar toolbar;

    private Button oneButton, fourButton, nineButton;
    private RecyclerView recyclerView;
    private FilterAdapter adapter;
    private RectImageView styleImage, sourceImage;
    private RelativeLayout imageLayout;

    /**
     * Handed as-is to FilterAdapter; the array holds 42 values, 0 to 42 without 6.
     */
    private final int[] indices = new int[] {
            0, 1, 2, 3, 4, 5,
            7, 8, 9, 10, 11, 12,
            13, 14, 15, 16, 17, 18,
            19, 20, 21, 22, 23, 24,
            25, 26, 27, 28, 29, 30,
            31, 32, 33, 34, 35, 36,
            37, 38, 39, 40, 41, 42
    };

    public SplitFragment() {
        // Required empty public constructor
    }

    public static SplitFragment newInstance(String sourcePath) {
        SplitFragment fragment = new SplitFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, sourcePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourcePath = getArguments().getString(ARG_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_split, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_split);
        toolbar.setTitle("切图");

        //设置toolbar的菜单
        toolbar.inflateMenu(R.menu.menu_split);

        // If no file named "-img_default" is in the cache dir, the sample drawable is decoded and
        // handed to saveImage, whose return value becomes the path; otherwise the cached file is
        // used without decoding the resource.
        File file = new File(FileUtils.getCacheDir() + "/-img_default");
        if (file.exists()) {
            sourcePath = FileUtils.getCacheDir() + "/-img_default";
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_sample);
            sourcePath = FileUtils.saveImage(getActivity(), bitmap, "-img_default");
        }
        styleImage = (RectImageView) view.findViewById(R.id.iv_split_style);
        sourceImage = (RectImageView) view.findViewById(R.id.iv_split_source);
        // Decoded at full size from sourcePath; a gallery image picked later replaces it through
        // onActivityResult.
        sourceImage.setImageBitmap(BitmapFactory.decodeFile(sourcePath));
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list_filter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation makes the filter entries scroll sideways in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FilterAdapter(getActivity(), indices);
        recyclerView.setAdapter(adapter);
        adapter.setOnFilterSelectedListener(listener);

        oneButton = (Button) view.findViewById(R.id.btn_split_one);
        fourButton = (Button) view.findViewById(R.id.btn_split_four);
        nineButton = (Button) view.findViewById(R.id.btn_split_nine);

        imageLayout = (RelativeLayout) view.findViewById(R.id.layout_split_image);

        // The three grid buttons share onClick, which tells them apart by id.
        oneButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_split_open:
                        // Request code 1 is the value onActivityResult checks for.
                        Intent openIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(openIntent, 1);
                        break;
                    case R.id.action_split_share:
                        showToast("分享");
                        break;
                    case R.id.action_split_save:
                        saveSplitImages();
                        break;
                    default:
                        break;
                }
                // Returning true for every item, unknown ids included, marks each click as
                // handled.
                return true;
            }
        });

        return view;
    }

    private void saveSplitImages() {

        // Shown before the captures so it appears at once; only the worker's final UI-thread
        // callback dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在处理中......");
        progressDialog.show();

        // Both views are captured here on the UI thread before the worker starts, so the worker
        // handles only these bitmaps and never touches a view.
        final Bitmap sourceBitmap = BitmapUtils.captureView(getActivity(), sourceImage);
        final Bitmap layoutBitmap = BitmapUtils.captureView(getActivity(), imageLayout);
        // Kept for the worker, since getActivity() is null once the fragment is detached.
        final Activity activity = getActivity();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole layout is saved first with suffix _0; the tiles follow with suffixes
                // from _1, each being its list position plus one, so the tile at list index 4 gets
                // _5.
                FileUtils.saveImage(activity, layoutBitmap,
                        DateTimeUtils.currentTimestamp() + "_0.jpg");
                //切割图片
                List<ImagePiece> splitList = BitmapUtils.splitBitmap(sourceBitmap, 3, 3);
                for (int i = 0; i < splitList.size(); i++) {
                    ImagePiece imagePiece = splitList.get(i);
                    FileUtils.saveImage(activity, imagePiece.bitmap,
                            DateTimeUtils.currentTimestamp() + "_" + (i+1) + ".jpg");
                }
                // The toast and dismiss run on the UI thread, only after all ten saves have
                // returned, and only while the fragment is attached: a detached one, as after a
                // rotation, has no activity for the toast and its dialog's window is gone.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            showToast("已保存到相册");
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request code leaves the current image untouched.
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Uri uri = data.getData();
                Bitmap bitmap = null;
                if (uri != null) {
                    try {
                        // If the URI is null or the read throws, bitmap stays null: the shown
                        // picture stays and a message says so.
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap != null) {
                    sourceImage.setImageBitmap(bitmap);
                } else {
                    showToast("图片读取失败");
                }
            }
        }
    }

    private FilterAdapter.OnFilterSelectedListener listener = new FilterAdapter.OnFilterSelectedListener() {
        @Override
        public void onFilterSelected(int type) {

        }
    };

    /**
     * Each grid button only shows a toast with its label here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_split_one:
                showToast("单图");
                break;
            case R.id.btn_split_four:
                showToast("四图");
                break;
            case R.id.btn_split_nine:
                showToast("九图");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause under the same page name.
        super.onResume();
        MobclickAgent.onPageStart("SplitFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplitFragment");
    }
}
