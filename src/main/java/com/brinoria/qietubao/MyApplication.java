/*
 * Runs at process start to switch on full vivo ad SDK logging, then initializes the ad manager
 * with the configured app id.
 */
package com.brinoria.qietubao;

import android.app.Application;

import com.brinoria.qietubao.utils.AdConfig;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VADLog;

public class MyApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();

        //开启测试模式输出
        VADLog.fullLog(true);
        //初始化
        VivoAdManager.getInstance().init(this, AdConfig.APP_ID);
    }
}
