/*
 * Shows a list of image URLs as swipeable pages with a strip of thumbnails beneath them.
 * onViewCreated reads the list and start index from the arguments, inserts "ADS" entries for
 * non-premium users, and builds the thumbnails. Pager position i, imageUrls entry i and thumbnail
 * child i all refer to the same item, so every insertion must keep those indexes aligned.
 * setCurrentPage keeps the title and the highlighted thumbnail in step with the pager. The menu's
 * download actions check the storage permission first, and onRequestPermissionsResult resumes them
 * by request code. The inner adapter builds one GalleryFragment per entry and starts or stops
 * animated images as the primary page changes.
 */
package com.beltevel.view.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.view.activity.BrowserActivity;
import com.beltevel.widget.ApplicationGlideModule;

import java.io.File;
import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.AppComponent;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import unnamed.CrossFadeTransition;
import okhttp3.OkHttpClient;
import unnamed.IconDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import unnamed.Logger;
import unnamed.PurchaseStore;
import unnamed.ReadStateStore;
import unnamed.StringHelper;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

public final class GalleryViewPagerFragment extends BaseViewPagerFragment {

  public static final String TAG = GalleryViewPagerFragment.class.getName();

  /**
   * Ad pages are the literal string "ADS" in this list, and every reader skips or hides entries
   * equal to it.
   */
  public ArrayList<String> imageUrls;

  public RequestManager requestManager;

  public Drawable placeholderDrawable;
  public Drawable errorDrawable;
  public Point screenSize;
  public LinearLayout thumbnailsContainer;
  public HorizontalScrollView thumbnailsScrollView;

  /**
   * The ImageView inside the highlighted thumbnail frame, shown at full alpha; every other
   * thumbnail stays at dimAlpha.
   */
  public View selectedThumbnail;
  public float dimAlpha = 0.4F;

  public int thumbnailSize;

  public AppPreferences settings;

  public DownloadManager downloadManager;
  public ReadStateStore downloadTracker;

  public PurchaseStore premiumManager;
  public OkHttpClient httpClient;
  public ApiService apiService;
  public AccountManager accountManager;

