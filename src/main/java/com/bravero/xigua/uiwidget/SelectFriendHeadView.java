/*
 * Lays out recent users as avatar cells, five per row, spacing them evenly across the screen width
 * minus side padding. With more than ten users, a placeholder user is appended to the caller's
 * list and only the first two rows are shown. The last cell of row 1 becomes a "more" tile, and
 * tapping it expands all rows, while a later tap on the toggle collapses them back to two rows.
 * Tapping any other cell flips that user's checked state and notifies the OnItemClickListner. Each
 * setHistoryAtUsers call appends new rows without clearing existing ones.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.ScreenUtils;

import java.util.List;

public class SelectFriendHeadView extends FrameLayout{

    private Context mContext;

    private LinearLayout mLlLaststFriendsTip;
    private LinearLayout mLlLaststFriends;

    private int mScreenWidth;

    /**
     * Horizontal padding of the rows container, given here in dp and converted to px in the
     * constructor.
     */
    private int mLeftMargin = 12;

    private int mRightMargin = 42;

    private int mImageMargin = 0;

    private int mImageWidth = 0;

    /**
     * Screen width minus both side paddings, which five avatars and four gaps must share.
     */
    private int mRemainWidth;

    private int mRowTopMargin = 10;

    private int mTopMargin = 0;

    private int mBottomMargin = 12;

    private List<XGUser> mHistoryAtUsers;

    private static final int COUNT_IN_LINE = 5;

    /**
     * With more than MAX_LINE_SHOW_MORE * COUNT_IN_LINE users (over 10), the grid is folded to two
     * rows.
     */
    private static final int MAX_LINE_SHOW_MORE = 2;

    /**
     * True while the extra rows are collapsed, meaning the next tap on the toggle tile expands
     * them.
     */
    private boolean isLoadMore = true;

    private OnItemClickListner mOnItemClickListner;

    public SelectFriendHeadView(Context context) {
        this(context, null);
    }

    public SelectFriendHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectFriendHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Each margin field is overwritten from dp to px in place, so these conversions must run
        // only once per instance.
        mLeftMargin = ScreenUtils.dpToPx(mLeftMargin, mContext);
        mRightMargin = ScreenUtils.dpToPx(mRightMargin, mContext);
        // The available row width comes from the screen width, not from this view's measured size.
        mScreenWidth = ScreenUtils.getScreenWidth(XGApplication.getInstance());
        mRemainWidth = mScreenWidth - mLeftMargin - mRightMargin;
        mTopMargin = ScreenUtils.dpToPx(mTopMargin, mContext);
        mBottomMargin = ScreenUtils.dpToPx(mBottomMargin, mContext);
        mRowTopMargin = ScreenUtils.dpToPx(mRowTopMargin, mContext);
        LayoutInflater.from(context).inflate(R.layout.select_friends_head_view, this, true);
        initView();
    }

    private void initView() {
        mLlLaststFriendsTip = (LinearLayout)findViewById(R.id.ll_friends_tip);
        mLlLaststFriends = (LinearLayout)findViewById(R.id.ll_last_friends);
        mLlLaststFriends.setPadding(mLeftMargin, mTopMargin, mRightMargin, mBottomMargin);
    }

    public void setHistoryAtUsers(List<XGUser> historyAtUsers) {
        // A null or empty list hides the tip container and leaves mHistoryAtUsers as it was.
        if (historyAtUsers == null || historyAtUsers.size() == 0) {
            mLlLaststFriendsTip.setVisibility(GONE);
            return;
        }
        mHistoryAtUsers = historyAtUsers;

        // isMoreLines is checked before the append, so with 11 users the list grows to 12 entries.
        if (isMoreLines()) {
            mHistoryAtUsers.add(new XGUser("收起"));
            addAllUsers(mLlLaststFriends, mHistoryAtUsers);
        } else {
            addAllUsers(mLlLaststFriends, mHistoryAtUsers);
        }
    }

    private void addAllUsers(LinearLayout ll_root, List<XGUser> list_users) {
        int size = list_users.size();
        // Rows = size / 5 + 1, so 12 entries give 3 rows holding indices 0-4, 5-9 and 10-11.
        int line = size / COUNT_IN_LINE;
        line++;
        int pos = 0;
        for (int i = 0; i < line; i++) {
            LinearLayout child = new LinearLayout(mContext);
            child.setOrientation(LinearLayout.HORIZONTAL);
            ll_root.addView(child);
            child.setPadding(0, mRowTopMargin, 0, 0);

            // In folded mode, only rows 0 and 1 start out visible.
            if (isMoreLines() && i > MAX_LINE_SHOW_MORE - 1) {
                child.setVisibility(GONE);
            }

            int end;
            if (pos + COUNT_IN_LINE >= size) {
                end = size;
            } else {
                end = pos + COUNT_IN_LINE;
            }
            boolean isLast = false;
            for (int k = pos; k < end; k++) {
                if (k == (end - 1)) {
                    isLast = true;
                }

                boolean isMoreView = false;
                // In folded mode, the last slot of row 1 (index 9) shows the more tile instead of
                // its user.
                if (isMoreLines() && i == 1 && isLast) {
                    isMoreView = true;
                }
                addUserItem(list_users.get(k), child, isLast, isMoreView);
            }

            pos += COUNT_IN_LINE;
        }
    }

    private void addUserItem(final XGUser user, LinearLayout root, boolean isLast, boolean isMoreView) {
        View userItem = LayoutInflater.from(mContext).inflate(R.layout.select_member_listview_item, null);
        // The item is added before its layout params are read. A view inflated with a null parent
        // has none until addView supplies LinearLayout params, which the cast below needs.
        root.addView(userItem);

        View item = userItem.findViewById(R.id.fl_item);

        // Only the first inflated item is measured, and its width is reused for every later cell.
        if (mImageWidth == 0) {
            mImageWidth = getImageWidth(userItem);
        }

        if (mImageMargin == 0) {
            // Gap = (remaining width - 5 * avatar width) / 4; for example, 300 px with 48 px
            // avatars gives (300 - 240) / 4 = 15 px.
            mImageMargin = (mRemainWidth - mImageWidth * COUNT_IN_LINE) / (COUNT_IN_LINE - 1);
        }
        // Zeroing the margin for a row's last item removes its right gap and also makes the next
        // item recompute the gap.
        if (isLast) {
            mImageMargin = 0;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) userItem.getLayoutParams();
        params.setMargins(0, 0, mImageMargin, 0);

        final ViewHolder holder = initViewHolder(userItem);
        // Both the item frame and the nickname route taps to processChecked, and the avatar is
        // made non-clickable so its taps reach the frame.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                processChecked(user, holder);
            }
        });

        if (!isMoreView) {
            fillViewHolderData(holder, user);
        } else {
            fillViewHolderData(holder, null, true);
            // Marks the user so that a tap on this tile expands the rows instead of toggling
            // selection.
            user.isLoadMore = true;
        }

        holder.tvNickname.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                processChecked(user, holder);
            }
        });
    }

    private void fillViewHolderData(ViewHolder viewHolder, XGUser user) {
        fillViewHolderData(viewHolder, user, false);
    }

    private void fillViewHolderData(ViewHolder viewHolder, XGUser user, boolean isMore) {
        // A null user, or one without an avatar, gets a square placeholder. It shows the more icon
        // and label when isMore, otherwise the no-avatar icon and default nickname, and is never
        // checked.
        if (user == null || user.avatarImage == null) {
            viewHolder.ivAvator.eablePressedEffect(true);
            viewHolder.ivAvator.setCornerRadius(0);
            viewHolder.ivAvator.setImageResource(isMore ? R.drawable.ic_select_more : R.drawable.ic_select_none);
            viewHolder.tvNickname.setText(isMore ? mContext.getResources().getText(R.string.more) : mContext.getResources().getText(R.string.noNickname));
            viewHolder.ivChecked.setSelected(false);
        } else {
            ImageLoaderHelper.displayImage(user.avatarImage, viewHolder.ivAvator, ImageLoaderHelper.rgbSampleOptions);
            viewHolder.tvNickname.setText(user.nickname);
            viewHolder.ivChecked.setSelected(user.isChecked);
            viewHolder.ivAvator.eablePressedEffect(false);
            viewHolder.ivAvator.setCornerRadius(mContext.getResources().getDimensionPixelSize(R.dimen.image_caydon_normal));
        }
    }

    private ViewHolder initViewHolder(View item) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvNickname = (TextView) item.findViewById(R.id.tv_nickname);
        viewHolder.ivAvator = (RoundedImageView) item.findViewById(R.id.iv_avator);
        viewHolder.ivAvator.setClickable(false);
        viewHolder.ivChecked = (ImageView) item.findViewById(R.id.iv_selected);
        return viewHolder;
    }

    /**
     * 切换用户的选中状态；点击“更多/收起”项时展开或收起多余的行
     */
    final void processChecked(XGUser user, ViewHolder holder) {
        // The toggle branch is taken by the tile's user (isLoadMore) and by any user whose id is
        // empty.
        if (user.isLoadMore || TextUtils.isEmpty(user.id)) {
            if (isLoadMore) {
                LinearLayout rowView;
                for (int i = 0; i < mLlLaststFriends.getChildCount(); i++) {
                    rowView = (LinearLayout)mLlLaststFriends.getChildAt(i);
                    rowView.setVisibility(VISIBLE);
                    // Expanding puts row 1's real user back in its last slot, then clears
                    // isLoadMore so later taps on it toggle selection.
                    if (i == 1) {
                        fillViewHolderData(initViewHolder(rowView.getChildAt(COUNT_IN_LINE - 1)), user);
                        user.isLoadMore = false;
                    }
                }
            } else {
                for (int i = 0; i < mLlLaststFriends.getChildCount(); i++) {
                    LinearLayout child = (LinearLayout)mLlLaststFriends.getChildAt(i);
                    if (i <= 1) {
                        child.setVisibility(VISIBLE);
                        if (i == 1) {
                            // Collapsing puts the more tile back in that slot and re-marks the
                            // user at index 9 so its next tap expands again; close() fires after
                            // the extra rows are hidden.
                            fillViewHolderData(initViewHolder(child.getChildAt(COUNT_IN_LINE - 1)), null, true);
                            if (mHistoryAtUsers.size() > 9) {
                                mHistoryAtUsers.get(9).isLoadMore = true;
                            }
                        }
                    } else {
                        mLlLaststFriends.getChildAt(i).setVisibility(GONE);
                    }
                }

                if (mOnItemClickListner != null) {
                    mOnItemClickListner.close();
                }
            }
            // Flipped after either action so that the next tap does the opposite.
            isLoadMore = !isLoadMore;
        } else {
            // The model flag is flipped and shown on both the check icon and the nickname, and the
            // listener is notified on checking and unchecking alike.
            user.isChecked = !user.isChecked;
            holder.ivChecked.setSelected(user.isChecked);
            holder.tvNickname.setSelected(user.isChecked);

            if (mOnItemClickListner != null) {
                mOnItemClickListner.onUserSelected(user);
            }
        }
    }

    public int getImageWidth(View root) {
        // UNSPECIFIED in both directions lets the item report its natural width before any layout
        // pass.
        int parentSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int cildSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        root.measure(parentSpec, cildSpec);
        return root.getMeasuredWidth();
    }

    public boolean isMoreLines() {
        return ( mHistoryAtUsers != null && !mHistoryAtUsers.isEmpty() && mHistoryAtUsers.size() > MAX_LINE_SHOW_MORE * COUNT_IN_LINE );
    }

    /**
     * Views of one avatar cell; a fresh holder is built from the cell each time one is needed, so
     * it keeps no state of its own.
     */
    public static class ViewHolder {
        RoundedImageView ivAvator;
        TextView tvNickname;
        ImageView ivChecked;
    }

    /**
     * onUserSelected follows each selection toggle, and close follows a collapse.
     */
    public interface OnItemClickListner {

        public void onUserSelected(XGUser selectUser);

        public void close();

    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.mOnItemClickListner = onItemClickListner;
    }
}
