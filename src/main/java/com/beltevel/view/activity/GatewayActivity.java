package com.beltevel.view.activity;

import unnamed.BaseActivity;

/**
 * The entry for forum links opened from other apps. Only its type is in the build so far:
 * BaseProgressDialogFragment finishes it once its request is done; the deep-link issue fills it
 * in.
 */
public class GatewayActivity extends BaseActivity {
}
