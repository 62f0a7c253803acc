/*
 * Inflates a recommended-user row that lets the user follow or unfollow the shown user with one
 * tap. The caller sets the user with setUser, then calls showUserInfoItem to fill the avatar,
 * nickname, description and the button's selected state. A tap on the follow button runs
 * doFollowAction, which picks add or remove by comparing the button's tag with the add-follow
 * string and sends the request through UserApis. On success the registered listener is asked to
 * refresh, and on a failed response the server message is shown as a toast.
 */
package com.bravero.xigua.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.models.api.UserApis;
import com.bravero.xigua.uiwidget.RoundedImageView;
import com.bravero.xigua.util.CommonUtils;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.http.dto.BaseDTO;

public class SinaWeiboRecommendViewHolder {

    /**
     * Called after a follow or unfollow request succeeds, so the owner can reload its data.
     */
    public interface SinaWeiboRecommendViewHolderListener {
        void onRefreshView();
    }

    private View mWholeView;
    public RoundedImageView mHeaderImageView;
    public TextView mNameTextView;
    public TextView mDescriptionTextView;
    public ImageView mPropertyImageView;
    public TextView mAddFollowTextView;

    private XGUser mUser;
    private Context mContext;

    SinaWeiboRecommendViewHolderListener mListener;
    /**
     * When false, a tap on a user already followed sends no request.
     */
    private boolean mCancelFollow = true;

    public SinaWeiboRecommendViewHolder(Context context) {
        mContext = context;

        // Inflated with no parent; the caller attaches the returned view.
        mWholeView = LayoutInflater.from(mContext).inflate(R.layout.friend_sina_see_all_user_item_view, null);

        mHeaderImageView = (RoundedImageView) mWholeView.findViewById(R.id.friend_header_imageview);
        mNameTextView = (TextView) mWholeView.findViewById(R.id.friend_name_textview);
        mDescriptionTextView = (TextView) mWholeView.findViewById(R.id.friend_description_textview);

        mPropertyImageView = (ImageView) mWholeView.findViewById(R.id.friend_talent_property_image);
        // Hidden here and its image cleared in showUserInfoItem.
        mPropertyImageView.setVisibility(View.GONE);

        mAddFollowTextView = (TextView) mWholeView.findViewById(R.id.friend_add_follow_textview);;

        mAddFollowTextView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                doFollowAction();
            }
        });
        
    }

    public void setViewHolderListener(SinaWeiboRecommendViewHolderListener mListener) {
        this.mListener = mListener;
    }

    public View getWholeView() {
        return mWholeView;
    }

    public void setCancelFollow(boolean cancelFollow) {
        this.mCancelFollow = cancelFollow;
    }

    public void setUser(XGUser user) {
        this.mUser = user;
    }
   
    /**
     * Requires setUser with a user first, and the button's tag must hold a string set by the
     * caller, since the tag picks the action. An empty id returns before any request.
     */
    final void doFollowAction() {
        if (TextUtils.isEmpty(mUser.id)) {
            return;
        }
        // Any tag other than the add-follow text is treated as already following. That path
        // removes the follow only while mCancelFollow is true.
        if (mAddFollowTextView.getTag().equals(mContext.getString(R.string.account_my_home_add_follow_text))) {
            // 添加关注
            UserApis.addFollowing(mUser.id, new HttpApiBase.ApiBaseDelegate() {
                @Override
                public void onRequestComplete(BaseDTO dataResponse) {
                    super.onRequestComplete(dataResponse);

                    // A null response neither refreshes nor shows a toast; a failed response with
                    // a body shows its msg.
                    if (dataResponse != null && dataResponse.isSucceeded()) {
                        if (mListener != null) {
                            mListener.onRefreshView();
                        }
                    } else {
                        if (dataResponse != null) {
                            CommonUtils.showToast(dataResponse.msg);
                        }
                    }

                }
            });
        }else if (mCancelFollow) {
            // 取消关注
        	UserApis.removeFollowing(mUser.id, new HttpApiBase.ApiBaseDelegate() {
              @Override
              public void onRequestComplete(BaseDTO dataResponse) {
                  super.onRequestComplete(dataResponse);

                  if (dataResponse != null && dataResponse.isSucceeded()) {
                      if (mListener != null) {
                          mListener.onRefreshView();
                      }
                  } else {
                      if (dataResponse != null) {
                          CommonUtils.showToast(dataResponse.msg);
                      }
                  }
              }
          });
        }
    }

    
    public void showUserInfoItem() {
        // A missing user or id leaves the views unchanged.
        if (mUser == null || mUser.id == null) {
            return;
        }
        
        // An empty avatar URL or nickname skips that update, so the view keeps what it last
        // showed.
        if (mUser.avatarImage != null && !TextUtils.isEmpty(mUser.avatarImage.url)) {
            ImageLoaderHelper.displayImage(mUser.avatarImage, mHeaderImageView,ImageLoaderHelper.rgbSampleOptions);
        }
        if (!TextUtils.isEmpty(mUser.nickname)) {
            mNameTextView.setText(mUser.nickname);
        }
        
        // The description uses the name and falls back to talentTag.
        if (!TextUtils.isEmpty(mUser.name)) {
            mDescriptionTextView.setText(mUser.name);
        }
        else {
            mDescriptionTextView.setText(mUser.talentTag);
        }
        mPropertyImageView.setImageResource(0);
        mAddFollowTextView.setBackgroundResource(R.drawable.shape_account_card_add_follow_bg);
        
        // The selected state marks an existing follow, whether mutual or one-way.
        mAddFollowTextView.setSelected(mUser.isFollowedEachOther() || mUser.isFollowedByMe());
    }
}
