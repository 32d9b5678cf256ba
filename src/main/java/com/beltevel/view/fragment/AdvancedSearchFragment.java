/*
 * Form for an advanced search. On first creation a progress dialog fragment loads the choices, and
 * its callback splits them into forums (type 0) and prefixes (type 1). Each of the two lists gets
 * parallel arrays of names and ticks. The forum and prefix fields cannot be typed into; tapping
 * one opens a multi-choice dialog that edits the ticks and rewrites the field's summary on OK or
 * Clear. Spinners show resource entry arrays whose positions index matching value arrays. The
 * search menu item gathers every input into an ADVANCED SearchQuery and launches SearchActivity
 * with it.
 */
package com.beltevel.view.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.beltevel.R;
import com.beltevel.view.activity.SearchActivity;
import com.beltevel.view.fragment.dialog.progress.BaseProgressDialogFragment;
import com.beltevel.view.fragment.dialog.progress.GetAdvancedSearchDataProgressDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdvancedSearchFragmentBinding;
import androidx.appcompat.app.AlertDialog;
import unnamed.IconUtils;
import unnamed.ForumChoice;
import unnamed.SearchQuery;
import unnamed.StringUtils;

/**
 * Advance search.
 */
public final class AdvancedSearchFragment extends BaseFragment {

    /**
     * SearchActivity adds this fragment under this tag.
     */
    public static final String TAG = AdvancedSearchFragment.class.getName();

    public AdvancedSearchFragmentBinding binding;

    /**
     * forumList, forumNames and forumChecked share indexes: index i in each refers to the same
     * forum.
     */
    public List<ForumChoice> forumList = new ArrayList<>();
    /**
     * Null until the choices arrive; the dialogs read it as their item list.
     */
    public CharSequence[] forumNames;
    /**
     * Starts empty, so the tick loops do nothing before the choices arrive.
     */
    public boolean[] forumChecked = new boolean[]{};

    /**
     * Prefix counterparts of the forum fields, with the same shared-index rule.
     */
    public List<ForumChoice> prefixList = new ArrayList<>();
    public CharSequence[] prefixNames;
    public boolean[] prefixChecked = new boolean[]{};

