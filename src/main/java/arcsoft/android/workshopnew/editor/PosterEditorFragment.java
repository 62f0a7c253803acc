/*
 * Hosts an editor where the user types poster text in a draggable PosterEditTextLayout over the
 * displayed image. On confirm or on a colour change, it draws that text into an ARGB bitmap using
 * one of three layouts chosen by mFilterInfo.mFid (3075, 3076 or 3077). It then passes the bitmap,
 * its position and the seek bar intensity to the IPosterEditorFragmentListener. The listener
 * supplies the zoom ratio, default text and default intensity, and the fragment exposes two
 * FilterCore.IFilterTaskListener objects that bring filter results back to the display. init and
 * setListener must run before onCreateView, which reads their values, while UIMode sets which
 * panels are visible and static fields carry text, position and colour index between fragment
 * instances.
 */
package arcsoft.android.workshopnew.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import arcsoft.android.workshopnew.FilterCore;
import arcsoft.android.workshopnew.FilterInfo;
import arcsoft.android.workshopnew.FilterParam;
import arcsoft.android.workshopnew.Image;
import arcsoft.android.workshopnew.Utils;
import arcsoft.android.workshopnew.WorkshopGlobalDef;
import arcsoft.android.workshopnew.ui.BSeekBarLayoutEx;
import arcsoft.android.workshopnew.utils.ScaleUtils;
import arcsoft.android.workshopnew.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import evmetia.utils.MBitmapFactory;

public class PosterEditorFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, EditorColorPicker.IEditorColorPickerListener, PosterEditTextLayout.IPosterEditTextLayoutListener {
    /**
     * Message code handled by mHandler, which moves the caret to the end of the text once EDIT
     * mode has requested focus.
     */
    private static final int MSG_SET_TEXT_CURSOR_POSITION_TO_END = 1;
    /**
     * Static copy of the poster text, written by savePosterData and read by reloadPosterData and
     * reloadSavedData, so it outlives a single fragment instance.
     */
    private static String sSavedPosterText;
    /**
     * Saved edit-box position in layout pixels; -1 in both coordinates means nothing is saved, and
     * onCreateView then falls back to the template default.
     */
    private static int sSavedPosterXPos;
    private static int sSavedPosterYPos;
    /**
     * Saved colour picker index, with -1 meaning unset; onCreateView turns -1 into index 0 through
     * resetPosterColorIndex.
     */
    private static int sSavedPosterColorIndex;
    private EditorColorPicker mLayoutColorPicker;
    private LinearLayout mLayoutControlPanel;
    private RelativeLayout mLayoutImageDisplay;
    private RelativeLayout mLayoutIntenstiy;
    private LinearLayout mLayoutMenu;
    private PosterEditTextLayout mLayoutPosterEditText;
    private RelativeLayout mLayoutTopBar;
    private ObjectAnimator mMenuAnimator;
    /**
     * Image being edited: its display bitmap sets the size of the 3076 and 3077 posters and bounds
     * the 3075 crop, and its previous and compare bitmaps fill the two image views.
     */
    private Image mPEImage;
    private PosterEditTextBackground mPosterBg;
    private PosterEditText mPosterEditText;
    /**
     * Text stored by the last doFinishEdit, or the listener default; the 3076 and 3077 builders
     * use it only when mPosterEditText is null.
     */
    private String mPosterText;
    private int mResIdBtnCompare;
    private int mResIdBtnCross;
    private int mResIdBtnTick;
    private int mResIdDisplayImg;
    private View mBtnCross;
    private View mBtnTick;
    private int mResIdTopBarConfirm;
    /**
     * All mSizeT* values are set in initWidgetSize from the screen width, so they are in screen
     * pixels and are multiplied by the zoom ratio when drawn into an image-sized bitmap.
     */
    private int mSizeT1BorderTopPadding1;
    private int mSizeT1BorderTopPadding2;
    private int mSizeT1BorderWidth;
    private int mSizeT1EditorDefaultPosX;
    private int mSizeT1EditorDefaultPosY;
    private int mSizeT1EditorFontSize;
    private int mSizeT1EditorFrameBorder;
    private int mSizeT1EditorHeight;
    private int mSizeT1EditorWidth;
    private int mSizeT1FrameBorder;
    private int mSizeT1FrameDefaultPosX;
    private int mSizeT1FrameDefaultPosY;
    private int mSizeT1FrameDragSpaceBottom;
    private int mSizeT1FrameDragSpaceLeft;
    private int mSizeT1FrameDragSpaceRight;
    private int mSizeT1FrameDragSpaceTop;
    private int mSizeT1FrameHeight;
    private int mSizeT1FrameTopSpace;
    private int mSizeT1FrameWidth;
    private int mSizeT1NicknameBottomPadding;
    private int mSizeT1NicknameFontSize;
    private int mSizeT1NicknameLeftPadding;
    private int mSizeT1TextDateFontSize;
    private int mSizeT1TextDateLeftRightPadding;
    private int mSizeT1TextIntroBoxWidth;
    private int mSizeT1TextIntroFontSize;
    private int mSizeT1TextIntroTopPadding;
    private int mSizeT1TextTitFontSize;
    private int mSizeT1TextTitLeftRightPadding;
    private int mSizeT1TextTitTopPadding1;
    private int mSizeT1TextTitTopPadding2;
    private int mSizeT2EditorDefaultPosX;
    private int mSizeT2EditorDefaultPosY;
    private int mSizeT2EditorFrameBorder;
    private int mSizeT2EditorHeight;
    private float mSizeT2EditorLineSpacing;
    private int mSizeT2EditorTextFontSize;
    private int mSizeT2EditorWidth;
    private int mSizeT2FrameHeight;
    private int mSizeT2FrameWidth;
    private float mSizeT2LineSpacing;
    private int mSizeT2NicknameFontSize;
    private int mSizeT2NicknamePosBottomPadding;
    private int mSizeT2NicknamePosRightPadding;
    private int mSizeT2TextFontSize;
    private int mSizeT3EditorDefaultPosX;
    private int mSizeT3EditorDefaultPosY;
    private int mSizeT3EditorFrameBorder;
    private int mSizeT3EditorHeight;
    private float mSizeT3EditorLineSpacing;
    private int mSizeT3EditorTextFontSize;
    private int mSizeT3EditorWidth;
    private int mSizeT3FrameWidth;
    private float mSizeT3LineSpacing;
    private int mSizeT3LogoHeight;
    private int mSizeT3LogoPosTopPadding;
    private int mSizeT3LogoWidth;
    private int mSizeT3NicknameFontSize;
    private int mSizeT3NicknamePosBottomPadding;
    private int mSizeT3TextFontSize;
    private int mSizeT3WebsideFontSize;
    private int mSizeT3WebsidePosBottomPadding;
    private String mStrNickName;
    private TextView mTvTopBarConfirm;
    private TextView mTvTopBarTitle;
    private ImageView mBtnCompare;
    /**
     * Set by lock and cleared by unlock inside closeFragment; the two filter-finish handlers touch
     * the image view only while it is true.
     */
    private boolean mAddLock;
    /**
     * Size of the image display layout from init; minus twice the fit offsets it gives the area
     * the fitted image covers, which getImageRatio and isNeedToScaleText compare.
     */
    private int mImgDisplayLayoutHeight;
    private int mImgDisplayLayoutWidth;
    /**
     * Edit-box position in layout pixels, including the fit offsets; -1 for both triggers
     * resetPosterPosition in onCreateView and onViewStateRestored.
     */
    private int mPosterXPos;
    private int mPosterYPos;
    private int mPosterColorIndex;
    /**
     * Gap on each side between the display layout and the fitted image; it is subtracted to turn
     * edit-box coordinates into image coordinates and bounds the tap area in onTouchGotoEdit.
     */
    private float mImageFitOffsetX;
    private float mImageFitOffsetY;
    private ImageView mIvDisplayImg;
    private ImageView mIvDisplayImgOriginal;
    private ImageView mIvTest;
    /**
     * Static typefaces filled by initFonts; builders and onCreateView pass them straight to paints
     * and views, so initFonts must run first or null is passed and the default typeface is used.
     */
    private static Typeface sFontChalkboardSE;
    private static Typeface sFontArialBlack;
    private static Typeface sFontHelveticaNeueRoman;
    private static Typeface sFontHelveticaNeueLight;
    /**
     * Holds the last bitmap produced by buildPosterBmp_T1; each new 3075 build replaces it.
     */
    public static Bitmap sTempBitmapT1;
    /**
     * Written only by setUIMode and read by onClickDisplayImg and both filter-finish handlers.
     */
    private UIMode mCurrentUIMode;
    /**
     * Set by init; its mFid picks the template in every dispatch in this class.
     */
    FilterInfo mFilterInfo;
    PosterEditorFragment.IPosterEditorFragmentListener mListener;
    BSeekBarLayoutEx mSeekBar;
    /**
     * Snapshot taken by reloadSavedData and put back by releaseSavedData, so loading the static
     * saved values can be undone.
     */
    private int mTmpPosterXPos;
    private int mTmpPosterYPos;
    private String mTmpPosterText;
    private int mTmpPosterColorIndex;
    /**
     * Given out by getTextFilterFinishListener; a finished task shows the result and switches to
     * INTENSITY mode.
     */
    private FilterCore.IFilterTaskListener mFilterFinishListener;
    /**
     * Given out by getFilterMoveFinishLister; a finished task refreshes the shown image but keeps
     * the current mode.
     */
    private FilterCore.IFilterTaskListener mFilterMoveListener;
    private TextWatcher mTextWatcher;

    static {
        // -1 in these statics means nothing has been saved yet.
        PosterEditorFragment.sSavedPosterXPos = -1;
        PosterEditorFragment.sSavedPosterYPos = -1;
        PosterEditorFragment.sSavedPosterColorIndex = -1;
        PosterEditorFragment.sTempBitmapT1 = null;
    }

