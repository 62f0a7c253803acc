/*
 * Plain record for one template: id, file and thumbnail paths, name, description and version.
 */
package com.arcsoft.videoeditor.util;

public class ArcTemplateParam
{

    public int mID = 0;
    public String mFilePath = null;
    public String mThumbPath = null;
    public String mName = null;
    public String mDescription = null;
    public int mVersion = 0;

    /**
     * _origin must be non-null, since its fields are read without a check.
     */
    public void copy(ArcTemplateParam _origin)
    {
        mID = _origin.mID;
        mFilePath = _origin.mFilePath;
        mThumbPath = _origin.mThumbPath;
        mName = _origin.mName;
        mDescription = _origin.mDescription;
        mVersion = _origin.mVersion;

    }
}
