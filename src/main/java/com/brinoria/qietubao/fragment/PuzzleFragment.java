/*
 * Puzzle tab fragment: it inflates its layout, titles the toolbar and reports page start and end
 * to Umeng on resume and pause; an optional string argument is copied into a field in onCreate and
 * not read again.
 */
package com.brinoria.qietubao.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoria.qietubao.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 拼图的 Fragment
 */
public class PuzzleFragment extends BaseFragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private String param;

    private Toolbar toolbar;

    public PuzzleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class has no factory method, so arguments exist only if the caller attaches a
        // bundle, and the value is read under "param1".
        if (getArguments() != null) {
            param = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_puzzle, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_puzzle);
        toolbar.setTitle("拼图");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matched by page name with onPageEnd in onPause.
        MobclickAgent.onPageStart("PuzzleFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PuzzleFragment");
    }
}
