/*
 * Shows a bitmap that arrives asynchronously and paints a black rounded-corner mask over it. A
 * producer given getBitmapCallback calls onReady with a key. The result is kept only when that key
 * equals the uuid from setUUID, and a message to mHandler then sets it as the image. The two masks
 * are static and shared by every view: they appear only after initRoundBmp, and after
 * uninitRoundBmp onDraw draws no mask. setRoundType chooses which mask is drawn.
 */
package arcsoft.android.workshopnew.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import arcsoft.android.workshopnew.BitmapCallback;
import arcsoft.android.workshopnew.utils.ScaleUtils;

public class FilterImageView extends ImageView {
    private static final String TAG = "FilterImageView";
    /**
     * 圆角类型1
     */
    public static int ROUND_TYPE_1 = 0x01;
    /**
     * 圆角类型2
     */
    public static int ROUND_TYPE_2 = 0x02;
    /**
     * Latest accepted result; the handler reads it when it sets the image.
     */
    Bitmap mFilterBitmap;
    private static Bitmap sRoundBmpType1;
    private static Bitmap sRoundBmpType2;
    private Paint mPaint;
    /**
     * Key a callback result must equal to be shown; while this is null every result is ignored.
     */
    String uuid = null;
    private int mRoundType = ROUND_TYPE_1;

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs on the Looper of the thread that constructed the view, so onReady may be called
            // from a worker thread.
            if (msg.what == UPDATE_IMAGE) {
                setImageBitmap(mFilterBitmap);
            }
            super.handleMessage(msg);
        }
    };
    private static final int UPDATE_IMAGE = 1;
    public BitmapCallback mBitmapCallback = new BitmapCallback() {
        public void onReady(String key, Bitmap result) {
            // The key check drops late results, e.g. after setUUID("b") a result keyed "a" is
            // discarded.
            if (result != null && key != null && uuid != null && key.equals(uuid)) {
                mFilterBitmap = result;
                Message msg = new Message();
                msg.what = UPDATE_IMAGE;
                mHandler.sendMessage(msg);
            }
        }
    };


    public BitmapCallback getBitmapCallback() {
        return mBitmapCallback;
    }

    public FilterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mPaint = new Paint();
    }

    /**
     * 初始化圆角的bitmap
     */
    public static void initRoundBmp() {
        // Mask 1 is 144x144 with corner radius 8 and mask 2 is 60x60 with radius 4, each passed
        // through ScaleUtils.scale.
        int srcWidth = ScaleUtils.scale(144);
        int srcHeight = ScaleUtils.scale(144);
        int roundPx = ScaleUtils.scale(8);

        sRoundBmpType1 = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sRoundBmpType1);

        int color_bg = Color.argb(255, 0, 0, 0);
        // The bitmap is filled opaque black, then a transparent round rect is drawn over it, so
        // only the four corners stay black to cover the image's corners.
        canvas.drawColor(color_bg);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        // SRC replaces destination pixels; under the default SRC_OVER a transparent color would
        // leave the black unchanged.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(Color.argb(0, 0, 0, 0));

        RectF rect = new RectF(0.0f, 0.0f, srcWidth, srcHeight);
        canvas.drawRoundRect(rect, roundPx, roundPx, paint);

        srcWidth = ScaleUtils.scale(60);
        srcHeight = ScaleUtils.scale(60);
        roundPx = ScaleUtils.scale(4);
        sRoundBmpType2 = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(sRoundBmpType2);
        canvas.drawColor(color_bg);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(Color.argb(0, 0, 0, 0));
        rect = new RectF(0.0f, 0.0f, srcWidth, srcHeight);
        canvas.drawRoundRect(rect, roundPx, roundPx, paint);
    }

    /**
     * 反初始化圆角的bitmap
     */
    public static void uninitRoundBmp() {
        // Setting the fields to null after recycle makes onDraw skip the mask instead of drawing a
        // recycled bitmap, and a second call does nothing.
        if (sRoundBmpType1 != null) {
            sRoundBmpType1.recycle();
            sRoundBmpType1 = null;
        }

        if (sRoundBmpType2 != null) {
            sRoundBmpType2.recycle();
            sRoundBmpType2 = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The mask is drawn at the top-left at its own pixel size, not scaled to the view, so it
        // lines up only with a view of that size; a type other than 1 or 2 draws no mask.
        if (mRoundType == ROUND_TYPE_1 && sRoundBmpType1 != null) {
            canvas.drawBitmap(sRoundBmpType1, 0, 0, mPaint);
        } else if (mRoundType == ROUND_TYPE_2 && sRoundBmpType2 != null) {
            canvas.drawBitmap(sRoundBmpType2, 0, 0, mPaint);
        }
    }

    public String getUUID() {
        return uuid;
    }

    /**
     * 设置圆角类型
     */
    public void setRoundType(int type) {
        mRoundType = type;
    }

    /**
     * Results already queued to the handler before this change are still shown, because only
     * onReady checks the key.
     */
    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

}
