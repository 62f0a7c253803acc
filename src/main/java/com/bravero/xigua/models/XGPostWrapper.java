/*
 * Wraps one subject wrapper as post. updatePoolData forwards to it and does nothing when post is
 * null.
 */
package com.bravero.xigua.models;

public class XGPostWrapper extends XGData {

    private static final long serialVersionUID = 6927789014521672896L;

    public XGSubjectWrapper post;

    @Override
    public void updatePoolData() {
        if (null == post) {
            return;
        }
        post.updatePoolData();
    }
}
