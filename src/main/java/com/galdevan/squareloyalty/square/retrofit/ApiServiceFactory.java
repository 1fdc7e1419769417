/*
 * Non-instantiable helper that asks the shared Retrofit client to build a SquareApiService proxy
 * on every call.
 */
package com.galdevan.squareloyalty.square.retrofit;

//service factory class
public class ApiServiceFactory {

    private ApiServiceFactory() {
    }

    public static SquareApiService squareService() {
        return RetrofitClient.getClient().create(SquareApiService.class);
    }
}
