/*
 * Lists the .jpg files in the app's picture folder as a three-column grid, newest first. The file
 * list is read once in onCreate, so pictures saved while this screen is open appear only when it
 * is opened again.
 */
package com.brinoria.qietubao.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brinoria.qietubao.R;
import com.brinoria.qietubao.adapter.GalleryAdapter;
import com.brinoria.qietubao.utils.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 图库页面：显示已保存的图片
 */
public class GalleryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        initToolbar(R.id.toolbar_gallery, "我的图库");

        // Saved files are named <timestamp>_<n>.jpg, so reverse name order puts the newest first.
        File cacheDir = new File(FileUtils.getCacheDir());
        // Only names ending in .jpg are kept, so files saved without that ending, such as the
        // split tab's default picture, are left out.
        String[] names = cacheDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg");
            }
        });
        // Reverse string order compares character by character, so it matches time order only
        // while timestamps have equal length. Within one timestamp, _2 comes before _1, but _10
        // sorts between _2 and _1.
        Arrays.sort(names, Collections.<String>reverseOrder());
        List<String> images = new ArrayList<String>();
        for (String name : names) {
            // Full paths are built here, so the adapter receives paths rather than bare names.
            images.add(new File(cacheDir, name).getPath());
        }

        GalleryAdapter adapter = new GalleryAdapter();
        adapter.setImages(images);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_gallery);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(GalleryActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(GalleryActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
