/*
 * Lists one private-message mailbox, inbox or outbox as chosen by the "ARG_OPEN_OUTBOX" argument,
 * one page at a time, with multi-select turned on. The first load replaces the list and later
 * pages are appended; every item is built with the fragment's shared selectedItems. The parent
 * pager calls removeMessageById to deselect a row and removeMessages to drop rows after they are
 * deleted.
 */
package com.beltevel.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.service.ApiService;

import java.util.List;

import unnamed.CollectionUtils;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;

import io.reactivex.Observable;

import unnamed.PageAdapter;
import unnamed.PrivateMessageItem;
import unnamed.ResultHandler;
import unnamed.ThreadPage;

public final class PrivateMessageFragment extends BaseLoadMoreRecyclerViewFragment<ThreadPage> {
    public PageAdapter adapter;

    @Override
    public void onPageLoaded(ThreadPage item, boolean forwardLoading) {
        super.onPageLoaded(item, forwardLoading);
        // Appends at the end whatever the forwardLoading flag says.
        List list = CollectionUtils.map(item.items, post -> new PrivateMessageItem(post, selectedItems));
        adapter.itemAdapter.add(list);
    }

    @Override
    public void onDataLoaded(ThreadPage item) {
        super.onDataLoaded(item);
        List list = CollectionUtils.map(item.items, post -> new PrivateMessageItem(post, selectedItems));
        ItemAdapter itemAdapter = adapter.itemAdapter;
        itemAdapter.setInternal(itemAdapter.intercept(list), true, null);
    }

    @Override
    public boolean isPaginationEnabled() {
        return true;
    }

    @Override
    public Observable<ThreadPage> createPageRequest(int page) {
        ApiService apiService = this.apiService;
        boolean outbox = getArguments().getBoolean("ARG_OPEN_OUTBOX");
        // The mailbox is read from the arguments each time a page is requested.
        return Observable.create(emitter -> apiService.getMessages(outbox, page, ResultHandler.of(emitter)));
    }

    public void removeMessageById(int id) {
        int index = adapter.getPositionById(id);
        // -1 means the id is not in this list, so there is nothing to deselect; the row itself
        // stays.
        if (index != -1) {
            adapter.getSelectExtension().deselect(index);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = this.recyclerView;

        adapter = new PageAdapter();
        adapter.pagingPosition = getPagingPosition();
        adapter.setSelectable(true);
        // Lets more than one message be selected at once, which the pager's delete action relies
        // on.
        adapter.selectConfig.multiSelect = true;

        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        recyclerView.setAdapter(adapter);
    }

    public void removeMessages(List<Integer> messageIds) {
        for (int messageId : messageIds) {
            // Scans from the end and stops at the first match, so each id removes at most one row,
            // and non-message rows such as headers are skipped; for ids [5, 9] the list is scanned
            // twice.
            for (int i = adapter.getItemCount() - 1; i >= 0; --i) {
                IItem listItem = adapter.getItem(i);
                if (listItem instanceof PrivateMessageItem) {
                    if (listItem.getIdentifier() == messageId) {
                        adapter.removeItem(i);
                        break;
                    }
                }
            }
        }
    }
}
