/*
 * Gives fragments the same hook structure as BaseActivity, split across the fragment lifecycle.
 * onCreateView obtains the root view from loadViewLayout and runs findViewById. setListener and
 * processLogic follow in onActivityCreated, once the host activity has been created. The title bar
 * is looked up inside the fragment's own root view. Loading-dialog calls are forwarded to the
 * host, which must therefore be a BaseActivity.
 */
package com.talderex.lexing.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talderex.lexing.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * 标题布局
     */
    protected View titleBarView;
    /**
     * 标题布局--后退按钮
     */
    protected ImageView title_bar_back_btn;
    /**
     * 标题布局--中间标题
     */
    protected TextView title_bar_middle_tv;
    /**
     * 标题布局--其他按钮
     */
    protected TextView title_bar_other_btn;
    /**
     * 标题布局--右侧图标
     */
    protected ImageView title_bar_right_iv;
    /**
     * V4包的Activity
     */
    protected FragmentActivity mActivity;
    /**
     * fragment对应的view
     */
    protected View view;


    /**
     * 将页面对应的布局传入，返回给Activity
     * <p/>
     * 抽象方法
     *
     * @param inflater    The LayoutInflater to use
     * @param container   The ViewGroup to parent the view
     * @return 页面对应的view
     */
    public abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);


    /**
     * 发现View
     * <p/>
     * 抽象方法
     */
    protected abstract void findViewById();

    /**
     * 设置监听
     * <p/>
     * 抽象方法
     */
    public abstract void setListener();

    /**
     * 处理逻辑
     * <p/>
     * 抽象方法
     */
    public abstract void processLogic();

    @Override
    public void onAttach(Activity activity) {
        mActivity = getActivity();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is stored before findViewById runs, so subclass lookups through getView can
        // reach it.
        view = loadViewLayout(inflater, container);
        findViewById();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Deferred until the host activity exists, so listeners and logic may rely on mActivity
        // and its views.
        setListener();
        processLogic();
    }

    /**
     * Empty by default. Because setTitleBarView registers this fragment on the title-bar buttons,
     * even the back button does nothing unless a subclass overrides this.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 设置标题栏
     *
     * @param isShowBack   是否显示返回键
     * @param middleStr    标题
     * @param isRightText  是否显示文本
     * @param isRightImage 是否显示图标
     */
    protected void setTitleBarView(boolean isShowBack, String middleStr, boolean isRightText, boolean isRightImage) {
        // Unlike BaseActivity, every view is looked up again on each call rather than cached. The
        // fragment layout must contain R.id.title_bar.
        titleBarView = view.findViewById(R.id.title_bar);
        title_bar_back_btn = (ImageView) titleBarView.findViewById(R.id.title_bar_back_btn);
        title_bar_middle_tv = (TextView) titleBarView.findViewById(R.id.title_bar_middle_tv);
        title_bar_other_btn = (TextView) titleBarView.findViewById(R.id.title_bar_other_btn);
        title_bar_right_iv = (ImageView) titleBarView.findViewById(R.id.title_bar_right_iv);
        if (isShowBack) {
            title_bar_back_btn.setVisibility(View.VISIBLE);
            title_bar_back_btn.setOnClickListener(this);
        } else {
            title_bar_back_btn.setVisibility(View.INVISIBLE);
        }
        //设置标题
        title_bar_middle_tv.setText(middleStr);
        if (isRightText) {
            title_bar_other_btn.setVisibility(View.VISIBLE);
            title_bar_other_btn.setOnClickListener(this);
        } else {
            title_bar_other_btn.setVisibility(View.INVISIBLE);
        }
        if (isRightImage) {
            title_bar_right_iv.setVisibility(View.VISIBLE);
            title_bar_right_iv.setOnClickListener(this);
        } else {
            title_bar_right_iv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 隐藏进度条
     */
    public void hideLoadDataAnim() {
        ((BaseActivity) mActivity).hideLoadDataAnim();
    }

    /**
     * 显示进度条
     */
    public void showLoadDataAnim() {
        ((BaseActivity) mActivity).showLoadDataAnim();
    }

    /**
     * 获取View对象
     *
     * @param id 布局id
     * @return view视图
     */
    public <A extends View> A getView(int id) {
        // Throws if called before onCreateView sets view. Like BaseActivity.getView, the cast is
        // unchecked.
        return (A) view.findViewById(id);
    }

}
