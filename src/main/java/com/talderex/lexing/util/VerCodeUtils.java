/*
 * Asks the server to send a verification code to a phone number and locks the triggering button
 * for 60 seconds. The countdown starts before the request is sent, and neither the success nor the
 * error handler cancels it, so the button stays disabled for the full minute whatever the result.
 * Status "1" shows a sent confirmation toast, any other status shows the server's message, and
 * request errors show an error toast.
 */
package com.talderex.lexing.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.VerificationCodeBean;
import com.talderex.lexing.network.request.BaseRequestListener;
import com.talderex.lexing.network.request.RequestListener;
import com.talderex.lexing.network.request.RequestManager;

public class VerCodeUtils {
    public static void getVerificationCode(final Context context,String phoneNumber, String type, final TextView verCodeBtn) {

        // Runs for 60 000 ms and ticks every 1000 ms; integer division gives the whole seconds
        // left, e.g. 59 500 ms remaining shows "59秒后重发".
        CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verCodeBtn.setEnabled(false);
                verCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");

            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is re-enabled and gets back its original
                // "get code" label.
                verCodeBtn.setEnabled(true);
                verCodeBtn.setText("获取验证码");
            }
        };
        countDownTimer.start();

        RequestListener<VerificationCodeBean> listener = new BaseRequestListener<VerificationCodeBean>(){
            @Override
            public void handlerStart() {

            }

            @Override
            public void handlerSuccess(VerificationCodeBean obj) {
                if (obj.getStatus().equals("1")) {
                    ToastManager.showShortToast(context, "验证码已发送，请注意查收");
                } else {
                    ToastManager.showMsgToast(context,obj.getMsg());
                }
            }

            @Override
            public void handlerError(int errorCode, String errorMessage) {
                ToastManager.showErrorToast(context, errorMessage);
            }

            @Override
            public void handlerEnd() {

            }
        };
        // The phone number and the type value go into the URL in that order, and type is passed
        // through unchanged.
        String urlString = CMTRequestParameters.appendParameters(URLConstants.VERIFICATION_CODE_URL, phoneNumber, type);
        RequestManager.createRequest(urlString, listener);
    }

}
