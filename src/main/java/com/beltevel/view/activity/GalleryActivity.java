package com.beltevel.view.activity;

import unnamed.BaseActivity;

/**
 * The image gallery (GalleryViewPagerFragment). Only its type is in the build so far:
 * BaseActivity gives it a white toolbar icon; the gallery's own issue fills it in.
 */
public class GalleryActivity extends BaseActivity {
}
