/*
 * Shows a subject's description as the author's nickname followed by its text, with spacing added
 * after hash signs. It hides itself when the text is empty, and does nothing when the subject has
 * no user. When the subject has click text, the nickname becomes a mention span for the user's id,
 * followed by the click text instead of the plain text.
 */
package com.bravero.xigua.uiwidget;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.uiwidget.social.SocialLinkify.SocialATSpan;
import com.bravero.xigua.uiwidget.social.SocialView;
import com.bravero.xigua.util.CommonUtils;

public class SubjectDescriptionView extends SocialView {

	private FragmentBase mFragment;

	public SubjectDescriptionView(Context context) {
		this(context, (AttributeSet) null);
	}

	public SubjectDescriptionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SubjectDescriptionView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDescription(XGSubject subject) {
		String text = subject.text != null ? subject.text : "";
		// Turns the full-width '＃' into ASCII '#' before the hash spacing runs.
		text = text.replace('＃', '#');

		boolean newLine = false;
		if (subject.user != null) {
			String userName = subject.user.nickname;
			if (!TextUtils.isEmpty(text)) {
				text = userName + " " + CommonUtils.appendSpaceAfterHash(text);
				newLine = true;
			} else {
				newLine = false;
			}

			setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);

			if (!TextUtils.isEmpty(text)) {
				if (subject.user == null) {
					setText(text);
				} else {
					SpannableStringBuilder textStringBuilder = new SpannableStringBuilder();

					if (subject.clickText == null || subject.clickText.isEmpty()) {
						setText(text);
					} else {
						// In this branch the plain text is dropped; the name span and the click
						// text make up the content.
						SpannableStringBuilder clickTextBuilder = setClickText(subject.clickText);

						if (newLine) {
							SpannableString spannableString = new SpannableString(userName + " ");

							SocialATSpan atSpan = new SocialATSpan(mFragment,
									((XGUser) subject.user).id);
							spannableString.setSpan(atSpan, 0,
									userName.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							textStringBuilder.append(spannableString)
									.append(clickTextBuilder);

							setTextClick(textStringBuilder);
						}
					}

				}
			}
		}
	}

	@Override
	public void setFragment(FragmentBase fragment) {
		this.mFragment = fragment;
		super.setFragment(mFragment);
	}
}
