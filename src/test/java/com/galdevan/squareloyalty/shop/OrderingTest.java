/*
 * Tests the ordering flow from the location list through categories and products to the cart and
 * tip screens, using the shop test base's helpers to set up a shopper, a card and cart lines. Most
 * screens are built directly with Robolectric from their calling intents. Results are read from
 * shown texts, started intents, alerts and the shared CartManager. Two tests edit the backend's
 * shared seed data and restore it in a finally block, so later tests see the data whole.
 */
package com.galdevan.squareloyalty.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.square.activities.cart.CartActivity;
import com.galdevan.squareloyalty.square.activities.categories.SquareCategoriesActivity;
import com.galdevan.squareloyalty.square.activities.locations.SquareLocationsActivity;
import com.galdevan.squareloyalty.square.activities.payment_type.CartTypePaymentActivity;
import com.galdevan.squareloyalty.square.activities.product_detail.ProductDetailActivity;
import com.galdevan.squareloyalty.square.activities.products.ProductsActivity;
import com.galdevan.squareloyalty.square.activities.tip.TipActivity;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.model.ProductOrder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/** J24-J28: picking a location and a category, browsing and configuring products, the cart. */
public class OrderingTest extends ShopTestCase {

    @Test
    public void theOrderButtonLeadsThroughALocationAndACategoryToItsProducts() throws Exception {
        shopper("PICK", 0, 0);
        MainActivity home = home();
        click(home.findViewById(R.id.iv__order_now));
        SquareLocationsActivity locations = next(home, SquareLocationsActivity.class);
        // The list counts as loaded once Downtown Cafe is shown, and tapping it opens that
        // location's categories.
        waitFor(() -> find(locations, "Downtown Cafe") != null);
        tap(locations, "Downtown Cafe");

        SquareCategoriesActivity categories = next(locations, SquareCategoriesActivity.class);
        waitFor(() -> find(categories, "Bakery") != null);
        // Only categories offered at Downtown are listed, so Cold Drinks is absent there.
        assertNull(find(categories, "Cold Drinks"));
        tap(categories, "Coffee");
        // Picking a category starts the products screen with both the location id and the category
        // id as extras.
        Intent products = shadowOf(categories).getNextStartedActivity();
        assertEquals("LOC-DOWNTOWN", products.getStringExtra("location_id"));
        assertEquals("CAT-COFFEE", products.getStringExtra("category_id"));
    }

