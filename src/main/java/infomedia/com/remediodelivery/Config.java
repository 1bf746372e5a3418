package infomedia.com.remediodelivery;

/**
 * Constants shared across the app. The endpoint strings are joined with BASE_URL once, when the
 * class is loaded, so assigning a new BASE_URL later does not change them.
 */
public class Config {

    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    /**
     * Timeout in milliseconds (20000 ms = 20 s). The login, order-list and status-update requests
     * use it as their starting timeout.
     */
    public static final int MY_SOCKET_TIMEOUT_MS = 20000;

    /**
     * The system property "remedio.base_url", where set, points the app at another server, such
     * as the API stand-in in stubs/.
     */
    public static String BASE_URL = System.getProperty("remedio.base_url", "https://pharmacy-api.example/Api/");

    public static String send_pushnoti = BASE_URL+"deliver_pushnotification";

    public static String login_url = BASE_URL+"deliverystaff_login";

    public static String get_customer_otc_orderdetails = BASE_URL+"deliverystaff_otcorderdetails";

    public static String get_customer_orderdetails = BASE_URL+"deliverystaff_orderdetails";

    public static String send_deliverystatus_otc = BASE_URL+"deliverystaff_otcorderdelivered";

    public static String send_deliverystatus = BASE_URL+"deliverystaff_orderdelivered";

    public static String getall_orders = BASE_URL+"deliverystaff_getallorders";

    public static String getall_orderhistory = BASE_URL+"deliverystaff_orderhistory";

}
