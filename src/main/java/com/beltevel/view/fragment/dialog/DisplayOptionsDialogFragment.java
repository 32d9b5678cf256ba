/*
 * Builds the form from a layout and pairs each spinner with a list of values in the same order, so
 * a spinner position maps straight to a request parameter. It preselects positions from settings
 * when the dialog is made. On apply it reads the three positions back into a new DisplayOptions
 * and hands it to the listener with the check box state. prefixes, settings and checkedInitially
 * are read only while the dialog is built, so they must be set before it is shown; listener is
 * read at click time.
 */
package com.beltevel.view.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.beltevel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DisplayOptions;
import unnamed.Prefix;

/**
 * How a forum's thread list is sorted and which prefix it shows. Apply hands the options to the
 * listener (the forum's pager), which loads the list with them, and, with "remember" checked,
 * keeps them for this forum.
 */
public final class DisplayOptionsDialogFragment extends BaseDialogFragment {
    public static final String TAG = DisplayOptionsDialogFragment.class.getName();

    /** The forum's prefixes (the first entry of the prefix choice is "any"). */
    public List<Prefix> prefixes;
    /** The options in use, or null for the forum's defaults. */
    public DisplayOptions settings;
    /** Whether "remember for this forum" starts checked (options are stored for it). */
    public boolean checkedInitially;
    public DisplayOptionsListener listener;

    public interface DisplayOptionsListener {
        void onApply(DisplayOptions options, boolean persist);
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        View view = host.getLayoutInflater().inflate(R.layout.display_options_dialog, null);
        Spinner sortSpinner = view.findViewById(R.id.sort_spinner);
        Spinner orderSpinner = view.findViewById(R.id.order_spinner);
        Spinner prefixSpinner = view.findViewById(R.id.prefix_spinner);
        CheckBox persistCheckBox = view.findViewById(R.id.persist_check_box);

        // The sort and order spinners' positions are looked up in these lists, so the spinners'
        // entries must line up one to one with these value arrays, or get() at apply time can miss
        // or throw.
        List<String> sortValues = Arrays.asList(getResources().getStringArray(R.array.display_options_sort_values));
        List<String> orderValues = Arrays.asList(getResources().getStringArray(R.array.display_options_order_values));
        List<String> prefixLabels = new ArrayList<>();
        List<String> prefixValues = new ArrayList<>();
        // "any" takes position 0 with value "" so prefixLabels and prefixValues stay parallel; the
        // forum's prefixes follow from position 1.
        prefixLabels.add(getString(R.string.display_options_any_prefix));
        prefixValues.add("");
        if (prefixes != null) {
            for (Prefix prefix : prefixes) {
                prefixLabels.add(prefix.label);
                prefixValues.add(prefix.value);
            }
        }
        prefixSpinner.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_spinner_dropdown_item, prefixLabels));
        // With no prefixes the row is hidden and the spinner holds only "any", so apply never adds
        // "prefixid".
        view.findViewById(R.id.prefix_layout).setVisibility(prefixes == null || prefixes.isEmpty() ? View.GONE : View.VISIBLE);

        // With null settings the spinners keep their first entries.
        if (settings != null) {
            // indexOf gives -1 when the key is absent or its value is not in the list; Math.max
            // turns that into position 0. For example, params without "sort" give indexOf(null) =
            // -1, then 0.
            sortSpinner.setSelection(Math.max(sortValues.indexOf(settings.params.get("sort")), 0));
            orderSpinner.setSelection(Math.max(orderValues.indexOf(settings.params.get("order")), 0));
            prefixSpinner.setSelection(Math.max(prefixValues.indexOf(settings.params.get("prefixid")), 0));
        }
        persistCheckBox.setChecked(checkedInitially);

        return new AlertDialog.Builder(host)
                .setTitle(R.string.display_options_title)
                .setView(view)
                .setPositiveButton(R.string.display_options_apply, (dialog, which) -> {
                    // A new DisplayOptions is built on each apply, so no key carries over from
                    // settings.
                    DisplayOptions options = new DisplayOptions();
                    options.params.put("sort", sortValues.get(sortSpinner.getSelectedItemPosition()));
                    options.params.put("order", orderValues.get(orderSpinner.getSelectedItemPosition()));
                    String prefix = prefixValues.get(prefixSpinner.getSelectedItemPosition());
                    // "" stands for "any", so the key is left out rather than sent empty.
                    if (!prefix.isEmpty()) {
                        options.params.put("prefixid", prefix);
                    }
                    // With no listener, Apply only closes the dialog.
                    if (listener != null) {
                        listener.onApply(options, persistCheckBox.isChecked());
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .create();
    }
}
