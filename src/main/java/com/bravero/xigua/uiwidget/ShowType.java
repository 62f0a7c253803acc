/*
 * The four display states selected by FriendDirectView.showViewWithType.
 */
package com.bravero.xigua.uiwidget;

enum ShowType {
    NO_DATA,
    NO_NETWORK,
    LOADING,
    OTHER
}
