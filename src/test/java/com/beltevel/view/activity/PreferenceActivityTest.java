/*
 * Opens each settings category through Robolectric and checks that the settings take effect: how
 * screens are reached and how their results are passed on, choosing a theme and automatic night
 * mode, saving and deleting a custom theme, text size, checking the host IP, scheduling
 * notification alarms, and clearing the image cache. build makes a PreferenceActivity from an
 * intent that carries the category key, screen finds the fragment in its frame, dialog finds a
 * shown dialog fragment by tag once the looper is idle, and enter types into the shared edit-text
 * dialog and confirms it. Several tests recreate the activity controller to check that an open
 * dialog and a choice survive the screen being made again.
 */
package com.beltevel.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreferenceCompat;

import com.beltevel.Forum;
import com.beltevel.R;
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;
import com.beltevel.view.fragment.dialog.SizesDialogFragment;
import com.beltevel.view.fragment.dialog.ThemePickerDialogFragment;
import com.beltevel.view.fragment.preference.AppearancePreferenceFragment;
import com.beltevel.view.fragment.preference.GeneralPreferenceFragment;
import com.beltevel.view.fragment.preference.ImagesPreferenceFragment;
import com.beltevel.view.fragment.preference.NetworkPreferenceFragment;
import com.beltevel.view.fragment.preference.NotificationsPreferenceFragment;
import com.beltevel.view.fragment.preference.PreferenceFragment;
import com.beltevel.view.fragment.preference.ThemeCustomizationPreferenceFragment;
import com.bumptech.glide.Glide;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AppPreferences;
import unnamed.Density;
import unnamed.EventBus;
import unnamed.Preconditions;
import unnamed.SeekBarController;
import unnamed.SeekBarBinding;
import unnamed.Theme;
import unnamed.ThemeChangedEvent;
import unnamed.ThemeManager;

