/*
 * Fragment that shows one tag's screen or a tag search's results, chosen by its arguments.
 * onCreate reads the arguments into fields. onCreateView then uses those fields for the header
 * title, and onActivityCreated uses them to place a single DiscoverTagContent child in the
 * container. The child is registered under its class string. Every later callback and public
 * method finds the child by that same string and forwards the call to it.
 */
package com.bravero.xigua.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.uiwidget.CommonHeader;

public class DiscoverTag extends FragmentBase {
    private CommonHeader header;
    private String tag;
    private String popularImgs;
    private XGTag.TagType tagType;
    private boolean searchTag;
    private String tagId;


    @Override
    protected int getSoftInputMode() {
        // Keeps the soft keyboard hidden when the screen opens, and leaves the window size and
        // position unchanged when the keyboard does appear.
        return WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // In search mode, only the tag and the images are read, so tagId and tagType stay null
            // and the tag keeps any leading '#'.
            searchTag = bundle.getBoolean("searchTag", false);
            tag = bundle.getString("tag");
            popularImgs = bundle.getString("popularImgs");
            if (!searchTag) {
                // Strips one leading '#' so the stored tag is the bare name, e.g. "#food" becomes
                // "food"; the header adds the '#' back for ordinary tags.
                if (tag != null && tag.startsWith("#")) {
                    tag = tag.substring(1, tag.length());
                }
                tagId = bundle.getString("tagId");
                String type = bundle.getString("type");
                // The raw type string is turned into the enum here; showTagContent passes null to
                // the child when this yields null.
                tagType = XGTag.TagType.fromString(type);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover_tag, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        setupHeader(rootView);
    }

    private void setupHeader(View rootView) {
        header = (CommonHeader) rootView.findViewById(R.id.header);
        header.setBackgroundResource(R.color.global_info_yellow);
        header.hiddenLine();
        //初始化导航栏
        header.getLeftButton().setOnClickListener(new DiscoverTagBackClickListener(DiscoverTag.this));
        header.getRightButton().setVisibility(View.GONE);
        // The left button handles back, while a tap on the header itself goes to a separate
        // listener.
        header.setOnClickListener(new DiscoverTagTopClickListener(this));

        // Search titles show the text as typed, LBS tags show the bare name with a location icon
        // on the left, and all other tags show "#" plus the name, e.g. "#food".
        if (searchTag) {
            header.getTitleTextView().setText(tag);
        } else if (tagType == XGTag.TagType.LBS_TAG) {
            header.getTitleTextView().setText(tag);
            header.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_header_icon_location, 0, 0, 0);
        } else {
            header.getTitleTextView().setText("#" + tag);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 显示实际内容
        if (searchTag) {
            showSearchContent();
        } else {
            showTagContent();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 转给子Fragment
        DiscoverTagContent contentFragment = findContentFragment();
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showTagContent() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag given to replace must match the one findContentFragment looks up, or every
        // forwarding method will find nothing.
        transaction.replace(R.id.include_discover_tag_container,
                DiscoverTagContent.newInstance(
                        tag,
                        tagId,
                        tagType != null ? tagType.toString() : null,
                        popularImgs),
                DiscoverTagContent.class.toString()
        );
        transaction.commit();
    }

    private void showSearchContent() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.include_discover_tag_container,
                DiscoverTagContent.newInstance(tag, null, XGTag.TagType.TAG_SEARCH.toString(), null),
                DiscoverTagContent.class.toString()
        );
        transaction.commit();
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (findContentFragment() != null) {
            findContentFragment().onFragmentResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns null until the commit has run, because commit only schedules the transaction.
     */
    private DiscoverTagContent findContentFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        return (DiscoverTagContent) fragmentManager.findFragmentByTag(DiscoverTagContent.class.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        findContentFragment().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        DiscoverTagContent discoverTagContent = findContentFragment();
        if (discoverTagContent != null) {
            // Removes deleted subjects from the child before resuming it.
            discoverTagContent.removeDeletedSubjects();
            discoverTagContent.onResume();
        }
    }

    public void refreshContent() {
        DiscoverTagContent contentFragment = findContentFragment();
        if (contentFragment != null) {
            // Refreshing re-runs the child's initMap.
            contentFragment.initMap();
        }
    }

    public void scrollContentToTop() {
        DiscoverTagContent contentFragment = findContentFragment();
        if (contentFragment != null) {
            // Calls the child's updateEmptyState.
            contentFragment.updateEmptyState();
        }
    }

    public TextView getRightButton() {
        // Exposes the header's right button, which setupHeader hides; header is only set once
        // onCreateView has run.
        return header.getRightButton();
    }
}
