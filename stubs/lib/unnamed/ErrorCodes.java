// Stand-in for the billing library's ResponseCodes (Solovyev Checkout, not served): the billing
// response codes and their names.
package unnamed;

public final class ErrorCodes {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int DEVELOPER_ERROR = 5;
    public static final int ERROR = 6;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;
    public static final int EXCEPTION = 10001;
    public static final int WRONG_SIGNATURE = 10002;
    public static final int NULL_INTENT = 10003;

    private ErrorCodes() {
    }

    public static String describe(int code) {
        switch (code) {
            case OK: return "OK";
            case USER_CANCELED: return "USER_CANCELED";
            case SERVICE_UNAVAILABLE: return "SERVICE_UNAVAILABLE";
            case BILLING_UNAVAILABLE: return "BILLING_UNAVAILABLE";
            case ITEM_UNAVAILABLE: return "ITEM_UNAVAILABLE";
            case DEVELOPER_ERROR: return "DEVELOPER_ERROR";
            case ERROR: return "ERROR";
            case ITEM_ALREADY_OWNED: return "ITEM_ALREADY_OWNED";
            case ITEM_NOT_OWNED: return "ITEM_NOT_OWNED";
            case EXCEPTION: return "EXCEPTION";
            case WRONG_SIGNATURE: return "WRONG_SIGNATURE";
            case NULL_INTENT: return "NULL_INTENT";
            default: return "UNKNOWN";
        }
    }
}
