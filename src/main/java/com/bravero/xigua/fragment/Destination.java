/*
 * Targets a subject can be opened for: followers, friends or a reply.
 */
package com.bravero.xigua.fragment;

public enum Destination
{
    Followers, Friends, Reply
}
