/*
 * Fragment version of BaseActivity. onCreateView inflates getLayoutId into the container without
 * attaching it, then runs initView, initListener and initData before returning the root. These
 * hooks and processClick are not declared here, so they come from UIInterface. Every click the
 * fragment receives as a listener is sent to processClick.
 */
package com.peltavik.flasherrands.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.utils.ToastUtil;

/**
 * 所有 Fragment 的基类：加载布局后依次 initView、initListener、initData
 */
public abstract class BaseFragment extends Fragment implements UIInterface, View.OnClickListener {
    /**
     * The root view saved in onCreateView, and findViewById searches under it; calling
     * findViewById before onCreateView assigns it throws a NullPointerException.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(getLayoutId(), container, false);
        initView();
        initListener();
        initData();
        return view;
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    public void toast(String msg) {
        // getActivity supplies the context, which exists only while the fragment is attached.
        ToastUtil.show(getActivity(), msg);
    }

    public void setTitle(String title) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }
}
