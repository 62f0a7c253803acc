/*
 * Shows the content of one discover tag as a pull-to-refresh list, with the view built around what
 * the server says the tag is. onActivityCreated builds the shared feed data callback and two
 * adapters over it (a small-image grid and a big-image or activity adapter), starts in big-image
 * mode and, unless this is a tag search, requests tag info by name, or by id for location tags.
 * renderTag then resolves the tag type, adds a header for brand, location (map), activity or
 * common tags once, fills it in and refreshes the big-image adapter. Activity tags keep a second
 * data callback for a three-column listing and register this fragment with PublishGate while
 * visible. Scroll-up events from ListViewOnScrollHelper drive page prefetching, and a single
 * reused CommentDialog handles inline comments.
 */
package com.bravero.xigua.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSectionListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.adapter.ActivityTagAdapter;
import com.bravero.xigua.adapter.BaseListAdapter;
import com.bravero.xigua.adapter.ColumnMode;
import com.bravero.xigua.adapter.SubjectGridAdapter;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.http.dto.TagInfoV3;
import com.bravero.xigua.models.EnumForwardStatistics;
import com.bravero.xigua.models.XGActivityTag;
import com.bravero.xigua.models.XGComment;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGSubjectWrapper;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.TagApis;
import com.bravero.xigua.uiwidget.ActivityTagHeaderLayout;
import com.bravero.xigua.uiwidget.CommentDialog;
import com.bravero.xigua.uiwidget.DisoverTagMapContainer;
import com.bravero.xigua.uiwidget.ListViewOnScrollHelper;
import com.bravero.xigua.uiwidget.NetworkErrorView;
import com.bravero.xigua.uiwidget.RoundedImageView;
import com.bravero.xigua.uiwidget.ShareActivityTagDialog;
import com.bravero.xigua.uiwidget.SubjectBodyView;
import com.bravero.xigua.util.ImageLoaderHelper;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.PublishCondition;
import com.bravero.xigua.util.PublishGate;
import com.bravero.xigua.util.StatsTracker;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The fragment is its own listener for clicks, list scrolling, comment dialog placement and send
 * results, map creation, error-view retries and the publish gate, so most callbacks below are
 * entered from those widgets, not called directly.
 */
