package com.galdevan.squareloyalty.staff;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdevan.squareloyalty.BackendTestCase;
import com.galdevan.squareloyalty.square.retrofit.RetrofitClient;
import com.galdevan.squareloyalty.square.push.PushMessagingService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the staff tests share: a customer account of their own in the stand-in, the push messages
 * the stand-in sent handed to the app's push service (the delivery service is outside), and a
 * map without Google Play services behind it.
 */
abstract class StaffTestCase extends BackendTestCase {

    /** A new stand-in account, also made this device's customer. */
    static Store.Account customer(String tag, String phone, int balance) {
        Store.Account account = newAccount(tag);
        account.phone = phone;
        account.balance = balance;
        signIn(account);
        return account;
    }

    /** Hands the stand-in's waiting push messages for a device to the app's push service; returns how many. */
    static int deliver(String udid) {
        List<Store.Push> pushes = new ArrayList<>();
        synchronized (backend.store) {
            for (Store.Push push : backend.store.pushes) if (push.udid.equals(udid)) pushes.add(push);
            backend.store.pushes.removeAll(pushes);
        }
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        for (Store.Push push : pushes) service.onMessageReceived(new RemoteMessage.Builder(udid).setData(push.data).build());
        return pushes.size();
    }

    /** Points the app at a port nobody serves, so its requests fail; the next test's setup points it back. */
    static void serverDown() {
        System.setProperty("squareloyalty.server", "http://127.0.0.1:1");
        ReflectionHelpers.setStaticField(RetrofitClient.class, "retrofit", null);
    }

    /** A map that draws nothing; it logs the markers added (MarkerOptions) and the names of its other calls. */
    static GoogleMap fakeMap(List<Object> log) throws Exception {
        for (Class<?> factory : new Class<?>[]{CameraUpdateFactory.class, BitmapDescriptorFactory.class}) {
            for (Method method : factory.getMethods()) {
                if (method.getName().equals("zza") && method.getParameterTypes()[0].isInterface()) {
                    method.invoke(null, fake(method.getParameterTypes()[0], null, null));
                }
            }
        }
        return new GoogleMap((IGoogleMapDelegate) fake(IGoogleMapDelegate.class, log, null));
    }

    /** A delegate answering defaults (and fakes for delegates); a marker's tells its position. */
    private static Object fake(Class<?> type, List<Object> log, LatLng position) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> returns = method.getReturnType();
            if (log != null) log.add(method.getName().equals("addMarker") ? args[0] : method.getName());
            if (method.getName().equals("addMarker")) return fake(returns, null, ((MarkerOptions) args[0]).getPosition());
            if (method.getName().equals("equals")) return proxy == args[0];
            if (returns == LatLng.class) return position;
            if (returns == CameraPosition.class) return new CameraPosition(new LatLng(0, 0), 12, 0, 0);
            if (returns.isPrimitive() && returns != void.class) return Array.get(Array.newInstance(returns, 1), 0);
            return returns.isInterface() ? fake(returns, null, null) : null;
        });
    }

    /** The texts of the TextViews in a view, laid out first (a list gets room for all its rows). */
    static List<String> texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The row of a list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        texts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String shown : texts(list.getChildAt(i))) if (shown.contains(text)) return list.getChildAt(i);
        }
        return null;
    }
}
