package com.beltevel.view.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.beltevel.R;

import java.util.Set;
import java.util.TreeSet;

import unnamed.AppPreferences;

/**
 * Edits the domains whose links open outside the app even with the in-app browser on (general
 * settings): one domain a line; a domain also covers its sub-domains.
 */
public class DomainExceptionsDialogFragment extends BaseDialogFragment {
    public static final String TAG = DomainExceptionsDialogFragment.class.getName();

    public EditText domainsInput;

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        final AppPreferences preferences = AppPreferences.getInstance();
        domainsInput = new EditText(getActivity());
        domainsInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        domainsInput.setHint(R.string.domain_exceptions_hint);
        // Filled from the preferences only on first creation, not on restore.
        if (savedInstanceState == null) {
            // One domain a line, the form parseDomains reads back.
            domainsInput.setText(TextUtils.join("\n", preferences.getDomainExceptions()));
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pref_domain_exceptions)
                .setView(domainsInput)
                .setPositiveButton(R.string.button_ok, (dialog, which) -> preferences.setDomainExceptions(parseDomains(domainsInput.getText().toString())))
                .setNegativeButton(R.string.button_cancel, null)
                .create();
    }

    /** The domains in the text, one a line, trimmed and in lower case; blank lines are skipped. */
    public static Set<String> parseDomains(String text) {
        // The TreeSet merges duplicates and sorts, e.g. "B.com\nb.com \n\na.com" gives [a.com,
        // b.com].
        final Set<String> domains = new TreeSet<>();
        // An empty text is one empty line, so it gives an empty set.
        for (String line : text.split("\n")) {
            // trim also drops a trailing \r left by CRLF line ends.
            final String domain = line.trim().toLowerCase();
            if (!domain.isEmpty()) {
                domains.add(domain);
            }
        }
        return domains;
    }
}
