package com.beltevel.view.activity;

import android.net.Uri;
import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.PostLocator;

/**
 * The entry for forum links opened from other apps (the manifest's VIEW filter for the forum's
 * host): a thread or post link opens PostActivity, a forum link ThreadActivity; then it closes.
 * A link that names none of them only closes it. A progress dialog shown here (a request the link
 * needs) closes it when the request is done (BaseProgressDialogFragment).
 */
public class GatewayActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        PostLocator locator = uri == null ? null : PostLocator.parse(uri.toString());
        // A thread or post id wins over a forum id: a link naming both a forum and a thread opens
        // the thread.
        if (locator != null && (locator.threadId != 0 || locator.postId != 0)) {
            // A new task, since this screen runs in the task of the app that sent the link.
            PostActivity.openPostFromOtherApp(this, locator, true);
        } else if (locator != null && locator.forumId != 0) {
            ThreadActivity.launchFromLink(this, locator);
        }
        // Finishes in every case, also when the link named nothing, so this screen never stays in
        // the back stack.
        finish();
    }
}
