/*
 * Declares what every tool panel provides: its id and layout lookup, an Init/UnInit lifecycle,
 * visibility with optional animation, key, configuration and system-event hooks, a message entry
 * point, input gating and Refresh. BaseToolPanel supplies all of these except Refresh, which it
 * leaves abstract.
 */
package com.arcsoft.videoeditor.toolpanel;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.arcsoft.videoeditor.util.ArcKeyDef;

public interface IToolPanel
{
	//获取面板ID
	ArcKeyDef.ToolPanel GetId();
	
	//获得面板对应布局
	ViewGroup GetLayout();
	
	//获得面板布局XMLID
	int GetXMLId();
	
	//面板初始化
	int Init();
	
	//面板状态是否可见
	boolean IsVisible();
	
	//配置变化时调用
	void OnConfigurationChanged(Configuration newConfig);
	
	//键盘消息处理
	boolean OnKeyDown(int keyCode, KeyEvent event);
	boolean OnKeyUp(int keyCode, KeyEvent event);
	
	//面板设置为可见、隐藏
	void SetVisible(boolean bVisible, boolean bUseAnimation, Animation animation);
	
	//面板反初始化
	int UnInit();
	
	//系统事件处理
	int OnSystemEvent(int iEvent, Bundle inBundle, Bundle outBundle);
	
	//消息接口
	int onNotify(int iMsgId, Object objMsg); 
	
	//发送命令，是否忽略用户输入
	void EnableUserInput(boolean enableUserInput);
	
	//刷新UI	
	void Refresh();
}
