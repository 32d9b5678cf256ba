package com.beltevel.view.activity;

import android.os.Bundle;

import com.beltevel.R;
import com.beltevel.view.fragment.PrivateMessageViewPagerFragment;

import unnamed.PromptActivity;

/**
 * The private messages: inbox and sent tabs (PrivateMessageViewPagerFragment), opened from the
 * drawer and from the new-message notification.
 */
public class PrivateMessageActivity extends PromptActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_message_activity);
        layoutHelper.init();
        setTitle(R.string.drawer_private_messages);
        // Only a fresh start adds the pager. After recreation the fragment manager restores it
        // with its tabs.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, new PrivateMessageViewPagerFragment(), PrivateMessageViewPagerFragment.TAG)
                    .commit();
        }
    }
}
