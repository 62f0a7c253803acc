/*
 * A web page screen built on Event. It reads a serialized XGTag from its arguments, wires the
 * header's back button and, when the tag has an activity, a share button, and fills the title from
 * the page through a chrome client. While it is resumed as the top fragment on the current tab it
 * registers itself as the PublishGate condition, and it clears that condition on every pause. Back
 * goes through the web history before closing the screen.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.PublishCondition;
import com.bravero.xigua.util.PublishGate;

public class DiscoverHtmlContent extends Event implements PublishCondition {
    /**
     * Read from the "tag" argument in syncAppVersion. isEnabled takes another path when it is
     * null.
     */
    XGTag tag;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.createContentView(inflater, container, savedInstanceState);
        syncAppVersion();
        return rootView;
    }

    /**
     * Requires a serializable "tag" argument. The share button appears only when tag.activity is
     * non-null. INVISIBLE keeps the button's space in the layout.
     */
    private void syncAppVersion() {
        tag = (XGTag) getArguments().getSerializable("tag");
        header.getLeftButton().setOnClickListener(new DiscoverHtmlBackListener(this));
        if (tag.activity != null) {
            header.getRightButton().setVisibility(View.VISIBLE);
            header.getRightButton().setText(R.string.share);
            header.getRightButton().setOnClickListener(new DiscoverHtmlShareListener(this));
        } else {
            header.getRightButton().setVisibility(View.INVISIBLE);
        }
        // The title starts empty, and showTitle fills it once the page reports one.
        header.getTitleTextView().setText("");
        webView.setWebChromeClient(new DiscoverHtmlChromeClient(this));
    }

    /**
     * Skips the update when the fragment is detached, when the title is empty, or when the title
     * is unchanged.
     */
    void showTitle(String title) {
        if (isAdded() && !TextUtils.isEmpty(title)) {
            CharSequence currentTitle = header.getTitleTextView().getText();
            if (!title.equals(currentTitle.toString())) {
                header.getTitleTextView().setText(title);
            }
        }
    }

    /**
     * Does more than check: it routes the tag's title through IntentRouter, or opens the camera
     * when there is no tag, and it always returns true.
     */
    @Override
    public boolean isEnabled() {
        if (tag != null) {
            IntentRouter.parseXiguaIntent(getActivity(), tag.title);
        } else {
            IntentRouter.openCameraDefault(getActivity());
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // An index above 0 means there is history, so index 2 goes back to 1. At 0 the screen
        // finishes. The back press is always consumed.
        if (webView.copyBackForwardList().getCurrentIndex() > 0) {
            webView.goBack();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Hides the WebView, stops loading, removes its children and then destroys it.
        super.onDestroy();
        webView.setVisibility(View.GONE);
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers only when this is the top fragment on the current tab.
        if (isStackTopFragment() && isCurrentTab()) {
            PublishGate.getInstance().setCondition(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PublishGate.getInstance().clearCondition();
    }

}
