package unnamed;

import java.util.Map;

/**
 * How a forum's thread list is shown: extra query parameters such as prefixid, sort and order.
 */
public class ThreadFilter {
    /**
     * Null until set; keys are query parameter names, mapped to their values.
     */
    public Map<String, String> params;
}
