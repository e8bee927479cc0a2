/*
 * Counts started activities across the whole app and fires listener callbacks only when that count
 * goes from 0 to 1 or from 1 to 0; the other lifecycle hooks do nothing.
 */
package com.talderex.lexing.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 前后台切换监听：已启动的 Activity 数从 0 变为 1 时进入前台（包括首次启动），从 1 变为 0 时进入后台
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

	public interface Listener {
		void onBecameForeground();

		void onBecameBackground();
	}

	private final List<Listener> listeners = new ArrayList<Listener>();
	/**
	 * This is not the number of live activities. When one activity opens another, the new one
	 * starts before the old one stops, so the count goes 1, 2, 1 and no background event fires.
	 */
	private int startedCount;

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedCount++;
		if (startedCount == 1) {
			for (Listener listener : listeners) {
				listener.onBecameForeground();
			}
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		startedCount--;
		if (startedCount == 0) {
			for (Listener listener : listeners) {
				listener.onBecameBackground();
			}
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
