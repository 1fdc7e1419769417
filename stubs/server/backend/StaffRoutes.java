package backend;

import static backend.Routes.dollars;
import static backend.Routes.error;
import static backend.Routes.find;
import static backend.Routes.meters;
import static backend.Routes.now;
import static backend.Routes.object;
import static backend.Routes.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in's side of the staff's and the food truck's work: the truck's place, new-order
 * updates, manual stars and E-Wallet payments for the customer a QR code or a phone number names,
 * the incoming orders and their status, the store list of the map, and the customer locations the
 * app sends in the background (distance to the orders waiting for pickup).
 */
class StaffRoutes {

    private static final int PAGE_SIZE = 10;

    static void register(Backend backend) {
        Store store = backend.store;
        JsonObject truck = store.truck;
        for (Map.Entry<String, JsonElement> field : backend.seed.getAsJsonObject("food_truck").entrySet()) {
            truck.add(field.getKey(), field.getValue().deepCopy());
        }
        List<Map<String, Object>> manualStars = new ArrayList<>();
        AtomicInteger paymentIds = new AtomicInteger(1000);

        backend.route("webservices/index.php?command=GetFoodTruckLocation", request -> {
            synchronized (truck) {
                return truck.deepCopy();
            }
        });

        // The GET carries truck_active; the POST form (latitude, longitude, user_id) keeps it.
        backend.route("webservices/index.php?command=SaveFoodTruckLocation", request -> {
            synchronized (truck) {
                truck.addProperty("food_truck_location_latitude", String.valueOf(request.getDouble("latitude")));
                truck.addProperty("food_truck_location_longitude", String.valueOf(request.getDouble("longitude")));
                if (!request.get("truck_active").isEmpty()) truck.addProperty("truck_active", request.get("truck_active"));
                truck.addProperty("food_truck_location_updated_at", now("yyyy-MM-dd HH:mm:ss"));
            }
            return status("success");
        });

        backend.route("webservices/index.php?command=saveAutomaticUpdateNewOrders", request -> {
            synchronized (store) {
                if (request.getInt("is_enabled") == 1) store.newOrderDevices.add(request.get("device_id"));
                else store.newOrderDevices.remove(request.get("device_id"));
            }
            return status("success");
        });

        // The bare array of the stores, numbered from 1.
        backend.route("webservices/index.php?command=getLocations", request -> {
            JsonArray places = new JsonArray();
            for (JsonElement element : backend.seed.getAsJsonArray("locations")) {
                JsonObject location = element.getAsJsonObject();
                JsonObject place = new JsonObject();
                place.addProperty("id", places.size() + 1);
                for (String name : new String[]{"name", "address", "latitude", "longitude", "work_time"}) {
                    place.add(name, location.get(name));
                }
                places.add(place);
            }
            return places;
        });

        backend.route("webservices/index.php?command=SquareOrders_v2", request -> {
            List<Store.Order> list = new ArrayList<>();
            synchronized (store) {
                for (Store.Order order : store.orders) {
                    if (order.status == request.getInt("status")
                            && (request.get("location_id").isEmpty() || order.location_id.equals(request.get("location_id")))) {
                        list.add(order);
                    }
                }
                Collections.reverse(list);
                return object("result", page(list, request.getInt("page")));
            }
        });

        // New -> in process -> fulfilled; a fulfilled order can go back to in process.
        backend.route("webservices/index.php?command=updateStatusSquareOrder", request -> {
            synchronized (store) {
                int status = request.getInt("status");
                for (Store.Order order : store.orders) {
                    if (!order.id.equals(request.get("order_id"))) continue;
                    if (status == 2 && order.status >= 1 || status == 3 && order.status >= 2) {
                        order.status = status;
                        return status("success");
                    }
                    return error("An order moves from new to in process to fulfilled");
                }
            }
            return error("No such order");
        });

        backend.route("webservices/shop/add_manual_stars", request -> {
            synchronized (store) {
                Store.Account customer = customer(store, request);
                if (customer == null) return error("No customer for this QR code");
                int amount = request.getInt("amount");
                if (amount <= 0) return error("Enter the number of stars");
                boolean newReward = false;
                for (JsonElement reward : backend.seed.getAsJsonArray("rewards")) {
                    int stars = reward.getAsJsonObject().get("stars").getAsInt();
                    newReward |= customer.stars < stars && customer.stars + amount >= stars;
                }
                customer.stars += amount;
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("datetime", now("yyyy-MM-dd'T'HH:mm:ssZ"));
                entry.put("amount", amount);
                entry.put("phone", customer.phone);
                manualStars.add(0, entry);
                store.push(customer.udid, "type", "star");
                if (newReward) store.push(customer.udid, "type", "reward");
            }
            return status("success");
        });

        backend.route("webservices/shop/manual_stars_transactions", request -> {
            synchronized (store) {
                return object("result", page(manualStars, request.getInt("page")));
            }
        });

        // By QR code: the payment waits for the customer's confirmation (Store.confirmPayment).
        backend.route("webservices/shop/takepayment", request -> {
            synchronized (store) {
                Store.Account customer = customer(store, request);
                if (customer == null) return error("No customer for this QR code");
                Store.Payment payment = payment(request, customer);
                String refusal = Store.refusal(payment);
                if (refusal != null) return error(refusal);
                payment.id = "PAY-" + paymentIds.incrementAndGet();
                store.payments.add(payment);
                store.push(customer.udid, "type", "taking_payment", "id", payment.id, "amount", String.valueOf(payment.amount));
                Map<String, Object> answer = status("success");
                answer.put("id", payment.id);
                return answer;
            }
        });

        backend.route("webservices/shop/process_via_phonenum", request -> {
            String digits = lastDigits(request.get("searchby"));
            List<Map<String, Object>> found = new ArrayList<>();
            synchronized (store) {
                for (Store.Account account : store.accounts) {
                    if (digits.isEmpty() || !lastDigits(account.phone).equals(digits)) continue;
                    Map<String, Object> customer = new LinkedHashMap<>();
                    customer.put("id", account.square_id.isEmpty() ? account.user_id : account.square_id);
                    customer.put("given_name", account.given_name);
                    customer.put("family_name", account.family_name);
                    customer.put("email", account.email);
                    customer.put("phone", account.phone);
                    found.add(customer);
                }
            }
            if (found.isEmpty()) return error("No customer with this phone number");
            Map<String, Object> answer = status("success");
            answer.put("result", found);
            return answer;
        });

        // By phone: done at once; the status names what was done.
        backend.route("webservices/shop/process_ewallet_transaction", request -> {
            synchronized (store) {
                Store.Account customer = customer(store, request);
                if (customer == null) return error("No such customer");
                Store.Payment payment = payment(request, customer);
                String refusal = store.settle(payment);
                if (refusal != null) return error(refusal);
                payment.id = "PAY-" + paymentIds.incrementAndGet();
                String done = payment.load ? "Loaded " : payment.refund ? "Refunded " : "Paid ";
                return status(done + dollars(payment.amount) + ". E-Wallet balance: " + dollars(customer.balance));
            }
        });

        backend.route("webservices/shop/takepayment_transactions", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (store) {
                for (Store.Payment payment : store.payments) {
                    if (!payment.settled) continue;
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("datetime", payment.datetime);
                    entry.put("amount", payment.amount);
                    entry.put("name", payment.customer.name());
                    entry.put("phone", payment.customer.phone);
                    list.add(0, entry);
                }
            }
            return object("result", page(list, request.getInt("page")));
        });

