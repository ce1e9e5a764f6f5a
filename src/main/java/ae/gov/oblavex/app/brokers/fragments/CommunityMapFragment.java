/*
 * Draws community boundaries on a Google map in two layers: a WMS tile overlay from
 * CommunityTileProvider and clickable outline polygons built from GeoJSON features. setupMap adds
 * the tiles, then draws polygons from a cached layer or the bundled geo_community resource, and
 * always starts a background download of the GeoJSON whose result redraws the polygons.
 * addPolygons replaces the shared polygons list on each call and runs directly on the main looper
 * or through handler. The camera zoom is kept in zoomLevel and returned by getScale.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.map.LatLngProvider;
import ae.evdevio.android.map.overlay.ArcGisUrlProvider;
import ae.evdevio.android.map.overlay.WmsOverlay;
import ae.evdevio.java.utils.TextUtils2;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.BrokerConstants;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Area;
import ae.gov.oblavex.app.brokers.entity.PolygonInfo;
import ae.gov.oblavex.app.brokers.listeners.MarkerListener;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Map of the communities, drawn as polygons over a tile overlay.
 */
public final class CommunityMapFragment extends GuardedMapFragment {

    /**
     * Static and weak, so a layer downloaded earlier can be reused by a later instance while it is
     * still reachable, but it may be collected at any time.
     */
    private static WeakReference<com.google.maps.android.data.geojson.GeoJsonLayer> cachedGeoLayer;
    /**
     * Every polygon drawn by the latest addPolygons run, each paired with its community Area;
     * polygon clicks are looked up here.
     */
    private ArrayList<PolygonInfo> polygons;
    private float zoomLevel;