    /**
     * Starts unlocked with position and colour index at -1, so onCreateView fills in defaults
     * unless reloadPosterData or reloadSavedData set values beforehand.
     */
    public PosterEditorFragment() {
        super();
        this.mAddLock = false;
        this.mPosterXPos = -1;
        this.mPosterYPos = -1;
        this.mPosterColorIndex = -1;
        this.mFilterFinishListener = new FilterCore.IFilterTaskListener() {
            // Only the finish event is forwarded; the prepare callback's error code is not acted
            // on here.
            @Override
            public void onFilterTaskFinish(final Image img, final FilterParam pParam) {
                PosterEditorFragment.this.onEditTextFilterTaskFinish(img);
            }
            
            @Override
            public void onFilterTaskPrepare(final int err, final FilterParam pParam) {
            }
        };
        this.mFilterMoveListener = new FilterCore.IFilterTaskListener() {
            @Override
            public void onFilterTaskFinish(final Image img, final FilterParam pParam) {
                PosterEditorFragment.this.onFilterMoveFinish(img);
            }
            
            @Override
            public void onFilterTaskPrepare(final int err, final FilterParam pParam) {
            }
        };
        // Logs each stage of a text change under the tag TEST; beforeTextChanged also keeps the
        // text as it was before the change.
        this.mTextWatcher = new TextWatcher() {
            private CharSequence temp;
            
            @Override
            public void afterTextChanged(final Editable s) {
                Log.d("TEST", "afterTextChanged => " + s.toString());
            }
            
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                Log.d("TEST", "beforeTextChanged => " + s + " start:" + start + " count: " + count + " after:" + after);
                this.temp = s;
            }
            
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                Log.d("TEST", "onTextChanged => " + s + " start:" + start + " count: " + count);
                final int mFid = PosterEditorFragment.this.mFilterInfo.mFid;
            }
        };
    }
    
    /**
     * Clears focus from the given view before drawing, then picks the template builder by filter
     * id; for any other id the result is null.
     */
    private Bitmap buildPosterBmp(final View view) {
        view.clearFocus();
        Bitmap bitmap = null;
        if (this.mFilterInfo.mFid == 3075) {
            bitmap = this.buildPosterBmp_T1(this.getActivity());
        }
        else if (this.mFilterInfo.mFid == 3076) {
            bitmap = this.buildPosterBmp_T2(this.getActivity());
        }
        else if (this.mFilterInfo.mFid == 3077) {
            bitmap = this.buildPosterBmp_T3(this.getActivity());
        }
        return bitmap;
    }
    
    private Bitmap buildPosterBmp_T1(final Context ctx) {
        int color;
        // Picker colour when onCreateView has created the picker, else white, as happens when
        // buildBitmap is called on a fragment with no view.
        if (this.mLayoutColorPicker != null) {
            color = this.mLayoutColorPicker.getPickedColor();
        }
        else {
            color = Color.rgb(255, 255, 255);
        }
        // The zoom ratio turns screen-pixel sizes into image pixels, so a 20 px font at ratio 2.0
        // is drawn at 40 px.
        final float zoomRatio = this.mListener.requestZoomRatio();
        final TextPaint dateTxtP = new TextPaint();
        dateTxtP.setColor(color);
        dateTxtP.setTypeface(PosterEditorFragment.sFontHelveticaNeueLight);
        dateTxtP.setTextSize((float)this.mSizeT1TextDateFontSize * zoomRatio);
        final Date d = new Date();
        // Day/month/year with an English month abbreviation; toUpperCase makes the month capitals
        // to match the poster style.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        final String dateString = sdf.format(d).toUpperCase();
        final int dateStringWidth = (int)dateTxtP.measureText(dateString);
        dateTxtP.getFontMetrics();
        // Width is the scaled frame width; height adds the scaled top space above the frame, for
        // example frame 150 by 285 with top space 5 at ratio 2.0 gives 300 by 580.
        final Bitmap posterBmp = Bitmap.createBitmap(Math.round(this.mSizeT1FrameWidth * zoomRatio), (int)(this.mSizeT1FrameHeight * zoomRatio + this.mSizeT1FrameTopSpace * zoomRatio), Bitmap.Config.ARGB_8888);
        final Canvas posterCanvas = new Canvas(posterBmp);
        final Paint borderP = new Paint();
        borderP.setColor(color);
        borderP.setStyle(Paint.Style.STROKE);
        // The stroke width is not multiplied by the zoom ratio, unlike the other T1 sizes.
        borderP.setStrokeWidth((float)this.mSizeT1FrameBorder);
        borderP.setAntiAlias(false);
        // The rectangle is inset by half the stroke so the whole stroke lands inside the bitmap,
        // and its top starts one scaled frame height above the bottom; with a border of 3 the
        // inset is round(1.5) = 2.
        posterCanvas.drawRect((float)this.getHalfWidth(this.mSizeT1FrameBorder), posterBmp.getHeight() - this.mSizeT1FrameHeight * zoomRatio + this.getHalfWidth(this.mSizeT1FrameBorder), (float)(posterBmp.getWidth() - this.getHalfWidth(this.mSizeT1FrameBorder)), (float)(posterBmp.getHeight() - this.getHalfWidth(this.mSizeT1FrameBorder)), borderP);
        final Paint dateTxtBgP = new Paint();
        // SRC with a fully transparent colour replaces pixels instead of blending, so this
        // rectangle clears a gap in the top border where the date is drawn.
        dateTxtBgP.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        dateTxtBgP.setARGB(0, 0, 0, 0);
        dateTxtBgP.setAntiAlias(false);
        // The cleared gap is the date width plus scaled padding on each side, centred
        // horizontally.
        posterCanvas.drawRect(new Rect((int)((posterBmp.getWidth() - dateStringWidth) / 2 - this.mSizeT1TextDateLeftRightPadding * zoomRatio), 0, (int)((posterBmp.getWidth() + dateStringWidth) / 2 + this.mSizeT1TextDateLeftRightPadding * zoomRatio), this.mSizeT1FrameTopSpace * 2 + this.mSizeT1FrameBorder), dateTxtBgP);
        final Paint.FontMetrics fm = dateTxtP.getFontMetrics();
        // Text height is descent minus ascent rounded up plus 2; the baseline is placed at (height
        // + 1) / 1.5, so a height of 29 gives a baseline near 20.
        final int dateStringHeight = (int)(Math.ceil(fm.descent - fm.ascent) + 2.0);
        posterCanvas.drawText(dateString, (posterBmp.getWidth() - dateStringWidth) / 2, (float)(dateStringHeight + 1) / 1.5f, dateTxtP);
        final String editText;
        // Without an edit view the default T1 string resource is used.
        if (this.mPosterEditText != null) {
            editText = this.mPosterEditText.getText().toString();
        }
        else {
            editText = ctx.getResources().getString(Utils.getResId(ctx, "poster_default_t1", "string"));
        }
        // The first four non-space characters become the title grid, the rest is the intro text.
        int i = 0;
        int j = 0;
        // Each slot starts as a single space, so short input still fills four cells; "AB C" gives
        // A, B, C and a space, and the intro is empty.
        final String[] results = new String[4];
        int k = 0;
        while (k < 4) {
            results[k] = " ";
            ++k;
        }
        // Spaces are skipped only until four letters are taken; i then stands just past the fourth
        // one, so "ABCD efg" leaves the intro " efg" with its leading space.
        while (j < 4 && i < editText.length()) {
            if (editText.charAt(i) != ' ') {
                results[j] = String.valueOf(editText.charAt(i));
                ++i;
                ++j;
            }
            else {
                ++i;
            }
        }
        final String intro = editText.substring(i, editText.length());
        final String tit1_1 = results[0];
        final String tit1_2 = results[1];
        final String tit2_1 = results[2];
        final String tit2_2 = results[3];
        final TextPaint tit1P = new TextPaint();
        tit1P.setColor(color);
        tit1P.setTextSize((float)this.mSizeT1TextTitFontSize * zoomRatio);
        final Paint borderL = new Paint();
        borderL.setColor(color);
        borderL.setStrokeWidth((float)this.mSizeT1FrameBorder);
        tit1P.getFontMetrics();
        // Both right-hand title characters are positioned using the measured width of the first
        // character.
        final int fontw1 = (int)tit1P.measureText(tit1_1);
        final int fontw2 = 100 + fontw1 * 2;
        // Title baselines sit at scaled padding plus the unscaled border plus the scaled top
        // space, so they are measured from the frame top rather than the bitmap top.
        posterCanvas.drawText(tit1_1, (float)this.mSizeT1TextTitLeftRightPadding * zoomRatio, this.mSizeT1TextTitTopPadding1 * zoomRatio + this.mSizeT1FrameBorder + this.mSizeT1FrameTopSpace * zoomRatio, tit1P);
        posterCanvas.drawText(tit1_2, (float)(posterBmp.getWidth() - this.mSizeT1TextTitLeftRightPadding * zoomRatio - fontw1), this.mSizeT1TextTitTopPadding1 * zoomRatio + this.mSizeT1FrameBorder + this.mSizeT1FrameTopSpace * zoomRatio, tit1P);
        // Each horizontal rule is centred and scaled to mSizeT1BorderWidth, drawn between and
        // below the two title rows.
        final int borderX = (int)((posterBmp.getWidth() - this.mSizeT1BorderWidth * zoomRatio) / 2.0f);
        final int borderY = (int)(this.mSizeT1BorderTopPadding1 * zoomRatio + this.mSizeT1FrameBorder + this.mSizeT1FrameTopSpace * zoomRatio);
        posterCanvas.drawLine((float)borderX, (float)borderY, borderX + this.mSizeT1BorderWidth * zoomRatio, (float)borderY, borderL);
        posterCanvas.drawText(tit2_1, (float)this.mSizeT1TextTitLeftRightPadding * zoomRatio, this.mSizeT1TextTitTopPadding2 * zoomRatio + this.mSizeT1FrameBorder + this.mSizeT1FrameTopSpace * zoomRatio, tit1P);
        posterCanvas.drawText(tit2_2, (float)(posterBmp.getWidth() - this.mSizeT1TextTitLeftRightPadding * zoomRatio - fontw1), this.mSizeT1TextTitTopPadding2 * zoomRatio + this.mSizeT1FrameBorder + this.mSizeT1FrameTopSpace * zoomRatio, tit1P);
        final int borderY2 = (int)(this.mSizeT1BorderTopPadding2 * zoomRatio + this.mSizeT1FrameBorder + this.mSizeT1FrameTopSpace * zoomRatio);
        posterCanvas.drawLine((float)borderX, (float)borderY2, borderX + this.mSizeT1BorderWidth * zoomRatio, (float)borderY2, borderL);
        final TextPaint introTxtP = new TextPaint();
        introTxtP.setColor(color);
        introTxtP.setTextSize((float)this.mSizeT1TextIntroFontSize * zoomRatio);
        introTxtP.setAntiAlias(false);
        // The box is widened by 5 px; getLimitedText cuts the intro to three lines at this width
        // with the same paint and spacing, so the StaticLayout below wraps it into three lines at
        // most.
        int introStrwidth = (int)(this.mSizeT1TextIntroBoxWidth * zoomRatio);
        introStrwidth += 5;
        final String finalText = this.getLimitedText(intro, introTxtP, Layout.Alignment.ALIGN_NORMAL, introStrwidth, 3);
        final StaticLayout sl = new StaticLayout(finalText, introTxtP, introStrwidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        final int introX = (posterBmp.getWidth() - introStrwidth) / 2;
        final int introY = (int)(this.mSizeT1TextIntroTopPadding * zoomRatio + this.mSizeT1FrameBorder + this.mSizeT1FrameTopSpace * zoomRatio);
        // StaticLayout draws at the canvas origin, so the canvas is moved to the box corner and
        // moved back so later drawText calls use bitmap coordinates.
        posterCanvas.translate((float)introX, (float)introY);
        sl.draw(posterCanvas);
        posterCanvas.translate((float)(-introX), (float)(-introY));
        final TextPaint nickNameP = new TextPaint();
        nickNameP.setColor(color);
        nickNameP.setTextSize((float)this.mSizeT1NicknameFontSize * zoomRatio);
        // Nickname is drawn as "@" plus the name at bottom-left, its baseline one scaled padding
        // above the bitmap bottom.
        posterCanvas.drawText("@" + this.mStrNickName, (float)this.mSizeT1NicknameLeftPadding * zoomRatio, posterBmp.getHeight() - this.mSizeT1NicknameBottomPadding * zoomRatio, nickNameP);
        PosterEditorFragment.sTempBitmapT1 = posterBmp;
        return posterBmp;
    }
    
    private Bitmap buildPosterBmp_T2(final Context ctx) {
        // 3076 posters cover the whole display bitmap so the text can be centred over the full
        // image.
        final Bitmap posterBmp = Bitmap.createBitmap(this.mPEImage.getDisplayMBitmap().getWidth(), this.mPEImage.getDisplayMBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas posterCanvas = new Canvas(posterBmp);
        // This ratio also scales the nickname below; getImageRatio shrinks sizes further for the
        // image shape.
        float zoomRatio = this.mListener.requestZoomRatio() * this.getImageRatio();
        final TextPaint introTxtP = new TextPaint();
        introTxtP.setColor(Color.rgb(13, 128, 56));
        introTxtP.setTextSize((float)this.mSizeT2TextFontSize * zoomRatio);
        introTxtP.setTypeface(PosterEditorFragment.sFontChalkboardSE);
        String introText;
        // Text source order is the live edit view, then the stored mPosterText, then the default
        // T2 string resource.
        if (this.mPosterEditText != null) {
            introText = this.mPosterEditText.getText().toString();
        }
        else if (this.mPosterText != null) {
            introText = this.mPosterText;
        }
        else {
            introText = ctx.getResources().getString(Utils.getResId(ctx, "poster_default_t2", "string"));
        }
        // Top and ascent give the gap above the glyphs that is removed further down.
        final Paint.FontMetrics fixTopFm = introTxtP.getFontMetrics();
        StaticLayout sl = null;
        int introStrwidth;
        // Landscape or square fitted image: width is scaled by zoom times layout ratio; for a 1080
        // by 1440 layout fitted to 1080 by 900 the layout ratio is 0.75 and the image ratio 0.625.
        if (!this.isNeedToScaleText()) {
            final float scale = this.mListener.requestZoomRatio() * this.getLayoutRatio();
            introStrwidth = (int)(this.mSizeT2FrameWidth * scale);
            final String finalText = this.getLimitedText(introText, introTxtP, Layout.Alignment.ALIGN_CENTER, introStrwidth, 6);
            // A spacing multiplier of 0 with a spacing add makes each line advance by about the
            // add value, so mSizeT2LineSpacing sets the line pitch directly, matching
            // setLineSpacing in onCreateView.
            sl = new StaticLayout(finalText, introTxtP, introStrwidth, Layout.Alignment.ALIGN_CENTER, 0.0f, scale * this.mSizeT2LineSpacing * this.getImageRatio(), false);
            final int contentHeight = sl.getHeight();
            // ascent minus top is the blank band above the tallest glyphs; lifting the block by
            // its scaled size matches the setY shift applied to the edit view in onCreateView.
            final int fixTopHeight_0 = (int)(fixTopFm.ascent - fixTopFm.top);
            // The block is centred: x from the box width, y from the laid-out height before the
            // lift.
            final int introX = (posterBmp.getWidth() - introStrwidth) / 2;
            final int introY = (posterBmp.getHeight() - contentHeight) / 2 - ScaleUtils.scale(fixTopHeight_0);
            posterCanvas.translate(introX, introY);
            sl.draw(posterCanvas);
            posterCanvas.translate((float)(-introX), (float)(-introY));
            zoomRatio = this.mListener.requestZoomRatio() * this.getImageRatio();
        }
        else {
            // Portrait fitted image: width and line spacing use the zoom times image ratio
            // computed at the start.
            introStrwidth = (int)(this.mSizeT2FrameWidth * zoomRatio);
            final String finalText = this.getLimitedText(introText, introTxtP, Layout.Alignment.ALIGN_CENTER, introStrwidth, 6);
            sl = new StaticLayout(finalText, introTxtP, introStrwidth, Layout.Alignment.ALIGN_CENTER, 0.0f, zoomRatio * this.mSizeT2LineSpacing, false);
            final int contentHeight = sl.getHeight();
            final int fixTopHeight_0 = (int)(fixTopFm.ascent - fixTopFm.top);
            final int introX = (posterBmp.getWidth() - introStrwidth) / 2;
            final int introY = (posterBmp.getHeight() - contentHeight) / 2 - ScaleUtils.scale(fixTopHeight_0);
            posterCanvas.translate(introX, introY);
            sl.draw(posterCanvas);
            posterCanvas.translate((float)(-introX), (float)(-introY));
        }
        final TextPaint nickNameP = new TextPaint();
        nickNameP.setColor(Color.rgb(0, 0, 0));
        nickNameP.setTextSize((float)this.mSizeT2NicknameFontSize * zoomRatio);
        nickNameP.setTypeface(PosterEditorFragment.sFontHelveticaNeueRoman);
        final String nickName = "@" + this.mStrNickName;
        final float nickNameStrWidth = nickNameP.measureText(nickName);
        // Right-aligned: x is the bitmap width minus the measured name width minus scaled right
        // padding; the baseline sits the scaled bottom padding above the bottom.
        posterCanvas.drawText(nickName, posterBmp.getWidth() - nickNameStrWidth - (float)this.mSizeT2NicknamePosRightPadding * zoomRatio, posterBmp.getHeight() - zoomRatio * this.mSizeT2NicknamePosBottomPadding, nickNameP);
        return posterBmp;
    }
    
    private Bitmap buildPosterBmp_T3(final Context ctx) {
        // Like 3076, the 3077 poster matches the display bitmap size and centres its text over it.
        final Bitmap poster = Bitmap.createBitmap(this.mPEImage.getDisplayMBitmap().getWidth(), this.mPEImage.getDisplayMBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas posterCanvas = new Canvas(poster);
        float zoomRatio = this.mListener.requestZoomRatio() * this.getImageRatio();
        final TextPaint introTxtP = new TextPaint();
        introTxtP.setColor(Color.rgb(255, 255, 255));
        introTxtP.setTextSize((float)this.mSizeT3TextFontSize * zoomRatio);
        introTxtP.setTypeface(PosterEditorFragment.sFontArialBlack);
        String introText;
        if (this.mPosterEditText != null) {
            introText = this.mPosterEditText.getText().toString();
        }
        else if (this.mPosterText != null) {
            introText = this.mPosterText;
        }
        else {
            introText = ctx.getResources().getString(Utils.getResId(ctx, "poster_default_t3", "string"));
        }
        StaticLayout sl = null;
        int introStrwidth;
        // Same two scaling branches as buildPosterBmp_T2, with up to seven lines and no top-gap
        // lift, so the block is centred purely on its layout height.
        if (!this.isNeedToScaleText()) {
            final float scale = this.mListener.requestZoomRatio() * this.getLayoutRatio();
            introStrwidth = (int)(this.mSizeT3FrameWidth * scale);
            final String finalText = this.getLimitedText(introText, introTxtP, Layout.Alignment.ALIGN_CENTER, introStrwidth, 7);
            sl = new StaticLayout(finalText, introTxtP, introStrwidth, Layout.Alignment.ALIGN_CENTER, 0.0f, scale * this.mSizeT3LineSpacing * this.getImageRatio(), false);
            final int contentHeight = sl.getHeight();
            final int introX = (poster.getWidth() - introStrwidth) / 2;
            final int introY = (poster.getHeight() - contentHeight) / 2;
            posterCanvas.translate(introX, introY);
            sl.draw(posterCanvas);
            posterCanvas.translate((float)(-introX), (float)(-introY));
            zoomRatio = this.mListener.requestZoomRatio() * this.getImageRatio();
        }
        else {
            introStrwidth = (int)(this.mSizeT3FrameWidth * zoomRatio);
            final String finalText = this.getLimitedText(introText, introTxtP, Layout.Alignment.ALIGN_CENTER, introStrwidth, 7);
            sl = new StaticLayout(finalText, introTxtP, introStrwidth, Layout.Alignment.ALIGN_CENTER, 0.0f, this.mSizeT3LineSpacing * zoomRatio, false);
            final int contentHeight = sl.getHeight();
            final int introX = (poster.getWidth() - introStrwidth) / 2;
            final int introY = (poster.getHeight() - contentHeight) / 2;
            posterCanvas.translate(introX, introY);
            sl.draw(posterCanvas);
            posterCanvas.translate((float)(-introX), (float)(-introY));
        }
        // The logo is decoded from a drawable on each build and recycled once drawn, since
        // drawBitmap has already copied its pixels into the poster.
        final Bitmap logoBitmap = BitmapFactory.decodeResource(ctx.getResources(), Utils.getResId(ctx, "poster_t3_icon", "drawable"));
        // The logo is drawn into a destination rectangle of scaled logo size, centred horizontally
        // at the scaled top padding, so the source is stretched to fit.
        final float logoStrWidth = this.mSizeT3LogoWidth * zoomRatio;
        final float logoStrHeight = this.mSizeT3LogoHeight * zoomRatio;
        final float logoX = (poster.getWidth() - logoStrWidth) / 2.0f;
        final float logoY = this.mSizeT3LogoPosTopPadding * zoomRatio;
        posterCanvas.drawBitmap(logoBitmap, null, new RectF(logoX, logoY, logoX + logoStrWidth, logoY + logoStrHeight), new Paint());
        final TextPaint nickNameP = new TextPaint();
        nickNameP.setTextSize((float)this.mSizeT3NicknameFontSize * zoomRatio);
        nickNameP.setColor(Color.rgb(133, 233, 242));
        nickNameP.setTypeface(PosterEditorFragment.sFontArialBlack);
        // x centres the measured width of the name alone, while the drawn string carries the "@"
        // prefix.
        final float nickNameStrWidth = nickNameP.measureText(this.mStrNickName);
        nickNameP.getFontMetrics();
        posterCanvas.drawText("@" + this.mStrNickName, (poster.getWidth() - nickNameStrWidth) / 2.0f, poster.getHeight() - this.mSizeT3NicknamePosBottomPadding * zoomRatio, nickNameP);
        // The fixed text line reuses the nickname paint; its bottom padding is larger than the
        // nickname's, so it sits above the nickname.
        final String webSideText = "WWW.POSTERSTUDIO.EXAMPLE";
        final float webSideTextWidth = nickNameP.measureText(webSideText);
        posterCanvas.drawText(webSideText, (poster.getWidth() - webSideTextWidth) / 2.0f, poster.getHeight() - zoomRatio * this.mSizeT3WebsidePosBottomPadding, nickNameP);
        logoBitmap.recycle();
        return poster;
    }
    
    /**
     * Gives the poster's top-left in image pixels: for 3075 the edit-box position minus the fit
     * offsets times zoom, e.g. x 200, offset 40, ratio 2.0 gives 320; 3076, 3077 and any other id
     * leave the zero-filled array.
     */
    private int[] buildPosterPosition() {
        final int[] result = new int[2];
        switch (this.mFilterInfo.mFid) {
            case 3075: {
                final float zoomRatio = this.mListener.requestZoomRatio();
                final float fx = this.mPosterEditText.getX();
                final float fy = this.mPosterEditText.getY();
                result[0] = (int)((fx - this.mImageFitOffsetX) * zoomRatio);
                result[1] = (int)(zoomRatio * (fy - this.mImageFitOffsetY));
                break;
            }
            case 3076: {
                result[0] = 0;
                result[1] = 0;
                break;
            }
            case 3077: {
                result[0] = 0;
                result[1] = 0;
                break;
            }
        }
        return result;
    }
    
    /**
     * Resets every static, so the next reloadPosterData brings back -1 values and onCreateView
     * applies defaults; saved text becomes null.
     */
    public static void clearPosterData() {
        PosterEditorFragment.sSavedPosterText = null;
        PosterEditorFragment.sSavedPosterXPos = -1;
        PosterEditorFragment.sSavedPosterYPos = -1;
        PosterEditorFragment.sSavedPosterColorIndex = -1;
    }
    
    /**
     * Clears only the saved position, keeping saved text and colour index.
     */
    public static void clearPosterPositionData() {
        PosterEditorFragment.sSavedPosterXPos = -1;
        PosterEditorFragment.sSavedPosterYPos = -1;
    }
    
    /**
     * Does nothing when detached. Otherwise it removes the fragment, clears the add lock so late
     * filter callbacks skip UI updates, hides the bubble at once, and then notifies the listener.
     */
    final void closeFragment() {
        if (this.getActivity() != null) {
            final FragmentTransaction ft = this.getActivity().getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
            this.unlock();
            this.mSeekBar.hideBubble(0);
            this.mListener.onCloseFragment();
        }
    }
    
    /**
     * Cuts text longer than 24 characters to 24 and adds "...", so a 30-character string becomes
     * 27 characters.
     */
    @Deprecated
    private String convertPosterText_T1(final String text) {
        if (text.length() > 24) {
            return text.substring(0, 24) + "...";
        }
        return text;
    }
    
    /**
     * Renders the poster, works out its image position and, for 3075, crops it to the image before
     * passing it on with the current intensity. It then enters WAIT_FILTER and records the text
     * and position so a later save or reload keeps them.
     */
    private void doFinishEdit(final PosterEditText et) {
        Bitmap bitmap = this.buildPosterBmp(et);
        final int[] posterPos = this.buildPosterPosition();
        final FilterInfo filterInfo = this.mFilterInfo;
        if (filterInfo.mFid == 3075) {
            bitmap = this.cropFilterBitmapForT1(bitmap, posterPos[0], posterPos[1]);
        }
        this.mListener.onEditFinish(posterPos[0], posterPos[1], this.mSeekBar.getValue(), bitmap);
        this.setUIMode(UIMode.WAIT_FILTER, true);
        this.mPosterText = et.getText().toString();
        this.mPosterXPos = (int)this.mPosterEditText.getX();
        this.mPosterYPos = (int)this.mPosterEditText.getY();
    }
    
    /**
     * Half a width rounded to the nearest pixel: 3 gives 2 and 2 gives 1; used to inset strokes
     * fully inside the bitmap.
     */
    private int getHalfWidth(final int width) {
        return Math.round(width / 2.0f);
    }
    
    /**
     * Takes the fitted image's short-over-long side ratio times getLayoutRatio; a 1080 by 1440
     * layout fitted to 1080 by 900 gives min(1.2, 0.833) × 0.75 = 0.625.
     */
    private float getImageRatio() {
        return Math.min((this.mImgDisplayLayoutWidth - this.mImageFitOffsetX * 2.0f) / (this.mImgDisplayLayoutHeight - this.mImageFitOffsetY * 2.0f), (this.mImgDisplayLayoutHeight - this.mImageFitOffsetY * 2.0f) / (this.mImgDisplayLayoutWidth - this.mImageFitOffsetX * 2.0f)) * this.getLayoutRatio();
    }
    
    /**
     * Short side over long side of the display layout, so it is at most 1; 1080 by 1440 gives
     * 0.75.
     */
    private float getLayoutRatio() {
        return Math.min((float)this.mImgDisplayLayoutWidth / this.mImgDisplayLayoutHeight, (float)this.mImgDisplayLayoutHeight / this.mImgDisplayLayoutWidth);
    }
    
    // Cuts the text down to maxLine lines and ends it with an ellipsis when it is too long.
    private String getLimitedText(final String srcString, final TextPaint textP, final Layout.Alignment align, final int strWidth, final int maxLine) {
        // Lays the text out with the caller's paint, width and alignment at normal spacing, so the
        // line count matches how the caller will wrap it.
        final StaticLayout sl = new StaticLayout(srcString, textP, strWidth, align, 1.0f, 0.0f, false);
        String finalText = null;
        if (sl.getLineCount() > maxLine) {
            String subStr = null;
            int offset;
            // Walks to the first character on line index maxLine, i.e. the first one past the
            // allowed lines; for maxLine 3 that is the first character of the fourth line.
            for (offset = 0; offset < srcString.length() && sl.getLineForOffset(offset) != maxLine; ++offset) {}
            subStr = srcString.substring(0, offset);
            finalText = this.parseEllipsisToText(subStr, textP, align, strWidth, maxLine);
        }
        else {
            finalText = srcString;
        }
        return finalText;
    }
    
    private static Typeface getTypeface(final Context context, final String fileName) {
        // Loads a font file from the app's assets folder by relative path.
        return Typeface.createFromAsset(context.getAssets(), fileName);
    }
    
    /**
     * Cancels a running menu animation first, and cancelling fires its listener's onAnimationEnd;
     * then the menu slides down by a scaled 96 px over 300 ms and the given listener runs at the
     * end.
     */
    private void hideMenuLayout(final AnimatorListenerAdapter l) {
        if (this.mMenuAnimator != null) {
            this.mMenuAnimator.cancel();
            this.mMenuAnimator = null;
        }
        (this.mMenuAnimator = ObjectAnimator.ofFloat(this.mLayoutMenu, "translationY", new float[] { 0.0f, (float)ScaleUtils.scale(96) })).addListener(l);
        this.mMenuAnimator.setDuration(300L);
        this.mMenuAnimator.start();
    }

    /**
     * Each typeface is loaded only while null, so repeated calls reuse the loaded fonts;
     * uninitFonts nulls them so the next call loads them again.
     */
    public static void initFonts(final Context ctx) {
        if (sFontChalkboardSE == null) {
            PosterEditorFragment.sFontChalkboardSE = getTypeface(ctx, "fonts/ChalkboardSE.ttf");
        }
        if (sFontArialBlack == null) {
            PosterEditorFragment.sFontArialBlack = getTypeface(ctx, "fonts/ArialBlack.ttf");
        }
        if (sFontHelveticaNeueRoman == null) {
            PosterEditorFragment.sFontHelveticaNeueRoman = getTypeface(ctx, "fonts/HelveticaNeue-Roman.otf");
        }
        if (sFontHelveticaNeueLight == null) {
            PosterEditorFragment.sFontHelveticaNeueLight = getTypeface(ctx, "fonts/HelveticaNeue-Light.otf");
        }
    }
    
    /**
     * True when the fitted image is narrower than it is tall; a square fitted area returns false
     * and takes the landscape branch in the builders.
     */
    private boolean isNeedToScaleText() {
        final float dirtyImgDisplayLayoutWidth = this.mImgDisplayLayoutWidth - this.mImageFitOffsetX * 2.0f;
        final float dirtyImgDisplayLayoutHeight = this.mImgDisplayLayoutHeight - this.mImageFitOffsetY * 2.0f;
        return dirtyImgDisplayLayoutWidth < dirtyImgDisplayLayoutHeight;
    }
    
    /**
     * Confirm in the top bar renders and sends the poster without closing the fragment.
     */
    private void onClickConfirm() {
        this.doFinishEdit(this.mPosterEditText);
    }
    
    /**
     * The listener is told first; the fragment closes only after the menu has finished sliding
     * away.
     */
    private void onClickCross() {
        this.mListener.onMenuCrossClick();
        this.hideMenuLayout(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                PosterEditorFragment.this.closeFragment();
            }
        });
    }
    
    /**
     * A tap only reopens editing from INTENSITY: it shows the previous unfiltered bitmap again and
     * returns to EDIT, whose branch does not use the animation flag.
     */
    private void onClickDisplayImg() {
        if (this.mCurrentUIMode == UIMode.INTENSITY) {
            this.mIvDisplayImg.setImageBitmap(MBitmapFactory.createBitmapFromMBitmap(this.mPEImage.getPrevBitmap(), false));
            this.setUIMode(UIMode.EDIT, true);
        }
    }
    
    private void onClickTick() {
        this.mListener.onMenuTickClick();
        this.hideMenuLayout(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                PosterEditorFragment.this.closeFragment();
            }
        });
    }
    
    /**
     * The view is updated only while attached, not being removed, locked and out of EDIT, so a
     * result that arrives while the user types does not replace the edit view. The listener is
     * notified in every case.
     */
    final void onEditTextFilterTaskFinish(final Image img) {
        if (this.isAdded() && !this.isRemoving() && this.isAddLocked() && this.mCurrentUIMode != UIMode.EDIT) {
            this.mIvDisplayImg.setImageBitmap(MBitmapFactory.createBitmapFromMBitmap(img.getDisplayMBitmap(), false));
            this.setUIMode(UIMode.INTENSITY, false);
        }
        this.mListener.onRefrehMainDisplay(this.mFilterInfo.mFid, this.mSeekBar.getValue(), img);
    }
    
    /**
     * Same guard as onEditTextFilterTaskFinish, but the mode is kept so intensity moves do not
     * change panels.
     */
    final void onFilterMoveFinish(final Image img) {
        if (this.isAdded() && !this.isRemoving() && this.isAddLocked() && this.mCurrentUIMode != UIMode.EDIT) {
            this.mIvDisplayImg.setImageBitmap(MBitmapFactory.createBitmapFromMBitmap(img.getDisplayMBitmap(), false));
        }
        this.mListener.onRefrehMainDisplay(this.mFilterInfo.mFid, this.mSeekBar.getValue(), img);
    }
    
    /**
     * Shows the original image while the compare button is held. DOWN makes it VISIBLE,
     * and UP or CANCEL sets it to GONE. It returns false so the view's own touch
     * handling still runs.
     */
    private boolean onTouchCompare(final View v, final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                this.mIvDisplayImgOriginal.setImageBitmap(MBitmapFactory.createBitmapFromMBitmap(this.mPEImage.getOriginalCompareMBitmap(), false));
                this.mIvDisplayImgOriginal.setVisibility(View.VISIBLE);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.mIvDisplayImgOriginal.setVisibility(View.GONE);
                break;
            }
        }
        return false;
    }
    
    /**
     * Consumes DOWN and MOVE so that the UP event reaches this listener. UP counts as
     * a tap only when it lands strictly inside the fitted image, away from the fit offsets on each
     * side.
     */
    private boolean onTouchGotoEdit(final View v, final MotionEvent event) {
        boolean handle = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP: {
                final float x = event.getX();
                final float y = event.getY();
                if (x > this.mImageFitOffsetX && x < v.getWidth() - this.mImageFitOffsetX && y > this.mImageFitOffsetY && y < v.getHeight() - this.mImageFitOffsetY) {
                    this.onClickDisplayImg();
                    handle = true;
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                handle = true;
                break;
            }
        }
        return handle;
    }
    
    /**
     * Removes one trailing character at a time until the text plus "..." fits in maxLine lines,
     * making a new layout on each pass.
     */
    private String parseEllipsisToText(String subStr, final TextPaint textP, final Layout.Alignment align, final int strWidth, final int maxLine) {
        String text = subStr + "...";
        StaticLayout sl;
        for (sl = new StaticLayout(text, textP, strWidth, align, 1.0f, 0.0f, false); sl.getLineCount() > maxLine; sl = new StaticLayout(text, textP, strWidth, align, 1.0f, 0.0f, false)) {
            subStr = subStr.substring(0, subStr.length() - 1);
            text = subStr + "...";
        }
        return text;
    }
    
    /**
     * Saved text replaces the current text only when non-null; position and colour are always
     * copied, so saved -1 values lead onCreateView to apply defaults.
     */
    public static void reloadPosterData(final PosterEditorFragment self) {
        if (PosterEditorFragment.sSavedPosterText != null) {
            self.mPosterText = PosterEditorFragment.sSavedPosterText;
        }
        self.mPosterXPos = PosterEditorFragment.sSavedPosterXPos;
        self.mPosterYPos = PosterEditorFragment.sSavedPosterYPos;
        self.mPosterColorIndex = PosterEditorFragment.sSavedPosterColorIndex;
    }
    
    /**
     * A null mPosterText leaves the earlier saved text unchanged, while position and colour index
     * are always written.
     */
    public static void savePosterData(final PosterEditorFragment self) {
        if (self.mPosterText != null) {
            PosterEditorFragment.sSavedPosterText = self.mPosterText;
        }
        PosterEditorFragment.sSavedPosterXPos = self.mPosterXPos;
        PosterEditorFragment.sSavedPosterYPos = self.mPosterYPos;
        PosterEditorFragment.sSavedPosterColorIndex = self.mPosterColorIndex;
    }
    
    /**
     * Places the caret after the last character; reached through mHandler so it runs after focus
     * is requested.
     */
    final void setTextCursurPositionToEnd() {
        this.mPosterEditText.setSelection(this.mPosterEditText.getText().length());
    }
    
    /**
     * The colour picker appears only for filter 3075. The intensity panel and its bubble appear
     * only on the first switch out of editing.
     */
    private void setUIMode(final UIMode mode, final boolean needAnim) {
        this.mCurrentUIMode = mode;
        switch (this.mCurrentUIMode) {
            // WAIT_FILTER hides the confirm button and shows the menu, sliding it up only when it
            // was hidden and animation is requested.
            case WAIT_FILTER: {
                this.mPosterEditText.clearFocus();
                this.mTvTopBarConfirm.setVisibility(View.INVISIBLE);
                if (this.mFilterInfo.mFid == 3075) {
                    this.mLayoutColorPicker.setVisibility(View.VISIBLE);
                }
                if (needAnim && this.mLayoutMenu.getVisibility() == View.INVISIBLE) {
                    this.mLayoutMenu.setVisibility(View.VISIBLE);
                    this.showMenuLayout();
                }
                else {
                    this.mLayoutMenu.setVisibility(View.VISIBLE);
                }
                this.mBtnCompare.setVisibility(View.VISIBLE);
                // The intensity panel shows only when hidden; the bubble is shown and at once
                // hidden on the UI thread.
                if (this.mLayoutIntenstiy.getVisibility() == View.INVISIBLE) {
                    this.mLayoutIntenstiy.setVisibility(View.VISIBLE);
                    this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PosterEditorFragment.this.mSeekBar.showBubble(50);
                            PosterEditorFragment.this.mSeekBar.hideBubble();
                        }
                    });
                    break;
                }
                break;
            }
            case INTENSITY: {
                // INTENSITY hides the edit layer and drops focus, leaving the menu, compare button
                // and panels as WAIT_FILTER set them.
                this.mLayoutPosterEditText.setVisibility(View.INVISIBLE);
                this.mPosterEditText.clearFocus();
                break;
            }
            case EDIT: {
                // EDIT shows the edit layer and confirm button and hides every control panel, the
                // colour picker included.
                this.mLayoutPosterEditText.setVisibility(View.VISIBLE);
                this.mPosterEditText.requestFocus();
                this.mTvTopBarConfirm.setVisibility(View.VISIBLE);
                this.mLayoutIntenstiy.setVisibility(View.INVISIBLE);
                this.mLayoutColorPicker.setVisibility(View.GONE);
                this.mLayoutMenu.setVisibility(View.INVISIBLE);
                this.mBtnCompare.setVisibility(View.INVISIBLE);
                // It is posted with a 10 ms delay so the cursor is moved after this call returns,
                // once the focus request and text are applied.
                this.mHandler.sendEmptyMessageDelayed(MSG_SET_TEXT_CURSOR_POSITION_TO_END, 10L);
                // Hides the bubble with no delay so it does not linger while typing.
                this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PosterEditorFragment.this.mSeekBar.hideBubble(0);
                    }
                });
                break;
            }
        }
    }
    
    /**
     * Reverse of hideMenuLayout: slides up from a scaled 96 px to 0 over 300 ms, with no listener.
     */
    private void showMenuLayout() {
        if (this.mMenuAnimator != null) {
            this.mMenuAnimator.cancel();
            this.mMenuAnimator = null;
        }
        (this.mMenuAnimator = ObjectAnimator.ofFloat(this.mLayoutMenu, "translationY", new float[] { ScaleUtils.scale(96), 0.0f })).setDuration(300L);
        this.mMenuAnimator.start();
    }
    
    /**
     * Clears the static typefaces; builders and onCreateView need initFonts again before use.
     */
    public static void uninitFonts() {
        PosterEditorFragment.sFontChalkboardSE = null;
        PosterEditorFragment.sFontArialBlack = null;
        PosterEditorFragment.sFontHelveticaNeueRoman = null;
        PosterEditorFragment.sFontHelveticaNeueLight = null;
    }
    
    private void unlock() {
        this.mAddLock = false;
    }
    
    /**
     * Handler created with the fragment, so its messages run on the looper of the thread that
     * built the fragment.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_SET_TEXT_CURSOR_POSITION_TO_END: {
                    PosterEditorFragment.this.setTextCursurPositionToEnd();
                    break;
                }
            }
        }
    };
    
    /**
     * Same template choice as buildPosterBmp but with a given context and no focus change, so it
     * can be called from outside; other ids return null.
     */
    public Bitmap buildBitmap(final Context ctx) {
        Bitmap bitmap = null;
        if (this.mFilterInfo.mFid == 3075) {
            bitmap = this.buildPosterBmp_T1(ctx);
        }
        else if (this.mFilterInfo.mFid == 3076) {
            bitmap = this.buildPosterBmp_T2(ctx);
        }
        else if (this.mFilterInfo.mFid == 3077) {
            bitmap = this.buildPosterBmp_T3(ctx);
        }
        return bitmap;
    }
    
    /**
     * Trims the right or bottom edge so the poster, placed at left and top in image pixels, does
     * not extend past the display bitmap; e.g. image width 1000, poster width 300, left 800 gives
     * width 200.
     */
    public Bitmap cropFilterBitmapForT1(final Bitmap srcB, final int left, final int top) {
        boolean bHeightOverflow = false;
        boolean bWidthOverflow = false;
        if (srcB.getHeight() + top > this.mPEImage.getDisplayMBitmap().getHeight()) {
            bHeightOverflow = true;
        }
        if (srcB.getWidth() + left > this.mPEImage.getDisplayMBitmap().getWidth()) {
            bWidthOverflow = true;
        }
        // When nothing overflows, the original bitmap is returned as is.
        Bitmap newB = srcB;
        if (bHeightOverflow && !bWidthOverflow) {
            newB = Bitmap.createBitmap(srcB, 0, 0, srcB.getWidth(), this.mPEImage.getDisplayMBitmap().getHeight() - top);
        }
        else if (!bHeightOverflow && bWidthOverflow) {
            newB = Bitmap.createBitmap(srcB, 0, 0, this.mPEImage.getDisplayMBitmap().getWidth() - left, srcB.getHeight());
        }
        else if (bHeightOverflow && bWidthOverflow) {
            newB = Bitmap.createBitmap(srcB, 0, 0, this.mPEImage.getDisplayMBitmap().getWidth() - left, this.mPEImage.getDisplayMBitmap().getHeight() - top);
        }
        return newB;
    }
    
    /**
     * The caller registers this with the filter task run for intensity moves.
     */
    public FilterCore.IFilterTaskListener getFilterMoveFinishLister() {
        return this.mFilterMoveListener;
    }
    
    /**
     * The caller registers this with the filter task run after the poster is sent.
     */
    public FilterCore.IFilterTaskListener getTextFilterFinishListener() {
        return this.mFilterFinishListener;
    }
    
    /**
     * Must precede onCreateView and initWidgetSize, which read all these values; height comes
     * before width in the argument order.
     */
    public void init(final int imgHeight, final int imgWidth, final FilterInfo filterInfo, final Image pe, final float imageFitOffsetX, final float imageFitOffsetY, final String strNickName) {
        this.mImgDisplayLayoutHeight = imgHeight;
        this.mImgDisplayLayoutWidth = imgWidth;
        this.mFilterInfo = filterInfo;
        this.mPEImage = pe;
        this.mImageFitOffsetX = imageFitOffsetX;
        this.mImageFitOffsetY = imageFitOffsetY;
        this.mStrNickName = strNickName;
    }
    
    /**
     * Derives every template size from the screen width size.x; for 1080 px the 3075 frame is
     * (int)253.125 = 253 by (int)480.9375 = 480.
     */
    public void initWidgetSize(final Point size, final Context ctx) {
        final boolean bGT1080P = Utility.Is1080P(WorkshopGlobalDef.SCREEN_WIDTH, WorkshopGlobalDef.SCREEN_HEIGHT);
        this.mListener.requestZoomRatio();
        final int screenWidth = size.x;
        this.mSizeT1FrameWidth = (int)(size.x * 0.234375f);
        this.mSizeT1FrameHeight = (int)(size.x * 0.4453125f);
        // When Utility.Is1080P holds, the 3075 frame and editor borders are thicker: 3 and 18
        // instead of 2 and 12.
        if (bGT1080P) {
            this.mSizeT1FrameBorder = 3;
            this.mSizeT1EditorFrameBorder = 18;
        }
        else {
            this.mSizeT1FrameBorder = 2;
            this.mSizeT1EditorFrameBorder = 12;
        }
        // The editor default adds the fit offset because it is in layout pixels; the frame default
        // does not, since requestDefaultPosition turns it into image pixels.
        this.mSizeT1EditorDefaultPosX = (int)(this.mImageFitOffsetX + size.x * 0.0390625f);
        this.mSizeT1FrameDefaultPosX = (int)(size.x * 0.0390625f);
        // Drag bounds keep the 3075 box inside the fitted image, inset by 5.85% of screen width
        // from each fitted edge.
        this.mSizeT1FrameDragSpaceLeft = (int)(this.mImageFitOffsetX + size.x * 0.0585f);
        this.mSizeT1FrameDragSpaceRight = (int)(size.x - this.mImageFitOffsetX - size.x * 0.0585f);
        this.mSizeT1FrameDragSpaceTop = (int)(this.mImageFitOffsetY + size.x * 0.0585f);
        this.mSizeT1FrameDragSpaceBottom = (int)(this.mImgDisplayLayoutHeight - this.mImageFitOffsetY - size.x * 0.0585f);
        this.mSizeT1TextDateLeftRightPadding = (int)(size.x * 0.0078125f);
        this.mSizeT1TextDateFontSize = (int)(size.x * 0.01875f);
        this.mSizeT1FrameTopSpace = (int)(size.x * 0.0078125f);
        // The frame default Y subtracts the top space that buildPosterBmp_T1 adds above its frame.
        this.mSizeT1FrameDefaultPosY = (int)(size.x * 0.06015625f) - this.mSizeT1FrameTopSpace;
        this.mSizeT1EditorDefaultPosY = (int)(this.mSizeT1FrameDefaultPosY + this.mImageFitOffsetY);
        this.mSizeT1TextTitFontSize = (int)(size.x * 0.0328125f);
        final TextPaint txtP = new TextPaint();
        txtP.setTextSize((float)this.mSizeT1TextTitFontSize);
        txtP.setAntiAlias(false);
        final Paint.FontMetrics fm = txtP.getFontMetrics();
        final String srcStr = ctx.getResources().getString(Utils.getResId(ctx, "poster_t1_default_single_1", "string"));
        final int strHeight = (int)(Math.ceil(fm.descent - fm.ascent) + 2.0);
        final int strWidth = (int)txtP.measureText(srcStr);
        this.mSizeT1TextTitLeftRightPadding = (int)(size.x * 0.04296875f);
        this.mSizeT1TextTitTopPadding1 = (int)(size.x * 0.06328125f);
        this.mSizeT1TextTitTopPadding2 = (int)(size.x * 0.134375f);
        this.mSizeT1BorderWidth = (int)(size.x * 0.164f);
        this.mSizeT1BorderTopPadding1 = (int)(size.x * 0.08359375f);
        this.mSizeT1BorderTopPadding2 = (int)(size.x * 0.15390626f);
        this.mSizeT1TextIntroFontSize = (int)(size.x * 0.0234375f);
        this.mSizeT1TextIntroBoxWidth = (int)(size.x * 0.164f);
        this.mSizeT1TextIntroTopPadding = (int)(size.x * 0.18203124f);
        this.mSizeT1NicknameFontSize = (int)(size.x * 0.0203125f);
        this.mSizeT1NicknameLeftPadding = (int)(size.x * 0.0359375f);
        this.mSizeT1NicknameBottomPadding = (int)(size.x * 0.03125f);
        this.mSizeT1EditorWidth = this.mSizeT1FrameWidth;
        this.mSizeT1EditorHeight = this.mSizeT1FrameHeight;
        this.mSizeT1EditorFontSize = (int)(size.x * 0.0395f);
        size.x = screenWidth;
        // 3076 and 3077 editors span 90% of the fitted width and 60.9375% of the fitted height;
        // fitted 1080 by 900 gives 972 by 548, centred by the default positions.
        this.mSizeT2EditorWidth = (int)((this.mImgDisplayLayoutWidth - this.mImageFitOffsetX * 2.0f) * 0.9f);
        this.mSizeT2EditorHeight = (int)((this.mImgDisplayLayoutHeight - this.mImageFitOffsetY * 2.0f) * 0.609375f);
        this.mSizeT2FrameWidth = (int)(size.x * 0.9f);
        this.mSizeT2FrameHeight = (int)(size.x * 0.9f);
        this.mSizeT2EditorDefaultPosX = (this.mImgDisplayLayoutWidth - this.mSizeT2EditorWidth) / 2;
        this.mSizeT2EditorDefaultPosY = (this.mImgDisplayLayoutHeight - this.mSizeT2EditorHeight) / 2;
        this.mSizeT2EditorTextFontSize = (int)(0.084375f * size.x);
        this.mSizeT2EditorFrameBorder = (int)(size.x * 0.0167f);
        this.mSizeT2TextFontSize = (int)(size.x * 0.084375f);
        this.mSizeT2NicknameFontSize = (int)(size.x * 0.046875f);
        this.mSizeT2NicknamePosRightPadding = (int)(size.x * 0.053125f);
        this.mSizeT2NicknamePosBottomPadding = (int)(size.x * 0.034375f);
        // Line spacing stays a float because it becomes the StaticLayout spacing add, where
        // fractions of a pixel count.
        this.mSizeT2LineSpacing = size.x * 0.07738f;
        this.mSizeT2EditorLineSpacing = this.mSizeT2LineSpacing;
        this.mSizeT3FrameWidth = (int)(size.x * 0.9f);
        this.mSizeT3EditorWidth = (int)((this.mImgDisplayLayoutWidth - this.mImageFitOffsetX * 2.0f) * 0.9f);
        this.mSizeT3EditorHeight = (int)((this.mImgDisplayLayoutHeight - this.mImageFitOffsetY * 2.0f) * 0.609375f);
        this.mSizeT3EditorDefaultPosX = (this.mImgDisplayLayoutWidth - this.mSizeT3EditorWidth) / 2;
        this.mSizeT3EditorDefaultPosY = (this.mImgDisplayLayoutHeight - this.mSizeT3EditorHeight) / 2;
        this.mSizeT3TextFontSize = (int)(size.x * 0.05625f);
        this.mSizeT3EditorTextFontSize = (int)(size.x * 0.0556f);
        this.mSizeT3EditorFrameBorder = (int)(size.x * 0.0167f);
        this.mSizeT3NicknameFontSize = (int)(size.x * 0.031f);
        this.mSizeT3NicknamePosBottomPadding = (int)(size.x * 0.08515625f);
        this.mSizeT3WebsideFontSize = (int)(size.x * 0.031f);
        this.mSizeT3WebsidePosBottomPadding = (int)(size.x * 0.12265625f);
        this.mSizeT3LogoWidth = (int)(size.x * 0.1188f);
        this.mSizeT3LogoHeight = (int)(size.x * 0.1188f);
        this.mSizeT3LogoPosTopPadding = (int)(size.x * 0.07f);
        this.mSizeT3LineSpacing = size.x * 0.075f;
        this.mSizeT3EditorLineSpacing = this.mSizeT3LineSpacing;
    }
    
    /**
     * Tells the filter-finish handlers whether the fragment still owns the display.
     */
    public boolean isAddLocked() {
        return this.mAddLock;
    }
    
    /**
     * The caller locks when adding the fragment; closeFragment unlocks it.
     */
    public void lock() {
        this.mAddLock = true;
    }
    
    /**
     * Called from PosterEditTextLayout; the listener hears of it before the fragment is removed.
     */
    @Override
    public void onBackToQuit() {
        this.mListener.onBackToQuit();
        this.closeFragment();
    }
    
    /**
     * Matches against ids resolved in onCreateView; clicks on other views do nothing.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == this.mResIdTopBarConfirm) {
            this.onClickConfirm();
        }
        else if (v.getId() == this.mResIdBtnCross) {
            this.onClickCross();
        }
        else if (v.getId() == this.mResIdBtnTick) {
            this.onClickTick();
        }
    }
    
    /**
     * Recolours the edit text and its frame, then renders and sends the poster at once so the
     * filter uses the new colour.
     */
    @Override
    public void onColorPickedIndexChanged(final int index, final int pickedColor) {
        this.mPosterColorIndex = index;
        this.mPosterEditText.setTextColor(pickedColor);
        this.mPosterBg.setColor(pickedColor);
        this.doFinishEdit(this.mPosterEditText);
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout and every id below are resolved by name through Utils.getResId.
        final View layout = inflater.inflate(Utils.getResId(this.getActivity(), "poster_editor_fragment", "layout"), container, false);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        // The root is made focusable so it can receive keys. Only ACTION_UP of KEYCODE_BACK
        // quits, and other keys are passed on.
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                // Only ACTION_UP of KEYCODE_BACK is consumed here; every other key event returns
                // false and keeps propagating.
                boolean handled = true;
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    PosterEditorFragment.this.mListener.onBackToQuit();
                    PosterEditorFragment.this.closeFragment();
                }
                else {
                    handled = false;
                }
                return handled;
            }
        });
        // An empty click listener still makes the root clickable, so touches on it are consumed
        // and do not reach views underneath.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });
        // Ids kept in fields so onClick and onTouch can tell the buttons and the image apart.
        this.mResIdTopBarConfirm = Utils.getResId(this.getActivity(), "editor_top_bar_confirm", "id");
        this.mResIdBtnCross = Utils.getResId(this.getActivity(), "editor_control_panel_menu_cross", "id");
        this.mResIdBtnTick = Utils.getResId(this.getActivity(), "editor_control_panel_menu_tick", "id");
        this.mResIdDisplayImg = Utils.getResId(this.getActivity(), "editor_image", "id");
        this.mResIdBtnCompare = Utils.getResId(this.getActivity(), "editor_btn_compare", "id");
        this.mLayoutTopBar = (RelativeLayout)layout.findViewById(Utils.getResId(this.getActivity(), "editor_top_bar", "id"));
        this.mTvTopBarTitle = (TextView)layout.findViewById(Utils.getResId(this.getActivity(), "editor_top_bar_title", "id"));
        // The title comes from mFilterInfo, so init must have run before this.
        this.mTvTopBarTitle.setText(this.mFilterInfo.mName);
        (this.mTvTopBarConfirm = (TextView)layout.findViewById(this.mResIdTopBarConfirm)).setOnClickListener(this);
        this.mLayoutImageDisplay = (RelativeLayout)layout.findViewById(Utils.getResId(this.getActivity(), "editor_image_layout", "id"));
        this.mLayoutControlPanel = (LinearLayout)layout.findViewById(Utils.getResId(this.getActivity(), "editor_control_panel", "id"));
        (this.mIvDisplayImg = (ImageView)layout.findViewById(this.mResIdDisplayImg)).setImageBitmap(MBitmapFactory.createBitmapFromMBitmap(this.mPEImage.getPrevBitmap(), false));
        this.mIvDisplayImg.setOnTouchListener(this);
        this.mIvTest = (ImageView)layout.findViewById(Utils.getResId(this.getActivity(), "editor_test_image", "id"));
        this.mBtnCompare = (ImageView)layout.findViewById(this.mResIdBtnCompare);
        this.mBtnCompare.setOnTouchListener(this);
        (this.mIvDisplayImgOriginal = (ImageView)layout.findViewById(Utils.getResId(this.getActivity(), "editor_image_original", "id"))).setVisibility(View.GONE);
        // Top bar, confirm button and compare button sizes are scaled from fixed design values
        // through ScaleUtils.scale.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.mLayoutTopBar.getLayoutParams();
        params.height = ScaleUtils.scale(104);
        this.mLayoutTopBar.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams)this.mTvTopBarConfirm.getLayoutParams();
        params.rightMargin = ScaleUtils.scale(32);
        params.width = ScaleUtils.scale(112);
        params.height = ScaleUtils.scale(88);
        this.mTvTopBarConfirm.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams)this.mLayoutImageDisplay.getLayoutParams();
        // Display area height is the one passed to init.
        params.height = this.mImgDisplayLayoutHeight;
        this.mLayoutImageDisplay.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams)this.mBtnCompare.getLayoutParams();
        params.topMargin = ScaleUtils.scale(24);
        params.rightMargin = ScaleUtils.scale(24);
        this.mBtnCompare.setLayoutParams(params);
        final Point size = new Point();
        // initWidgetSize runs here, after the offsets and layout size from init and before the
        // edit layout is set up with its results.
        this.getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        this.initWidgetSize(size, this.getActivity());
        this.mLayoutPosterEditText = (PosterEditTextLayout)layout.findViewById(Utils.getResId(this.getActivity(), "poster_editor_edit_text_layout", "id"));
        this.mPosterEditText = (PosterEditText)layout.findViewById(Utils.getResId(this.getActivity(), "poster_editor_edit_text", "id"));
        this.mPosterBg = (PosterEditTextBackground)layout.findViewById(Utils.getResId(this.getActivity(), "poster_editor_edit_text_bg", "id"));
        this.mLayoutPosterEditText.setListener(this);
        // Each template sets up the edit view to match its builder: 3075 uses the picker colour
        // and default typeface; 3076 and 3077 scale font and line spacing by getImageRatio.
        switch (this.mFilterInfo.mFid) {
            case 3075: {
                this.mPosterBg.setStrokeWidth(this.mSizeT1EditorFrameBorder);
                this.mLayoutPosterEditText.init(this.mSizeT1EditorWidth, this.mSizeT1EditorHeight, this.mImageFitOffsetX, this.mImageFitOffsetY, this.mFilterInfo.mFid, this.mImgDisplayLayoutWidth, this.mImgDisplayLayoutHeight);
                // Only 3075 sets drag bounds on the edit layout.
                this.mLayoutPosterEditText.initDragSpace(this.mSizeT1FrameDragSpaceLeft, this.mSizeT1FrameDragSpaceRight, this.mSizeT1FrameDragSpaceTop, this.mSizeT1FrameDragSpaceBottom);
                this.mPosterEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)this.mSizeT1EditorFontSize);
                this.mPosterEditText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                this.mPosterEditText.setTypeface(null);
                this.mPosterEditText.setLineSpacing(0.0f, 1.0f);
                break;
            }
            case 3076: {
                this.mPosterBg.setStrokeWidth(this.mSizeT2EditorFrameBorder);
                this.mLayoutPosterEditText.init(this.mSizeT2EditorWidth, this.mSizeT2EditorHeight, this.mImageFitOffsetX, this.mImageFitOffsetY, this.mFilterInfo.mFid, this.mImgDisplayLayoutWidth, this.mImgDisplayLayoutHeight);
                this.mPosterEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)this.mSizeT2EditorTextFontSize * this.getImageRatio());
                this.mPosterEditText.setTextColor(Color.rgb(13, 128, 56));
                this.mPosterEditText.setGravity(Gravity.CENTER);
                this.mPosterBg.setColor(Color.rgb(255, 255, 255));
                this.mPosterEditText.setTypeface(PosterEditorFragment.sFontChalkboardSE);
                // Spacing add with a zero multiplier matches the StaticLayout spacing used in
                // buildPosterBmp_T2.
                this.mPosterEditText.setLineSpacing(this.mSizeT2EditorLineSpacing * this.getImageRatio(), 0.0f);
                break;
            }
            case 3077: {
                this.mPosterBg.setStrokeWidth(this.mSizeT3EditorFrameBorder);
                this.mLayoutPosterEditText.init(this.mSizeT3EditorWidth, this.mSizeT3EditorHeight, this.mImageFitOffsetX, this.mImageFitOffsetY, this.mFilterInfo.mFid, this.mImgDisplayLayoutWidth, this.mImgDisplayLayoutHeight);
                this.mPosterEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)this.mSizeT3EditorTextFontSize * this.getImageRatio());
                this.mPosterEditText.setGravity(Gravity.CENTER);
                this.mPosterEditText.setTextColor(Color.rgb(255, 255, 255));
                this.mPosterBg.setColor(Color.rgb(255, 255, 255));
                this.mPosterEditText.setTypeface(PosterEditorFragment.sFontArialBlack);
                this.mPosterEditText.setLineSpacing(this.mSizeT3EditorLineSpacing * this.getImageRatio(), 0.0f);
                break;
            }
        }
        this.mLayoutIntenstiy = (RelativeLayout)layout.findViewById(Utils.getResId(this.getActivity(), "poster_editor_control_panel_intensity", "id"));
        this.mLayoutColorPicker = (EditorColorPicker)layout.findViewById(Utils.getResId(this.getActivity(), "poster_editor_control_panel_color_picker", "id"));
        this.mLayoutColorPicker.setListener(this);
        this.mSeekBar = (BSeekBarLayoutEx)layout.findViewById(Utils.getResId(this.getActivity(), "poster_editor_control_panel_intensity_bar", "id"));
        this.mSeekBar.createBubble(null);
        this.mSeekBar.setSeekBarWidth(size.x - ScaleUtils.scale(120));
        this.mSeekBar.setProgressDrawable(this.getResources().getDrawable(Utils.getResId(this.getActivity(), "brightness_seekbar_c", "drawable")));
        this.mSeekBar.setValueMin(0);
        // Intensity runs from 0 to 100 and starts at the listener's default for this filter.
        this.mSeekBar.setValueMax(100);
        this.mSeekBar.setValue(this.mListener.requestDefaultIntensityValue(this.mFilterInfo));
        this.mSeekBar.setSeekRange(3);
        this.mSeekBar.setOnSeekBarChangeListener(this);
        this.mLayoutMenu = (LinearLayout)layout.findViewById(Utils.getResId(this.getActivity(), "editor_control_panel_menu", "id"));
        this.mBtnCross = layout.findViewById(this.mResIdBtnCross);
        this.mBtnCross.setOnClickListener(this);
        this.mBtnTick = layout.findViewById(this.mResIdBtnTick);
        this.mBtnTick.setOnClickListener(this);
        // Defaults fill only unset values: null text, both coordinates -1, and a colour index of
        // -1.
        if (this.mPosterText == null) {
            this.resetPosterText(this.mFilterInfo.mFid);
        }
        if (this.mPosterXPos == -1 && this.mPosterYPos == -1) {
            this.resetPosterPosition(this.mFilterInfo.mFid);
        }
        if (this.mPosterColorIndex == -1) {
            this.resetPosterColorIndex(this.mFilterInfo.mFid);
        }
        // Text and position are applied after the edit layout is set up so updateViewPosition uses
        // the sizes from init.
        this.mPosterEditText.setText(this.mPosterText);
        this.mLayoutPosterEditText.updateViewPosition(this.mPosterXPos, this.mPosterYPos);
        if (this.mFilterInfo.mFid == 3075) {
            // For 3075 the saved index picks the colour; setPickedIndex returns that colour, which
            // is applied to text and frame.
            final int pickedColor = this.mLayoutColorPicker.setPickedIndex(this.mPosterColorIndex);
            this.mPosterEditText.setTextColor(pickedColor);
            this.mPosterBg.setColor(pickedColor);
        }
        // Starts in EDIT without the menu animation.
        this.setUIMode(UIMode.EDIT, false);
        // For 3076 the edit view is lifted and padded by the scaled ascent-minus-top gap, the same
        // lift buildPosterBmp_T2 applies, so on-screen text lines up with the rendered poster.
        if (this.mFilterInfo.mFid == 3076) {
            final TextPaint txtP = new TextPaint();
            txtP.setColor(Color.rgb(13, 128, 56));
            txtP.setTextSize((float)this.mSizeT2TextFontSize * this.mListener.requestZoomRatio());
            txtP.setTypeface(PosterEditorFragment.sFontChalkboardSE);
            final Paint.FontMetrics fm = txtP.getFontMetrics();
            final int strHeight = (int)(fm.ascent - fm.top);
            this.mPosterEditText.setY(this.mPosterEditText.getY() - ScaleUtils.scale(strHeight));
            this.mPosterEditText.setPadding(0, ScaleUtils.scale(strHeight), 0, 0);
        }
        return layout;
    }
    
    /**
     * Called when PosterEditTextLayout reports that editing finished.
     */
    @Override
    public void onFinishEdit(final PosterEditText et) {
        this.doFinishEdit(et);
    }
    
    /**
     * Forwards the seek bar value to the listener on every change, user or programmatic, and
     * redraws the bubble of the parent BSeekBarLayoutEx.
     */
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        this.mListener.onInstensityMove(this.mSeekBar.getValue());
        ((BSeekBarLayoutEx)seekBar.getParent()).refreshBubble();
    }
    
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }
    
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
    
    /**
     * Sends compare-button touches and display-image touches to their own handlers; any other view
     * returns false.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        boolean handled = false;
        if (v.getId() == this.mResIdBtnCompare) {
            handled = this.onTouchCompare(v, event);
        }
        else if (v.getId() == this.mResIdDisplayImg) {
            handled = this.onTouchGotoEdit(v, event);
        }
        return handled;
    }
    
    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        // The restored view state can overwrite the edit text, so the fragment's own text,
        // position and colour are applied again with the same defaults as onCreateView.
        super.onViewStateRestored(savedInstanceState);
        if (this.mPosterText == null) {
            this.resetPosterText(this.mFilterInfo.mFid);
        }
        if (this.mPosterXPos == -1 && this.mPosterYPos == -1) {
            this.resetPosterPosition(this.mFilterInfo.mFid);
        }
        if (this.mPosterColorIndex == -1) {
            this.resetPosterColorIndex(this.mFilterInfo.mFid);
        }
        this.mPosterEditText.setText(this.mPosterText);
        this.mLayoutPosterEditText.updateViewPosition(this.mPosterXPos, this.mPosterYPos);
        if (this.mFilterInfo.mFid == 3075) {
            final int pickedColor = this.mLayoutColorPicker.setPickedIndex(this.mPosterColorIndex);
            this.mPosterEditText.setTextColor(pickedColor);
            this.mPosterBg.setColor(pickedColor);
        }
        // The 3076 lift from onCreateView is applied again here; the top padding set there is not
        // reset.
        if (this.mFilterInfo.mFid == 3076) {
            final TextPaint txtP = new TextPaint();
            txtP.setColor(Color.rgb(13, 128, 56));
            txtP.setTextSize((float)this.mSizeT2TextFontSize * this.mListener.requestZoomRatio());
            txtP.setTypeface(PosterEditorFragment.sFontChalkboardSE);
            final Paint.FontMetrics fm = txtP.getFontMetrics();
            final int strHeight = (int)(fm.ascent - fm.top);
            this.mPosterEditText.setY(this.mPosterEditText.getY() - ScaleUtils.scale(strHeight));
        }
    }
    
    /**
     * Clears the saved position statics and restores the snapshot taken by reloadSavedData; called
     * without that snapshot, it writes null text and zero positions.
     */
    public void releaseSavedData() {
        PosterEditorFragment.sSavedPosterXPos = -1;
        PosterEditorFragment.sSavedPosterYPos = -1;
        this.mPosterText = this.mTmpPosterText;
        this.mPosterXPos = this.mTmpPosterXPos;
        this.mPosterYPos = this.mTmpPosterYPos;
        this.mPosterColorIndex = this.mTmpPosterColorIndex;
    }
    
    /**
     * Snapshots the current values, then loads saved text, position and colour together, only when
     * saved text exists.
     */
    public void reloadSavedData() {
        this.mTmpPosterText = this.mPosterText;
        this.mTmpPosterXPos = this.mPosterXPos;
        this.mTmpPosterYPos = this.mPosterYPos;
        this.mTmpPosterColorIndex = this.mPosterColorIndex;
        if (PosterEditorFragment.sSavedPosterText != null) {
            this.mPosterText = PosterEditorFragment.sSavedPosterText;
            this.mPosterXPos = PosterEditorFragment.sSavedPosterXPos;
            this.mPosterYPos = PosterEditorFragment.sSavedPosterYPos;
            this.mPosterColorIndex = PosterEditorFragment.sSavedPosterColorIndex;
        }
    }
    
    /**
     * Default poster position in image pixels: for 3075 the frame default times zoom; 3076, 3077
     * and other ids give the origin.
     */
    public int[] requestDefaultPosition() {
        final int[] position = new int[2];
        switch (this.mFilterInfo.mFid) {
            case 3075: {
                position[0] = (int)(this.mSizeT1FrameDefaultPosX * this.mListener.requestZoomRatio());
                position[1] = (int)(this.mSizeT1FrameDefaultPosY * this.mListener.requestZoomRatio());
                break;
            }
            case 3076: {
                position[0] = 0;
                position[1] = 0;
                break;
            }
            case 3077: {
                position[0] = 0;
                position[1] = 0;
                break;
            }
        }
        return position;
    }
    
    /**
     * Always index 0, whatever the filter id.
     */
    public void resetPosterColorIndex(final int fid) {
        this.mPosterColorIndex = 0;
    }
    
    /**
     * Sets template default editor positions in layout pixels; an unknown id leaves the position
     * unchanged.
     */
    public void resetPosterPosition(final int fid) {
        switch (fid) {
            case 3075: {
                this.mPosterXPos = this.mSizeT1EditorDefaultPosX;
                this.mPosterYPos = this.mSizeT1EditorDefaultPosY;
                break;
            }
            case 3076: {
                this.mPosterXPos = this.mSizeT2EditorDefaultPosX;
                this.mPosterYPos = this.mSizeT2EditorDefaultPosY;
                break;
            }
            case 3077: {
                this.mPosterXPos = this.mSizeT3EditorDefaultPosX;
                this.mPosterYPos = this.mSizeT3EditorDefaultPosY;
                break;
            }
        }
    }
    
    public void resetPosterText(final int fid) {
        // The listener supplies the template's default text.
        this.mPosterText = this.mListener.requestDefaultPosterText(fid);
    }
    
    public void setListener(final PosterEditorFragment.IPosterEditorFragmentListener listener) {
        // Needed before onCreateView, initWidgetSize and any build, since all of them call the
        // listener.
        this.mListener = listener;
    }
    
    /**
     * EDIT while typing, WAIT_FILTER after a poster is sent, INTENSITY once a filtered result is
     * shown.
     */
    enum UIMode
    {
        EDIT, 
        WAIT_FILTER, 
        INTENSITY
    }
    
    public interface IPosterEditorFragmentListener
    {
        void onBackToQuit();
        
        void onCloseFragment();
        
        /**
         * Position is in image pixels (origin for 3076 and 3077), intensity is the seek value from
         * 0 to 100, and the bitmap is already cropped for 3075.
         */
        void onEditFinish(final int posX, final int posY, final int intensity, final Bitmap posterBitmap);
        
        /**
         * Factor that turns screen-pixel sizes into image pixels; builders and position
         * conversions multiply by it.
         */
        float requestZoomRatio();
        
        String requestDefaultPosterText(final int fid);
        
        void onMenuCrossClick();
        
        void onMenuTickClick();
        
        /**
         * Called on every seek bar change with the new value.
         */
        void onInstensityMove(final int intensity);
        
        int requestDefaultIntensityValue(final FilterInfo filterInfo);
        
        /**
         * Called after each filter task finishes, even when the fragment has been closed.
         */
        void onRefrehMainDisplay(final int fid, final int intensity, final Image image);
    }
}
