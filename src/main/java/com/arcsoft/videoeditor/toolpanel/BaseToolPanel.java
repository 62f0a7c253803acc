/*
 * Base for the editor's tool panels. It finds and caches the panel's root view in the activity by
 * the id a subclass supplies, shows or hides that view with or without an animation, and sends
 * input gating and other messages to the hosting activity. Subclasses supply the panel id, the
 * layout ids and Refresh, and may override the empty hooks. Every outgoing message goes through a
 * cast to BaseActivity, so the host must be one. In this class, m_bIgnoreUserInput changes only in
 * the constructor, onNotify and UnInit.
 */
package com.arcsoft.videoeditor.toolpanel;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.arcsoft.videoeditor.BaseActivity;
import com.arcsoft.videoeditor.util.ArcKeyDef;
import com.arcsoft.videoeditor.util.ArcNotifyParam;

import java.util.Calendar;

public abstract class BaseToolPanel implements IToolPanel
{
	final protected String LOG_TAG = "BaseToolPanel"; 
	
	protected Activity m_Activity;
	//是否忽略用户输入
	protected boolean  m_bIgnoreUserInput = false;
	//动画时间
	protected int      m_iAnimationTime = 400;
	protected boolean  m_bSendEnableUserInput = false;
	//当前面板打开后是否要拦截返回键
	protected boolean  m_bEatBackKey = true;
	//是否是横屏
	protected boolean mIsLandscape = true;
	
	public interface BasePanelListener {
		void onToolPanelAnimationStart(boolean bShow);
		void onToolPanelAnimationEnd(boolean bShow);
	}
	
	/**
	 * The panel is made visible before the show animation starts, so IsVisible reports true
	 * while the animation runs.
	 */
	protected  Animation.AnimationListener mToolPanelShowAnimiListener = new Animation.AnimationListener()
	{
		@Override
		public void onAnimationStart(Animation animation)
		{
		}
		
		@Override
		public void onAnimationRepeat(Animation animation)
		{
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation)
		{
			setVisible(true);
		}
	};
	
	/**
	 * The view stays visible while the hide animation runs and goes GONE only when it ends, so
	 * IsVisible reports true until then.
	 */
	protected  Animation.AnimationListener mToolPanelHideAnimiListener = new Animation.AnimationListener()
	{
		@Override
		public void onAnimationStart(Animation animation)
		{
		}
		
		@Override
		public void onAnimationRepeat(Animation animation)
		{
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation)
		{
			setVisible(false);
		}
	};
	
	//阻止短时间内连续触发
	private long mLastTime = 0;
  //当前面板的layout
	protected ViewGroup m_CurrPanelLayout;
	/**
	 * The activity must be non-null here, because isLandscape reads its resources; the layout is
	 * looked up later, by GetLayout.
	 */
	public BaseToolPanel(Activity activity)
	{	
		m_Activity = activity;
		mIsLandscape = isLandscape(m_Activity);
		m_CurrPanelLayout = null;
		m_bIgnoreUserInput = false;
	}
	
	//发送命令，是否忽略用户输入
	public void EnableUserInput(boolean enableUserInput)
	{
		
		// Sends ignore = !enableUserInput, so passing true turns input back on; nothing is sent
		// without an activity.
		if (m_Activity != null)
			((BaseActivity)m_Activity).onNotify(ArcKeyDef.NOTIFY_ALL_IGNORE_USER_INPUT, new ArcNotifyParam(!enableUserInput));
	}
	
	//延时发送命令，是否忽略用户输入
	public void EnableUserInput(boolean enableUserInput ,int delayTime)
	{
		// The delayed form stores the real key and delayTime inside the param and routes it
		// through NOTIFY_ALL_SEND_NOTIFY_MSG.
		ArcNotifyParam param = new ArcNotifyParam(!enableUserInput);
		param.setNotifyKey(ArcKeyDef.NOTIFY_ALL_IGNORE_USER_INPUT);
		param.setDelayTime(delayTime);
		((BaseActivity)m_Activity).onNotify(ArcKeyDef.NOTIFY_ALL_SEND_NOTIFY_MSG, param);
	}
	
	//重载此方法表示面板id
	protected abstract ArcKeyDef.ToolPanel GetCurrentPanelID();
	
	//重载此方法表示面板layout
	protected abstract int GetCurrentPanelLayoutID();
	
	//重载此方法表示面板layout对应xml文件
	protected abstract int GetCurrentPanelLayoutXMLID();
	
	//获得当前面板的id
	public ArcKeyDef.ToolPanel GetId()
	{
		return GetCurrentPanelID();
	}
	
	//获得当前面板的layout
	public ViewGroup GetLayout()
	{
		ViewGroup view = null;
		int iRscId = GetCurrentPanelLayoutID();
		
		if (m_Activity != null)
		{
			if (iRscId > 0)
			{
				// A found view is cached, but a null lookup is not, so the next call searches
				// again. A missing activity or a non-positive id gives null.
				if (m_CurrPanelLayout == null)
				{
					m_CurrPanelLayout = (ViewGroup)m_Activity.findViewById(iRscId);
				}
				
				view = m_CurrPanelLayout;
			}
		}
		
		return view;
	}
	
