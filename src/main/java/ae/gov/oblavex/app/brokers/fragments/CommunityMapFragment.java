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

    private static WeakReference<com.google.maps.android.b.a.d> cachedGeoLayer;
    private ArrayList<PolygonInfo> polygons;
    private float zoomLevel;

    /**
     * @param geoJsonLayer
     */
    private void addPolygons(final com.google.maps.android.b.a.d geoJsonLayer) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (CommunityMapFragment.this.polygons != null) {
                        for (PolygonInfo polygonInfo : CommunityMapFragment.this.polygons) {
                            com.google.android.gms.maps.model.h polygon = polygonInfo.getPolygon();
                            polygon.a();
                        }
                    }
                    CommunityMapFragment.this.polygons = new ArrayList<>();
                    Iterable<com.google.maps.android.b.a.b> data = geoJsonLayer.a();
                    for (com.google.maps.android.b.a.b feature : data) {
                        Area area = new Area(Integer.parseInt(feature.a("COMM_CODE")), feature.a("NAME_AR"), feature.a("NAME_EN"),
                                Integer.parseInt(feature.a("AREA_ID")), Double.parseDouble(feature.a("SHAPE_AREA")),
                                Double.parseDouble(feature.a("SHAPE_LEN")));
                        com.google.maps.android.b.c obj = feature.b;
                        if (obj instanceof com.google.maps.android.b.a.i) {
                            com.google.maps.android.b.a.i multiPolygon = (com.google.maps.android.b.a.i) obj;
                            for (com.google.maps.android.b.a.m polygon1 : multiPolygon.a()) {
                                for (List<LatLng> points : polygon1.a) {
                                    com.google.android.gms.maps.c googleMap = getMap();
                                    com.google.android.gms.maps.model.i polygonOption = new com.google.android.gms.maps.model.i().a(points);
                                    polygonOption.b = -256;
                                    polygonOption.d = 1;
                                    polygonOption.a = 1;
                                    polygonOption.g = true;
                                    com.google.android.gms.maps.model.h polygon2 = googleMap.a(polygonOption);
                                    PolygonInfo polygonInfo = new PolygonInfo(polygon2);
                                    polygonInfo.setArea(area);
                                    polygons.add(polygonInfo);
                                }
                            }
                        } else if (obj instanceof com.google.maps.android.b.a.m) {
                            com.google.maps.android.b.a.m polygon = (com.google.maps.android.b.a.m) obj;
                            for (List<LatLng> points : polygon.a) {
                                com.google.android.gms.maps.c googleMap = getMap();
                                com.google.android.gms.maps.model.i polygonOption = new com.google.android.gms.maps.model.i().a(points);
                                polygonOption.b = -256;
                                polygonOption.d = 1;
                                polygonOption.a = 1;
                                polygonOption.g = true;
                                com.google.android.gms.maps.model.h polygon2 = googleMap.a(polygonOption);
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
        new AsyncTask() {
            /**
             * @param params
             * @return
             */
            private JSONObject fetchGeoJson(String... params) {
                try {
                    App app = App.getInstance();
                    String json = app.getHttpClient().get(params[0], null, null);
                    JSONObject jsonObject = new JSONObject(json);
                    com.google.maps.android.b.a.d layer = new com.google.maps.android.b.a.d(getMap(), jsonObject);
                    cachedGeoLayer = new WeakReference<com.google.maps.android.b.a.d>(layer);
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
    public final com.google.android.gms.maps.model.f createMarker(LatLngProvider mapOption) {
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
        zoomLevel = cameraPosition.b;
    }

    /**
     * @param googleMap
     * @return
     */
    @Override
    public final boolean setupMap(com.google.android.gms.maps.c googleMap) {
        zoomLevel = googleMap.a().b;
        boolean success = false;
        try {
            success = super.setupMap(googleMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // add tile overlay
        final float rDensity = getContext().getResources().getDisplayMetrics().density;
        float density = 160f * rDensity;
        com.google.android.gms.maps.model.o tileOption = new com.google.android.gms.maps.model.o();
        CommunityTileProvider provider = new CommunityTileProvider(512, 512, density);
        tileOption = tileOption.a(provider);
        tileOption.b = true;
        float elevation = 2f;
        tileOption.a = elevation;
        getMap().a(tileOption);

        try {
            getMap().a(new com.google.android.gms.maps.c.g() {
                /**
                 * @param polygon
                 */
                @Override
                public final void a(com.google.android.gms.maps.model.h polygon) {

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
            com.google.maps.android.b.a.d geoJsonLayer;
            if (cachedGeoLayer == null || cachedGeoLayer.get() == null) {
                geoJsonLayer = new com.google.maps.android.b.a.d(googleMap, R.raw.geo_community, getContext2());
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
    public final boolean a(com.google.maps.android.a.b_2 cluster) {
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
        return zoomLevel;
    }

    /**
     * Tile provider for the community overlay.
     */
    public static final class CommunityTileProvider extends WmsOverlay.WmsTileProvider {

        private float density;

        /**
         * @param width
         * @param height
         */
        public CommunityTileProvider(int width, int height, float density) {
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
            String location = super.getTileUrl(x, y, zoomLevel).toString();
            if (!TextUtils2.isBlank(BrokerConstants.PRIVATE_IP_ADDRESS, false)) {
                location = location.replace(ArcGisUrlProvider.BASE_URL, BrokerConstants.PRIVATE_IP_ADDRESS);
            }
            // use png8 tiles
            location = location.replace("png", "png8");
            if (App.isArabicLocale()) {
                location += "&styles=community_sld_ar";
            }
            int dpi = density <= 160f ? 180 : 160;
            location += "&format_options=dpi:" + dpi;
            try {
                url = new URL(location);
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
                return null;
            }
            return url;
        }
    }
}
