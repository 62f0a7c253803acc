package com.bravero.xigua.fragment;

class UserMapRefreshRunnable implements Runnable {

    final UserMapFragment userMapFragment;

    UserMapRefreshRunnable(UserMapFragment userMapFragment) {
        this.userMapFragment = userMapFragment;
    }

    @Override
    public void run() {
        // Adds the loaded subjects only while the map holds none, so a repeated run does not add
        // them twice.
        if (userMapFragment.subjects != null && userMapFragment.getSubjectCount() == 0) {
            userMapFragment.addSubjects(userMapFragment.subjects);
        }
    }
}
