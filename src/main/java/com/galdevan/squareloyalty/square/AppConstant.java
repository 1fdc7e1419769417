package com.galdevan.squareloyalty.square;

import com.galdevan.squareloyalty.square.model.RewardsCustomModel;

import java.util.ArrayList;

public class AppConstant {

    public static final String BASE_DOMAIN = "orders.shop.example";
    /**
     * The two bases differ by the webservices segment; relative paths resolve against whichever
     * base is used.
     */
    public static final String BASE_API_URL = "https://" + BASE_DOMAIN + "/api/webservices/";
    public static final String apiBaseURL = "https://" + BASE_DOMAIN + "/api/";
    public static final int APP_ID = 1;
    public static final boolean useDeferredPaymentByDistance = false;

    /**
     * Process-wide mutable state: the list and counter start empty and zero on every launch.
     */
    public static ArrayList<RewardsCustomModel> mRewardsArrayList = new ArrayList<>();
    public static int mainRewards = 0;

    /**
     * The backend URL to call for one of the app's fixed URLs: when the system property
     * "squareloyalty.server" (e.g. http://127.0.0.1:8080) is set, it replaces the URL's
     * scheme://host[:port], so "https://api.example/api/index.php" becomes
     * "http://127.0.0.1:8080/api/index.php"; otherwise the URL is returned unchanged.
     */
    public static String server(String url) {
        String server = System.getProperty("squareloyalty.server");
        if (server == null || server.isEmpty()) return url;
        return server + url.replaceFirst("^\\w+://[^/]*", "");
    }
}
