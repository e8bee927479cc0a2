/*
 * Builds and shows a square loading dialog whose image plays a frame animation. The layout is
 * inflated, and DialogUtil creates and shows the dialog from it. The animation is then started and
 * the window is sized to the load_data_width dimension on both sides. The caller gets the dialog
 * back, and nothing here dismisses it.
 */
package com.talderex.lexing.util.lexing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talderex.lexing.R;
import com.talderex.lexing.util.DialogUtil;

/**
 * 工具
 */

public class LXDialogUtil {

    public static Dialog showLoadDataDialog(Activity mContext) {

        ViewGroup dialogView = (ViewGroup) View.inflate(mContext, R.layout.dialog_load_data, null);
        Dialog loadDataDialog = DialogUtil.createShowDialog(mContext, dialogView);

        ImageView loadDataImageView = (ImageView) dialogView.findViewById(R.id.loadingImageView);
        // The cast requires the image's background to be an AnimationDrawable; any other drawable
        // throws ClassCastException.
        final AnimationDrawable loadingDrawable = (AnimationDrawable) loadDataImageView.getBackground();
        loadingDrawable.start();
        // getDimension returns pixels as a float; the cast truncates any fraction.
        int dimension = (int) mContext.getResources().getDimension(R.dimen.load_data_width);
        DialogUtil.setDialogWidthAndHeight(loadDataDialog, dimension, dimension);

        return loadDataDialog;
    }

}
