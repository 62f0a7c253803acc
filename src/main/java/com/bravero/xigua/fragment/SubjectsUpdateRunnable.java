package com.bravero.xigua.fragment;

import java.util.ArrayList;

/**
 * When run, passes userAvatarLayout and the subjects captured at construction to DiscoverTagContent.addUserAvatars.
 */
class SubjectsUpdateRunnable implements Runnable {
    final ArrayList subjects;
    final DiscoverTagContent tagContent;

    SubjectsUpdateRunnable(DiscoverTagContent tagContent, ArrayList subjects) {
        this.tagContent = tagContent;
        this.subjects = subjects;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.tagContent.addUserAvatars(this.tagContent.userAvatarLayout, this.subjects);
    }
}
