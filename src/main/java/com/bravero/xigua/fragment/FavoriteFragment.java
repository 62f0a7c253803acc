/*
 * Hosts one child content fragment chosen in onCreate from the boolean "type" argument: false or
 * missing gives favorites (FavoriteContentFragment), true gives praise
 * (LikeSubjectsContentFragment). The header title follows the same mode, and the child is added in
 * onActivityCreated under a tag made from its class. Activity results, fragment results, pause and
 * resume are passed to that child after being found again by tag. On resume it also asks the child
 * to drop items that are no longer favorited or liked.
 */
package com.bravero.xigua.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.uiwidget.CommonHeader;

public class FavoriteFragment extends FragmentBase {

    private FavoriteMode contentType;

    private void initView(View view) {
        setupHeader(view);
    }

    private void addContentFragment(){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The tag is the class's toString text; findContentFragment builds the same string, so
        // both must keep using this exact form for the lookup to succeed.
        String fragmentClzName = "";
        FragmentBase fragment;
        if (contentType == FavoriteMode.Favorite) {
            fragment = FavoriteContentFragment.newInstance();
            fragmentClzName = FavoriteContentFragment.class.toString();
        }else {
            fragment = LikeSubjectsContentFragment.newInstance();
            fragmentClzName = LikeSubjectsContentFragment.class.toString();
        }
        // replace swaps out whatever child was already in the content container, so repeated calls
        // leave one content fragment there.
        transaction.replace(R.id.content, fragment, fragmentClzName);
        transaction.commit();
    }

    private void setupHeader(View view) {
        CommonHeader header = (CommonHeader)view.findViewById(R.id.title);
        header.getLeftButton().setOnClickListener(new FavoriteFinishClickListener(this));
        header.getRightContainer().setVisibility(View.GONE);
        header.setOnClickListener(new FavoriteScrollToTopClickListener(this));
        // contentType has already been set by onCreate, which runs before onCreateView, so the
        // title matches the child added later.
        int titleResId = contentType == FavoriteMode.Favorite ? R.string.text_page_title_favorite
                : R.string.text_page_title_praise;
        header.getTitleTextView().setText(titleResId);
    }

    /**
     * Returns null when the child has not been committed yet or the tag does not match, which is
     * why every caller checks for null.
     */
    final FragmentBase findContentFragment(){
        FragmentManager fragmentManager = getChildFragmentManager();
        String fragmentClzName = "";
        if(contentType == FavoriteMode.Favorite){
            fragmentClzName = FavoriteContentFragment.class.toString();
        }else{
            fragmentClzName = LikeSubjectsContentFragment.class.toString();
        }
        return (FragmentBase)fragmentManager.findFragmentByTag(fragmentClzName);
    }

    /**
     * Only the favorites child is refreshed; for the praise child this method does nothing.
     */
    public void refreshCurrentContent() {
        FragmentBase fragmentBase = findContentFragment();
        if (fragmentBase != null && fragmentBase instanceof FavoriteContentFragment) {
            ((FavoriteContentFragment)fragmentBase).refreshPraiseList();
            return;
        }
    }

    @Override
    protected int getSoftInputMode() {
        return 50;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        addContentFragment();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentBase fragment = findContentFragment();
        if (null != fragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Favorites is the default, so a missing bundle or a false "type" both keep this mode.
        contentType = FavoriteMode.Favorite;
        if (args != null) {
            boolean isPraise = args.getBoolean("type");
            if (isPraise) {
                contentType = FavoriteMode.Praise;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorite_content_header,container,false);
        initView(v);
        return v;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        FragmentBase fragment = findContentFragment();
        if (fragment != null) {
            fragment.onFragmentResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        FragmentBase fragment = findContentFragment();
        if (null != fragment) {
            fragment.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentBase fragment = findContentFragment();
        if (null != fragment) {
            fragment.onResume();
            // The child's onResume is called directly here, and the cast in the else branch
            // assumes any other child is a LikeSubjectsContentFragment, which matches the two
            // kinds addContentFragment creates.
            if (fragment instanceof FavoriteContentFragment) {
                ((FavoriteContentFragment)fragment).removeDeletedSubjects();
            } else {
                ((LikeSubjectsContentFragment)fragment).removeUnliked();
            }
        }

    }
}
