/*
 * Registers a user through the Square service and turns the reply into the new customer ID. The
 * request sends the supplied profile fields plus the current user ID from the shared Customer
 * singleton. A reply with a non-empty customer ID writes the returned Square ID, names, email and
 * phone back into that singleton before the ID is emitted. Any other reply becomes an AppException
 * error.
 */
package com.galdevan.squareloyalty.square.retrofit;

import android.text.TextUtils;

import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.helper.AppException;
import com.galdevan.squareloyalty.square.response.CreatingCustomerResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class CreateCustomer {

    public static Observable<String> createCustomer(String firstName, String lastName, String email, String phone, String birthday) {

        // Nothing is sent until the returned Observable is subscribed, and network errors pass
        // through flatMap unchanged.
        return ApiServiceFactory.squareService().registerUser(firstName, lastName, email, phone, birthday, Customer.shared().getUserId())
                .flatMap(new Function<CreatingCustomerResponse, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(CreatingCustomerResponse creatingCustomerResponse) throws Exception {
                        // The checks short-circuit left to right, so a null reply, a missing
                        // customer object or an empty ID each lead to the error branch instead of
                        // a NullPointerException.
                        if (creatingCustomerResponse != null && creatingCustomerResponse.customer != null && !TextUtils.isEmpty(creatingCustomerResponse.customer.id)) {
                            // Save customer
                            Customer.shared().setSquareId(creatingCustomerResponse.customer.id);
                            Customer.shared().setGivenName(creatingCustomerResponse.customer.givenName);
                            Customer.shared().setFamilyName(creatingCustomerResponse.customer.familyName);
                            Customer.shared().setEmail(creatingCustomerResponse.customer.emailAddress);
                            Customer.shared().setPhone(creatingCustomerResponse.customer.phoneNumber);
                            return Observable.just(creatingCustomerResponse.customer.id);
                        } else
                            return Observable.error(new AppException("Error occurred during processing data. Please try again."));
                    }
                });
    }
}
