/*
 * Builds map marker icons for subjects. It places a subject's bitmap into one of two inflated
 * multi_profile layouts and turns that layout into the icon on MarkerOptions. The a_2 arguments
 * use the layout that keeps its text and receive c() as a string; a single SubjectClusterItem uses
 * the one whose text is hidden. A missing bitmap starts a download, and that marker is styled
 * without one for now. b(Set) asks for bitmaps of up to ten visible a_2 values, and b(a_2) records
 * the position of the one with the largest c().
 */
package com.bravero.xigua.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;

import java.util.Set;

public class ClusterRenderer extends com.gaode.maps.android.a.b.b<SubjectClusterItem> {

    /**
     * b(a_2) therefore returns true only when c() is 2 or more.
     */
    private final int minClusterCount = 1;
    /**
     * Each of these is given one inflated layout in the constructor and later asked for a Bitmap
     * of it.
     */
    private com.gaode.maps.android.ui.a_2 itemView = new com.gaode.maps.android.ui.a_2(XGApplication.getInstance());
    private com.gaode.maps.android.ui.a_2 clusterView = new com.gaode.maps.android.ui.a_2(XGApplication.getInstance());
    private AMap map;
    private com.gaode.maps.android.a.c<SubjectClusterItem> clusterManager;

    /**
     * One ImageView per layout, reused for every marker; each styling call overwrites its bitmap.
     */
    private ImageView clusterIcon;
    private ImageView itemIcon;
    /**
     * Position of the a_2 with the largest c() passed to b(a_2) so far, with that c() kept in
     * maxCount.
     */
    private LatLng lastLatLng;
    private int maxCount;

    public LatLng getLastLatLng() {
        return lastLatLng;
    }

    public ClusterRenderer(Context context, AMap map, com.gaode.maps.android.a.c<SubjectClusterItem> clusterManager) {
        super(context, map, clusterManager);
        this.map = map;
        this.clusterManager = clusterManager;

        View multiProfile = LayoutInflater.from(context).inflate(R.layout.multi_profile, null);

        View textView = multiProfile.findViewById(R.id.text);
        clusterView.a(multiProfile);
        clusterView.a((Drawable) null);
        clusterIcon = (ImageView) multiProfile.findViewById(R.id.img_icon);
        View head = LayoutInflater.from(context).inflate(R.layout.multi_profile, null);
        head.findViewById(R.id.text).setVisibility(View.GONE);
        itemView.a(head);
        itemView.a((Drawable) null);
        head.setBackgroundResource(R.drawable.map_method);
        itemIcon = (ImageView) head.findViewById(R.id.img_icon);
    }

    /**
     * Accepts a SubjectClusterItem, or an a_2 whose first element yielded by b() is used. Returns
     * the cached bitmap. When none is cached it starts loadIcon with no callback and returns null,
     * so the marker being drawn has no picture until a later render. It is synchronized like its
     * callers because the views it serves are shared.
     */
    private synchronized Bitmap loadBitmap(Object item) {
        SubjectClusterItem first;
        if(item instanceof SubjectClusterItem) {
            first = (SubjectClusterItem) item;
        }else{
            com.gaode.maps.android.a.a_2 items = (com.gaode.maps.android.a.a_2) item;
            first = (SubjectClusterItem) items.b().iterator().next();
        }
        Bitmap bitmap = first.getIcon();
        if(bitmap == null)
            first.loadIcon(null);
        return bitmap;
    }

    private synchronized boolean styleCluster(com.gaode.maps.android.a.a_2<SubjectClusterItem> cluster, MarkerOptions options) {
        Bitmap bitmap = loadBitmap(cluster);

        clusterIcon.setImageBitmap(bitmap);
        // c() is passed as decimal text, so 12 becomes "12"; the returned Bitmap becomes the icon,
        // centred on the position.
        Bitmap icon = clusterView.a(String.valueOf(cluster.c()));

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(icon);
        options.anchor(0.5f, 0.5f);
        options.icon(descriptor);
        return bitmap != null;
    }


    @Override
    protected void a(com.gaode.maps.android.a.a_2<SubjectClusterItem> cluster, Marker marker) {
        super.a(cluster, marker);
    }

    @Override
    protected void a(com.gaode.maps.android.a.a_2<SubjectClusterItem> cluster, MarkerOptions markerOptions) {
        Log.i("tag", "cluster:" + cluster.hashCode());
        styleCluster(cluster, markerOptions);
    }

    @Override
    public void b(Set<? extends com.gaode.maps.android.a.a_2<SubjectClusterItem>> clusters) {
        Log.i("tag", "beforeClusterViewChanged:");
        VisibleRegion region = map.getProjection().getVisibleRegion();
        LatLngBounds bounds = region.latLngBounds;

        if (clusters != null) {
            int idx = 0;
            for (com.gaode.maps.android.a.a_2<SubjectClusterItem> item : clusters) {
                // b(item) also updates lastLatLng and maxCount here, so this pass feeds
                // getLastLatLng.
                if (!b(item) || !bounds.contains(item.a()))
                    continue;
                if (idx < 10) {
                    loadBitmap(item);
                }
                idx++;
            }
        }
    }

    @Override
    protected void a(SubjectClusterItem subjectClusterItem, Marker marker) {
        super.a(subjectClusterItem, marker);
    }

    @Override
    protected void a(SubjectClusterItem subjectClusterItem, MarkerOptions markerOptions) {
        Log.i("tag", "item:" + subjectClusterItem.getSubject().id);
        styleClusterMarker(subjectClusterItem, markerOptions);
    }


    /**
     * Same as styleCluster but on the text-less layout; the return value tells whether a bitmap
     * was present.
     */
    protected synchronized boolean styleClusterMarker(SubjectClusterItem item, MarkerOptions options) {
        Bitmap bitmap = loadBitmap(item);
        itemIcon.setImageBitmap(bitmap);
        Bitmap bm = itemView.a();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bm);
        options.anchor(0.5f, 0.5f);
        options.icon(icon);
        return bitmap != null;
    }

    @Override
    protected boolean b(com.gaode.maps.android.a.a_2<SubjectClusterItem> cluster) {
        if(lastLatLng == null || maxCount < cluster.c()) {
            lastLatLng = cluster.a();
            maxCount = cluster.c();
        }
        return cluster.c() > minClusterCount;
    }
}
