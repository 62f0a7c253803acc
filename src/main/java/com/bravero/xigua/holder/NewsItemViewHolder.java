/*
 * Inflates one friend-news row and binds an XGFriendNews item into it. The constructor looks up
 * the child views once and collects eight small grid image views, four per grid row, into mImages.
 * Callers call setData and then layout, which fills the avatar, time, spanned text and images from
 * mData. Image layout chooses between one image on the first line and a two-row grid based on the
 * news's image count. Image clicks open the comment list for the matching subject through the
 * fragment held in mFragment.
 */
package com.bravero.xigua.holder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGFriendNews;
import com.bravero.xigua.models.XGImage;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.XGImageView;
import com.bravero.xigua.uiwidget.social.SocialView;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.OneClickListener;
import com.bravero.xigua.util.TimeFormatter;

import java.util.ArrayList;

public class NewsItemViewHolder {

    private View mView;

    private ImageView mAvatar;
    private SocialView mContent;
    private TextView mTime;
    private SocialView mComment;
    private XGImageView mFirstLineImage;
    private View mImageContainer;

    /**
     * Holds the grid image views in order: indices 0 to 3 come from the first line and 4 to 7 from
     * the second, so slot i shows the news image and subject at index i.
     */
    private ArrayList<View> mImages = new ArrayList<View>(8);

    FragmentBase mFragment;
    XGFriendNews mData;

    @SuppressLint("InflateParams")
	public NewsItemViewHolder(FragmentBase fragment) {
        // Inflated with no parent, so the caller attaches mView itself; the lint warning for that
        // is suppressed above.
        mView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.news_item, null);
        View view = mView;
        mFragment = fragment;

        mAvatar = (ImageView)view.findViewById(R.id.news_avatar);
        mContent = (SocialView)view.findViewById(R.id.content);
        mTime = (TextView)view.findViewById(R.id.time);
        mComment = (SocialView)view.findViewById(R.id.comment);
        mComment.setFragment(mFragment);
        mFirstLineImage = (XGImageView)view.findViewById(R.id.first_line_image);
        mFirstLineImage.setDisplayMode(XGImageView.Mode.SMALL);
        mImageContainer = view.findViewById(R.id.image_container);

        LinearLayout firstLine = (LinearLayout)mImageContainer.findViewById(R.id.image_first_line);
        LinearLayout secondLine = (LinearLayout)mImageContainer.findViewById(R.id.image_second_line);

