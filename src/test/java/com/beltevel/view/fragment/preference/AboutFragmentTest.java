/*
 * Tests the about screen's update check, changelog and support development entries by clicking
 * their preferences inside a PreferenceActivity. The update check is steered by the
 * config.latest_version system property, set per case and cleared in a finally block.
 * AboutFragment.updateCheckRunning is a static flag shared by every screen: open resets it, and
 * checkForUpdate polls it until the check ends. The support dialog's buttons are checked against
 * PurchaseStore's purchasesBySku map, which the last test fills and clears itself.
 */
package com.beltevel.view.fragment.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.beltevel.view.activity.PreferenceActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beltevel.Forum;
import com.beltevel.R;
import com.beltevel.view.activity.PreferenceActivity;
import com.beltevel.view.activity.PreferenceActivityTest;
import com.beltevel.view.fragment.dialog.SupportDevelopmentDialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import ru.noties.markwon.spans.StrongEmphasisSpan;
import unnamed.AppPreferences;
import unnamed.EncodedStrings;
import unnamed.Purchase;
import unnamed.PurchaseStore;

/** The about screen: the update check, the changelog from the links host, and support development. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    @BeforeClass
    public static void startForum() {
        // Runs once before any test in this class.
        Forum.start();
    }

    private PreferenceActivity activity;
    private AboutFragment screen;

    private void open() {
        activity = PreferenceActivityTest.open(R.string.pref_key_about);
        screen = PreferenceActivityTest.screen(activity);
        // The check is shared by every screen; none is running at the start of a test.
        AboutFragment.updateCheckRunning = false;
    }

    private void checkForUpdate() {
        // The checking toast appears at once on click; the method returns only after the static
        // flag drops, so the result dialog or toast is present by then.
        screen.updatePreference.performClick();
        assertEquals(activity.getString(R.string.message_checking_update), ShadowToast.getTextOfLatestToast());
        waitFor(() -> !AboutFragment.updateCheckRunning);
    }

    @Test
    public void anUpdateCheckReportsANewerVersionAndNotTheSameOne() {
        open();
        // With 45 a newer version is reported; with 44, set below, it is not.
        System.setProperty("config.latest_version", "45");
        try {
            checkForUpdate();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.message_new_version_available),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The positive button starts a view of the app's store listing through a market uri.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("market://details?id=com.beltevel", shadowOf(activity).getNextStartedActivity().getDataString());

            System.setProperty("config.latest_version", "44");
            // Reset so the null check below sees only dialogs from the second check.
            ShadowDialog.reset();
            checkForUpdate();
            assertEquals(activity.getString(R.string.message_up_to_date), ShadowToast.getTextOfLatestToast());
            assertEquals(null, ShadowDialog.getLatestDialog());
            AppPreferences settings = AppPreferences.getInstance();
            // The time of the last check is saved as a positive long under
            // pref_key_last_check_update.
            assertTrue(settings.sharedPreferences.getLong(settings.getKey(R.string.pref_key_last_check_update), 0) > 0);
        } finally {
            // Cleared in finally so later tests never see the property.
            System.clearProperty("config.latest_version");
        }
    }

    @Test
    public void theChangelogShowsTheLinksHostsTextAsMarkdown() {
        open();
        screen.changelogPreference.performClick();
        // The changelog is fetched in the background, so the test waits until an AlertDialog is
        // the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        String text = message.getText().toString();
        assertTrue(text, text.contains("Faster thread loading"));
        // Markdown markers are consumed by rendering: no asterisks or hashes remain, and bold text
        // becomes StrongEmphasisSpan.
        assertFalse(text, text.contains("**") || text.contains("#"));
        Spanned rendered = (Spanned) message.getText();
        assertTrue(rendered.getSpans(0, rendered.length(), StrongEmphasisSpan.class).length > 0);
    }

    @Test
    public void everyDonationStaysOpenAndAPurchaseEndsUnpaid() throws Exception {
        open();
        screen.supportPreference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no purchase recorded, every donation button starts enabled.
        for (int button : new int[]{R.id.donate_beer, R.id.donate_hamburger, R.id.donate_meal}) {
            assertTrue(dialog.findViewById(button).isEnabled());
        }
        dialog.findViewById(R.id.donate_beer).performClick();
        // Billing is unavailable here, so the purchase fails with that code in the toast, premium
        // stays off and the dialog stays open.
        assertEquals(activity.getString(R.string.purchase_fail, "BILLING_UNAVAILABLE"), ShadowToast.getTextOfLatestToast());
        assertFalse(PurchaseStore.getInstance().isPremium());
        assertTrue(dialog.isShowing());

        // Only a purchase recorded by the test itself closes its button.
        PurchaseStore.getInstance().purchasesBySku.clear();
        try {
            // The map key and the JSON productId are the same string, which the assertions below
            // tie to the beer button.
            PurchaseStore.getInstance().purchasesBySku.put(EncodedStrings.get(62),
                    new Purchase("{\"productId\":\"" + EncodedStrings.get(62) + "\"}", ""));
            dialog.dismiss();
            // A new dialog instance reads the store when shown, after the first one is dismissed.
            new SupportDevelopmentDialogFragment().show(activity.getSupportFragmentManager(), SupportDevelopmentDialogFragment.TAG);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
            assertFalse(again.findViewById(R.id.donate_beer).isEnabled());
            // Buttons whose product has no recorded purchase stay enabled.
            assertTrue(again.findViewById(R.id.donate_meal).isEnabled());
        } finally {
            PurchaseStore.getInstance().purchasesBySku.clear();
        }
    }
}
