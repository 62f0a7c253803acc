/*
 * Hosts a map view inside a container supplied by the caller and feeds subjects into a clustering
 * object that draws them on the map. Tapping a cluster zooms in to fit it or opens a dialog, and
 * tapping a single marker opens a dialog. The map is built by setMapContainer or by onResume, and
 * releaseMap tears it down when the hosting tab is not selected. releaseMap keeps the last camera
 * position so that onResume can animate back to it. In addSubjects, the first five non-deleted
 * subjects start their own icon loads, and the rest go to one runnable posted 500 ms later.
 */
package com.bravero.xigua.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.gaode.maps.android.a.a_2;
import com.gaode.maps.android.a.b_2;
import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.BaseActivity;
import com.bravero.xigua.map.ClusterRenderer;
import com.bravero.xigua.map.SubjectClusterItem;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.fragment.lib.FragmentStackFragment;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.uiwidget.ClusterDialog;
import com.bravero.xigua.util.MapLocationHelper;
import com.bravero.xigua.util.StatsTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Stack;

public class MapFragment extends FragmentBase
        implements com.gaode.maps.android.a.f<SubjectClusterItem>,
            com.gaode.maps.android.a.h<SubjectClusterItem>
{
    /**
     * Null until initMap runs and again after releaseMap; several methods test it to decide
     * whether a live map exists.
     */
    private MapView mapView;
    private AMap map;
    /**
     * Rebuilt in initMap for each new map, with this fragment registered through both interfaces
     * it implements and the renderer attached; onDestroy sets it to null.
     */
    com.gaode.maps.android.a.c<SubjectClusterItem> clusterManager;
    /**
     * Size of the last list given to addSubjects, deleted subjects included; onResume resets it to
     * 0 when it rebuilds the map.
     */
    private int subjectCount = 0;
    private ClusterRenderer clusterRenderer;
    /**
     * Saved by releaseMap while the map is still usable and replayed by onResume after the
     * rebuild.
     */
    private CameraPosition lastCameraPosition;
    private ViewGroup mapContainer;
    /**
     * Bundle from onViewCreated that is passed to MapView.onCreate; it is null on a first
     * creation.
     */
    private Bundle savedState;
    AMap.OnCameraChangeListener cameraChangeListener;
    private AMap.OnCameraChangeListener cameraListener = new MapCameraChangeListener(this);
    /**
     * Camera positions after each successful zoom-to-fit on a cluster, newest on top.
     */
    private Stack<CameraPosition> cameraStack = new Stack<CameraPosition>();

    /** 地图初始化 */
    private void initMap() {
        mapView = new MapView(getActivity());
        // Index 0 places the map behind the container's other children; onCreate is forwarded
        // before getMap so the view starts from the saved bundle.
        mapContainer.addView(mapView, 0);
        mapView.onCreate(savedState);
        map = mapView.getMap();
        
        // A new clustering object is made for each new map, so items added to an earlier map are
        // not carried over.
        clusterManager = new com.gaode.maps.android.a.c<SubjectClusterItem>(getActivity(), map);
        clusterManager.a((com.gaode.maps.android.a.h) this);
        clusterManager.a((com.gaode.maps.android.a.f) this);
        clusterRenderer = new ClusterRenderer(getActivity(), map, clusterManager);
        clusterManager.a(clusterRenderer);
        // Marker and info-window taps go to the clustering object, not directly to this fragment.
        map.setOnCameraChangeListener(cameraListener);
        map.setOnMarkerClickListener(clusterManager);
        map.setOnInfoWindowClickListener(clusterManager);
        map.getUiSettings().setZoomControlsEnabled(false);
    }

   /**
    * A null container stores nothing and builds no map; releaseMap and onResume check the
    * container and skip their map work.
    */
   public void setMapContainer(ViewGroup container) {
        mapContainer = container;
        if (null != mapContainer) {
            initMap();
        }
   }

   public void setCameraChangeListener(AMap.OnCameraChangeListener listener) {
       cameraChangeListener = listener;
   }

   /**
    * Requires a live map view, because getMapView returns null after releaseMap. Both branches use
    * the minimum zoom: a null target only animates the zoom out and keeps the center, and a
    * non-null target jumps there without animation.
    */
   protected void moveToLocation(LatLng latLng) {
      	AMap aMap = getMapView().getMap();
      	if (aMap != null) {
   	    float minZoom = aMap.getMinZoomLevel();
      		if (latLng == null) {
      			aMap.animateCamera(CameraUpdateFactory.zoomTo(minZoom));
      		} else {
      			CameraPosition cameraPosition = CameraPosition.builder().target(latLng)
   				.zoom(minZoom).build();
      			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
      		}
      	}
     }

   /**
    * Jumps instantly with moveCamera to the given target and zoom; needs a non-null latLng and a
    * live map view.
    */
   protected void moveToLocationWithZoom(LatLng latLng, float zoom) {
   	AMap aMap = getMapView().getMap();
   	if (aMap != null) {
   		CameraPosition cameraPosition = CameraPosition.builder().target(latLng)
			.zoom(zoom).build();
   		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
   	}
     }
    
    /**
     * Zoom is tried only for a tapped cluster when two more levels still fit under the maximum: at
     * zoom 17 with maximum 19, 17 + 2 = 19 is not above 19, so zoomToFit is tried, while at 18 it
     * is skipped. A successful zoom pushes the new camera position on the stack and shows no
     * dialog; otherwise the dialog shows the single item's subject or the whole cluster.
     */
    public void handleClusterClick(a_2<SubjectClusterItem> cluster, SubjectClusterItem clickedClusterItem) {
        // set to best zoom level  
        if (null != cluster) {
        	float currentZoom = map.getCameraPosition().zoom;
        	if (!(currentZoom + 2f > map.getMaxZoomLevel())) {
	        	if(MapLocationHelper.zoomToFit(map, cluster)){
	        		cameraStack.add(map.getCameraPosition());
	        		return;
	        	}
        	}
    	}
        
        ClusterDialog dialog = null;
        if (cluster == null) {
            dialog = new ClusterDialog(MapFragment.this, R.style.ClusterDialogStyle, clickedClusterItem.getSubject());
        } else {
            dialog = new ClusterDialog(MapFragment.this, R.style.ClusterDialogStyle, cluster);
        }
        dialog.show();
    }
    
    /**
     * Synchronized like addClusterItems and refreshClusters so their calls on the clustering
     * object do not interleave across threads; a null item is ignored.
     */
    public synchronized void addClusterItem(SubjectClusterItem item) {
        if (item != null) {
            clusterManager.a(item);
            clusterManager.e();
        }
    }

    
    
    /**
     * subjectCount takes the list size before deleted subjects are filtered out: 8 subjects with
     * one deleted give subjectCount 8, five items loading their own icons and two in the batch.
     */
    public void addSubjects(ArrayList<XGSubject> subjects) {
        subjectCount = subjects.size();
        // A HashSet drops items that are equal by SubjectClusterItem's equals and hashCode.
        Collection<SubjectClusterItem> infos = new HashSet<SubjectClusterItem>();
        int count = 0;
        for (XGSubject subject : subjects) {
            if (!subject.isDeleted()) {
                SubjectClusterItem item = new SubjectClusterItem(subject);
                
                
                if (count < 5) {// 前5个单独加载
                    item.loadIcon(new MapFragmentShowRunnable(this, item));
                	count++;
                } else {
                	infos.add(item);
                }
            }
        }
        // Posted on the application handler 500 ms later, even when the batch is empty.
        XGApplication.getHandler().postDelayed(new MapFragmentMarkersRunnable(this, infos), 500L);
    }
    
    public synchronized void addClusterItems(Collection<SubjectClusterItem> items) {
        // Also returns early while clusterManager is null, which holds before initMap and after
        // onDestroy.
        if ( items == null || items.isEmpty() || clusterManager == null) {
            return;
        }
        clusterManager.a(items);
        clusterManager.e();
    }
    
    @Override
    public boolean a(a_2<SubjectClusterItem> cluster) {
        handleClusterClick(cluster, null);
        return true;
    }
    
    @Override
    public boolean a(b_2 clusterItem) {
      return onSubjectMarkerClick((SubjectClusterItem)clusterItem);
    }

    /**
     * One of the four conditions onResume checks before rebuilding or resuming the map; an
     * override returning false keeps the map paused.
     */
    protected boolean shouldResumeMap() {
        return true;
    }
    
    /**
     * A single-marker tap never moves the camera, because handleClusterClick skips its zoom branch
     * when the cluster is null.
     */
    public boolean onSubjectMarkerClick(SubjectClusterItem item) {
        // item click ,不执行移动
        handleClusterClick(null, item);
        StatsTracker.trackEvent(this.getActivity(), "A26", "主页-地图-点击看大图");
        return true;
    }
    
    public LatLng getCenterPosition() {
        // Returns the renderer's last stored position, not necessarily the current camera target;
        // needs initMap to have run.
        return clusterRenderer.getLastLatLng();
    }

    public MapView getMapView() {
        return mapView;
    }
    
    /** 初始化显示 */
    protected void initMapWhenVisible() {// 不显示地图后需要移除地图
	        Fragment parent = getParentFragment();
	        if(!(parent instanceof FragmentStackFragment)){
	        	parent = getParentFragment().getParentFragment();
	        }
            if(parent instanceof FragmentStackFragment){
            	FragmentStackFragment tab = (FragmentStackFragment)parent;
            	if(tab.isTabSelected()){
            		XGApplication.getHandler().postDelayed(new MapFragmentRefreshRunnable(this), 300L);
            		
    		    } else {
    		    	releaseMap() ;
                }
            }
    }
    
    /**
     * Order matters: the view is hidden and paused, the camera position is saved while map still
     * works, then the view is removed and destroyed. Nulling mapView is what lets onResume rebuild
     * it; map and clusterManager keep their old values until initMap replaces them.
     */
    protected void releaseMap() {
        if((mapView != null) && (mapContainer !=null)){ 
        	mapView.setVisibility(View.GONE);
        	mapView.onPause();
        	lastCameraPosition = map.getCameraPosition();
        	mapContainer.removeView(mapView);
        	mapView.onDestroy();//销毁地图容器时记得销毁地图
        	mapView = null;
        }	
    }
    
    /**
     * Calls d, e and b on the clustering object in that order; onPause calls only d.
     */
    public synchronized void refreshClusters() {
        clusterManager.d();
        clusterManager.e();
        clusterManager.b();
    }
    
    public int getSubjectCount() {
        return subjectCount;
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpRequestManager.cancelForFragment(this, true);
        if (mapView != null) {
            refreshClusters();
            clusterManager = null;
            mapView.onDestroy();
        }
    }
    
    @Override
    public void onPause() {
    	// Runs only while a map view exists and needs the activity to be a BaseActivity. It blocks
    	// touches, then lets initMapWhenVisible refresh or release the map, then calls d on the
    	// clustering object.
    	super.onPause();
    	if(mapView != null) {
	    	((BaseActivity)getActivity()).setTouchAllowed(false);
	        initMapWhenVisible();
	        clusterManager.d();
    	}
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // All four conditions must hold. A released map is rebuilt with subjectCount reset and the
        // saved camera animated back. The view is then resumed, my-location display is turned on
        // and touches are allowed again, undoing what onPause blocked.
        if (isStackTopFragment() && isCurrentTab() && isVisible() && shouldResumeMap()) {
	       if ((mapContainer != null) && (mapView == null)) {
	           subjectCount = 0;
	           initMap();
	           if (lastCameraPosition != null) {
	               map.animateCamera(CameraUpdateFactory.newCameraPosition(lastCameraPosition));
	            }
	       }
	       if(mapView != null) {
               mapView.onResume();
               map.setMyLocationEnabled(true);
               ((BaseActivity)getActivity()).setTouchAllowed(true);
	       }
	       // The tab bar is hidden whenever a container is set, even if no map view exists.
	       if(mapContainer != null) {
	           hideTabBar();
	     }
      }
    }
    
    /**
     * Returns null on an empty stack instead of letting Stack.pop throw EmptyStackException.
     */
    public CameraPosition popCameraPosition() {
        if (cameraStack.size() > 0) {
            return cameraStack.pop();
        }
        return null;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
        // Kept for initMap, which may run later from setMapContainer or onResume.
        savedState = savedInstanceState;
    }
}
