/*
 * Holds one feedback record as the backend stores it. The text and the device model are set by the
 * app; the three counters have only getters here, so their values come from the backend.
 */
package com.brinoria.qietubao.bean;

import cn.bmob.v3.BmobObject;

/**
 * 一条意见反馈；计数未设置时为 null
 */
public class Feedback extends BmobObject {
    private String userFeedback;    //反馈内容
    private String deviceInfo;      //机型
    /**
     * Boxed Integer, so an unset count reads as null rather than zero; callers must check for null
     * before unboxing.
     */
    private Integer commentCount;
    private Integer favourCount;
    private Integer unfavourCount;

    public String getUserFeedback() {
        return userFeedback;
    }

    public void setUserFeedback(String userFeedback) {
        this.userFeedback = userFeedback;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public Integer getFavourCount() {
        return favourCount;
    }

    public Integer getUnfavourCount() {
        return unfavourCount;
    }
}
