/*
 * Process-wide cart singleton holding the order lines, coupon and star discounts, tip, delivery
 * choice, note, pickup date, signature image and request key. Screens change its public fields and
 * call its methods, and the totals are derived on demand in cents: amount() adds item prices and
 * per-item tax, subtracts the clamped discount, and adds the tip and any delivery charge. Item and
 * tax sums can be frozen with setUseCacheCalculateAmount, and while frozen, tip and discount also
 * use the frozen item total. Tip changes and clear() post a CartDidChangeEvent on the default
 * EventBus.
 */
package com.galdevan.squareloyalty.square.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.galdevan.squareloyalty.square.AppConstant;
import com.galdevan.squareloyalty.square.model.Coupon;
import com.galdevan.squareloyalty.square.model.ProductOrder;
import com.galdevan.squareloyalty.square.model.Tip;
import com.galdevan.squareloyalty.square.model.event.CartDidChangeEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CartManager {

    /**
     * volatile lets the double-checked locking in shared() publish a fully built instance to other
     * threads.
     */
    private static volatile CartManager instance = null;

    public List<ProductOrder> orders = new ArrayList<>();
    public String note = "";
    public String idemKey = "";
    public String locationId = "";
    public Coupon discountCoupon;
    public Date pickupDate = new Date();
    public File signatureFile;
    private Tip tip = Tip.no;
    private double tipValue = 0;
    private double virtualBalanceValue = 0;

    public int centsPer1Star = 1;
    public int discountByStars = 0;
    public int discountStarsCount = 0;
    public String deliveryChecked = "2";
    public int serverAmount = 0;

    /**
     * While true, ordersAmount() and taxAmount() return the snapshot below, so later changes to
     * orders are not reflected until caching is switched off.
     */
    private boolean useCacheCalculateAmount = false;
    private long cacheOrdersAmount = 0;
    private long cacheTaxAmount = 0;

    public static CartManager shared() {
        if (instance == null) {
            synchronized (CartManager.class) {
                if (instance == null) {
                    instance = new CartManager();
                }
            }
        }
        return instance;
    }

    public boolean isUseCacheCalculateAmount() {
        return useCacheCalculateAmount;
    }

    public void setDeliveryChecked(String deliveryChecked) {
        this.deliveryChecked = deliveryChecked;
    }

    /**
     * The snapshot passes true so it always recomputes from the current orders, even if caching
     * was already on; passing false would re-read the old cached values.
     */
    public void setUseCacheCalculateAmount(boolean useCacheCalculateAmount) {
        this.useCacheCalculateAmount = useCacheCalculateAmount;
        if (useCacheCalculateAmount) {
            cacheOrdersAmount = ordersAmount(true);
            cacheTaxAmount = taxAmount(true);
        } else {
            cacheOrdersAmount = 0;
            cacheTaxAmount = 0;
        }
    }

    /**
     * Lines merge by equal description: the incoming quantity is added to the existing line, and
     * the passed object itself is not stored.
     */
    public void add(ProductOrder cartItem) {
        for(ProductOrder productOrder:orders) {
            if(productOrder.getDescription().equals(cartItem.getDescription())) {
                productOrder.quantity += cartItem.quantity;
                return;
            }
        }
        orders.add(cartItem);
    }

    public void removeAtIndex(int index) {
        orders.remove(index);
    }

    public int count() {
        return orders.size();
    }

    /**
     * Example with orders 2000, tax 160, discount 300, a 15% tip of 300 and delivery "1": 2160 -
     * 300 + 300 + 500 = 2660.
     */
    public long amount() {
        return ordersWithTaxAmount() - discount() + tipAmount() + deliveryCharges();
    }

    /**
     * A flat 500 cents applies only when deliveryChecked equals "1"; every other value adds
     * nothing.
     */
    public long deliveryCharges(){
        long charges = 0;

        if(deliveryChecked.equals("1")){
            charges = 500;
        }

        return charges;
    }

    /**
     * Unlike amount(), this leaves out tax and tip.
     */
    public long subtotal() {
        return ordersAmount() - discount() + deliveryCharges();
    }

    /**
     * ignoreCache forces a fresh sum of item.price() over all lines; an empty cart gives 0.
     */
    public long ordersAmount(boolean ignoreCache) {
        if (ignoreCache || !useCacheCalculateAmount) {
            int amount = 0;
            for (ProductOrder item : orders) {
                amount += item.price();
            }
            return amount;
        } else {
            return cacheOrdersAmount;
        }
    }

    public long ordersAmount() {
        return ordersAmount(false);
    }

    public long taxAmount() {
        return taxAmount(false);
    }

    public long taxAmount(boolean ignoreCache) {
        if (ignoreCache || !useCacheCalculateAmount) {
            long amount = 0;
            for (ProductOrder item : orders) {
                amount += item.taxAmount();
            }
            return amount;
        } else {
            return cacheTaxAmount;
        }
    }

    public long ordersWithTaxAmount() {
        return ordersAmount() + taxAmount();
    }

    /**
     * Percentage tips use the item total before tax and discount, and the cast truncates. Example:
     * 15% of 1999 is 299.85, giving 299. A custom tip scales tipValue by 100 to the nearest cent, so
     * 2.5 becomes 250.
     */
    public int tipAmount() {
        double tipCents;

        switch (tip){
            case no:
                tipCents = 0;
                break;
            case p15:
                tipCents = 0.15 * ordersAmount();
                break;
            case p18:
                tipCents = 0.18 * ordersAmount();
                break;
            case p20:
                tipCents = 0.20 * ordersAmount();
                break;
            case p30:
                tipCents = 0.30 * ordersAmount();
                break;
            case custom:
                tipCents = Math.round(tipValue * 100);
                break;
            default:
                tipCents = 0;
                break;
        }

        return (int) tipCents;
    }

    /**
     * Caps any discount at the item total before tax, so the discount never pushes that total
     * below zero.
     */
    private long calculateDiscount(long value){
        return Math.min(ordersAmount(), value);
    }

    public long discountByCoupon() {
        return calculateDiscount(discountCoupon == null ? 0 : discountCoupon.cost);
    }

    /**
     * The coupon is clamped first, then the clamp is applied again to coupon plus stars. Example
     * with orders 2000, coupon 1500 and stars 1000: min(2000, 1500 + 1000) = 2000.
     */
    public long discount() {
        return calculateDiscount(discountByCoupon() + discountByStars);
    }

    public String discountCouponId() {
        return discountCoupon != null ? discountCoupon.relation_id : "";
    }

    public void setDiscountCoupon(Coupon coupon) {
        discountCoupon = coupon;
    }

    public void removeDiscountCoupon() {
        discountCoupon = null;
    }

    /**
     * Also empties the shared AppConstant.mRewardsArrayList and posts one change event through
     * addTip. The delivery choice, location, pickup date, idempotency key, signature and virtual
     * balance are left as they are.
     */
    public void clear() {
        discountByStars = 0;
        orders.clear();

        AppConstant.mRewardsArrayList.clear();
        discountStarsCount = 0;
        note = "";

        addTip(Tip.no, 0);
        removeDiscountCoupon();
    }

    public List<ProductOrder> getOrders() {
        return orders;
    }

    /**
     * Both values are replaced together and an event is posted so listeners can refresh the
     * totals.
     */
    public void addTip(Tip tip, double tipValue) {
        this.tip = tip;
        this.tipValue = tipValue;
        EventBus.getDefault().post(new CartDidChangeEvent());
    }

    public Tip getTip() {
        return tip;
    }

    public double getTipValue() {
        return tipValue;
    }

    public  void addVirtualBalance(double value){
        this.virtualBalanceValue = value;
    }

    /**
     * Converts to cents by rounding, so 1.234 becomes 123.
     */
    public int virtualBalanceAmount() {
        return (int) Math.round(virtualBalanceValue * 100);
    }

    /**
     * The balance is only usable when it is strictly above 50 cents: 0.51 qualifies and 0.50 does
     * not.
     */
    public boolean isAvailableVirtualBalance() {
        return  virtualBalanceAmount() > 50;
    }

    public void removeVirtualBalance(){
        this.virtualBalanceValue = 0.0;
    }


    /**
     * Writes the bitmap as a JPEG into the app cache directory, naming the file after the current
     * time in milliseconds, and keeps the File for later upload.
     */
    public void setSignatureFile(Bitmap bitmap, Context context) {

        Date date = new Date() ;
        File imagePath = new File(context.getCacheDir(), date.getTime() + ".jpg");
        try {
            imagePath.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 0;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        byte[] bitmapdata = bytes.toByteArray();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        signatureFile = imagePath;
    }

    public File getSignatureFile() {
        return signatureFile;
    }

    /**
     * Stores a fresh 28-character key on the shared instance.
     */
    public void generateIdemKey() {
        CartManager.shared().idemKey = random(28);
    }

    /**
     * Each character is drawn from the 62 letters and digits; Math.random() is below 1, so the
     * index stays within 0..61.
     */
    String random(int size) {
        String symbols = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        StringBuilder stringBuilder = new StringBuilder( size );
        for( int i = 0; i < size; i++ )
            stringBuilder.append( symbols.charAt( (int) (symbols.length() * Math.random()) ) );
        return stringBuilder.toString();
    }
}
