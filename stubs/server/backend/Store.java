package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The stand-in's state, kept in memory: the accounts seeded from seed.json ("accounts") and those
 * the app creates. Areas keep the rest of their state in their own route classes.
 */
public class Store {

    /** One customer: the devices, ids and balances the app's requests name. */
    public static class Account {
        public String udid = "";
        public String user_id = "";
        public String square_id = "";
        public String email = "";
        public String password = "";
        public String given_name = "";
        public String family_name = "";
        public String phone = "";
        public int stars;
        /** E-Wallet balance in cents. */
        public int balance;
        /** The active (claimed, not yet redeemed) coupons. */
        public List<Coupon> coupons = new ArrayList<>();
        /** Event reminders: event id to the reminder's date and time. */
        public Map<String, String> reminders = new LinkedHashMap<>();
        /** Profile of the account screens, the loyalty phone enrollment and the pickup push flag. */
        public String birthday = "", address = "", address2 = "", city = "", state = "", zip = "";
        public String cross_street = "", special = "", deliv_type = "", join_date = "";
        public boolean phone_verified, pickup_push;
        /** The own referral code (made when first asked for) and the code of the referrer. */
        public String refcode = "", refby = "";
        /** Auto-reload preferences, by the names the app sends. */
        public Map<String, String> load_prefs = new LinkedHashMap<>();
        /** Bank account; the two test deposits (cents) are made whenever it is set. */
        public String bank_name = "", bank_type = "0", bank_routing = "", bank_number = "";
        public int bank_deposit1, bank_deposit2, bank_verify_tried;
        public boolean bank_verified;
        /** Cards on file (saved after a payment on the hosted card page), as the app lists them. */
        public List<Card> cards = new ArrayList<>();

        /** Given and family name, as the staff and the orders show it. */
        public String name() {
            return (given_name + " " + family_name).trim();
        }

        /** The active coupon with that id, or null. */
        public Coupon coupon(String id) {
            for (Coupon coupon : coupons) {
                if (coupon.id.equals(id)) return coupon;
            }
            return null;
        }
    }

    /** A card on file: its Square card id and what the app shows of it. */
    public static class Card {
        public String card_id = "", brand = "", last4 = "", exp_month = "", exp_year = "";
    }

    /** A claimed reward: its coupon definition (the reward's "definition") and the stars it cost. */
    public static class Coupon {
        public String id = "";
        public String definition_id = "";
        public String name = "";
        public int cost;
    }

    /**
     * A shop order as the staff's incoming orders read it. The shop area adds the orders it takes
     * and calls orderPaid once one is paid. status: 0 not paid yet, 1 new, 2 in process, 3
     * fulfilled; amounts in cents; last_distance_value is the customer's distance in miles, known
     * once the app sent a location for the order (it names the order by id or transaction_id).
     */
    public static class Order {
        public String id = "", transaction_id = "", receipt_id = "", date = "", pickup_at = "", note = "";
        public String customer_id = "", customer_name = "", location_id = "", location_name = "", delivery = "0";
        public String last_distance_value;
        public int status, amount;
        public List<OrderItem> items = new ArrayList<>();
    }

    /** One line of an order, with its taxes. */
    public static class OrderItem {
        public String name = "", options = "";
        public int amount, quantity, discount;
        public List<Tax> taxes = new ArrayList<>();
    }

    public static class Tax {
        public String name = "";
        public int amount;
    }

    /**
     * What the staff takes from (tender), loads onto (load) or refunds to (refund) a customer's
     * E-Wallet, in cents. One taken by QR code waits here, unsettled, until the customer confirms
     * it (shop/takepayment_confirm names its id: see confirmPayment).
     */
    public static class Payment {
        public String id = "", admin_device_id = "", datetime = "";
        public transient Account customer;
        public int amount;
        public boolean load, refund, tender, settled;
    }

    /** A push message for a device (the delivery service is outside, so they wait here), by its data fields. */
    public static class Push {
        public String udid = "";
        public Map<String, String> data = new LinkedHashMap<>();
    }

