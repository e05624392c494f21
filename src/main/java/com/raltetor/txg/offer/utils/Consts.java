/*
 * Holds process-wide settings and fixed values: two mutable flags, callback status codes, category
 * identifiers, service base URLs, timer lengths and in-app route paths. The flags are plain static
 * fields with no synchronization, so any code can change them at any time and every reader sees
 * the one shared value.
 */
package com.raltetor.txg.offer.utils;

public class Consts {

    /**
     * Never set in this class; both flags default to false until other code writes them.
     */
    public static boolean Debug_FLAG;
    public static boolean isUnion;

    public static boolean isUnion() {
        return isUnion;
    }

    public static void setIsUnion(boolean isUnion) {
        Consts.isUnion = isUnion;
    }

    /**
     * Equals Integer.MIN_VALUE, the opposite extreme of SUCCESS_CALLBACK, which is
     * Integer.MAX_VALUE.
     */
    public static final int ERROR_CALLBACK = 0x80000000;
    public static final int SUCCESS_CALLBACK = 0x7FFFFFFF;

    public final static String ClientId = "YOUR_CLIENT_ID";
    public final static String ClientSecret = "YOUR_CLIENT_SECRET";
    public final static String IntelligentDevice = "c00d865a-e4bc-4aee-bb26-362eabd7ef13";
    public final static String mobileFlag = "db57c0f8-f820-4973-83e5-429e0882bd13";
    public final static String LiPin = "c49fec58-5103-4fbf-b32e-98078ee79018";

    public final static String FunctionMachine = "b16f8070-a168-4cf9-9069-da7afade8395";

    public final static String partsFlag = "CAB325C8-399F-48CE-B078-91F6EC0267B3";

    public final static String Computer = "FAF676B4-69F2-4986-B00B-3846922EC29E";

    public final static String PanelComputer = "d6ace153-5f4e-430c-aa44-413b229b8900";

    public final static String B2B_SERVICE_URL = "https://api.tradeshop.example/b2b/api/v1/";

    public final static String MSITE_SERVICE_URL = "http://m.tradeshop.example";

    public final static String SERVICE_URL = "https://api.tradeshop.example/api/v1/";

    public final static String SERVICE_URL2 = "https://api.tradeshop.example/api/v2/";

    public final static String SERVICE_URL3 = "https://api.tradeshop.example/api/v3/";

    public final static String SERVICE_URL4 = "https://api.tradeshop.example/api/v1.0/";


    /**
     * A four-character string, so a check against it needs string equality.
     */
    public final static String SUCCESS_CODE = "0000";


    public final static String Resources = "F2F31FD8-8E52-4BA1-B912-0E0C9BFC5C86";

    public final static String UPDATE_FILE_URL = "http://image.tradeshop.example/api/file?";

    /**
     * Both timers are in milliseconds: 60 000 here and 2 700 000 for orders.
     */
    public final static long DOWN_TIMER = 60 * 1000;// 1 minute
    public final static long ORDER_DOWN_TIMER = 45 * 60 * 1000;// 45 minutes


    /**
     * Relative paths with no host, so a caller must join them to a base URL.
     */
    public final static String OPEN_PLUS = "/app/goto?url=/usercenter/plus/rights?s=app";
    public final static String PLUS_LEVEL = "/app/goto?url=/usercenter/plus/level?s=app";


}
