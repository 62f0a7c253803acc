/*
 * Which people the tag search list covers: followings, Sina users or all users.
 */
package com.bravero.xigua.activity;

enum TagSearchUserType {
    FOLLOWING_USER, SINA_USER, ALL_USER;
}
