/*
 * Base for the app's screens. It gives them a short toast helper and a toolbar setup that makes
 * the toolbar the action bar, with an up arrow that closes the screen.
 */
package com.brinoria.qietubao.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 显示短时 Toast 提示
     */
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置带返回键的 toolbar
     */
    protected void initToolbar(int toolbarId, String title) {
        // Callers must set their content view first; otherwise findViewById gives null and the
        // setTitle call throws.
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this activity; it does not navigate to any parent screen.
                finish();
            }
        });
    }
}
