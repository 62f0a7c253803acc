/*
 * Share destinations; OTHER covers any target that is neither WEIBO nor WEIXIN.
 */
package com.bravero.xigua.activity;

public enum ShareTarget {
    WEIBO, WEIXIN, OTHER
}
