/*
 * Holds one output job: input file, position range, crop rectangle and output file name. setParam
 * fills it, copying range and rectangle, and isSameInput compares two jobs by input alone.
 */
package com.arcsoft.videoeditor.util;

import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.utils.MRect;

public class ArcOutputInfo
{
    public String mInputFileName = null;
    public MPositionRange mRange = null;
    public MRect mRect = null;
    public String mOutFileName = null;

    /**
     * True only when both infos have the same non-null input name, the same range position and
     * length, and the same four rectangle edges. A null range or rectangle on either side gives
     * false. mOutFileName is not compared.
     */
    public boolean isSameInput(ArcOutputInfo _info)
    {
        if (_info == null || mInputFileName == null || !mInputFileName.equals(_info.mInputFileName))
        {
            return false;
        }

        if (mRange == null || _info.mRange == null)
        {
            return false;
        }

        if (mRange.mLen != _info.mRange.mLen || mRange.mPos != _info.mRange.mPos)
        {
            return false;
        }

        if (mRect == null || _info.mRect == null)
        {
            return false;
        }

        if (mRect.left != _info.mRect.left || mRect.right != _info.mRect.right
            || mRect.top != _info.mRect.top || mRect.bottom != _info.mRect.bottom)
        {
            return false;
        }

        return true;
    }

    /**
     * Range and rectangle are copied into new objects, so later edits to the caller's objects do
     * not reach this info. A null _range or _rect keeps whatever was stored before.
     */
    public void setParam(String _inputFile, String _outputFile, MPositionRange _range,
                         MRect _rect)
    {
        mInputFileName = _inputFile;
        mOutFileName = _outputFile;

        if (_range != null)
        {
            mRange = new MPositionRange();
            mRange.mPos = _range.mPos;
            mRange.mLen = _range.mLen;
        }

        if (_rect != null)
        {
            mRect = new MRect();
            mRect.left = _rect.left;
            mRect.right = _rect.right;
            mRect.top = _rect.top;
            mRect.bottom = _rect.bottom;
        }
    }
}
