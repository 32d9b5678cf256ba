/*
 * Checks EmoticonManager's built-in sets and their order, lookups by url and alias, code and image
 * replacement in both directions, and the upgrade run by its constructor. The upgrade test builds
 * new managers on the DaoSession of a stored set, so they change the same tables that the
 * singleton then reads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beltevel.model.database.EmoticonDao;
import com.beltevel.service.HtmlParserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The emoticon sets as the app stores them: the built-in seed, look-ups, code replacement, upgrade. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonManagerTest {
    @Test
    public void theBuiltInSetsAreStoredInOrderWithTheirEmoticons() {
        EmoticonManager emoticons = EmoticonManager.getInstance();
        List<EmoticonSet> sets = emoticons.getEmoticonSets();
        // Names in stored order, compared below as a list.
        String[] names = new String[sets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = sets.get(i).name;
        }
        assertEquals(Arrays.asList("Official", "Shades of Vozer", "Namek", "Bow", "Islam"), Arrays.asList(names));
        // First emoticon of the second set.
        assertEquals(":buffalo_kid3:", sets.get(1).getEmoticons().get(0).alias);

        // A forum smilie is found by its relative path; an imgur one by its link, with or without scheme.
        assertEquals(":go:", emoticons.findEmoticonByUrl("images/smilies/Off/go.gif").alias);
        assertEquals(":islam_smile:", emoticons.findEmoticonByUrl("i.imgur.com/HIDVPYu.png").alias);
        Emoticon akbar = emoticons.findEmoticonByUrl("https://i.imgur.com/nUrx2Io.png");
        assertEquals(":islam_alahu_akbar:", akbar.alias);
        // An emoticon points to its set through the set's dbId.
        assertEquals(sets.get(4).dbId, akbar.emoticonSetId);
        // Alias lookup takes the name without colons; path starts with the set's folder.
        assertEquals("/Islam/alahu_akbar.png", emoticons.findEmoticonByAlias("islam_alahu_akbar").path);
        // An unknown link gives null rather than an error.
        assertNull(emoticons.findEmoticonByUrl("https://i.imgur.com/unknown.png"));
    }

    @Test
    public void codesBecomeImagesInAMessageAndImagesBecomeCodesInAPost() {
        EmoticonManager emoticons = EmoticonManager.getInstance();
        // The forum's own smilies stay codes: their local links mean nothing outside the app.
        assertEquals("[IMG]https://i.imgur.com/HIDVPYu.png[/IMG] and :go:",
                emoticons.replaceEmoticons(":islam_smile: and :go:", false));
        // With true, an image tag of a known emoticon, in any letter case, becomes its alias, and
        // other image tags stay unchanged.
        assertEquals(":islam_smile: hi [IMG]https://i.imgur.com/other.png[/IMG]",
                emoticons.replaceEmoticons("[img]https://i.imgur.com/HIDVPYu.png[/img] hi [IMG]https://i.imgur.com/other.png[/IMG]", true));
        // null input gives an empty string.
        assertEquals("", emoticons.replaceEmoticons(null, true));

        // A post's images list leaves the emoticons out.
        HtmlParserService parser = HtmlParserService.parse("<div id=\"post_message_1\">"
                + "<img src=\"https://i.imgur.com/HIDVPYu.png\"><img src=\"https://i.imgur.com/photo.jpg\"></div>");
        // Only the non-emoticon image is listed.
        assertEquals(Arrays.asList("https://i.imgur.com/photo.jpg"), parser.getImageUrls());
    }

    @Test
    public void anUpgradeMovesOldPathsAndAddsTheMissingEmoticonOnce() {
        EmoticonManager emoticons = EmoticonManager.getInstance();
        // Borrows a stored set's session, so the managers built below work on the same database.
        DaoSession session = emoticons.getEmoticonSets().get(0).daoSession;
        // Recreates an older state: one emoticon missing and one path in the older emoticon folder
        // form.
        emoticons.emoticonDao.delete(emoticons.findEmoticonByAlias("buffalo_kid3"));
        Emoticon old = emoticons.findEmoticonByAlias("islam_smile");
        old.path = "file:///data/emoticon/Islam/smile.png";
        emoticons.emoticonDao.update(old);

        // Built twice to show the upgrade changes nothing the second time.
        new EmoticonManager(session);
        new EmoticonManager(session);
        // The old emoticon folder in the path becomes emoticons.
        assertEquals("file:///data/emoticons/Islam/smile.png", emoticons.findEmoticonByAlias("islam_smile").path);
        assertEquals(1, emoticons.emoticonDao.queryBuilder()
                .where(EmoticonDao.Properties.Alias.eq(":buffalo_kid3:")).count());
        // The missing emoticon is added back to the set with id 2.
        assertEquals(Long.valueOf(2), emoticons.findEmoticonByAlias("buffalo_kid3").emoticonSetId);
        assertEquals(5, emoticons.getEmoticonSets().size());
    }
}
