/*
 * Extends the backend user with profile fields kept as plain strings. Every field has a plain
 * getter and setter with no checks, so any text can be stored.
 */
package com.brinoria.qietubao.bean;

import cn.bmob.v3.BmobUser;

/**
 * 用户：BmobUser 的用户名、邮箱、手机号之外的资料
 */
public class MyUser extends BmobUser {
    private String avatar;      //头像 URL
    private String sex;
    /**
     * Stored as text; nothing here enforces the y-m-d form, so code that reads this field must
     * expect other input.
     */
    private String birthday;    //y-m-d
    private String address;
    private String signature;   //个性签名

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
