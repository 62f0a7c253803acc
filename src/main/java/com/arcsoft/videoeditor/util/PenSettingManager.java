/*
 * Keeps the drawing-pen and text-color settings in one shared instance, created on first use, and
 * saves them in the "pen_setting" preferences file. Five pen slots (types 0 to 4) each hold a
 * width, an opacity and a color, and the selected type decides which slot most getters and setters
 * touch. Colors share one index space: 0–20 are the fixed palette built in the constructor, 21–30
 * are customizable pick colors appended when settings load, and 31–40 are custom text colors kept
 * in a separate list at index minus 31. initPenSetting must run before any call that reads a pen
 * slot, because the slots stay null until then, and savePenInfoToLocal writes everything back.
 */
package com.arcsoft.videoeditor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.ArrayList;

public class PenSettingManager {
    public static final String TAG = "PenSettingManager";

    private static PenSettingManager mInstance = null;

    public static final int DEFAULT_PEN_TYPE = 0;

    //view defines
    public static final int DEFAULT_BACKGROUND_COLOR    = Color.rgb(0xE7, 0xE7, 0xE7);
    public static final int DEFAULT_STROKE_WIDTH    = 20;
    public static final int DEFAULT_OPACITY    = 255;

    //pen setting activity defines
    public static final String PEN_SETTING_FILE     = "pen_setting";
    public static final String KEY_SELECT_PEN_TYPE  = "select_pen_type";
    public static final String KEY_PEN_STROKE_WIDTH = "pen_stroke_width";
    public static final String KEY_PEN_PICK_COLOR = "pen_pick_color";
    public static final String KEY_PEN_OPACITY = "pen_opacity";
    public static final String KEY_CUSTOM_PICK_COLOR = "custom_pick_color";
    public static final String KEY_FIRST              = "is_first";
    public static final String KEY_PEN_SELECT_COLOR_INDEX = "pen_select_color_index";
    public static final String KEY_CUSTOM_TEXT_COLOR  = "custom_text_color";
    public static final String KEY_CURRENT_TEXT_COLOR = "current_text_color";
    public static final int DEFAULT_EARSER_COLOR = Color.WHITE;
    public static final int DEFAULT_EARSER_BACKGROUND_COLOR = Color.argb(0x1a, 0xff, 0xff, 0xff);
    /**
     * These are the bounds of the shared color index space: 21 ends the fixed palette, 31 ends the
     * pick colors and 41 ends the text colors, each exclusive. For example, index 25 is a custom
     * pick color and index 33 is text slot 2.
     */
    public static final int MAX_COLOR_INDEX = 31;
    public static final int MAX_DEFAULT_COLOR_INDEX = 21;
    public static final int MAX_TEXT_COLOR_INDEX = 41;

    private int miSelectPenType = DEFAULT_PEN_TYPE;
    /**
     * Holds one PenInfo per pen type 0–4, and each entry stays null until getPenInfoFromLocal
     * fills it.
     */
    private final PenInfo[] mszPenInfo = new PenInfo[5];
    /**
     * Holds 21 fixed colors after construction and 31 once settings load, and only positions 21–30
     * can be overwritten by setCustomPickPointInfo.
     */
    private final ArrayList<Integer> mPickColorList = new ArrayList<Integer>();
    private IPenPropUpdateListener mPenPropUpdateListener = null;
    private int mCurTextColor = 0;
    /**
     * Holds the custom text colors for indexes 31–40, stored at index minus 31, and stays empty
     * until settings load.
     */
    private final ArrayList<Integer> mTextColorList = new ArrayList<Integer>();
    private boolean mIsInit = false;
    private boolean mIsTextState = false;

    /**
     * Creates the shared instance on the first call and returns the same one afterward, but its
     * settings stay unloaded until initPenSetting runs.
     */
    public static PenSettingManager Instance() {
        if (null == mInstance) {
            mInstance = new PenSettingManager();
        }
        return mInstance;
    }

    /**
     * Only the 21 fixed palette colors exist at this point, and the pen slots, custom colors and
     * text colors all come from initPenSetting.
     */
    private PenSettingManager(){
        //default pick color value
        setPickColorList();
    }

    //getter
    public boolean IsInit() {
        return mIsInit;
    };

    public int getCurPentype() {
        return miSelectPenType;
    }

    public int getCurTextColor() {
       return mCurTextColor;
    }

    public boolean getIsTextState() {
       return mIsTextState;
    }

    /**
     * The range check matches the five pen slots, and the slot it reads is still null if settings
     * have not been loaded.
     */
    public int getPenColor() {
        if (miSelectPenType >= 0 &&
            miSelectPenType <= 4) {
            return mszPenInfo[miSelectPenType].color;
        } else {
            return 0;
        }
    }

