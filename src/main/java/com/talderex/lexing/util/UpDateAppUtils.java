/*
 * Checks the server for a newer app version and, when one is offered, shows the update dialog.
 * checkAppUpdate first binds the singleton VersionUpdateDialog to the activity and then sends an
 * asynchronous request; the success handler later calls showDialog on that same instance, so
 * initialize has to run before the request. A reply whose status is not "1" shows the server's
 * message instead, and a failed request shows an error toast.
 */
package com.talderex.lexing.util;

import android.app.Activity;
import android.content.Context;

import com.talderex.lexing.BuildConfig;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.dialog.VersionUpdateDialog;
import com.talderex.lexing.network.bean.VersionUpdateBean;
import com.talderex.lexing.network.request.BaseRequestListener;
import com.talderex.lexing.network.request.RequestListener;
import com.talderex.lexing.network.request.RequestManager;

public class UpDateAppUtils {


    public static void checkAppUpdate(Activity activity, Context context){
        VersionUpdateDialog.getInstance().initialize(activity);
        reqVersionInfo(context);
    }


    private static void reqVersionInfo(final Context context){
        RequestListener<VersionUpdateBean> listener = new BaseRequestListener<VersionUpdateBean>() {
            @Override
            public void handlerSuccess(VersionUpdateBean obj) {
                // Only status "1" means the reply carries version data; any other status is shown
                // to the user as a message.
                if ("1".equals(obj.status)){
                    setVersionInfo((obj));
                }else {
                    ToastManager.showMsgToast(context, obj.msg);
                }
            }
            @Override
            public void handlerError(int errorCode,String errorMessage) {
                ToastManager.showErrorToast(context, errorMessage);
            }
        };
        // The version name and "1" are the same values LXRequestUtils sends as the version and
        // appType headers.
        String urlString = CMTRequestParameters.appendParametersOther(URLConstants.VERSION_UPDATE,BuildConfig.VERSION_NAME,"1");
        RequestManager.createRequest(urlString,listener);
    }

    /**
     * A null versionStatus leaves the value at -1, so nothing is shown; a non-numeric one makes
     * Integer.parseInt throw NumberFormatException. Only 2 and 3 open the dialog, and the number
     * is passed through to showDialog along with the download URL and description.
     */
    private static void setVersionInfo(VersionUpdateBean obj){
        int status = -1;
        if (obj != null){
            if (obj.versionStatus != null){
                status = Integer.parseInt(obj.versionStatus);
            }
            if (status == 2 || status == 3){
                VersionUpdateDialog.getInstance().showDialog( obj.url,obj.versionDesc,status);
            }
        }
    }
}