    public static AdvancedSearchFragment newInstance() {
        final Bundle args = new Bundle();
        final AdvancedSearchFragment fragment = new AdvancedSearchFragment();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Joins the ticked forum names. Example: names A, B, C with ticks true, false, true give "A,
     * C, ", which is trimmed to "A, C". With no ticks the field is cleared.
     */
    public final void updateForumSummary() {
        String selected = "";

        for (int i = 0; i < forumChecked.length; i++) {
            if (forumChecked[i]) {
                selected = StringUtils.builder(selected).append(forumNames[i]).append(", ").toString();
            }
        }

        if (selected.length() > 0) {
            // Drops the ", " left after the last name.
            selected = selected.substring(0, selected.length() - 2);
        }

        binding.forumsInput.setText(selected);
    }

    /**
     * Same joining as updateForumSummary, for the prefix list and field.
     */
    public final void updatePrefixSummary() {
        String selected = "";

        for (int i = 0; i < prefixChecked.length; i++) {
            if (prefixChecked[i]) {
                selected = StringUtils.builder(selected).append(prefixNames[i]).append(", ").toString();
            }
        }

        if (selected.length() > 0) {
            selected = selected.substring(0, selected.length() - 2);
        }

        binding.prefixesInput.setText(selected);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.advanced_search_fragment, container, false);

        return binding.getRoot();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The choices are loaded only on first creation. The fragment is retained, so the filled
        // lists survive configuration changes without a new load.
        if (savedInstanceState == null) {
            final GetAdvancedSearchDataProgressDialogFragment fragment = GetAdvancedSearchDataProgressDialogFragment.newInstance();

            fragment.resultCallback = new BaseProgressDialogFragment.ResultCallback() {
                @SuppressWarnings("unchecked")
                @Override
                public void onResult(final Object result) {
                    // The result is taken to be a list of ForumChoice. Items whose type is neither
                    // 0 nor 1 are dropped.
                    for (final ForumChoice so : (List<ForumChoice>) result) {
                        if (so.type == 0) {
                            forumList.add(so);
                        } else if (so.type == 1) {
                            prefixList.add(so);
                        }
                    }

                    // The arrays are sized after all items are sorted, so the arrays match their
                    // lists in length and start with nothing ticked.
                    forumNames = new CharSequence[forumList.size()];
                    forumChecked = new boolean[forumList.size()];

                    prefixNames = new CharSequence[prefixList.size()];
                    prefixChecked = new boolean[prefixList.size()];

                    for (int i = 0; i < forumList.size(); i++) {
                        forumNames[i] = forumList.get(i).label;
                    }

                    for (int i = 0; i < prefixList.size(); i++) {
                        prefixNames[i] = prefixList.get(i).label;
                    }
                }
            };

            fragment.show(getFragmentManager(), GetAdvancedSearchDataProgressDialogFragment.TAG);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // A null key listener stops typing, so the field changes only through the dialog.
        binding.prefixesInput.setKeyListener(null);
        binding.prefixesInput.setOnClickListener(input -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Ticks go straight into prefixChecked. The summary text changes only on OK or Clear.
            builder.setMultiChoiceItems(prefixNames, prefixChecked, (dialog, which, isChecked) -> prefixChecked[which] = isChecked);
            builder.setPositiveButton(R.string.button_ok, (dialog, which) -> updatePrefixSummary());
            builder.setNeutralButton(R.string.button_clear, (d, which) -> {
                // Clear swaps in a fresh all-false array of the same length as the list.
                prefixChecked = new boolean[prefixList.size()];
                updatePrefixSummary();
            });

            builder.create().show();
        });

        // The forum field is set up the same way as the prefix field.
        binding.forumsInput.setKeyListener(null);
        binding.forumsInput.setOnClickListener(input -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setMultiChoiceItems(forumNames, forumChecked, (dialog, which, isChecked) -> forumChecked[which] = isChecked);
            builder.setPositiveButton(R.string.button_ok, (dialog, which) -> updateForumSummary());
            builder.setNeutralButton(R.string.button_clear, (d, which) -> {
                forumChecked = new boolean[forumList.size()];
                updateForumSummary();
            });

            builder.create().show();
        });

        // Each spinner's entries array must line up with the values array of the same name, which
        // onOptionsItemSelected indexes by the selected position.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.advanced_search_title_only_entries, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.titleOnlySpinner.setAdapter(adapter);

