package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The emoticons of the built-in sets, for EmoticonManager's seed: each one its url (on the forum
 * or imgur), its path among the app's files and its alias. Its set is filled in by the seed.
 */
public final class EmoticonData {
    private EmoticonData() {
    }

    public static void addEmoticon(ImmutableList.Builder<Emoticon> builder, String url, String path, String alias) {
        // id and emoticonSetId start null. Storing the row fills in id, and the seed fills in the
        // set.
        builder.add(new Emoticon(null, null, alias, path, url));
    }

    /**
     * The "Shades of Vozer" set (set 2). Only its last emoticon, :buffalo_kid3:, is named in the
     * app (the upgrade adds it where it is missing); the set's others come with its album.
     */
    public static List<Emoticon> getShadesEmoticons() {
        ImmutableList.Builder<Emoticon> builder = ImmutableList.builder();
        addEmoticon(builder, "/Shades/buffalo_kid3.png", "/Shades/buffalo_kid3.png", ":buffalo_kid3:");
        return builder.build();
    }
}