        // The customer's distance (miles) to the store of each queued order; fulfilled orders
        // leave the queue.
        backend.route("webservices/shop/save_user_location", request -> {
            List<String> queue = new ArrayList<>();
            synchronized (store) {
                for (String id : request.get("orders").split(",")) {
                    for (Store.Order order : store.orders) {
                        if (id.isEmpty() || !id.equals(order.id) && !id.equals(order.transaction_id)) continue;
                        JsonObject location = find(backend.seed.getAsJsonArray("locations"), order.location_id);
                        if (location != null) {
                            double meters = meters(request.getDouble("latitude"), request.getDouble("longitude"), location);
                            order.last_distance_value = String.format(Locale.US, "%.1f", meters / 1609.344);
                        }
                        if (order.status != 3) queue.add(id);
                    }
                }
            }
            return object("orders_in_queue", queue);
        });
    }

    /** The customer a request names by customer_id (user or Square id), else by customer_device_id. */
    private static Store.Account customer(Store store, Backend.Request request) {
        String id = request.get("customer_id");
        String device = request.get("customer_device_id");
        Store.Account account = store.byUserId(id);
        if (account == null) account = store.bySquareId(id);
        if (account == null && !device.isEmpty()) account = store.find(known -> known.udid.equals(device));
        return account;
    }

    private static Store.Payment payment(Backend.Request request, Store.Account customer) {
        Store.Payment payment = new Store.Payment();
        payment.customer = customer;
        payment.admin_device_id = request.get("admin_device_id");
        payment.amount = request.getInt("amount");
        payment.load = request.getInt("load") == 1;
        payment.refund = request.getInt("refund") == 1;
        payment.tender = request.getInt("tender") == 1;
        payment.datetime = now("yyyy-MM-dd'T'HH:mm:ssZ");
        return payment;
    }

    /** The last ten digits of a phone number, so "+1 555-010-0123" and "5550100123" match. */
    private static String lastDigits(String phone) {
        String digits = phone.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /** Page n (from 1) of 10. */
    private static <T> List<T> page(List<T> list, int page) {
        int from = Math.max(page - 1, 0) * PAGE_SIZE;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size())));
    }
}
