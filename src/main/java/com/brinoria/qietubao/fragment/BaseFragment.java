/*
 * Gives every subclass fragment a helper that shows a short Toast over its host activity.
 */
package com.brinoria.qietubao.fragment;

import android.support.v4.app.Fragment;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {

    /**
     * 显示短时 Toast 提示
     */
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
