package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every area of the stand-in registers its paths here; the helpers below serve them all.
 */
class Routes {
    static void register(Backend backend) {
        HomeRoutes.register(backend);
        StaffRoutes.register(backend);
        LoyaltyRoutes.register(backend);
        AccountRoutes.register(backend);
        ShopRoutes.register(backend);
    }

    /** A JSON object with one field; more can be put. */
    static Map<String, Object> object(String name, Object value) {
        Map<String, Object> object = new LinkedHashMap<>();
        object.put(name, value);
        return object;
    }

    /** The staff's and the E-Wallet's answers: {"status": ..}, and an error with its message. */
    static Map<String, Object> status(String status) {
        return object("status", status);
    }

    static Map<String, Object> error(String message) {
        Map<String, Object> answer = status("error");
        answer.put("message", message);
        return answer;
    }

    /** The entry of a seed list (locations, products, events, a product's variations...) with that id, or null. */
    static JsonObject find(JsonArray array, String id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    /** Whether a seed category is sold at the location. */
    static boolean soldAt(JsonObject category, String locationId) {
        for (JsonElement id : category.getAsJsonArray("location_ids")) {
            if (id.getAsString().equals(locationId)) return true;
        }
        return false;
    }

    /** Great-circle distance in meters from (lat, lng) to a seed location. */
    static double meters(double lat, double lng, JsonObject location) {
        double lat2 = Math.toRadians(location.get("latitude").getAsDouble());
        double lat1 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(location.get("longitude").getAsDouble() - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static String dollars(int cents) {
        return String.format(Locale.US, "$%.2f", cents / 100d);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