        adapter = ArrayAdapter.createFromResource(getActivity(), R.array.advanced_search_starter_only_entries, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.starterOnlySpinner.setAdapter(adapter);

        adapter = ArrayAdapter.createFromResource(getActivity(), R.array.advanced_search_reply_less_entries, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.replyLessSpinner.setAdapter(adapter);

        adapter = ArrayAdapter.createFromResource(getActivity(), R.array.advanced_search_search_date_entries, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.searchDateSpinner.setAdapter(adapter);

        adapter = ArrayAdapter.createFromResource(getActivity(), R.array.advanced_search_before_after_entries, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.beforeAfterSpinner.setAdapter(adapter);

        adapter = ArrayAdapter.createFromResource(getActivity(), R.array.advanced_search_sort_by_entries, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.sortBySpinner.setAdapter(adapter);
        // The sort-by spinner starts at position 5 of its entries array.
        binding.sortBySpinner.setSelection(5);

        adapter = ArrayAdapter.createFromResource(getActivity(), R.array.advanced_search_order_entries, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.orderSpinner.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.advanced_search, menu);
        menu.findItem(R.id.search).setIcon(IconUtils.preparePrimaryToolbarIcon(host, GoogleMaterial.Icon.gmd_search, true));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Any other item is left to other handlers.
        if (item.getItemId() != R.id.search) {
            return false;
        }

        final Resources resources = getResources();
        final List<String> checkedForumIds = new ArrayList<>();
        final List<String> checkedPrefixIds = new ArrayList<>();
        final SearchQuery query = new SearchQuery();

        query.setType(SearchQuery.Type.ADVANCED);

        final String search = binding.keywordsInput.getText().toString();

        // Keywords are set only when the field is not empty.
        if (!TextUtils.isEmpty(search)) {
            query.setKeywords(search);
        }

        // The spinner position picks the value to send, e.g. position 1 sends the second item of
        // the values array.
        final String titleOnly = resources.getStringArray(R.array.advanced_search_title_only_values)[binding.titleOnlySpinner.getSelectedItemPosition()];

        query.extraFields.put("titleonly", titleOnly);

        final String searchUser = binding.searchUserInput.getText().toString();

        if (!TextUtils.isEmpty(searchUser)) {
            query.extraFields.put("searchuser", searchUser);
        }

        final String starterOnly = resources.getStringArray(R.array.advanced_search_starter_only_values)[binding.starterOnlySpinner.getSelectedItemPosition()];

        query.extraFields.put("starteronly", starterOnly);

        final boolean exactName = binding.exactNameCheckBox.isChecked();

        // Check boxes are sent as the strings "true" or "false".
        query.extraFields.put("exactname", Boolean.toString(exactName));

        final String replyLess = resources.getStringArray(R.array.advanced_search_reply_less_values)[binding.replyLessSpinner.getSelectedItemPosition()];

        query.extraFields.put("replyless", replyLess);

        final String replyLimit = binding.replyLimitInput.getText().toString();

        // The reply limit is sent even when empty, unlike the user name.
        query.extraFields.put("replylimit", replyLimit);

        final String searchDate = resources.getStringArray(R.array.advanced_search_search_date_values)[binding.searchDateSpinner.getSelectedItemPosition()];

        query.extraFields.put("searchdate", searchDate);

        final String beforeAfter = resources.getStringArray(R.array.advanced_search_before_after_values)[binding.beforeAfterSpinner.getSelectedItemPosition()];

        query.extraFields.put("beforeafter", beforeAfter);

        final String sortBy = resources.getStringArray(R.array.advanced_search_sort_by_values)[binding.sortBySpinner.getSelectedItemPosition()];

        query.extraFields.put("sortby", sortBy);

        final String order = resources.getStringArray(R.array.advanced_search_order_values)[binding.orderSpinner.getSelectedItemPosition()];

        query.extraFields.put("order", order);

        final boolean includeAll = binding.includeAllCheckBox.isChecked();

        // includeAll goes through its own setter, not through extraFields.
        query.setIncludeAll(includeAll);

        final boolean childForums = binding.childForumsCheckBox.isChecked();

        query.extraFields.put("childforums", Boolean.toString(childForums));

        // The shared index maps each tick back to its choice's value.
        for (int i = 0; i < prefixChecked.length; i++) {
            if (prefixChecked[i]) {
                checkedPrefixIds.add(prefixList.get(i).value);
            }
        }

        for (int i = 0; i < forumChecked.length; i++) {
            if (forumChecked[i]) {
                checkedForumIds.add(forumList.get(i).value);
            }
        }

        if (checkedPrefixIds.size() > 0) {
            final String[] prefixIds = checkedPrefixIds.toArray(new String[0]);

            // prefixIds is given a new list only when at least one prefix is ticked.
            Collections.addAll(query.prefixIds = new ArrayList<>(), prefixIds);
        }

        if (checkedForumIds.size() > 0) {
            query.setForumIds(checkedForumIds.toArray(new String[0]));
        }

        // extraFields always holds entries at this point, so SearchActivity shows results instead
        // of reopening this form.
        SearchActivity.launch(getActivity(), query);

        return true;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this instance, with its loaded lists and ticks, across configuration changes. That
        // is why onCreate skips the load when there is saved state.
        setRetainInstance(true);
    }

}