  @Override
  public void onPrimaryItemChanged() {
    // currentPage is 1-based here, because onViewCreated passes startPosition + 1.
    host.setTitle(getString(R.string.paging, currentPage, totalPages));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // preferences and settings both come from preferencesProvider.
    AppComponent component = App.instance.component;

    premiumManager = component.premiumManagerProvider.get();
    eventBus = component.eventBusProvider.get();
    httpClient = component.httpClientProvider.get();
    preferences = component.preferencesProvider.get();
    apiService = component.apiServiceProvider.get();
    accountManager = component.accountManagerProvider.get();

    this.settings = component.preferencesProvider.get();
    this.downloadTracker = component.downloadTrackerProvider.get();
    // One pixel size serves as the width and height of each thumbnail and as the size of the
    // placeholder and error icons.
    this.thumbnailSize = getResources().getDimensionPixelSize(R.dimen.gallery_thumbnail_size);

    IconDrawable placeholderIcon = new IconDrawable(this.host);
    placeholderIcon.icon(GoogleMaterial.Icon.gmd_image);
    placeholderIcon.color(Color.WHITE);
    placeholderIcon.sizePx(this.thumbnailSize);
    placeholderDrawable = placeholderIcon;

    IconDrawable errorIcon = new IconDrawable(getContext());
    errorIcon.icon(GoogleMaterial.Icon.gmd_broken_image);
    errorIcon.color(Color.WHITE);
    errorIcon.sizePx(this.thumbnailSize);
    errorDrawable = errorIcon;

    this.screenSize = AppUtils.getScreenSize(this.host);

    this.thumbnailsContainer = this.host.findViewById(R.id.thumbnails_container);
    this.thumbnailsScrollView = this.host.findViewById(R.id.thumbnails_scroll_view);
    this.host.findViewById(R.id.toolbar_container).bringToFront();

    // Half a screen of padding on each side lets even the first and last thumbnails scroll to the
    // screen's center.
    thumbnailsContainer.setPadding(this.screenSize.x / 2, 0, this.screenSize.x / 2, 0);

    ArrayList<String> imageUrls = (ArrayList<String>) getArguments().getSerializable("ARG_IMAGE_URL_LIST");
    AppUtils.checkNotNull(imageUrls);
    this.imageUrls = imageUrls;

    this.requestManager = Glide.get(getContext()).getRequestManagerRetriever().get(this);
    this.downloadManager = (DownloadManager) this.host.getSystemService(Context.DOWNLOAD_SERVICE);

    // Zero-based index into imageUrls, unlike currentPage.
    int startPosition = getArguments().getInt("ARG_CURRENT_PAGE");

    // Every 8 images (from a random start) an ad page is inserted; the start position follows it.
    if (!premiumManager.isPremium() && this.imageUrls.size() > 8 && !imageUrls.contains("ADS")) {
      // Example with 20 URLs and random = 3: ads go in at 3, 11 and 19. The size is re-read after
      // each insert, so the list grows to 23 and the loop stops at 27. A start index of 5 is
      // bumped to 6 and written back to the arguments.
      int random = (int) (Math.random() * 8.0);
      while (random < imageUrls.size()) {
        this.imageUrls.add(random, "ADS");
        if (startPosition >= random) {
          startPosition++;
          this.getArguments().putInt("ARG_CURRENT_PAGE", startPosition);
        }
        random += 8;
      }
    }

    // Must run after the ad insertion so that the page count includes the ad pages.
    setTotalPages(this.imageUrls.size());
    setCurrentPage(startPosition + 1);

    // Builds the thumbnails only if the setting is on; otherwise they are built later, the first
    // time they are made visible.
    this.setThumbnailsVisible(this.settings.isShowGalleryThumbnails());

    viewPager.setOffscreenPageLimit(2);
    // Posted so the jump to the start page runs after the pager has gone through its pending
    // layout.
    viewPager.post(() -> scrollToPage(currentPage, false));
  }

