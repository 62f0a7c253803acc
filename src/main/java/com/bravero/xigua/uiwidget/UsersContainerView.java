/*
 * Builds a horizontal row of recipient tags, one inflated item per XGUser with a nickname,
 * optionally followed by a search entry that fills the leftover screen width and opens user
 * search. setFriends stores the list, calls addFriend to clear and rebuild the tags, then adds the
 * search entry only if it still fits. The static isShowDel flag, shared by every instance, is
 * delete mode: a long press turns it on, and then a tap removes a tag and reports its user. The
 * static availableOn1Line(list) estimates the fit from text width alone, before any view exists.
 */
package com.bravero.xigua.uiwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.ScreenUtils;

import java.util.ArrayList;

public class UsersContainerView {

    LinearLayout mView;
    OnUserItemClickListener mListener;

    private ArrayList<XGUser> mFriends;
    private View mSearchTag;

    Context mContext;

    private static final int IMAGEVIEW_MARGIN = 0;
    private static int mLeftMargin = 14;
    private static int mRightMargin = 24;
    //字号dp
    private static int mTextSize = 15;
    //padding dp
    private static int mTextViewPadding = 8;
    private static int mTextViewPaddingLeft = 16;
    private static int mTextViewIntervalBottom = 4;
    private static int mTextViweInterval = 16;
    private static int mIvDelMargin = IMAGEVIEW_MARGIN;
    /**
     * Converted to pixels in the constructor; a user is still accepted while the remaining width
     * is at least this plus twice mTextViewPaddingLeft, even if its tag is wider.
     */
    private static final int MAX_REMAIN_LENGTH = 71;
    private static int mMaxRemainLength = MAX_REMAIN_LENGTH;

