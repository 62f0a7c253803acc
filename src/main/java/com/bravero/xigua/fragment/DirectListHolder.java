package com.bravero.xigua.fragment;

/**
 * Process-wide holder for the current DirectList, so code without a direct reference can reach it.
 * The instance is created on first getInstance, and after clear getDirectList returns null until
 * setDirectList is called again.
 */
public class DirectListHolder {
    private DirectListHolder() {}

    private static DirectListHolder instance;

    public static DirectListHolder getInstance() {
        if (instance == null) {
            instance = new DirectListHolder();
        }
        return instance;
    }

    private DirectList directList;

    public void setDirectList(DirectList directList) {
        this.directList = directList;
    }

    public DirectList getDirectList() {
        return directList;
    }

    public void clear() {
        directList = null;
    }
}
