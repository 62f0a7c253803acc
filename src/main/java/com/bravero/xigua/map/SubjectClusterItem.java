/*
 * Wraps an XGSubject with a position and a lazily loaded icon bitmap; IconLoadListener fills the
 * bitmap when the download completes.
 */
package com.bravero.xigua.map;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.gaode.maps.android.a.b_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravero.xigua.models.XGSubject;

public class SubjectClusterItem implements b_2 {
    private XGSubject subject;
    private Bitmap icon;

    public SubjectClusterItem(XGSubject subject) {
        this.subject = subject;
    }

    @Override
    public LatLng a() {
        if(subject.lbs == null)
            return null;
        return new LatLng(subject.lbs.latitude, subject.lbs.longitude);
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * Starts a load only while no icon is stored and the subject has a listIcon; the callback may
     * be null.
     */
    public void loadIcon(final Runnable callback){
        if(icon == null && subject.listIcon != null){
            ImageLoader.getInstance().loadImage(subject.listIcon.url, new IconLoadListener(this ,callback));
        }
    }

    public Bitmap getIcon() {
        return icon;
    }

    public XGSubject getSubject() {
        return subject;
    }
}