        // Each child of a line layout is a wrapper group whose first child is the XGImageView, so
        // the layout is expected to give each line at least four such wrappers.
        for (int i = 0; i < 4; i++) {
            ViewGroup group = (ViewGroup)firstLine.getChildAt(i);
            XGImageView imageView = (XGImageView)group.getChildAt(0);
            mImages.add(imageView);
            imageView.setDisplayMode(XGImageView.Mode.SMALL);

        }
        for (int i = 0; i < 4; i++) {
            ViewGroup group = (ViewGroup)secondLine.getChildAt(i);
            XGImageView imageView = (XGImageView)group.getChildAt(0);
            mImages.add(imageView);
            imageView.setDisplayMode(XGImageView.Mode.SMALL);
        }
    }

    public View getView() {
        return mView;
    }

    /**
     * Shows the news image at index when one exists and hides the view otherwise; with a count of
     * 6, slots 6 and 7 are hidden.
     */
    private void configImageView(XGImageView imageView, final int index) {

        // The subject lookup is wrapped so an index past the subject list is ignored, and
        // setSubject is then not called for this view.
        try {
			imageView.setSubject(mData.getNews().getSubjectByIndex(index));
		} catch (Exception e) {
		}

        final XGImage image;
        // Checking against getImageCount keeps getImageByIndex from being asked for an index past
        // the last image.
        if (index < getImageCount()) {
        	image = mData.getNews().getImageByIndex(index);
		}else {
			image = null;
		}
        
        if (image != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage(image, imageView, ImageLoaderHelper.inSampleOptions);
            // The listener captures index and reads mData only when clicked, so it uses whichever
            // item is bound at that moment.
            imageView.setOnClickListener(new OneClickListener() {
                @Override
                public void onOneClick(View view) {
                    try {
						IntentRouter.openCommentListDefault(mFragment, mData.getNews().getSubjectByIndex(index).id);
					} catch (Exception e) {
						e.printStackTrace();
					}
                }

            });
        }else{
            imageView.setVisibility(View.GONE);
        }
    }


    /**
     * The comment view is hidden whatever the data holds.
     */
    private void layoutComment() {
        mComment.setVisibility(View.GONE);
    }

    private int getImageCount() {
        return mData.getNews().getImageCount();
    }

    /**
     * Zero images hides every image view, one image uses mFirstLineImage, and two or more use the
     * grid. For example, a count of 3 shows the first line with slots 0 to 2, hides slot 3 and the
     * second line; a count of 6 shows both lines with slots 0 to 5.
     */
    private void layoutImages() {
        int count = getImageCount();
        if (count < 2) {
            mFirstLineImage.setVisibility(count == 1 ? View.VISIBLE : View.GONE);
            mImageContainer.setVisibility(View.GONE);

            if (count == 1) {
                mFirstLineImage.setSubject(mData.getNews().getSubjectByIndex(0));
                ImageLoaderHelper.displayImage(mData.getNews().getImageByIndex(0), mFirstLineImage, ImageLoaderHelper.inSampleOptions);
                mFirstLineImage.setOnClickListener(new OneClickListener() {
                    @Override
                    public void onOneClick(View view) {
                        try {
							IntentRouter.openCommentListDefault(mFragment, mData.getNews().getSubjectIdByIndex(0));
						} catch (Exception e) {
							e.printStackTrace();
						}
                    }
                });
            }

            // The grid slots are hidden along with their container.
            for (int i = 0; i < 8; i++) {
                mImages.get(i).setVisibility(View.GONE);
            }
        }
        else {
            mImageContainer.setVisibility(View.VISIBLE);
            mFirstLineImage.setVisibility(View.GONE);

            for (int i = 0; i < 8; i++) {
                XGImageView iv = (XGImageView)mImages.get(i);
                configImageView(iv, i);
            }

            // Four or fewer images fit on the first line, so the second line is hidden.
            if (count <= 4) {
                mImageContainer.findViewById(R.id.image_second_line).setVisibility(View.GONE);
            }
            else {
                mImageContainer.findViewById(R.id.image_second_line).setVisibility(View.VISIBLE);
            }
        }
    }

    private XGUser getAvatarUser() {
        return mData.getNews().getAvatarUser();
    }

    /**
     * Returns null when the news has no avatar user; layout passes that straight to the image
     * loader.
     */
    private XGImage getAvatar() {
        XGUser user = getAvatarUser();
        return user == null ? null : user.avatarImage;
    }
    
    final  String getAvatarId() {
        XGUser user = getAvatarUser();
        return user == null ? null : user.id;
    }

    private void setAvatarClickAction() {
        // With no avatar user, no new listener is attached.
        if (getAvatarUser() == null) {
            return;
        }
        mAvatar.setOnClickListener(new OneClickListener() {
            @Override
            public void onOneClick(View view) {
                IntentRouter.openUserProfile(mFragment, getAvatarId());
            }
        });
    }

    private String getTime() {
        return TimeFormatter.formatTime(mData.createdAt, XGApplication.getInstance());
    }

    /**
     * Casts to XGFriendNews; this must run before layout, since every layout step reads mData.
     */
    public void setData(Object data){
        mData = (XGFriendNews)data;
    }

    public void layout() {
        // Uses the empty-URI options because the avatar can be null when there is no avatar user.
        ImageLoaderHelper.displayImage(getAvatar(), mAvatar, ImageLoaderHelper.emptyUriOptions);
        mTime.setText(getTime());
        setAvatarClickAction();
        mContent.setFragment(mFragment);
        mContent.setText(mData.getNews().getSpannedText(mFragment), TextView.BufferType.SPANNABLE);
        layoutComment();
        layoutImages();
    }
}
