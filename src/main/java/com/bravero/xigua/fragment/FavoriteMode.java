/*
 * The two modes a favorites screen can show: favorited items or praised items.
 */
package com.bravero.xigua.fragment;

enum FavoriteMode {
    Favorite, Praise
}
