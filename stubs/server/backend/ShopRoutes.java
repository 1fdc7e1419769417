package backend;

import static backend.Routes.dollars;
import static backend.Routes.error;
import static backend.Routes.find;
import static backend.Routes.now;
import static backend.Routes.object;
import static backend.Routes.soldAt;
import static backend.Routes.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in's ordering and paying: a location's products, orders priced from the catalogue
 * (variation and modifier prices, taxes, the reward coupon, stars, tip and the delivery charge),
 * paying them by saved card, on the hosted card page, from the E-Wallet or by a full discount,
 * E-Wallet top-ups and in-store charges, cards on file and the customer's order history. Orders go
 * into Store.orders (the staff's incoming orders) when placed and become new there once paid. Each
 * line takes off the discount the app sends with it (its share of the coupon, the stars' worth and
 * the line rewards); the order spends the coupon and discount_stars. Amounts are in the seed's
 * shop.currency.
 */
class ShopRoutes {

    /** An order and what paying it needs. */
    private static class Placed {
        Store.Order order;
        Store.Account account;
        String key = "", couponId = "";
        int stars;
        boolean topUp;
    }

    private final Backend backend;
    private final Store store;
    private final Map<String, Placed> placed = new LinkedHashMap<>();
    private int lastNumber = 1000;
    private int lastCard;

    private ShopRoutes(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    static void register(Backend backend) {
        ShopRoutes routes = new ShopRoutes(backend);
        backend.route("webservices/shop/getproducts", routes::products);
        backend.route("webservices/shop/createorder_v2", request -> routes.createOrder(request, false));
        backend.route("webservices/shop/createorder_virtual_balance", request -> routes.createOrder(request, true));
        backend.route("webservices/shop/chargesavedcard", routes::chargeSavedCard);
        backend.route("webservices/shop/charge_by_virtual_balance", routes::chargeByVirtualBalance);
        backend.route("webservices/shop/charge_by_full_discount", routes::chargeByFullDiscount);
        backend.route("webservices/squarepayment.php", routes::paymentPage);
        backend.route("webservices/loyalty/available_discount_stars", request -> {
            Map<String, Object> answer = object("current_stars", backend.store.byDevice(request.get("udid")).stars);
            answer.put("cents_per_1_star", routes.shop("cents_per_1_star"));
            return answer;
        });
        backend.route("webservices/shop/takepayment_confirm", routes::confirmPayment);
        backend.route("webservices/index.php?command=SquareSavedCards", request -> {
            Store.Account account = backend.store.bySquareId(request.get("customer_id"));
            return object("result", account == null ? new ArrayList<>() : account.cards);
        });
        backend.route("webservices/index.php?command=saveCustomerCard", routes::saveCard);
        backend.route("webservices/shop/delete_customer_card", request -> routes.deleteCard(request, true));
        backend.route("webservices/index.php?command=deleteCustomerCard", request -> routes.deleteCard(request, false));
        backend.route("webservices/index.php?command=SquareOrdersByUser", routes::history);
        backend.route("track/", routes::trackPage);
    }

    /** The location's products (those of its categories), of one category when one is named. */
    private Object products(Backend.Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement element : backend.seed.getAsJsonArray("products")) {
            String category = element.getAsJsonObject().getAsJsonObject("item_data").get("category_id").getAsString();
            if ((request.get("category_id").isEmpty() || request.get("category_id").equals(category))
                    && sells(request.get("location_id"), category)) {
                list.add(element);
            }
        }
        return object("list", list);
    }

    /**
     * Places an order from the multipart fields the app sends: a cart order (its lines priced from
     * the catalogue) or, for createorder_virtual_balance, an E-Wallet top-up of
     * virtual_balance_amount cents. A repeated idempotency key gives back the same order. A closed
     * location answers NOT_ACCEPTABLE with the reason, which the app shows.
     */
    private synchronized Object createOrder(Backend.Request request, boolean topUp) {
        for (Placed known : placed.values()) {
            if (!request.get("idempotency_key").isEmpty() && known.key.equals(request.get("idempotency_key"))) return orderAnswer(known);
        }
        Placed p = new Placed();
        p.key = request.get("idempotency_key");
        p.topUp = topUp;
        p.account = store.bySquareId(request.get("customer_id"));
        if (p.account == null) return refusal(400, "NOT_FOUND", "No customer " + request.get("customer_id") + ".");
        Store.Order order = new Store.Order();
        order.id = nextOrderId();
        order.customer_id = p.account.square_id;
        order.customer_name = p.account.name();
        order.date = now("yyyy-MM-dd HH:mm:ss");
        order.pickup_at = request.get("pickup_date");
        order.note = request.get("note");
        order.delivery = request.get("delivery").isEmpty() ? "0" : request.get("delivery");
        p.order = order;
        if (topUp) {
            order.amount = request.getInt("virtual_balance_amount");
            if (order.amount <= 0) return refusal(400, "BAD_REQUEST", "The amount to add must be above zero.");
            order.items.add(item("E-Wallet top up", order.amount));
            placed.put(order.id, p);
            return orderAnswer(p);
        }
        JsonObject location = location(request.get("location_id"));
        if (location == null) return refusal(400, "NOT_FOUND", "No location " + request.get("location_id") + ".");
        order.location_id = location.get("id").getAsString();
        order.location_name = location.get("name").getAsString();
        String closed = closedReason(location);
        if (closed != null) return refusal(200, "NOT_ACCEPTABLE", closed);
        String error = price(p, JsonParser.parseString(request.get("order")).getAsJsonArray(),
                request.get("coupon_id"), request.getInt("discount_stars"), request.getInt("tip"));
        if (error != null) return refusal(400, "BAD_REQUEST", error);
        placed.put(order.id, p);
        store.orders.add(order);
        return orderAnswer(p);
    }

    /**
     * Prices the lines from the catalogue, each less the discount the app sends with it; every tax
     * is charged on top of each line after its discount, rounded up, as the app's cart counts it
     * (whatever the item's inclusion type). Returns why the order can't be priced, or null.
     */
    private String price(Placed p, JsonArray lines, String couponId, int stars, int tip) {
        Store.Order order = p.order;
        if (lines.size() == 0) return "The order has no items.";
        long total = 0;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(line.get("id").getAsString());
            if (product == null || !sells(order.location_id, product.getAsJsonObject("item_data").get("category_id").getAsString())) {
                return "This location does not sell " + line.get("id").getAsString() + ".";
            }
            JsonObject data = product.getAsJsonObject("item_data");
            JsonObject chosen = line.getAsJsonObject("variations");
            JsonObject variation = find(data.getAsJsonArray("variations"), chosen.has("id") ? chosen.get("id").getAsString() : "");
            if (variation == null) return "Choose a size of " + data.get("name").getAsString() + ".";
            int quantity = chosen.get("quantity").getAsInt();
            if (quantity < 1) return "A quantity must be at least 1.";
            Store.OrderItem item = new Store.OrderItem();
            item.name = data.get("name").getAsString();
            item.options = variation.getAsJsonObject("item_variation_data").get("name").getAsString();
            long unit = money(variation.getAsJsonObject("item_variation_data"));
            for (JsonElement modifierId : line.getAsJsonArray("modifiers")) {
                JsonObject modifier = null;
                for (JsonElement list : data.getAsJsonArray("modifiers")) {
                    JsonObject found = find(list.getAsJsonObject().getAsJsonObject("modifier_list_data").getAsJsonArray("modifiers"), modifierId.getAsString());
                    if (found != null) modifier = found;
                }
                if (modifier == null) return item.name + " has no option " + modifierId.getAsString() + ".";
                item.options += "\n" + modifier.getAsJsonObject("modifier_data").get("name").getAsString();
                unit += money(modifier.getAsJsonObject("modifier_data"));
            }
            item.quantity = quantity;
            item.amount = (int) (unit * quantity);
            item.discount = line.get("discount").getAsInt();
            total += item.amount - item.discount;
            if (data.has("tax_list_data")) {
                for (JsonElement taxData : data.getAsJsonArray("tax_list_data")) {
                    Store.Tax tax = new Store.Tax();
                    tax.name = taxData.getAsJsonObject().get("name").getAsString();
                    tax.amount = (int) Math.ceil((item.amount - item.discount) * taxData.getAsJsonObject().get("percentage").getAsDouble() / 100);
                    total += tax.amount;
                    item.taxes.add(tax);
                }
            }
            order.items.add(item);
        }
        if (!couponId.isEmpty() && p.account.coupon(couponId) == null) return "This reward has been used already.";
        p.couponId = couponId;
        if (stars > p.account.stars) return "You have " + p.account.stars + " stars, not " + stars + ".";
        p.stars = stars;
        if (tip > 0) {
            order.items.add(item("Tip", tip));
            total += tip;
        }
        if (order.delivery.equals("1")) {
            order.items.add(item("Delivery", shop("delivery_charge")));
            total += shop("delivery_charge");
        }
        order.amount = (int) total;
        return null;
    }

    /** Charges the order to a card on file of the customer. */
    private synchronized Object chargeSavedCard(Backend.Request request) {
        Placed p = placed.get(request.get("order_id"));
        if (p == null || p.order.status > 0) return errors("NOT_FOUND", "There is no unpaid order " + request.get("order_id") + ".");
        Store.Card card = null;
        for (Store.Card known : p.account.cards) if (known.card_id.equals(request.get("customer_card_id"))) card = known;
        if (card == null) return errors("NOT_FOUND", "This card is not on file any more.");
        return paid(p, p.order.amount, "CARD");
    }

    /** Pays the order from the E-Wallet, refusing a balance below the order's total. */
    private synchronized Object chargeByVirtualBalance(Backend.Request request) {
        Placed p = placed.get(request.get("order_id"));
        if (p == null || p.order.status > 0 || p.topUp) return errors("NOT_FOUND", "There is no unpaid order " + request.get("order_id") + ".");
        if (p.account.balance < p.order.amount) {
            return errors("INSUFFICIENT_FUNDS", "Your E-Wallet balance of " + dollars(p.account.balance)
                    + " does not cover this order of " + dollars(p.order.amount) + ".");
        }
        p.account.balance -= p.order.amount;
        return paid(p, p.order.amount, "WALLET");
    }

    /** Closes an order that its discounts cover in full. */
    private synchronized Object chargeByFullDiscount(Backend.Request request) {
        Placed p = placed.get(request.get("order_id"));
        if (p == null || p.order.status > 0 || p.topUp) return errors("NOT_FOUND", "There is no unpaid order " + request.get("order_id") + ".");
        if (p.order.amount > 0) return errors("NOT_ACCEPTABLE", "The discounts don't cover this order: " + dollars(p.order.amount) + " is left to pay.");
        return paid(p, 0, "DISCOUNT");
    }

    /**
     * The hosted card page. Posted the order (order_id, customer_id, amount, location_id,
     * is_virtual_balance) it shows a card form; the form posted back with a card pays the amount
     * shown and ends on completed://success?receiptId=..&cardId=..&brand=..&last4=..&expMonth=..
     * &expYear=.. (the new card, for the app to keep), or on completed://error?info=.. when the card
     * is refused.
     */
    private synchronized Object paymentPage(Backend.Request request) {
        Placed p = placed.get(request.get("order_id"));
        String amount = request.get("amount");
        if (request.get("card_number").isEmpty()) {
            if (p == null) return "<html><body><p>There is no order " + request.get("order_id") + ".</p></body></html>";
            StringBuilder hidden = new StringBuilder();
            for (String name : new String[]{"order_id", "customer_id", "amount", "location_id", "is_virtual_balance"}) {
                hidden.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(request.get(name)).append("\">\n");
            }
            return "<!DOCTYPE html>\n<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Card payment</title></head>\n"
                    + "<body><h3>Pay " + dollars((int) Math.round(Double.parseDouble(amount))) + "</h3>\n"
                    + "<form method=\"post\" action=\"squarepayment.php\">\n" + hidden
                    + "<p>Card number <input name=\"card_number\" inputmode=\"numeric\"></p>\n"
                    + "<p>Expires (month / year) <input name=\"exp_month\" size=\"2\"> / <input name=\"exp_year\" size=\"4\"></p>\n"
                    + "<p>CVV <input name=\"cvv\" size=\"4\"></p>\n"
                    + "<button type=\"submit\">Pay</button></form></body></html>";
        }
        String number = request.get("card_number").replaceAll("[ -]", "");
        int month = request.getInt("exp_month");
        int year = request.getInt("exp_year") % 100 + 2000;
        String refused = null;
        if (p == null || p.order.status > 0) refused = "There is no unpaid order " + request.get("order_id") + ".";
        else if (!luhn(number)) refused = "The card number is not valid.";
        else if (month < 1 || month > 12 || LocalDateTime.now().getYear() * 12 + LocalDateTime.now().getMonthValue() > year * 12 + month) {
            refused = "The card has expired.";
        }
        if (refused != null) return completed("completed://error?info=" + encode(refused));
        paid(p, (int) Math.round(Double.parseDouble(amount)), "CARD");
        Store.Card card = new Store.Card();
        card.card_id = "ccof:CARD-" + ++lastCard;
        card.brand = number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTERCARD" : number.startsWith("3") ? "AMERICAN_EXPRESS" : "OTHER";
        card.last4 = number.substring(number.length() - 4);
        card.exp_month = String.valueOf(month);
        card.exp_year = String.valueOf(year);
        return completed("completed://success?receiptId=" + encode(p.order.receipt_id) + "&cardId=" + encode(card.card_id)
                + "&brand=" + card.brand + "&last4=" + card.last4 + "&expMonth=" + card.exp_month + "&expYear=" + card.exp_year);
    }

    /**
     * Records the payment: a top-up goes onto the E-Wallet; a cart order uses up its coupon and
     * stars and becomes a new order for the staff. Answers the transaction as the app reads it.
     */
    private Object paid(Placed p, int amount, String tender) {
        Store.Order order = p.order;
        order.transaction_id = "TX-" + order.id;
        order.receipt_id = order.id + "-" + tender;
        if (p.topUp) {
            p.account.balance += amount;
            order.status = 1;
        } else {
            p.account.coupons.remove(p.account.coupon(p.couponId));
            p.account.stars -= p.stars;
            store.orderPaid(order);
        }
        Map<String, Object> tenderAnswer = object("id", order.receipt_id);
        tenderAnswer.put("type", tender);
        tenderAnswer.put("amount_money", money(amount));
        Map<String, Object> transaction = object("id", order.transaction_id);
        transaction.put("order_id", order.id);
        transaction.put("location_id", order.location_id);
        transaction.put("created_at", now("yyyy-MM-dd'T'HH:mm:ssXXX"));
        List<Object> tenders = new ArrayList<>();
        tenders.add(tenderAnswer);
        transaction.put("tenders", tenders);
        Map<String, Object> answer = object("transaction", transaction);
        // Charged at once: the stand-in queues no payment till the customer comes near.
        answer.put("custom_data", object("is_queue", false));
        return answer;
    }

    /** The customer confirms a charge the staff took by QR code; it is refused when the E-Wallet can't cover it. */
    private Object confirmPayment(Backend.Request request) {
        String refused = store.confirmPayment(request.get("id"));
        if (refused != null) return error(refused);
        Map<String, Object> answer = status("success");
        for (Store.Payment payment : store.payments) {
            if (payment.id.equals(request.get("id"))) answer.put("current_virtual_balance", payment.customer.balance);
        }
        return answer;
    }

    private Object saveCard(Backend.Request request) {
        Store.Account account = store.bySquareId(request.get("customer_id"));
        if (account == null) return new Backend.Reply(404, object("error", "No customer " + request.get("customer_id") + "."));
        account.cards.removeIf(card -> card.card_id.equals(request.get("card_id")));
        Store.Card card = new Store.Card();
        card.card_id = request.get("card_id");
        card.brand = request.get("brand");
        card.last4 = request.get("last4");
        card.exp_month = request.get("exp_month");
        card.exp_year = request.get("exp_year");
        account.cards.add(card);
        return status("success");
    }

    /** Square's delete (shop/...) refuses a card that is not on file; the app's own list's delete does not. */
    private Object deleteCard(Backend.Request request, boolean square) {
        Store.Account account = store.bySquareId(request.get("customer_id"));
        boolean removed = account != null && account.cards.removeIf(card -> card.card_id.equals(request.get("card_id")));
        if (square && !removed) return new Backend.Reply(404, errors("NOT_FOUND", "This card is not on file."));
        return status("success");
    }

    /** The customer's paid orders, newest first, with their lines. */
    private Object history(Backend.Request request) {
        JsonArray result = new JsonArray();
        for (Store.Order order : store.orders) {
            if (order.status > 0 && order.customer_id.equals(request.get("customer_id"))) {
                JsonObject json = Backend.GSON.toJsonTree(order).getAsJsonObject();
                if (order.last_distance_value != null) json.addProperty("last_distance", order.last_distance_value);
                result.add(json);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = result.size() - 1; i >= 0; i--) newestFirst.add(result.get(i));
        return object("result", newestFirst);
    }

    /** The order-tracking page (track/ORDER_ID). */
    private Object trackPage(Backend.Request request) {
        String id = request.path.substring("track/".length());
        for (Store.Order order : store.orders) {
            if (order.id.equals(id) && order.status > 0) {
                String[] states = {"", "received", "being prepared", "ready"};
                return "<html><body><h3>Order #" + order.id + "</h3><p>Your order at " + order.location_name
                        + " is " + states[Math.min(order.status, 3)] + ".</p></body></html>";
            }
        }
        return new Backend.Reply(404, "<html><body><p>There is no order " + id + ".</p></body></html>");
    }

    /** Why the location takes no orders now (outside today's opening hours), or null. */
    private static String closedReason(JsonObject location) {
        LocalDateTime now = LocalDateTime.now();
        String day = now.getDayOfWeek().name().substring(0, 3).toLowerCase(Locale.US);
        String open = location.get(day + "_open").getAsString();
        String close = location.get(day + "_close").getAsString();
        LocalTime time = now.toLocalTime();
        if (!time.isBefore(LocalTime.parse(open)) && !time.isAfter(LocalTime.parse(close).withSecond(59))) return null;
        return location.get("name").getAsString() + " takes mobile orders from " + open + " to " + close + " today.";
    }

    /** Whether the location sells the category's products. */
    private boolean sells(String locationId, String categoryId) {
        JsonObject category = find(backend.seed.getAsJsonArray("categories"), categoryId);
        return category != null && soldAt(category, locationId);
    }

    private JsonObject location(String id) {
        return find(backend.seed.getAsJsonArray("locations"), id);
    }

    private JsonObject product(String id) {
        return find(backend.seed.getAsJsonArray("products"), id);
    }

    private int shop(String name) {
        return backend.seed.getAsJsonObject("shop").get(name).getAsInt();
    }

    private String nextOrderId() {
        while (true) {
            String id = String.valueOf(++lastNumber);
            boolean taken = placed.containsKey(id);
            for (Store.Order order : store.orders) taken |= order.id.equals(id);
            if (!taken) return id;
        }
    }

    private static long money(JsonObject data) {
        return data.has("price_money") ? data.getAsJsonObject("price_money").get("amount").getAsLong() : 0;
    }

    private Map<String, Object> money(int cents) {
        Map<String, Object> money = object("amount", cents);
        money.put("currency", backend.seed.getAsJsonObject("shop").get("currency").getAsString());
        return money;
    }

    private static Store.OrderItem item(String name, int amount) {
        Store.OrderItem item = new Store.OrderItem();
        item.name = name;
        item.amount = amount;
        item.quantity = 1;
        return item;
    }

    private Map<String, Object> orderAnswer(Placed p) {
        Map<String, Object> order = object("id", p.order.id);
        order.put("location_id", p.order.location_id);
        order.put("total_money", money(p.order.amount));
        return object("order", order);
    }

    /** A refused order, as the app reads it: code and detail at the top. */
    private static Object refusal(int status, String code, String detail) {
        Map<String, Object> answer = object("code", code);
        answer.put("detail", detail);
        return status == 200 ? answer : new Backend.Reply(status, answer);
    }

    /** A refused charge, as the app reads it: the first entry of "errors" with its detail. */
    private static Map<String, Object> errors(String code, String detail) {
        Map<String, Object> error = object("code", code);
        error.put("detail", detail);
        List<Object> errors = new ArrayList<>();
        errors.add(error);
        return object("errors", errors);
    }

    /** A page that goes straight on to the completed:// address the app's web view waits for. */
    private static String completed(String address) {
        return "<html><body><a id=\"next\" href=\"" + address + "\">Continue</a>"
                + "<script>location.href = document.getElementById('next').href;</script></body></html>";
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