    public final List<Account> accounts = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Payment> payments = new ArrayList<>();
    public final List<Push> pushes = new ArrayList<>();
    /** The food truck's place, as index.php?command=GetFoodTruckLocation answers it (seed "food_truck"). */
    public final JsonObject truck = new JsonObject();
    /** Devices that asked for new-order updates (staff). */
    public final Set<String> newOrderDevices = new LinkedHashSet<>();

    Store(JsonObject seed) {
        if (seed.has("accounts")) {
            for (JsonElement account : seed.getAsJsonArray("accounts")) {
                accounts.add(Backend.GSON.fromJson(account, Account.class));
            }
        }
    }

    /** The account of a device; a device seen for the first time gets an empty one. */
    public synchronized Account byDevice(String udid) {
        Account account = find(known -> known.udid.equals(udid));
        if (account == null) {
            account = new Account();
            account.udid = udid;
            accounts.add(account);
        }
        return account;
    }

    /** The account with that Square customer id, or null. */
    public synchronized Account bySquareId(String squareId) {
        return squareId.isEmpty() ? null : find(account -> account.square_id.equals(squareId));
    }

    /** The account with the user id the login hands out, or null. */
    public synchronized Account byUserId(String userId) {
        return userId.isEmpty() ? null : find(account -> account.user_id.equals(userId));
    }

    /** The account with that e-mail (case and surrounding spaces aside), or null. */
    public synchronized Account byEmail(String email) {
        return email.trim().isEmpty() ? null : find(account -> account.email.equalsIgnoreCase(email.trim()));
    }

    /** The first account that passes the test, or null. */
    synchronized Account find(Predicate<Account> test) {
        for (Account account : accounts) {
            if (test.test(account)) return account;
        }
        return null;
    }

    /** Sends a push message to a device: data as name, value pairs. */
    public synchronized void push(String udid, String... data) {
        Push push = new Push();
        push.udid = udid;
        for (int i = 0; i + 1 < data.length; i += 2) push.data.put(data[i], data[i + 1]);
        pushes.add(push);
    }

    /** A paid order becomes new, and every device that asked for new-order updates hears of it. */
    public synchronized void orderPaid(Order order) {
        if (!orders.contains(order)) orders.add(order);
        order.status = 1;
        for (String udid : newOrderDevices) push(udid, "type", "new_order", "location_id", order.location_id);
    }

    /** Why a payment can't be done (no amount, no kind, a tender above the balance), or null. */
    public static String refusal(Payment payment) {
        if (payment.settled) return "This payment is already done";
        if (payment.amount <= 0) return "Enter the amount";
        if (!payment.load && !payment.refund && !payment.tender) return "Choose load, refund or tender";
        if (payment.tender && payment.customer.balance < payment.amount) {
            return "Not enough E-Wallet balance: " + Routes.dollars(payment.customer.balance);
        }
        return null;
    }

    /**
     * Applies a payment to the customer's balance: a load or a refund adds the amount, a tender
     * takes it. Returns null, or why it is refused.
     */
    public synchronized String settle(Payment payment) {
        String refusal = refusal(payment);
        if (refusal != null) return refusal;
        payment.customer.balance += payment.tender ? -payment.amount : payment.amount;
        payment.settled = true;
        if (!payments.contains(payment)) payments.add(payment);
        return null;
    }

    /**
     * The customer confirms a payment taken by QR code (shop/takepayment_confirm): it is settled,
     * and the staff device that took it hears of it. Returns null, or why it is refused.
     */
    public synchronized String confirmPayment(String id) {
        for (Payment payment : payments) {
            if (payment.id.equals(id)) {
                String refusal = settle(payment);
                if (refusal == null) push(payment.admin_device_id, "type", "taking_payment_accepted",
                        "amount", String.valueOf(payment.amount));
                return refusal;
            }
        }
        return "No such payment";
    }
}
