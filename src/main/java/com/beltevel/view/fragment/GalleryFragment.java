/*
 * Shows one gallery page: either an image loaded through Glide into a zoomable PhotoView, or an ad
 * slot when the IMAGE_URL argument is "ADS". Tapping the photo switches the host between normal
 * and immersive display and hides or shows the action bar and the thumbnail strip.
 * populateContainer tries a native ad when enabled and falls back to a banner when the native ad
 * reports an error. onDestroyView destroys and nulls both ads so that a rebuilt view creates fresh
 * ones.
 */
package com.beltevel.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.github.chrisbanes.photoview.PhotoView;
import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.widget.ApplicationGlideModule;

import unnamed.AdManager;
import unnamed.AppComponent;
import unnamed.AppPreferences;
import com.facebook.ads.AdView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.databinding.DataBindingUtil;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import unnamed.GalleryFragmentBinding;
import unnamed.GalleryImageListener;
import unnamed.GalleryRequestOption;
import unnamed.GalleryTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import unnamed.Preconditions;

public class GalleryFragment extends BaseFragment {

  public GalleryFragmentBinding binding;
  public boolean adsVisible;
  public NativeAd nativeAd;
  public PhotoView photoView;
  public ProgressBar progressBar;
  public AdView adView;

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The click listener refers to host, so it is removed along with the view.
    photoView.setOnClickListener(null);
    if (adView != null) {
      adView.destroy();
      adView = null;
    }
    if (nativeAd != null) {
      nativeAd.setAdListener(null);
      nativeAd.unregisterView();
      nativeAd.destroy();
      nativeAd = null;
    }
    ((ViewGroup) binding.root).removeAllViews();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.gallery_fragment,
        container, false);
    progressBar = binding.progressBar;
    photoView = binding.photoView;
    // Zoom ranges from 1x to 10x, with 3x as the middle step.
    photoView.setMaximumScale(10.0F);
    photoView.setMediumScale(3.0F);
    photoView.setMinimumScale(1.0F);
    photoView.setOnClickListener((view) -> {
      View thumbnailView = host.findViewById(R.id.thumbnails_scroll_view);
      // The mode is chosen from the flag before it flips: an active immersive mode switches to
      // NORMAL, shows the action bar and shows thumbnails only if the preference allows it.
      host.setDisplayMode(host.displayModeActive
          ? AppPreferences.DisplayMode.NORMAL
          : AppPreferences.DisplayMode.IMMERSIVE);
      if (!(host.displayModeActive = !host.displayModeActive)) {
        host.getSupportActionBar().show();
        if (App.instance.component.getPreferences().showThumbnails()) {
          thumbnailView.setVisibility(View.VISIBLE);
        }
      } else {
        host.getSupportActionBar().hide();
        // INVISIBLE hides the thumbnails but keeps their layout space.
        thumbnailView.setVisibility(View.INVISIBLE);
      }

    });

    // The IMAGE_URL argument is required, and the value "ADS" selects the ad slot instead of an
    // image.
    String url = getArguments().getString("IMAGE_URL");
    Preconditions.checkNotNull(url);
    if (url.equals("ADS")) {
      populateContainer((ViewGroup) binding.root, AdManager.isNativeAdEnabled());
    } else {
      Glide.get(getContext()).getRequestManagerRetriever()
          .get(this)
          .load(url)
          .apply(
              ApplicationGlideModule.defaultOptions()
                  .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                  .transform(new GalleryTransformation())
                  .downsample(new GalleryRequestOption())
                  .priority(Priority.IMMEDIATE))
          .listener(new GalleryImageListener(this, url))
          .transition(DrawableTransitionOptions.withCrossFade())
          .into(photoView);
    }

    return binding.root;
  }

  /**
   * Clears the container and fills it with one ad. A native ad is reused when it exists, and it is
   * rendered at once if already loaded or otherwise when its listener reports a load.
   */
  public final void populateContainer(ViewGroup container, boolean isAdsEnabled) {
    Context context = container.getContext();
    container.removeAllViews();
    if (isAdsEnabled) {
      if (nativeAd == null) {
        nativeAd = (NativeAd) AdManager.createNativeAd(host, true);
      }
      NativeAdListener nativeListener = new NativeAdListener() {
        @Override public void onError(Ad ad, AdError adError) {
          // On error the container falls back to a banner.
          populateContainer(container, false);
          AdManager.logError(adError);
          // The listener is detached so the failed native ad sends no further callbacks into this
          // container.
          nativeAd.setAdListener(null);
        }

        @Override public void onAdLoaded(Ad ad) {
          // nativeAd is null once onDestroyView has run, so a late load adds nothing to a dead
          // view.
          if (nativeAd == null) return;
          // A successful load resets the shared error counter.
          AdManager.errorCount = 0;
          LinearLayout dynamicContainer = new LinearLayout(context);
          nativeAd.unregisterView();
          dynamicContainer.setGravity(Gravity.CENTER);
          dynamicContainer.addView(NativeAdView.render(
              context.getApplicationContext(),
              nativeAd,
              (Preconditions.isCompactScreen(context)
                  ? NativeAdView.Type.HEIGHT_300
                  : NativeAdView.Type.HEIGHT_400),
              AdManager.getAdViewAttributes()
          ));

          container.addView(dynamicContainer);
          // Detached after one render, so later callbacks cannot add a second copy.
          nativeAd.setAdListener(null);
        }

        @Override public void onAdClicked(Ad ad) {
        }

        @Override public void onLoggingImpression(Ad ad) {
        }

        @Override public void onMediaDownloaded(Ad ad) {
        }
      };

      if (nativeAd.isAdLoaded()) {
        nativeListener.onAdLoaded(nativeAd);
      } else {
        nativeAd.setAdListener(nativeListener);
      }
    } else {
      if (adView == null) {
        adView = AdManager.createBannerAd(host);
      }
      // The banner is created once and reused on later calls until onDestroyView destroys it.
      container.addView(adView);
    }
  }
}