  /**
   * Clears the tracked download ids and zeroes the success and failure counters, then enqueues
   * every non-ad URL after a one-second delay. Each enqueued id is saved to downloadTracker.
   */
  public final void downloadAll() {
    Uri downloadDirUri = this.getDownloadDirUri();

    ReadStateStore readStateStore = this.downloadTracker;
    readStateStore.downloadIds.clear();
    readStateStore.save();
    readStateStore.putInt(R.string.pref_key_download_successful, 0);
    readStateStore.putInt(R.string.pref_key_download_failed, 0);

    CharSequence text = this.getText(R.string.message_downloading);

    this.host.showMessage(text);

    // The Handler is bound to the calling thread's looper, so the loop runs on that thread 1000 ms
    // later.
    Handler handler = new Handler();
    handler.postDelayed(() -> {
      for (String imageUrl : imageUrls) {
        if (imageUrl.equals("ADS")) {
          continue;
        }

        try {
          DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(imageUrl));
          // The file is named after the text following the URL's last slash, so "…/img/cat.jpg" is
          // saved as cat.jpg in the download directory.
          Uri destUri = Uri.withAppendedPath(
              downloadDirUri, StringHelper.substringAfterLast(imageUrl, "/"));
          downloadRequest.setDestinationUri(destUri);
          long downloadId = this.downloadManager.enqueue(downloadRequest);

          ReadStateStore downloadTracker = this.downloadTracker;
          downloadTracker.downloadIds.add(Long.toString(downloadId));
          downloadTracker.save();
        } catch (Exception e) {
          Logger.log(e, "Failed to download images");
          String txt = getString(R.string.gallery_download_image_fail, e.getMessage());
          host.showMessage(txt);
        }
      }
    }, 1000);
  }

  /**
   * Resets the tracker as downloadAll does, then enqueues just the page under the pager, without
   * any delay.
   */
  public final void downloadCurrent() {

    CharSequence text = this.getText(R.string.message_downloading);
    this.host.showMessage(text);

    String imageUrl = getCurrentUrl();
    Uri downloadDirUri = this.getDownloadDirUri();

    ReadStateStore readStateStore = this.downloadTracker;
    readStateStore.downloadIds.clear();
    readStateStore.save();
    readStateStore.putInt(R.string.pref_key_download_successful, 0);
    readStateStore.putInt(R.string.pref_key_download_failed, 0);

    try {
      DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(imageUrl));
      Uri destUri = Uri.withAppendedPath(downloadDirUri, StringHelper.substringAfterLast(imageUrl, "/"));
      downloadRequest.setDestinationUri(destUri);
      long downloadId = this.downloadManager.enqueue(downloadRequest);

      ReadStateStore tracker = this.downloadTracker;
      tracker.downloadIds.add(Long.toString(downloadId));
      tracker.save();
    } catch (Exception e) {
      Logger.log(e, "Failed to download image from %s", imageUrl);
      host.showMessage(getString(R.string.gallery_download_image_fail, e.getMessage()));
    }
  }

  /**
   * Returns "" for a missing or empty list. Otherwise it returns the entry at pagerPosition, which
   * can be "ADS", so callers check for that.
   */
  public final String getCurrentUrl() {
    if (this.imageUrls != null && this.imageUrls.size() > 0) {
      return this.imageUrls.get(this.pagerPosition);
    }
    return "";
  }

  /**
   * Creates the configured directory and any missing parents, then returns it as a file: Uri.
   */
  public final Uri getDownloadDirUri() {
    File file = new File(this.settings.getDownloadDirectory());
    if (!file.exists()) {
      file.mkdirs();
    }
    return Uri.fromFile(file);
  }

  /**
   * Thumbnails are built only while the container is empty, so later calls just toggle visibility.
   * INVISIBLE keeps the strip's space in the layout.
   */
  public final void setThumbnailsVisible(boolean visible) {
    if (visible) {
      if (this.thumbnailsContainer.getChildCount() == 0) {

        for (final String url : this.imageUrls) {
          // One thumbnail is added per entry, so the count so far is this entry's position, also
          // for a repeated URL or "ADS" entry.
          final int position = this.thumbnailsContainer.getChildCount();

          // The frame and its image share these square params with a 1px horizontal margin.
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.thumbnailSize, this.thumbnailSize);
          params.setMargins(1, 0, 1, 0);

          FrameLayout thumbnailContainer = new FrameLayout(getContext());
          thumbnailContainer.setLayoutParams(params);
          thumbnailContainer.setBackgroundColor(Color.BLACK);

          ImageView thumbnailImageView = new ImageView(getContext());
          thumbnailImageView.setLayoutParams(params);
          thumbnailImageView.setImageDrawable(placeholderDrawable);
          // smoothScrollToPage takes a 1-based page, hence position + 1.
          thumbnailImageView.setOnClickListener(view -> smoothScrollToPage(position + 1));
          thumbnailImageView.setAlpha(dimAlpha);

          thumbnailContainer.addView(thumbnailImageView);
          this.thumbnailsContainer.addView(thumbnailContainer);

          // Ad entries still add a hidden frame, so child indexes keep matching imageUrls
          // positions.
          if (url.equals("ADS")) {
            thumbnailContainer.setVisibility(View.GONE);
            continue;
          }

          RequestBuilder<Bitmap> request = this.requestManager.asBitmap().load(url);
          RequestOptions defaultOptions = ApplicationGlideModule.thumbnailOptions();
          // Loads a thumbnail-sized, center-cropped bitmap with the icon placeholder and error
          // drawables.
          RequestBuilder<Bitmap> thumbnailRequest = request.apply(
              defaultOptions
                  .override(this.thumbnailSize, this.thumbnailSize)
                  .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                  .centerCrop()
                  .placeholder(this.placeholderDrawable)
                  .error(this.errorDrawable));
          // Fades the loaded bitmap in over 300 ms.
          DrawableCrossFadeFactory fadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
          BitmapTransitionOptions transitionOptions = new BitmapTransitionOptions();
          transitionOptions.crossFade(fadeFactory);
          thumbnailRequest.transition(transitionOptions).into(thumbnailImageView);
        }
      }

      this.thumbnailsScrollView.setVisibility(View.VISIBLE);
      // Posted so that the thumbnail's screen position is read after the strip has been laid out.
      this.thumbnailsScrollView.post(() -> scrollThumbnailIntoView(
          this.currentPage
      ));
    } else {
      this.thumbnailsScrollView.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void setCurrentPage(int page) {
    // The base class records the page first, then the thumbnail highlight and the title follow it.
    super.setCurrentPage(page);
    scrollThumbnailIntoView(page);
    onPrimaryItemChanged();
  }

  /**
   * Takes a 1-based page. It does nothing for an ad page, for a page past the list's end, or when
   * no thumbnail has been built at that index.
   */
  public final void scrollThumbnailIntoView(int page) {
    int position = page - 1;

    if (this.imageUrls == null || this.imageUrls.size() <= position || this.imageUrls.get(position).equals("ADS")) {
      return;
    }

    View childView = this.thumbnailsContainer.getChildAt(position);
    if (childView == null) {
      return;
    }

    // Dims the previous selection before highlighting the new one, so only one thumbnail is ever
    // at full alpha.
    if (this.selectedThumbnail != null) {
      this.selectedThumbnail.setAlpha(this.dimAlpha);
    }

    ViewGroup childFrame = (ViewGroup) childView;

    this.selectedThumbnail = childFrame.getChildAt(0);
    this.selectedThumbnail.setAlpha(1.0F);

    // Centers the selected thumbnail on screen.
    int[] locationOnScreen = new int[2];
    childView.getLocationOnScreen(locationOnScreen);
    // Example: screen 1080px, thumbnail 100px, left edge at 700px. The center sits at 750, so
    // distance = 540 - 750 = -210, and scrolling by 210 brings the center to 540.
    int distance = this.screenSize.x / 2 - (locationOnScreen[0] + this.thumbnailSize / 2);
    this.thumbnailsScrollView.smoothScrollBy(-distance, 0);
  }

  @Override
  public PagerAdapter createPagerAdapter(FragmentManager fragmentManager) {
    return new GalleryPagerAdapter(fragmentManager);
  }

  @Override
  public boolean isPagingDisabled() {
    return false;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.gallery_activity, menu);
    MenuItem rotateMenu = menu.findItem(R.id.gallery_rotate);
    MenuItem downloadMenu = menu.findItem(R.id.gallery_download);
    MenuItem viewInBrowserMenu = menu.findItem(R.id.gallery_view_in_browser);
    rotateMenu.setIcon(AppUtils.getMenuIcon(host, GoogleMaterial.Icon.gmd_rotate_90_degrees_ccw, false));
    downloadMenu.setIcon(AppUtils.getMenuIcon(host, GoogleMaterial.Icon.gmd_file_download, false));
    viewInBrowserMenu.setIcon(AppUtils.getMenuIcon(host, GoogleMaterial.Icon.gmd_open_in_browser, false));
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // The checkmark mirrors the saved setting each time the menu is prepared.
    menu.findItem(R.id.show_gallery_thumbnails).setChecked(settings.isShowGalleryThumbnails());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case R.id.show_gallery_thumbnails:
        // Flips the checkmark, saves the new value and shows or hides the strip to match.
        boolean isChecked = !menuItem.isChecked();
        menuItem.setChecked(isChecked);
        settings.setBoolean(R.string.pref_key_show_gallery_thumbnails, menuItem.isChecked());
        setThumbnailsVisible(menuItem.isChecked());
        return true;
      case R.id.gallery_view_in_browser:
        if (!this.getCurrentUrl().equals("ADS")) {
          BrowserActivity.open(this.host, this.getCurrentUrl(), true, true);
        }
        return true;
      case R.id.gallery_copy_link:
        AppUtils.copyToClipboard(this.host, this.getCurrentUrl());
        host.showMessage(this.getString(R.string.message_link_copied));
        return true;
      case R.id.gallery_rotate:
        // Each press turns the current page's photo a further 90° counterclockwise; nothing
        // happens if no page is primary yet.
        GalleryPagerAdapter pagerAdapter = (GalleryPagerAdapter) viewPager.getAdapter();
        GalleryFragment galleryFragment = pagerAdapter.currentFragment;
        if (galleryFragment != null) {
          galleryFragment.photoView.setRotationBy(-90.0F);
        }
        return true;
      case R.id.gallery_download:
        // A false result lets the download start now. Otherwise it resumes in
        // onRequestPermissionsResult under request code 11, while downloadAll uses 12.
        if (!this.getCurrentUrl().equals("ADS") && !AppUtils.requestPermissionIfNeeded(this, "android.permission.WRITE_EXTERNAL_STORAGE", 11)) {
          this.downloadCurrent();
        }
        return true;
      case R.id.gallery_download_all:
        if (!AppUtils.requestPermissionIfNeeded(this, "android.permission.WRITE_EXTERNAL_STORAGE", 12)) {
          this.downloadAll();
        }
        return true;
      default:
        return false;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only the two download request codes are handled here.
    if (requestCode != 11 && requestCode != 12) {
      return;
    }

    if (AppUtils.allGranted(grantResults)) {
      if (requestCode == 11) {
        this.downloadCurrent();
      } else {
        this.downloadAll();
      }
      return;
    }

    CharSequence text = this.getText(R.string.message_permission_denied);
    this.host.showMessage(text);
  }

  /**
   * Each entry gets a fragment with its URL under "IMAGE_URL", ad entries included, whose value is
   * then "ADS".
   */
  public class GalleryPagerAdapter extends BaseViewPagerFragment.FragmentPageAdapter<GalleryFragment> {

    /**
     * The primary page's fragment; the rotate action reads it.
     */
    public GalleryFragment currentFragment;

    public GalleryPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
      String imageUrl = GalleryViewPagerFragment.this.imageUrls.get(position);
      GalleryFragment galleryFragment = new GalleryFragment();

      Bundle args = new Bundle();
      args.putString("IMAGE_URL", imageUrl);
      galleryFragment.setArguments(args);
      return galleryFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      super.setPrimaryItem(container, position, object);
      GalleryFragment galleryFragment;

      // Animated images only play while their page is the primary one.
      if (currentFragment != null) {
        galleryFragment = this.currentFragment;
        // adsVisible is cleared on the outgoing page and set on the incoming one, so only the
        // primary page has it true.
        galleryFragment.adsVisible = false;
        if (galleryFragment.photoView != null) {
          Drawable drawable = galleryFragment.photoView.getDrawable();
          if (drawable instanceof Animatable && ((Animatable) drawable).isRunning()) {
            Animatable animatable = (Animatable) drawable;
            animatable.stop();
          }
        }
      }

      // object may be null, in which case currentFragment is cleared.
      GalleryFragment fragment = (GalleryFragment) object;
      this.currentFragment = fragment;
      if (fragment != null) {
        fragment.adsVisible = true;
        if (fragment.photoView != null) {
          Drawable drawable = fragment.photoView.getDrawable();
          if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
            Animatable animatable = (Animatable) drawable;
            animatable.start();
          }
        }
      }
    }
  }
}
