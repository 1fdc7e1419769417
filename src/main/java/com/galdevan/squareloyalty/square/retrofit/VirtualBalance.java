package com.galdevan.squareloyalty.square.retrofit;

import com.galdevan.squareloyalty.square.Customer;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import org.json.JSONObject;

public class VirtualBalance {

    /**
     * Any failure, including a missing or non-numeric "balance" field, ends in onError, so callers
     * can tell an error from an empty balance.
     */
    public static Single<Integer> loadVirtualBalance() {
        return ApiServiceFactory.squareService().getVirtualBalance(Customer.shared().getSquareId())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String json) throws Exception {
                        return new JSONObject(json).getInt("balance");
                    }
                });
    }
}
