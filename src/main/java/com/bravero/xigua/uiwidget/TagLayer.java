/*
 * A RelativeLayout overlay on which the user drops, selects and deletes tag markers. A tap records
 * the raw touch point and opens a search screen; the result, passed into onActivityResult, becomes
 * an XGPoint shown as a TagView at that point. Each shown tag lives in mTagViewCache under a
 * content;type key, and the same key is set as the view's tag so click, move and remove handlers
 * can find its record. getTagPointList copies each view's current position back into its XGPoint,
 * and the listener hears whether any tag remains after each add or remove.
 */
package com.bravero.xigua.uiwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.PublishFragment;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGPoint;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.XGTag.TagType;
import com.bravero.xigua.models.XGUnregisteredFriend;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.IntentRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TagLayer extends RelativeLayout {

    private Context mContext;
    private TagView mLastTagView;
    private TextView mCurrentPersionTagBtn;
    private TextView mCurrentBrandTagBtn;
    /**
     * -1 in both coordinates means no placement is pending; a tap sets them, removePoint resets
     * them, and onActivityResult ignores results while either is -1.
     */
    private float mCurrentX = -1;
    private float mCurrentY = -1;
    private final int PointPeople_RequestCode = 100;
    private final int PointThing_RequestCode = 101;
    private float mStartX;
    private float mStartY;
    /**
     * Keys are content and type joined by a semicolon, plus a number suffix when a repeated brand
     * tag is kept beside an existing one.
     */
    private Map<String, PointViewObject> mTagViewCache = new HashMap<String, PointViewObject>();
    /**
     * Suffix for repeated keys: a first duplicate of "Nike;" becomes "Nike;1" and the next becomes
     * "Nike;2", since both find the unsuffixed "Nike;" entry.
     */
    private int mRemoveRepeatId = 1;

    private TagChangeListener mTagChangeListener;

    private Fragment mFragment;

    public TagLayer(Context context) {
        super(context);
        initView(context);
    }

    public TagLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TagLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * An empty or null type still leaves the trailing semicolon, so "Anna" with null gives
     * "Anna;".
     */
    private String getTagViewKey(String content, String type) {
        String key;
        if (TextUtils.isEmpty(type)) {
            key = content + ";";
        } else {
            key = content + ";" + type;
        }
        return key;
    }

    /**
     * Only brand and Weibo-user types get an XGTag carrying title and id; other types return an
     * XGPoint with no tag set.
     */
    private XGPoint getXgPoint(String title, String type, String weiboUid) {
        XGPoint xgPoint = new XGPoint();
        switch (TagType.fromString(type)) {
            case BRAND_TAG:
            case SINA_WEiBO_USER:
                XGTag xgTag = new XGTag();
                xgTag.title = title;
                xgTag.id = weiboUid;
                xgTag.type = TagType.fromString(type);
                xgPoint.tag = xgTag;
                break;
        }
        return xgPoint;
    }

    private void initView(Context context) {
        this.mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.tag_layer, this);
    }

    @SuppressLint("InflateParams")
    private void showTag(String content, String type, XGPoint xgPoint, boolean isShow, boolean isRemoveRepeat) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        String tagKey = getTagViewKey(content, type);

        final TagView view = (TagView) inflater.inflate(R.layout.item_tag, null);

        View oldTagView = checkTagViewFromCache(tagKey, view, xgPoint, isShow, isRemoveRepeat);

        if (oldTagView != null) {
            removeView(oldTagView);
        }

        view.setContent(content);

        view.show(mCurrentX, mCurrentY, TagView.TAG_VIEW_MODE.PUBLISH, this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processClick(view);
            }
        });

        view.setOnMoveListener(new TagView.OnMoveListener() {
            @Override
            public void onMove() {
                processMove(view);
            }
        });
    }

    /**
     * On a key clash, without isRemoveRepeat the new view replaces the old entry and the old view
     * is returned for removal; with it, both are kept under distinct numbered keys. Returns null
     * when nothing is replaced.
     */
    protected View checkTagViewFromCache(String tagKey, View tagView, XGPoint xgPoint, boolean isShow, boolean isRemoveRepeat) {
        PointViewObject viewObject = mTagViewCache.get(tagKey);
        View oldTagView = null;
        if (viewObject != null) {
            if (!isRemoveRepeat) {
                oldTagView = viewObject.tagView;
                mTagViewCache.remove(tagKey);
            } else {
                tagKey += mRemoveRepeatId;
                mRemoveRepeatId++;
            }
        }
        viewObject = new PointViewObject();
        // The view's tag is set only after any suffixing, so later lookups use the same key the
        // cache holds.
        tagView.setTag(tagKey);
        viewObject.tagView = tagView;
        viewObject.xgPoint = xgPoint;
        viewObject.isShowDelImage = isShow;
        mTagViewCache.put(tagKey, viewObject);
        if (null != mTagChangeListener) {
            // An entry was just put, so this call always reports that a tag exists.
            mTagChangeListener.onTagChange(!mTagViewCache.isEmpty());
        }
        return oldTagView;
    }

    /**
     * Returns null, not an empty list, when no tags exist. Each position string is "x;y", so
     * "120.5;300.0" gives x_axis 120.5 and y_axis 300.0. The cached XGPoint objects themselves are
     * updated and returned, in HashMap order rather than the order they were added.
     */
    public ArrayList<XGPoint> getTagPointList() {
        ArrayList<XGPoint> pointList = null;
        if (null != mTagViewCache && !mTagViewCache.isEmpty()) {
            pointList = new ArrayList<XGPoint>();
            for (PointViewObject viewObject : mTagViewCache.values()) {
                String[] position = ((TagView) viewObject.tagView).getPosition().split(";");
                viewObject.xgPoint.x_axis = Float.valueOf(position[0]);
                viewObject.xgPoint.y_axis = Float.valueOf(position[1]);
                pointList.add(viewObject.xgPoint);
            }
        }
        return pointList;
    }

    /**
     * The view's tag must be a key present in the cache; the stored flag is flipped and the delete
     * mark shown or hidden to match.
     */
    protected void handleTagViewClickEvent(TagView tagView, boolean needAnim) {
        String tagKey = (String) tagView.getTag();
        PointViewObject viewObject = mTagViewCache.get(tagKey);
        viewObject.isShowDelImage = !viewObject.isShowDelImage;

        tagView.showOrHiddenDelTag(viewObject.isShowDelImage ? true : false);
    }

    public void hiddenDelTag(TagView tagView) {
        String tagKey = (String) tagView.getTag();
        PointViewObject viewObject = mTagViewCache.get(tagKey);
        // Acts only when the mark is showing, so calling it on an already hidden tag does nothing.
        if (viewObject.isShowDelImage) {
            viewObject.isShowDelImage = false;
            tagView.showOrHiddenDelTag(viewObject.isShowDelImage);
        }
    }

    public void hiddenLastDelTagView() {
        if (mLastTagView != null) {
            hiddenDelTag(mLastTagView);
            mLastTagView = null;
        }
    }

    /**
     * Both request codes are handled the same way. A "people" extra wins over a "Brand" extra:
     * people tags replace a tag with the same key and return before removePoint, while brand tags
     * may repeat under numbered keys and then reach removePoint, which clears the pending point.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PointPeople_RequestCode || requestCode == PointThing_RequestCode) {
            if (data != null && mCurrentX != -1 && mCurrentY != -1) {
                String type = null;
                String name = null;
                XGPoint xgPoint = null;
                XGData xgData = (XGData) data.getSerializableExtra("people");
                if (xgData != null) {
                    if (xgData instanceof XGUser) {
                        //标记人
                        xgPoint = new XGPoint();
                        xgPoint.user = (XGUser) xgData;
                        // A registered user is stored as user data under the common type, named by
                        // nickname.
                        type = TagType.COMMON_TAG.toString();
                        name = xgPoint.user.nickname;
                    } else if (xgData instanceof XGUnregisteredFriend) {
                        //标记第三方邀请的朋友
                        type = TagType.SINA_WEiBO_USER.toString();
                        XGUnregisteredFriend unregisteredFriend = (XGUnregisteredFriend) xgData;
                        name = unregisteredFriend.alias;
                        // A friend invited elsewhere becomes a Weibo-user tag whose id is the
                        // invite id.
                        xgPoint = getXgPoint(name, type, unregisteredFriend.inviteId);
                    } else {
                        xgPoint = null;
                        type = null;
                        name = null;
                    }
                    showTag(name, type, xgPoint, false, false);
                    return;
                } else {
                    XGTag xgTag = (XGTag) data.getSerializableExtra("Brand");
                    if (xgTag != null) {
                        xgPoint = new XGPoint();
                        type = xgTag.type != null ? xgTag.type.toString() : null;
                        xgPoint.tag = xgTag;
                        showTag(xgTag.title, type, xgPoint, false, true);
                    }
                }
            }
            removePoint();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits so multi-touch actions still match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap (barely moved) opens the search to place a new tag at the touch point
                if (Math.abs(event.getRawX() - mStartX) < 8 && Math.abs(event.getRawY() - mStartY) < 8) {
                    if (mCurrentPersionTagBtn == null && mCurrentBrandTagBtn == null) {
                        // The stored values are raw screen coordinates, the same ones used for the
                        // tap test.
                        IntentRouter.openLabelAndUserSearch((Activity) mContext, PointPeople_RequestCode);
                        mCurrentX = event.getRawX();
                        mCurrentY = event.getRawY();
                    } else {
                        boolean isRemove = mCurrentPersionTagBtn.getAnimation() != null || mCurrentBrandTagBtn.getAnimation() != null ? false : true;
                        if (isRemove) {
                            removePoint();
                        }
                    }
                }
                // The preview callback runs on every ACTION_UP, tap or drag, and casts, so any
                // fragment set here must be a PublishFragment.
                if (mFragment != null) {
                    ((PublishFragment)mFragment).onPublishPreview();
                }
                break;
            default:
                break;
        }

        // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
        return true;
    }

    /**
     * A click on a different tag first toggles the previously selected one, then toggles and
     * remembers the new one.
     */
    protected void processClick(TagView tagView) {
        if (mLastTagView != null && mLastTagView == tagView) {
            // 第一次点击的为删除标签, 第二次点击则为移除标签操作
            removeTag(mLastTagView);
            mLastTagView = null;
        } else {
            if (mLastTagView != null) {
                handleTagViewClickEvent(mLastTagView, true);
            }
            handleTagViewClickEvent(tagView, true);
            mLastTagView = tagView;
        }
    }

    /**
     * Whichever tag is selected, or else the moved tag, loses its delete mark, and the selection
     * is cleared.
     */
    protected void processMove(TagView tagView) {
        if (mLastTagView != null) {
            hiddenDelTag(mLastTagView);
            mLastTagView = null;
        } else {
            hiddenDelTag(tagView);
            mLastTagView = null;
        }
    }

    /**
     * With both coordinates back at -1, a search result arriving later adds no tag.
     */
    public void removePoint() {
        mCurrentX = -1;
        mCurrentY = -1;
        if (mCurrentBrandTagBtn != null) {
            removeView(mCurrentBrandTagBtn);
            mCurrentBrandTagBtn = null;
        }
        if (mCurrentPersionTagBtn != null) {
            removeView(mCurrentPersionTagBtn);
            mCurrentPersionTagBtn = null;
        }
    }

    /**
     * The cache entry is found through the view's tag, so this must run before anything clears
     * that tag; the listener is told false once the last tag is gone.
     */
    protected void removeTag(TagView tagView) {
        String key = (String) tagView.getTag();
        mTagViewCache.remove(key);
        tagView.remove();
        if (null != mTagChangeListener) {
            mTagChangeListener.onTagChange(!mTagViewCache.isEmpty());
        }
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    public void setTagChangeListener(TagChangeListener tagChangeListener) {
        this.mTagChangeListener = tagChangeListener;
    }

    /**
     * Per-tag record: the data point sent on publish, its view, and whether its delete mark is
     * showing.
     */
    class PointViewObject {
        public XGPoint xgPoint;
        public View tagView;
        public boolean isShowDelImage;
    }

    public interface TagChangeListener {

        /**
         * 标签改变
         * @param hasTag 表明当前有无标签
         */
        public void onTagChange(boolean hasTag);
    }
}
