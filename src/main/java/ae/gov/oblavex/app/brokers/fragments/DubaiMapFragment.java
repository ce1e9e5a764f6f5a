/*
 * Shows community areas as clickable polygons on a map above a horizontal area list. An area
 * picked in either place is reported to the hosting EntitySelectionListener. setupMap adds a tile
 * overlay and a polygon click handler, draws polygons from a cached GeoJSON layer or from one
 * parsed from a raw resource, then calls positionInfoView. That AsyncTask downloads GeoJSON,
 * caches the new layer and redraws it. It then fills the list from App.areaLookups or starts a
 * LookupTask, whose AreaLookupCallback returns through updateAreaList.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.analytics.Analytics;
import ae.evdevio.android.map.LatLngProvider;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.usc.entity.request.LookupRequest;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.adapters.AreaListAdapter;
import ae.gov.oblavex.app.brokers.task.LookupTask;
import ae.gov.oblavex.app.brokers.entity.Area;
import ae.gov.oblavex.app.brokers.entity.AreaLookup;
import ae.gov.oblavex.app.brokers.entity.PolygonInfo;
import ae.gov.oblavex.app.brokers.listeners.EntitySelectionListener;
import ae.gov.oblavex.app.brokers.listeners.TitleProvider;
import ae.gov.oblavex.app.brokers.widget.CustomLayoutManager;
import ae.gov.oblavex.app.brokers.widget.RecyclerItemClickListener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DubaiMapFragment extends GuardedMapFragment implements TitleProvider, RecyclerItemClickListener.OnItemClickListener {

    /**
     * Holds one entry per drawn map polygon, each tagged with its Area. The click handler finds
     * the tapped polygon with indexOf on a new PolygonInfo wrapping it, so that lookup depends on
     * PolygonInfo equality. Each renderAreas run replaces the whole list.
     */
    private ArrayList<PolygonInfo> polygons;
    private EntitySelectionListener selectionListener;
    private AreaListAdapter areaAdapter;
    private RecyclerView areaRecycler;
    /**
     * The last known camera zoom. It is set in setupMap and on every camera change, and getScale
     * returns it.
     */
    private float zoom2;
    private final String tag = DubaiMapFragment.class.getSimpleName();
    /**
     * Static, so a layer fetched by one instance can be reused by a later setupMap. Because the
     * reference is weak, the layer can be collected; the raw resource is then parsed again.
     */
    private static WeakReference<com.google.maps.android.data.geojson.GeoJsonLayer> cachedGeoLayer;

    /**
     * Package-level entry point, so AreaLookupCallback can reach the private setAreaList.
     */
    static void updateAreaList(DubaiMapFragment fragment, List list) {
        fragment.setAreaList(list);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dubai_map;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public com.google.android.gms.maps.model.MarkerOptions setHostData(LatLngProvider brokerOffice) {
        return null;
    }

    @Override
    public void onMapLoaded() {
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean setupMap(com.google.android.gms.maps.GoogleMap googleMap) {
        // The map can become ready after the fragment is detached. Returning early avoids calling
        // getContext() and resources on a detached fragment.
        if (!isAdded()) {
            return false;
        }
        // Read before super.setupMap, so getScale has a value even if that call fails.
        zoom2 = googleMap.getCameraPosition().zoom;

        boolean b = false;
        // A failure in the superclass setup is only printed. The overlay and polygons are still
        // added, and the method then returns false.
        try {
            b = super.setupMap(googleMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The tile size scales with screen density; at a density of 2.0 it is 320. It is passed to
        // the provider together with the fixed 512 by 512 values.
        float tileSize = getContext().getResources().getDisplayMetrics().density * 160;
        CommunityMapFragment.CommunityTileProvider tileProvider = new CommunityMapFragment.CommunityTileProvider(512, 512, tileSize);
        com.google.android.gms.maps.model.TileOverlayOptions options = new com.google.android.gms.maps.model.TileOverlayOptions().tileProvider(tileProvider);
        options.visible(true);
        // zIndex 2 puts the tiles above the area polygons, which use zIndex 1.
        options.zIndex(2F);

        getMap().addTileOverlay(options);


        try {
            getMap().setOnPolygonClickListener(new com.google.android.gms.maps.GoogleMap.OnPolygonClickListener() {
                @Override
                public void onPolygonClick(com.google.android.gms.maps.model.Polygon polygon) {
                    // The tapped polygon is wrapped only so it can be searched for. The Area comes
                    // from the stored entry that was tagged during rendering.
                    PolygonInfo info = new PolygonInfo(polygon);
                    int index = polygons.indexOf(info);
                    PolygonInfo polygonInfo = polygons.get(index);
                    Area a = polygonInfo.getArea();
                    AreaLookup areaLookup = AreaLookup.fromArea(a);
                    if (selectionListener != null)
                        selectionListener.onAreaSelected(areaLookup);
                }
            });
        } catch (Exception ex) {
            Log2.logThrowable(tag, "Map Polygon Click", ex);
        }

        try {
            com.google.maps.android.data.geojson.GeoJsonLayer geoJsonLayer;
            // Both checks are needed: the reference may never have been set, or its layer may
            // already have been collected.
            if (null != cachedGeoLayer && null != cachedGeoLayer.get()) {
                geoJsonLayer = cachedGeoLayer.get();
            } else {
                geoJsonLayer = new com.google.maps.android.data.geojson.GeoJsonLayer(googleMap, R.raw.geo_community, getContext());
            }

            renderAreas(geoJsonLayer);
        } catch (Exception ex) {
            Log2.logThrowable(tag, "Map Add GEO JSON", ex);
        } finally {
            // Placed in finally, so the remote fetch and the area list loading start even when the
            // local layer failed to load or render.
            positionInfoView();
        }

        return b;
    }

    private void renderAreas(final com.google.maps.android.data.geojson.GeoJsonLayer geoJsonLayer) {
        // Skipped when detached, because the runnable draws through getMap().
        if (!isAdded())
            return;

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // Old polygons are removed from the map before the list is replaced. Otherwise
                    // a second render, such as the fetched layer drawn after the local one, would
                    // leave duplicate shapes.
                    if (polygons != null) {
                        for (PolygonInfo info : polygons) {
                            com.google.android.gms.maps.model.Polygon polygon = info.getPolygon();
                            polygon.remove();
                        }
                    }
                    polygons = new ArrayList<>();
                    Iterable<com.google.maps.android.data.geojson.GeoJsonFeature> features = geoJsonLayer.getFeatures();

                    for (com.google.maps.android.data.geojson.GeoJsonFeature feature : features) {
                        // Each feature needs COMM_CODE and AREA_ID as integers and SHAPE_AREA and
                        // SHAPE_LEN as decimals. A missing or malformed value throws, which ends
                        // the loop for all remaining features; polygons already drawn stay on the
                        // map.
                        Area area = new Area(Integer.parseInt(feature.getProperty("COMM_CODE")), feature.getProperty("NAME_AR"), feature.getProperty("NAME_EN"),
                                Integer.parseInt(feature.getProperty("AREA_ID")), Double.parseDouble(feature.getProperty("SHAPE_AREA")), Double.parseDouble(feature.getProperty("SHAPE_LEN")));

                        com.google.maps.android.data.Geometry geometry = feature.getGeometry();
                        // Every part of a multi-polygon is drawn separately, and all parts share
                        // one Area object. Tapping any part therefore selects the same area.
                        if (geometry instanceof com.google.maps.android.data.geojson.GeoJsonMultiPolygon) {
                            com.google.maps.android.data.geojson.GeoJsonMultiPolygon multiPolygon = (com.google.maps.android.data.geojson.GeoJsonMultiPolygon) geometry;
                            Iterable<com.google.maps.android.data.geojson.GeoJsonPolygon> polygonList = multiPolygon.getPolygons();

                            for (com.google.maps.android.data.geojson.GeoJsonPolygon holder : polygonList) {
                                // one map polygon per coordinate ring
                                for (List<LatLng> ring : holder.getCoordinates()) {
                                    com.google.android.gms.maps.model.PolygonOptions polygonOptions = new com.google.android.gms.maps.model.PolygonOptions().addAll(ring);
                                    polygonOptions.strokeColor(Color.YELLOW);
                                    polygonOptions.strokeWidth(1.0f);
                                    polygonOptions.zIndex(1.0f);
                                    polygonOptions.clickable(true);
                                    com.google.android.gms.maps.model.Polygon polygon = getMap().addPolygon(polygonOptions);
                                    PolygonInfo polygonInfo = new PolygonInfo(polygon);
                                    polygonInfo.setArea(area);
                                    polygons.add(polygonInfo);
                                }
                            }
                        } else if (geometry instanceof com.google.maps.android.data.geojson.GeoJsonPolygon) {
                            com.google.maps.android.data.geojson.GeoJsonPolygon polygonHolder = (com.google.maps.android.data.geojson.GeoJsonPolygon) geometry;
                            for (List<LatLng> ring : polygonHolder.getCoordinates()) {

                                com.google.android.gms.maps.model.PolygonOptions polygonOptions = new com.google.android.gms.maps.model.PolygonOptions().addAll(ring);
                                polygonOptions.strokeColor(Color.YELLOW);
                                polygonOptions.strokeWidth(1.0f);
                                polygonOptions.zIndex(1.0f);
                                polygonOptions.clickable(true);
                                com.google.android.gms.maps.model.Polygon polygon = getMap().addPolygon(polygonOptions);
                                PolygonInfo polygonInfo = new PolygonInfo(polygon);
                                polygonInfo.setArea(area);
                                polygons.add(polygonInfo);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log2.logThrowable(tag, "Area by Map GSON", ex);
                }
            }
        };
        // Map objects are changed on the main thread. When renderAreas is called from
        // positionInfoView's background thread, the work is posted to handler instead of running
        // inline.
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            handler.post(runnable);
    }


    /**
     * doInBackground downloads and parses the JSON, builds the layer and calls renderAreas, which
     * posts its drawing to handler. onPostExecute then loads the area list on the main thread. It
     * does this even when the fetch failed and returned null.
     */
    private void positionInfoView() {
        new AsyncTask() {

            private JSONObject loadGeoJson(String... url) {
                try {
                    // url[0] is the single URL passed to execute below.
                    String json = App.getApp().getHttpFactory().fetch(url[0], null, null);
                    JSONObject areaPolygons = new JSONObject(json);
                    com.google.maps.android.data.geojson.GeoJsonLayer geoJsonLayer = new com.google.maps.android.data.geojson.GeoJsonLayer(getMap(), areaPolygons);
                    // Replacing the static cache here means the next setupMap, in any instance,
                    // draws this fetched layer instead of parsing the raw resource.
                    DubaiMapFragment.cachedGeoLayer = new WeakReference<>(geoJsonLayer);
                    renderAreas(geoJsonLayer);
                    return areaPolygons;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return loadGeoJson((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute((JSONObject) o);

                // A LookupTask is issued only while the app-wide cache is null. AreaLookupCallback
                // fills that cache before it updates this fragment.
                if (App.getApp().areaLookups == null) {
                    new LookupTask(getContext()).callWith(new AreaLookupCallback(DubaiMapFragment.this), new LookupRequest[0]);
                } else {
                    setAreaList(App.getApp().areaLookups);
                }
            }
        }.execute(new String[]{App.atRegistry(getString(R.string.community_geo_json_url))});
    }

    /**
     * Builds a new adapter on every call. The isAdded check matters because this is reached from
     * async callbacks that can arrive after the fragment has gone.
     */
    private void setAreaList(List<AreaLookup> areaLookups) {
        if (!isAdded())
            return;

        areaAdapter = new AreaListAdapter(getActivity(), areaLookups);
        areaRecycler.setAdapter(areaAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // Only an Activity that implements EntitySelectionListener is kept; otherwise map and list
        // selections are not reported. onDetach clears it so the activity is no longer referenced.
        if (context instanceof Activity && (((Activity) context) instanceof EntitySelectionListener)) {
            selectionListener = (EntitySelectionListener) getActivity();
        }
    }

    @Override
    public CharSequence getLabel() {
        return getString(R.string.by_area);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        areaRecycler = (RecyclerView) findTypedView(R.id.areas_recycler);
        areaRecycler.setHasFixedSize(true);

        // size.x is the full display width in pixels, not the recycler's own width.
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);

        int marginEnds = (int) getContext().getResources().getDimension(R.dimen.list_img_size);

        CustomLayoutManager linearLayoutManager = new CustomLayoutManager(getActivity(), size.x, marginEnds);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        areaRecycler.setLayoutManager(linearLayoutManager);
        areaRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
    }

    @Override
    public void onItemClick(View v, int position) {
        // Scrolls the tapped item into view and marks it selected before reporting it. The
        // AreaLookup is read from the adapter's list, which is the list last given to setAreaList.
        areaRecycler.getLayoutManager().scrollToPosition(position);
        areaAdapter.selectItem(position);
        AreaLookup lookup = areaAdapter.areas.get(position);
        if (selectionListener != null) {
            selectionListener.onAreaSelected(lookup);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        selectionListener = null;
    }

    @Override
    public float getScale() {
        return zoom2;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreen("DubaiMap");
    }

    @Override
    public boolean onClusterClick(com.google.maps.android.clustering.Cluster cluster) {
        // Returning false leaves the default cluster-click behaviour in place.
        return false;
    }

    @Override
    public void onCameraPosition(CameraPosition cameraPosition) {
        super.onCameraPosition(cameraPosition);
        // Keeps getScale current as the camera moves.
        zoom2 = cameraPosition.zoom;
    }
}
