package com.bravero.xigua.models;

import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

public class XGUserWithSubjects extends XGData {

    private static final long serialVersionUID = 1533323441152169927L;

    // -- Attributes
    public XGUser user;
    public ArrayList<XGSubject> subjects;

    /**
     * Each field is reassigned because interning may return the already pooled instance, so every
     * holder shares one copy.
     */
    @Override
    public void updatePoolData() {
        // Intern the user
        user = EntityPool.internUser(user);

        // Intern the subjects in the subject collection
        subjects = EntityPool.internSubjects(subjects);
    }

}
