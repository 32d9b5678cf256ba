/*
 * Lets the user pick a page out of a fixed total and announces the choice by posting a
 * PageJumpEvent on the app's event bus. The page shown when the dialog starts comes from the
 * arguments the first time and from saved state after recreation. The total always comes from the
 * arguments. The layout binds its input to pageState, and the event is built from pageState, not
 * from the raw text.
 */
package com.beltevel.view.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltevel.App;
import com.beltevel.R;

import androidx.databinding.DataBindingUtil;
import unnamed.AppComponent;
import unnamed.PageJumpEvent;
import unnamed.PageState;
import androidx.appcompat.app.AlertDialog;
import unnamed.PageJumpBinding;

public final class PageJumpDialogFragment extends BaseDialogFragment {

    public static final String TAG = PageJumpDialogFragment.class.getName();

    public PageState pageState;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving index + 1, the same form the event sends, keeps the user's current choice across
        // recreation. For example, index 4 is saved as 5 and read back as currentPage 5 in
        // onCreateDialog.
        outState.putInt("STATE_CURRENT_PAGE", pageState.index + 1);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PageJumpBinding binding = DataBindingUtil.inflate(
                requireActivity().getLayoutInflater(), R.layout.page_jump_dialog, null, false);

        int currentPage;
        if (savedInstanceState == null) {
            // The arguments must hold ARG_CURRENT_PAGE and ARG_TOTAL_PAGES. getArguments is
            // dereferenced without a check on both paths.
            currentPage = getArguments().getInt("ARG_CURRENT_PAGE");
        } else {
            currentPage = savedInstanceState.getInt("STATE_CURRENT_PAGE");
        }
        pageState = new PageState(currentPage, getArguments().getInt("ARG_TOTAL_PAGES"));
        binding.setPageState(pageState);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.page_jump_dialog_title);
        builder.setView(binding.root);
        builder.setPositiveButton(R.string.dialog_button_jump, (dialog, which) -> {
            // An empty input field closes the dialog without posting anything.
            if (!TextUtils.isEmpty(binding.pageInput.getText())) {
                App.instance.component.eventBus().post(new PageJumpEvent(pageState.index + 1));
            }
        });
        builder.setNegativeButton(R.string.button_cancel, null);
        return builder.create();
    }
}
