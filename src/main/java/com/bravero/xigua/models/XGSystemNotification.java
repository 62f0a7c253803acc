/*
 * Notification model with text, a link, an avatar, a link image, common-text entries and an
 * optional subject. updateByPool passes the subject through EntityPool.mergeSubject, and
 * updatePoolData passes it through internSubject; each replaces the field with the result.
 */
package com.bravero.xigua.models;

import com.google.gson.annotations.SerializedName;
import com.bravero.xigua.pool.EntityPool;

import java.util.ArrayList;

public class XGSystemNotification extends XGData {

    private static final long serialVersionUID = 1041964434746194370L;
    
    public String text;
    
    public String url;
    
    public XGImage avatar;

    public XGSubject subject;

    @SerializedName("link_image")
    public XGLinkImage linkImage;

    @SerializedName("common_text")
    public ArrayList<XGCommonText> clickText;

    public void updateByPool() {
        subject = EntityPool.mergeSubject(subject);
    }

    @Override
    public void updatePoolData() {
        subject = EntityPool.internSubject(subject);
    }

}
