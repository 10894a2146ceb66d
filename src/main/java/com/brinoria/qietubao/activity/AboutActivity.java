/*
 * Shows the about text on the shared text layout, behind a toolbar whose up arrow closes the
 * screen. It reports this page's start and end to the analytics agent on resume and pause, so each
 * visit is timed as one page.
 */
package com.brinoria.qietubao.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brinoria.qietubao.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar, because initToolbar finds the toolbar by id
        // in the current content view.
        setContentView(R.layout.activity_text);
        initToolbar(R.id.toolbar_text, "关于");
        ((TextView) findViewById(R.id.tv_text)).setText(R.string.about_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AboutActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AboutActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
