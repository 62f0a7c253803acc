package evmetia.sleekui;

import evmetia.sleekui.utils.MMatrix;

/**
 * MPresetAnim - Preset animation.
 */
public class MPresetAnim extends MAnimationBase
{

    /**
     * This is non-null only for an accepted animation and until destroy. Every public method
     * checks it first and reports 13 when it is null.
     */
    private MContext m_context = null;

    MPresetAnim(MContext context, int nAnimHandle, int nType)
    {
        // The handle is stored even when the checks below fail. In that case m_context stays null
        // and every operation is rejected.
        mhAnimation = nAnimHandle;
        // Supported preset types: 3D move, UV slide and key-frame.
        if(context != null && context.getHandle() != 0 && nAnimHandle != 0 
                && (nType == AMUI_ANIM_TYPE_MOVE || nType == AMUI_ANIM_TYPE_UVSLIEDE 
                    || nType == AMUI_ANIM_TYPE_MOVEMENT))

        {
            m_context = context;
            m_AnimType = nType;
        }
    }

    /**
     * Create a the preset animation.
     *
     *@param context The context of the animation.
     *@param nPresetAnimIndex The type of the animation.
     *@param nKeyNumber The number of keys in the animation.
     *@param fTotalTime Duration of the animation.
     *@return animation A animation instance, or null when failed.
     */
    public static MPresetAnim create(MContext context, int nPresetAnimIndex,
            int nKeyNumber, float fTotalTime)
    {
        MPresetAnim presetAnim = null;

        // Creation needs a live context, one of the three accepted types, at least two keys and a
        // positive duration. A NaN duration passes because NaN <= 0 is false.
        if (context != null && context.getHandle() != 0
                && (nPresetAnimIndex == AMUI_ANIM_TYPE_MOVE 
                    || nPresetAnimIndex == AMUI_ANIM_TYPE_UVSLIEDE 
                    || nPresetAnimIndex == AMUI_ANIM_TYPE_MOVEMENT)
                    && nKeyNumber >= 2 && (!(fTotalTime <= 0)))
        {
            int nAnimHandle = native_CreateAnimation(context.getHandle(), nPresetAnimIndex, nKeyNumber, fTotalTime);
            // A zero handle means native creation failed, and null is returned.
            if(nAnimHandle != 0)
            {
                presetAnim = new MPresetAnim(context, nAnimHandle, nPresetAnimIndex);
            }
        }

        return presetAnim;
    }

    private native int jni_PresetAnimationKeyAlpha(int contextHandle,
            int animHandle, int objHandle, int nKeyIndex, float fAlpha);

    private native  int jni_PresetAnimationKeyPos(int nContextHandle,
            int nAnimHandle, int nViewHandle, int nKeyIndex, int width);

    private native int jni_PresetAnimationMove(int contextHandle,
            int animHandle, int nViewHandle, int nMoveType, MMatrix mid);

    private native int jni_PresetAnimationUVSlideDir(int nContextHandle,
            int nAnimHandle, int nViewDir);

    /** Add an event notification to the animation. */
    private native int native_AddNotification(int contextHandle, int animHandle, int nEvent, int nTiming, int nFiringRate);
    private static native int native_CreateAnimation(int contextHandle, int nAnimType, int nKeyNumber, float fTotalTime);
    private native int native_DestroyAnimation(int animHandle);
    private native int native_SetListener(int contextHandle, int animHandle, int viewHandle);

    /**
     * Destroy this Animation.
     * @return true/false.
     */
    public boolean destroy()
    {
        boolean result = false;

        if (m_context == null)
        {
            m_nErrorCode = 13;
        }
        else
        {
            // A non-zero native code throws instead of returning false. False therefore comes only
            // from a missing context.
            m_nErrorCode = native_DestroyAnimation(mhAnimation);
            if (m_nErrorCode != 0)
                throw new RuntimeException("Failed to destory preset animation. code=" 
                        + m_nErrorCode);
            // Clearing both fields makes a second destroy report 13.
            mhAnimation = 0;
            m_context = null;
        }

        return m_nErrorCode == 0 ? true : result;
    }

    /**
     * Add a notification associated with an event
     * @param nEvent The event to notify, must be at least 131072.
     * @param nTiming The timing of the notification, 0 or 1.
     * @param nFiringRate The firing rate of the notification.
     * @return true/false.
     */
    public boolean notification(int nEvent, int nTiming, int nFiringRate)
    {
        // Events below 131072 get the same code 13 as a missing handle or context.
        if (mhAnimation == 0 || m_context == null || nEvent < 131072)
        {
            m_nErrorCode = 13;
        }
        else if (nTiming != 0 && nTiming != 1)
        {
            // A timing other than 0 or 1 gives 5 without a native call.
            m_nErrorCode = 5;
        }
        else
        {
            m_nErrorCode = native_AddNotification(m_context.getHandle(), mhAnimation, nEvent, nTiming, nFiringRate);
        }

        return m_nErrorCode == 0;
    }

    /**
     * Set the alpha value of an object on a specify key.
     *
     *@param obj The object you want to set this animation object.
     *
     *@param index The number of the key you want set the alpha value. ( start from 0)
     *
     *@param alpha The alpha for the key [0, 1].
     *
     *@return True if succeed or false.
     */
    public boolean setKeyAlpha(MUIObject obj, int index, float alpha)
    {
        if (mhAnimation == 0 || m_context == null)
        {
            m_nErrorCode =	13;
        }
        else if (obj == null ||  index < 0 || alpha < 0 || alpha > 1)
        {
            // Checks run in order: handle and context give 13, arguments give 7, animation type
            // gives 12. Bad arguments on the wrong type therefore report 7.
            m_nErrorCode = 7;
        }
        else if (m_AnimType != AMUI_ANIM_TYPE_MOVEMENT)
        {
            // Key alpha and key position apply only to AMUI_ANIM_TYPE_MOVEMENT.
            m_nErrorCode =	12;
        }
        else
        {
            m_nErrorCode = jni_PresetAnimationKeyAlpha(m_context.getHandle(), mhAnimation, obj.getHandle(), index, alpha);
        }
        return m_nErrorCode == 0;
    }

