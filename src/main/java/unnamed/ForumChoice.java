package unnamed;

/**
 * One choice of the advanced search form: a forum (type 0) or a thread prefix (type 1).
 */
public class ForumChoice {
    /**
     * The type says whether value names a forum or a thread prefix; label is the text shown.
     */
    public int type;
    public String value;
    public String label;
}
