package com.beltevel.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.service.HtmlParserService;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.AppComponent;
import unnamed.AppPreferences;
import unnamed.ErrorItem;
import unnamed.ErrorMessages;
import unnamed.EventBus;
import unnamed.PageAdapter;

/**
 * A list screen: loads its data with the request createLoader makes (off the main thread) when
 * its view is first made, shows it, and reloads it on the refresh menu item. A failed load shows
 * the forum's own error in a dialog; any other failure shows a retry snackbar over the list, or an
 * error row in place of an empty list.
 *
 * @param <D> the loaded data
 */
public abstract class BaseRecyclerViewFragment<D> extends BaseFragment {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    public ApiService apiService;
    /** The app's settings (AppPreferences), as the list screens read them. */
    public AppPreferences preferences3;

    public boolean loading;
    public D loadedData;
    public boolean waitingForCaptcha;
    public Disposable loadDisposable;

    /** The request that loads this screen's data. */
    public abstract Observable<D> createLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent component = (AppComponent) App.instance.component;
        apiService = component.apiServiceProvider.get();
        preferences3 = component.appPreferencesProvider.get();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
    }

    /**
     * Loads the data once the subclass has set up its list in onViewCreated; a view made again
     * (back from another screen) shows the data already loaded.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (loadedData == null) {
            refreshPage();
        } else {
            onLoadFinished(loadedData);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.unsubscribe(loadDisposable);
        loading = false;
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            refreshPage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Loads the data again, dropping a load still running and the snackbar of a failed one. */
    public void refreshPage() {
        EventBus.unsubscribe(loadDisposable);
        dismissSnackbar();
        loading = true;
        // The spinner only shows while there is nothing else on the screen.
        PageAdapter adapter = getAdapter();
        progressBar.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        loadDisposable = createLoader()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::finishLoading)
                .subscribe(this::onLoadFinished, this::showError);
    }

    public void finishLoading() {
        loading = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /** The loaded data arrived: keeps it, then shows it. */
    public void onLoadFinished(D data) {
        onDataLoaded(data);
        showData(data);
    }

    public void onDataLoaded(D data) {
        waitingForCaptcha = false;
        loadedData = data;
    }

    /** Puts the loaded data into the list; the subclass's part. */
    public void showData(D data) {
    }

    public void showError(Throwable e) {
        waitingForCaptcha = false;
        if (e instanceof HtmlParserService.ForumError) {
            showAlertDialog(e.getMessage(), e.toString(), getText(R.string.button_ok), this::onErrorDialogClick, null, null);
            return;
        }
        CharSequence message = ErrorMessages.getMessage(e);
        PageAdapter adapter = getAdapter();
        if (adapter.getItemCount() > 0 && !(adapter.getItem(0) instanceof ErrorItem)) {
            // The list stays; the snackbar offers the same load again.
            if (host != null && host.coordinatorLayout != null) {
                Snackbar snackbar = Snackbar.make(host.coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.button_retry, this::onRetryClick);
                snackbar.show();
                host.rememberSnackbar(snackbar);
            }
        } else {
            ErrorItem errorItem = new ErrorItem();
            errorItem.message = message;
            errorItem.icon = GoogleMaterial.Icon.gmd_error;
            errorItem.listener = this::onRefreshClick;
            adapter.itemList.set(java.util.Collections.singletonList(errorItem));
        }
    }

    public void onRetryClick(View view) {
        refreshPage();
    }

    /** The error row was tapped: it goes, and the data is loaded again. */
    public void onRefreshClick(View view) {
        getAdapter().itemList.clear();
        refreshPage();
    }

    public void onErrorDialogClick(DialogInterface dialog, int which) {
    }

    public PageAdapter getAdapter() {
        return recyclerView == null ? null : (PageAdapter) recyclerView.getAdapter();
    }

    /** Where the paging bar sits (settings: 0 at the bottom, 1 at the top). */
    public int getPagingPosition() {
        return Integer.parseInt(preferences3.getString(R.string.pref_key_paging_position, R.string.pref_default_paging_position));
    }
}
