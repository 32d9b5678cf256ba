package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A search: for the advanced search, the form fields and the chosen forums and prefixes; for a
 * result page, its title and the forum's search id.
 */
public class SearchQuery {
    public String title;
    public String searchId;
    /** Form fields sent with the search; they override the form's hidden fields. */
    public Map<String, String> extraFields;
    /** Forum ids sent as forumchoice[]. */
    public List<String> query;
    /** Prefix ids sent as prefixchoice[]. */
    public List<String> sortOrder;
    /** Read the results in the posts layout rather than as thread rows. */
    public boolean threadsOnly;
}
