package com.beltevel.view.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.view.fragment.dialog.InsertLinkDialogFragment;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.typeface.IIcon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.disposables.Disposable;
import unnamed.AppComponent;
import androidx.databinding.DataBindingUtil;
import unnamed.Emoticon;
import unnamed.EmoticonManager;
import unnamed.EmoticonSet;
import unnamed.EventBus;
import unnamed.ImagePicker;
import unnamed.PostEditorBinding;
import unnamed.Preconditions;
import unnamed.TextSizeEvent;
import unnamed.TextSizeMenuListener;
import unnamed.Theme;
import unnamed.UploadItem;
import unnamed.UploadItemAdapter;
import unnamed.Utils;

/**
 * The composer's editor (layout post_editor): title and message (from ARG_TITLE and ARG_MESSAGE),
 * the BB-code toolbar, the emoticon panel and the upload panel, whose images go to imgur and
 * their links into the message. The toolbar's buttons and the send menu arrive as TextSizeEvents;
 * sending checks the message and hands over to doPost, which the composers write.
 */
public abstract class BaseComposeMessageFragment extends BaseFragment {
    public PostEditorBinding layoutBinding;
    public EditText titleEditText;
    public EditText messageEditText;

    public ImagePicker imagePicker;
    public final List<UploadItem> uploadItems = new ArrayList<>();
    /** The uploads whose link is watched for, and those whose link is in the message. */
    public final Set<UploadItem> watchedUploads = new HashSet<>();
    public final Set<UploadItem> linkedUploads = new HashSet<>();

    public Disposable subscription;
    /** The text as the composer opened, to tell whether the user changed it. */
    public String initialText;
    /** Sending from the menu entry that posts images as links rather than as images. */
    public boolean imagesAsLinks;
    public boolean emoticonsLoaded;

    /** Whether sending with images as links is offered (the send menu). */
    public boolean canReplaceImagesWithLinks() {
        // Off here; a composer that offers sending images as links says so by overriding this.
        return false;
    }

    /** Sends the message; called once it was checked. */
    public abstract void doPost();

    /** The text the user wrote, to tell a change. */
    public String getMessageText() {
        return titleEditText.getText().toString() + messageEditText.getText().toString();
    }

    public boolean hasMessageText() {
        return Preconditions.hasAnyText(host, new EditText[] {titleEditText, messageEditText});
    }

    /** Whether leaving now would lose something the user wrote. */
    public boolean isChanged() {
        // Empty fields count as unchanged, so an editor whose text was all deleted leaves without
        // asking.
        return hasMessageText() && !getMessageText().equals(initialText);
    }

    /** The empty title when there is one to fill, else the message, at its end. */
    public void focusAppropriateField() {
        // The title gets focus only when it is shown and both fields are still empty. Otherwise
        // the cursor goes to the end of the message.
        if (titleEditText.getVisibility() == View.VISIBLE && TextUtils.isEmpty(titleEditText.getText())
                && TextUtils.isEmpty(messageEditText.getText())) {
            titleEditText.requestFocus();
        } else {
            messageEditText.requestFocus();
            messageEditText.setSelection(messageEditText.length());
        }
    }

    /** The message as it is sent: emoticon codes as their images, and images as links when so chosen. */
    public String buildPostMessage() {
        String message = EmoticonManager.getInstance().replaceEmoticons(messageEditText.getText().toString(), false);
        // Both must hold: a composer that does not offer links keeps its images even if the flag
        // was set.
        if (imagesAsLinks && canReplaceImagesWithLinks()) {
            // The match is case-insensitive and lazy, so "[img]a[/IMG][IMG]b[/IMG]" becomes
            // "[URL]a[/URL][URL]b[/URL]". '.' stops at line breaks, so a tag split over lines
            // stays an image.
            message = message.replaceAll("(?i)\\[IMG](.+?)\\[/IMG]", "[URL]$1[/URL]");
        }
        return message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here: the fragment manager adds the returned root to the container.
        layoutBinding = DataBindingUtil.inflate(inflater, R.layout.post_editor, container, false);
        layoutBinding.setViewModel(new TextSizeMenuListener());
        titleEditText = layoutBinding.titleEditText;
        messageEditText = layoutBinding.messageEditText;
        return layoutBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            // Only a fresh editor takes the arguments. After recreation the fields keep the text
            // as the user left it.
            titleEditText.setText(getArguments().getString("ARG_TITLE"));
            messageEditText.setText(getArguments().getString("ARG_MESSAGE"));
        }

