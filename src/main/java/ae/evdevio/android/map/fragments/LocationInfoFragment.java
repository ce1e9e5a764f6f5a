/*
 * Base fragment that shows a titled location for a serializable payload and offers turn-by-turn
 * navigation to it. The caller passes the payload and coordinate through setData2 before the view
 * is built, and the coordinate's title fills the title view. The three fields round-trip through
 * the instance-state bundle. The host activity becomes the listener if it implements Handler2.
 */
package ae.evdevio.android.map.fragments;

import ae.evdevio.android.framework.contact.BaseFragment;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.map.ResourceIds;
import ae.evdevio.callback.Handler2;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.location.Coordinate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

@SuppressWarnings({"unchecked", "ResultOfMethodCallIgnored"})
public abstract class LocationInfoFragment<T extends Serializable> extends BaseFragment implements View.OnClickListener {

    protected T data;
    protected String title;
    protected Coordinate coordinate;
    protected Handler2<T> listener;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof Handler2) {
            listener = (Handler2<T>) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes taps so they do not reach views behind the fragment.
        contentView.setClickable(true);
        ViewUtils.setOnClickListener(contentView, this);
        setClickListener(ResourceIds.IdRes.fake_click, this);
        // Whitespace-only titles become null, so the title view is hidden and null is what gets
        // saved.
        if (TextUtils2.isBlank(title, true)) {
            title = null;
        }
        if (TextUtils2.isBlank(title, true)) {
            hideView(ResourceIds.IdRes.title);
        } else {
            setText2(ResourceIds.IdRes.title, title);
        }
        setClickListener(ResourceIds.IdRes.btn_navigate, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Needs a non-null coordinate from setData2 or restored state; for example,
                // latitude 25.2 and longitude 55.3 give "google.navigation:q=25.2,55.3".
                String url = "google.navigation:q=" + coordinate.getLatitude() + "," + coordinate.getLongitude();
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(mapIntent);
                } catch (Exception e) {
                    // startActivity throws when no app handles the navigation scheme, so a plain
                    // web view intent is tried instead; this second call has no catch.
                    mapIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                    startActivity(mapIntent);
                }
            }
        });
    }


    // Throws on a null coordinate, and always replaces any earlier title with the coordinate's.
    public final void setData2(T data, Coordinate coordinate) {
        this.data = data;
        this.coordinate = coordinate;
        title = coordinate.getTitle();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values set through setData2 before creation take priority over the saved bundle.
        if (data == null && savedInstanceState != null) {
            data = (T) savedInstanceState.getSerializable("data");
            coordinate = (Coordinate) savedInstanceState.getSerializable("coordinate");
            title = savedInstanceState.getString("title");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read back in onCreate.
        outState.putSerializable("data", data);
        outState.putSerializable("coordinate", coordinate);
        outState.putString("title", title);
    }

    @Override
    public void onClick(View v) {
        if (v != contentView) {
            v.getId();
        }
    }
}
