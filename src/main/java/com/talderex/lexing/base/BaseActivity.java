/*
 * Gives every screen activity a shared startup sequence, title-bar wiring, status-bar tinting and
 * a reusable loading dialog. onCreate registers the activity with AppManager, then initView runs
 * the subclass hooks in a fixed order: loadViewLayout, optional status-bar tint, findViewById,
 * setListener, processLogic. A tap on the content root hides the keyboard. finish removes the
 * activity from AppManager again. The loading dialog is created once, re-shown on later calls, and
 * dropped in onDestroy. Clicks from the title bar and from setOnClickLitener all arrive in
 * onClick.
 */
package com.talderex.lexing.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talderex.lexing.R;
import com.talderex.lexing.util.AppManager;
import com.talderex.lexing.util.InputMethodUtils;
import com.talderex.lexing.util.lexing.LXDialogUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * activity基类
 *
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;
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
     * 状态栏
     */
    private SystemBarTintManager tintManager;
    /**
     * 是否需要设置状态栏背景色 ，默认需要设置 .
     */
    private boolean statusBarEnable = true;

    /**
     * Created lazily by showLoadDataAnim and kept for reuse until onDestroy sets it back to null.
     */
    private Dialog loadDataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the application context, not the activity. It is null until onCreate runs.
        mContext = getApplicationContext();
        // Registered before initView runs, so the activity is already tracked while the subclass
        // hooks execute.
        AppManager.getAppManager().addActivity(this);
        initView();
        // This runs after initView, so the content root already holds the subclass layout when the
        // listener is attached.
        setClickOtherViewHideInputMethod();
    }

    /**
     * 使用默认配置，忽略系统字体缩放等设置
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults resets fields such as fontScale to 1.0. The resources are then rebuilt
        // from that configuration on every call, so a user font scale of, say, 1.3 never reaches
        // the layouts.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 点击空白位置 隐藏输入法键盘
     */
    private void setClickOtherViewHideInputMethod() {
        // Only taps that reach the content root itself trigger this. A child view that consumes
        // the click keeps the keyboard open.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtils.hideInputMethod(BaseActivity.this);
            }
        });
    }

    /**
     * 子类实现
     */
    protected abstract void loadViewLayout();

    /**
     * 子类实现,用于获取view。或添加fragment
     */
    protected abstract void findViewById();

    /**
     * 子类实现
     */
    protected abstract void processLogic();

    /**
     * 事件监听
     */
    protected abstract void setListener();

    /**
     * 初始化
     */
    protected void initView() {
        // The layout must be set first: setStatusBarColor reads child 0 of the content root, and
        // subclass findViewById needs the views to exist.
        loadViewLayout();
        // This is read inside onCreate, so setStatusBarEnable(false) only takes effect if a
        // subclass calls it before super.onCreate.
        if (statusBarEnable) {
            setStatusBarColor();
        }
        findViewById();
        setListener();
        processLogic();
    }

    /**
     * 是否使用沉浸式状态栏
     */
    public void setStatusBarEnable(boolean statusBarEnable) {
        // Has no effect on a tint already applied. Tinting happens only once, during initView.
        this.statusBarEnable = statusBarEnable;
    }

    /**
     * 沉浸式状态栏
     */
    private void setStatusBarColor() {
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);//激活沉浸式
        tintManager.setStatusBarTintResource(R.color.title_bar);// 设置系统状态栏的颜色
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);//使布局预留出系统窗口的空间
    }

    /**
     * 设置沉浸式状态栏颜色
     */
    public void setStatusBarTintResource(int resId) {
        // tintManager stays null when tinting was disabled, and then these calls do nothing.
        if (tintManager != null)
            tintManager.setStatusBarTintResource(resId);// 设置系统状态栏的颜色
    }

    /**
     * 设置沉浸式状态栏透明度
     */
    public void setStatusBarAlpha(float alpha) {
        if (tintManager != null)
            tintManager.setStatusBarAlpha(alpha);// 设置系统状态栏的透明度
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // Hides the keyboard whenever the activity leaves the foreground.
        InputMethodUtils.hideInputMethod(BaseActivity.this);
    }

    @Override
    public void finish() {
        super.finish();
        // 结束Activity&从栈中移除该Activity
        AppManager.getAppManager().removeActivity(this);
    }


    protected void setTitleBarView(boolean isShowBack, String middleStr, boolean isRightText, boolean isRightImage) {
        // Each view is looked up only on the first call and then cached, so later calls just
        // change visibility, text and listeners. The layout must contain R.id.title_bar.
        titleBarView = titleBarView == null ? findViewById(R.id.title_bar) : titleBarView;
        title_bar_back_btn = title_bar_back_btn == null ? (ImageView) titleBarView.findViewById(R.id.title_bar_back_btn) : title_bar_back_btn;
        title_bar_middle_tv = title_bar_middle_tv == null ? (TextView) titleBarView.findViewById(R.id.title_bar_middle_tv) : title_bar_middle_tv;
        title_bar_other_btn = title_bar_other_btn == null ? (TextView) titleBarView.findViewById(R.id.title_bar_other_btn) : title_bar_other_btn;
        title_bar_right_iv = title_bar_right_iv == null ? (ImageView) titleBarView.findViewById(R.id.title_bar_right_iv) : title_bar_right_iv;
        if (isShowBack) {
            title_bar_back_btn.setVisibility(View.VISIBLE);
            title_bar_back_btn.setOnClickListener(this);
        } else {
            // INVISIBLE keeps the button's space, so the title stays in the same position.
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
    public void onClick(View v) {
        // Clicks from the title bar and from setOnClickLitener all arrive here. Only the back
        // button is handled, so subclasses override this for the other ids.
        switch (v.getId()) {
            case R.id.title_bar_back_btn://后退按钮
                finish();
                break;
        }
    }


    /**
     * 隐藏加载框
     */
    public void hideLoadDataAnim() {
        if (loadDataDialog != null && loadDataDialog.isShowing()) {
            loadDataDialog.dismiss();
        }
    }

    /**
     * 显示加载框
     */
    public void showLoadDataAnim() {
        // Skipped while finishing, so no dialog is created or shown for a closing window.
        if (!isFinishing()) {
            if (loadDataDialog == null) {
                synchronized (BaseActivity.class) {
                    if (loadDataDialog == null) {
                        loadDataDialog = LXDialogUtil.showLoadDataDialog(this);
                    }
                }
            } else {
                // Reuses the kept dialog on later calls instead of building a new one.
                if (!loadDataDialog.isShowing()) {
                    loadDataDialog.show();
                }
            }
        }
    }

    public <A extends View> A getView(int id) {
        // The cast is unchecked. A wrong target type fails with ClassCastException where the
        // result is assigned, and an unknown id yields null.
        return (A) findViewById(id);
    }

    public <A extends View> A getViewFromView(View view, int id) {
        return (A) view.findViewById(id);
    }

    /**
     * 多个View设置点击监听
     *
     * @param ids id
     */
    public void setOnClickLitener(int... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        for (int id : ids) {
            // Every id must exist in the current layout, otherwise getView returns null and this
            // call throws.
            getView(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its window. Clearing the field lets a
        // new dialog be built if needed.
        if (loadDataDialog != null) {
            if (loadDataDialog.isShowing()) {
                loadDataDialog.dismiss();
            }
            loadDataDialog = null;
        }
    }
}
