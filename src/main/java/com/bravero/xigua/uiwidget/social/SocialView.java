/*
 * A TextView that shows a comment as "nickname[reply prefix reply-nickname]: body" and handles
 * taps on its own ClickableSpans. setXGComment stores the comment, setCommentContent builds and
 * sets the text, and setClickSpan then lays AT spans over the names at offsets derived from that
 * same layout, so the two methods must stay in step. onTouchEvent tracks one pressed span in
 * mPressedSpan from DOWN to UP, highlights it through its pressed flag and the selection, and
 * calls its onClick only on UP. Every span built here captures mFragment when it is created, so
 * setFragment must come before the text is set.
 */
package com.bravero.xigua.uiwidget.social;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGCommonText;
import com.bravero.xigua.uiwidget.social.SocialLinkify.SocialATSpan;
import com.bravero.xigua.uiwidget.social.SocialLinkify.SocialTopicSpan;
import com.bravero.xigua.uiwidget.social.SocialLinkify.XiGuaWebSpan;

import java.util.ArrayList;

public class SocialView extends TextView {

    /**
     * Kept so setClickSpan can read the nicknames after the text has been set.
     */
    private XGComment mComment;
    private Context mContext;
    private FragmentBase mFragment;
    /**
     * The span under the finger since ACTION_DOWN; null when no span is pressed or the finger has
     * moved off it.
     */
    private ClickableSpan mPressedSpan;

    public SocialView(Context context) {
        super(context);
        mContext = context;
    }

