/*
 * Shows tracked drivers as markers on a map and opens a driver's job screen from a marker's info
 * window. When the map is ready, onMapReady stores it and calls refresh. refresh GETs all map
 * entries with the session token, adds a circular-photo marker for each entry and animates the
 * camera to the first entry. Clicking an info window finds the driver in the fetched data by name.
 * If that entry has a job ID, the home frame is replaced with fD_POD2, carrying the driver's
 * details, on the back stack.
 */
package com.talbeza.pliproject.Fragment.Home.Domestic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.talbeza.pliproject.Handler.IResult;
import com.talbeza.pliproject.Handler.SessionHandler;
import com.talbeza.pliproject.Handler.VolleyService;
import com.talbeza.pliproject.Method.AFunction;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.Response.DApi;
import com.talbeza.pliproject.Response.DConsoleMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class fD_Tracking1 extends Fragment implements OnMapReadyCallback {

    private FragmentActivity myContext;

    private View view;
    private ImageView ivDriver;
    private GoogleMap mMap;
    private SupportMapFragment mapFragment;

    private Bundle bundle;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private fD_POD2 podJobFragment;

    private SessionHandler sessionHandler;
    private HashMap<String, String> user;

    private RequestQueue requestQueue;

    private VolleyService mVolleyService;
    private IResult mResultCallback = null;

    private String Url;
    private Gson gson;
    private List<DConsoleMap> data;
    private LatLng origin = null;
    private LatLng destination = null;

    public void onAttach(Context context) {
        // The host must be a FragmentActivity. The session, Glide, the toasts and the fragment
        // transactions all rely on it.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.f_process_tracking1, container, false);
        sessionHandler = new SessionHandler(myContext);
        user = sessionHandler.getUserDetails();

        ivDriver = (ImageView) view.findViewById(R.id.ivDriver);

        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The layout must contain a SupportMapFragment with id map. Loading data waits for the
        // onMapReady callback because refresh draws on mMap.
        mapFragment.getMapAsync(this);

        AFunction.setToolbar(myContext, myContext.getString(R.string.toolbar_domestic_track), myContext.getString(R.string.toolbar_domestic_track_sub1), "");

        return view;
    }

    /**
     * Loads every map entry and draws it. An empty list shows a "no data" toast. Any exception
     * inside the try, such as a coordinate that won't parse, shows an API-problem toast, and
     * markers already requested are kept.
     */
    private void refresh() {
        Url = "https://api.example/air_freight/api/maps/all?token=" + user.get("key_token");
        data = new ArrayList<DConsoleMap>();

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                gson = new Gson();
                DApi docs = gson.fromJson(response.toString(), DApi.class);

                if(docs.getSuccess().equals(true)) {

                    data = docs.getResponse().getConsoleMaps();

                    try {
                        final int size = data.size();
                        if(size > 0) {
                            for (int i = 0; i < size; i++) {

                                // Coordinates arrive as strings and are parsed to Double. A value
                                // like "abc" throws NumberFormatException and lands in the catch
                                // below.
                                final Double lang = Double.valueOf(data.get(i).getLang());
                                final Double lat = Double.valueOf(data.get(i).getLat());

                                // The first entry becomes the camera target used after the loop.
                                if (i == 0) {
                                    origin = new LatLng(Double.valueOf(data.get(i).getLat()), Double.valueOf(data.get(i).getLang()));
                                }

                                final LatLng latLng;
                                final Integer index;

                                latLng = new LatLng(lat, lang);
                                // A final copy of the loop index, because the anonymous Glide
                                // target can't capture the changing i.
                                index = i;

                                final String image = data.get(i).getImage();

                                // Each driver's image is loaded asynchronously at 50 by 50 pixels,
                                // with an empty image falling back to the truck drawable. The
                                // marker is added only when the bitmap is ready, so markers can
                                // appear after the camera has moved.
                                Glide.with(myContext)
                                        .asBitmap()
                                        .load(image.equals("") ? R.drawable.ic_truck : image)
                                        .into(new SimpleTarget<Bitmap>(50, 50) {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(AFunction.getCircleBitmap(resource));

                                                MarkerOptions options = new MarkerOptions();
                                                options.position(latLng);
                                                options.icon(icon);
                                                // The marker title is the driver's full name, and
                                                // the info-window handler below uses it to find the
                                                // entry again.
                                                options.title(data.get(index).getFullName());
                                                options.snippet(data.get(index).getPhone());

                                                mMap.addMarker(options);
                                            }
                                        });
                            }

                            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(Marker marker) {
                                    // Every entry whose name equals the marker title is handled,
                                    // with no break. Two drivers sharing a name would each trigger
                                    // a navigation or a toast.
                                    for(int i = 0; i < size; i++) {
                                        if (data.get(i).getFullName().equals(marker.getTitle())) {
                                            // An empty IDDO means the driver has no job, so a
                                            // toast is shown instead of opening the job screen.
                                            if(!data.get(i).getIDDO().equals("")) {
                                                bundle = new Bundle();
                                                bundle.putString("IDDO", data.get(i).getIDDO());
                                                bundle.putString("Name", data.get(i).getFullName());
                                                bundle.putString("Phone", data.get(i).getPhone());
                                                bundle.putString("Vehicle", data.get(i).getVehicleID());

                                                fragmentManager = myContext.getSupportFragmentManager();
                                                podJobFragment = new fD_POD2();
                                                podJobFragment.setArguments(bundle);
                                                fragmentTransaction = fragmentManager.beginTransaction();
                                                fragmentTransaction.setCustomAnimations(R.animator.fragment_left, R.animator.fragment_right);
                                                fragmentTransaction.replace(R.id.frame_home, podJobFragment);
                                                // Adding to the back stack lets Back return from the
                                                // job screen to this map.
                                                fragmentTransaction.addToBackStack(null);
                                                fragmentTransaction.commit();
                                            } else {
                                                Toast.makeText(myContext, "No Job For This Driver",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            });

                            // Zoom 12 with a 30-degree tilt, centred on the first entry.
                            CameraPosition cameraPosition = new CameraPosition.Builder().target(origin).zoom(12).bearing(0).tilt(30).build();
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        } else {
                            Toast.makeText(myContext, myContext.getString(R.string.alertdialog_tracking_no_data), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(myContext, myContext.getString(R.string.legend_forgot_api_problem), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void notifyError(String requestType, String error) {
                Toast.makeText(myContext, error, Toast.LENGTH_SHORT).show();
            }
        };

        mVolleyService = new VolleyService(mResultCallback, myContext);
        mVolleyService.getStringVolley("GETCALL", Url);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map reference must be stored before refresh runs, because the marker and camera code
        // use mMap.
        mMap = googleMap;
        refresh();
    }

}