public class DiscoverTagContent extends MapFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        PublishCondition, CommentDialog.CommentDialogLocationChangeListener, CommentDialog.CommentSendListener,
        DisoverTagMapContainer.AMapFactory, ListViewOnScrollHelper.OnScrollUpDownListener,
        NetworkErrorView.OnRefreshExListener, SubjectBodyView.OnCommentClickedListener {


    private static final String ARG_TAG_NAME = "tag";
    private static final String ARG_TAG_ID = "tagId";
    private static final String ARG_TAG_TYPE = "type";
    private static final String ARG_POPULAR_IMGS = "popularImgs";
    /**
     * Page sizes double as the prefetch distance: more items are requested once this many or fewer
     * rows remain below the last visible one.
     */
    private static final int SMALL_IMAGE_PAGESIZE = 12;
    private static final int BIG_IMAGE_PAGESIZE = 4;
    /**
     * Used by updateFooter in the three-column activity listing to decide whether the "more"
     * footer is shown.
     */
    private static final int MORE_FOOTER_THRESHOLD = 15;
    PullToRefreshSectionListView listView;
    View sectionHeader;

    /**
     * Shared by both adapters, so switching between small and big images keeps already loaded
     * items.
     */
    TagContentLoadCallback feedData;
    /**
     * Created only in addActivityHeader, so it is null for every tag type except activity tags.
     */
    private TagContentLoadCallback activityData;
    private SubjectGridAdapter smallImageAdapter;
    private ActivityTagAdapter bigImageAdapter;

    ListViewOnScrollHelper scrollHelper;
    private int prefetchThreshold;
    private CommentDialog commentDialog;
    ImageView viewSwitch;
    private NetworkErrorView errorView;
    private RoundedImageView tagImage;
    LinearLayout userAvatarLayout;
    private TextView tagDescView;
    String tagName;
    private ActivityTagHeaderLayout activityHeader;
    private RelativeLayout tagHeaderLayout;
    private View tagDescContainer;
    private TextView userCountText;
    private TextView countText;
    private TextView tagDescText;

    private TextView emptyText;


    /**
     * Null until the tag info response is stored; renderTag, the activity button and isEnabled all
     * dereference it without a check.
     */
    TagInfoV3 tagInfo;
    /**
     * For activity tags, true selects the two-column listing backed by feedData and false the
     * three-column listing backed by activityData.
     */
    boolean isTwoColumn = true;
    private ViewGroup rootView;
    private View headerView;

    private DisoverTagMapContainer tagMapContainer;
    private ViewGroup mapParent;
    private CameraPosition cameraPosition;
    ImageView mapLocateView;
    XGTag.TagType tagType;
    /**
     * Replaced by the positive "page" extra returned with request 10011 in onFragmentResult.
     */
    int pageNumber = 0;
    /**
     * One-shot flag for prefetchIfNeeded's selected-switch branch; this class never sets it back
     * to true.
     */
    private boolean isPrefetchPending = true;
    View footerView;
    /**
     * Largest subject count displayed so far; updateCount ignores smaller values.
     */
    private int shownCount;
    /**
     * Set at the end of the first full renderTag so headers are added to the list only once.
     */
    private boolean isRendered = false;

    /**
     * Set by updateErrorView; afterwards loadTagInfo no longer shows the progress overlay on
     * retries.
     */
    boolean hasLoadError = false;
    private String tagId;

    TagSearchParam searchHelper;
    boolean isTagSearch;

    // when false, deleted subjects are removed from the feed
    boolean isDeletedFilterEnabled = true;

    /**
     * All four strings go into the arguments bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static DiscoverTagContent newInstance(String tagName, String tagId, String type, String popularImgs) {
        DiscoverTagContent fragment = new DiscoverTagContent();
        Bundle args = new Bundle();
        args.putString(ARG_TAG_NAME, tagName);
        args.putString(ARG_TAG_ID, tagId);
        args.putString(ARG_TAG_TYPE, type);
        args.putString(ARG_POPULAR_IMGS, popularImgs);

        fragment.setArguments(args);
        return fragment;
    }

    public DiscoverTagContent() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tagName = getArguments().getString(ARG_TAG_NAME);
            // The type string decides search mode: TAG_SEARCH enables it and creates the search
            // parameter helper, and any other type leaves search off.
            tagType = XGTag.TagType.fromString(getArguments().getString(ARG_TAG_TYPE));
            isTagSearch = tagType != null && tagType == XGTag.TagType.TAG_SEARCH;
            tagId = getArguments().getString(ARG_TAG_ID);
            if (isTagSearch) {
                searchHelper = new TagSearchParam(this);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_tag_content, container, false);
        rootView = (ViewGroup) view;
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        listView = (PullToRefreshSectionListView) view.findViewById(R.id.id_view_tag_list);
        sectionHeader = view.findViewById(R.id.sectionHead);
        emptyText = (TextView) view.findViewById(R.id.empty);
        // The empty text stays hidden until updateEmptyState decides from the loaded data.
        emptyText.setVisibility(View.GONE);
        if (!isTagSearch) {
            emptyText.setText(R.string.the_tag_has_no_content);
        } else {
            emptyText.setText(R.string.tag_search_no_result);
            // A tag search never loads tag info, so the fixed section header is set up here
            // instead of in renderHeader.
            initSectionHeader();
        }
        // switchToBigImage later replaces this listener with a PauseOnScrollListener that still
        // forwards to this fragment.
        listView.getRefreshableView().setOnScrollListener(this);
        listView.setVisibility(View.GONE);
        sectionHeader.setVisibility(View.GONE);
        errorView = (NetworkErrorView) view.findViewById(R.id.network_error);
        errorView.setOnRefreshExListener(this);
    }

    /**
     * Adds one round avatar per user, each small_avatar_size pixels square with a 12 px right
     * margin; an empty list adds nothing.
     */
    void addUserAvatars(LinearLayout layout, ArrayList<XGUser> users) {
        for (XGUser user : users) {
            int avatarSize = getResources().getDimensionPixelSize(R.dimen.small_avatar_size);
            RoundedImageView imageView = new RoundedImageView(getActivity());
            imageView.setBorderWidth(0);
            imageView.setCornerRadius(avatarSize);

            ImageLoaderHelper.displayImage(user.avatarImage,
                    imageView, ImageLoaderHelper.rgbSampleOptions);
            // Layout params are read after addView because only then does the LinearLayout attach
            // its own params, which the cast relies on.
            layout.addView(imageView);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lp.setMargins(0, 0, 12, 0);
            lp.width = avatarSize;
            lp.height = avatarSize;
            imageView.setLayoutParams(lp);
            imageView.setOnClickListener(new TagFragmentClickListener(this, user.id));
        }
    }

    /**
     * The progress overlay appears only on the very first load; later reloads after a render or
     * after an error skip it.
     */
    private void loadTagInfo() {
        if (!isRendered && !hasLoadError) {
            showProgressLoading();

        }
        // Location tags are queried by id with a null name; every other type by name with a null
        // id.
        String tName = tagType == XGTag.TagType.LBS_TAG ? null : tagName;
        String tId = tagType == XGTag.TagType.LBS_TAG ? tagId : null;
        TagApis.getTagInfoV3(tName, tId, new TagContentApiDelegate(this));

    }

    /**
     * Returns early when the fragment is detached or has no activity, so late responses cannot
     * touch released views.
     */
    final void renderTag() {
        if (isDetached() || getActivity() == null) {
            return;
        }

        // A missing or generic type is replaced by the server's type; for example, opening with no
        // type and receiving a BRAND_TAG builds the brand header and brand rendering.
        if(tagType == null || tagType == XGTag.TagType.COMMON_TAG) {
            tagType = tagInfo.tag.type;
        }


        if (!isRendered) {
            renderHeader();
        }

        if (tagType == XGTag.TagType.BRAND_TAG) {
            renderBrandTag();
        } else if(tagType == XGTag.TagType.COMMON_TAG) {
            updateSubjectCount();
        } else if (tagType == XGTag.TagType.ACTIVITY) {

            // An activity tag with a target URL replaces the parent fragment with a newly routed
            // page, returning before isRendered is set.
            if (!TextUtils.isEmpty(tagInfo.tag.targetUrl)) {
                ( (FragmentBase) getParentFragment() ).finishWithOutAnimation();
                IntentRouter.openTagContentAnimated((FragmentBase) getParentFragment(),
                        tagInfo.tag, false);
                return;
            }
            renderActivityTag();
            // On first render the activity listing is loaded first with isTwoColumn briefly false,
            // then the flag is restored and feedData becomes the data manager that the refresh at
            // the end of renderTag loads.
            if (!isRendered) {
                isTwoColumn = false;
                bigImageAdapter.setDataManager(activityData);
                bigImageAdapter.refresh();
                isTwoColumn = true;
                feedData.setReverseType(false);
                bigImageAdapter.setDataManager(feedData);

                // Registers this fragment so PublishGate consults isEnabled before publishing.
                PublishGate.getInstance().setCondition(this);
            }
        } else if (tagType == XGTag.TagType.LBS_TAG) {
            renderLbsTag();
        }
        isRendered = true;
        bigImageAdapter.refresh();

    }

    /**
     * Only non-search location tags show the map marker.
     */
    final void maybeShowLbsMap() {
        if (tagInfo != null && tagInfo.tag != null && !isTagSearch && tagInfo.tag.type == XGTag.TagType.LBS_TAG) {
            showMapMarker();
        }
    }

    /**
     * Centers on the tag's point at minimum zoom plus 11 and adds a marker when the map exists;
     * the screenshot runnable is posted after 1000 ms whether or not a point was present.
     */
    private void showMapMarker() {
        MarkerOptions markerOption = new MarkerOptions();
        if (tagInfo.tag.poi != null) {
            LatLng position = new LatLng(tagInfo.tag.poi.latitude, tagInfo.tag.poi.longitude);
            markerOption.position(position);
            markerOption.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.tag_location_icon));
            markerOption.anchor(0.5f, 0.5f);
            if (getMapView() != null) {
                moveToLocationWithZoom(position, getMapView().getMap().getMinZoomLevel() + 11);
                getMapView().getMap().addMarker(markerOption);
            }
        }
        XGApplication.getHandler().postDelayed(new MapScreenShotRunnable(this), 1000);
    }

    /**
     * Activity tags allow only pull-from-start, which reloads through the refresh listener, and
     * may show the "join" button in the parent's title bar.
     */
    private void renderActivityTag() {
        activityHeader.show(tagInfo.tag);
        bigImageAdapter.setTabState(isTwoColumn,
                tagInfo.tag.activity.topText, tagInfo.tag.activity.allText);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setBackgroundColor(getResources().getColor(R.color.common_bg));
        showActivityButton();
        listView.setOnRefreshListener(new TagContentRefreshListener(this));
    }

    private void renderLbsTag() {

        updateSubjectCount();
    }

    private void updateSubjectCount() {
        updateCount(tagInfo.tag.subjectCount);
    }

    /**
     * The count only grows: with shownCount 20, a later count of 18 leaves the text at 20, while
     * 25 updates it.
     */
    void updateCount(int count) {
        if (count >= shownCount) {
            shownCount = count;
            countText.setText(String.format(getString(R.string.tag_subject_count), count));
        }
        // The description container is made visible for non-empty text but never hidden again
        // here; brand tags use their own description field instead.
        if (tagType != XGTag.TagType.BRAND_TAG && tagDescContainer != null && tagInfo != null) {
            tagDescView.setText(tagInfo.tag.tag_desc);
            if (!TextUtils.isEmpty(tagInfo.tag.tag_desc)) {
                tagDescContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Avatars are added through a Handler post with a 1 ms delay, so they are built on a later
     * pass of the main looper instead of inside this call.
     */
    private void renderBrandTag() {
        updateSubjectCount();
        ArrayList<XGUser> users = tagInfo.users;
        if (users != null && users.size() > 0) {
            new Handler().postDelayed(new SubjectsUpdateRunnable(this, users), 1);
        }

        final XGTag tag = tagInfo.tag;
        if (tag != null) {
            tagDescText.setText(tag.tag_desc);
            ImageLoaderHelper.displayImage(tag.tag_image, tagImage, ImageLoaderHelper.exactOptions);
        }

        userCountText.setText(String.valueOf(tag.userCount));
    }

    /**
     * Adds the type-specific list header; every type except activity also gets the count and
     * view-switch header.
     */
    private void renderHeader() {
        if (tagType != null) {
            if (tagType == XGTag.TagType.BRAND_TAG) {
                addBrandHeader();
            } else if (tagType == XGTag.TagType.LBS_TAG) {
                addLbsHeader();
            } else if (tagType == XGTag.TagType.ACTIVITY) {
                addActivityHeader();
            }

            if (tagType != XGTag.TagType.ACTIVITY) {
                initSectionHeader();
            }
        }
    }

    /**
     * The header scrolls with the list unless this is a tag search or a plain common tag without
     * description, in which case the fixed section view above the list is used. Nulling
     * sectionHeader keeps updateEmptyState from toggling the fixed view once the list header is
     * used.
     */
    private void initSectionHeader() {
        if (!isTagSearch &&
                (tagInfo == null || tagInfo.tag == null || tagInfo.tag.type == null || tagInfo.tag.type != XGTag.TagType.COMMON_TAG ||
                        !TextUtils.isEmpty(tagInfo.tag.tag_desc))) {
            sectionHeader = null;
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.tag_form_header, null, false);
            headerView.setOnClickListener(this);
            listView.getRefreshableView().addHeaderView(headerView);
            tagDescContainer = headerView.findViewById(R.id.tag_desc_container);
            tagDescView = (TextView) headerView.findViewById(R.id.tagdesc);
            countText = (TextView) headerView.findViewById(R.id.subjectCount);
            viewSwitch = (ImageView) headerView.findViewById(R.id.viewSwitch);
        } else {
            sectionHeader.setVisibility(View.VISIBLE);
            tagDescContainer = sectionHeader.findViewById(R.id.tag_desc_container);
            tagDescView = (TextView) sectionHeader.findViewById(R.id.tagdesc);
            countText = (TextView) sectionHeader.findViewById(R.id.subjectCount);
            viewSwitch = (ImageView) sectionHeader.findViewById(R.id.viewSwitch);
        }
        // Both header variants expose the same ids, so the switch button is wired the same way
        // either way.
        viewSwitch.setOnClickListener(new ToggleViewClickListener(this));
    }

    private void addBrandHeader() {
        tagHeaderLayout = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.tag_recommand_detail,
                        null);
        tagImage = (RoundedImageView) tagHeaderLayout.findViewById(R.id.tagImage);
        userCountText = (TextView) tagHeaderLayout.findViewById(R.id.userCount);
        userAvatarLayout = (LinearLayout) tagHeaderLayout.findViewById(R.id.avatarLayout);
        tagDescText = (TextView) tagHeaderLayout.findViewById(R.id.tag_recommend_desc);
        listView.getRefreshableView().addHeaderView(tagHeaderLayout);
    }

    /**
     * Must run after onActivityCreated because it configures bigImageAdapter; it starts activity
     * tags in the two-column mode with tabs enabled.
     */
    private void addActivityHeader() {
        activityHeader = new ActivityTagHeaderLayout(this);
        listView.getRefreshableView().addHeaderView(activityHeader);
        bigImageAdapter.setTabClickListener(this);
        bigImageAdapter.setColumnMode(ColumnMode.ACTIVITY_TWO_CLOUMN);
        bigImageAdapter.setHeaderEnabled(true);
        activityData = new TagContentLoadCallback(this, true);
    }

    /**
     * The map container becomes a list header; touch handling is enabled on the hosting activity
     * so the map can receive gestures, and the container calls back creatAMap to build the map.
     */
    private void addLbsHeader() {
        tagMapContainer = (DisoverTagMapContainer) LayoutInflater.from(getActivity()).inflate(R.layout.discover_tag_map, null);
        mapParent = (ViewGroup) tagMapContainer.findViewById(R.id.mapview);
        mapLocateView = (ImageView) tagMapContainer.findViewById(R.id.locationIcon);
        mapLocateView.setVisibility(View.GONE);
        setMapContainer(mapParent);
        ((BaseActivity) getActivity()).setTouchAllowed(true);
        listView.getRefreshableView().addHeaderView(tagMapContainer);
        tagMapContainer.setAMapFactory(this);
    }

    /**
     * Pauses playing video and sets a 400 px scroll height before posting the scroll runnable 800
     * ms later.
     */
    protected void initMap() {
        if (scrollHelper != null) {
            scrollHelper.pauseVideo();
            scrollHelper.setScollHeight(400);
        }
        XGApplication.getHandler().postDelayed(new DiscoverTagContentScrollRunnable(this), 800);

    }

    @Override
    protected boolean shouldResumeMap() {
        return false;
    }

    /**
     * Null or empty feed data shows the empty text and hides the list and, when still in use, the
     * fixed section header; otherwise the reverse.
     */
    protected void updateEmptyState() {
        errorView.refreshDone(false);
        if (feedData.getArray() == null
                || (feedData.getArray() != null && feedData.getArray().size() == 0)) {
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            if (sectionHeader != null) {
                sectionHeader.setVisibility(View.GONE);
            }

        } else {
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (sectionHeader != null) {
                sectionHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is installed before loadTagInfo so getCurrentAdapter and getPageSize have a
        // wrapped adapter to inspect.
        feedData = new TagContentLoadCallback(this, true);
        bigImageAdapter = new ActivityTagAdapter(this, feedData);
        smallImageAdapter = new SubjectGridAdapter((FragmentBase) getParentFragment(), feedData);
        smallImageAdapter.setCommentClickListener(this);
        switchToBigImage();
        if (!isTagSearch) {
            loadTagInfo();
        } else {
            smallImageAdapter.refresh();
        }
        // Assigned only here, while the big-image adapter is current, so the threshold is
        // BIG_IMAGE_PAGESIZE, 4 rows.
        prefetchThreshold = getPageSize();

    }

    /**
     * 切换到小图模式
     */
    final void switchToSmallImage() {
        // The map's camera is saved and the map released before the adapter swap rebuilds the list
        // rows.
        saveCameraAndRefresh();

        StatsTracker.trackEvent(getActivity(), "A18", "\u666e\u901a\u6807\u7b7e\u805a\u5408\u9875-\u5207\u5c0f\u56fe");
        viewSwitch.setSelected(false);
        listView.setAdapter(smallImageAdapter);
        smallImageAdapter.notifyDataSetChanged();
        listView.getRefreshableView().setOnScrollListener(this);
        XGApplication.getHandler().postDelayed(new ScrollStateRunnable(this), 500);
    }

    /**
     * 切换到大图模式
     */
    final void switchToBigImage() {
        // Same map save and release as the small-image switch, before the adapter changes.
        saveCameraAndRefresh();
        listView.setAdapter(bigImageAdapter);
        bigImageAdapter.notifyDataSetChanged();

        StatsTracker.trackEvent(getActivity(), "A17", "\u666e\u901a\u6807\u7b7e\u805a\u5408\u9875-\u5207\u5927\u56fe");

        // Image loading keeps running during scroll and fling (both flags false), and this
        // fragment is passed as the wrapped listener so scroll callbacks still reach onScroll.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, false, this);
        listView.getRefreshableView().setOnScrollListener(listener);

    }

    final void showProgress() {
        ((FragmentBase) getParentFragment()).showProgressLoading();
    }


    /**
     * Also ends any running pull-to-refresh animation.
     */
    final void hideProgress() {
        ((FragmentBase) getParentFragment()).dismissProgressLoading();
        listView.onRefreshComplete();
    }


    /**
     * Marks an error so later loads skip the full-screen progress; the error view is shown only
     * when the current adapter has no items.
     */
    final void updateErrorView() {
        hasLoadError = true;
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.refreshDone(true);
        }
        if (getCurrentAdapter().isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    final void notifyAdapterChanged() {
        getCurrentAdapter().notifyDataSetChanged();
    }

    /**
     * The cast expects the list's adapter to be a HeaderViewListAdapter wrapping one of the two
     * BaseListAdapter instances.
     */
    final BaseListAdapter getCurrentAdapter() {
        return (BaseListAdapter) ((HeaderViewListAdapter) listView.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The comment dialog is shown again before it receives the result, so it can act on the
        // returned data.
        if (commentDialog != null) {
            commentDialog.show();
            commentDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The footer's "more" view, the title bar button and the two activity tabs all route here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more:
                IntentRouter.openDiscoverTag((FragmentBase) getParentFragment(), tagName, null, XGTag.TagType.POST_ACITIVITY);
                break;
            case R.id.participateLayout:
                new ShareActivityTagDialog(getActivity(), tagInfo.tag.activity).show();
                break;
            case R.id.id_btn_pop_tag:
                isTwoColumn = true;
                switchColumns();
                break;
            case R.id.id_btn_newest_tag:
                isTwoColumn = false;
                switchColumns();
                break;
            default:
                break;
        }
    }

    private int getPageSize() {
        return getCurrentAdapter() instanceof SubjectGridAdapter ? SMALL_IMAGE_PAGESIZE
                : BIG_IMAGE_PAGESIZE;
    }

    /**
     * Two-column mode shows feedData and hides the footer; three-column mode shows activityData,
     * loads it only when it is still empty, and then updates the footer.
     */
    private void switchColumns() {
        if (isTwoColumn) {
            StatsTracker.trackEvent(getActivity(), "A14", "\u6bd4\u8d5b\u6807\u7b7e\u805a\u5408\u9875-TopN");
            bigImageAdapter.setColumnMode(ColumnMode.ACTIVITY_TWO_CLOUMN);
            bigImageAdapter.setDataManager(feedData);
            bigImageAdapter.notifyDataSetChanged();
            if (footerView != null) {
                footerView.setVisibility(View.GONE);
            }
        } else {
            bigImageAdapter.setColumnMode(ColumnMode.ACTIVITY_THREE_CLOUMN);
            bigImageAdapter.setDataManager(activityData);
            if (activityData.getArray().isEmpty()) {
                bigImageAdapter.refresh();
            }
            updateFooter();
            bigImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs only in three-column mode. The footer is created once and kept; with more pages
     * available it is left unchanged above 15 items and hidden at exactly 15, for example 20 items
     * cause no change, 15 hide it and 10 show it; without more pages it is always shown.
     */
    final void updateFooter() {
        if (!isTwoColumn &&//Other is three columns
                (isTwoColumn ||
                        activityData == null || !activityData.needPreFetching()
                        || activityData.getArray().size() <= MORE_FOOTER_THRESHOLD)) {
            if (footerView == null) {
                //No Footer, need New One.
                View viewMore = LayoutInflater.from(getActivity()).inflate(
                        R.layout.ym_layout_tag_list_more, null);
                footerView = viewMore.findViewById(R.id.more);
                footerView.setOnClickListener(this);
                listView.getRefreshableView().addFooterView(viewMore);
            }

            footerView.setVisibility((activityData.needPreFetching() && activityData.getArray().size() >= MORE_FOOTER_THRESHOLD) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * For location tags the camera position is kept so addTagMarker can restore the same view; the
     * map is released for every tag type.
     */
    private void saveCameraAndRefresh() {
        if (tagInfo != null && tagInfo.tag != null && tagInfo.tag.type == XGTag.TagType.LBS_TAG) {
            if (getMapView() != null) {
                cameraPosition = getMapView().getMap().getCameraPosition();
            }
        }
        releaseMap();
    }


    /**
     * Reattaches the map, then restores the saved camera if there is one, otherwise zooms to the
     * tag's point at minimum zoom plus 11.
     */
    private void addTagMarker() {
        setMapContainer(mapParent);
        MarkerOptions markerOption = new MarkerOptions();
        if (tagInfo != null && tagInfo.tag.poi != null) {
            if (getMapView() != null) {
                LatLng position = new LatLng(tagInfo.tag.poi.latitude, tagInfo.tag.poi.longitude);

                markerOption.position(position);
                markerOption.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.tag_location_icon));
                markerOption.anchor(0.5f, 0.5f);
                if (cameraPosition != null) {
                    getMapView().getMap().moveCamera(
                            CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else {
                    moveToLocationWithZoom(position, getMapView().getMap().getMinZoomLevel() + 11);
                }
                getMapView().getMap().addMarker(markerOption);
            }
        }
    }

    /**
     * Clears current focus before opening the dialog; the dialog is created once and reused, so
     * its dismiss listener stays bound to the first subject body passed here.
     */
    @Override
    public void onCommentClick(SubjectBodyView subjectBody, View view, XGSubject subject,
            XGComment comment,
            int position, int offset, int itemBottom) {
        View cf = getActivity().getCurrentFocus();
        if (cf != null) {
            cf.clearFocus();
        }

        if (commentDialog == null) {
            commentDialog = new CommentDialog(getActivity());
            commentDialog.setLocationChangeListener(this);
            commentDialog.setCommentSendListener(this);

            commentDialog.setOnDismissListener(new EmptyViewDismissListener2(this, subjectBody));
        }
        commentDialog.show(getParentFragment(), subject, comment, position, offset, itemBottom);

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // The scroll helper is created lazily by whichever scroll callback arrives first.
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScrollStateChanged(absListView, state);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (scrollHelper == null) {
            scrollHelper = new ListViewOnScrollHelper(this);
        }
        scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollUp(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Prefetching is driven only by upward scroll callbacks; downward ones are ignored.
        prefetchIfNeeded(firstVisibleItem, visibleItemCount, totalItemCount);
    }


    @Override
    public void onScrollDown(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        //nothing
    }

    /**
     * Called by the map container; adds the marker and camera position on the map held by the base
     * fragment and returns null.
     */
    @Override
    public MapView creatAMap() {
        addTagMarker();
        return null;
    }

    @Override
    public void onCommentDialogLocationChange(int position, int itemBottom, int offset, int dialogTop) {
        if (itemBottom > dialogTop) {
            // The list is scrolled by the overlap plus 20 px. For example, itemBottom 900 and dialogTop 700
            // scrolls by 220.
            listView.getRefreshableView().smoothScrollBy(itemBottom - dialogTop + 20, 0);
        }
    }

    @Override
    public void onCommentedSended(boolean isSuccess) {
        // Rows are redrawn only after a successful send.
        if (isSuccess) {
            getCurrentAdapter().notifyDataSetChanged();
        }

    }

    /**
     * Counts rows below the last visible one: with 20 total, first visible 10 and 6 visible, the
     * last index is 15 and 4 remain, which meets a threshold of 4 and loads more.
     */
    private void prefetchIfNeeded(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int remainingItemCount = totalItemCount - (firstVisibleItem + visibleItemCount - 1) - 1;
        // With the view switch selected, only one check is made and it also requires the data
        // manager to report more pages; otherwise every upward scroll can request more.
        if (viewSwitch != null && viewSwitch.isSelected() && isPrefetchPending) {
            isPrefetchPending = false;
            if (remainingItemCount <= prefetchThreshold && getCurrentAdapter().getDataManager().needPreFetching()) {
                getCurrentAdapter().loadMore(true);
            }
        } else {
           if (remainingItemCount <= prefetchThreshold) {
                getCurrentAdapter().loadMore(true);
            }
        }
    }

    /**
     * Used as the publish gate condition; when the activity is running it also launches the photo
     * route with the tag name and records the event before returning true, otherwise it returns
     * false without side effects.
     */
    @Override
    public boolean isEnabled() {
        boolean isEnabled = false;
        if (tagInfo.tag.activity != null && tagInfo.tag.activity.isInGame()) {
            IntentRouter.parseXiguaIntent(getActivity(), tagName);
            StatsTracker.trackEventEnd(getActivity(), "A8", "\u6bd4\u8d5b\u6807\u7b7e\u805a\u5408\u9875-\u62cd\u7167");
            isEnabled = true;
        }
        return isEnabled;
    }

    /**
     * Both plain subjects and subject wrappers are checked; the adapter is notified only when at
     * least one item was removed.
     */
    public void removeDeletedSubjects() {
        if (!isDeletedFilterEnabled) {
            boolean isChanged = false;
            Iterator<XGData> iterator = feedData.getArray().iterator();
            while (iterator.hasNext()) {
                XGData data = iterator.next();
                XGSubject subject = null;
                if (data instanceof XGSubject) {
                    subject = (XGSubject) data;
                } else if (data instanceof XGSubjectWrapper) {
                    subject = ((XGSubjectWrapper) data).subject;
                }
                if (subject != null && subject.isDeleted()) {
                    isChanged = true;
                    iterator.remove();
                }
            }

            if (isChanged) {
                notifyAdapterChanged();
            }
        }
    }

    /**
     * Shown only while the activity is running or in publicity; the parent fragment must be a
     * DiscoverTag to supply the button.
     */
    public void showActivityButton() {
        if (tagInfo.tag.activity != null &&
                (tagInfo.tag.activity.isInGame() ||
                        tagInfo.tag.activity.activityStatus == XGActivityTag.ActivityStatus.PUBLICITY)) {
            TextView rightButton = ( (DiscoverTag) getParentFragment() ).getRightButton();
            rightButton.setOnClickListener(this);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setTextColor(Color.BLACK);
            rightButton.setText(R.string.join_immediately);
        }

    }

    @Override
    public void onPause() {
        // The camera is saved and the map released before the base class pauses.
        saveCameraAndRefresh();

        super.onPause();
        // Activity tags drop the publish condition so another page cannot consult this fragment
        // while it is paused.
        if (tagType == XGTag.TagType.ACTIVITY) {
            PublishGate.getInstance().clearCondition();
        }
        // The current tab posts its pause runnable; other tabs pause video directly through the
        // scroll helper when one exists.
        if (isCurrentTab()) {
            XGApplication.getHandler().postAtTime(new DiscoverTagContentPauseRunnable(this), 300);
        } else if (scrollHelper != null) {
            scrollHelper.pauseVideo();
        }
    }

    @Override
    public void onRefreshEx() {
        // Retries from the error view reload tag info; hasLoadError is already set, so no progress
        // overlay appears.
        loadTagInfo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tied to this fragment so their callbacks do not arrive after
        // destruction.
        HttpRequestManager.cancelForFragment(this, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // For request code 10011 a positive page extra replaces pageNumber; activity tags update
        // rows with the adapter's column mode, and others go through getDetailResult.
        if (requestCode == 10011) {
            int page = data.getIntExtra("page", 0);
            if (page > 0) {
                pageNumber = page;
            }
            if (tagType != null && tagType == XGTag.TagType.ACTIVITY) {
                SubjectListHelper.updateSubjectList(data, listView.getRefreshableView(), bigImageAdapter.getColumnMode());
            } else {
                getDetailResult(data, listView.getRefreshableView());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the tag page as the current forward-statistics source.
        XGApplication.getInstance().forwardStatistics = EnumForwardStatistics.tagPage;
        if (tagType == XGTag.TagType.ACTIVITY) {
            // The publish condition is restored only when this fragment is both the top of the
            // stack and the current tab.
            if (isStackTopFragment() && isCurrentTab()) {
                PublishGate.getInstance().setCondition(this);
            }
            if (activityHeader != null) {
                activityHeader.setMyPostViewVisable();
            }
        }
    }

    /**
     * 使listview滚动到起始位置
     */
    @Override
    public void scrollToTop() {
        // Selection is moved only when the adapter has rows.
        final BaseListAdapter adapter = getCurrentAdapter();
        if (!adapter.isEmpty()) {
            listView.getRefreshableView().setSelection(0);
        }
    }

}