    /**
     * Set the position of an object on a specify key.
     *
     *@param obj The object you want to set this animation object.
     *
     *@param nKeyIndex The number of the key you want set the position. ( start from 0)
     *
     *@param width The width for the key.(>=1)
     *
     *@return True if succeed or false.
     */
    public boolean setKeyPos(MUIObject obj, int nKeyIndex, int width)
    {
        if (mhAnimation == 0 || m_context == null)
        {
            m_nErrorCode =	13;
        }
        else if (obj == null ||  nKeyIndex < 0 || width < 1)
        {
            // nKeyIndex counts from 0, and width must be at least 1.
            m_nErrorCode = 7;
        }
        else if (m_AnimType != AMUI_ANIM_TYPE_MOVEMENT)
        {
            m_nErrorCode =	12;
        }
        else
        {
            m_nErrorCode = jni_PresetAnimationKeyPos(m_context.getHandle(), mhAnimation, obj.getHandle(), nKeyIndex, width);
        }
        return m_nErrorCode == 0;
    }

    /**
     * Set the listener of the animation.
     * @param owner The owner for this animation.
     */
    public void setListener(MWidget owner)
    {
        if (owner == null || m_context == null)
            m_nErrorCode = 13;
        else
        {
            // The owner is recorded and added to its list whatever code native_SetListener
            // returns. mhAnimation is not checked here.
            m_nErrorCode = native_SetListener(m_context.getHandle(), mhAnimation, owner.getHandle());
            mOwner = owner;
            mOwner.addAnimationToList(this);
        }
    }

    /**
     *Set the end position and orientation for 3D move animation with XYZ scale, XYZ rotation and XYZ translation.
     *
     *@return True if succeed or false.
     */
    public boolean setMoveEnd(MUIObject obj, float fScaleX, float fScaleY,
            float fScaleZ, float fRotateX, float fRotateY, float fRotateZ,
            float fTranslateX, float fTranslateY, float fTranslateZ)
    {
        if (mhAnimation == 0 || m_context == null)
        {
            m_nErrorCode =	13;
        }
        else if (m_AnimType != AMUI_ANIM_TYPE_MOVE)
        {
            m_nErrorCode =	12;
        }
        else
        {
            // obj has no null check, unlike setKeyAlpha. A null obj throws NullPointerException at
            // getHandle below.
            MMatrix mid = new MMatrix();

            mid.fRotateX = fRotateX;
            mid.fRotateY = fRotateY;
            mid.fRotateZ = fRotateZ;
            mid.fScaleX = fScaleX;
            mid.fScaleY = fScaleY;
            mid.fScaleZ = fScaleZ;
            mid.fTranslateX = fTranslateX;
            mid.fTranslateY = fTranslateY;
            mid.fTranslateZ = fTranslateZ;
            // Move type 1 marks the end pose. setMoveStart passes 0 with the same matrix layout.
            m_nErrorCode = jni_PresetAnimationMove(m_context.getHandle(), mhAnimation, obj.getHandle(), 1, mid);
        }
        return m_nErrorCode == 0;
    }

    /**
     *Set the start position and orientation for 3D move animation with XYZ scale, XYZ rotation and XYZ translation.
     *
     *@return True if succeed or false.
     */
    public boolean setMoveStart(MUIObject obj, float fScaleX, float fScaleY,
            float fScaleZ, float fRotateX, float fRotateY, float fRotateZ,
            float fTranslateX, float fTranslateY, float fTranslateZ)
    {
        if (mhAnimation == 0 || m_context == null)
        {
            m_nErrorCode =	13;
        }
        else if (m_AnimType != AMUI_ANIM_TYPE_MOVE)
        {
            m_nErrorCode =	12;
        }
        else
        {
            MMatrix mid = new MMatrix();

            mid.fRotateX = fRotateX;
            mid.fRotateY = fRotateY;
            mid.fRotateZ = fRotateZ;
            mid.fScaleX = fScaleX;
            mid.fScaleY = fScaleY;
            mid.fScaleZ = fScaleZ;
            mid.fTranslateX = fTranslateX;
            mid.fTranslateY = fTranslateY;
            mid.fTranslateZ = fTranslateZ;
            m_nErrorCode = jni_PresetAnimationMove(m_context.getHandle(), mhAnimation, obj.getHandle(), 0, mid);
        }
        return m_nErrorCode == 0;
    }

    /**
     * Set the UV slide animation direction.
     *
     *@param direction The UV slide animation direction: [1, 4].
     *
     *@return True if succeed or false.
     */
    public boolean setUVSlideDirection(int direction)
    {
        boolean bSuccess = true;

        if (mhAnimation == 0 || m_context == null)
        {
            m_nErrorCode =	13;
        }
        else if (m_AnimType != AMUI_ANIM_TYPE_UVSLIEDE)
        {
            m_nErrorCode =	12;
        }
        else if (direction != 1 && direction != 2 && direction != 3 && direction != 4)
        {
            // Only directions 1 to 4 are accepted. Any other value gives 5 without a native call.
            m_nErrorCode =	5;
        }
        else
        {
            m_nErrorCode = jni_PresetAnimationUVSlideDir(m_context.getHandle(), mhAnimation, direction);
        }

        if (m_nErrorCode != 0)
        {
            bSuccess = false;
        }

        return bSuccess;
    }

}
