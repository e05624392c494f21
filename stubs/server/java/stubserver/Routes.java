package stubserver;

/** Every area's routes of the back-end stand-in, one class per area. */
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
