/*
 * Lifecycle and input hooks for a UI screen: enter and leave, init and uninit, plus Android key,
 * configuration-change, activity-result and touch events.
 */
package com.arcsoft.videoeditor.util;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface IBaseEvent {
	int Enter();//进入一个基础UI界面
	int Leave();//离开一个基础UI界面
	void Init();
	int UnInit();
	public boolean OnKeyDown(int keycode, KeyEvent event);
	public boolean OnKeyUp(int keyCode, KeyEvent event);
	void OnConfigurationChanged(Configuration newConfig);
	void OnActivityResult(int requestCode, int resultCode, Intent data);
	boolean OnTouchEvent(MotionEvent event);
}
