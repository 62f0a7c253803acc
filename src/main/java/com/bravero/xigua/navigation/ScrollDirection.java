/*
 * Scroll direction with a signed value: UP is -1, NONE 0 and DOWN 1.
 */
package com.bravero.xigua.navigation;

public enum ScrollDirection {
    UP(-1), NONE(0), DOWN(1);

    private int value;

    private ScrollDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
