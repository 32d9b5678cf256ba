/*
 * Chooses, caches and applies the app's colour theme. Theme rows live in a greenDAO table, while
 * the chosen day and night theme ids and the night window live in preferences read through the
 * parent class; the active theme is resolved lazily from both. The constructor reseeds the preset
 * rows when the base-theme count is off, then calls refreshTheme, which clears every cached field,
 * applies a base style plus an accent overlay to the context, and fills a preset's colour fields
 * from the resolved style attributes. Colour getters read the cached current theme, so after a
 * preference change refreshTheme (directly, or through setTheme or checkNightModeChanged) must run
 * before they reflect it.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.collection.SparseArrayCompat;

import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.model.database.ThemeDao;
import com.google.common.collect.ImmutableMap;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public final class ThemeManager extends PreferenceManager implements ThemeColors {

    /**
     * Cached wrapper of the primary colour used by getPrimaryShade600; like every cached field
     * below it is null until first use and is reset by refreshTheme.
     */
    public ColorBase colorShade;
    /**
     * Resolved from the current theme's base theme id by getThemeType; null means not yet
     * resolved.
     */
    public ThemeType themeType;
    /**
     * Lazily loaded from the table by the matching getters; currentTheme is the same object as
     * either defaultTheme or nightTheme once resolved.
     */
    public Theme defaultTheme, nightTheme, currentTheme;
    /**
     * Parsed from preference strings on first use; they stay null if parsing fails, so the next
     * call parses again.
     */
    public Calendar nightStartTime, nightEndTime;
    public ThemeDao themeDao;
    /**
     * Resolved attribute colours keyed by attribute id, filled by getAttrColor and cleared by
     * refreshTheme so values follow the newly applied style.
     */
    public SparseArrayCompat<Integer> intCache;
    /**
     * Resolved colour state lists keyed by attribute id; only non-null lists are stored here.
     */
    public SparseArrayCompat<ColorStateList> colorStateCache;

    public ThemeManager(Context context, DaoSession session) {
        super(context);
        themeDao = session.themeDao;

        this.intCache = new SparseArrayCompat<>(10);
        this.colorStateCache = new SparseArrayCompat<>(10);

        // Recreate the built-in themes when the stored ones don't match the theme types
        QueryBuilder<Theme> qb = themeDao.queryBuilder();
        // Counts rows whose base theme id equals their own id, the shape of the four presets built
        // below; a raw string condition is used because it compares two columns rather than a
        // column with a value.
        qb.where(new WhereCondition.StringCondition(
                ThemeDao.Properties.BaseThemeId.columnName + "=" +
                        ThemeDao.Properties.Id.columnName));
        // With four theme types, any count other than four, including an empty table, triggers a
        // reseed.
        if (qb.count() != ThemeType.allTypes.size()) {
            // Each preset's id equals its base theme id, which is also its 1-based position in
            // ThemeType.allTypes; colours are stored as 0 and are filled in memory by refreshTheme
            // when isUserDefined reports false.
            Theme defaultTheme = new Theme(
                    1L,
                    "Default",
                    1,           // Base theme id
                    0,           // No primary color
                    0,           // No accent color
                    0,           // No normal text color
                    0,           // No normal background color
                    0,           // No highlighted text color
                    0,           // No highlighted background color
                    0,           // No header text color
                    0,           // No header background color
                    0            // No important text color
            );
            Theme lightTheme = new Theme(
                    2L,
                    "Light",
                    2,           // Base theme id
                    0,           // No primary color
                    0,           // No accent color
                    0,           // No normal text color
                    0,           // No normal background color
                    0,           // No highlighted text color
                    0,           // No highlighted background color
                    0,           // No header text color
                    0,           // No header background color
                    0            // No important text color
            );
            Theme darkTheme = new Theme(
                    3L,
                    "Dark",
                    3,           // Base theme id
                    0,           // No primary color
                    0,           // No accent color
                    0,           // No normal text color
                    0,           // No normal background color
                    0,           // No highlighted text color
                    0,           // No highlighted background color
                    0,           // No header text color
                    0,           // No header background color
                    0            // No important text color
            );
            Theme amoledTheme = new Theme(
                    4L,
                    "Amoled",
                    4,           // Base theme id
                    0,           // No primary color
                    0,           // No accent color
                    0,           // No normal text color
                    0,           // No normal background color
                    0,           // No highlighted text color
                    0,           // No highlighted background color
                    0,           // No header text color
                    0,           // No header background color
                    0            // No important text color
            );
            // Removes every stored row, not only the presets, before inserting the four presets in
            // one transaction, so the fixed ids 1 to 4 cannot collide with existing rows.
            themeDao.deleteAll();
            List<Theme> presets = Arrays.asList(
                    defaultTheme,
                    lightTheme,
                    darkTheme,
                    amoledTheme
            );
            themeDao.insertInTx(presets);
        }
        // Runs after any reseed so the first theme lookup finds the preset rows.
        refreshTheme();
    }

    /**
     * Delegates to the application component's themeManager(), so callers share whatever instance
     * it provides instead of constructing one.
     */
    public static ThemeManager getInstance() {
        return App.instance.component.themeManager();
    }

    /**
     * Checks whether the current hour and minute fall in the window from night start (inclusive)
     * to night end (exclusive); seconds are ignored.
     */
    public final boolean isNightTime() {
        Calendar now = Calendar.getInstance();
        Calendar start = getNightStartTime();
        Calendar end = getNightEndTime();
        int nowHour = now.get(Calendar.HOUR_OF_DAY);
        int nowMinute = now.get(Calendar.MINUTE);
        int startHour = start.get(Calendar.HOUR_OF_DAY);
        int startMinute = start.get(Calendar.MINUTE);
        int endHour = end.get(Calendar.HOUR_OF_DAY);
        int endMinute = end.get(Calendar.MINUTE);
        // Equal start and end times match neither branch below, so the result stays false and an
        // empty window never counts as night.
        boolean result = false;
        // Start and end are compared as whole Calendars, which by parseTime share one date, so
        // this orders their times of day. For a 22:00 to 06:00 window the second branch applies:
        // 23:15 passes the start test, 05:59 passes the end test, and 12:00 passes neither and
        // yields false.
        if (start.compareTo(end) < 0) {
            // Night lies within the same day
            result = (nowHour > startHour || (nowHour == startHour && nowMinute >= startMinute))
                    && (nowHour < endHour || (nowHour == endHour && nowMinute < endMinute));
        } else if (start.compareTo(end) > 0) {
            // Night spans midnight
            result = (nowHour > startHour || (nowHour == startHour && nowMinute >= startMinute)
                    || nowHour < endHour || (nowHour == endHour && nowMinute < endMinute));
        }
        return result;
    }

    public void setTheme(Theme theme, boolean useAsNightTheme) {
        // A null theme, for example from setThemeById with an unknown id, is ignored without
        // touching preferences.
        if (theme == null) return;
        Long id = theme.id;
        // Only rows already in the table can be selected, because what is stored is the row id.
        if (id == null || id <= 0L) {
            throw new IllegalStateException("This theme has not been saved");
        }
        // Stores only the id; the theme object is reloaded from the table by getDefaultTheme or
        // getNightTheme once refreshTheme drops the caches.
        setInt(useAsNightTheme ? R.string.pref_key_night_theme
                : R.string.pref_key_theme, theme.id.intValue());
        refreshTheme();
    }

    public void setThemeById(int themeId, boolean useAsNightTheme) {
        QueryBuilder<Theme> qb = themeDao.queryBuilder();
        qb.where(ThemeDao.Properties.Id.eq(themeId));
        // unique() yields null when no row has that id, and setTheme then returns without changing
        // anything.
        Theme theme = qb.unique();
        setTheme(theme, useAsNightTheme);
    }

    public Theme getCurrentTheme() {
        if (currentTheme == null) {
            // Chosen once and cached; the clock is not consulted again until refreshTheme clears
            // the cache, and checkNightModeChanged is what re-evaluates it when the night window
            // is entered or left.
            currentTheme = isAutoNightMode() && isNightTime() ? getNightTheme() : getDefaultTheme();
        }
        return currentTheme;
    }

    public Theme getDefaultTheme() {
        if (defaultTheme == null) {
            QueryBuilder<Theme> qb = themeDao.queryBuilder();
            // Falls back to the pref_default_theme integer resource when the preference is unset;
            // the result is null if no row has that id.
            qb.where(ThemeDao.Properties.Id.eq(getInt(R.string.pref_key_theme,
                    ResourceUtil.getInteger(R.integer.pref_default_theme))));
            defaultTheme = qb.unique();
        }
        return defaultTheme;
    }

    /**
     * These getters read fields of the cached current theme; for a preset the fields hold
     * style-resolved colours only after refreshTheme has filled them.
     */
    public int getAccentColor() {
        return getCurrentTheme().accentColor;
    }

    public int getPrimaryColor() {
        return getCurrentTheme().primaryColor;
    }

    public int getNormalTextColor() {
        return getCurrentTheme().normalTextColor;
    }

    public int getNormalBackgroundColor() {
        return getCurrentTheme().normalBackgroundColor;
    }

    public int getHighlightedTextColor() {
        return getCurrentTheme().highlightedTextColor;
    }

    public int getHighlightedBackgroundColor() {
        return getCurrentTheme().highlightedBackgroundColor;
    }

    public int getHeaderTextColor() {
        return getCurrentTheme().headerTextColor;
    }

    public int getHeaderBackgroundColor() {
        return getCurrentTheme().headerBackgroundColor;
    }

    /** Icons in the content (a post's buttons and image placeholders) take the text colour. */
    public int getIconColor() {
        return getNormalTextColor();
    }

    public int getImportantTextColor() {
        return getCurrentTheme().importantTextColor;
    }

    public Calendar getNightEndTime() {
        if (nightEndTime == null) {
            // Parsed once from the HH:mm preference string, or the default string resource, and
            // cached until refreshTheme.
            nightEndTime = parseTime(getString(R.string.pref_key_night_end_time,
                    R.string.pref_default_night_end_time));
        }
        return nightEndTime;
    }

    public Calendar getNightStartTime() {
        if (nightStartTime == null) {
            nightStartTime = parseTime(getString(R.string.pref_key_night_start_time,
                    R.string.pref_default_night_start_time));
        }
        return nightStartTime;
    }

    public Theme getNightTheme() {
        if (nightTheme == null) {
            QueryBuilder<Theme> qb = themeDao.queryBuilder();
            // Same lookup as getDefaultTheme but keyed by the night theme preference and its own
            // default resource.
            qb.where(ThemeDao.Properties.Id.eq(getInt(R.string.pref_key_night_theme,
                    ResourceUtil.getInteger(R.integer.pref_default_night_theme))));
            nightTheme = qb.unique();
        }
        return nightTheme;
    }

    /**
     * Treats the primary colour as the 500 level and moves its hue, saturation and brightness
     * toward the requested level, then recombines them with the original alpha.
     */
    public int getPrimaryShade600() {
        if (colorShade == null) {
            colorShade = new ColorValue(getPrimaryColor());
        }
        // Only the shade's value field drives the formulas below, so a different level needs only
        // this constant changed.
        Shade shade = Shade.Shade600;
        int color = ((ColorValue) colorShade).color;
        if (shade != Shade.Shade500) {
            // Shift hue, saturation and value of the base (500) color towards the requested shade
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            float hue = hsv[0];
            float shadeValue = shade.value;
            // Only levels above 500 shift hue: the normalised hue h moves linearly from h at 500
            // to 1.003h - 0.016 at 900. For level 600 and a hue of 180 degrees (h = 0.5): 0.25 ×
            // (0.0015 - 0.016) + 0.5 = 0.496375, about 178.7 degrees.
            if (shadeValue > 500.0F) {
                float normalizedHue = hue / 360.0F;
                hue = ((shadeValue - 500.0F) * ((1.003F * normalizedHue - 0.016F - normalizedHue) / 400.0F)
                        + normalizedHue) * 360.0F;
            }
            hsv[0] = hue;
            float saturation = hsv[1];
            if (shade.value != 500) {
                // Below 500, saturation is interpolated linearly between a floor of max(0.136s -
                // 0.025, 0) at level 50 and the original s at level 500.
                if (shade.value < 500) {
                    float max = Math.max(0.136F * saturation - 0.025F, 0.0F);
                    saturation = (saturation - max) / 450.0F * (shade.value - 50) + max;
                } else {
                    // Above 500 it moves toward min(2.283s - 1.019s² - 0.281, 1), reaching it at
                    // 900; for s = 0.8 the target is 0.89324, and level 600 gives 0.8 + 0.09324 /
                    // 4 ≈ 0.8233.
                    saturation += (Math.min(2.283F * saturation + -1.019F * saturation * saturation - 0.281F, 1.0F)
                            - saturation) / 400.0F * (shade.value - 500);
                }
            }
            hsv[1] = saturation;
            float value = hsv[2];
            if (shade.value != 500) {
                // The level divided by 100 indexes brightnessSteps; floor and ceil are clamped to
                // the table bounds and, when they differ, the factor is interpolated between the
                // two entries. A whole-hundred level such as 600 gives step 6.0, so floor and ceil
                // agree and steps[6] is used as is, or the last entry if the table is shorter.
                float step = shade.value / 100.0F;
                int lower = (int) Math.floor(step);
                int upper = (int) Math.ceil(step);
                int lastIndex = ColorValue.brightnessSteps.length - 1;
                int lowerIndex = Math.min(Math.max(lower, 0), lastIndex);
                int upperIndex = Math.min(Math.max(upper, 0), lastIndex);
                float[] steps = ColorValue.brightnessSteps;
                float factor = steps[lowerIndex];
                if (lowerIndex != upperIndex) {
                    factor = (step - lowerIndex) * ((steps[upperIndex] - factor) / (upperIndex - lowerIndex)) + factor;
                }
                // Lighter levels move brightness toward 1 by the factor's share of the remaining
                // distance; darker levels scale brightness by 1 + factor.
                if (shade.value < 500) {
                    value = (1.0F - value) * factor + value;
                } else {
                    value += factor * value;
                }
            }
            hsv[2] = value;
            // Alpha is taken from the original colour, so only the HSV components change.
            color = Color.HSVToColor(Color.alpha(color), hsv);
        }
        return new ColorValue(color).color;
    }

    public int getPrimaryTextColor() {
        ColorStateList stateList = getPrimaryTextColorStateList();
        // Falls back to white when the style defines no primaryTextColor state list.
        return stateList != null ? stateList.getDefaultColor() : Color.WHITE;
    }

    public ColorStateList getPrimaryTextColorStateList() {
        final int attrId = R.attr.primaryTextColor;
        // Resolution uses the context's current theme, so results follow the last applyTheme;
        // because only non-null lists are cached, a missing attribute is looked up again on every
        // call.
        if (colorStateCache.indexOfKey(attrId) < 0) {
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{attrId});
            ColorStateList colorStateList = typedArray.getColorStateList(0);
            if (colorStateList != null) colorStateCache.put(attrId, colorStateList);
            // The TypedArray is recycled once the list has been read from it.
            typedArray.recycle();
        }
        return colorStateCache.get(attrId, null);
    }

    public int getStatusBarColor() {
        // The default theme type uses the primary colour; light, dark and AMOLED types use the
        // accent colour.
        return isDarkTheme() || getThemeType() == ThemeType.LIGHT
                ? getAccentColor() : getPrimaryColor();
    }

    public boolean isAutoNightMode() {
        return getBoolean(R.string.pref_key_auto_night_mode, R.bool.pref_default_auto_night_mode);
    }

    public boolean hasCustomColors() {
        // isUserDefined is also what decides whether refreshTheme overwrites the theme's colour
        // fields with resolved attributes.
        return getCurrentTheme().isUserDefined();
    }

    public boolean isDarkTheme() {
        return getThemeType() == ThemeType.DARK
                || getThemeType() == ThemeType.AMOLED;
    }

    public boolean isNightThemeActive() {
        // Compares by reference with the cached night theme, which is the object getCurrentTheme
        // stores when it picks night; the setting and clock are rechecked too, so this turns false
        // once the window ends even before a refresh.
        return getCurrentTheme() == getNightTheme() && isAutoNightMode() && isNightTime();
    }

    /**
     * Refreshes the theme when the night mode state no longer matches the current theme.
     *
     * @return true if the theme has been refreshed
     */
    public boolean checkNightModeChanged() {
        // When default and night resolve to the same object, a switch would select the same theme,
        // so nothing is refreshed.
        if (getDefaultTheme() == getNightTheme()) return false;
        // The day theme is current, so refresh only if night conditions now hold, which makes
        // getCurrentTheme pick the night theme. Otherwise the night theme is current and is
        // dropped once auto mode is off or the window has passed.
        if (getCurrentTheme() == getDefaultTheme()) {
            if (isAutoNightMode() && isNightTime()) {
                refreshTheme();
                return true;
            }
        } else {
            if (!isAutoNightMode() || !isNightTime()) {
                refreshTheme();
                return true;
            }
        }
        return false;
    }

    public void refreshTheme() {
        // Every cached field is cleared before applyTheme because applyTheme reads the theme type
        // and accent colour, which would otherwise come from the previous theme.
        this.colorShade = null;
        this.themeType = null;
        this.defaultTheme = null;
        this.nightTheme = null;
        this.currentTheme = null;
        this.nightStartTime = null;
        this.nightEndTime = null;
        intCache.clear();
        colorStateCache.clear();
        // The style is applied to the context held by the parent class before any attribute is
        // read, so getAttrColor below resolves against the new base and accent styles.
        applyTheme(context);
        Theme theme = getCurrentTheme();
        // For a built-in theme, the in-memory color fields are overwritten with the values the
        // applied style resolves. The stored row is not written here.
        if (!theme.isUserDefined()) {
            theme.primaryColor = getAttrColor(R.attr.themePrimaryColor);
            theme.accentColor = getAttrColor(R.attr.themeAccentColor);
            theme.normalTextColor = getAttrColor(R.attr.themeNormalTextColor);
            theme.normalBackgroundColor = getAttrColor(R.attr.themeNormalBackgroundColor);
            theme.highlightedTextColor = getAttrColor(R.attr.themeHighlightedTextColor);
            theme.highlightedBackgroundColor = getAttrColor(R.attr.themeHighlightedBackgroundColor);
            theme.headerTextColor = getAttrColor(R.attr.themeHeaderTextColor);
            theme.headerBackgroundColor = getAttrColor(R.attr.themeHeaderBackgroundColor);
            theme.importantTextColor = getAttrColor(R.attr.themeImportantTextColor);
        }
    }

    /**
     * Declaration order matters: getThemeType maps base theme id n to position n - 1, and the
     * constructor compares the preset count with the number of constants.
     */
    public enum ThemeType {
        DEFAULT(R.style.Theme_Default),
        LIGHT(R.style.Theme_Light),
        DARK(R.style.Theme_Dark),
        AMOLED(R.style.Theme_Amoled);

        public static final List<ThemeType> allTypes = Arrays.asList(values());
        public final int styleRes;

        ThemeType(int styleRes) {
            this.styleRes = styleRes;
        }
    }

    /**
     * Constants are matched to colour resources purely by position in the static block below, so
     * adding, removing or reordering a constant needs the same change there; there are 96
     * constants and 96 resolved colours.
     */
    public enum AccentColor {
        RED(R.style.AccentColorRed),
        PINK(R.style.AccentColorPink),
        PURPLE(R.style.AccentColorPurple),
        DEEP_PURPLE(R.style.AccentColorDeepPurple),
        INDIGO(R.style.AccentColorIndigo),
        BLUE(R.style.AccentColorBlue),
        LIGHT_BLUE(R.style.AccentColorLightBlue),
        CYAN(R.style.AccentColorCyan),
        TEAL(R.style.AccentColorTeal),
        GREEN(R.style.AccentColorGreen),
        LIGHT_GREEN(R.style.AccentColorLightGreen),
        LIME(R.style.AccentColorLime),
        YELLOW(R.style.AccentColorYellow),
        AMBER(R.style.AccentColorAmber),
        ORANGE(R.style.AccentColorOrange),
        DEEP_ORANGE(R.style.AccentColorDeepOrange),
        BROWN(R.style.AccentColorBrown),
        GREY(R.style.AccentColorGrey),
        BLUE_GREY(R.style.AccentColorBlueGrey),
        WHITE(R.style.AccentColorWhite),
        RED_A100(R.style.AccentColorRedA100),
        RED_A200(R.style.AccentColorRedA200),
        RED_A400(R.style.AccentColorRedA400),
        RED_A700(R.style.AccentColorRedA700),
        PINK_A100(R.style.AccentColorPinkA100),
        PINK_A200(R.style.AccentColorPinkA200),
        PINK_A400(R.style.AccentColorPinkA400),
        PINK_A700(R.style.AccentColorPinkA700),
        PURPLE_A100(R.style.AccentColorPurpleA100),
        PURPLE_A200(R.style.AccentColorPurpleA200),
        PURPLE_A400(R.style.AccentColorPurpleA400),
        PURPLE_A700(R.style.AccentColorPurpleA700),
        DEEP_PURPLE_A100(R.style.AccentColorDeepPurpleA100),
        DEEP_PURPLE_A200(R.style.AccentColorDeepPurpleA200),
        DEEP_PURPLE_A400(R.style.AccentColorDeepPurpleA400),
        DEEP_PURPLE_A700(R.style.AccentColorDeepPurpleA700),
        INDIGO_A100(R.style.AccentColorIndigoA100),
        INDIGO_A200(R.style.AccentColorIndigoA200),
        INDIGO_A400(R.style.AccentColorIndigoA400),
        INDIGO_A700(R.style.AccentColorIndigoA700),
        BLUE_A100(R.style.AccentColorBlueA100),
        BLUE_A200(R.style.AccentColorBlueA200),
        BLUE_A400(R.style.AccentColorBlueA400),
        BLUE_A700(R.style.AccentColorBlueA700),
        LIGHT_BLUE_A100(R.style.AccentColorLightBlueA100),
        LIGHT_BLUE_A200(R.style.AccentColorLightBlueA200),
        LIGHT_BLUE_A400(R.style.AccentColorLightBlueA400),
        LIGHT_BLUE_A700(R.style.AccentColorLightBlueA700),
        CYAN_A100(R.style.AccentColorCyanA100),
        CYAN_A200(R.style.AccentColorCyanA200),
        CYAN_A400(R.style.AccentColorCyanA400),
        CYAN_A700(R.style.AccentColorCyanA700),
        TEAL_A100(R.style.AccentColorTealA100),
        TEAL_A200(R.style.AccentColorTealA200),
        TEAL_A400(R.style.AccentColorTealA400),
        TEAL_A700(R.style.AccentColorTealA700),
        GREEN_A100(R.style.AccentColorGreenA100),
        GREEN_A200(R.style.AccentColorGreenA200),
        GREEN_A400(R.style.AccentColorGreenA400),
        GREEN_A700(R.style.AccentColorGreenA700),
        LIGHT_GREEN_A100(R.style.AccentColorLightGreenA100),
        LIGHT_GREEN_A200(R.style.AccentColorLightGreenA200),
        LIGHT_GREEN_A400(R.style.AccentColorLightGreenA400),
        LIGHT_GREEN_A700(R.style.AccentColorLightGreenA700),
        LIME_A100(R.style.AccentColorLimeA100),
        LIME_A200(R.style.AccentColorLimeA200),
        LIME_A400(R.style.AccentColorLimeA400),
        LIME_A700(R.style.AccentColorLimeA700),
        YELLOW_A100(R.style.AccentColorYellowA100),
        YELLOW_A200(R.style.AccentColorYellowA200),
        YELLOW_A400(R.style.AccentColorYellowA400),
        YELLOW_A700(R.style.AccentColorYellowA700),
        AMBER_A100(R.style.AccentColorAmberA100),
        AMBER_A200(R.style.AccentColorAmberA200),
        AMBER_A400(R.style.AccentColorAmberA400),
        AMBER_A700(R.style.AccentColorAmberA700),
        ORANGE_A100(R.style.AccentColorOrangeA100),
        ORANGE_A200(R.style.AccentColorOrangeA200),
        ORANGE_A400(R.style.AccentColorOrangeA400),
        ORANGE_A700(R.style.AccentColorOrangeA700),
        DEEP_ORANGE_A100(R.style.AccentColorDeepOrangeA100),
        DEEP_ORANGE_A200(R.style.AccentColorDeepOrangeA200),
        DEEP_ORANGE_A400(R.style.AccentColorDeepOrangeA400),
        DEEP_ORANGE_A700(R.style.AccentColorDeepOrangeA700),
        BROWN_600(R.style.AccentColorBrown600),
        BROWN_700(R.style.AccentColorBrown700),
        BROWN_800(R.style.AccentColorBrown800),
        BROWN_900(R.style.AccentColorBrown900),
        GREY_600(R.style.AccentColorGrey600),
        GREY_700(R.style.AccentColorGrey700),
        GREY_800(R.style.AccentColorGrey800),
        GREY_900(R.style.AccentColorGrey900),
        BLUE_GREY_600(R.style.AccentColorBlueGrey600),
        BLUE_GREY_700(R.style.AccentColorBlueGrey700),
        BLUE_GREY_800(R.style.AccentColorBlueGrey800),
        BLUE_GREY_900(R.style.AccentColorBlueGrey900);

        /**
         * Declared before the static block, so it is already set when the block reads it; enum
         * constants are created before any of these static fields.
         */
        public final static List<AccentColor> allColors = Arrays.asList(values());
        public static final Map<Integer, AccentColor> primaryColorMap;
        /**
         * Position counter used during static initialisation; it ends at 96 once every constant is
         * mapped.
         */
        public static int nextIndex;

        public final int styleRes;

        static {
            // Maps each color value to the accent color declared in the same position
            ImmutableMap.Builder<Integer, AccentColor> builder = ImmutableMap.builder();
            // Each addColor call resolves the next colour but files the previous one under the
            // next constant, so the map lags one step: red 500 is stored under RED by the pink
            // call, pink under PINK by the purple call, and so on.
            Integer last = ResourceUtil.getColor(R.color.md_red_500);
            last = addColor(last, R.color.md_pink_500, builder);
            last = addColor(last, R.color.md_purple_500, builder);
            last = addColor(last, R.color.md_deep_purple_500, builder);
            last = addColor(last, R.color.md_indigo_500, builder);
            last = addColor(last, R.color.md_blue_500, builder);
            last = addColor(last, R.color.md_light_blue_500, builder);
            last = addColor(last, R.color.md_cyan_500, builder);
            last = addColor(last, R.color.md_teal_500, builder);
            last = addColor(last, R.color.md_green_500, builder);
            last = addColor(last, R.color.md_light_green_500, builder);
            last = addColor(last, R.color.md_lime_500, builder);
            last = addColor(last, R.color.md_yellow_500, builder);
            last = addColor(last, R.color.md_amber_500, builder);
            last = addColor(last, R.color.md_orange_500, builder);
            last = addColor(last, R.color.md_deep_orange_500, builder);
            last = addColor(last, R.color.md_brown_500, builder);
            last = addColor(last, R.color.md_grey_500, builder);
            last = addColor(last, R.color.md_blue_grey_500, builder);
            last = addColor(last, R.color.md_white_1000, builder);
            last = addColor(last, R.color.md_red_A100, builder);
            last = addColor(last, R.color.md_red_A200, builder);
            last = addColor(last, R.color.md_red_A400, builder);
            last = addColor(last, R.color.md_red_A700, builder);
            last = addColor(last, R.color.md_pink_A100, builder);
            last = addColor(last, R.color.md_pink_A200, builder);
            last = addColor(last, R.color.md_pink_A400, builder);
            last = addColor(last, R.color.md_pink_A700, builder);
            last = addColor(last, R.color.md_purple_A100, builder);
            last = addColor(last, R.color.md_purple_A200, builder);
            last = addColor(last, R.color.md_purple_A400, builder);
            last = addColor(last, R.color.md_purple_A700, builder);
            last = addColor(last, R.color.md_deep_purple_A100, builder);
            last = addColor(last, R.color.md_deep_purple_A200, builder);
            last = addColor(last, R.color.md_deep_purple_A400, builder);
            last = addColor(last, R.color.md_deep_purple_A700, builder);
            last = addColor(last, R.color.md_indigo_A100, builder);
            last = addColor(last, R.color.md_indigo_A200, builder);
            last = addColor(last, R.color.md_indigo_A400, builder);
            last = addColor(last, R.color.md_indigo_A700, builder);
            last = addColor(last, R.color.md_blue_A100, builder);
            last = addColor(last, R.color.md_blue_A200, builder);
            last = addColor(last, R.color.md_blue_A400, builder);
            last = addColor(last, R.color.md_blue_A700, builder);
            last = addColor(last, R.color.md_light_blue_A100, builder);
            last = addColor(last, R.color.md_light_blue_A200, builder);
            last = addColor(last, R.color.md_light_blue_A400, builder);
            last = addColor(last, R.color.md_light_blue_A700, builder);
            last = addColor(last, R.color.md_cyan_A100, builder);
            last = addColor(last, R.color.md_cyan_A200, builder);
            last = addColor(last, R.color.md_cyan_A400, builder);
            last = addColor(last, R.color.md_cyan_A700, builder);
            last = addColor(last, R.color.md_teal_A100, builder);
            last = addColor(last, R.color.md_teal_A200, builder);
            last = addColor(last, R.color.md_teal_A400, builder);
            last = addColor(last, R.color.md_teal_A700, builder);
            last = addColor(last, R.color.md_green_A100, builder);
            last = addColor(last, R.color.md_green_A200, builder);
            last = addColor(last, R.color.md_green_A400, builder);
            last = addColor(last, R.color.md_green_A700, builder);
            last = addColor(last, R.color.md_light_green_A100, builder);
            last = addColor(last, R.color.md_light_green_A200, builder);
            last = addColor(last, R.color.md_light_green_A400, builder);
            last = addColor(last, R.color.md_light_green_A700, builder);
            last = addColor(last, R.color.md_lime_A100, builder);
            last = addColor(last, R.color.md_lime_A200, builder);
            last = addColor(last, R.color.md_lime_A400, builder);
            last = addColor(last, R.color.md_lime_A700, builder);
            last = addColor(last, R.color.md_yellow_A100, builder);
            last = addColor(last, R.color.md_yellow_A200, builder);
            last = addColor(last, R.color.md_yellow_A400, builder);
            last = addColor(last, R.color.md_yellow_A700, builder);
            last = addColor(last, R.color.md_amber_A100, builder);
            last = addColor(last, R.color.md_amber_A200, builder);
            last = addColor(last, R.color.md_amber_A400, builder);
            last = addColor(last, R.color.md_amber_A700, builder);
            last = addColor(last, R.color.md_orange_A100, builder);
            last = addColor(last, R.color.md_orange_A200, builder);
            last = addColor(last, R.color.md_orange_A400, builder);
            last = addColor(last, R.color.md_orange_A700, builder);
            last = addColor(last, R.color.md_deep_orange_A100, builder);
            last = addColor(last, R.color.md_deep_orange_A200, builder);
            last = addColor(last, R.color.md_deep_orange_A400, builder);
            last = addColor(last, R.color.md_deep_orange_A700, builder);
            last = addColor(last, R.color.md_brown_600, builder);
            last = addColor(last, R.color.md_brown_700, builder);
            last = addColor(last, R.color.md_brown_800, builder);
            last = addColor(last, R.color.md_brown_900, builder);
            last = addColor(last, R.color.md_grey_600, builder);
            last = addColor(last, R.color.md_grey_700, builder);
            last = addColor(last, R.color.md_grey_800, builder);
            last = addColor(last, R.color.md_grey_900, builder);
            last = addColor(last, R.color.md_blue_grey_600, builder);
            last = addColor(last, R.color.md_blue_grey_700, builder);
            last = addColor(last, R.color.md_blue_grey_800, builder);
            // The last colour resolved by addColor has no following call to store it, so it is put
            // here under the final constant, BLUE_GREY_900.
            builder.put(addColor(last, R.color.md_blue_grey_900, builder), allColors.get(nextIndex++));
            // Guava's builder throws on build if two entries share a key, so every resolved colour
            // must be distinct for the enum to initialise.
            primaryColorMap = builder.build();
        }

        AccentColor(int styleRes) {
            this.styleRes = styleRes;
        }

        /**
         * Returns the newly resolved colour so the caller passes it back as last; the builder
         * argument is shared by the whole chain.
         */
        private static Integer addColor(Integer last, int colorRes, ImmutableMap.Builder<Integer, AccentColor> map) {
            final Integer current = ResourceUtil.getColor(colorRes);
            final AccentColor color = allColors.get(nextIndex++);
            map.put(last, color);
            return current;
        }
    }

    public List<Theme> getAllThemes() {
        // Reads the whole table on each call; nothing here is cached.
        return themeDao.loadAll();
    }

    /**
     * Get the index of the specified theme
     *
     * @param theme theme to look for
     * @return index of the theme in the result list or -1 if not exists
     */
    public int indexOf(Theme theme) {
        // Matches by id rather than by reference, so a separately loaded copy of the same row is
        // found; the index follows loadAll's order.
        List<Theme> themes = getAllThemes();
        for (int i = 0; i < themes.size(); i++) {
            if (theme.id.equals(themes.get(i).id))
                return i;
        }
        return -1;
    }

    /**
     * Applies the current theme and its accent color to the specified context.
     *
     * @param context current context
     */
    public void applyTheme(Context context) {
        // The base style is set first, then the accent style is applied with force so its
        // attributes override the base ones.
        context.setTheme(getThemeType().styleRes);
        // Use the accent style matching the accent color, otherwise the base theme style
        if (AccentColor.primaryColorMap.containsKey(getAccentColor())) {
            context.getTheme().applyStyle(AccentColor.primaryColorMap
                    .get(getAccentColor()).styleRes, true);
        } else context.getTheme().applyStyle(getThemeType().styleRes, true);
    }

    public final ThemeType getThemeType() {
        if (themeType == null) {
            // baseThemeId is 1-based, with 1 as DEFAULT and 4 as AMOLED; any other value makes the
            // list lookup throw IndexOutOfBoundsException.
            themeType = ThemeType.allTypes.get(getCurrentTheme().baseThemeId - 1);
        }
        return themeType;
    }

    public int getAttrColor(int attr) {
        // indexOfKey tells an absent key from a cached value; every read, including the white
        // fallback for a missing attribute, is stored until refreshTheme clears the cache.
        if (intCache.indexOfKey(attr) < 0) {
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
            intCache.put(attr, typedArray.getColor(0, Color.WHITE));
            typedArray.recycle();
        }
        // The key is present after the block above, so the boxed value unboxes to the cached
        // colour.
        return intCache.get(attr, null);
    }

    /**
     * Parses a 24-hour HH:mm string into a Calendar whose date comes from the parse, the epoch day
     * in the default zone, so two parsed times compare by time of day alone; returns null after
     * logging when the text does not match.
     */
    public final Calendar parseTime(String value) {
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Calendar calendar = null;
        try {
            calendar = Calendar.getInstance();
            calendar.setTime(format.parse(value));
        } catch (ParseException e) {
            Logger.error(e, "Failed to parse time");
            calendar = null;
        }
        return calendar;
    }
}
