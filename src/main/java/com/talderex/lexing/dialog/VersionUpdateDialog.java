/*
 * Shows an update prompt on a bound Activity through one shared instance, so initialize must run
 * before showDialog. showDialog builds an AlertDialog whose update button opens the download URL
 * through an ACTION_VIEW intent. A status of 3 drops the later button and disables back-cancel,
 * and the dialog stays open after the update button is pressed.
 */
package com.talderex.lexing.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 版本更新对话框：status 2 可以取消，status 3 为强制更新，不能关闭
 */
public class VersionUpdateDialog {

    private static VersionUpdateDialog instance;

    private Activity activity;

    public static VersionUpdateDialog getInstance() {
        if (instance == null) {
            instance = new VersionUpdateDialog();
        }
        return instance;
    }

    /**
     * 绑定用于显示对话框的页面
     */
    public void initialize(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param url    新版本下载地址
     * @param desc   更新说明
     * @param status 2：可选更新；3：强制更新
     */
    public void showDialog(final String url, String desc, final int status) {
        // Before initialize, or once the page is finishing, nothing is shown and the call returns
        // quietly.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only 3 forces the update; 2 and any other value give the optional dialog.
        final boolean forced = status == 3;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(desc)
                .setCancelable(!forced)
                .setPositiveButton("立即更新", null);
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        final AlertDialog dialog = builder.create();
        dialog.show();
        // 按钮监听在 show 之后设置，强制更新时点击“立即更新”不会关闭对话框
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                if (!forced) {
                    dialog.dismiss();
                }
            }
        });
    }
}
