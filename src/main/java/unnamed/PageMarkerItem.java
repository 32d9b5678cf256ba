/*
 * List item that shows a sponsored ad row inside the post list, reusing the post item layout. The
 * constructor gets either a native ad or a banner view and caches one per host activity in static
 * maps, so all ad rows of that activity share it. createView inflates and trims the layout and
 * stores timeView and multiQuoteButton. getViewHolder then styles those two fields, so createView
 * must run first. AdViewHolder attaches the banner, or renders the native ad once it has loaded,
 * and detaches it again on unbind.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.beltevel.R;
import com.beltevel.view.fragment.dialog.SupportDevelopmentDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A sponsored item that shows an ad in the post list. */
public final class PageMarkerItem extends AbstractItem<PageMarkerItem, PageMarkerItem.AdViewHolder> {
	/**
	 * Static and keyed by activity, so entries outlive single items. If a load throws, nothing is
	 * stored, and the next item for that activity tries again.
	 */
	public static Map<BaseActivity, AdView> adViewCache = new HashMap<>();
	public static Map<BaseActivity, NativeAdBase> nativeAdCache = new HashMap<>();

	public boolean compact;
	public NativeAdBase nativeAd;

	public ThemeManager settings;
	public BaseActivity host;
	public int position;
	public ViewGroup rootView;
	public TextView timeView;
	public ImageButton multiQuoteButton;
	public AdView adView;

	@SuppressLint("MissingPermission") public PageMarkerItem(BaseActivity host, int pageIndex, boolean compact) {
		this.host = host;
		position = pageIndex;
		this.compact = compact;
		settings = ThemeManager.getInstance();

		try {
			if (AdManager.useNativeAds()) {
				if (!nativeAdCache.containsKey(host))
					nativeAdCache.put(host, AdManager.loadNativeAd(host, compact && AdManager.useLargeAds()));
				nativeAd = nativeAdCache.get(host);
			} else {
				if (!adViewCache.containsKey(host)) {
					boolean isLargeAd = compact && AdManager.useLargeAds();

					// Banner width is the screen width in dp. Height is 250 dp for a large ad and
					// 100 dp otherwise, matching the minimum heights reserved in createView.
					adViewCache.put(host, AdManager.loadBannerAd(host, new AdSize((int) Utils.pxToDp(Utils.getScreenSize(host).x), isLargeAd ? 250 : 100)));
				}

				adView = adViewCache.get(host);
			}
		} catch (Exception e) {
			// A load failure is only logged; the item then has neither ad, and bindView attaches
			// nothing.
			ErrorLogger.log(e, "Failed to load ad");
		}

		// Identifier derived from the class name.
		mIdentifier = IdGenerator.fromName(PageMarkerItem.class.getName());
		mSelectable = false;
	}

	@Override
	public AdViewHolder getViewHolder(final View v) {
		Context context = v.getContext();
		LinearLayout headerLayout = v.findViewById(R.id.post_header);

		float fontScale = AppPreferences.getInstance().getFontScale();
		// Relies on createView having already assigned timeView and multiQuoteButton on this item.
		Utils.scaleTextSize(fontScale, new TextView[]{timeView});
		timeView.setText(R.string.sponsored);
		timeView.setAllCaps(true);

		multiQuoteButton.setOnClickListener(button -> {
			// Treat like support dev icon.
			if (host.resumed) {
				SupportDevelopmentDialogFragment dialog = new SupportDevelopmentDialogFragment();
				dialog.show(host.getSupportFragmentManager(), SupportDevelopmentDialogFragment.TAG);
			}
		});
		// The icon size is the quote icon dimension times the user's font scale, e.g. 24 px at
		// scale 1.5 gives 36 px.
		multiQuoteButton
				.setImageDrawable(Utils.createIcon(context, GoogleMaterial.Icon.gmd_not_interested,
						(int) (Dimension.of(R.dimen.post_item_quote_icon_size).toPx(context) * fontScale), settings.getHeaderTextColor()));

		if (settings.hasCustomColors()) {
			headerLayout.setBackgroundColor(settings.getHeaderBackgroundColor());
			Utils.setTextColor(settings.getHeaderTextColor(), new TextView[]{timeView});
		}

		return new AdViewHolder(v, compact, adView, nativeAd);
	}

