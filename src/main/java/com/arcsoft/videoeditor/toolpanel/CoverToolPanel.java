/*
 * Lets the user pick a cover frame from the first media file. It shows a strip of ten frames
 * sampled evenly across the video, a draggable framed thumbnail over the strip, and a large square
 * preview. Init lays out the views, reads the duration, shows the saved cover time and starts a
 * worker that fills the strip through mHandler. Touching the strip maps x to a time, and during a
 * drag a second worker decodes each new time with the engine and posts previews back. Next saves
 * the shown frame as the cover file and returns it with its time.
 */
package com.arcsoft.videoeditor.toolpanel;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.videoeditor.BaseActivity;
import com.arcsoft.videoeditor.util.AppContext;
import com.arcsoft.videoeditor.util.ArcKeyDef;
import com.arcsoft.videoeditor.util.RuntimeConfig;
import com.arcsoft.videoeditor.util.UtilFunc;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import evmetia.platform.MAndroidBitmapFactory;
import evmetia.veenginev4.thumbnail.MThumbnailMgr;
import evmetia.veenginev4.thumbnail.MThumbnailSrcInfo;
import evmetia.veenginev4.thumbnail.MVideoThumbnail;
import evmetia.utils.MBitmap;
import evmetia.utils.MBitmapFactory;
import evmetia.utils.MColorSpace;

public class CoverToolPanel extends BaseToolPanel {
    private static final String LOG_TAG = "CoverToolPanel";  //NON-NLS

    //large preview of the selected cover frame
    private ImageView mImageView = null;

    /**
     * Number of strip slots. It must match the literal 10 in DecodeThumbRunnable's loop, and it
     * sets both the strip width (ten little thumb widths) and the decode step in Init.
     */
    private final int THUMB_NUMBER = 10;
    /**
     * DecodeThumbRunnable posts this code as the literal 1 with the slot index in arg1, so
     * changing the value here means changing it there as well.
     */
    private final int MSG_DECODE_VIDEO_READY = 1;  //the thumbnail bmp is ready, and add it to image view
    /**
     * TrickPlayRunnable posts this code as the literal 2, and updateThumbPreviewByHand uses this
     * constant; obj carries the decoded Bitmap or null.
     */
    private final int MSG_DECODE_PREVIEW_READY = 2;
    private int mLittleThumbWidth = 60;  //will be reset with relative value
    private int mLittleThumbHeight = 80;  //will be reset with relative value

    private int mThumbHeight = 128;  //will be reset with relative value
    private int mThumbWidth = 128;  //will be reset with relative value
    /**
     * Slider thumbnail laid over the strip; its x is set with setX, and its drawn content is the
     * current frame plus two frame outlines.
     */
    private ImageView mThumbImageView = null;
    /**
     * Left and right margin that centers the strip; touch x is measured from this offset.
     */
    private int mThumbLayoutMarginLeft = 0;

    private final Paint mPaint = new Paint();
    private final Paint mEdgePaint = new Paint();
    /**
     * Four segments stored as x0,y0,x1,y1 each, drawn with mEdgePaint as the outer outline of the
     * slider thumbnail. Filled in initUILayout.
     */
    private float[] mThumbnailPts = null;

    private final Paint mEdgeInnerPaint = new Paint();
    /**
     * Same layout as mThumbnailPts but inset by the outer stroke width, drawn black with
     * mEdgeInnerPaint.
     */
    private float[] mThumbnailInnerPts = null;

    /**
     * Strip views in slot order, so a message's arg1 indexes straight into this list; null after
     * UnInit.
     */
    private ArrayList<ImageView> m_ImageViewList = null;

    /**
     * Created on the first engine decode and then reused for every later position; set to null on
     * any exception so the next call builds a new one.
     */
    private MThumbnailMgr mThumbmailMgr = null;
    private MVideoThumbnail mVideoThumbnail = null;
    /**
     * Single strip-sized target that every system decode overwrites before it is converted to a
     * Bitmap.
     */
    private MBitmap mVideoThumbMBitmap = null;
    /**
     * Output-resolution buffer given to the thumbnail manager as its bitmap when the manager is
     * created.
     */
    private MBitmap mVideoPreviewMBitmap = null;

    /**
     * Gates the strip decode loop and is read by the worker thread on each pass.
     */
    boolean mDoingDecodeThumb = false;
    private Thread mThreadDecodeThumb = null;
    /**
     * Time between strip slots: duration divided by THUMB_NUMBER.
     */
    int mDecodeStepTime = 0;
    long mVideoDuration = 0;
    private String mFileName = null;

    /**
     * Lock that each worker holds for its entire loop; the stop paths take it to wait for a worker
     * to finish.
     */
    final Object mObjTrickPlaySync = new Object();
    boolean mDoingTrickPlay = false;
    private Thread mThreadTrickPlay = null;
    /**
     * Time under the finger, derived from touch x; -1 until the first touch.
     */
    int mTrickPlaySeekTime = -1;
    private final int TRICK_SEEK_INTERVAL = 1;
    /**
     * Time of the frame last decoded for the preview, or the initial cover time from Init. The
     * trick play worker decodes only when this differs from mTrickPlaySeekTime, and Next reports
     * it as the cover time.
     */
    int mOldTrickPlaySeekTime = -1;
    /**
     * Frame currently shown in the preview, owned by this panel. It is recycled when replaced or
     * in UnInit, and compressed to the cover file on Next.
     */
    private Bitmap mSrcBitmap = null;
    private String mCoverFilePath = null;
    public CoverToolPanel(Activity Activity) {
        super(Activity);
    }


    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks are dropped while the base panel's ignore-input flag is set.
            if (m_bIgnoreUserInput) {
                return;
            }
            
