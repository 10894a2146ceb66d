/*
 * Hosts the three bottom tabs and swaps one fragment into the content area whenever the checked
 * tab changes. A new fragment instance is built on every switch, so a tab's state is not kept when
 * the user leaves it and comes back. The first tab is selected only on a fresh start.
 */
package com.brinoria.qietubao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.brinoria.qietubao.R;
import com.brinoria.qietubao.fragment.MineFragment;
import com.brinoria.qietubao.fragment.PuzzleFragment;
import com.brinoria.qietubao.fragment.SplitFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 主页面：底部三个标签切换 切图 / 拼图 / 我的
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_main_tabs);
        // The listener is attached before the initial check, so checking the split tab below also
        // creates its fragment.
        tabs.setOnCheckedChangeListener(this);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            tabs.check(R.id.rb_main_split);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment;
        // Any id other than the puzzle and mine tabs falls through to the split fragment.
        switch (checkedId) {
            case R.id.rb_main_puzzle:
                fragment = new PuzzleFragment();
                break;
            case R.id.rb_main_mine:
                fragment = new MineFragment();
                break;
            default:
                fragment = new SplitFragment();
                break;
        }
        // replace removes whatever fragment is in the container, so only one tab's fragment exists
        // at a time. commit only schedules the transaction on the main thread; the tests idle the
        // looper after a tab click for this reason.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, fragment).commit();
    }

    // The fragments report their own pages; the activity reports the session.
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
