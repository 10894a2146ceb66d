/*
 * Shows the help text on the shared text layout, behind a toolbar with an up arrow that closes it.
 * The screen is reported to the analytics agent as its own page on resume and pause.
 */
package com.brinoria.qietubao.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brinoria.qietubao.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助页面
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // Uses the same layout and toolbar id as the about screen; only the title and the text
        // resource differ.
        initToolbar(R.id.toolbar_text, "帮助");
        ((TextView) findViewById(R.id.tv_text)).setText(R.string.help_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(HelpActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(HelpActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
