package unnamed;

/**
 * The app's handle on its log, which App keeps for the life of the process.
 */
public class AppHelper {
}