/** The settings screens (PreferenceActivity): each category, and the settings that act at once. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {
    @BeforeClass
    public static void startForum() {
        // The returned server handle is not kept; the start matters for tests here that load forum
        // content, such as the image cache test.
        Forum.start();
    }

    /** The settings screen of the category with this key (0: the categories list). */
    public static PreferenceActivity open(int keyRes) {
        return build(keyRes).get();
    }

    /** The same screen, under a controller that can make it again (as a turned screen is). */
    static ActivityController<PreferenceActivity> build(int keyRes) {
        Context context = RuntimeEnvironment.getApplication();
        // The key is passed as the resolved string, not the resource id. A keyRes of 0 leaves the
        // extra out, which gives the list of categories.
        Intent intent = new Intent(context, PreferenceActivity.class);
        if (keyRes != 0) {
            intent.putExtra(PreferenceActivity.ARG_PREFERENCE_KEY, context.getString(keyRes));
        }
        // setup runs the full create, start, resume and visible sequence, so the category fragment
        // is attached before the controller is returned.
        return Robolectric.buildActivity(PreferenceActivity.class, intent).setup();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T screen(PreferenceActivity activity) {
        // The cast is unchecked, so a caller expecting the wrong fragment type fails with a
        // ClassCastException where it assigns the result.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private static <T extends DialogFragment> T dialog(PreferenceActivity activity, String tag) {
        // A click that shows a dialog only commits the fragment on the looper, so the looper is
        // idled before the tag lookup; the assertion message is the tag.
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked")
        T dialog = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    /** Types into the edit-text dialog now shown and presses its positive button. */
    public static CommonEditTextDialogFragment enter(PreferenceActivity activity, String text) {
        CommonEditTextDialogFragment dialog = dialog(activity, CommonEditTextDialogFragment.TAG);
        dialog.editText.setText(text);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The idle lets the handlers posted by the click run. The dialog is returned so callers
        // can check that it stayed open with an error on invalid input.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Lets the main thread run until the condition holds (requests run on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Delegates so that both test classes share one polling loop.
        ThreadActivityTest.waitFor(condition);
    }

    @Test
    public void eachCategoryOpensItsScreenAndItsAnswerIsHandedOn() {
        PreferenceActivity settings = open(0);
        PreferenceFragment root = screen(settings);
        // keys and screens are parallel arrays: the category key at index i must open the fragment
        // whose simple class name is at the same index.
        int[] keys = {R.string.pref_key_general, R.string.pref_key_appearance, R.string.pref_key_notifications,
                R.string.pref_key_images, R.string.pref_key_emoticons, R.string.pref_key_network,
                R.string.pref_key_backup_and_restore, R.string.pref_key_about};
        String[] screens = {"GeneralPreferenceFragment", "AppearancePreferenceFragment", "NotificationsPreferenceFragment",
                "ImagesPreferenceFragment", "EmoticonsPreferenceFragment", "NetworkPreferenceFragment",
                "BackupAndRestorePreferenceFragment", "AboutFragment"};
        for (int i = 0; i < keys.length; i++) {
            root.findPreference(settings.getString(keys[i])).performClick();
            // A category click does not swap fragments in place; it starts a new
            // PreferenceActivity whose extra carries the key, and that activity is built to check
            // its fragment.
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(settings.getString(keys[i]), next.getStringExtra(PreferenceActivity.ARG_PREFERENCE_KEY));
            PreferenceActivity category = Robolectric.buildActivity(PreferenceActivity.class, next).setup().get();
            assertEquals(screens[i], screen(category).getClass().getSimpleName());
        }

        // A general setting the drawer shows (quick jump) answers 21; the list hands it on.
        PreferenceActivity general = open(R.string.pref_key_general);
        ((SwitchPreferenceCompat) ((GeneralPreferenceFragment) screen(general))
                .findPreference(general.getString(R.string.pref_key_quick_jump))).performClick();
        // Toggling quick jump sets this result code on the general screen; handing the same code
        // to the list through receiveResult checks that the list sets it on itself as well.
        assertEquals(21, shadowOf(general).getResultCode());
        shadowOf(settings).receiveResult(new Intent(settings, PreferenceActivity.class), 21, null);
        assertEquals(21, shadowOf(settings).getResultCode());
    }

    @Test
    public void aChosenThemeIsStoredAndTheNextScreenOpensInIt() {
        PreferenceActivity appearance = open(R.string.pref_key_appearance);
        ((AppearancePreferenceFragment) screen(appearance)).themePreference.performClick();
        ThemePickerDialogFragment picker = dialog(appearance, ThemePickerDialogFragment.TAG);
        ThemeManager themes = ThemeManager.getInstance();
        // The test assumes the picker's rows follow the order of getAllThemes, so row 2
        // corresponds to the theme at index 2.
        Theme dark = themes.getAllThemes().get(2);
        ListView list = ((AlertDialog) picker.getDialog()).getListView();
        // The arguments are the view, the position and the id; the list passes the click on to the
        // picker's listener.
        list.performItemClick(list, 2, 2);

        assertEquals(dark.id, themes.getDefaultTheme().id);
        // A newly created screen reads the stored default theme, and its toolbar background takes
        // that theme's primary colour.
        PreferenceActivity next = open(0);
        assertEquals(dark.primaryColor, ((ColorDrawable) next.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    /** A night that has not begun yet (from two to three hours after now), so turning automatic night mode on changes nothing at once. */
    private static ThemeManager nightNotBegunYet(LocalTime now) {
        ThemeManager themes = ThemeManager.getInstance();
        // Whole hours from now are used, wrapping at midnight: at 22:30 the start is "00:00" and
        // the end is "01:00", so the current time falls outside the night.
        themes.putString(R.string.pref_key_night_start_time, String.format("%02d:00", now.plusHours(2).getHour()));
        themes.putString(R.string.pref_key_night_end_time, String.format("%02d:00", now.plusHours(3).getHour()));
        return themes;
    }

    @Test
    public void aNightThemeChosenAfterTheScreenIsRemadeIsStoredAsTheNightTheme() {
        ThemeManager themes = nightNotBegunYet(LocalTime.now());
        ActivityController<PreferenceActivity> controller = build(R.string.pref_key_appearance);
        AppearancePreferenceFragment screen = screen(controller.get());
        ((SwitchPreferenceCompat) screen.autoNightModePreference).performClick();
        screen.nightThemePreference.performClick();
        // The day theme id is kept to prove that picking a night theme leaves it unchanged.
        long day = themes.getDefaultTheme().id;
        // The screen turns with the night theme's picker open, which is made again.
        controller.recreate();
        // The picker is looked up on the new activity, where the fragment manager has restored it
        // after the recreate.
        ThemePickerDialogFragment picker = dialog(controller.get(), ThemePickerDialogFragment.TAG);
        ListView list = ((AlertDialog) picker.getDialog()).getListView();
        list.performItemClick(list, 3, 3);

        assertEquals(themes.getAllThemes().get(3).id, themes.getNightTheme().id);
        assertEquals(day, (long) themes.getDefaultTheme().id);
    }

    @Test
    public void automaticNightModeWithTimesAroundNowSwitchesTheOpenScreensToTheNightTheme() {
        LocalTime now = LocalTime.now();
        ThemeManager themes = nightNotBegunYet(now);
        List<Object> events = new ArrayList<>();
        // Every ThemeChangedEvent on the bus is collected, so the test can count theme switches.
        EventBus.getInstance().events().ofType(ThemeChangedEvent.class).subscribe(events::add);

        PreferenceActivity appearance = open(R.string.pref_key_appearance);
        AppearancePreferenceFragment screen = screen(appearance);
        // The night time preferences stay disabled until automatic night mode is turned on.
        assertFalse(screen.nightStartTimePreference.isEnabled());
        ((SwitchPreferenceCompat) screen.autoNightModePreference).performClick();
        assertTrue(screen.nightStartTimePreference.isEnabled());
        // Turning the mode on sends no event, because the night set up above has not begun.
        assertTrue(events.isEmpty());

        // The night now starts an hour ago: the theme switches and the open screens are remade.
        screen.nightStartTimePreference.performClick();
        // The test calls the listener directly with the dialog found under that tag. At 14:25 the
        // start becomes 13:25 while the end stays 17:00, so now falls inside the night.
        screen.timePickerListener.onTimeSet(dialog(appearance, "NIGHT_START_TIME_TAG"),
                now.minusHours(1).getHour(), now.getMinute(), 0);
        assertEquals(String.format("%02d:%02d", now.minusHours(1).getHour(), now.getMinute()),
                screen.nightStartTimePreference.getSummary().toString());
        assertTrue(themes.isNightThemeActive());
        assertEquals(themes.getNightTheme().id, themes.getCurrentTheme().id);
        // Exactly one theme change is announced for the switch.
        assertEquals(1, events.size());
    }

    @Test
    public void aCustomizedThemeSavedUnderANewNameIsStoredAndListed() {
        PreferenceActivity customization = open(R.string.pref_key_theme_customizations);
        ((ThemeCustomizationPreferenceFragment) screen(customization))
                .primaryColorPref.saveValue(0xFF123456);
        // Save as asks for a name through the shared edit-text dialog, which enter fills in.
        shadowOf(customization).clickMenuItem(R.id.save_as);
        enter(customization, "Mine");

        Theme mine = null;
        // If several themes are named "Mine", the loop keeps the last one.
        for (Theme theme : ThemeManager.getInstance().getAllThemes()) {
            if ("Mine".equals(theme.name)) {
                mine = theme;
            }
        }
        assertNotNull(mine);
        assertEquals(0xFF123456, mine.primaryColor);
        assertTrue(mine.isUserDefined());
        ThemeManager themes = ThemeManager.getInstance();
        // Saving under a new name also makes the new theme the default theme.
        assertEquals(mine.id, themes.getDefaultTheme().id);

        // Deleted while it is the day and the night theme, both move to the first theme, and stay
        // there when the screen, made again, is left after trying another theme.
        ActivityController<PreferenceActivity> controller = build(R.string.pref_key_theme_customizations);
        // The delete menu item opens a confirmation dialog, which only appears once the looper has
        // been idled.
        shadowOf(controller.get()).clickMenuItem(R.id.delete);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete the screen is made again, another theme is tried in the spinner, and
        // pause and stop leave the screen; the day and night themes must still be the first theme.
        controller.recreate();
        ThemeCustomizationPreferenceFragment screen = screen(controller.get());
        screen.themeSpinnerListener.onItemSelected(screen.themeSpinner, null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        // The first theme's id is boxed, so the assertions compare the ids as objects.
        Long first = themes.getAllThemes().get(0).id;
        assertEquals(first, themes.getDefaultTheme().id);
        assertEquals(first, themes.getNightTheme().id);
    }

    @Test
    public void aTextSizeChosenInTheSizesDialogIsReadByThePostScreen() {
        PreferenceActivity appearance = open(R.string.pref_key_appearance);
        ((AppearancePreferenceFragment) screen(appearance)).sizesPreference.performClick();
        SizesDialogFragment sizes = dialog(appearance, SizesDialogFragment.TAG);
        AlertDialog dialog = (AlertDialog) sizes.getDialog();
        // The seek bar's grandparent is the root of the data-binding layout; getBinding on that
        // root gives the binding that holds the bar's controller model.
        View root = (View) dialog.findViewById(R.id.text_size_seek_bar).getParent().getParent();
        SeekBarBinding binding = (SeekBarBinding) ViewDataBinding.getBinding(root);
        // Step 8 is 20% larger (each step is 5%), as the handler sets it when the bar is dragged.
        ((SeekBarController) binding.model).onStepChanged(true, 8);
        shadowOf(Looper.getMainLooper()).idle();
        // The controller moved the bar to step 8.
        assertEquals(8, ((android.widget.SeekBar) dialog.findViewById(R.id.text_size_seek_bar)).getProgress());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Confirming the dialog stores the size and also updates the scale that Density uses for
        // text.
        assertEquals(1.2f, Density.getTextScale(), 0.001f);
        assertEquals(1.2f, AppPreferences.getInstance().getTextSize(), 0.001f);
    }

    @Test
    public void anInvalidHostIpIsRefusedAndAValidOneStored() {
        PreferenceActivity network = open(R.string.pref_key_network);
        NetworkPreferenceFragment screen = screen(network);
        // The host IP preference starts disabled.
        assertFalse(screen.hostIpPref.isEnabled());
        // The host IP is used (and editable) with the third lookup method only.
        ((ListPreference) screen.findPreference(network.getString(R.string.pref_key_dns_lookup_method))).setValue("2");
        screen.hostIpPref.performClick();
        CommonEditTextDialogFragment dialog = enter(network, "300.1.2.3");
        assertEquals("", AppPreferences.getInstance().getHostIp());
        assertNotNull(dialog.editText.getError());
        assertTrue(dialog.getDialog().isShowing());

        // The valid address is typed into the same dialog and confirmed, and it then shows as the
        // preference's summary.
        dialog.editText.setText("10.0.2.2");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("10.0.2.2", AppPreferences.getInstance().getHostIp());
        assertEquals("10.0.2.2", screen.hostIpPref.getSummary().toString());
    }

    @Test
    public void aNewNotificationIntervalReschedulesTheChecks() {
        PreferenceActivity notifications = open(R.string.pref_key_notifications);
        ((NotificationsPreferenceFragment) screen(notifications)).serviceIntervalPref.performClick();
        enter(notifications, "30");

        assertEquals(30, AppPreferences.getInstance().getNotifyInterval());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) notifications.getSystemService(Context.ALARM_SERVICE));
        // The interval is entered in minutes: 30 minutes gives a repeating alarm of 30 × 60 × 1000
        // = 1,800,000 ms.
        assertEquals(30 * 60 * 1000L, alarms.getNextScheduledAlarm().interval);

        ((NotificationsPreferenceFragment) screen(notifications)).serviceIntervalPref.performClick();
        // An interval of 0 cancels the checks, so no alarm is left scheduled.
        enter(notifications, "0");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aReadThreadsPicturesLandInTheImageCacheThatClearEmpties() {
        // Glide outlives the tests of this JVM: a new one starts with this test's app, as at an app start.
        Glide.tearDown();
        // The cache folder is the "glide" directory inside the app's cache directory.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "glide");
        // Opening thread 102 and rendering post 1002 makes Glide load the post's picture.
        PostActivityTest.body(PostActivityTest.page(PostActivityTest.pager(PostActivityTest.open(102)), 0), 1002);
        // The pictures land in the folder the images settings measure, next to the cache's journal.
        waitFor(() -> cache.list() != null && cache.list().length > 1);

        PreferenceActivity images = open(R.string.pref_key_images);
        ((ImagesPreferenceFragment) screen(images)).clearCachePref.performClick();
        // Clearing may finish off the main thread, so the test polls until the folder measures
        // zero bytes.
        waitFor(() -> Preconditions.getDirectorySize(cache) == 0);
    }
}
