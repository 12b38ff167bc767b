/*
 * Shows one district or country on a Google map, driven by intent extras: title, lat, lon, zoom,
 * an optional kml string and sourceIsCountryActivity. onCreate sets the title and gets the map
 * from the fragment. On each resume where Play Services are available, onResume redraws the place,
 * either as a marker or as a KmlOverlay. The countrySource flag read there also decides where the
 * home button navigates.
 */
package de.belvonia.verkehrszeichenapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import de.belvonia.verkehrszeichenapp.licenseplate.LicenseplateMainActivity_;

/**
 * This class shows a district or country on a Google Play Services map.
 */
public class NewMapActivity extends SherlockFragmentActivity implements GoogleMap.OnCameraChangeListener {

    private static final String TAG = NewMapActivity.class.getSimpleName();

    private GoogleMap mMap = null;
    /**
     * Set on every successful resume from the kml extra; null means the place is shown as a single
     * marker.
     */
    private String kmlData;
    /**
     * Stays false until a successful resume reads the extra, and up navigation uses whatever value
     * it holds at that moment.
     */
    boolean countrySource;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "NewMapActivity.onCreate()");
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_new_map);

        ab.setTitle(getIntent().getExtras().getString("title"));

        final SupportMapFragment fragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        // getMap can return null when the map is not available, and in that case the camera
        // listener is not attached.
        mMap = fragment.getMap();

        if (mMap != null) {
            mMap.setOnCameraChangeListener(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        int playServiceResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        // Only logs which failure occurred; the handling itself follows below.
        switch (playServiceResult) {
        case ConnectionResult.SERVICE_MISSING:
            Log.d(TAG, "GooglePlayServicesUtil.isGooglePlayServicesAvailable: SERVICE_MISSING ");
            break;
        case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            Log.d(TAG, "GooglePlayServicesUtil.isGooglePlayServicesAvailable: SERVICE_VERSION_UPDATE_REQUIRED ");
            break;
        case ConnectionResult.SERVICE_DISABLED:
            Log.d(TAG, "GooglePlayServicesUtil.isGooglePlayServicesAvailable: SERVICE_DISABLED ");
            break;
        case ConnectionResult.SERVICE_INVALID:
            Log.d(TAG, "GooglePlayServicesUtil.isGooglePlayServicesAvailable: SERVICE_INVALID ");
            break;
        }

        if (playServiceResult != ConnectionResult.SUCCESS) {
            // An empty layout replaces the map so the fragment is no longer shown, and Play
            // Services supplies an error dialog for the result code, with request code 0.
            setContentView(new LinearLayout(this));
            final Dialog dialog = GooglePlayServicesUtil.getErrorDialog(playServiceResult, this, 0);
            dialog.show();
        } else {
            // What an earlier resume drew is taken off, so the place is drawn once.
            mMap.clear();

            Bundle extras = getIntent().getExtras();
            countrySource = extras.getBoolean("sourceIsCountryActivity");
            int zoom = extras.getInt("zoom", 6);
            // Coordinates are read as float extras and widened to double; missing values default
            // to 0, and zoom defaults to 6.
            double lat = extras.getFloat("lat", 0);
            double lon = extras.getFloat("lon", 0);
            kmlData = extras.getString("kml");

            final LatLng centerPos = new LatLng(lat, lon);

            if (kmlData == null) {
                Log.d(TAG, "District / Country has no kml-data" + extras.getString("title"));
                mMap.addMarker(new MarkerOptions().position(centerPos));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerPos, zoom));
            } else {
                KmlOverlay overlay = new KmlOverlay(kmlData);

                // Country views keep the center passed in, while district views recenter on their
                // KML bounds; both use the same zoom.
                if (countrySource) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerPos, zoom));
                } else if (!countrySource) {
                    Log.d(TAG, "District / Country has kml-data" + extras.getString("title"));
                    LatLngBounds bounds = overlay.getBounds();

                    // Mittelpunkt aus den Bounding-Box Ecken berechnen
                    LatLng sw = bounds.southwest;
                    LatLng ne = bounds.northeast;
                    // Plain averages of the corners: southwest (50.0, 7.0) and northeast (51.0,
                    // 8.0) give the center (50.5, 7.5).
                    lat = (sw.latitude + ne.latitude) / 2;
                    lon = (sw.longitude + ne.longitude) / 2;

                    LatLng boundsCenter = new LatLng(lat, lon);
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(boundsCenter, zoom));
                }

                // Drawn in both branches, after the camera move has been started.
                overlay.addToMap(mMap);

            }
        }
    }

    /**
     * Only logs the zoom; no state depends on camera changes.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        Log.d(TAG, "Camera-Zoom: " + position.zoom);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case android.R.id.home:

            Log.e(TAG, "COUNTRY SOURCE: " + countrySource);
            // Country views go to the parent activity declared for this one, while district views
            // go explicitly to LicenseplateMainActivity_.
            if (countrySource) {
                NavUtils.navigateUpFromSameTask(this);
            } else {
                // navigiert zu LicenseplateMainActivity
                Intent upIntent = new Intent(this, LicenseplateMainActivity_.class);
                NavUtils.navigateUpTo(this, upIntent);
            }
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    protected void showPlayServiceNotSupportedDialog() {
        // Captured because inside the anonymous listener, this refers to the listener, not the
        // activity.
        final SherlockFragmentActivity activity = this;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so OK is the only way out, and it finishes the activity.
        builder.setMessage(R.string.common_google_play_services_unsupported_text).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                activity.finish();
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
