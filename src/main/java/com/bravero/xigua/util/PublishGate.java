/*
 * Holds one replaceable condition in a lazily created single instance; canPublish asks that
 * condition and returns false while none is set.
 */
package com.bravero.xigua.util;

public final class PublishGate {
    private static PublishGate instance;

    /**
     * Public, so it can also be set directly; clearCondition sets it to null.
     */
    public PublishCondition condition;

    private PublishGate() {
    }

    public static PublishGate getInstance() {
        if (instance == null) {
            instance = new PublishGate();
        }
        return instance;
    }

    public void setCondition(PublishCondition condition) {
        this.condition = condition;
    }

    public void clearCondition() {
        this.condition = null;
    }

    public boolean canPublish() {
        if (condition != null) {
            return condition.isEnabled();
        }
        return false;
    }
}