        imagePicker = new ImagePicker(this, layoutBinding.recyclerView, uploadItems);
        UploadItemAdapter adapter = new UploadItemAdapter(uploadItems, imagePicker);
        imagePicker.adapter = adapter;
        layoutBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        layoutBinding.recyclerView.setAdapter(adapter);
        // Only insertions register watchers, which covers uploads added through the picker.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                watchUploads();
            }
        });

        // The toolbar's and the emoticon panel's buttons get their icons as the post rows' buttons do.
        setIcon(layoutBinding.toolbarBackBt, GoogleMaterial.Icon.gmd_arrow_back);
        setIcon(layoutBinding.linkBt, GoogleMaterial.Icon.gmd_link);
        setIcon(layoutBinding.listBt, GoogleMaterial.Icon.gmd_format_list_bulleted);
        setIcon(layoutBinding.listOlBt, GoogleMaterial.Icon.gmd_format_list_numbered);
        setIcon(layoutBinding.quoteBt, GoogleMaterial.Icon.gmd_format_quote);
        setIcon(layoutBinding.codeBt, GoogleMaterial.Icon.gmd_code);
        setIcon(layoutBinding.uploadBt, GoogleMaterial.Icon.gmd_cloud_upload);
        setIcon(layoutBinding.uploadImageBt, GoogleMaterial.Icon.gmd_image);
        setIcon(layoutBinding.toolbarForwardBt, GoogleMaterial.Icon.gmd_insert_emoticon);
        setIcon(layoutBinding.toolbarSendBt, GoogleMaterial.Icon.gmd_send);
        setIcon(layoutBinding.emoticonCloseBt, GoogleMaterial.Icon.gmd_close);
        setIcon(layoutBinding.emoticonSendBt, GoogleMaterial.Icon.gmd_send);
    }

    private void setIcon(ImageButton button, IIcon icon) {
        int size = getResources().getDimensionPixelSize(R.dimen.text_toolbar_icon_size);
        button.setImageDrawable(Utils.createIcon(getContext(), icon, size, Theme.getIconColor()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read after the subclasses have shown their fields (recipients) and filled them.
        initialText = getMessageText();
        focusAppropriateField();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus eventBus = App.instance.component.eventBus();
        // Toolbar events are handled only while the editor is started. Each start makes a
        // subscription that the matching stop disposes.
        subscription = eventBus.toObservable().ofType(TextSizeEvent.class).subscribe(event -> onToolbarAction(event.id));
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.dispose(subscription);
    }

    /** A toolbar button or a send-menu entry. */
    public void onToolbarAction(int id) {
        if (id == R.id.link_bt) {
            InsertLinkDialogFragment dialog = new InsertLinkDialogFragment();
            // With nothing selected, the title "t" and the link "u" give "[URL=u]t[/URL]", with
            // the cursor before "[/URL]".
            dialog.listener = (title, url) -> insertTag("[URL=" + url + "]" + title, "[/URL]");
            dialog.show(getChildFragmentManager(), InsertLinkDialogFragment.TAG);
        } else if (id == R.id.list_bt) {
            insertTag("[LIST]\n[*]", "\n[/LIST]");
        } else if (id == R.id.list_ol_bt) {
            insertTag("[LIST=1]\n[*]", "\n[/LIST]");
        } else if (id == R.id.quote_bt) {
            insertTag("[QUOTE]", "[/QUOTE]");
        } else if (id == R.id.code_bt) {
            insertTag("[CODE]", "[/CODE]");
        } else if (id == R.id.upload_bt) {
            showPanel(layoutBinding.uploadPanel);
        } else if (id == R.id.upload_image_bt) {
            imagePicker.pickFromGallery();
        } else if (id == R.id.toolbar_forward_bt) {
            showEmoticons();
        } else if (id == R.id.toolbar_back_bt || id == R.id.emoticon_close_bt) {
            showPanel(null);
        } else if (id == R.id.emoticon_send_bt || id == R.id.menu_send) {
            send(false);
        } else if (id == R.id.menu_send_images_as_links) {
            send(true);
        }
    }

    /** Sends once the message is written; an empty one is refused on its field. */
    public void send(boolean imagesAsLinks) {
        // Only the message is checked; an empty title does not stop sending here.
        if (!Preconditions.validate(getContext(), new EditText[] {messageEditText})) {
            return;
        }
        // Kept in a field because buildPostMessage reads it while doPost runs.
        this.imagesAsLinks = imagesAsLinks;
        doPost();
    }

    /** Puts the tags around the selected text (or at the cursor, with the cursor between them). */
    public void insertTag(String open, String close) {
        Editable text = messageEditText.getText();
        // The selection ends can come reversed (a selection dragged backwards) or be -1 with no
        // cursor. They are ordered and clamped to 0.
        int start = Math.max(0, Math.min(messageEditText.getSelectionStart(), messageEditText.getSelectionEnd()));
        int end = Math.max(0, Math.max(messageEditText.getSelectionStart(), messageEditText.getSelectionEnd()));
        // The close tag goes in first: writing at end leaves start where it was, while writing the
        // open tag first would shift end.
        text.insert(end, close);
        text.insert(start, open);
        // With "ab" selected in "xaby" (start 1, end 3) and "[CODE]"/"[/CODE]", the text becomes
        // "x[CODE]ab[/CODE]y", and the cursor goes to 1 + 6 + 2 = 9, right after "ab".
        messageEditText.setSelection(start + open.length() + (end - start));
    }

    /** Shows the panel (emoticons or uploads) under the editor, or none. */
    public void showPanel(View panel) {
        layoutBinding.emoticonPanel.setVisibility(panel == layoutBinding.emoticonPanel ? View.VISIBLE : View.GONE);
        layoutBinding.uploadPanel.setVisibility(panel == layoutBinding.uploadPanel ? View.VISIBLE : View.GONE);
        // At most one panel is shown. The container is hidden with none, so no empty space is left
        // under the editor.
        layoutBinding.panelContainer.setVisibility(panel != null ? View.VISIBLE : View.GONE);
    }

    /** The emoticon panel: a tab per enabled set, its emoticons in a grid; a tap writes the code. */
    public void showEmoticons() {
        // The tabs are built once per editor, so a set enabled in the settings meanwhile appears
        // only in a newly opened editor.
        if (!emoticonsLoaded) {
            emoticonsLoaded = true;
            List<EmoticonSet> sets = new ArrayList<>();
            for (EmoticonSet set : EmoticonManager.getInstance().getEmoticonSets()) {
                if (set.enabled) {
                    sets.add(set);
                }
            }
            layoutBinding.emoticonViewPager.setAdapter(new EmoticonPagerAdapter(sets));
            // Scrolling tabs keep long set names on one line.
            layoutBinding.emoticonTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            layoutBinding.emoticonTabLayout.setupWithViewPager(layoutBinding.emoticonViewPager);
        }
        showPanel(layoutBinding.emoticonPanel);
    }

    /** Each upload's imgur link goes into the message once the upload is done. */
    public void watchUploads() {
        for (UploadItem item : uploadItems) {
            // add is false for an upload already watched, so each upload gets exactly one
            // callback.
            if (watchedUploads.add(item)) {
                item.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        // linkedUploads.add comes last, so an upload counts as linked only once it
                        // is done and has a URL. Later property changes then insert nothing.
                        if (item.status == UploadItem.Status.UPLOADED && item.url != null && linkedUploads.add(item)) {
                            // The link goes in at the cursor with nothing after it. With text
                            // selected, it goes in before that text.
                            insertTag("[IMG]" + item.url + "[/IMG]\n", "");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 11 and 12 are the picker's own: the gallery and the camera, as the permission
        // answers below also map them.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
            // Several images come as clip data, one as the data uri.
            List<Uri> picked = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    picked.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
            for (Uri uri : picked) {
                // Each picked image is copied to a file of the app's before it is added, then the
                // uploads start.
                imagePicker.addItem(imagePicker.copyToFile(uri));
            }
            startUploads();
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK && imagePicker.pendingFile != null) {
            imagePicker.addItem(Uri.fromFile(imagePicker.pendingFile));
            startUploads();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startUploads() {
        showPanel(layoutBinding.uploadPanel);
        imagePicker.uploadNext();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied request, or one cancelled with no results, does nothing. On a grant the action
        // that asked for the permission runs again.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == 11) {
            imagePicker.pickFromGallery();
        } else if (requestCode == 12) {
            imagePicker.takePhoto();
        }
    }

    /** A page per emoticon set. */
    public class EmoticonPagerAdapter extends PagerAdapter {
        public final List<EmoticonSet> sets;

        public EmoticonPagerAdapter(List<EmoticonSet> sets) {
            this.sets = sets;
        }

        @Override
        public int getCount() {
            return sets.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sets.get(position).name;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the grid view itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView grid = new RecyclerView(container.getContext());
            int size = getResources().getDimensionPixelSize(R.dimen.emoticon_item_size);
            // The pager is not laid out yet when its first pages are made; it spans the screen's width.
            grid.setLayoutManager(new GridLayoutManager(container.getContext(),
                    Math.max(1, Utils.getScreenSize(container.getContext()).x / size)));
            List<Emoticon> emoticons = sets.get(position).getEmoticons();
            grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    ImageView image = new ImageView(parent.getContext());
                    // The cells are square at emoticon_item_size, and the image is scaled down to
                    // fit inside, never up.
                    image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    return new RecyclerView.ViewHolder(image) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    Emoticon emoticon = emoticons.get(position);
                    ImageView image = (ImageView) holder.itemView;
                    // An image that cannot be had shows the broken-picture icon, as in posts, at the toolbar's icon size.
                    int iconSize = getResources().getDimensionPixelSize(R.dimen.text_toolbar_icon_size);
                    Glide.with(image).load(emoticon.getModel())
                            .error(Utils.createIcon(image.getContext(), GoogleMaterial.Icon.gmd_broken_image, iconSize, Theme.getIconColor()))
                            .into(image);
                    // A tap writes the emoticon's alias at the cursor. buildPostMessage turns it
                    // into its image when sending.
                    image.setOnClickListener(v -> insertTag(emoticon.alias, ""));
                }

                @Override
                public int getItemCount() {
                    return emoticons.size();
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the grid that instantiateItem added to the container.
            container.removeView((View) object);
        }
    }
}
