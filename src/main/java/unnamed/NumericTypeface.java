/*
 * Supplies Iconics with an icon font that needs no font file. Each icon is a plain digit, and its
 * character code is that digit itself. getTypeface returns the system bold face to draw them with.
 * The name lookup, the character map, the icon list and the count are all derived from the Icon
 * enum's constants, so adding a constant extends every one of them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The app's numeric icons (prefix mdn): the quick-jump slot numbers 1 to 9 on the bookmark rows.
 * Each icon is its digit, drawn in the bold system font.
 */
public class NumericTypeface implements ITypeface {
    /**
     * The single instance that each Icon reports as its typeface.
     */
    public static final NumericTypeface INSTANCE = new NumericTypeface();

    public enum Icon implements IIcon {
        /**
         * Each constant's name is its Iconics key, and its argument is the character that gets
         * drawn.
         */
        mdn_numeric_1_box('1'),
        mdn_numeric_2_box('2'),
        mdn_numeric_3_box('3'),
        mdn_numeric_4_box('4'),
        mdn_numeric_5_box('5'),
        mdn_numeric_6_box('6'),
        mdn_numeric_7_box('7'),
        mdn_numeric_8_box('8'),
        mdn_numeric_9_box('9');

        public final char character;

        Icon(char character) {
            this.character = character;
        }

        @Override
        public String getFormattedName() {
            // Wraps the name in braces, e.g. {mdn_numeric_3_box}.
            return "{" + name() + "}";
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public char getCharacter() {
            return character;
        }

        @Override
        public ITypeface getTypeface() {
            return INSTANCE;
        }
    }

    @Override
    public IIcon getIcon(String key) {
        // Enum valueOf throws IllegalArgumentException for an unknown key rather than returning
        // null.
        return Icon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        // Rebuilt from the enum on each call: nine entries, from mdn_numeric_1_box mapped to '1'
        // through mdn_numeric_9_box mapped to '9'.
        HashMap<String, Character> characters = new HashMap<>();
        for (Icon icon : Icon.values()) {
            characters.put(icon.name(), icon.character);
        }
        return characters;
    }

    @Override
    public String getMappingPrefix() {
        return "mdn";
    }

    @Override
    public String getFontName() {
        return "Numeric";
    }

    @Override
    public String getVersion() {
        return "1";
    }

    @Override
    public int getIconCount() {
        return Icon.values().length;
    }

    @Override
    public Collection<String> getIcons() {
        // Copies the keys of a fresh character map, so the order follows the HashMap and not the
        // enum.
        return new ArrayList<>(getCharacters().keySet());
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getDescription() {
        return "Quick-jump slot numbers";
    }

    @Override
    public String getLicense() {
        return "";
    }

    @Override
    public String getLicenseUrl() {
        return "";
    }

    @Override
    public Typeface getTypeface(Context context) {
        // No font asset is loaded, and the context is not used.
        return Typeface.DEFAULT_BOLD;
    }
}
