/*
 * Holds a label point on a subject: x and y coordinates, the subject id, the tag or user it refers
 * to, and a show_on_profile switch.
 */
package com.bravero.xigua.models;

/**
 * 标签顶点
 */
public class XGPoint extends XGData {
    private static final long serialVersionUID = 2612687912382689638L;

    /**
     * 标签X轴坐标
     */
    public Float x_axis;

    /**
     * 标签Y轴坐标
     */
    public Float y_axis;

    /**
     * 作品Id
     */
    public String subject_id;

    /**
     * 标签中包含的标签
     */
    public XGTag tag;

    /**
     * 标签中包含的用户
     */
    public XGUser user;

    /**
     * A user takes precedence over a tag: with both set, the user's nickname is returned; with
     * neither set, the result is null.
     */
    public String getTagName(){
       if(null != this.user){
           return this.user.nickname;
       } else if(null != this.tag) {
           return this.tag.title;
       } else {
           return null;
       }

    }

    public Boolean show_on_profile;

    /**
     * A missing show_on_profile counts as false.
     */
    public boolean isShowOnProfile() {
        return null != show_on_profile ? show_on_profile.booleanValue() : false;
    }

    /**
     * isOpen is autoboxed, so after this call show_on_profile is never null.
     */
    public void setShowOnProfile(boolean isOpen) {
        show_on_profile = isOpen;
    }

}
