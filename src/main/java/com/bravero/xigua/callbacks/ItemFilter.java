/*
 * One-method predicate that tests whether a PublishTask matches.
 */
package com.bravero.xigua.callbacks;

public interface ItemFilter {
    public boolean matches(PublishTask task);
}
