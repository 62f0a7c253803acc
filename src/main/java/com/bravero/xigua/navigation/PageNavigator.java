/*
 * Navigation contract for animating between positions, showing or hiding pages and reporting
 * collapsed, expanded or at-bottom state.
 */
package com.bravero.xigua.navigation;

import com.bravero.xigua.fragment.lib.FragmentBase;

public interface PageNavigator {
    public void animateTo(int beginPos, int endPos, ScrollDirection direction);

    /**
     * 显示和隐藏FragmentBase
     */
    public void showPage(FragmentBase fragment);

    public void hidePage(FragmentBase fragment);

    public boolean onMoreClicked();

    public boolean isAtBottom();

    public boolean isCollapsed();

    public boolean isExpanded();
}