	@Override
	public View createView(final Context ctx, ViewGroup parent) {
		rootView = (ViewGroup) LayoutInflater.from(ctx).inflate(getLayoutRes(), parent, false);

		rootView.setVisibility(View.VISIBLE);

		// Post-only controls of the reused layout are hidden, leaving the header with its label
		// and button.
		rootView.findViewById(R.id.post_number).setVisibility(View.GONE);
		rootView.findViewById(R.id.post_toggle_default_colors).setVisibility(View.GONE);
		rootView.findViewById(R.id.post_copy_link).setVisibility(View.GONE);
		rootView.findViewById(R.id.post_quote).setVisibility(View.GONE);
		rootView.findViewById(R.id.post_message).setVisibility(View.GONE);
		rootView.findViewById(R.id.post_header).setVisibility(View.VISIBLE);

		timeView = rootView.findViewById(R.id.post_time);
		timeView.setVisibility(View.VISIBLE);
		multiQuoteButton = rootView.findViewById(R.id.post_multiquote);
		multiQuoteButton.setVisibility(View.VISIBLE);
		// The button takes the header's text colour (getViewHolder), so it sits in the header, on its
		// background, beside the label.
		Utils.removeFromParent(multiQuoteButton);
		((ViewGroup) rootView.findViewById(R.id.post_header)).addView(multiQuoteButton);

		// Only non-compact rows get card margins, with the same spacing a thread card uses.
		if (!compact) {
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
			layoutParams.setMargins(Dimension.of(R.dimen.card_view_left_margin).toPx(ctx),
					Dimension.of(R.dimen.thread_card_view_top_margin).toPx(ctx),
					Dimension.of(R.dimen.card_view_right_margin).toPx(ctx),
					Dimension.of(R.dimen.thread_card_view_bottom_margin).toPx(ctx));
		}

		RelativeLayout layout = rootView.findViewById(R.id.post_author_info);
		layout.setGravity(RelativeLayout.CENTER_IN_PARENT);
		layout.setVisibility(View.VISIBLE);
		// The author area becomes the ad container. It is emptied, and its minimum height reserves
		// room before the ad arrives: 300 or 120 dp for native, 250 or 100 dp for banner.
		layout.removeAllViews();
		layout.setPadding(0, 0, 0, 0);
		if (nativeAd != null)
			layout.setMinimumHeight((int) (compact && AdManager.useLargeAds() ?  Utils.dpToPx(300) : Utils.dpToPx(120)));
		else
			layout.setMinimumHeight((int) (compact && AdManager.useLargeAds() ?  Utils.dpToPx(250) : Utils.dpToPx(100)));

		return rootView;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.post_item;
	}

	@Override
	public int getType() {
		return R.id.sponsor_item;
	}

	public static class AdViewHolder extends FastAdapter.ViewHolder<PageMarkerItem> implements NativeAdListener {
		public Context context;
		public ViewGroup container; // R.id.post_author_info
		public AdView adView;
		public NativeAdBase nativeAd;

		public AdViewHolder(View view, boolean compact, AdView adView, NativeAdBase nativeAd) {
			super(view);
			this.adView = adView;
			this.nativeAd = nativeAd;
			context = view.getContext();
			container = view.findViewById(R.id.post_author_info);
		}

		@Override
		public void bindView(PageMarkerItem item, List payloads) {
			// An already loaded native ad is rendered now; otherwise the holder registers as
			// listener and waits for onAdLoaded or onError.
			if (nativeAd != null) {
				if (nativeAd.isAdLoaded())
					onAdLoaded(nativeAd);
				else
					nativeAd.setAdListener(this);
			} else if (adView != null) {
				// The cached banner is shared by every row of the activity, so it is detached from
				// any earlier row before it is added here.
				Utils.removeFromParent(adView);
				container.addView(adView);
			}
		}

		@Override
		public void onAdLoaded(Ad ad) {
			// A NativeAd renders at 300 dp; any other ad is rendered as a native banner at 120 dp. An
			// earlier render of a recycled holder is removed first.
			container.removeAllViews();
			container.addView(ad instanceof NativeAd
					? NativeAdView.render(context.getApplicationContext(), (NativeAd) nativeAd, NativeAdView.Type.HEIGHT_300, AdManager.getAdViewAttributes())
					: NativeBannerAdView.render(context.getApplicationContext(), (NativeBannerAd) nativeAd, NativeBannerAdView.Type.HEIGHT_120, AdManager.getAdViewAttributes()));
			// A successful load resets AdManager's error count.
			AdManager.errorCount = 0;
			// The listener is cleared so later callbacks no longer reach this holder.
			nativeAd.setAdListener(null);
		}

		@Override
		public void onError(Ad ad, AdError adError) {
			AdManager.onAdError(adError);
			nativeAd.setAdListener(null);
		}

		@Override
		public void onAdClicked(Ad ad) { }

		@Override
		public void onLoggingImpression(Ad ad) { }

		@Override
		public void onMediaDownloaded(Ad ad) { }

		@Override
		public void unbindView(PageMarkerItem item) {
			// Unregisters the native ad from its views and detaches the shared banner so another
			// row can take it.
			if (nativeAd != null)
				nativeAd.unregisterView();
			Utils.removeFromParent(adView);
		}
	}

	/** Ad rows are shown unless the user is premium (supported development). */
	public static boolean isShown() {
		return !AdManager.isPremium();
	}
}