	public int GetXMLId()
	{
		return GetCurrentPanelLayoutXMLID();
	}
	
	//override point
	public void OnConfigurationChanged(Configuration newConfig)
	{
		
	}
	
	//override point
	public int Init()
	{
		return 0;
	}
	
	public boolean IsNormalClick()
	{
		// A click within 300 ms of the last accepted one is rejected without moving mLastTime:
		// after a click at 1000 ms, clicks at 1250 and 1350 give false, then true. A negative gap,
		// from the clock going back, counts as a normal click.
		long lTime = Calendar.getInstance().getTimeInMillis();
		 if ((lTime - mLastTime) <= 300 && (lTime - mLastTime) >= 0)
			 return false;
		 
		 mLastTime = lTime;
		return true;
	}
	
	//override point
	public boolean IsVisible()
	{
		boolean bRet = false;
		ViewGroup panel = GetLayout();
		if (panel != null)
		{
			// Only VISIBLE counts; INVISIBLE, GONE and a missing layout all read as hidden.
			bRet= (panel.getVisibility() == View.VISIBLE);;
		}
		
		return bRet;
	}
	
	//override point
	public boolean OnKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}
	
	//override point
	public boolean OnKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}
	
	//override point
	public int OnSystemEvent(int iEvent, Bundle inBundle, Bundle outBundle)
	{		
		return 0;
	}
	
	//override point 
	public abstract void Refresh();
	
	//显示面板，是否用animation显示，哪种类型animation
	//override point
	public void SetVisible(boolean bVisible, boolean bUseAnimation, Animation animation)
	{
		ViewGroup currView = GetLayout();
		// The animation is used only when both the flag and an animation are given; otherwise the
		// state changes at once. With an animation but no view or activity, nothing changes.
		if (bUseAnimation && animation != null)
		{
			if (currView != null && m_Activity != null)
			{
				
				if (bVisible)	
				{
					animation.setAnimationListener(mToolPanelShowAnimiListener);
					setVisible(true);
				}
				else
				{
					animation.setAnimationListener(mToolPanelHideAnimiListener);
				}
		
				currView.clearAnimation();
				currView.startAnimation(animation);
				
			}
		}
		else
		{
			setVisible(bVisible);
		}
	}
	
	
	//override point
	public int UnInit()
	{
		// Clearing the cache makes the next GetLayout search again, and input stays ignored until
		// onNotify sets the flag back.
		m_CurrPanelLayout = null;
		m_bIgnoreUserInput = true;
		
		return 0;
	}
	
	public ViewGroup getParentView()
	{
		if (m_CurrPanelLayout == null)
			m_CurrPanelLayout =  GetLayout();
		return m_CurrPanelLayout != null ? (ViewGroup)m_CurrPanelLayout.getParent() : null;
	}
	
	//是否是横屏
	public boolean isLandscape(Activity activity)
	{
		return Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation;
	}
	
	//消息接口
	//override point
	public int onNotify(int iMsgId, Object objMsg)
	{       
		// Only this key, with an ArcNotifyParam whose first object is a Boolean, changes state;
		// every other message is ignored and 0 is returned.
		if (ArcKeyDef.NOTIFY_ALL_IGNORE_USER_INPUT == iMsgId && objMsg != null && objMsg instanceof ArcNotifyParam)
		{
			ArcNotifyParam nFParam = (ArcNotifyParam)objMsg;
			Object obj = nFParam.getObjFirst();
			
			if (obj != null && obj instanceof Boolean)
			{
				m_bIgnoreUserInput = ((Boolean)obj).booleanValue();
			}
		}
		
		return 0;
	}
	
	protected void postNotifyMessage(int iNfType, ArcNotifyParam bundle)
	{
		if (m_Activity != null)
		{
			if (bundle == null)
			{
				// A null param is replaced by an empty one, so iNfType can be stored in it before
				// it travels through NOTIFY_ALL_SEND_NOTIFY_MSG.
				bundle = new ArcNotifyParam();
			}
			
			bundle.setNotifyKey(iNfType);
			((BaseActivity)m_Activity).onNotify(ArcKeyDef.NOTIFY_ALL_SEND_NOTIFY_MSG, bundle);
		}
	}
	
	protected void postNotifyMessage(int iNfType, ArcNotifyParam param, int delayTime)
	{
		if (m_Activity != null)
		{
			if (param == null)
			{
				param = new ArcNotifyParam();
			}
			
			param.setNotifyKey(iNfType);
			param.setDelayTime(delayTime);
			((BaseActivity)m_Activity).onNotify(ArcKeyDef.NOTIFY_ALL_SEND_NOTIFY_MSG, param);
		}
	}
	
	public void setVisible(boolean bVisible)
	{

		ViewGroup currView = GetLayout();
		if (bVisible)
		{
			if (currView != null && currView.getVisibility() != View.VISIBLE)
			{
				currView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (currView != null && currView.getVisibility() == View.VISIBLE)
			{
				// Hiding uses GONE, so the panel also gives up its layout space; both branches
				// touch the view only when its state differs.
				currView.setVisibility(View.GONE);
			}
		}
	}
	
}
