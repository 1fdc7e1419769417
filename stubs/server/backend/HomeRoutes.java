/*
 * Registers the home screen's read-only routes on the Backend while it is being built, before the
 * server starts. Settings, rewards, locations and categories come straight from the seed JSON.
 * Stars, coupons and balances come from the accounts in backend.store. Each handler returns a
 * JsonElement or a LinkedHashMap, which Backend serves as JSON with status 200 unless wrapped in a
 * Reply.
 */
package backend;

import static backend.Routes.object;
import static backend.Routes.soldAt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's answers to what the home screen asks for: the settings, the device's stars, active coupons and progress to
 * the next reward, the E-Wallet balance, and the shop's locations with their categories.
 */
class HomeRoutes {

    static void register(Backend backend) {
        // One handler serves both paths, with and without the webservices/ prefix, returning the
        // seed's settings element unchanged.
        Backend.Handler settings = request -> backend.seed.get("settings");
        backend.route("webservices/index.php?command=getSettings", settings);
        backend.route("index.php?command=getSettings", settings);

        backend.route("webservices/loyalty/previewretrieveloyaltystatus", request -> {
            Store.Account account = backend.store.byDevice(request.get("udid"));
            return object("loyalty_status", object("current_star_balance", account.stars));
        });

        backend.route("webservices/loyalty/previewlistcoupons", request -> {
            Store.Account account = backend.store.byDevice(request.get("udid"));
            JsonArray active = new JsonArray();
            // Each active coupon becomes an entry with its own id and cost, plus a nested
            // coupon_definition holding the reward's definition id and name.
            for (Store.Coupon coupon : account.coupons) {
                JsonObject definition = new JsonObject();
                definition.addProperty("id", coupon.definition_id);
                definition.addProperty("name", coupon.name);
                JsonObject entry = new JsonObject();
                entry.addProperty("id", coupon.id);
                entry.addProperty("cost", coupon.cost);
                entry.add("coupon_definition", definition);
                active.add(entry);
            }
            return object("active", active);
        });

        // The next reward is the cheapest one the stars don't reach yet; with every reward in reach
        // it is the dearest one, with nothing remaining.
        backend.route("webservices/loyalty/countUntilNextReward", request -> {
            Store.Account account = backend.store.byDevice(request.get("udid"));
            int next = 0;
            int dearest = 0;
            for (JsonElement reward : backend.seed.getAsJsonArray("rewards")) {
                int stars = reward.getAsJsonObject().get("stars").getAsInt();
                // Next only takes a star count above the balance. With rewards of 5, 10 and 20
                // stars and 7 stars held, next is 10 and 3 remain. With 25 stars held, next stays
                // 0, so the limit is 20 and remaining clamps to 0. A seed with no rewards gives
                // limit 0.
                if (stars > account.stars && (next == 0 || stars < next)) next = stars;
                dearest = Math.max(dearest, stars);
            }
            int limit = next > 0 ? next : dearest;
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("next_reward_remained", Math.max(limit - account.stars, 0));
            answer.put("next_coupon_limit", limit);
            return answer;
        });

        backend.route("webservices/index.php?command=SquareVirtualBalance", request -> {
            Store.Account account = backend.store.bySquareId(request.get("customer_id"));
            // The wallet is found by Square customer id, not by udid. An unknown id answers 404
            // instead of a zero balance.
            if (account == null) return new Backend.Reply(404, object("error", "unknown customer"));
            return object("balance", account.balance);
        });

        backend.route("webservices/shop/getlocations", request -> object("locations", backend.seed.get("locations")));

        backend.route("webservices/shop/getcategories", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement category : backend.seed.getAsJsonArray("categories")) {
                // Only categories whose location_ids include the requested id are kept, so a
                // location the seed doesn't list yields an empty list.
                if (soldAt(category.getAsJsonObject(), request.get("location_id"))) list.add(category);
            }
            return object("list", list);
        });
    }
}
