package stubserver;

/** Every area's routes of the back-end stand-in; an area's issue adds its class here. */
final class Routes {
    static void register() {
        StartRoutes.register();
        MemberRoutes.register();
        OrderingRoutes.register();
        DetailRoutes.register();
        ShopListRoutes.register();
        MyOrdersRoutes.register();
        BalanceRoutes.register();
        PointsRoutes.register();
        UnionXtbRoutes.register();
        StoreRoutes.register();
        StoreToolsRoutes.register();
    }
}
