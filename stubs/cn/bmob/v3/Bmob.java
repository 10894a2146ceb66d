/*
 * Stand-in for the Bmob backend SDK (not served by any registry): keeps all data in this process.
 * See BmobObject, BmobUser, BmobQuery and datatype/BmobFile.
 */
package cn.bmob.v3;

import android.content.Context;

public class Bmob {

    /** The stand-in needs no application id: its store lives in the process. */
    public static void initialize(Context context, String appId) {
    }
}
