package ae.evdevio.android.map.overlay;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * A WMS layer of the map server shown over the map as tiles.
 */
public final class WmsOverlay {

    /**
     * Reads each tile as a WMS GetMap of the tile's Web Mercator bounding box.
     */
    public static class WmsTileProvider extends UrlTileProvider {

        // the Web Mercator world spans this many meters each way from its origin
        private static final double WORLD_HALF = 20037508.34789244;

        private static final String GET_MAP = ArcGisUrlProvider.BASE_URL + "/wms?service=WMS&version=1.1.1&request=GetMap"
                + "&layers=community&bbox=%f,%f,%f,%f&width=%d&height=%d&srs=EPSG:3857&format=image/png&transparent=true";

        private final int width;
        private final int height;

        public WmsTileProvider(int width, int height) {
            super(width, height);
            this.width = width;
            this.height = height;
        }

        @Override
        public URL getTileUrl(int x, int y, int zoom) {
            double tileSize = 2 * WORLD_HALF / Math.pow(2, zoom);
            double minX = -WORLD_HALF + x * tileSize;
            double maxY = WORLD_HALF - y * tileSize;
            try {
                return new URL(String.format(Locale.US, GET_MAP, minX, maxY - tileSize, minX + tileSize, maxY, width, height));
            } catch (MalformedURLException e) {
                return null;
            }
        }
    }
}