    /**
     * Reads any slot whatever type is selected, and a type outside 0–4 gives 0.
     */
    public int getPenColorByType(int type) {
        if (type >= 0 &&
            type <= 4) {
            return mszPenInfo[type].color;
        } else {
            return 0;
        }
    }

    /**
     * Every type other than 3 reports DEFAULT_OPACITY (255), even though setPenOpacity can still
     * store a value in that type's slot.
     */
    public int getPenOpacity() {
        int opactiVal = DEFAULT_OPACITY;

        if(3 == miSelectPenType) { //only this pen type keeps its own opacity
            opactiVal = mszPenInfo[miSelectPenType].opacity;
        }

        return opactiVal;
    }

    public int getPenStrokeWidth() {
        if (miSelectPenType >= 0 &&
            miSelectPenType <= 4) {
            return mszPenInfo[miSelectPenType].width;
        } else {
            return 0;
        }
    }

    public int getSelectPenColor() {
        if (miSelectPenType >= 0 &&
            miSelectPenType <= 4) {
            return mszPenInfo[miSelectPenType].color;
        } else {
            return 0;
        }
    }

    /**
     * Covers the palette and pick colors at indexes 0–30, while indexes 31 and up return 0 here
     * and go through getTextColorByIndex. Indexes 21–30 exist only after settings load, because
     * those entries are appended then.
     */
    public int getColorByIndex(int index) {
        if((miSelectPenType < 0)
            || (miSelectPenType > 4)
            || (index < 0)
            || (index >= PenSettingManager.MAX_COLOR_INDEX)) {
            return 0;
        }
        return mPickColorList.get(index);
    }

    /**
     * Maps the shared index onto the text list, so index 35 reads mTextColorList[4], and anything
     * below 31 or at 41 and above returns 0.
     */
    public int getTextColorByIndex(int index) {
        if(index < MAX_COLOR_INDEX || index >= MAX_TEXT_COLOR_INDEX) {
            return 0;
        }
        //DEFAULT_TEXT_COLOR_INDEX = 31
        return mTextColorList.get(index - MAX_COLOR_INDEX);
    }

    //setter
    public void setCurPentype(int type) {
        // Ignores out-of-range types, so the selection always stays a valid index into mszPenInfo.
        if(type >= 0
            && type <= 4) {
            miSelectPenType = type;
        }
    }

    public void setCurTextColor(int color) {
        mCurTextColor = color;
    }

    /**
     * Accepts fixed palette indexes 0–20 and text indexes 31–40, and custom pick indexes 21–30
     * leave the text color unchanged. For example, index 5 takes palette color 5 and index 38
     * takes text slot 7.
     */
    public void setCurTextColorByIndex(int index) {
        if(index >= 0 && index < MAX_DEFAULT_COLOR_INDEX) {
            mCurTextColor = mPickColorList.get(index);
        }

        if(index >= MAX_COLOR_INDEX && index < MAX_TEXT_COLOR_INDEX) {
            mCurTextColor = mTextColorList.get(index - MAX_COLOR_INDEX);
        }
    }

    /**
     * Copies the current pen's color into one of the customizable pick slots 21–30, replacing what
     * was there, and ignores any other index.
     */
    public void setCustomPickPointInfo(int selectIndex) {
        if(miSelectPenType < 0
           || miSelectPenType > 4
           || selectIndex < MAX_DEFAULT_COLOR_INDEX || selectIndex >= MAX_COLOR_INDEX) {
            return;
        }
        mPickColorList.set(selectIndex, mszPenInfo[miSelectPenType].color);
    }

    /**
     * Stores the current text color into text slot index minus 31, so index 31 overwrites the
     * first entry.
     */
    public void setCustomTextColorByIndex(int index) {
        if(index < MAX_COLOR_INDEX || index >= MAX_TEXT_COLOR_INDEX) {
            return;
        }
        //DEFAULT_TEXT_COLOR_INDEX = 31
        mTextColorList.set(index - MAX_COLOR_INDEX, mCurTextColor);
    }

    public void setIsTextState(boolean bool) {
        mIsTextState = bool;
    }

    /**
     * Writes the selected slot whatever its type, but getPenOpacity reads the value back only for
     * type 3.
     */
    public void setPenOpacity(int opacity) {
        if (miSelectPenType >= 0 &&
            miSelectPenType <= 4) {
            mszPenInfo[miSelectPenType].opacity = opacity;
        }
    }

    public void setPenPropUpdateListener(IPenPropUpdateListener listener){
        mPenPropUpdateListener = listener;
    }

    public void setPenStrokeWidth(int width) {
        if (miSelectPenType >= 0 &&
            miSelectPenType <= 4) {
            mszPenInfo[miSelectPenType].width = width;
        }
    }

    public void setSelectPenColor(int color) {
        if (miSelectPenType >= 0 &&
            miSelectPenType <= 4) {
            mszPenInfo[miSelectPenType].color = color;
        }
    }

