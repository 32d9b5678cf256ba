package com.beltevel.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beltevel.R;
import com.beltevel.view.fragment.GalleryViewPagerFragment;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.ArrayList;

import unnamed.BaseActivity;

/**
 * The image gallery: a page per image of a post's page (GalleryViewPagerFragment), opened at the
 * tapped one, with the toolbar over the images (white icon, see BaseActivity.setToolbarIcon) and
 * the thumbnail strip below. A tap on an image switches immersive mode (displayModeActive).
 */
public class GalleryActivity extends BaseActivity {

    /**
     * Opens the gallery of the images at the given position.
     *
     * @param imageUrls the images, in page order
     * @param position  the zero-based index of the image to show first
     */
    public static void open(final Context context, final ArrayList<String> imageUrls, final int position) {
        final Intent intent = new Intent(context, GalleryActivity.class);
        // position must be an index into imageUrls. The pager reads both extras under these same
        // keys.
        intent.putExtra("ARG_IMAGE_URL_LIST", imageUrls);
        intent.putExtra("ARG_CURRENT_PAGE", position);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity);
        setToolbarIcon(GoogleMaterial.Icon.gmd_close);
        // The pager's arguments are the intent's: the image list and the first image's index.
        if (savedInstanceState == null) {
            // Only a fresh start adds the pager. After recreation the fragment manager restores it
            // at the page that was shown.
            final GalleryViewPagerFragment fragment = new GalleryViewPagerFragment();
            // The whole extras bundle is handed over, so any other extra the intent carries
            // reaches the pager too.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, fragment, GalleryViewPagerFragment.TAG).commit();
        }
    }
}
