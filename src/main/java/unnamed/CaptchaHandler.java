package unnamed;

/**
 * The forum's human-verification state: the hash of the captcha last shown and the answer
 * waiting to go with the next form post (both cleared once sent).
 */
public final class CaptchaHandler {
    public static volatile String captcha = "";
    public static volatile String hash = "";
    public static volatile String input = "";

    private CaptchaHandler() {
    }
}