    /**
     * Copies the palette or pick color at index into the selected pen. The caller must pass an
     * index below the list size (0–30 once settings load), because ArrayList.get throws otherwise.
     */
    public void setColorByIndex(int index) {
        if (miSelectPenType < 0
            || miSelectPenType > 4) {
            return;
        }
        mszPenInfo[miSelectPenType].color = mPickColorList.get(index);
    }

    //utility function
    public void initPenSetting(Context context){
        getPenInfoFromLocal(context);
        mIsInit = true;
    }

    /**
     * Forwards the request to the registered listener, and does nothing when no listener is set.
     */
    public void onClearAll(){
        if (mPenPropUpdateListener != null) {
            mPenPropUpdateListener.OnClearAll();
        }
    }

    /**
     * Resets the selected type to 0 before writing, so the in-memory selection changes too, and
     * the selected type itself is never written. Clearing KEY_FIRST makes the next load read these
     * values instead of the defaults.
     */
    public void savePenInfoToLocal(Context context){
        miSelectPenType = DEFAULT_PEN_TYPE;
        UtilFunc.Log(TAG, "savePenInfoToLocal<------");

        SharedPreferences preferences = context.getSharedPreferences(PEN_SETTING_FILE, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(KEY_FIRST, false).commit();
        UtilFunc.Log(TAG, "savePenInfoToLocal========KEY_FIRST false KEY_PEN_TYPE = " + miSelectPenType);

        // Each key carries the slot number as a suffix, for example pen_stroke_width2 for type 2,
        // which is the same name getPenInfoFromLocal reads. Every put is committed separately.
        for(int i = 0; i < mszPenInfo.length; i++) {
            preferences.edit().putInt(KEY_PEN_STROKE_WIDTH + i,mszPenInfo[i].width).commit();
            preferences.edit().putInt(KEY_PEN_OPACITY+i,mszPenInfo[i].opacity).commit();
            preferences.edit().putInt(KEY_PEN_PICK_COLOR+i,mszPenInfo[i].color).commit();
            UtilFunc.Log(TAG, "savePenInfoToLocal========i "+ i +" KEY_PEN_OPACITY = " + mszPenInfo[i].opacity +" KEY_PEN_STROKE_WIDTH = " + mszPenInfo[i].width + " KEY_PEN_PICK_COLOR = " + mszPenInfo[i].color);
        }

        // Stores only the customizable slots 21–30, under custom_pick_color21 to
        // custom_pick_color30, because the constructor rebuilds the fixed palette.
        for(int i = MAX_DEFAULT_COLOR_INDEX; i < MAX_COLOR_INDEX; i++) {
            preferences.edit().putInt(KEY_CUSTOM_PICK_COLOR+i,mPickColorList.get(i)).commit();
            UtilFunc.Log(TAG, "savePenInfoToLocal========i " + i +" KEY_CUSTOM_PICK_COLOR  = " + mPickColorList.get(i));
        }
        preferences.edit().putInt(KEY_CURRENT_TEXT_COLOR, mCurTextColor).commit();
        UtilFunc.Log(TAG, "savePenInfoToLocal======== KEY_CURRENT_TEXT_COLOR  = " + mCurTextColor);

        // Text keys are numbered 0–9 rather than 31–40, matching the text list's own positions.
        for(int i = 0; i < (MAX_TEXT_COLOR_INDEX - MAX_COLOR_INDEX); i++){
            preferences.edit().putInt(KEY_CUSTOM_TEXT_COLOR+i, mTextColorList.get(i)).commit();
            UtilFunc.Log(TAG, "savePenInfoToLocal========i " + i +" KEY_CUSTOM_TEXT_COLOR  = " + mTextColorList.get(i));
        }
        UtilFunc.Log(TAG, "savePenInfoToLocal------>");
    }

    /**
     * Adds the palette in this order to give indexes 0–20, and the order matters because callers
     * address colors by position.
     */
    private void setPickColorList() {
        mPickColorList.add(Color.argb(0xFF, 0x00, 0x00, 0x00));
        mPickColorList.add(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        mPickColorList.add(Color.argb(0xFF, 0xFF, 0x00, 0x00));
        mPickColorList.add(Color.argb(0xFF, 0xFF, 0xA5, 0x00));
        mPickColorList.add(Color.argb(0xFF, 0xFF, 0xFF, 0x00));
        mPickColorList.add(Color.argb(0xFF, 0x00, 0xFF, 0x00));
        mPickColorList.add(Color.argb(0xFF, 0x00, 0xFF, 0xFF));
        mPickColorList.add(Color.argb(0xFF, 0x00, 0x00, 0xFF));
        mPickColorList.add(Color.argb(0xFF, 0x78, 0x00, 0xFF));
        mPickColorList.add(Color.argb(0xFF, 0xFF, 0x00, 0xFF));
        mPickColorList.add(Color.argb(0xFF, 0x95, 0x95, 0x95));
        mPickColorList.add(Color.argb(0xFF, 0x62, 0x62, 0x62));
        mPickColorList.add(Color.argb(0xFF, 0x31, 0x31, 0x31));
        mPickColorList.add(Color.argb(0xFF, 0x1B, 0x1B, 0x1B));
        mPickColorList.add(Color.argb(0xFF, 0x8B, 0x00, 0x00));
        mPickColorList.add(Color.argb(0xFF, 0x6A, 0x39, 0x06));
        mPickColorList.add(Color.argb(0xFF, 0x00, 0x64, 0x00));
        mPickColorList.add(Color.argb(0xFF, 0x00, 0x8B, 0x8B));
        mPickColorList.add(Color.argb(0xFF, 0x00, 0x00, 0x8B));
        mPickColorList.add(Color.argb(0xFF, 0x8B, 0x00, 0x8B));
        mPickColorList.add(Color.argb(0xFF, 0x59, 0x49, 0x3F));
    }

    /**
     * Both branches append 10 pick colors and 10 text colors to what the constructor built, so
     * running this once gives 31 pick colors and 10 text colors.
     */
    public void getPenInfoFromLocal(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PEN_SETTING_FILE, Context.MODE_PRIVATE);

        // A missing flag means nothing has been saved yet, since only savePenInfoToLocal sets it
        // to false.
        boolean isFirst = preferences.getBoolean(KEY_FIRST, true);
        UtilFunc.Log(TAG, "getPenInfoFromLocal<------isfirst = " + isFirst);

        // On a first run, the current pen type (0 unless changed) is stored under select_pen_type.
        // Every pen slot then starts at width 20, opacity 255 and black, and every custom pick and
        // text slot is black.
        if(isFirst) {
            UtilFunc.Log(TAG, "is first time");
            //set pen default init value
            preferences.edit().putInt(KEY_SELECT_PEN_TYPE, miSelectPenType).commit();
            for(int i = 0; i < mszPenInfo.length; i++) {
                PenInfo defaultPen = new PenInfo(DEFAULT_STROKE_WIDTH
                                                            ,DEFAULT_OPACITY
                                                            ,Color.BLACK);
                mszPenInfo[i] = defaultPen;
            }

            for(int i = MAX_DEFAULT_COLOR_INDEX; i < MAX_COLOR_INDEX; i++) {
                mPickColorList.add(Color.BLACK);
            }
            mCurTextColor = Color.BLACK;
            for(int i = MAX_COLOR_INDEX; i < MAX_TEXT_COLOR_INDEX; i++){
                mTextColorList.add(Color.BLACK);
            }
        } else {
            UtilFunc.Log(TAG, "getPenInfoFromLocal========miSelectPenType " + miSelectPenType);
            // Keys missing from the file read as 0, which gives that slot width 0 and color 0, a
            // fully transparent black.
            for(int i = 0; i < mszPenInfo.length; i++) {
                PenInfo info = new PenInfo();
                info.width = preferences.getInt(KEY_PEN_STROKE_WIDTH+i,0);
                info.opacity = preferences.getInt(KEY_PEN_OPACITY+i,0);
                info.color = preferences.getInt(KEY_PEN_PICK_COLOR+i,0);
                mszPenInfo[i] = info;
                UtilFunc.Log(TAG, "getPenInfoFromLocal========i "+ i +" KEY_PEN_OPACITY = " + mszPenInfo[i].opacity
                        +" KEY_PEN_STROKE_WIDTH = " + mszPenInfo[i].width + " KEY_PEN_PICK_COLOR = " + mszPenInfo[i].color);
            }
            // Appends in key order, so the stored custom_pick_color21 lands at list position 21.
            for(int i = MAX_DEFAULT_COLOR_INDEX; i < MAX_COLOR_INDEX; i++) {
                int index = preferences.getInt(KEY_CUSTOM_PICK_COLOR+i,0);
                mPickColorList.add(index);
                UtilFunc.Log(TAG, "getPenInfoFromLocal========i " + i +" KEY_CUSTOM_PICK_COLOR = " + index);
            }
            mCurTextColor = preferences.getInt(KEY_CURRENT_TEXT_COLOR, 0);
            for(int i = 0; i < (MAX_TEXT_COLOR_INDEX - MAX_COLOR_INDEX); i++){
                int index = preferences.getInt(KEY_CUSTOM_TEXT_COLOR+i,0);
                mTextColorList.add(index);
                UtilFunc.Log(TAG, "getPenInfoFromLocal========i " + i +" KEY_CUSTOM_TEXT_COLOR = " + index);
            }
        }

        UtilFunc.Log(TAG, "getPenInfoFromLocal------>");
    }
}
