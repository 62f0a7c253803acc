/*
 * Shows a closable feed event banner whose image is scaled to the screen width and whose tap opens
 * a target in the app. setXiguaEvent stores the event and the hosting fragment, sizes the image
 * and starts loading it. Taps on the close view go to the listener from setCloseListener. Taps on
 * the image are routed by the event URL through IntentRouter.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.dto.XiguaEvent;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;

public class FeedEventView extends RelativeLayout implements View.OnClickListener{
    
    private View mClose;
    private ImageView mImage;
    private XiguaEvent mEvent;
    private OnClickListener mCloseListener;
    private FragmentBase mFragment;

    public FeedEventView(Context context) {
        this(context, null);
    }

    public FeedEventView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_feed_event, this, true);
        mClose = findViewById(R.id.close);
        mImage = (ImageView)findViewById(R.id.image);
        mClose.setOnClickListener(this);
        mImage.setOnClickListener(this);
    }
    
    /**
     * Keeps the image's aspect ratio at full device width as deviceWidth / width * height. With a
     * 1080-pixel screen and the 680x304 fallback, that gives 1080 / 680 * 304 = 482 after
     * truncation. A width or height below 1 is overwritten with the fallback on the event's own
     * image object before dividing.
     */
    private void adjustImageViewHeight() {
        int deviceWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
        XGImage image = mEvent.event.image;
        if (image.height < 1 || image.width <1) {
        	image.width = 680;
        	image.height = 304;
        }
        double originRatio = image.height;
        int newHeight = (int) (1.0 * deviceWidth / image.width * originRatio);
        LayoutParams params = (LayoutParams) mImage.getLayoutParams();
        params.height = newHeight;
        mImage.requestLayout();
    }
    
    /**
     * Only xigua URLs with host user, detail or tag, and plain http or https URLs, open anything.
     * Other schemes and hosts do nothing. Any exception from parsing or routing is printed and not
     * rethrown.
     */
    private void handleClick() {
		try {
			Uri uri = Uri.parse(mEvent.event.url);
			if ("xigua".equals(uri.getScheme())) {
				String id = uri.getQueryParameter("id");
				if ("user".equals(uri.getHost())) {
					IntentRouter.openUserProfile(mFragment, id);
				} else if ("detail".equals(uri.getHost())) {
					IntentRouter.openCommentListDefault(mFragment, id);
				} else if ("tag".equals(uri.getHost())) {
					String title = uri.getQueryParameter("title");
					IntentRouter.openDiscoverTagOnly(mFragment, title);
				}
			} else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
				IntentRouter.openEvent(mFragment, mEvent.event.url);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.close:
			if (mCloseListener != null) {
				mCloseListener.onClick(v);
			}
			break;
		case R.id.image:
			if (mEvent != null && mEvent.event != null && mFragment != null) {
				handleClick();
			}
			break;
		}
	}
	
	public void setCloseListener(OnClickListener listener) {
		mCloseListener = listener;
	}
	
	/**
	 * The event, its event payload and its image must be non-null, because the height adjustment
	 * and the image load dereference them without checks.
	 */
	public void setXiguaEvent(FragmentBase fragment, XiguaEvent xguaEvent) {
		mEvent = xguaEvent;
		mFragment = fragment;
		adjustImageViewHeight();
		ImageLoaderHelper.displayImage(mEvent.event.image.url, mImage, ImageLoaderHelper.stretchedFillOptions);
	}

}
