/*
 * Reports whether the device currently has a usable network, using one shared instance that asks
 * the system connectivity service afresh on every call.
 */
package com.talderex.lexing.dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkState  {
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;

    private static NetWorkState netWorkState;

    public static NetWorkState getInstance(){
        if (netWorkState==null){
            netWorkState=new NetWorkState();
        }
        return netWorkState;
    }

    public boolean getNetFlag(Context ctxt) {
        mConnectivityManager=(ConnectivityManager)ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo=mConnectivityManager.getActiveNetworkInfo();
        // False when there is no active network at all, otherwise whether that network is
        // available.
        return netInfo != null && netInfo.isAvailable();
    }
}
