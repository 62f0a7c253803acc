/*
 * Builds a full-width dialog that presents one XGPaster: its intro image, a "#"-prefixed tag
 * title, an available count and the tag description, with a use button and a close button.
 * Touching outside the dialog does not cancel it. The constructor fills the views only when the
 * paster, its tag and its intro image are all non-null; otherwise the layout shows as inflated.
 * Pressing use dismisses the dialog and then hands the paster to the listener from
 * setOnPasterUsedListener, so that listener must be set before the tap.
 */
package com.bravero.xigua.uiwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGPaster;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.ScreenUtils;

public class PasterDialog extends Dialog implements View.OnClickListener {

    private XGPaster mPaster;

    private OnPasterUsedListener mListener;

    public PasterDialog(Context context, XGPaster paster) {
        super(context, R.style.DialogNoTitle);
        this.mPaster = paster;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_paster, null);
        setContentView(view);

        // Editing the attributes object alone does not resize the window; the setAttributes call
        // below applies the full width.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(getWindow().getAttributes());
        this.setCanceledOnTouchOutside(false);

        ImageView imageview = (ImageView) view.findViewById(R.id.paster_info_view);
        TextView titleTextView = (TextView) view.findViewById(R.id.paster_title);
        TextView countView = (TextView) view.findViewById(R.id.paster_info_count);
        TextView subTitleTextView = (TextView) view.findViewById(R.id.paster_subtitle);
        Button useBtn = (Button) view.findViewById(R.id.paster_use_btn);
        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.paster_close_btn);

        useBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        // 数据填充
        if (mPaster != null && mPaster.paster_tag != null && mPaster.introduce_image != null) {
            adjustImageViewHeight(imageview);
            ImageLoaderHelper.displayImage(mPaster.introduce_image, imageview, ImageLoaderHelper.stretchedDrawableOptions);
            titleTextView.setText("#" + mPaster.paster_tag.title);
            countView.setText("" + mPaster.getAvailableCount());
            // The count text is always set from getAvailableCount(), but the view is hidden when
            // the raw available_count field is null.
            countView.setVisibility(mPaster.available_count == null ? View.GONE : View.VISIBLE);
            subTitleTextView.setText(mPaster.paster_tag.tag_desc);
        }
    }

    /**
     * Keeps the image's aspect ratio across the screen width minus 60dp. A zero width or height
     * leaves the layout height untouched and avoids a divide by zero. Example: a 600x300 image on
     * a 1080px screen with 60dp = 180px gives 900 * 300 / 600 = 450px.
     */
    private void adjustImageViewHeight(ImageView imagview) {

        int width = mPaster.introduce_image.width;
        int height = mPaster.introduce_image.height;
        if (width == 0 || height == 0) {
            return;
        }

        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenWidth -= ScreenUtils.dipToPx(60.0F, getContext());

        // Multiplying by 1.0 makes the division floating point, so the ratio is not truncated to 0
        // for images wider than tall.
        int imageViewHeight = (int) (screenWidth * (height * 1.0) / width);
        ViewGroup.LayoutParams imageViewParams = imagview.getLayoutParams();
        imageViewParams.height = imageViewHeight;
        imagview.requestLayout();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.paster_use_btn:
                dismiss();
                if (mListener != null && mPaster != null) {
                    mListener.onPasterUsed(mPaster);
                }
                break;
            case R.id.paster_close_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnPasterUsedListener(OnPasterUsedListener listener) {
        this.mListener = listener;
    }

    public static interface OnPasterUsedListener {
        void onPasterUsed(XGPaster paster);
    }
}
