/*
 * Represents one cart line: a product with its chosen options and a quantity. It computes the
 * line's price, its share of the cart-wide discount, and its tax. Discount and tax read the shared
 * CartManager's orders total, discount and order list. Each order carries a random localId that
 * tells it apart from the other orders in that list.
 */
package com.galdevan.squareloyalty.square.model;

import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ProductOrder {
    public Product product;
    /**
     * Random for each instance, so two orders with the same product and options still count as
     * different orders in the cart.
     */
    private final String localId = UUID.randomUUID().toString();
    public List<ProductOption> options = new ArrayList<>();
    public int quantity = 1;

    /**
     * Sums the option prices, not a product price, then multiplies by quantity. Example: options
     * 300 and 50 with quantity 2 give 700.
     */
    public long price() {
        long amount = 0;
        for (ProductOption option : options) {
            amount += option.price;
        }
        return amount * quantity;
    }

    public static ProductOrder factory(Product product, List<ProductOption> options, int quantity) {
        ProductOrder order = new ProductOrder();
        order.product = product;
        // Copies the option references into the order's own list; a null list throws.
        order.options.addAll(options);
        order.quantity = quantity;
        return order;
    }

    /**
     * Starts with the product name and adds one line per option as "* name price", ending with a
     * newline. The product must be non-null.
     */
    public String getDescription() {
        String description = product.name;
        for(ProductOption option : options) {
            description += "\n";
            description += "* ";
            description += option.name + " " + MoneyFormatter.stringForPrice(option.price);
        }
        description += "\n";
        return description;
    }

    /**
     * Joins option names with newlines and adds no trailing newline; returns empty text when there
     * are no options.
     */
    public String getDescriptionOptions() {
        StringBuilder description = new StringBuilder();
        for(ProductOption option : options) {
            if(description.length() > 0) {
                description.append("\n");
            }
            description.append(option.name);
        }
        return  description.toString();
    }

    public int discountAmount() {
        return discountAmount(false);
    }

    /**
     * Splits the cart discount by this order's share of the cart total, truncated to an int.
     * Example: price 300 of a 1000 total with a discount of 100 gives 30. A zero total gives 0. A
     * non-nested call also asks every other order for its nested share.
     */
    public int discountAmount(boolean isNested) {
        long total = CartManager.shared().ordersAmount();
        if (total == 0) {
            return 0;
        }
        int discountAmount = (int) (((double) price() / total) * CartManager.shared().discount());
        if(!isNested) {
            // the order with the largest share absorbs the rounding remainder; of tied orders,
            // only the first in the cart does
            boolean isEquals = true;
            int allDiscounts = discountAmount;
            for(ProductOrder productOrder : CartManager.shared().getOrders()) {
                if(!productOrder.localId.equals(this.localId)) {
                    int itemDiscount = productOrder.discountAmount(true);
                    if(isEquals) {
                        isEquals = itemDiscount < discountAmount || (itemDiscount == discountAmount
                                && CartManager.shared().getOrders().indexOf(productOrder) > CartManager.shared().getOrders().indexOf(this));
                    }
                    allDiscounts += itemDiscount;
                }
            }

            if(isEquals) {
                // Example: three orders of 100 each with a discount of 10 get shares 3, 3 and 3.
                // The first order takes the remainder 1 and returns 4; the others return 3.
                long remainder = CartManager.shared().discount() - allDiscounts;
                if(remainder > 0) {
                    discountAmount += remainder;
                }
            }
        }
        return discountAmount;
    }

    /**
     * Sums the taxes separately, each rounded up on its own; a null or empty tax list gives 0.
     * Each tax recomputes the discount share across the whole cart.
     */
    public int taxAmount() {
        int amount = 0;
        if(product != null)  {
            if((product.taxes != null) && (product.taxes.size() != 0)) {
                for(Tax tax : product.taxes) {
                    amount += calculateTaxAmount(tax);
                }
            }

        }
        return amount;
    }

    /**
     * Applies the percentage to the order's price net of its discount, then rounds up. Example:
     * net 270 at 8.5% gives 22.95, which is returned as 23.
     */
    public int calculateTaxAmount(Tax tax) {
        double net = price() - discountAmount();
        double percent = tax.percentage;
        return (int) Math.ceil((net * percent)/100);
    }

}
