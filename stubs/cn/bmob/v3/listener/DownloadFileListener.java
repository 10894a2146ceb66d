/*
 * Stand-in for the Bmob backend SDK's callback (not served by any registry).
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class DownloadFileListener {
    public abstract void done(String savePath, BmobException e);

    public abstract void onProgress(Integer value, long networkSpeed);
}