            // Resource ids are resolved by name on every click and compared with the clicked
            // view's id.
            int nBackButtonLayoutId = UtilFunc.getResId(m_Activity, "VE_Cover_TitleBar_Back", "id");  //NON-NLS
            int nNextButtonId = UtilFunc.getResId(m_Activity, "VE_Cover_TitleBar_Next", "id");  //NON-NLS

            if (v.getId() == nBackButtonLayoutId) {

                ((BaseActivity) m_Activity).finish();

            } else if (v.getId() == nNextButtonId) {

                // Writes the current preview to the cover file before reporting it; a null here
                // means the file could not be opened or written.
                String coverFile = getCoverFileFromSrc();

                // Stores the cover time so that a later Init starts the preview and slider at this
                // frame.
                AppContext.GetInstance().SetCoverPosition(mOldTrickPlaySeekTime);
                ((BaseActivity) m_Activity).finishWithIntent(coverFile,mOldTrickPlaySeekTime);
            }
        }
    };
    
    /**
     * Touch down jumps the slider to the finger and starts the worker that decodes previews during
     * the drag.
     */
    final void actionDownEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        updatedThumbImage(eventX);
        startTrickPlay();
    }

    /**
     * Moves only update the slider and the target time; the running worker notices the changed
     * time on its next poll.
     */
    final void actionMoveEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        updatedThumbImage(eventX);
    }

    final void actionUpEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        updatedThumbImage(eventX);
        // stopTrickPlay waits for the worker to leave its loop, so the engine decode below does
        // not run alongside it.
        stopTrickPlay();
        // A difference means the last drag position has not been decoded yet. It is decoded here,
        // on the UI thread, so the preview matches where the finger lifted.
        final int checkValue = Math.abs(mOldTrickPlaySeekTime - mTrickPlaySeekTime);
        if (checkValue >= TRICK_SEEK_INTERVAL) {
            updateThumbPreviewByHand();
        }
        // Taking the lock waits for any strip decode still running; clearing the reference then
        // lets a later startDecodeThumbnail create a new thread.
        synchronized (mObjTrickPlaySync) {
            mThreadDecodeThumb = null;
        }
        if (mOldTrickPlaySeekTime != mTrickPlaySeekTime) {
            startDecodeThumbnail(false, mTrickPlaySeekTime);
            mOldTrickPlaySeekTime = mTrickPlaySeekTime;
        }
    }

    /**
     * Returns mCoverFilePath after writing mSrcBitmap to it as a JPEG at quality 80. Returns null
     * if the file cannot be opened or written, and returns the path without writing when there is
     * no live preview bitmap.
     */
    final String getCoverFileFromSrc() {
        String filename = null;
            if (mSrcBitmap != null && !mSrcBitmap.isRecycled()) {
                try {
                    FileOutputStream out = new FileOutputStream(mCoverFilePath);
                    mSrcBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return filename;
                } catch (IOException e) {
                    e.printStackTrace();
                    return filename;
                }
            }
            filename = mCoverFilePath;

        return filename;
    }

    /**
     * Decodes one frame at pos through the engine thumbnail manager and converts it to an Android
     * Bitmap. Returns null when no file is set, the manager yields nothing, or an exception is
     * thrown. Called from the trick play worker and from the UI thread.
     */
    final Bitmap getVideoThumbnailFromFilePosByEngine(final int pos) {
        Bitmap thumb = null;
        final String typeStr = "Engine decode video pos: ";
        UtilFunc.Log(LOG_TAG, typeStr + pos);

        if (mFileName != null && mFileName.length() > 0) {
            try {
                // Reuse path: once built, the manager serves every later position without being
                // initialized again.
                if(mThumbmailMgr != null) {

                    MBitmap bmpDst = mThumbmailMgr.getThumbnail(pos);
                    if(bmpDst != null) {
                        thumb = MAndroidBitmapFactory.createBitmapFromMBitmap(bmpDst, false);
                    }
                }
                else {
                    if(mThumbmailMgr != null){
                        mThumbmailMgr.unInit();
                        mThumbmailMgr = null;
                    }
                    // First call: the source is described from mFileName, and mVideoPreviewMBitmap
                    // is passed in as the manager's bitmap.
                    MThumbnailSrcInfo thumbnailSrcInfo = new MThumbnailSrcInfo();
                    thumbnailSrcInfo.mSource = mFileName;
                    thumbnailSrcInfo.mSrcType = 5;
                    thumbnailSrcInfo.mResampleMode = 65538;
                    thumbnailSrcInfo.mIsWithEffect = false;
                    thumbnailSrcInfo.mDecoderProp = 2;
                    thumbnailSrcInfo.mIsKeyFrameMode = false;
                    thumbnailSrcInfo.mIsSkipBlackFrame = false;
                    thumbnailSrcInfo.mBitmap = mVideoPreviewMBitmap;
                    mThumbmailMgr = new MThumbnailMgr();
                    mThumbmailMgr.init(AppContext.GetInstance().GetVEEngine(), thumbnailSrcInfo);
                    MBitmap bmpDst = mThumbmailMgr.getThumbnail(pos);
                    if(bmpDst != null) {
                        thumb = MAndroidBitmapFactory.createBitmapFromMBitmap(bmpDst, false);
                    }
                }
            } catch (Exception e) {
                // Dropping the manager makes the next call build it again from scratch.
                mThumbmailMgr = null;
                e.printStackTrace();
            }

        }

        return thumb;
    }

    /**
     * Decodes a strip frame with the system reader into the shared mVideoThumbMBitmap and converts
     * it. Called only from DecodeThumbRunnable.
     */
    final Bitmap getVideoThumbnailFromFilePosBySystem(final int pos) {
        final String typeStr = "System decode video pos: ";
        UtilFunc.Log(LOG_TAG, typeStr + pos);
		mVideoThumbnail.getThumbnail(mVideoThumbMBitmap, pos,2,2);
		Bitmap bmpSmall = MAndroidBitmapFactory.createBitmapFromMBitmap(mVideoThumbMBitmap, false);
        return bmpSmall;
    }


    /**
     * The handler is bound to the looper of the thread that constructs the panel. Both workers
     * post decoded bitmaps here, so views are changed only on that thread.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UtilFunc.Log(LOG_TAG, "handleMessage in,what:" + msg.what);
            switch (msg.what) {
                case MSG_DECODE_VIDEO_READY: {
                    // A failed decode posts null, which is skipped, so the slot or preview keeps
                    // its previous image.
                    if (msg.obj != null && msg.obj instanceof Bitmap) {
                        int index = msg.arg1;
                        setGridItemThumb(index, (Bitmap) msg.obj);
                    }
                    break;
                }

                case MSG_DECODE_PREVIEW_READY: {
                    if (msg.obj != null && msg.obj instanceof Bitmap) {
                        setPreviewThumb((Bitmap) msg.obj);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Sizes the title bar, preview, strip, select text and slider from relative dimens, and
     * precomputes the outline points. It must run before any decode, because the sizes and views
     * set here are used by all later drawing and touch mapping.
     */
    private void initUILayout() {
        // Layout
        RelativeLayout titleLayout = (RelativeLayout) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_RelativeLayout_Cover_Title", "id"));  //NON-NLS
        int nTitleHeight = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_TitleBar_Height", "dimen"));  //NON-NLS
        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        titleLp.height = nTitleHeight;
        titleLp.leftMargin = 0;
        titleLp.rightMargin = 0;
        titleLayout.setLayoutParams(titleLp);

        int nTitleTextSize = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_TitleBar_Text_Size", "dimen"));  //NON-NLS
        int nTitleBackTextLeftMargin = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_TitleBar_Text_Margin_Left", "dimen"));  //NON-NLS

        int nBackIconWidth = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_TitleBar_Icon_Width", "dimen"));  //NON-NLS
        int nBackIconHeight = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_TitleBar_Icon_Height", "dimen"));  //NON-NLS

        //Title Back Button Icon
        final ImageView backIcon = (ImageView) titleLayout.findViewById(UtilFunc.getResId(m_Activity, "VE_Cover_TitleBar_Back_Icon", "id"));  //NON-NLS
        LinearLayout.LayoutParams backIconLp = (LinearLayout.LayoutParams) backIcon.getLayoutParams();
        backIconLp.width = nBackIconWidth;
        backIconLp.height = nBackIconHeight;
        backIcon.setLayoutParams(backIconLp);

        //Title Back Text
        final TextView backText = (TextView) titleLayout.findViewById(UtilFunc.getResId(m_Activity, "VE_Cover_TitleBar_Back_Text", "id"));  //NON-NLS
        backText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nTitleTextSize);
        LinearLayout.LayoutParams backTextLp = (LinearLayout.LayoutParams) backText.getLayoutParams();
        backTextLp.leftMargin = nTitleBackTextLeftMargin;

        //Title Back Button
        final LinearLayout backButtonLayout = (LinearLayout) titleLayout.findViewById(UtilFunc.getResId(m_Activity, "VE_Cover_TitleBar_Back", "id"));  //NON-NLS
        backButtonLayout.setOnClickListener(mOnClickListener);
        // Mirrors the pressed state onto the icon and the text. Returning false leaves the event
        // to the click listener set above.
        backButtonLayout.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    backIcon.setPressed(true);
                    backText.setPressed(true);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    backIcon.setPressed(false);
                    backText.setPressed(false);
                    break;
                }
                
                }
                return false;
            }
        });

        //Title Next
        TextView nextText = (TextView) titleLayout.findViewById(UtilFunc.getResId(m_Activity, "VE_Cover_TitleBar_Next", "id"));  //NON-NLS
        int nTitleTextMargin = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_TitleBar_Text_Margin_Right", "dimen"));  //NON-NLS
        nextText.setPadding(nTitleTextMargin, 0, nTitleTextMargin, 0);
        nextText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_TitleBar_Next_Text_Size", "dimen")));  //NON-NLS
        nextText.setOnClickListener(mOnClickListener);

        //Title
        TextView textTitle = (TextView) titleLayout.findViewById(UtilFunc.getResId(m_Activity, "VE_Cover_TitleBar_Title", "id"));  //NON-NLS
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, nTitleTextSize);
        textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        //PreView Image View
        mImageView = (ImageView) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_RelativeLayout_Cover_PreviewImage", "id"));  //NON-NLS
        // The preview is a square as wide as the screen.
        final int nScreenWidth = AppContext.SCREEN_WIDTH;
        RelativeLayout.LayoutParams previewImageViewLp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        previewImageViewLp.width = nScreenWidth;
        previewImageViewLp.height = nScreenWidth;
        mImageView.setLayoutParams(previewImageViewLp);

        //Select Cover Text Size
        final int nSelectCoverTextSize = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_Cover_Select_Text_Size", "dimen"));  //NON-NLS


        //Thumb sizes
        mThumbHeight = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_Cover_Select_Thumb_Height", "dimen"));  //NON-NLS
        mThumbWidth = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_Cover_Select_Thumb_Width", "dimen"));  //NON-NLS
        mLittleThumbHeight = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_Cover_Select_Little_Thumb_Height", "dimen"));  //NON-NLS
        mLittleThumbWidth = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_Cover_Select_Little_Thumb_Width", "dimen"));  //NON-NLS
        // Vertical space left below the title, the square preview and the select text; the strip
        // and slider are centered in it. Example: height 1920, title 120, width 1080 and text 40
        // give 680, so the center is 340 + 40 = 380.
        final int nBottomHeight = AppContext.SCREEN_HEIGHT - nTitleHeight - nScreenWidth - nSelectCoverTextSize;
        final int nThumbCenterY = nBottomHeight/2 + nSelectCoverTextSize;


        //littleThumb
        LinearLayout littleThumbLayout = (LinearLayout) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_LinearLayout_Cover_Little_Thumb", "id"));  //NON-NLS
        RelativeLayout.LayoutParams thumbLayoutLp = (RelativeLayout.LayoutParams) littleThumbLayout.getLayoutParams();
        // Centers ten little thumbs across the screen. Example: width 1080 and little width 100
        // give (1080 − 1000) / 2 = 40 on each side.
        mThumbLayoutMarginLeft = (nScreenWidth - THUMB_NUMBER * mLittleThumbWidth) / 2;
        //Property
        thumbLayoutLp.leftMargin = mThumbLayoutMarginLeft;
        thumbLayoutLp.rightMargin = mThumbLayoutMarginLeft;
        thumbLayoutLp.height = mLittleThumbHeight;
        thumbLayoutLp.topMargin = nThumbCenterY - mLittleThumbHeight / 2;
        littleThumbLayout.setLayoutParams(thumbLayoutLp);
        {
            m_ImageViewList = new ArrayList<ImageView>();
            // One black placeholder per slot, added in order so that list index i is slot i.
            for (int i = 0; i < THUMB_NUMBER; i++) {
                final ImageView iv = new ImageView(m_Activity);
                iv.setBackgroundColor(0xff000000);
                littleThumbLayout.addView(iv, mLittleThumbWidth, mLittleThumbHeight);
                m_ImageViewList.add(iv);
            }
        }




        //Select Cover Text
        TextView coverSelectText = (TextView) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Cover_Select_Text", "id"));  //NON-NLS
        coverSelectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSelectCoverTextSize);
        RelativeLayout.LayoutParams coverSelectTextLp = (RelativeLayout.LayoutParams) coverSelectText.getLayoutParams();
        // Places the select text halfway down to the slider's top edge, then centers it on that
        // line by its size.
        final int nCoverSelectTextHeightCenter = (nThumbCenterY - mThumbHeight / 2) / 2;
        coverSelectTextLp.topMargin = nCoverSelectTextHeightCenter - nSelectCoverTextSize / 2;


        //Thumb 
        RelativeLayout thumbLayout = (RelativeLayout) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_RelativeLayout_Cover_Select_Thumb", "id"));  //NON-NLS
        RelativeLayout.LayoutParams thumbLp = (RelativeLayout.LayoutParams) thumbLayout.getLayoutParams();
        //Property
        thumbLp.leftMargin = mThumbLayoutMarginLeft;
        thumbLp.rightMargin = mThumbLayoutMarginLeft;
        thumbLp.height = mThumbHeight;
        // The slider band is centered on the same line as the strip but uses the taller thumb
        // height.
        thumbLp.topMargin = nThumbCenterY - mThumbHeight / 2;
        
        thumbLayout.setLayoutParams(thumbLp);
        thumbLayout.setOnTouchListener(mOnTouchListener);
        //ImageView
        mThumbImageView = (ImageView) m_Activity.findViewById(UtilFunc.getResId(m_Activity, "VE_Cover_Select_Thumb", "id"));  //NON-NLS
        RelativeLayout.LayoutParams thumbIconLp = (RelativeLayout.LayoutParams) mThumbImageView.getLayoutParams();
        thumbIconLp.width = mThumbWidth;
        thumbIconLp.height = mThumbHeight;
        // Zero margin, because the horizontal position is set later through setX.
        thumbIconLp.leftMargin = 0;

        final int nMarginLR = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_Cover_Select_Thumb_Edge_Color_Width", "dimen"));  //NON-NLS

        final int nColor = m_Activity.getResources().getColor(UtilFunc.getResId(m_Activity, "ve_cover_thumb_edge_color", "color"));  //NON-NLS
        mEdgePaint.setColor(nColor);
        mEdgePaint.setStrokeWidth(nMarginLR);
        // Each line's stroke is centered on it, so the edges are offset inward by half the stroke
        // to stay inside the bitmap. Odd widths are split into floor and ceil parts; for example,
        // width 5 gives 2 and 3.
        final int nMarginLRFloor = nMarginLR / 2;
        final int nMarginLRCeil = nMarginLR - nMarginLR / 2;

        {
            // Segments in order: top, right, bottom, left.
            mThumbnailPts = new float[16];
            mThumbnailPts[0] = 0;               mThumbnailPts[1] = nMarginLRFloor;
            mThumbnailPts[2] = mThumbWidth;     mThumbnailPts[3] = nMarginLRFloor;

            mThumbnailPts[4] = mThumbWidth - nMarginLRCeil;   mThumbnailPts[5] = 0;
            mThumbnailPts[6] = mThumbWidth - nMarginLRCeil;   mThumbnailPts[7] = mThumbHeight;

            mThumbnailPts[8] = mThumbWidth;     mThumbnailPts[9] = mThumbHeight - nMarginLRCeil;
            mThumbnailPts[10] = 0;              mThumbnailPts[11] = mThumbHeight - nMarginLRCeil;

            mThumbnailPts[12] = nMarginLRFloor;     mThumbnailPts[13] = mThumbHeight; 
            mThumbnailPts[14] = nMarginLRFloor;     mThumbnailPts[15] = 0; 
        }

        //Inner edge frame
        final int nMarginLRInner = UtilFunc.getDimensRelativeHeight(m_Activity, UtilFunc.getResId(m_Activity, "VE_Cover_Select_Thumb_Edge_Inner_Color_Width", "dimen"));  //NON-NLS
        final int nMarginLRInnerFloor = nMarginLRInner / 2;
        final int nMarginLRInnerCeil = nMarginLRInner - nMarginLRInner / 2;

        mEdgeInnerPaint.setColor(0xff000000);
        mEdgeInnerPaint.setStrokeWidth(nMarginLRInner);

        {
            mThumbnailInnerPts = new float[16];

            // Same outline inset by the outer width, so a thin black line sits just inside the
            // colored one.
            mThumbnailInnerPts[0] = nMarginLR;              mThumbnailInnerPts[1] = nMarginLR + nMarginLRInnerFloor;
            mThumbnailInnerPts[2] = mThumbWidth - nMarginLR;  mThumbnailInnerPts[3] = nMarginLR + nMarginLRInnerFloor;

            mThumbnailInnerPts[4] = mThumbWidth - nMarginLRInnerCeil - nMarginLR;   mThumbnailInnerPts[5] = nMarginLR;
            mThumbnailInnerPts[6] = mThumbWidth - nMarginLRInnerCeil - nMarginLR;   mThumbnailInnerPts[7] = mThumbHeight - nMarginLR;

            mThumbnailInnerPts[8] = mThumbWidth - nMarginLR;     mThumbnailInnerPts[9] = mThumbHeight - nMarginLRInnerCeil - nMarginLR;
            mThumbnailInnerPts[10] = nMarginLR;                  mThumbnailInnerPts[11] = mThumbHeight - nMarginLRInnerCeil - nMarginLR;

            mThumbnailInnerPts[12] = nMarginLR + nMarginLRInnerFloor;     mThumbnailInnerPts[13] = mThumbHeight - nMarginLR; 
            mThumbnailInnerPts[14] = nMarginLR + nMarginLRInnerFloor;                  mThumbnailInnerPts[15] = nMarginLR;  
        }

    }

    /**
     * Applies a decoded strip frame to a slot. The call is ignored when the index is out of range
     * or after UnInit has cleared the list.
     */
    final void setGridItemThumb(final int index, final Bitmap bmp) {
        UtilFunc.Log(LOG_TAG, "setGridItemThumb in,position:" + index);
        if (m_ImageViewList == null) {
            return;
        }
        if (index >= m_ImageViewList.size() || index < 0) {
            return;
        }
        final int nImageViewWidth = mLittleThumbWidth;
        final int nImageViewHeight = mLittleThumbHeight;
        final ImageView iv = m_ImageViewList.get(index);
        setGridThumb(iv, bmp, nImageViewWidth, nImageViewHeight);
    }

    /**
     * Fits srcBitmap into nWidth × nHeight and shows it in iv, reusing the view's current bitmap
     * while it is alive.
     */
    private boolean setGridThumb(final ImageView iv, Bitmap srcBitmap, final int nWidth,
                                 final int nHeight) {
        Bitmap borrowBitmap = null;
        final BitmapDrawable bmpDrawble = (BitmapDrawable) iv.getDrawable();
        if (bmpDrawble != null) {
            borrowBitmap = bmpDrawble.getBitmap();
            if (borrowBitmap == null || borrowBitmap.isRecycled()) {
                borrowBitmap = null;
            } else {
                // The reused bitmap is cleared before the new frame is drawn into it.
                borrowBitmap.eraseColor(0);

            }
        }
        // whether the view's own bitmap is reused for drawing
        final boolean bBorrowed = borrowBitmap != null;
        final Bitmap srcBitmapOrig = srcBitmap;
        if (srcBitmap.getWidth() != nWidth || srcBitmap.getHeight() != nHeight) {
            // crop the source to the target aspect ratio when it is not much larger
            int nSrcCutXWidth = srcBitmap.getWidth();
            int nSrcCutYHeight = srcBitmap.getHeight();
            final int nSrcCutHW = nSrcCutXWidth * nHeight;
            final int nDstHW = nSrcCutYHeight * nWidth;

            // A source at least twice the target in both directions is scaled whole, without
            // cropping. Otherwise the center is cropped to the target's aspect ratio by comparing
            // w × targetH with h × targetW, which avoids division.
            if (srcBitmap.getWidth() >= nWidth * 2 && srcBitmap.getHeight() >= nHeight * 2) {
            } else if (nSrcCutHW > nDstHW) {
                // Example of a wider source: 160×90 into 60×80 compares 12800 with 5400, so the
                // crop width becomes 90 × 60 / 80 = 67; a zero result is raised to 1.
                nSrcCutXWidth = (int) ((nSrcCutYHeight * nWidth) / nHeight);
                if (nSrcCutXWidth == 0) {
                    nSrcCutXWidth = 1;
                }
            } else if (nSrcCutHW < nDstHW) {
                nSrcCutYHeight = (int) ((nSrcCutXWidth * nHeight) / nWidth);
                if (nSrcCutYHeight == 0) {
                    nSrcCutYHeight = 1;
                }
            }

            final Matrix dstmatrix = new Matrix();

            dstmatrix.setScale((float) nWidth / (float) nSrcCutXWidth, (float) nHeight /
                                                                       (float) nSrcCutYHeight);
            // Centers the crop; in the example, x = (160 − 67) / 2 = 46 and y = 0.
            final int x = (srcBitmap.getWidth() - nSrcCutXWidth) / 2;
            final int y = (srcBitmap.getHeight() - nSrcCutYHeight) / 2;
            srcBitmap = Bitmap.createBitmap(srcBitmap, x, y, nSrcCutXWidth, nSrcCutYHeight,
                                                        dstmatrix, true);
            // A new scaled bitmap is shown directly when there is nothing to reuse. Otherwise it
            // is drawn into the reused bitmap below.
            if (srcBitmap != srcBitmapOrig && borrowBitmap == null) {
                iv.setImageBitmap(srcBitmap);
                return true;
            }
        }


        Bitmap bm = srcBitmap;

        if (borrowBitmap == null) {
            // Strip slots are RGB_565, so no alpha is kept.
            borrowBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);

        }
        final Canvas canvas = new Canvas(borrowBitmap);
        // Drawn unscaled at the origin, because bm already has the target size on every path that
        // reaches this line.
        canvas.drawBitmap(bm, 0, 0, mPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);

        // A reused bitmap is already attached to the view, so invalidating it is enough; a new
        // bitmap has to be set on the view.
        if (bBorrowed) {
            iv.invalidate();
        } else {
            iv.setImageBitmap(borrowBitmap);
        }

        return true;
    }

    /**
     * Draws the frame scaled to the slider size, then the outer and inner outlines on top. It
     * draws into the view's current bitmap or a new ARGB_8888 one.
     */
    private boolean setPreviewScrollThumb(final ImageView iv, Bitmap srcBitmap, final int nWidth,
                                          final int nHeight) {
        Bitmap borrowBitmap = null;
        final BitmapDrawable bmpDrawble = (BitmapDrawable) iv.getDrawable();
        if (bmpDrawble != null) {
            borrowBitmap = bmpDrawble.getBitmap();
            if (borrowBitmap == null || borrowBitmap.isRecycled()) {
                borrowBitmap = null;
            } else {
                borrowBitmap.eraseColor(0);

            }
        }
        final boolean bBorrowed = borrowBitmap != null;
        if (borrowBitmap == null) {
            borrowBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);

        }
        final Canvas canvas = new Canvas(borrowBitmap);

        Matrix dstmatrix = new Matrix();
        // Independent x and y scales stretch the frame to fill the target, with no crop.
        dstmatrix.setScale((float) nWidth / (float) srcBitmap.getWidth(), (float) nHeight /
                                                                          (float) srcBitmap.getHeight());
        canvas.drawBitmap(srcBitmap, dstmatrix, mPaint);

        canvas.drawLines(mThumbnailPts, mEdgePaint);
        canvas.save();

        canvas.drawLines(mThumbnailInnerPts, mEdgeInnerPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        
        if (bBorrowed) {
            iv.invalidate();
        } else {
            iv.setImageBitmap(borrowBitmap);
        }

        return true;
    }

    /**
     * Shows a newly decoded frame in the large preview and in the slider, then takes ownership of
     * it as mSrcBitmap. Callers must not reuse the bitmap after passing it in.
     */
    final void setPreviewThumb(Bitmap srcBitmap) {
        UtilFunc.Log(LOG_TAG, "setPreviewThumb in,:");

        final ImageView iv = mImageView;
        final int nWidth = AppContext.SCREEN_WIDTH;
        final int nHeight = AppContext.SCREEN_WIDTH;
        setPreviewThumb(iv, srcBitmap, nWidth, nHeight);

        setPreviewScrollThumb(mThumbImageView, srcBitmap, mThumbWidth, mThumbHeight);


        // The previous frame is recycled only after the new one has been drawn, so the views never
        // draw from a recycled bitmap.
        if (mSrcBitmap != null && !mSrcBitmap.isRecycled()) {
            mSrcBitmap.recycle();
            mSrcBitmap = null;
        }
        mSrcBitmap = srcBitmap;
    }

    /**
     * Same reuse pattern as the slider version, scaled to fill nWidth × nHeight but without
     * outlines.
     */
    private boolean setPreviewThumb(final ImageView iv, Bitmap srcBitmap, final int nWidth,
                                    final int nHeight) {
        Bitmap borrowBitmap = null;
        final BitmapDrawable bmpDrawble = (BitmapDrawable) iv.getDrawable();
        if (bmpDrawble != null) {
            borrowBitmap = bmpDrawble.getBitmap();
            if (borrowBitmap == null || borrowBitmap.isRecycled()) {
                borrowBitmap = null;
            } else {

                borrowBitmap.eraseColor(0);

            }
        }
        final boolean bBorrowed = borrowBitmap != null;
        if (borrowBitmap == null) {
            borrowBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);

        }

        final Canvas canvas = new Canvas(borrowBitmap);
  
        Matrix dstmatrix = new Matrix();
        dstmatrix.setScale((float) nWidth / (float) srcBitmap.getWidth(), (float) nHeight /
                                                           (float) srcBitmap.getHeight());
        canvas.drawBitmap(srcBitmap, dstmatrix, mPaint);
        
        canvas.save(Canvas.ALL_SAVE_FLAG);
        if (bBorrowed) {
            iv.invalidate();
        } else {
            iv.setImageBitmap(borrowBitmap);
        }
        
        return true;
    }

    /**
     * Synchronous engine decode on the calling thread, used at Init to show the saved cover frame;
     * a null result leaves the preview as it was.
     */
    private void setVideoThumbnail(int pos) {
        final Bitmap bmp = getVideoThumbnailFromFilePosByEngine(pos );
        if (bmp != null) {
            setPreviewThumb(bmp);
        }
    }

    /**
     * Sets the strip-decode flag from fromSys and starts a worker only if no thread is recorded.
     * With a false flag the worker's loop does not run.
     */
    private void startDecodeThumbnail(final boolean fromSys, final int initPos) {
        mDoingDecodeThumb = fromSys;
        if (mThreadDecodeThumb == null) {
            final DecodeThumbRunnable runnable = new DecodeThumbRunnable(this);
            runnable.pos = initPos;
            mThreadDecodeThumb = new Thread(runnable);
            mThreadDecodeThumb.setName("DecodeThumbRunnable");
            mThreadDecodeThumb.start();
        }
    }

    /**
     * Raises the flag and starts a worker only if no thread is recorded.
     */
    private void startTrickPlay() {
        mDoingTrickPlay = true;
        if (mThreadTrickPlay == null) {
            mThreadTrickPlay = new Thread(new TrickPlayRunnable(this));
            mThreadTrickPlay.setName("TrickPlayRunnable");
            mThreadTrickPlay.start();
        }
    }

    /**
     * Lowers the flag, waits on the lock for the worker to leave its loop, and then drops any
     * decoded bitmaps still queued for the handler.
     */
    private void stopDecodeThumbnail() {
        mDoingDecodeThumb = false;
        synchronized (mObjTrickPlaySync) {
            mThreadDecodeThumb = null;
        }
        mHandler.removeMessages(MSG_DECODE_PREVIEW_READY);
        mHandler.removeMessages(MSG_DECODE_VIDEO_READY);
        mThreadDecodeThumb = null;
    }

    /**
     * Lowering the flag before taking the lock lets the worker end its current pass and release
     * the lock; this call blocks until that happens.
     */
    private void stopTrickPlay() {
        mDoingTrickPlay = false;
        synchronized (mObjTrickPlaySync) {
            mThreadTrickPlay = null;
        }
    }

    /**
     * Records the target time as the last decoded time, decodes it on the calling thread, and
     * posts the result the same way the worker does.
     */
    private void updateThumbPreviewByHand() {
        Bitmap bmp = null;

        mOldTrickPlaySeekTime = mTrickPlaySeekTime;

        bmp = getVideoThumbnailFromFilePosByEngine(mOldTrickPlaySeekTime);

        final Message pMsg = mHandler.obtainMessage(MSG_DECODE_PREVIEW_READY, bmp);
        mHandler.sendMessage(pMsg);
    }

    /**
     * Maps touch x to a time and moves the slider. Example: margin 40 and screen width 1080 give a
     * 1000 px strip, so x 540 becomes 500 px and duration 20000 gives 20000 × 500 / 1000 = 10000.
     */
    private void updatedThumbImage(int eventX) {
        final int nParentViewWidth = AppContext.SCREEN_WIDTH - mThumbLayoutMarginLeft * 2;
        int thumbPosX = eventX - mThumbLayoutMarginLeft; 
        if (thumbPosX < 0) {
            thumbPosX = 0;
        } else if(thumbPosX > nParentViewWidth){
            thumbPosX = nParentViewWidth;
        }
        //thumb key ratio appoxmilate value
        mTrickPlaySeekTime = (int) (mVideoDuration * thumbPosX / nParentViewWidth);
        // Only the drawing is clamped, so the slider stays inside the strip. With a 120 px slider,
        // x 950 is drawn at 880, while the time still comes from 950.
        if(thumbPosX > (nParentViewWidth - mThumbWidth)){
            thumbPosX = (nParentViewWidth - mThumbWidth);
        }
        mThumbImageView.setX(thumbPosX);
        UtilFunc.Log(LOG_TAG, "mTrickPlaySeekTime = " + mTrickPlaySeekTime);

    }

    /**
     * Inverse of updatedThumbImage for the saved cover time: 10000 of 20000 on a 1000 px strip
     * gives 500. It also records that time as last decoded, so the first drag compares against it.
     */
    private void updatedThumbImageByVideoPos(int videoPos){
        final int nParentViewWidth = AppContext.SCREEN_WIDTH - mThumbLayoutMarginLeft * 2;
        int thumbPosX = (int)(videoPos * nParentViewWidth/ mVideoDuration);
        mOldTrickPlaySeekTime = videoPos;
        if(thumbPosX > (nParentViewWidth - mThumbWidth)){
            thumbPosX = (nParentViewWidth - mThumbWidth);
        }
        mThumbImageView.setX(thumbPosX);
    }

    /**
     * Routes strip touches; cancel is handled like up, so a drag always stops its worker and
     * settles the preview.
     */
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDownEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMoveEvent(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    actionUpEvent(event);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    protected ArcKeyDef.ToolPanel GetCurrentPanelID() {
        return ArcKeyDef.ToolPanel.TOOLPANEL_COVER;
    }

    @Override
    protected int GetCurrentPanelLayoutID() {
        return UtilFunc.getResId(m_Activity, "VE_RelativeLayout_Cover_ToolPanel", "id");  //NON-NLS
    }

    @Override
    protected int GetCurrentPanelLayoutXMLID() {
        return UtilFunc.getResId(m_Activity, "ve_cover_toolpanel", "layout");  //NON-NLS
    }

    /**
     * Returns 2 when the activity has no media path; otherwise it works on the first path in the
     * list.
     */
    @Override
    public int Init() {
        String strFileName = null;

            ArrayList<String> arrCurMediaPathList = ((BaseActivity) m_Activity).getCurMediaPathList();
            if (null != arrCurMediaPathList && arrCurMediaPathList.size() > 0) {
                strFileName = arrCurMediaPathList.get(0);
            }

        if (strFileName == null) {
            return 2;
        }

        // The layout must come first, because the bitmap sizes and slider placement below depend
        // on sizes set there.
        initUILayout();

        mFileName = strFileName;
        mVideoDuration = UtilFunc.getVideoDuration(strFileName);
        // Strip slot i shows time i × step; a duration of 30000 gives a step of 3000, so the slots
        // cover 0 to 27000.
        mDecodeStepTime = (int) (mVideoDuration / THUMB_NUMBER);

        mVideoThumbnail = new MVideoThumbnail(AppContext.GetInstance().GetVEEngine());
        mVideoThumbnail.setDataSource(strFileName);
        // Dimensions are rounded down to even values, so 61 × 81 becomes 60 × 80.
        mVideoThumbMBitmap = MBitmapFactory.createMBitmapBlank(mLittleThumbWidth - mLittleThumbWidth%2, mLittleThumbHeight - mLittleThumbHeight%2, MColorSpace.MPAF_RGB16_R5G6B5);
        mVideoPreviewMBitmap =  MBitmapFactory.createMBitmapBlank(RuntimeConfig.OUTPUT_RESOLUTION_WIDTH, RuntimeConfig.OUTPUT_RESOLUTION_HEIGHT, MColorSpace.MPAF_RGB32_A8R8G8B8);

        mCoverFilePath = AppContext.GetInstance().GetThumbFileName();
        final int initPos = AppContext.GetInstance().GetCoverPosition();
        // The preview is decoded synchronously before the strip worker starts, and the slider is
        // then placed at the same time.
        setVideoThumbnail(initPos);
        startDecodeThumbnail(true, initPos);
        updatedThumbImageByVideoPos(initPos);

        return super.Init();
    }

    @Override
    public int UnInit() {
         // Workers are stopped first. Each stop waits on the lock, so no worker is still decoding
         // into the bitmaps and decoders released below.
         stopTrickPlay();

         stopDecodeThumbnail();

        if (mVideoThumbMBitmap != null && !mVideoThumbMBitmap.isRecycled()) {
            mVideoThumbMBitmap.recycle();
            mVideoThumbMBitmap = null;
        }
        if(mVideoPreviewMBitmap != null && !mVideoPreviewMBitmap.isRecycled()) {
            mVideoPreviewMBitmap.recycle();
            mVideoPreviewMBitmap = null;
        }

        if (mVideoThumbnail != null) {

            mVideoThumbnail.realse();
            mVideoThumbnail = null;
        }
        if (m_ImageViewList != null) {
            m_ImageViewList.clear();
            m_ImageViewList = null;
        }
        if(mThumbmailMgr != null) {
            try {
                mThumbmailMgr.unInit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mThumbmailMgr = null;
        }
        // The shown frame is recycled here, so getCoverFileFromSrc must run before UnInit.
        if (mSrcBitmap != null && !mSrcBitmap.isRecycled()) {
            mSrcBitmap.recycle();
            mSrcBitmap = null;
        }

        mThumbnailPts = null;
        mThumbnailInnerPts = null;

        return super.UnInit();
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return super.OnKeyDown(keyCode, event);
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return super.OnKeyUp(keyCode, event);
    }

    @Override
    public void OnConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void Refresh() {
    }

    @Override
    public int onNotify(int eventId, Object userData) {
        final int nRet = super.onNotify(eventId, userData);

        return nRet;
    }

    @Override
    public int OnSystemEvent(int nSysEvent, Bundle inBundle, Bundle outBundle) {
        return 0;
    }
}
