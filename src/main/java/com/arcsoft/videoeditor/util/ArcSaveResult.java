/*
 * Records the path of a saved file. A null path means no result, which the constructor and reset()
 * set and IsValid() checks.
 */
package com.arcsoft.videoeditor.util;

public class ArcSaveResult implements Cloneable
{
    private String m_strSaveFile;

    public ArcSaveResult()
    {
        reset();
    }

    public String GetSaveFile()
    {
        return m_strSaveFile;
    }

    public boolean IsValid()
    {
        return m_strSaveFile != null;
    }

    public void SetSaveFile(String strSaveFile)
    {
        m_strSaveFile = strSaveFile;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        ArcSaveResult iRes;

        iRes = (ArcSaveResult) super.clone();
        iRes.m_strSaveFile = this.m_strSaveFile;
        return iRes;
    }

    /**
     * A null source leaves the current path unchanged rather than resetting it.
     */
    public void copy(ArcSaveResult _result)
    {
        if (_result != null)
        {
            m_strSaveFile = _result.m_strSaveFile;
        }
    }

    public void reset()
    {
        m_strSaveFile = null;
    }
}
