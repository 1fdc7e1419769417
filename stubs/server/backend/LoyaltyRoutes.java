package backend;

import static backend.Routes.find;
import static backend.Routes.meters;
import static backend.Routes.now;
import static backend.Routes.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's check-in, rewards and content: the nearest location and its star, claiming and
 * redeeming rewards, news, updates and events with their attendees and reminders, and the staff
 * scanner's visitor log. Coupons live on the accounts (Store.Account.coupons), as the home screen
 * reads them. The server handles one request at a time, so the lists below need no locking.
 */
class LoyaltyRoutes {

    /** A check-in is offered at locations within this distance of the device. */
    private static final double NEARBY_METERS = 300;

    static void register(Backend backend) {
        List<Map<String, Object>> visitors = new ArrayList<>();
        List<Map<String, Object>> attendees = new ArrayList<>();
        int[] lastId = {100};

        // Locations within reach of the coordinates sent, nearest first; none in reach gives [].
        backend.route("webservices/index.php?command=GetNearestLocations", request -> {
            double lat = request.getDouble("lat");
            double lng = request.getDouble("lng");
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement element : backend.seed.getAsJsonArray("locations")) {
                JsonObject location = element.getAsJsonObject();
                if (meters(lat, lng, location) <= NEARBY_METERS) near.add(location);
            }
            near.sort((a, b) -> Double.compare(meters(lat, lng, a), meters(lat, lng, b)));
            return near;
        });

        // One star per check-in, for accounts with a registered phone only.
        backend.route("webservices/loyalty/previewadjustloyaltystars", request -> {
            Store.Account account = backend.store.byDevice(request.get("udid"));
            if (account.phone.isEmpty()) {
                Map<String, Object> error = object("error_code", 1);
                error.put("error_msg", "No phone number is registered for this device.");
                return new Backend.Reply(400, error);
            }
            account.stars++;
            return object("loyalty_status", object("current_star_balance", account.stars));
        });

        backend.route("webservices/loyalty/allcoupons", request -> object("coupons", backend.seed.get("rewards")));

        // Claiming spends the reward's stars and adds its coupon to the account's active coupons.
        backend.route("webservices/loyalty/previewcreatecoupon", request -> {
            Store.Account account = backend.store.byDevice(request.get("udid"));
            JsonObject reward = null;
            for (JsonElement element : backend.seed.getAsJsonArray("rewards")) {
                if (element.getAsJsonObject().get("definition").getAsString().equals(request.get("coupon_definition_id"))) {
                    reward = element.getAsJsonObject();
                }
            }
            if (reward == null) return new Backend.Reply(404, object("error_msg", "Unknown reward."));
            int stars = reward.get("stars").getAsInt();
            if (account.stars < stars) {
                return new Backend.Reply(400, object("error_msg", "Not enough stars to claim this reward."));
            }
            account.stars -= stars;
            Store.Coupon coupon = new Store.Coupon();
            coupon.id = "CPN-" + ++lastId[0];
            coupon.definition_id = reward.get("definition").getAsString();
            coupon.name = reward.get("name").getAsString();
            coupon.cost = stars;
            account.coupons.add(coupon);
            Map<String, Object> answer = object("coupon", coupon);
            answer.put("loyalty_status", object("current_star_balance", account.stars));
            return answer;
        });

        // Redeeming uses up one of the device's active coupons.
        backend.route("webservices/loyalty/previewredeemcoupon", request -> {
            Store.Account account = backend.store.byDevice(request.get("udid"));
            Store.Coupon coupon = take(account, request.get("coupon_id"));
            if (coupon == null) return new Backend.Reply(404, object("error_msg", "No such active coupon."));
            return object("coupon", coupon);
        });

        backend.route("index.php?command=getNews", request -> object("result", backend.seed.get("news")));
        backend.route("index.php?command=getUpdates", request -> object("result", backend.seed.get("updates")));
        backend.route("index.php?command=getEvents", request -> object("result", backend.seed.get("events")));

        // Staff scans: coupons shown by customers are used up, check-ins are logged as visits.
        backend.route("index.php?command=validateCoupons", request -> {
            JsonArray validated = new JsonArray();
            for (JsonElement id : JsonParser.parseString(request.get("coupons")).getAsJsonArray()) {
                for (Store.Account account : backend.store.accounts) {
                    if (take(account, id.getAsString()) != null) {
                        visit(visitors, account.udid, account.name(), "coupon");
                        validated.add(id);
                    }
                }
            }
            return object("validated", validated);
        });

        backend.route("index.php?command=addTicket", request -> visit(visitors, request.get("udid"), request.get("name"), "checkin"));

        backend.route("index.php?command=visitorsList", request -> visitors);

        backend.route("webservices/index.php?command=insertAttendee", request -> {
            JsonObject event = find(backend.seed.getAsJsonArray("events"), request.get("event_id"));
            if (event == null) return new Backend.Reply(404, object("error_msg", "Unknown event."));
            Map<String, Object> attendee = new LinkedHashMap<>();
            attendee.put("attendee_id", "ATT-" + (attendees.size() + 1));
            attendee.put("device_id", request.get("device_id"));
            attendee.put("email", request.get("email"));
            attendee.put("phone", request.get("phone"));
            attendee.put("tickets", request.getInt("tickets"));
            attendee.put("event", event);
            attendees.add(attendee);

            return object("attendee_id", attendee.get("attendee_id"));
        });

        // The device's reservations, each with its event's title, text, date and image.
        backend.route("webservices/index.php?command=myTickets", request -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> attendee : attendees) {
                if (!attendee.get("device_id").equals(request.get("device_id"))) continue;
                JsonObject event = (JsonObject) attendee.get("event");
                Map<String, Object> ticket = new LinkedHashMap<>();
                for (String key : new String[]{"id", "title", "custom", "short", "image"}) {
                    ticket.put(key, event.get(key).getAsString());
                }
                for (String key : new String[]{"email", "phone", "tickets", "attendee_id"}) {
                    ticket.put(key, attendee.get(key));
                }
                result.add(ticket);
            }

            return object("result", result);
        });

        // An event reminder of the device is set (at datetime) or cleared.
        backend.route("webservices/api_reminders.php", request -> {
            Store.Account account = backend.store.byDevice(request.get("deviceId"));
            if (Boolean.parseBoolean(request.get("isEnabled"))) {
                account.reminders.put(request.get("eventId"), request.get("datetime"));
            } else {
                account.reminders.remove(request.get("eventId"));
            }
            return object("reminders", account.reminders);
        });
    }

    /** Removes and returns the account's active coupon with that id, or null. */
    private static Store.Coupon take(Store.Account account, String couponId) {
        Store.Coupon coupon = account.coupon(couponId);
        account.coupons.remove(coupon);
        return coupon;
    }

    private static Map<String, Object> visit(List<Map<String, Object>> visitors, String udid, String name, String status) {
        Map<String, Object> visitor = new LinkedHashMap<>();
        visitor.put("id", visitors.size() + 1);
        visitor.put("udid", udid);
        visitor.put("satetime", now("yyyy-MM-dd HH:mm:ss"));
        visitor.put("name", name);
        visitor.put("rstatus", status);
        visitors.add(visitor);

        return visitor;
    }
}
