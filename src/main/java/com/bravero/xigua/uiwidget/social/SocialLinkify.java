/*
 * Builds styled, clickable text for social content: static helpers wrap a user name, a talent
 * label or a list of typed comment fragments in SpannableStrings that carry one of the nested
 * ClickableSpan types. Each span holds only what its click needs (a fragment plus a user id,
 * @-name, topic name or talent type, or a context and URL) and hands the navigation to
 * IntentRouter. The public pressed flags on the spans are set by the view that tracks the touch,
 * and updateDrawState reads them to pick the normal or pressed colour. Of all the spans, only the
 * web span draws an underline. The three social spans first check a ClickPreventableTextView host,
 * if there is one, before routing.
 */
package com.bravero.xigua.uiwidget.social;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGCommonText;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.util.IntentRouter;

import java.util.ArrayList;

public class SocialLinkify {

    /**
     * Each pressed colour has the same low 24 bits as its normal colour and differs only in the
     * alpha byte, so a pressed span is drawn more transparent.
     */
    private static final int COLOR_AT_NORMAL = 0xFF00C7D8;
    private static final int COLOR_AT_PRESSED = 0x8000C7D8;

    private static final int COLOR_TAG_NORMAL = 0xFF00C7D8;
    private static final int COLOR_TAG_PRESSED = 0x8000C7D8;

