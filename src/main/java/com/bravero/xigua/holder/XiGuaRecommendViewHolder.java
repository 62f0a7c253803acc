/*
 * Builds one recommended-user card by wrapping its user area in a UserInfoItemViewHolder and its
 * photo strip in a FourColumnPhotoItemViewHolder. The card registers itself as the user holder's
 * refresh listener and passes each refresh on to its own listener, so a successful follow or
 * unfollow can make the owner redraw. Callers hand over the data with setData, then call
 * showContent, which draws the user row, restyles the follow toggle, and fills up to four photos
 * and a type label.
 */
package com.bravero.xigua.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUserWithSubjects;

/**
 * 推荐好友列表栏目，头像，四张图片，名字，关注按钮，描述等.
 *
 */
public class XiGuaRecommendViewHolder implements UserInfoItemViewHolder.UserInfoViewHolderListener {

  private Context mContext;
  // 父view实体.
  private View mWholeView;
  // 达人头像名字+添加关注view.
  private RelativeLayout mTalentUserInfoView;
  // 放四张图片view.
  private LinearLayout mTalentPhotoView;
  // 分隔view.
  private View mViewPadding;
  // 达人类型标签.
  private TextView mTalentPeopleTypeTextView;
  // 四栏图片view实例.
  private FourColumnPhotoItemViewHolder mFourColumnPhotoItemViewHolder;
  // 头像+名字+操作view实例.
  private UserInfoItemViewHolder mUserInfoItemViewHolder;
  // 最多显示的图片数量.
  private static final int MAX_COUNT = 4;
  // 所在的fragment.
  private FragmentBase mFragmentBase;
  // listener.
  private XiGuaRecommendViewHolderListener mListener;
  // 推荐我的好友原始数据.
  private XGUserWithSubjects mData;

  public interface XiGuaRecommendViewHolderListener {

    void onRefreshView();
  }

  @SuppressLint("InflateParams")
  public XiGuaRecommendViewHolder(Context context, FragmentBase fragmentBase) {
    mContext = context;
    mFragmentBase = fragmentBase;

    mWholeView = LayoutInflater.from(mContext).inflate(R.layout.item_talent_view_holder, null);
    // 标签view实例.
    mTalentPeopleTypeTextView =
        (TextView) mWholeView.findViewById(R.id.item_talent_view_holder_type);
    // 推荐信息view.
    mTalentUserInfoView =
        (RelativeLayout) mWholeView.findViewById(R.id.item_talent_view_holder_other_info);
    mTalentPhotoView = (LinearLayout) mWholeView.findViewById(R.id.item_talent_view_holder_photo);
    // The inner holder wraps this card's sub-layout directly, so its getWholeView returns that
    // same layout. Cancel-follow is enabled so that followed users can be unfollowed from the
    // card.
    mUserInfoItemViewHolder =
        new UserInfoItemViewHolder(mContext, mFragmentBase, mTalentUserInfoView);
    mUserInfoItemViewHolder.setViewHolderListener(XiGuaRecommendViewHolder.this);
    // 是否取关.
    mUserInfoItemViewHolder.setCancelFollow(true);
    // Photos are shown for preview only; taps on them are turned off.
    mFourColumnPhotoItemViewHolder = new FourColumnPhotoItemViewHolder(mContext, mFragmentBase,
        mTalentPhotoView);
    // 图片不可点击.
    mFourColumnPhotoItemViewHolder.setPhotoClickable(false);
    // 头像+名字+操作.
    mTalentUserInfoView = (RelativeLayout) mUserInfoItemViewHolder.getWholeView();
    // 图片.
    mTalentPhotoView = mFourColumnPhotoItemViewHolder.getItemView();
    // 分隔view.
    mViewPadding = mWholeView.findViewById(R.id.view_padding);
  }

  public View getWholeView() {
    return mWholeView;
  }
  @Override
  public void onRefreshView() {
    // A refresh with no listener set is simply dropped.
    if (mListener != null) {
      mListener.onRefreshView();
    }
  }

  public void setData(XGUserWithSubjects data) {
    this.mData = data;
    // A null user leaves the inner holder bound to whatever user it had before.
    if (this.mData.user != null) {
      mUserInfoItemViewHolder.setUser(this.mData.user);
    }
  }

  public void setXiGuaRecommendViewHolderListener(XiGuaRecommendViewHolderListener listener) {
    this.mListener = listener;
  }

  /**
   * Call after setData(), because this reads mData and the user set there.
   */
  public void showContent() {
    // 头像+名字+操作.
    mUserInfoItemViewHolder.showUserInfoItem();
    //关注状态的显示.
    mUserInfoItemViewHolder.defineFollowImage(0, R.drawable.item_talent_followed,
        R.drawable.item_talent_follow);
    // 如果没有图片则显示空的图片栏.
    if (mData.subjects != null && mData.subjects.size() != 0) {
      // 只显示前四张图.
      XGSubject[] subjects = new XGSubject[MAX_COUNT];
      // The four guarded copies take at most MAX_COUNT entries in order. For example, two subjects
      // give [s0, s1, null, null], and six give the first four.
      int CountNum = mData.subjects.size();
      if (CountNum > 0) {
        subjects[0] = mData.subjects.get(0);
      }
      if (CountNum > 1) {
        subjects[1] = mData.subjects.get(1);
      }
      if (CountNum > 2) {
        subjects[2] = mData.subjects.get(2);
      }
      if (CountNum > 3) {
        subjects[3] = mData.subjects.get(3);
      }
      mFourColumnPhotoItemViewHolder.setXGImageView(subjects);
      // The type label shows the talent type only in this branch. With no subjects or no talent
      // type, it is cleared.
      if (mData.user != null && mData.user.talentType != null) {
        // 设置标签.
        mTalentPeopleTypeTextView.setText(mData.user.talentType.typeName);
      } else {
        mTalentPeopleTypeTextView.setText("");
      }
    } else {
      // A null or empty list passes four null slots to the photo strip.
      XGSubject[] subjects = new XGSubject[MAX_COUNT];
      mFourColumnPhotoItemViewHolder.setXGImageView(subjects);
      mTalentPeopleTypeTextView.setText("");
    }
  }
  /**
   * 显示分隔view.
   * @param visible 是否显示.
   */
  public void showViewPadding(boolean visible) {
    // GONE also removes the space the separator takes, not just its drawing.
    mViewPadding.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
