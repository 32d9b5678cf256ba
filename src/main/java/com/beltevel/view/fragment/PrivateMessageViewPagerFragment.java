/*
 * Hosts the inbox and sent-message pages in tabs and runs the multi-select delete across both.
 * Selection events from the bus deselect the message in whichever page fragments are alive and
 * pass the id to toggleSelection. The action mode offers a delete item whose confirmation starts
 * the delete progress dialog with selectedIds, and ending the action mode clears the selection in
 * both pages. The pager adapter keeps references to the live page fragments so these calls can
 * reach them.
 */
package com.beltevel.view.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.beltevel.R;
import com.beltevel.view.activity.ComposeMessageActivity;
import com.beltevel.view.fragment.dialog.progress.DeletePrivateMessageProgressDialogFragment;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import io.reactivex.disposables.Disposable;

import unnamed.EventBus;
import unnamed.MessageSelectionEvent;
import unnamed.Preconditions;

public final class PrivateMessageViewPagerFragment extends BaseViewPagerFragment {
    public static final String TAG = PrivateMessageViewPagerFragment.class.getName();
    /**
     * Loaded in onCreate; its length sets the number of pages.
     */
    public String[] pageTitles;
    public PrivateMessagePagerAdapter messagePagerAdapter;
    public Disposable selectionSubscription;
    /** The tab listener of the current view, removed when the view is made again. */
    public TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    public void onStop() {
        super.onStop();
        EventBus.dispose(selectionSubscription);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed on each start and disposed in onStop, so selection events are handled only
        // while the fragment is started.
        selectionSubscription = eventHub.bus().toObservable(MessageSelectionEvent.class).subscribe(event -> {
            int id = event.message.id;
            // Either page may be absent, so each one is checked before use.
            if (messagePagerAdapter.inboxFragment != null) {
                messagePagerAdapter.inboxFragment.removeMessageById(id);
            }
            if (messagePagerAdapter.outboxFragment != null) {
                messagePagerAdapter.outboxFragment.removeMessageById(id);
            }
            toggleSelection(id);
        });
    }

    @Override
    public void onActionModeFinished() {
        super.onActionModeFinished();
        PrivateMessageFragment inboxFragment = messagePagerAdapter.inboxFragment;
        if (inboxFragment != null) {
            // The page's selectedItems and its adapter selection are separate, so both are
            // cleared.
            inboxFragment.selectedItems.clear();
            inboxFragment.adapter.getSelectExtension().deselect();
        }
        PrivateMessageFragment outboxFragment = messagePagerAdapter.outboxFragment;
        if (outboxFragment != null) {
            outboxFragment.selectedItems.clear();
            outboxFragment.adapter.getSelectExtension().deselect();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTitles = getResources().getStringArray(R.array.private_message_fragments);
    }

    @Override
    public PagerAdapter createPagerAdapter(FragmentManager fragmentManager) {
        messagePagerAdapter = new PrivateMessagePagerAdapter(fragmentManager);
        return messagePagerAdapter;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Replaces the action-mode menu with the delete menu and gives its item a drawn icon.
        mode.getMenuInflater().inflate(R.menu.delete, menu);
        MenuItem item = menu.findItem(R.id.menu_delete);
        item.setIcon(Preconditions.createIcon(host, GoogleMaterial.Icon.gmd_delete, true));
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TabLayout tabLayout = view.getRootView().findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // The earlier view's listener is removed first, so a recreated view adds no second one.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        // Switches the pager to the tab the user selects.
        tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        host.addFloatingActionButton(GoogleMaterial.Icon.gmd_mail, fab ->
                ComposeMessageActivity.launchReply(host, ComposeMessageActivity.MessageType.NEW_PRIVATE_MESSAGE, null, null, null, 0));
    }

    /**
     * Left empty, so switching tabs does not change the title.
     */
    @Override
    public void onPrimaryItemChanged() {
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            // Deletion starts only from the confirm button and is given selectedIds, the ids
            // gathered from both pages.
            showAlertDialog(null, getText(R.string.confirmation_delete_private_message),
                    getText(R.string.button_confirm),
                    (dialog, which) -> DeletePrivateMessageProgressDialogFragment.newInstance(
                            selectedIds).show(getChildFragmentManager(), DeletePrivateMessageProgressDialogFragment.TAG), getText(R.string.button_cancel), null);
        }
        // Reports every item as handled, including ones other than delete.
        return true;
    }

    @Override
    public boolean isPagingDisabled() {
        return true;
    }

    public class PrivateMessagePagerAdapter extends FragmentStatePagerAdapter {
        public PrivateMessageFragment inboxFragment;
        public PrivateMessageFragment outboxFragment;

        public PrivateMessagePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast holds because getItem only ever creates PrivateMessageFragment.
            PrivateMessageFragment fragment = (PrivateMessageFragment) super.instantiateItem(container, position);

            // Position 0 is the inbox; any other position is stored as the outbox.
            if (position == 0) {
                inboxFragment = fragment;
            } else {
                outboxFragment = fragment;
            }

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Destroying either page clears both references, so the other page is skipped by the
            // selection and action-mode code until it is instantiated again.
            inboxFragment = null;
            outboxFragment = null;
        }

        /** The inbox first, then the sent messages; both share the pager's selection. */
        @Override
        public Fragment getItem(int position) {
            PrivateMessageFragment fragment = new PrivateMessageFragment();
            Bundle args = new Bundle();
            // Position 0 opens the inbox (false); position 1 opens the outbox (true).
            args.putBoolean("ARG_OPEN_OUTBOX", position != 0);
            // Both pages get the same selectedIds list.
            args.putIntegerArrayList("ARG_SELECTED_ID_LIST", selectedIds);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Tab count and titles both come from the same string array.
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }
}
