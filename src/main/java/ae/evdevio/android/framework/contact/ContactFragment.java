/*
 * Shows a contact screen whose buttons open social profiles, a phone dialer and an email composer,
 * and whose map marks a fixed point and draws a driving route to it from the user's first location
 * fix. Setup runs as a chain: onActivityCreated asks the map fragment for its map, the map-loaded
 * callback adds the marker and, once location permission is held, enableMyLocation installs a
 * listener. That listener starts DirectionsTask once, which calls the Directions web service and
 * decodes the route's polyline points; onSuccess then draws them and fits the camera. The map and
 * the first fix are shared fields that the task reads.
 */
package ae.evdevio.android.framework.contact;

import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.android.framework.async.NetworkAsyncTask;
import ae.evdevio.android.framework.utils.ValueHolder;
import ae.evdevio.android.res.R2;
import ae.evdevio.java.utils.HttpClient;
import ae.evdevio.java.utils.http.CachingHttpClient;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactFragment extends BaseFragment implements View.OnClickListener {
  @Override
  protected int getLayoutResId() {
    return R2.Layout.fragment_contact_us;
  }

  @Override
  public void onActivityCreated(Bundle state) {
    super.onActivityCreated(state);
    // The same listener serves all five buttons; onClick tells them apart by view id.
    setClickListener(R2.Id.fb_profile, this);
    setClickListener(R2.Id.youtube_profile, this);
    setClickListener(R2.Id.twitter_profile, this);
    setClickListener(R2.Id.phone, this);
    setClickListener(R2.Id.email, this);

    // The map fragment is looked up by tag, so it must have been added under "contact_map"; if it
    // is absent the call below throws and map setup is skipped.
    final SupportMapFragment supportMapFragment = (SupportMapFragment) getFragmentManager().findFragmentByTag("contact_map");

    try {
      supportMapFragment.getMapAsync(new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
          try {
            map = googleMap;

            if (null != map) {
              // Marker and location setup wait for the map to finish loading, not just for the map
              // object to exist.
              map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                @Override
                public void onMapLoaded() {
                  try {
                    map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R2.Drawable2.map_dld_marker))
                            .position(new LatLng(25.261557, 55.315929)));

                    // From API 23 location permission is granted at runtime; below that the
                    // manifest grant is enough, so location is enabled directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                      if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 50 must match the check in onRequestPermissionsResult,
                        // which enables location once the user grants it.
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 50);
                      } else {
                        enableMyLocation();
                      }
                    } else {
                      enableMyLocation();
                    }
                  } catch (Exception e) {
                  }
                }
              });
            }
          } catch (Exception e) {
          }
        }
      });
    } catch (Exception e) {
    }
  }

  /**
   * Set in onMapReady; every later map call relies on it having been set there.
   */
  private GoogleMap map;
  /**
   * First location fix, kept so onSuccess can include it in the camera bounds.
   */
  private Location lastLocation;
  /**
   * Guards the listener so only the first fix starts a directions request; it is never reset, so
   * later fixes are ignored for the life of this fragment.
   */
  private boolean locationReceived = false;

  private void enableMyLocation() {
    try {
      // Throws a SecurityException when the permission is missing; it is logged and the listener
      // below is still installed.
      map.setMyLocationEnabled(true);
    } catch (Exception e) {
      e.printStackTrace();
    }

    map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
      @Override
      public void onMyLocationChange(Location location) {
        if (!locationReceived) {
          lastLocation = location;
          locationReceived = true;
          new DirectionsTask(getActivity()).execute(location);
        }
      }
    });
  }

  /**
   * Runs the directions lookup through NetworkAsyncTask: runTask receives the Location passed to
   * execute and returns a list of LatLng, which onSuccess draws; it reads the outer map and
   * lastLocation fields.
   */
  final class DirectionsTask extends NetworkAsyncTask {
    public DirectionsTask(Context context) {
      super(context);
    }

    // Decodes a Google encoded polyline string into its points.
    private List<LatLng> decodePolyline(String encoded) {
      List poly = new ArrayList();
      int index = 0;
      int len = encoded.length();
      int lat = 0;
      int lng = 0;
      // Each point is two variable-length numbers, a latitude delta then a longitude delta;
      // characters are offset by 63, the low 5 bits are payload and bit 32 means another chunk
      // follows.
      while (index < len) {
        int b;
        int shift = 0;
        int result = 0;
        do {
          b = encoded.charAt(index++) - 63;
          result |= (b & 31) << shift;
          shift += 5;
        } while (b >= 32);
        // The low bit marks a negative value: result 2 gives +1, result 1 gives ~0 = -1.
        int dlat = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
        // Deltas accumulate, so lat and lng are running totals in units of 1e-5 degrees.
        lat += dlat;
        shift = 0;
        result = 0;
        do {
          b = encoded.charAt(index++) - 63;
          result |= (b & 31) << shift;
          shift += 5;
        } while (b >= 32);
        int dlng = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
        lng += dlng;
        // Example: a single 'A' (65 - 63 = 2) yields delta +1, so the coordinate moves by 0.00001
        // degrees.
        poly.add(new LatLng(((double) lat) / 100000.0d, ((double) lng) / 100000.0d));
      }
      return poly;
    }

    /**
     * Collects the decoded points of every step of every leg of the first route, in order, into
     * one flat list.
     */
    private List<LatLng> parseRoutes(JSONObject json) {
      List<LatLng> poly = new ArrayList<LatLng>();
      try {
        JSONArray routes = json.getJSONArray("routes");

        for (int r = 0; r < routes.length(); r++) {
          // Only the first route is read; any alternative routes are skipped.
          if (r > 0) {
            break;
          }
          final JSONObject route = (JSONObject) routes.get(r);
          final JSONArray legs = route.getJSONArray("legs");

          final List<LatLng> legList = new ArrayList<LatLng>();

          for (int l = 0; l < legs.length(); l++) {
            final JSONObject leg = (JSONObject) legs.get(l);
            final JSONArray steps = leg.getJSONArray("steps");

            for (int s = 0; s < steps.length(); s++) {
              final JSONObject step = (JSONObject) steps.get(s);
              final JSONObject polyline = (JSONObject) step.get("polyline");
              final String polyLine = (String) polyline.get("points");
              final List<LatLng> pts = decodePolyline(polyLine);
              poly.addAll(pts);
            }
          }
        }
      } catch (JSONException e) {
        // On a parse error the points gathered so far are returned, possibly an empty list.
        e.printStackTrace();
      } catch (Exception e) {
      }
      return poly;
    }

    /**
     * Only location[0] is used; the origin is that fix and the destination the fixed coordinates,
     * both sent as "lat,lng" strings.
     */
    private List<LatLng> fetchRoute(android.location.Location... location) {
      Map<String, Object> params = new HashMap<>();
      double lat = location[0].getLatitude();
      double lng = location[0].getLongitude();
      params.put("waypoints", "optimize:true" + "|" + lat + "," + lng + "|" + "25.261557,55.315929");
      params.put("origin", lat + "," + lng);
      params.put("destination", "25.261557,55.315929");
      params.put("sensor", "false");
      HttpClient client;

      final String path = "https://maps.googleapis.com/maps/api/directions/" + "json";
      Application app = getActivity().getApplication();

      // Uses the application's shared HTTP client when available, otherwise a ValueHolder's value,
      // filled with a new CachingHttpClient when empty.
      if (app instanceof BaseApplication) {
        client = ((BaseApplication) app).getHttpFactory();
      } else {
        ValueHolder holder = new ValueHolder();
        if (holder.value == null) {
          holder.value = new CachingHttpClient();
        }
        client = holder.value;
      }

      try {
        final String raw = client.fetch(path, params, null);
        JSONObject json = new JSONObject(raw);
        return parseRoutes(json);
      } catch (Exception e) {
        e.printStackTrace();
        // Wrapped as unchecked so any network or JSON failure leaves runTask as an exception
        // instead of an empty route.
        throw new RuntimeException(e);
      }
    }

    @Override
    public Object runTask(Object[] params) {
      return fetchRoute((Location[]) params);
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onSuccess(Object object) {
      List<LatLng> points = (List<LatLng>) object;
      // The bounds start with the destination and the first fix, so they are never empty even when
      // no route points came back.
      LatLngBounds.Builder builder = LatLngBounds.builder();
      builder.include(new com.google.android.gms.maps.model.LatLng(25.261557, 55.315929));
      builder.include(new com.google.android.gms.maps.model.LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));


      PolylineOptions polylineOptions = new PolylineOptions();
      for (int i = 0; i < points.size(); i++) {
        polylineOptions.add(points.get(i));
        builder.include(points.get(i));
      }
      polylineOptions.width(10.0F);
      polylineOptions.color(Color.BLUE);

      map.addPolyline(polylineOptions);
      // The padding of 50 is in pixels, keeping the route and markers clear of the map edges.
      map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50), null);
    }

    @Override
    public boolean shouldShowProgress() {
      return false;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Matches request code 50 from the map-loaded callback; a denied or cancelled request leaves
    // location off.
    if (requestCode == 50) {
      if (grantResults.length > 0
              && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          enableMyLocation();
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    Intent intent = null;

    if (id == R2.Id.fb_profile) {
      intent = facebookIntent();
    } else if (id == R2.Id.youtube_profile) {
      intent = viewUriIntent("https://www.youtube.com/user/SampleAgencyChannel");
    } else if (id == R2.Id.twitter_profile) {
      intent = twitterIntent();
    } else if (id == R2.Id.phone) {
      intent = new Intent(Intent.ACTION_DIAL);
      // Uri.encode escapes characters such as '#' that would otherwise be read as URI syntax
      // inside the tel: number.
      intent.setData(Uri.parse("tel:" + Uri.encode(getString(R2.Str.dld_phone))));
    } else if (id == R2.Id.email) {
      intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R2.Str.dld_email), null));
    }

    if (null != intent) {
      // Starts the target in a new task; failures to start, such as no app handling the intent,
      // are ignored.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        startActivity(intent);
      } catch (Exception e) {
      }
    }
  }

  private Intent twitterIntent() {
    Intent intent;
    try {
      // getPackageInfo throws when the package is not installed, which selects the web profile URL
      // below instead of the app link.
      getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=SampleAgency"));
    } catch (Exception e) {
      intent = viewUriIntent("https://twitter.com/SampleAgency");
    }

    return intent;
  }

  private Intent facebookIntent() {
    Intent intent;
    try {
      // Same check as twitterIntent: the app link is used only when the package is installed.
      getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000000"));
    } catch (Exception e) {
      intent = viewUriIntent("https://www.facebook.com/SampleAgencyPage");
    }
    return intent;
  }

  private static Intent viewUriIntent(String uri) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
  }
}