    public SocialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SocialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Maps a touch point to a character offset: subtract the total padding and add the scroll to
     * get layout coordinates, pick the line at that y, then the offset nearest that x. For
     * example, a tap at x=50 with 10 px of left padding and no scroll is looked up at x=40.
     * Returns the first span covering that offset, or null. An offset equal to the text length
     * (past the last character) never matches, and any exception, such as a null layout before the
     * first layout pass, also gives null.
     */
    private ClickableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        ClickableSpan retSpan = null;
        try{
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int textOff = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

            if (textOff < textView.getText().length()) {
                ClickableSpan [] hyperLinks = spannable.getSpans(textOff, textOff,  ClickableSpan.class);
                if (hyperLinks.length > 0) retSpan = hyperLinks[0];
            }

        }catch (Exception ignore){
            ignore.printStackTrace();
        }
        return retSpan;
    }

    /**
     * Only the three span types that have a pressed flag are updated; invalidate forces a redraw
     * so updateDrawState picks up the new colour.
     */
    private void invalidateClickSpan(boolean isPressed, TextView textView){
        if (mPressedSpan instanceof SocialATSpan) {
            ((SocialATSpan)mPressedSpan).isPressed = isPressed;
        } else if (mPressedSpan instanceof SocialTopicSpan) {
            ((SocialTopicSpan)mPressedSpan).mIsPressed = isPressed;
        } else if (mPressedSpan instanceof XiGuaWebSpan){
            ((XiGuaWebSpan)mPressedSpan).mIsPressed = isPressed;
        }
        textView.invalidate();
    }

    public FragmentBase getFragment() {
        return mFragment;
    }

    /**
     * Returning true on a DOWN that hits a span makes this view receive the rest of the gesture; a
     * DOWN that misses returns false, and the later MOVE and UP events are not delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retBool = false;
        TextView textView = this;
        Spannable spannable ;
        CharSequence text = textView.getText();
        if (text instanceof Spanned){
            try{
                // The text can be Spanned without being Spannable; in that case the event is left
                // unhandled.
                spannable = (Spannable)text;
            }catch (ClassCastException e){
                e.printStackTrace();
                return retBool;
            }
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mPressedSpan = getPressedSpan(textView, spannable, event);
                if (mPressedSpan != null) {
                    // Selecting the span's range highlights it for as long as it stays pressed.
                    Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan), spannable.getSpanEnd(mPressedSpan));
                    invalidateClickSpan(true, textView);
                    retBool = true;
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                ClickableSpan touchedSpan = getPressedSpan(textView, spannable, event);
                // Sliding onto other text or another span cancels the press for good; moving back
                // onto the span does not re-arm it, because only DOWN sets mPressedSpan.
                if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                    invalidateClickSpan(false, textView);
                    mPressedSpan = null;
                    Selection.removeSelection(spannable);
                }
            } else {
                // UP fires the click; CANCEL and any other action only clear the press, and every
                // one of them clears the selection.
                if (mPressedSpan != null) {
                    if (action == MotionEvent.ACTION_UP) {
                        mPressedSpan.onClick(textView);
                    }
                    invalidateClickSpan(false, textView);
                }
                mPressedSpan = null;
                Selection.removeSelection(spannable);
            }

        }

        return retBool;
    }

    /**
     * Uses the same fragment-to-span mapping as SocialLinkify.getSpannedComment, but builds the
     * spans with this view's fragment. When the list is non-empty, it also sets the result as this
     * view's text. A null or empty list leaves the current text untouched and returns an empty
     * builder.
     */
    public SpannableStringBuilder setClickText(ArrayList<XGCommonText> clickTexts) {
        SpannableStringBuilder resultStr = new SpannableStringBuilder();
        if (clickTexts != null && !clickTexts.isEmpty()) {
            for (XGCommonText text : clickTexts) {
                SpannableString content = new SpannableString(text.content);
                ClickableSpan clickableSpan = null;
                if (XGCommonText.TextType.getType(text.type) != XGCommonText.TextType.COMMON_TEXT) {
                    if (XGCommonText.TextType.getType(text.type) == XGCommonText.TextType.TAG_TEXT) {
                        String topicName = XGCommonText.TextType.TAG_TEXT.getContent(text.content);
                        clickableSpan = new SocialTopicSpan(mFragment, topicName);
                    } else if (XGCommonText.TextType.getType(text.type) == XGCommonText.TextType.AT_TEXT) {
                        clickableSpan = new SocialATSpan(mFragment);
                        ((SocialATSpan)clickableSpan).setAtName(XGCommonText.TextType.AT_TEXT.getContent(text.content));
                    }
                    content.setSpan(clickableSpan, 0, text.content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                resultStr.append(content);
            }
            // When called from setCommentContent, this text is replaced straight afterwards by the
            // full comment line.
            setText(resultStr, BufferType.SPANNABLE);
        }
        return resultStr;
    }

    public void setFragment(FragmentBase mFragment) {
        this.mFragment = mFragment;
    }

    public void setXGLike(Spannable spanSB) {
        setText(spanSB,BufferType.SPANNABLE);
    }

    public void setTextClick(CharSequence charSequence) {
        setText(charSequence, BufferType.SPANNABLE);
    }

    /**
     * Relies on the text laid out by setCommentContent: the sender's nickname at offset 0, then,
     * for a reply, the prefix string and the reply nickname. For example, "Ann" (3 chars), a
     * 4-char prefix and "Bo" put the second span at 7..9. The cast works because the text was set
     * with BufferType.SPANNABLE.
     */
    private void setClickSpan() {
        Spannable spanSB = (Spannable) getText();

        String sinceName = mComment.user.nickname;
        ClickableSpan clickableSpan = new SocialATSpan(mFragment);
        ((SocialATSpan)clickableSpan).setAtName(sinceName);
        spanSB.setSpan(clickableSpan, 0, sinceName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (mComment.replyComment != null && mComment.replyComment.user != null) {
            String replyName = mComment.replyComment.user.nickname;
            String replySubStr = mContext.getString(R.string.social_comment_prefix_reply);
            clickableSpan = new SocialATSpan(mFragment);
            ((SocialATSpan)clickableSpan).setAtName(replyName);
            spanSB.setSpan(clickableSpan, sinceName.length() + replySubStr.length(), sinceName.length() + replySubStr.length() + replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * Both paths build the same visible prefix. With clickText, the body comes from the typed
     * fragments and their own spans; otherwise the raw text is used as plain text. setClickSpan
     * runs last in both cases, so the name spans land on the final text.
     */
    private void setCommentContent() {

        String userName = mComment.user.nickname;
        String contentStr = mComment.text == null ? "" : mComment.text;

        if ( mComment.clickText != null && !mComment.clickText.isEmpty()) {
            SpannableStringBuilder content = new SpannableStringBuilder();
            content.append(userName);
            if (mComment.replyComment != null && mComment.replyComment.user != null) {
                String replySub = mContext.getString(R.string.social_comment_prefix_reply);
                content.append(replySub);
                content.append(mComment.replyComment.user.nickname);
            }
            content.append(": ");
            content.append(setClickText(mComment.clickText));
            setTextClick(content);
        } else {
            // Strips one leading reply marker (the fixed literal, an '@', and the shortest run up
            // to the first space), so the body does not open with a reply marker.
            if (contentStr != null) contentStr = contentStr.replaceFirst("^回复@.+? ", "");
            StringBuilder builder = new StringBuilder();
            builder.append(userName);
            if (mComment.replyComment != null && mComment.replyComment.user != null) {
                String replySub = mContext.getString(R.string.social_comment_prefix_reply);
                builder.append(replySub);
                builder.append(mComment.replyComment.user.nickname);
            }
            builder.append(": ");
            builder.append(contentStr);
            setText(builder.toString(), BufferType.SPANNABLE);
        }
        setClickSpan();
    }

    /**
     * Every span is built from mFragment during this call, so the fragment must already be set.
     * comment.user and its nickname must be non-null, because both content methods read them
     * directly.
     */
    public void setXGComment(XGComment comment) {
        mComment = comment;
        setCommentContent();

    }
}
