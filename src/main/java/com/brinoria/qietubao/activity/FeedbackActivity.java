/*
 * Lists feedback entries from the Bmob backend, newest first, and lets the user post a new one.
 * onCreate wires the adapter, the input box and the send button, then starts the first load. A
 * successful save clears the input and reloads the whole list, so the new entry appears at the
 * top. Both backend calls answer through listeners, and any error only shows a toast.
 */
package com.brinoria.qietubao.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.brinoria.qietubao.R;
import com.brinoria.qietubao.adapter.FeedbackAdapter;
import com.brinoria.qietubao.bean.Feedback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read on every send click, and cleared only after a successful save.
     */
    private EditText inputEdit;
    /**
     * Shared by the list view and every load; each load replaces its data wholesale rather than
     * appending.
     */
    private FeedbackAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initToolbar(R.id.toolbar_feedback, "意见反馈");

        adapter = new FeedbackAdapter(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_feedback);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        inputEdit = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_feedback_send).setOnClickListener(this);

        loadFeedbacks();
    }

    /**
     * 加载反馈，最新的在前
     */
    private void loadFeedbacks() {
        BmobQuery<Feedback> query = new BmobQuery<Feedback>();
        // A leading minus sorts by creation time descending, so the newest entry comes first.
        query.order("-createdAt");
        query.findObjects(new FindListener<Feedback>() {
            @Override
            public void done(List<Feedback> list, BmobException e) {
                if (e == null) {
                    // The fetched list replaces the adapter's data and the whole list is redrawn;
                    // on failure the entries already shown stay as they are.
                    adapter.setFeedbacks(list);
                    adapter.notifyDataSetChanged();
                } else {
                    showMessage("反馈加载失败：" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Trimming makes input of only spaces count as empty, so it is rejected with a toast and
        // no backend call is made.
        String text = inputEdit.getText().toString().trim();
        if (text.length() == 0) {
            showMessage("请输入反馈内容");
            return;
        }
        Feedback feedback = new Feedback();
        feedback.setUserFeedback(text);
        // The device model is saved with the entry; the feedback list shows it in the name field.
        feedback.setDeviceInfo(Build.MODEL);
        feedback.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e == null) {
                    // Only success clears the input, so a failed send keeps the text for another
                    // try; the reload then fetches the saved entry.
                    inputEdit.setText("");
                    showMessage("反馈成功，谢谢！");
                    loadFeedbacks();
                } else {
                    showMessage("反馈失败：" + e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(FeedbackActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FeedbackActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
