package com.galdevan.squareloyalty.shop;

import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.loyalty.LoyaltyTestCase;
import com.galdevan.squareloyalty.square.AppConstant;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.model.Product;
import com.galdevan.squareloyalty.square.model.ProductOption;
import com.galdevan.squareloyalty.square.model.ProductOptionGroup;
import com.galdevan.squareloyalty.square.model.ProductOrder;
import com.galdevan.squareloyalty.square.model.SelectionType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/**
 * Ordering against the stand-in: a shopper of the test's own, a cart filled from the stand-in's
 * catalogue, both locations open all day (the stand-in, like the app, takes orders by opening
 * hours) unless a test closes one, and an empty cart before each test (the cart is process-wide).
 */
public abstract class ShopTestCase extends LoyaltyTestCase {

    private final List<JsonObject> savedLocations = new ArrayList<>();

    @Before
    public void openShop() {
        CartManager cart = CartManager.shared();
        cart.clear();
        cart.locationId = "";
        cart.deliveryChecked = "2";
        cart.removeVirtualBalance();
        cart.setUseCacheCalculateAmount(false);
        AppConstant.mainRewards = 0;
        for (JsonElement location : backend.seed.getAsJsonArray("locations")) {
            savedLocations.add(location.getAsJsonObject().deepCopy());
            hours(location.getAsJsonObject(), "00:00", "23:59");
        }
    }

    @After
    public void restoreLocations() {
        for (int i = 0; i < savedLocations.size(); i++) {
            backend.seed.getAsJsonArray("locations").set(i, savedLocations.get(i));
        }
    }

    /** Closes the location for now: it opens and closes in two hours' time. */
    protected static void closeForNow(String locationId) {
        String time = String.format("%02d:00", (LocalTime.now().getHour() + 2) % 24);
        for (JsonElement location : backend.seed.getAsJsonArray("locations")) {
            if (location.getAsJsonObject().get("id").getAsString().equals(locationId)) hours(location.getAsJsonObject(), time, time);
        }
    }

    private static void hours(JsonObject location, String open, String close) {
        for (String day : new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"}) {
            location.addProperty(day + "_open", open);
            location.addProperty(day + "_close", close);
        }
    }

    /** A registered shopper with a Square customer, signed in on its own device. */
    protected static Store.Account shopper(String tag, int stars, int balance) {
        Store.Account account = newAccount(tag);
        account.stars = stars;
        account.balance = balance;
        signIn(account);
        PrefUtils.saveCurrentStarBalance(stars);
        return account;
    }

    /** A card on file of the shopper. */
    protected static Store.Card card(Store.Account account, String last4) {
        Store.Card card = new Store.Card();
        card.card_id = "ccof:" + account.square_id + "-" + last4;
        card.brand = "VISA";
        card.last4 = last4;
        card.exp_month = "12";
        card.exp_year = "2031";
        account.cards.add(card);
        return card;
    }

    /** A reward coupon of the shopper, worth its cost in cents. */
    protected static Store.Coupon coupon(Store.Account account, String id, int cost) {
        Store.Coupon coupon = new Store.Coupon();
        coupon.id = id;
        coupon.definition_id = "CDEF-DRIP";
        coupon.name = "Free Drip Coffee";
        coupon.cost = cost;
        account.coupons.add(coupon);
        return coupon;
    }

    /** The stand-in's product, read as the products screen reads it. */
    protected static Product product(String id) throws Exception {
        JSONObject json = null;
        for (JsonElement element : backend.seed.getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) json = new JSONObject(element.toString());
        }
        Product product = Product.fromJson(json);
        product.optionGroups = new ArrayList<>();
        product.optionGroups.add(new ProductOptionGroup("", SelectionType.single, true, ProductOption.options(json)));
        product.optionGroups.addAll(ProductOptionGroup.parse(json));
        return product;
    }

    /** Puts the product with the named options into the cart at the location, as its detail screen does. */
    protected static void add(String locationId, String productId, int quantity, String... options) throws Exception {
        Product product = product(productId);
        List<ProductOption> chosen = new ArrayList<>();
        for (ProductOptionGroup group : product.optionGroups) {
            for (ProductOption option : group.options) if (Arrays.asList(options).contains(option.name)) chosen.add(option);
        }
        CartManager.shared().add(ProductOrder.factory(product, chosen, quantity));
        CartManager.shared().locationId = locationId;
    }

    /** The stand-in's newest order of the shopper. */
    protected static Store.Order lastOrder(Store.Account account) {
        Store.Order last = null;
        for (Store.Order order : backend.store.orders) if (order.customer_id.equals(account.square_id)) last = order;
        return last;
    }

    /** Posts a form to a page, as the web view does, and returns the page. */
    protected static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            in.transferTo(page);
        }
        return page.toString("UTF-8");
    }
}
