/*
 * Switches one screen between a camera code scanner and a list of visitors fetched from the
 * server; both views live in the same layout. onCreateView inflates that layout, wires the two
 * buttons and builds the HTTP client, and all of this must happen before any click, scan or
 * resume. A scanned code is parsed as JSON and sent either as a coupon validation or as a
 * check-in, and the reply reloads the visitor list through showVisitors. onPause stops the camera,
 * and onResume restarts it when the scanner is the view being shown.
 */
package com.galdevan.squareloyalty.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.http.interfaces.HttpOperations;
import com.galdevan.squareloyalty.http.model.Visitor;
import com.galdevan.squareloyalty.square.AppConstant;
import com.galdevan.squareloyalty.square.Customer;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ManageLoyalityFragment extends Fragment implements ZBarScannerView.ResultHandler, View.OnClickListener {
    private static final String TAG = "Scanner";
    ZBarScannerView scanner;
    ListView visitors_list;
    Button visitors;
    Button scan;
    private LayoutInflater inflater;
    /**
     * Replaced as a whole by showVisitors on each response that has a body; the adapter reads this
     * field on every call, so it always shows the newest list.
     */
    private List<Visitor> visitorsData = new ArrayList<>();
    private HttpOperations rest;
    private VisitorsAdapter adapter;
    private String udid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Camera permission is requested at runtime only on Android 6.0 and later, and only when
        // it is not yet granted; request code 1 tags the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PackageManager.PERMISSION_GRANTED != getActivity().checkSelfPermission(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
        }
        this.inflater = inflater;

        udid = Customer.shared().getDeviceId();


        // Inflated with no parent, so the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.manage_loyality, null);
        scanner = view.findViewById(R.id.scanner);
        visitors_list = view.findViewById(R.id.visitors_list);

        visitors_list.setAdapter(adapter = new VisitorsAdapter());

        visitors = view.findViewById(R.id.visitors);
        scan = view.findViewById(R.id.scan);


        visitors.setOnClickListener(this);
        scan.setOnClickListener(this);


        // A new client is built on every view creation, and Gson converts response bodies such as
        // the visitor list.
        Retrofit retrofit = new Retrofit.Builder() .baseUrl(AppConstant.server("https://api.example/api/")) .addConverterFactory(GsonConverterFactory.create()) .build();

        rest = retrofit.create(HttpOperations.class);

        return view;


    }

    @Override
    public void handleResult(Result rawResult) {
        Log.v(TAG, rawResult.getContents());
        try {
            // The scanned text must be a JSON object with a type field. For example,
            // {"type":"checkin","udid":"a","name":"b"} leads to addTicket("a", "b"), while any
            // other type value only resumes the preview.
            JSONObject jsonData = new JSONObject(rawResult.getContents());
            String type = jsonData.getString("type");
            switch (type){
                case "coupons":{
                    // The coupons array is sent as its JSON text, not as separate values.
                    rest.validateCoupon(jsonData.getJSONArray("coupons").toString()).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Retrofit calls onResponse for any HTTP status, so the list is
                            // reloaded after an error reply too; a network failure leaves the
                            // screen as it is.
                            showVisitors();
                        }
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });
                    Log.i("coupons", jsonData.getJSONArray("coupons").toString());

                    break;
                }
                case "checkin":{
                    rest.addTicket(jsonData.getString("udid"), jsonData.getString("name")).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            showVisitors();
                        }
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });

                    break;
                }
            }
        } catch (JSONException e) {
            // Malformed scan text, or text without a required key such as type, ends up here, and
            // the preview is still resumed below.
            e.printStackTrace();
        }
        // The scanner pauses after each result, so resuming it here lets the next code be read. A
        // later coupon or check-in reply calls showVisitors, which stops the camera again.
        scanner.resumeCameraPreview(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause stops the camera on every pause, so it is restarted here only when the scanner,
        // not the list, is the view on screen.
        if (scanner.isShown()) {
            showScanner();
        }

        ((MainActivity) getActivity()).setPageTitle("Manage Loyality");
    }



    @Override
    public void onPause() {
        super.onPause();
        scanner.stopCamera();
    }

    @Override
    public void onClick(View view) {
        // Chooses between the two buttons registered in onCreateView by their view id.
        switch (view.getId()) {
            case R.id.scan: {
                showScanner();
                break;
            }
            case R.id.visitors: {
                showVisitors();
                break;
            }
        }
    }

    private void showScanner() {
        visitors_list.setVisibility(View.INVISIBLE);
        scanner.setVisibility(View.VISIBLE);
        // The handler is set before the camera starts, so the first decoded code reaches
        // handleResult.
        scanner.setResultHandler(this);
        scanner.startCamera();
    }

    /**
     * The camera is stopped before the list is shown, so it never runs behind the list. A
     * successful response replaces the whole list; an error status keeps the one shown.
     */
    private void showVisitors() {
        scanner.stopCamera();
        visitors_list.setVisibility(View.VISIBLE);
        scanner.setVisibility(View.INVISIBLE);

        // The list is requested again on each call, so every button press and every scan reply
        // fetches it anew.
        rest.getVisitors().enqueue(new Callback<List<Visitor>>() {
            @Override
            public void onResponse(Call<List<Visitor>> call, Response<List<Visitor>> response) {
                if (response.body() != null) {
                    visitorsData = response.body();
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(Call<List<Visitor>> call, Throwable t) {
            }
        });
    }

    private class VisitorsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return visitorsData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view passed in is not reused;
            // the name comes straight from visitorsData at position i.
            view = inflater.inflate(R.layout.visitor_display, null);
            TextView name = view.findViewById(R.id.name);

            name.setText(visitorsData.get(i).name);



            return view;
        }
    }
}