    @Test
    public void aTapOnARowWhileItsListIsRedrawnIsIgnored() throws Exception {
        shopper("REDRAW", 0, 0);
        // The locations screen is built directly rather than reached from home, so only its
        // handling of redraws is exercised.
        SquareLocationsActivity locations = Robolectric.buildActivity(SquareLocationsActivity.class).setup().get();
        waitFor(() -> find(locations, "Downtown Cafe") != null);
        // On each of the three lists, a tap during a redraw must start no activity; a normal tap
        // afterwards still opens the next screen.
        tapWhileRedrawn(locations);
        assertNull(shadowOf(locations).getNextStartedActivity());

        tap(locations, "Downtown Cafe");
        SquareCategoriesActivity categories = next(locations, SquareCategoriesActivity.class);
        waitFor(() -> find(categories, "Coffee") != null);
        tapWhileRedrawn(categories);
        assertNull(shadowOf(categories).getNextStartedActivity());

        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, ProductsActivity.getCallingIntent(
                RuntimeEnvironment.getApplication(), "LOC-DOWNTOWN", "CAT-COFFEE")).setup().get();
        waitFor(() -> find(products, "Latte") != null);
        tapWhileRedrawn(products);
        assertNull(shadowOf(products).getNextStartedActivity());
    }

    @Test
    public void aFailedLoadOfTheLocationsEndsTheProgressWithAnError() throws Exception {
        shopper("NOLOAD", 0, 0);
        // the stand-in fails the categories request while a category names no locations
        JsonObject category = backend.seed.getAsJsonArray("categories").get(0).getAsJsonObject();
        JsonElement locationIds = category.remove("location_ids");
        ActivityController<SquareLocationsActivity> screen = Robolectric.buildActivity(SquareLocationsActivity.class);
        try {
            SquareLocationsActivity locations = screen.setup().get();
            waitFor(() -> !dialogText().isEmpty());
            // The failed load must end with an error dialog and the progress bar hidden.
            assertEquals("Error Error occurred. Please try again.", dialogText());
            assertEquals(View.GONE, locations.findViewById(R.id.screen_pb__progress).getVisibility());
        } finally {
            category.add("location_ids", locationIds);
            // the screen goes, so it reports no error when later tests store locations
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aClosedStoreTakesNoOrders() throws Exception {
        Store.Account account = shopper("CLOSED", 0, 0);
        card(account, "4242");
        // Harbor Kiosk is closed for now, so tapping it shows a paused-orders alert instead of
        // opening its categories.
        closeForNow("LOC-HARBOR");
        SquareLocationsActivity locations = Robolectric.buildActivity(SquareLocationsActivity.class).setup().get();
        waitFor(() -> find(locations, "Harbor Kiosk") != null);
        tap(locations, "Harbor Kiosk");
        assertEquals("Mobile Orders Paused!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(locations).getNextStartedActivity());

        // an order sent there all the same is refused by the stand-in, and the app says why
        add("LOC-HARBOR", "ITEM-LEMONADE", 1, "Regular", "With ice");
        CartTypePaymentActivity payment = Robolectric.buildActivity(CartTypePaymentActivity.class).setup().get();
        waitFor(() -> find(payment, "Last 4: 4242") != null);
        tap(payment, "Last 4: 4242");
        waitFor(() -> !dialogText().isEmpty());
        assertTrue(dialogText(), dialogText().startsWith("Mobile Orders Closed Now! Harbor Kiosk takes mobile orders from"));
        assertNull(lastOrder(account));
    }

    @Test
    public void aProductIsConfiguredAndAddedTwiceToTheCart() throws Exception {
        shopper("BROWSE", 0, 0);
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, ProductsActivity.getCallingIntent(
                RuntimeEnvironment.getApplication(), "LOC-DOWNTOWN", "CAT-COFFEE")).setup().get();
        waitFor(() -> find(products, "Latte") != null);
        // The coffee category at Downtown lists the latte with its price; the croissant from
        // another category is absent.
        assertNotNull(find(products, "$4.25"));
        assertNull(find(products, "Butter Croissant"));

        // The same size and extra are picked on both passes, so the two adds merge into one cart
        // line of quantity 2, with the options joined by a newline.
        for (int i = 0; i < 2; i++) {
            tap(products, "Latte");
            ProductDetailActivity detail = next(products, ProductDetailActivity.class);
            tap(detail, "16 oz");
            tap(detail, "Extra shot");
            click(detail.findViewById(R.id.btn__add_to_cart));
        }
        ProductOrder line = CartManager.shared().orders.get(0);
        assertEquals(1, CartManager.shared().count());
        assertEquals(2, line.quantity);
        assertEquals("16 oz\nExtra shot", line.getDescriptionOptions());
        // (495 + 75) x 2 = 1140, and 8.875% tax on it rounded up: 102
        assertEquals("Checkout Total $12.42", text(products, R.id.btn__charge));
        assertEquals("1", text(products, R.id.tv__badge));
    }

    @Test
    public void aProductWithoutItsTaxDataIsListedAndItsScreenSurvivesARestartAndAnEmptyQuantity() throws Exception {
        shopper("DETAIL", 0, 0);
        JsonObject latte = null;
        for (JsonElement product : backend.seed.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsString().equals("ITEM-LATTE")) latte = product.getAsJsonObject().getAsJsonObject("item_data");
        }
        // The latte loses its tax_data for this test only and gets it back in finally.
        JsonElement taxData = latte.remove("tax_data");
        try {
            ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, ProductsActivity.getCallingIntent(
                    RuntimeEnvironment.getApplication(), "LOC-DOWNTOWN", "CAT-COFFEE")).setup().get();
            waitFor(() -> find(products, "Latte") != null);
            tap(products, "Latte");
            // The detail screen is built from the intent that the products screen started, then
            // recreated, and it must come back with the same product.
            ActivityController<ProductDetailActivity> screen = Robolectric.buildActivity(ProductDetailActivity.class,
                    shadowOf(products).getNextStartedActivity()).setup();
            screen.recreate();
            ProductDetailActivity detail = screen.get();
            assertEquals("Latte", text(detail, R.id.tv__name));

            EditText quantity = detail.findViewById(R.id.ed__quantity);
            // With the quantity field emptied, plus gives 2 and adding to the cart gives 1, so an
            // empty field is taken as 1.
            quantity.setText("");
            click(detail.findViewById(R.id.btn__plus));
            assertEquals("2", quantity.getText().toString());
            quantity.setText("");
            click(detail.findViewById(R.id.btn__add_to_cart));
            assertEquals(1, CartManager.shared().orders.get(0).quantity);
        } finally {
            latte.add("tax_data", taxData);
        }
    }

    @Test
    public void theCartOffersItsLocationsOptionsAndDeletesTheTappedLine() throws Exception {
        shopper("CART", 0, 0);
        // Two lines of the same item with different options stay separate in the cart.
        add("LOC-DOWNTOWN", "ITEM-DRIP", 1, "Small", "No milk");
        add("LOC-DOWNTOWN", "ITEM-DRIP", 1, "Large", "Oat milk");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // Downtown's wait and pick-up at a time (Harbor, listed after it, has neither)
        waitFor(() -> text(cart, R.id.labelAveWait).startsWith("10min"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.LLCheckout2).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.LL3).getVisibility());

        LinearLayout rows = cart.findViewById(R.id.ll__products);
        // Clicking right_view on the second row deletes that row, leaving the Small line.
        click(rows.getChildAt(1).findViewById(R.id.right_view));
        assertEquals(1, CartManager.shared().count());
        assertEquals("Small", CartManager.shared().orders.get(0).options.get(0).name);

        // The third checkout option and a note are chosen before checkout, and both are kept in
        // CartManager for the tip screen.
        click(cart.findViewById(R.id.LLCheckout3));
        ((EditText) cart.findViewById(R.id.ed__note)).setText("No lid");
        click(cart.findViewById(R.id.btn__checkout));
        next(cart, TipActivity.class);
        assertEquals("4", CartManager.shared().deliveryChecked);
        assertEquals("No lid", CartManager.shared().note);
    }

    @Test
    public void aLineRewardStaysShownAsAppliedAndCanBeTakenBack() throws Exception {
        shopper("UNDO", 500, 0);
        add("LOC-DOWNTOWN", "ITEM-CROISSANT", 1, "Regular");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // Using 400 of the shopper's 500 points leaves 100 in the stored balance.
        click(find(cart, "Use 400 points!"));
        assertEquals(100, PrefUtils.currentStarBalance());
        // the redrawn line is free, with its price as its discount
        LinearLayout rows = cart.findViewById(R.id.ll__products);
        assertEquals("$0.00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv__price)).getText().toString());
        assertNotNull(find(cart, "-$3.50"));

        // Tapping the applied label gives back the 400 points, offers them again and removes the
        // discount.
        click(find(cart, "Applied 400 points"));
        assertEquals(500, PrefUtils.currentStarBalance());
        assertNotNull(find(cart, "Use 400 points!"));
        assertNull(find(cart, "-$3.50"));
    }

    @Test
    public void changingTheLocationOnTheTipScreenMovesTheOrder() throws Exception {
        shopper("MOVE", 0, 0);
        add("LOC-DOWNTOWN", "ITEM-DRIP", 1, "Small", "No milk");
        TipActivity tip = Robolectric.buildActivity(TipActivity.class).setup().get();
        // Changing the location from the tip screen opens the location list. Picking Harbor Kiosk
        // returns to a new tip screen and moves the cart's location id there.
        click(tip.findViewById(R.id.btnChangeLocation));
        SquareLocationsActivity locations = next(tip, SquareLocationsActivity.class);
        waitFor(() -> find(locations, "Harbor Kiosk") != null);
        tap(locations, "Harbor Kiosk");
        TipActivity again = next(locations, TipActivity.class);
        assertEquals("Harbor Kiosk", text(again, R.id.lblLocation));
        assertEquals("LOC-HARBOR", CartManager.shared().locationId);
    }
}