    /**
     * Static, so entering delete mode in one instance affects every instance and every tag built
     * afterwards.
     */
    public static boolean isShowDel = false;
    public UsersContainerView(Context context){
        this.mContext = context;
        mMaxRemainLength = ScreenUtils.dpToPx(MAX_REMAIN_LENGTH, mContext);
        mIvDelMargin = ScreenUtils.dpToPx(IMAGEVIEW_MARGIN, mContext);
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.HORIZONTAL);
    }


    public static void setIsShowDel(boolean isShow){
        isShowDel = isShow;
    }

    /**
     * Estimates a tag's width without inflating it: the trimmed nickname measured at 15sp, plus
     * padding on both sides, mIvDelMargin and the tag spacing; e.g. text 60 px wide with
     * mIvDelMargin 0 gives 60 + 32 + 0 + 16 = 108. Users without a nickname count as 0 because
     * they get no tag.
     */
    private static int getUserTextViewLength(XGUser user){
        if(TextUtils.isEmpty(user.nickname)){
            return 0;//没取到名字，则长度为0
        }

        TextView tv = new TextView(XGApplication.getInstance());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);

        int length = (int)(tv.getPaint().measureText(user.nickname.trim())
                + mTextViewPaddingLeft * 2 + mIvDelMargin + mTextViweInterval);

        return length;
    }

    public boolean availableOn1Line(View view){

        // Measuring mView unconstrained gives the width its current children already take.
        int remain = ScreenUtils.getScreenWidth(XGApplication.getInstance()) - mLeftMargin - mRightMargin - measureViewWidth(mView);

        int viewWidth = measureViewWidth(view);
        if(remain >= 0 && remain >= viewWidth){
            return true;
        }
        return false;
    }


    /**
     * Null, empty and single-user lists return true. Otherwise it walks the users from the screen
     * width minus margins: a user is accepted if the remaining width covers it, or if the
     * remaining width is still at least mMaxRemainLength plus 32, in which case remain can go
     * negative and the next user fails. With remain 1042 and that threshold at 245, widths 500,
     * 500, 100 leave 542 then 42, and the third fails since 42 is below both 100 and 245.
     */
    public static boolean availableOn1Line(ArrayList<XGUser> friends){
        if(friends == null || friends.size() == 0){
            return true;
        }
        if(friends.size() == 1){//收件人一个，搜索的框就想 "收件人:[搜索]"
            return true;
        }

        int remain = ScreenUtils.getScreenWidth(XGApplication.getInstance()) - mLeftMargin - mRightMargin;

        for(XGUser xigUser : friends){
            int userWidth = getUserTextViewLength(xigUser);
            //判断剩余的位置是否超过当前长度
            if ((remain < userWidth && remain >= mMaxRemainLength + mTextViewPaddingLeft*2)||remain >= 0 && remain >= userWidth){
                remain = remain - userWidth;
            }else{
                return false;  // 不能显示搜索
            }
        }
        return true;
    }

    private ColorStateList buildColorState(){
        // The pressed spec comes first because a ColorStateList takes the first spec that matches
        // and the empty spec matches any state; both colors are the same resource, so pressing
        // leaves the text color unchanged.
        int[][] states = new int[][]{
                new int[]{
                        android.R.attr.state_pressed
                },
                new int[]{

                }
        };

        int colors[] = new int[]{
                mContext.getResources().getColor(R.color.common_text_primary_a),
                mContext.getResources().getColor(R.color.common_text_primary_a)
        };

        return new ColorStateList(states, colors);

    }

    /**
     * at的收件人
     */
    @SuppressLint("InflateParams")
    private View createBrandTextview(final XGUser user, boolean isLastItem){
        // No tag for an empty nickname; addFriend skips the null.
        if(TextUtils.isEmpty(user.nickname)){
            return null;
        }

        final View userItemView = LayoutInflater.from(mContext).inflate(R.layout.item_sent_user, null);
        final TextView tv = (TextView) userItemView.findViewById(R.id.tv_user_name);

        final ImageView iv = ((ImageView)userItemView.findViewById(R.id.iv_delflag));

        // Fixed when the tag is built, so turning isShowDel on later shows the icon only on tags
        // rebuilt afterwards.
        if(isShowDel){
            iv.setVisibility(View.VISIBLE);
        }else{
            iv.setVisibility(View.INVISIBLE);
        }


        tv.setText(user.nickname.trim());
        tv.setTextColor(buildColorState());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        tv.setBackgroundResource(R.drawable.border_at);
        tv.setPadding(mTextViewPaddingLeft, mTextViewPadding, mTextViewPaddingLeft, mTextViewPadding);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.layout(0, 0, mTextViweInterval, 0);

        userItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only in delete mode does a tap remove the tag and hand the user to the listener;
                // mFriends itself is not changed here.
                if(isShowDel){
                    mView.removeView(userItemView);
                    if(mListener != null){
                        mListener.onUserItemClicked(user);
                    }
                }
            }
        });

        userItemView.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {
                if(!isShowDel){
                    isShowDel = true;
                    if(mListener != null){
                        mListener.onUserItemLongClicked();
                    }
                }
                return true;
            }

        });

        return userItemView;
    }
    public int measureViewWidth(View view){
        // UNSPECIFIED in both directions yields the natural width and overwrites the view's
        // measured size as a side effect.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }
    private int getRemainWidth(){
        return ScreenUtils.getScreenWidth(XGApplication.getInstance()) - mLeftMargin - mRightMargin - measureViewWidth(mView);
    }

    @SuppressLint("InflateParams")
    public void setFriends(ArrayList<XGUser> user, boolean withoutAdd){
        mFriends = user;
        // addFriend reads isAddSearchView before this call can set it, so its margin choice
        // reflects an earlier call.
        addFriend(withoutAdd);

        if(!withoutAdd){
            mSearchTag = LayoutInflater.from(mContext).inflate(R.layout.item_search_user, null);
            if(availableOn1Line(mSearchTag)){
                // Sized to exactly the width still free after the tags.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getRemainWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                mView.addView(mSearchTag, lp);
                // Only ever set to true, here; removeAllViews in addFriend drops the search entry
                // without clearing it.
                isAddSearchView = true;
                mSearchTag.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The constructor's context must be an Activity for this cast to succeed.
                        IntentRouter.openUserSearch((Activity) mContext);
                    }
                });
            }
        }


    }

    public void addFriend(boolean withoutAdd){
        // Clears every child, including an earlier search entry, so each call rebuilds the row
        // from mFriends.
        mView.removeAllViews();
        if(mFriends == null || mFriends.isEmpty()){
            return;
        }

        boolean singlePerson = (mFriends.size() <= 1);
        int n = mFriends.size();
        for (int i = 0; i < n; i++) {
            XGUser user = mFriends.get(i);

            View brandTv = createBrandTextview(user, singlePerson);
            if (brandTv == null) {
                continue;
            }

            mView.addView(brandTv);
            int marginRight = mTextViweInterval;
            int marginBottom = mTextViewIntervalBottom;
            // Right spacing goes after every tag except the one at the last list position.
            if (i == n-1) {
                marginRight = 0;
            }

            // Once a search entry has ever been added, tags get mTextViewPaddingLeft instead of
            // mTextViewIntervalBottom as bottom margin, unless withoutAdd is set.
            if (!withoutAdd && isAddSearchView) {
                marginBottom = mTextViewPaddingLeft;
            }


            // addView without parameters gives the child LinearLayout.LayoutParams, which makes
            // this cast valid for an item inflated without a parent.
            LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams) brandTv.getLayoutParams();

            lp.setMargins(0, 0, marginRight, marginBottom);
            brandTv.setLayoutParams(lp);

        }
    }

    public interface OnUserItemClickListener{
        public void onUserItemClicked(XGUser delUser);
        /**
         * Called when a long press switches delete mode on from off.
         */
        public void onUserItemLongClicked();
    }

    public void setOnUserItemClickListener(OnUserItemClickListener listener){
        mListener = listener;
    }

    public View getView(){
        return mView;
    }

    private boolean isAddSearchView;

    public boolean isAddSearchView() {
        return isAddSearchView;
    }
}
