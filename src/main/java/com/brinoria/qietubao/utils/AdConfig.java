/*
 * Holds the ad app id as one compile-time constant.
 */
package com.brinoria.qietubao.utils;

/**
 * 广告配置
 */
public class AdConfig {
    public static final String APP_ID = "YOUR_VIVO_AD_APP_ID";
}
