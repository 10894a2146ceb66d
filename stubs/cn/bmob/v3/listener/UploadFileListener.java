/*
 * Stand-in for the Bmob backend SDK's callback (not served by any registry).
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UploadFileListener {
    public abstract void done(BmobException e);
}
