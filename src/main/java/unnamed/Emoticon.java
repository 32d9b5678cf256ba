package unnamed;

/**
 * One emoticon of an emoticon set (table Emoticon, EmoticonDao): its alias as typed in posts,
 * its local file path and its remote url.
 */
public class Emoticon {
    public Long id;
    public Long emoticonSetId;
    public String alias;
    public String path;
    public String url;

    public Emoticon(Long id, Long emoticonSetId, String alias, String path, String url) {
        this.id = id;
        this.emoticonSetId = emoticonSetId;
        this.alias = alias;
        this.path = path;
        this.url = url;
    }
}
