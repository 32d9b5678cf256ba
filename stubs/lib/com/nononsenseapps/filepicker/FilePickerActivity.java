// Stand-in for com.nononsenseapps.filepicker.FilePickerActivity (the nononsense file picker, not
// served): a plain list of the folders and files under the start path. Its extras and modes are
// the library's; a tap on a folder opens it, on a file (MODE_FILE) picks it; in MODE_DIR the
// button picks the folder shown, in MODE_NEW_FILE the file named in the text field there. The
// result is the picked file's file:// Uri as the data, RESULT_OK; back gives RESULT_CANCELED.
// isItemVisible stands in for the library's FilePickerFragment.isItemVisible (what subclasses
// filter with).
package com.nononsenseapps.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePickerActivity extends AppCompatActivity {
    public static final String EXTRA_START_PATH = "nononsense.intent.START_PATH";
    public static final String EXTRA_MODE = "nononsense.intent.MODE";
    /**
     * These extras are never read here, so no folder can be created and at most one file is
     * picked; the library supports both.
     */
    public static final String EXTRA_ALLOW_CREATE_DIR = "nononsense.intent.ALLOW_CREATE_DIR";
    public static final String EXTRA_ALLOW_MULTIPLE = "android.intent.extra.ALLOW_MULTIPLE";
    /**
     * The library's MODE_FILE_AND_DIR (2) has no counterpart in this stub.
     */
    public static final int MODE_FILE = 0;
    public static final int MODE_DIR = 1;
    public static final int MODE_NEW_FILE = 3;

    public File currentDir;
    public int mode;
    public ListView listView;
    public EditText nameInput;
    public final List<File> entries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_FILE);
        String start = getIntent().getStringExtra(EXTRA_START_PATH);
        currentDir = new File(start != null ? start : Environment.getExternalStorageDirectory().getPath());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setOnItemClickListener((parent, view, position, id) -> onEntryClick(entries.get(position)));
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (mode == MODE_NEW_FILE) {
            nameInput = new EditText(this);
            layout.addView(nameInput);
        }
        if (mode != MODE_FILE) {
            Button ok = new Button(this);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(v -> onOkClick());
            layout.addView(ok);
        }
        setContentView(layout);
        showDir(currentDir);
    }

    /** Whether a file is listed; folders always are. */
    public boolean isItemVisible(File file) {
        return true;
    }

    public void showDir(File dir) {
        currentDir = dir;
        entries.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory() || mode != MODE_DIR && isItemVisible(file)) {
                    entries.add(file);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File file : entries) {
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    public void onEntryClick(File file) {
        if (file.isDirectory()) {
            showDir(file);
        } else if (mode == MODE_FILE) {
            finishWithResult(file);
        } else if (mode == MODE_NEW_FILE) {
            nameInput.setText(file.getName());
        }
    }

    public void onOkClick() {
        if (mode == MODE_DIR) {
            finishWithResult(currentDir);
        } else if (nameInput.getText().length() > 0) {
            finishWithResult(new File(currentDir, nameInput.getText().toString()));
        }
    }

    public void finishWithResult(File file) {
        setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
