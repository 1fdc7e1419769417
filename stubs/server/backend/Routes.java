package backend;

/**
 * Every area of the stand-in registers its paths here.
 */
class Routes {
    static void register(Backend backend) {
        HomeRoutes.register(backend);
        StaffRoutes.register(backend);
        LoyaltyRoutes.register(backend);
        AccountRoutes.register(backend);
        ShopRoutes.register(backend);
    }
}
