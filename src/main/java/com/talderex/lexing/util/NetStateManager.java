/*
 * Registers one shared connectivity receiver. On every broadcast, it asks NetWorkState whether the
 * network is available and passes that boolean to each added listener in the order they were
 * added. Listeners only hear changes while some context has the receiver registered; adding a
 * listener does not register anything.
 */
package com.talderex.lexing.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.talderex.lexing.dialog.NetWorkState;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态管理：监听网络变化并通知已添加的监听器
 */
public class NetStateManager {

    private static NetStateManager instance;

    private final List<OnNetStateChangeListener> listeners = new ArrayList<OnNetStateChangeListener>();

    private final BroadcastReceiver netStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Availability is read fresh on each broadcast rather than from the intent extras, so
            // listeners get NetWorkState's view at that moment.
            boolean available = isAvailable(context);
            for (OnNetStateChangeListener listener : listeners) {
                listener.onNetStateChange(available);
            }
        }
    };

    public interface OnNetStateChangeListener {
        void onNetStateChange(boolean isAvailable);
    }

    public static NetStateManager getInstance() {
        if (instance == null) {
            instance = new NetStateManager();
        }
        return instance;
    }

    /**
     * 注册网络状态广播，与 unregisterNetStateReceiver 使用同一个 context
     */
    public void registerNetStateReceiver(Context context) {
        context.registerReceiver(netStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterNetStateReceiver(Context context) {
        context.unregisterReceiver(netStateReceiver);
    }

    public void addOnNetStateChangeListener(OnNetStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnNetStateChangeListener(OnNetStateChangeListener listener) {
        // Removes by equals; removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    /**
     * 当前网络是否可用
     */
    public boolean isAvailable(Context context) {
        // Delegates to NetWorkState, the same check the receiver runs on each broadcast.
        return NetWorkState.getInstance().getNetFlag(context);
    }
}
