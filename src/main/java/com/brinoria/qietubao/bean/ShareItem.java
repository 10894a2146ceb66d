/*
 * Holds an app's display name and icon, set only in the constructor and read through getters; the
 * nested ShareType enum lists two kinds, Image and Text, that no field here uses.
 */
package com.brinoria.qietubao.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ShareItem implements Serializable {
    public enum ShareType {
        Image, Text
    }

    private CharSequence appName;
    private Drawable appIcon;

    public ShareItem(CharSequence appName, Drawable appIcon) {
        this.appName = appName;
        this.appIcon = appIcon;
    }

    public CharSequence getAppName() {
        return appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }
}
