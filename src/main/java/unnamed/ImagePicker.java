/*
 * Collects images for a compose-message screen and uploads them one at a time through ApiService.
 * Images come in through activity results started on the fragment. copyToFile and takePhoto stage
 * them in the cache "upload" directory, and addItem appends them to the shared items list.
 * uploadNext starts the first PENDING item, and a single uploading flag keeps only one upload in
 * flight. Each finished upload calls uploadNext again, so the queue drains. The exception is an
 * Imgur sign-in failure, which stops the queue. adapter is never set by the constructor, so it
 * must be assigned before createPendingFile or addItem runs.
 */
package unnamed;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.view.activity.BrowserActivity;
import com.beltevel.view.fragment.BaseComposeMessageFragment;
import com.beltevel.view.fragment.BaseFragment;
import com.beltevel.widget.ApplicationGlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableSet;
import com.google.common.io.Closer;
import com.google.common.io.FileWriteMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ImagePicker {

	public BaseFragment fragment;
	public BaseActivity activity;
	public RecyclerView recyclerView;
	public UploadItemAdapter adapter;
	public List<UploadItem> items;
	/**
	 * Holds the subscription of each upload started by uploadNext.
	 */
	public List<Disposable> disposables = new ArrayList<>();
	public ApiService apiService = ApiService.getInstance();
	public AppPreferences preferences = AppPreferences.getInstance();

	/**
	 * Set after the first successful upload, so later uploads skip the Imgur session check; a
	 * failed upload leaves it false.
	 */
	public boolean imgurChecked = false;
	/**
	 * True while an upload is in flight; uploadNext returns early while it is set, and both result
	 * handlers reset it.
	 */
	public boolean uploading = false;

	public ImagePicker(BaseComposeMessageFragment fragment, RecyclerView recyclerView, List<UploadItem> items) {
		this.recyclerView = recyclerView;
		this.fragment = fragment;
		this.items = items;
		activity = (BaseActivity)fragment.getActivity();
	}

	/**
	 * Resolves a string resource through the activity as a CharSequence, so any styling in the
	 * resource is kept.
	 */
	public final CharSequence text(int resId) {
		return activity.getText(resId);
	}

	/**
	 * Set by takePhoto to the file the camera app is asked to write into.
	 */
	public File pendingFile;

	/**
	 * Returns a cache file path for the next image, removing any file left there.
	 */
	public final File createPendingFile() {
		// The index is the adapter item count minus 2; for example, with 5 adapter items the path
		// is upload/pending3.
		File file = new File(activity.getCacheDir(), "upload/pending" + (adapter.getItemCount() - 2));
		if (file.exists()) {
			file.delete();
		} else {
			// Only needed when the file is absent; if the file exists, its directory exists too.
			file.getParentFile().mkdirs();
		}
		return file;
	}

	public void pickFromGallery() {
		String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
		// The same request code 11 is used for the permission request and for the picker activity.
		int requestCode = 11;

		// A true result ends the call here without opening the picker.
		if (AppUtils.requestPermissionIfNeeded(fragment, permission, requestCode)) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// EXTRA_ALLOW_MULTIPLE exists only from API 18, so older devices get a single-choice
		// picker.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		try {
			fragment.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException ex) {
			String msg = activity.getString(R.string.message_chooser_no_applications);
			activity.showSnackbar(msg);
		}
	}

	public void uploadNext() {
		// A call made during an upload is ignored; the running upload's handler calls uploadNext
		// again when it ends.
		if (uploading) return;
		// Scans in list order and starts only the first PENDING item; the break after subscribing
		// ends the scan.
		for (UploadItem item : items) {
			if (item.status == UploadItem.Status.PENDING) {
				uploading = true;
				item.status = UploadItem.Status.UPLOADING;
				item.notifyChange();

				Observable<String> observable;

				// Upload file
				if (preferences.getBoolean(R.string.pref_key_resize_images, R.bool.pref_default_resize_images)) {
					observable = Observable.just(new File(item.getUri().getPath()))
					.map(file -> {
						RequestBuilder request = Glide.with(activity)
							.as(byte[].class)
							.load(file)
							.apply(ApplicationGlideModule.defaultOptions()
								.override(preferences.getImageWidth(), preferences.getImageHeight())
								.skipMemoryCache(true).centerInside()
								.diskCacheStrategy(DiskCacheStrategy.NONE));
						// target.get() blocks until Glide finishes; this whole chain runs on the
						// io scheduler chosen at subscribe time, not on the main thread.
						FutureTarget target = request.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
						return (byte[]) target.get();
					})
					.map(bytes -> {
						File file = new File(item.getUri().getPath() + ".resized");
						// An empty mode set means APPEND is absent, so the stream truncates any
						// earlier .resized file.
						ImmutableSet<FileWriteMode> modes = ImmutableSet.copyOf(new FileWriteMode[0]);
						Closer closer = Closer.create();
						// On failure, closer.rethrow records the throwable and rethrows it, while
						// the finally still closes the stream.
						try {
							OutputStream stream = new FileOutputStream(file, modes.contains(FileWriteMode.APPEND));
							closer.register(stream);
							stream.write(bytes);
							stream.flush();
						} catch (Throwable e) {
							try {
								closer.rethrow(e, IOException.class);
								Throwables.propagateIfPossible(e, IOException.class);
								throw new RuntimeException(e);
							} finally {
								closer.close();
							}
						}
						closer.close();
						return file;
					})
					.flatMap(file -> {
						Uri uri = Uri.fromFile(file);
						// An access token is sent only while logged in to Imgur; otherwise null is
						// passed.
						String token = preferences.isImgurLoggedIn() ? preferences.getImgurAccessToken() : null;
						// uploadImage is called only when this Observable is subscribed, with its
						// result reported through ResultHandler.of(emitter).
						return Observable.create((ObservableOnSubscribe<String>) emitter -> apiService.uploadImage(uri, token, ResultHandler.of(emitter)));
					});
				} else {
					Uri uri = item.getUri();
					String token = preferences.isImgurLoggedIn() ? preferences.getImgurAccessToken() : null;
					observable = Observable.create((ObservableOnSubscribe<String>) emitter -> apiService.uploadImage(uri, token, ResultHandler.of(emitter)));
				}

				Observable<String> uploadFlow;

				// Check imgur session
				if (!imgurChecked && preferences.isImgurLoggedIn()) {
					uploadFlow = Observable.create((ObservableOnSubscribe<Object>) emitter -> apiService.checkImgurLogin(ResultHandler.of(emitter)))
							.flatMap(new UploadContinuation<>(observable));
				} else {
					uploadFlow = observable;
				}

				// Work runs on the io scheduler and results arrive on the main thread, so the
				// handlers below can update items and views.
				disposables.add(uploadFlow.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(url -> {
							imgurChecked = true;
							uploading = false;
							item.url = url;
							// notifyChange is called once after the url changes and again after
							// the status changes.
							item.notifyChange();
							item.status = UploadItem.Status.UPLOADED;
							item.notifyChange();
							// Chains the queue: the next PENDING item starts as soon as this one
							// finishes.
							uploadNext();
							ActivityTracker.recordActivity();
						}, throwable -> {
							uploading = false;
							item.status = UploadItem.Status.ERROR;
							item.notifyChange();
							Logger.error(throwable, "Failed to upload image");
							String message = throwable != null ? throwable.getMessage() : null;
							// A failure whose message contains the Imgur sign-in address stops the
							// queue and offers the sign-in page. Any other failure, including one
							// with no message, moves on to the next item.
							if (message == null || !message.contains("https://imgur.com/signin")) {
								uploadNext();
								return;
							}
							activity.showConfirmDialog(text(R.string.error),
									text(R.string.message_login_to_imgur_upload_failed),
									(dialog, which) -> BrowserActivity.openImgurSignIn(activity));
						}));
				break;
			}
		}
	}

	public final void addItem(Uri uri) {
		// A null uri is ignored.
		if (uri != null) {
			items.add(new UploadItem(uri.toString()));
			// The reported position is the new list size; for example, adding to a list of 3
			// reports 4.
			adapter.notifyItemRangeInserted(items.size(), 1);
		}
	}

	/**
	 * Copies the content at uri into a fresh pending cache file in 8192-byte chunks and returns a
	 * file URI for it.
	 */
	public final Uri copyToFile(Uri uri) {
		try {
			File file = createPendingFile();
			ContentResolver resolver = activity.getContentResolver();
			InputStream inputStream = resolver.openInputStream(uri);

			// openInputStream can return null; no output file is opened then.
			if (inputStream == null) {
				throw new FileNotFoundException();
			}

			byte[] buffer = new byte[8192];
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(file);
				int bytesRead;
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
				}
			} finally {
				// Both streams are closed even when a read or write fails.
				inputStream.close();
				if (outputStream != null) outputStream.close();
			}
			return Uri.fromFile(file);
		} catch (Exception ex) {
			Logger.error(ex, "Failed to get image file");
			String msg = activity.getString(R.string.new_post_get_image_fail);
			activity.showSnackbar(msg);
			return null;
		}
	}

	public void takePhoto() {
		String permission = Manifest.permission.CAMERA;
		int requestCode = 12;

		if (AppUtils.requestPermissionIfNeeded(fragment, permission, requestCode)) {
			return;
		}

		// The camera app gets a FileProvider content URI for pendingFile plus write permission on
		// it.
		pendingFile = createPendingFile();
		Uri uri = FileProvider.getUriForFile(activity, "com.beltevel.legacyCompatProvider",
				pendingFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// From Lollipop, ACTION_IMAGE_CAPTURE moves EXTRA_OUTPUT into ClipData itself, so the flag
		// is enough. Before that, the grant only covers URIs in the intent's data or ClipData, so
		// the URI is added to ClipData by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			intent.setClipData(ClipData.newUri(activity.getContentResolver(), "Photo", uri));
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		try {
			fragment.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException ex) {
			CharSequence msg = text(R.string.message_chooser_no_applications);
			activity.showSnackbar(msg);
		}
	}

}