    /**
     * @param geoJsonLayer
     */
    private void addPolygons(final com.google.maps.android.data.geojson.GeoJsonLayer geoJsonLayer) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Polygons from an earlier call are removed from the map first, so redrawing
                    // with a new layer does not stack outlines.
                    if (CommunityMapFragment.this.polygons != null) {
                        for (PolygonInfo polygonInfo : CommunityMapFragment.this.polygons) {
                            com.google.android.gms.maps.model.Polygon polygon = polygonInfo.getPolygon();
                            polygon.remove();
                        }
                    }
                    CommunityMapFragment.this.polygons = new ArrayList<>();
                    Iterable<com.google.maps.android.data.geojson.GeoJsonFeature> data = geoJsonLayer.getFeatures();
                    for (com.google.maps.android.data.geojson.GeoJsonFeature feature : data) {
                        // Feature properties are parsed as numbers here; a missing or non-numeric
                        // value throws, and the empty catch then stops drawing the remaining
                        // features while keeping those already added.
                        Area area = new Area(Integer.parseInt(feature.getProperty("COMM_CODE")), feature.getProperty("NAME_AR"), feature.getProperty("NAME_EN"),
                                Integer.parseInt(feature.getProperty("AREA_ID")), Double.parseDouble(feature.getProperty("SHAPE_AREA")),
                                Double.parseDouble(feature.getProperty("SHAPE_LEN")));
                        com.google.maps.android.data.Geometry obj = feature.getGeometry();
                        if (obj instanceof com.google.maps.android.data.geojson.GeoJsonMultiPolygon) {
                            com.google.maps.android.data.geojson.GeoJsonMultiPolygon multiPolygon = (com.google.maps.android.data.geojson.GeoJsonMultiPolygon) obj;
                            for (com.google.maps.android.data.geojson.GeoJsonPolygon polygon1 : multiPolygon.getPolygons()) {
                                // Each coordinate ring of each part becomes its own map polygon,
                                // all sharing the feature's Area, so a feature with two parts of
                                // one ring each yields two PolygonInfo entries.
                                for (List<LatLng> points : polygon1.getCoordinates()) {
                                    com.google.android.gms.maps.GoogleMap googleMap = getMap();
                                    com.google.android.gms.maps.model.PolygonOptions polygonOption = new com.google.android.gms.maps.model.PolygonOptions().addAll(points);
                                    polygonOption.strokeColor(-256);
                                    polygonOption.strokeWidth(1);
                                    // zIndex 1 keeps the outlines below the tile overlay, which
                                    // setupMap adds with zIndex 2.
                                    polygonOption.zIndex(1);
                                    // Clickable so the map reports taps to the polygon listener
                                    // set in setupMap.
                                    polygonOption.clickable(true);
                                    com.google.android.gms.maps.model.Polygon polygon2 = googleMap.addPolygon(polygonOption);
                                    PolygonInfo polygonInfo = new PolygonInfo(polygon2);
                                    polygonInfo.setArea(area);
                                    polygons.add(polygonInfo);
                                }
                            }
                        } else if (obj instanceof com.google.maps.android.data.geojson.GeoJsonPolygon) {
                            com.google.maps.android.data.geojson.GeoJsonPolygon polygon = (com.google.maps.android.data.geojson.GeoJsonPolygon) obj;
                            for (List<LatLng> points : polygon.getCoordinates()) {
                                com.google.android.gms.maps.GoogleMap googleMap = getMap();
                                com.google.android.gms.maps.model.PolygonOptions polygonOption = new com.google.android.gms.maps.model.PolygonOptions().addAll(points);
                                polygonOption.strokeColor(-256);
                                polygonOption.strokeWidth(1);
                                polygonOption.zIndex(1);
                                polygonOption.clickable(true);
                                com.google.android.gms.maps.model.Polygon polygon2 = googleMap.addPolygon(polygonOption);
                                PolygonInfo polygonInfo = new PolygonInfo(polygon2);
                                polygonInfo.setArea(area);
                                polygons.add(polygonInfo);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        // Map objects are changed on the main thread here; when called from the download task, the
        // work is handed to handler instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // already on the main thread
            runnable.run();
        } else {
            // called from a background thread
            handler.post(runnable);
        }
    }

    /**
     * Downloads the community geo json and draws its polygons.
     */
    private void positionInfoView() {
        // The fetch and JSON parsing run in doInBackground, off the main thread, and addPolygons
        // then posts the drawing. Any failure is printed and the task returns null, leaving the
        // previous polygons in place.
        new AsyncTask() {
            /**
             * @param params
             * @return
             */
            private JSONObject fetchGeoJson(String... params) {
                try {
                    App app = App.getInstance();
                    String json = app.getHttpFactory().fetch(params[0], null, null);
                    JSONObject jsonObject = new JSONObject(json);
                    com.google.maps.android.data.geojson.GeoJsonLayer layer = new com.google.maps.android.data.geojson.GeoJsonLayer(getMap(), jsonObject);
                    // The cache is set before drawing, so later instances reuse this download even
                    // if drawing fails.
                    cachedGeoLayer = new WeakReference<com.google.maps.android.data.geojson.GeoJsonLayer>(layer);
                    addPolygons(layer);
                    return jsonObject;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * @param params
             * @return
             */
            @Override
            protected Object doInBackground(Object[] params) {
                // The single execute argument arrives as params[0], the URL to fetch.
                return fetchGeoJson((String[]) params);
            }
        }.execute(new String[]{getString(R.string.community_geo_json_url)});
    }

    @Override
    public final int getLayoutId() {
        return 0;
    }

    /**
     * @return
     */
    @Override
    public final com.google.android.gms.maps.model.MarkerOptions setHostData(LatLngProvider mapOption) {
        return null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * @param cameraPosition
     */
    @Override
    public final void onCameraPosition(CameraPosition cameraPosition) {
        super.onCameraPosition(cameraPosition);
        // Kept in step with camera updates so getScale reports the latest zoom.
        zoomLevel = cameraPosition.zoom;
    }

    /**
     * @param googleMap
     * @return
     */
    @Override
    public final boolean setupMap(com.google.android.gms.maps.GoogleMap googleMap) {
        zoomLevel = googleMap.getCameraPosition().zoom;
        boolean success = false;
        try {
            // A failure in the base setup is printed and leaves success false, but the overlay and
            // polygons are still added.
            success = super.setupMap(googleMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // add tile overlay
        final float rDensity = getContext().getResources().getDisplayMetrics().density;
        // Converts the display density factor to dots per inch at 160 per unit: a factor of 2.0
        // gives 320.
        float density = 160f * rDensity;
        com.google.android.gms.maps.model.TileOverlayOptions tileOption = new com.google.android.gms.maps.model.TileOverlayOptions();
        CommunityTileProvider provider = new CommunityTileProvider(512, 512, density);
        tileOption = tileOption.tileProvider(provider);
        tileOption.visible(true);
        float elevation = 2f;
        tileOption.zIndex(elevation);
        getMap().addTileOverlay(tileOption);

        try {
            getMap().setOnPolygonClickListener(new com.google.android.gms.maps.GoogleMap.OnPolygonClickListener() {
                /**
                 * @param polygon
                 */
                @Override
                public final void onPolygonClick(com.google.android.gms.maps.model.Polygon polygon) {

                    // The clicked map polygon is wrapped and looked up in polygons to recover the
                    // PolygonInfo that holds its Area.
                    PolygonInfo polygonInfo = new PolygonInfo(polygon);
                    int index = polygons.indexOf(polygonInfo);
                    polygonInfo = polygons.get(index);

                    if (getContext2() instanceof MarkerListener && polygonInfo.getArea() != null) {
                        getContext2();
                        polygonInfo.getArea();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            com.google.maps.android.data.geojson.GeoJsonLayer geoJsonLayer;
            // Falls back to the bundled raw GeoJSON when nothing has been downloaded yet or the
            // cached layer has been collected.
            if (cachedGeoLayer == null || cachedGeoLayer.get() == null) {
                geoJsonLayer = new com.google.maps.android.data.geojson.GeoJsonLayer(googleMap, R.raw.geo_community, getContext2());
            } else {
                geoJsonLayer = cachedGeoLayer.get();
            }
            addPolygons(geoJsonLayer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // fetch geo json and draw its polygons
            positionInfoView();
        }
        return success;
    }

    @Override
    public final boolean onClusterClick(com.google.maps.android.clustering.Cluster cluster) {
        return false;
    }

    @Override
    public final void onMapLoaded() {
    }

    /**
     * @return
     */
    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_broker_area_gmap;
    }

    /**
     * @return 
     */
    @Override
    public final float getScale() {
        // The current camera zoom, set in setupMap and onCameraPosition.
        return zoomLevel;
    }

    /**
     * Tile provider for the community overlay.
     */
    public static final class CommunityTileProvider extends WmsOverlay.WmsTileProvider {

        /**
         * Screen density in dots per inch, as computed in setupMap; it chooses the dpi option
         * added to each tile URL.
         */
        private float density;

        /**
         * @param width
         * @param height
         */
        public CommunityTileProvider(int width, int height, float density) {
            // The tile size is fixed at 512 by 512, whatever width and height are passed.
            super(512, 512);
            this.density = density;
        }

        /**
         * @param x
         * @param y
         * @param zoomLevel
         * @return
         */
        @Override
        public URL getTileUrl(int x, int y, int zoomLevel) {
            URL url;
            // Starts from the parent's WMS URL for tile x, y at this zoom, then rewrites it.
            String location = super.getTileUrl(x, y, zoomLevel).toString();
            // When PRIVATE_IP_ADDRESS is set, the ArcGIS base URL is swapped for it, so tiles are
            // fetched from that host.
            if (!TextUtils2.isBlank(BrokerConstants.PRIVATE_IP_ADDRESS, false)) {
                location = location.replace(ArcGisUrlProvider.BASE_URL, BrokerConstants.PRIVATE_IP_ADDRESS);
            }
            // use png8 tiles
            location = location.replace("png", "png8");
            // Arabic locales add a styles parameter naming the Arabic community style; other
            // locales send no styles parameter.
            if (App.isArabicLocale()) {
                location += "&styles=community_sld_ar";
            }
            // Low-density screens ask for the higher dpi: a factor of 1.0 gives density 160 and
            // dpi 180, while 2.0 gives 320 and dpi 160.
            int dpi = density <= 160f ? 180 : 160;
            location += "&format_options=dpi:" + dpi;
            try {
                url = new URL(location);
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
                // A malformed URL is printed, and null is returned instead of a tile URL.
                return null;
            }
            return url;
        }
    }
}
