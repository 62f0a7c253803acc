/*
 * Supplies the yes or no answer that PublishGate returns from canPublish.
 */
package com.bravero.xigua.util;

public interface PublishCondition {
    boolean isEnabled();
}
