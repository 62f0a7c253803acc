/*
 * Bundles up to five arbitrary objects with a notification key and a delay time. Each constructor
 * fills the first slots in order and leaves the rest null, and the getters read the slots back by
 * position.
 */
package com.arcsoft.videoeditor.util;

public class ArcNotifyParam implements Cloneable
{
	protected Object m_objOne = null;
	protected Object m_objTwo = null;
	protected Object m_objThree = null;
	protected Object m_objFour = null;
	protected Object m_objFive = null;
    /**
     * Starts at -1 until setNotifyKey is called.
     */
    protected int m_iNotifyKey = -1;
    /**
     * Zero by default; this class only stores it and fixes no unit.
     */
    protected int m_iDelayTime = 0;
    
    public ArcNotifyParam()
    {
    	
    }
    
    /**
     * Slots after the given objects are set to null.
     */
    public ArcNotifyParam(Object objOne)
    {
    	this.m_objOne = objOne;
    	this.m_objTwo = null;
    	this.m_objThree = null;
    	this.m_objFour = null;
    	this.m_objFive = null;
    }
    
    public ArcNotifyParam(Object objOne, Object objTwo)
    {
    	this.m_objOne = objOne;
    	this.m_objTwo = objTwo;
    	this.m_objThree = null;
    	this.m_objFour = null;
    	this.m_objFive = null;
    }
    
    public ArcNotifyParam(Object objOne, Object objTwo, Object objThree)
    {
    	this.m_objOne = objOne;
    	this.m_objTwo = objTwo;
    	this.m_objThree = objThree;
    	this.m_objFour = null;
    	this.m_objFive = null;
    }
    
    public ArcNotifyParam(Object objOne, Object objTwo, Object objThree, Object objFour)
    {
    	this.m_objOne = objOne;
    	this.m_objTwo = objTwo;
    	this.m_objThree = objThree;
    	this.m_objFour = objFour;
    	this.m_objFive = null;
    }
    
    public ArcNotifyParam(Object objOne, Object objTwo, Object objThree, Object objFour, Object objFive)
    {
    	this.m_objOne = objOne;
    	this.m_objTwo = objTwo;
    	this.m_objThree = objThree;
    	this.m_objFour = objFour;
    	this.m_objFive = objFive;
    }
    
    /**
     * Shallow copy: the five objects are shared with the original rather than copied, and the key
     * and delay carry over. The explicit assignments repeat what Object.clone already copied field
     * by field. Because the class implements Cloneable, the declared exception is not thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
    	ArcNotifyParam notifyParam = (ArcNotifyParam)super.clone();
    	notifyParam.m_objOne = this.m_objOne;
    	notifyParam.m_objTwo = this.m_objTwo;
    	notifyParam.m_objThree = this.m_objThree;
    	notifyParam.m_objFour = this.m_objFour;
    	notifyParam.m_objFive = this.m_objFive;
    	notifyParam.m_iNotifyKey = this.m_iNotifyKey;
    	notifyParam.m_iDelayTime = this.m_iDelayTime;
    	return notifyParam;
    }
    

    public int getDelayTime()
    {
    	return m_iDelayTime;
    }
    
    public int getNotifyKey()
    {
    	return m_iNotifyKey;
    }
    
    public Object getObjFifth()
    {
    	return m_objFive;
    }
    
    public Object getObjFirst()
    {
    	return m_objOne;
    }
    
    public Object getObjForth()
    {
    	return m_objFour;
    }
    
    public Object getObjSecond()
    {
    	return m_objTwo;
    }
    
    public Object getObjThird()
    {
    	return m_objThree;
    }
    
    public void setDelayTime(int iDelayTime)
    {
    	m_iDelayTime = iDelayTime;
    }
    
    public void setNotifyKey(int iNotifyKey)
    {
    	m_iNotifyKey = iNotifyKey;
    }
}
