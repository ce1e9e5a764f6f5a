package ae.evdevio.android.map.overlay;

/**
 * Where the map server of the overlays is found.
 */
public final class ArcGisUrlProvider {

    /** The map server host; a private address may stand in its place. */
    public static final String BASE_URL = "https://gis.registry-portal.example";
}
