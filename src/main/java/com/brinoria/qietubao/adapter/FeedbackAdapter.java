/*
 * Binds a list of feedback entries to RecyclerView rows. Each row shows the device info as the
 * name, a floor number counted from the end of the list, a relative time, the feedback text and
 * three counters. createFeedbackHolder builds the rows and bindFeedbackHolder fills them, tagging
 * each row view with its position. One adapter-wide onClick reads that tag back and passes it to
 * the registered OnFeedbackClickListener. setFeedbacks only stores the list, so the caller must
 * ask the RecyclerView to refresh after changing it.
 */
package com.brinoria.qietubao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.brinoria.qietubao.R;
import com.brinoria.qietubao.utils.DateTimeUtils;
import com.brinoria.qietubao.bean.Feedback;
import com.brinoria.qietubao.bean.MyUser;
import com.brinoria.qietubao.view.CircleImageView;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<Feedback> feedbacks;
    /**
     * Read once from BmobUser, when the adapter is constructed.
     */
    private MyUser currentUser;//当前用户
    /**
     * Stays null until it is set, and until then row clicks are ignored.
     */
    private OnFeedbackClickListener listener = null;//条目点击监听

    public FeedbackAdapter(Context context) {
        this.context = context;
        currentUser = BmobUser.getCurrentUser(MyUser.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFeedbackHolder(parent, viewType);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes to it appear
     * at the next bind.
     */
    public void setFeedbacks(List<Feedback> feedbacks) {
        this.feedbacks = feedbacks;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag is the Integer position stored in bindFeedbackHolder, so the position
            // reported is the one from the row's most recent bind.
            listener.onFeedbackClick(v, (Integer) v.getTag());
        }
    }

    public static interface OnFeedbackClickListener {
        public void onFeedbackClick(View view, int position);
    }

    public void setOnFeedbackClickListener (OnFeedbackClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFeedbackHolder((FeedbackViewHolder) holder, position);
    }

    public FeedbackAdapter.FeedbackViewHolder createFeedbackHolder(ViewGroup parent, int viewType) {
        // Replaces the context given to the constructor with the parent's context.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_feedback, parent, false);
        // Every row shares this adapter as its click handler, so a single onClick serves all rows.
        view.setOnClickListener(this);
        return new FeedbackViewHolder(view);
    }

    public void bindFeedbackHolder(FeedbackAdapter.FeedbackViewHolder holder, int position) {
        Feedback feedback = feedbacks.get(position);
        holder.itemView.setTag(position);

        Integer nCommentCount = feedback.getCommentCount();
        // A null count is shown as (0) rather than as "null".
        nCommentCount = (nCommentCount==null)?new Integer(0):nCommentCount;
        Integer nFavourCount = feedback.getFavourCount();
        nFavourCount = (nFavourCount==null)?new Integer(0):nFavourCount;
        Integer nUnfavourCount = feedback.getUnfavourCount();
        nUnfavourCount = (nUnfavourCount==null)?new Integer(0):nUnfavourCount;
        String deviceInfo = feedback.getDeviceInfo();


        holder.avatarImage.setImageResource(R.drawable.img_sample);
        holder.nameText.setText(deviceInfo);
        // The floor counts down from the end of the list. With 5 entries, position 0 shows #5 and
        // position 4 shows #1.
        holder.floorText.setText("#" + (feedbacks.size() - position));
        holder.timeText.setText(DateTimeUtils.formatTimeAgo(feedback.getCreatedAt()));
        holder.contentText.setText(feedback.getUserFeedback());

        holder.commentText.setText("(" + nCommentCount + ")");
        holder.favourText.setText("(" + nFavourCount + ")");
        holder.unfavourText.setText("(" + nUnfavourCount + ")");

    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty one, so the adapter can be attached before
        // setFeedbacks is called.
        return (feedbacks != null && feedbacks.size() > 0) ? feedbacks.size(): 0;
    }

    /**
     * Looks up every view of list_item_feedback once, when the holder is created, so binding does
     * no view searches.
     */
    public class FeedbackViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarImage; //头像
        public TextView nameText;           //姓名
        public TextView modelText;          //机型
        public TextView floorText;          //楼层
        public TextView timeText;           //时间
        public TextView contentText;        //内容
        public LinearLayout unfavourLayout; //Unfavour布局
        public TextView unfavourText;       //Unfavour计数文本
        public LinearLayout favourLayout;   //Favour布局
        public TextView favourText;         //Favour计数文本
        public TextView commentText;        //评论

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.iv_feedback_uhead);
            nameText = (TextView) itemView.findViewById(R.id.tv_feedback_uname);
            floorText = (TextView) itemView.findViewById(R.id.tv_feedback_floor);
            timeText = (TextView) itemView.findViewById(R.id.tv_feedback_time);
            modelText = (TextView) itemView.findViewById(R.id.tv_feedback_model);
            contentText = (TextView) itemView.findViewById(R.id.tv_feedback_content);
            unfavourLayout = (LinearLayout) itemView.findViewById(R.id.layout_feedback_unfavour);
            favourLayout = (LinearLayout) itemView.findViewById(R.id.layout_feedback_favour);
            commentText = (TextView) itemView.findViewById(R.id.tv_feedback_comment);
            unfavourText = (TextView) itemView.findViewById(R.id.tv_feedback_unfavour);
            favourText = (TextView) itemView.findViewById(R.id.tv_feedback_favour);
        }
    }
}
