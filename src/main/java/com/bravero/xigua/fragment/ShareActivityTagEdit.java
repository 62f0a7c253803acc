/*
 * Lets the user edit text to share an activity tag to the destination given in the arguments.
 * onCreateView finds the views, attaches a ShareContentWatcher, then runs loadArguments.
 * loadArguments reads the tag, an optional subject from EntityPool and the destination, loads the
 * tag image, prefills the text and sets up the header. The right header button calls onShareClick,
 * which trims the text and routes by destination. SHARE_TO_QQ goes to ShareQQApis.shareToQzone
 * with a ShareQQCallback. SHARE_TO_SINA checks the current user's binding and starts the Sina
 * Weibo SSO login when unbound. The login result reaches ssoHandler through onActivityResult, and
 * updateBindingStatus re-runs onShareClick once the user is bound.
 */
package com.bravero.xigua.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.bravero.xigua.R;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGActivityTag;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.ShareApis;
import com.bravero.xigua.models.api.ShareQQApis;
import com.bravero.xigua.uiwidget.CommonHeader;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.pool.EntityPool;

public class ShareActivityTagEdit extends FragmentBase implements View.OnClickListener, ShareApis.SinaWeiboBindingStatusChangeListener {
    TextView titleText;
    CommonHeader headerView;
    EditText contentInput;
    private ImageView avatarView;
    XGActivityTag activityTag;
    XGSubject subject;
    private ShareApis.Destination destination;
    private SsoHandler ssoHandler;


    private void loadArguments() {
        // Arguments are required here: the tag must be present and have an image, because its URL
        // is read a few lines below.
        activityTag = (XGActivityTag) getArguments().getSerializable("extra_activity");
        String subjectId = getArguments().getString("extra_subject_id");
        // The subject is optional. When an id is given, it is fetched from the pool and its cover
        // image is refreshed.
        if (!TextUtils.isEmpty(subjectId)) {
            subject = EntityPool.getSubject(subjectId);
            subject.updateCoverImage();
        }

        destination = (ShareApis.Destination) getArguments().getSerializable("extra_share_destination");
        ImageLoaderHelper.displayImage(activityTag.image.url, avatarView, ImageLoaderHelper.defaultOptions);
        String prePopulatedText = null;
        // SHARE_TO_QQ takes shareWeixinContent; every other destination takes shareContent.
        if (destination == ShareApis.Destination.SHARE_TO_QQ) {
            prePopulatedText = activityTag.shareWeixinContent;
        } else {
            prePopulatedText = activityTag.shareContent;
        }
        // A missing text becomes empty, so the append below never receives null.
        if (prePopulatedText == null) {
            prePopulatedText = "";
        }
        // The watcher is attached before this runs (see onCreateView), so it also sees the
        // prefilled text.
        contentInput.getText().append(prePopulatedText);
        // A trailing space follows non-empty prefill so typed text does not run into it; trim in
        // onShareClick removes it again when nothing is added.
        if (!TextUtils.isEmpty(prePopulatedText)) {
            contentInput.getText().append(" ");
        }
        initHeader();
    }

    private void initViews(View view) {
        headerView = (CommonHeader) view.findViewById(R.id.header);
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        titleText = (TextView) view.findViewById(R.id.title_text);
        contentInput = (EditText) view.findViewById(R.id.content_input);
    }

    private void shareToSina(String content) {
        if (!isSinaWeiboBound()) {
            bindSinaWeibo();
        }

    }

    private void addContentWatcher() {
        contentInput.addTextChangedListener(new ShareContentWatcher(this));
    }

    private void shareToQQ(String content) {
        ShareQQCallback shareCallback = new ShareQQCallback(ShareActivityTagEdit.this);
        ShareQQApis.shareToQzone(getActivity(), activityTag, content, shareCallback);
    }


    private void initHeader() {
        // Only SHARE_TO_SINA gets the first title resource; every other destination gets the
        // second.
        headerView.getTitleTextView().setText(destination == ShareApis.Destination.SHARE_TO_SINA ? 2131231269 : 2131231270);
        headerView.getRightButton().setText(2131231274);
        headerView.getRightButton().setOnClickListener(this);
        headerView.getLeftButton().setOnClickListener(this);
    }

    private void onShareClick() {
        String content = contentInput.getText().toString().trim();
        // A destination other than these two makes the share button do nothing.
        if (destination == ShareApis.Destination.SHARE_TO_QQ) {
            shareToQQ(content);
        } else if (destination == ShareApis.Destination.SHARE_TO_SINA) {
            shareToSina(content);
        }
    }

    private boolean isSinaWeiboBound() {
        XGUser currentUser = CurrentUserApis.getCurrentUser();
        // isSinaWeiboBound is a nullable Boolean, and null counts as not bound.
        if (currentUser.isSigninSinaWeibo != null && currentUser.isSigninSinaWeibo) {
            return true;
        } else {
            return false;
        }
    }

    private void bindSinaWeibo() {
        // The returned SsoHandler is kept so onActivityResult can pass the login result back to
        // it; this fragment is registered as the binding listener.
        ssoHandler = ShareApis.doSinaWeiboLoginAction(((BaseActivity) getActivity()), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ssoHandler is null until bindSinaWeibo has run, so earlier results are only passed to
        // super.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // The left header button closes the screen without sharing.
            case R.id.common_btn_left:
                finish();
                break;
            case R.id.common_btn_right:
                onShareClick();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903220, container, false);
        initViews(view);
        addContentWatcher();
        loadArguments();
        return view;
    }

    @Override
    public void updateBindingStatus() {
        // Called back after a binding attempt. When the user is now bound, the share is retried
        // with the current text; otherwise nothing happens.
        if (isSinaWeiboBound()) {
            onShareClick();
        }
    }
}