    /**
     * Wraps the whole name in an AT span bound to userId, so a tap anywhere on the name opens that
     * user's profile by id rather than by nickname.
     */
    public static SpannableString getNameSpannableString(final FragmentBase fragment, String name, String userId) {
        SpannableString resultStr = new SpannableString(name);
        resultStr.setSpan(new SocialATSpan(fragment, userId), 0, resultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return resultStr;
    }

    public static SpannableString getSpannedNickname(final FragmentBase fragment, XGUser user) {
        SpannableString resultStr;
        // A null user, or an empty id or nickname, gives the plain text "(unknown)" with no span,
        // so nothing in it is clickable.
        if (user == null || TextUtils.isEmpty(user.id)  || TextUtils.isEmpty(user.nickname)) {
            resultStr = new SpannableString("(unknown)");
            assert(false);
        } else {
            resultStr = getNameSpannableString(fragment, user.nickname, user.id);
        }
        return resultStr;
    }

    /**
     * Works like getSpannedNickname but takes the id and nickname separately; the argument order
     * is the reverse of getNameSpannableString, which takes the name first.
     */
    public static SpannableString getSpannedAlias(final FragmentBase fragment, String userId, String nickname) {
        SpannableString resultStr;
        if (TextUtils.isEmpty(userId)  || TextUtils.isEmpty(nickname)) {
            resultStr = new SpannableString("(unknown)");
            assert(false);
        } else {
            resultStr = getNameSpannableString(fragment, nickname, userId);
        }
        return resultStr;
    }

    /**
     * Concatenates the typed fragments in list order. COMMON_TEXT pieces stay plain, TAG_TEXT
     * pieces get a topic span, and AT_TEXT pieces get an AT span with no user id, so a click on
     * them resolves the user by the name from getContent. A null or empty list gives an empty
     * builder.
     */
    public static SpannableStringBuilder getSpannedComment(final FragmentBase fragment, ArrayList<XGCommonText> clickTexts) {
        SpannableStringBuilder resultStr = new SpannableStringBuilder();
        if (clickTexts != null && !clickTexts.isEmpty()) {
            for (XGCommonText text : clickTexts) {
                SpannableString content = new SpannableString(text.content);
                ClickableSpan clickableSpan = null;
                if (XGCommonText.TextType.getType(text.type) != XGCommonText.TextType.COMMON_TEXT) {
                    if (XGCommonText.TextType.getType(text.type) == XGCommonText.TextType.TAG_TEXT) {
                        String topicName = XGCommonText.TextType.TAG_TEXT.getContent(text.content);
                        clickableSpan = new SocialTopicSpan(fragment, topicName);
                    } else if (XGCommonText.TextType.getType(text.type) == XGCommonText.TextType.AT_TEXT) {
                        clickableSpan = new SocialATSpan(fragment);
                        ((SocialATSpan)clickableSpan).setAtName(XGCommonText.TextType.AT_TEXT.getContent(text.content));
                    }
                    // The span always covers the fragment's full original content, while its
                    // target comes from getContent, so the displayed text is never altered.
                    content.setSpan(clickableSpan, 0, text.content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                resultStr.append(content);
            }
        }
        return resultStr;
    }

    /**
     * Binds a talent type rather than a user, so a click opens the talent listing for that type.
     */
    public static SpannableString getTalentPeopleSpannableString(final FragmentBase fragment, String name, XGUser.XGTalentType type) {
        SpannableString resultStr = new SpannableString(name);
        resultStr.setSpan(new TalentPeopleSpan(fragment, type), 0, resultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return resultStr;
    }

    /**
     * The click target is chosen at click time: a non-empty userId wins, otherwise the @-name is
     * used. The public isPressed is set by SocialView while a finger is down on the span.
     */
    public static class SocialATSpan extends ClickableSpan {
        public boolean isPressed;
        private FragmentBase mFragment;

        private String userId;
        private String atName;

        public SocialATSpan(FragmentBase fragment) {
            mFragment = fragment;
        }

        public SocialATSpan(FragmentBase fragment, String userId) {
            this(fragment);
            this.userId = userId;
        }

        @Override
        public void onClick(View widget) {
            // The host view decides whether to ignore this click; if it does not, preventNextClick
            // is called on it before any navigation starts.
            if (widget instanceof ClickPreventableTextView) {
                ClickPreventableTextView tv = ((ClickPreventableTextView) widget);
                if (tv.ignoreSpannableClick()) {// 在特定的正在执行点击过程中阻止其他恶意点击
                    return;
                } else {
                    tv.preventNextClick();
                }
            }
            // With no fragment, or with both userId and atName empty, the click does nothing.
            if (mFragment != null) {
                if (!TextUtils.isEmpty(userId)) {
                    IntentRouter.openUserProfile(mFragment, userId);
                } else if (!TextUtils.isEmpty(atName)) {
                    IntentRouter.openUserProfileByNickname(mFragment, atName);
                }
            }
        }

        public void setAtName(String atName) {
            this.atName = atName;
        }

        /**
         * Runs whenever the text is redrawn, so the colour change from toggling isPressed shows
         * only after the host view is invalidated.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(isPressed ? COLOR_AT_PRESSED : COLOR_AT_NORMAL);
        }

    }

    /**
     * Opens the discover tag page for its topic name; it reuses the AT colours, and SocialView
     * toggles mIsPressed.
     */
    public static class SocialTopicSpan extends ClickableSpan{
        public boolean mIsPressed; // is view pressed
        private String mTopicName;
        private FragmentBase mFragment;

        public SocialTopicSpan(FragmentBase fragment, String topicName) {
            mTopicName = topicName;
            mFragment = fragment;
        }

        @Override
        public void onClick(View widget) {
            if (widget instanceof ClickPreventableTextView) {
                ClickPreventableTextView tv = ((ClickPreventableTextView) widget);
                if (tv.ignoreSpannableClick()){//在特定的正在执行点击过程中阻止其他恶意点击
                    return;
                }else{
                    tv.preventNextClick();
                }
            }
            IntentRouter.openDiscoverTagOnly(mFragment, mTopicName);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(mIsPressed ? COLOR_AT_PRESSED : COLOR_AT_NORMAL);
        }
    }

    /**
     * Routes to the talent listing only when both a fragment and a talent type are set; the
     * one-argument constructor leaves the type null until setTalentType is called, so a click
     * before that does nothing.
     */
    public static class TalentPeopleSpan extends ClickableSpan {

        private FragmentBase mFragment;
        private XGUser.XGTalentType mTalentType;

        public boolean isPressed;

        public TalentPeopleSpan(FragmentBase fragment) {
            this.mFragment = fragment;
        }

        public TalentPeopleSpan(FragmentBase fragment, XGUser.XGTalentType talentType) {
            this(fragment);
            this.mTalentType = talentType;
        }

        @Override
        public void onClick(View widget) {
            if (widget instanceof ClickPreventableTextView){
                ClickPreventableTextView tv = ((ClickPreventableTextView)widget);
                if (tv.ignoreSpannableClick()){// 在特定的正在执行点击过程中阻止其他恶意点击
                    return;
                } else {
                    tv.preventNextClick();
                }
            }
            if (mFragment != null && mTalentType != null) {
                IntentRouter.openTalentPeople(mFragment, mTalentType);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(isPressed ? COLOR_AT_PRESSED : COLOR_AT_NORMAL);
        }

        public void setTalentType(XGUser.XGTalentType talentType) {
            this.mTalentType = talentType;
        }

    }

    /**
     * Opens a URL through IntentRouter using a Context instead of a fragment; it skips the
     * ClickPreventableTextView check and is the only span drawn underlined.
     */
    public static class XiGuaWebSpan extends ClickableSpan {
        private String mUrlString;
        private Context mCtx;
        public boolean mIsPressed; // is view pressed

        public XiGuaWebSpan(Context ctx, String urlString) {
            mUrlString = urlString;
            mCtx = ctx;
        }

        @Override
        public void onClick(View widget) {
            IntentRouter.openPushUrl(mCtx, mUrlString);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
            ds.setColor(mIsPressed ? COLOR_TAG_PRESSED : COLOR_TAG_NORMAL);
        }
    }
}
