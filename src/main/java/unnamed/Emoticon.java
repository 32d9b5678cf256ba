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

    /** A new emoticon, filled in by its creator before it is stored. */
    public Emoticon() {
    }

    public Emoticon(Long id, Long emoticonSetId, String alias, String path, String url) {
        this.id = id;
        this.emoticonSetId = emoticonSetId;
        this.alias = alias;
        this.path = path;
        this.url = url;
    }

    /**
     * What the image loader loads for this emoticon: its file in the app's storage once
     * downloaded there (path), else its url, a forum-relative one on the forum.
     */
    public Object getModel() {
        // A file at path under the app's files directory takes precedence over url.
        java.io.File file = new java.io.File(com.beltevel.App.instance.getFilesDir(), path);
        if (file.isFile()) {
            return file;
        }
        // A leading '/' is dropped and baseUrl is prefixed, e.g. "/Shades/a.png" becomes baseUrl +
        // "Shades/a.png". url must not be null when no file exists.
        return url.startsWith("/") ? AccountManager.baseUrl + url.substring(1) : url;
    }
}
