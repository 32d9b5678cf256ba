/*
 * Imports an imgur album as an emoticon set in three guarded steps, all inside one Observable
 * running on the io scheduler. First it fetches the album page, extracts the embedded JSON with a
 * regex, parses it with Gson and builds or reuses the set and its emoticons, checking every target
 * path stays under files/emoticons. Then it downloads each image into the app's files directory,
 * posting progress text to the dialog on the main thread, and saves the set and its emoticons
 * through greenDAO. A failure in the first step becomes EmoticonDownloadException(false) and a
 * later one becomes EmoticonDownloadException(true); handleError turns these into two different
 * toasts.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.beltevel.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.AbstractDao;
import unnamed.Emoticon;
import unnamed.EmoticonManager;
import unnamed.EmoticonSet;
import unnamed.ImgurClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.internal.Streams;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import unnamed.Logger;
import unnamed.MainThread;
import unnamed.Preconditions;
import io.reactivex.Observable;

public final class DownloadEmoticonsProgressDialogFragment extends BaseProgressDialogFragment<EmoticonSet> {
	public static final String TAG = DownloadEmoticonsProgressDialogFragment.class.getName();

	/**
	 * isDownloadFailure is false for album info failures and true for download, save or emission
	 * failures.
	 */
	public static class EmoticonDownloadException extends RuntimeException {
		public boolean isDownloadFailure;

		public EmoticonDownloadException(boolean downloadFailure) {
			isDownloadFailure = downloadFailure;
		}
	}

	/**
	 * Obtained in the constructor, so it is set before any lifecycle method runs.
	 */
	public EmoticonManager emoticonStore;

	public static DownloadEmoticonsProgressDialogFragment newInstance(String albumId) {
		Bundle args = new Bundle();
		args.putString("ARG_ALBUM_ID", albumId);
		DownloadEmoticonsProgressDialogFragment fragment = new DownloadEmoticonsProgressDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public DownloadEmoticonsProgressDialogFragment() {
		emoticonStore = EmoticonManager.getInstance();
	}

	@Override
	public Observable<EmoticonSet> createObservable() {
		return Observable.create(emitter -> {
			EmoticonSet set;
			List<Emoticon> emoticons;
			String setTitle;
			try {
				// Get album info
				String albumId = arguments.getString("ARG_ALBUM_ID");
				String page = ImgurClient.getInstance().getAlbum(albumId).execute().body();
				// Greedy and single-line: in image : {"hash":"x"}, the group is {"hash":"x"},
				// ending at the last closing brace on that line.
				Matcher albumMatcher = Pattern.compile("image\\s+:\\s+(\\{.+\\})").matcher(page);
				if (!albumMatcher.find()) {
					// No embedded album data counts as an album info failure.
					throw new Exception();
				}
				String imgurResponse = albumMatcher.group(1);
				StringReader reader = new StringReader(imgurResponse);
				JsonElement jsonElement;
				// Reads exactly one JSON value and rejects any trailing text; the Gson exceptions
				// thrown here are caught by the outer catch.
				try {
					JsonReader jsonReader = new JsonReader(reader);
					jsonElement = Streams.parse(jsonReader);
					if (!(jsonElement instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
						throw new JsonSyntaxException("Did not consume the entire document.");
					}
				} catch (MalformedJsonException ex) {
					throw new JsonSyntaxException(ex);
				} catch (IOException ex) {
					throw new JsonIOException(ex);
				} catch (NumberFormatException ex) {
					throw new JsonSyntaxException(ex);
				}
				JsonObject jsonObject = jsonElement.getAsJsonObject();

				String setHash = jsonObject.get("hash").getAsString();
				// A null title falls back to the hash as the set name.
				setTitle = jsonObject.get("title") instanceof JsonNull ? setHash : jsonObject.get("title").getAsString();
				String setPath = "/emoticons/" + setHash;

				File emoticonsDir = new File(getActivity().getFilesDir(), "/emoticons");
				File storeDir = new File(getActivity().getFilesDir(), setPath);
				// Canonical paths stop a hash such as ../db from placing files outside
				// files/emoticons.
				if (!isInside(emoticonsDir, storeDir)) {
					throw new Exception("Invalid album hash");
				}
				// A directory that cannot be created fails the album info step.
				if (!storeDir.exists() && !storeDir.mkdirs()) {
					throw new FileNotFoundException("Failed to ensure directory: " + storeDir.getAbsolutePath());
				}

				// A set found here keeps its stored name, url and order.
				set = emoticonStore.findSetByUrl(setHash);
				if (set == null) {
					set = new EmoticonSet();
					set.name = setTitle;
					set.url = "https://imgur.com/a/" + albumId;
					// A new set goes last: with 4 sets stored its order is 4.
					set.order = emoticonStore.getEmoticonSets().size();
				}

				emoticons = new ArrayList<>();
				JsonArray jsonImages = jsonObject.get("album_images").getAsJsonObject().get("images").getAsJsonArray();
				for (int i = 0; i < jsonImages.size(); ++i) {
					JsonObject jsonImage = jsonImages.get(i).getAsJsonObject();
					String hash = jsonImage.get("hash").getAsString();
					String ext = jsonImage.get("ext").getAsString();
					// An emoticon found here is reused as is and skips the path check below.
					Emoticon emote = emoticonStore.findEmoticonByAlias(hash);
					if (emote == null) {
						emote = new Emoticon();
						emote.alias = String.format(":%s:", hash);
						emote.url = "https://i.imgur.com/" + hash + ext;
						emote.path = setPath + "/" + hash + ext;
						if (!isInside(storeDir, new File(getActivity().getFilesDir(), emote.path))) {
							throw new Exception("Invalid image name");
						}
					}
					emoticons.add(emote);
				}
				// An album with no images fails the album info step.
				if (emoticons.size() == 0) {
					throw new Exception();
				}
			} catch (Exception ex) {
				Logger.error(ex, "Failed to download emoticons");
				if (!emitter.isDisposed()) {
					emitter.onError(new EmoticonDownloadException(false));
				}
				return;
			}

			try {
				// Download emoticons
				String stringPattern = getLocalizedString(R.string.message_emoticon_set_downloading);
				// The dialog is a view, so its message is changed on the main thread, first to 0
				// of the total.
				MainThread.post(() -> {
					String loadingStatus = String.format(stringPattern, setTitle, 0, emoticons.size());
					progressDialog.setMessage(loadingStatus);
				});
				// i counts finished images: after the third of 5 the text reads 3 of 5.
				for (int i = 1; i <= emoticons.size(); i++) {
					Emoticon emote = emoticons.get(i - 1);
					Preconditions.download(emote.url, new File(getActivity().getFilesDir(), emote.path));
					int progress = i;
					MainThread.post(() -> {
						String loadingStatus = String.format(stringPattern, setTitle, progress, emoticons.size());
						progressDialog.setMessage(loadingStatus);
					});
				}
				// The set is saved before its dbId is copied into each emoticon.
				emoticonStore.saveEmoticonSets(set);
				for (Emoticon emoticon : emoticons) {
					emoticon.emoticonSetId = set.dbId;
				}
				AbstractDao emoticonDao = emoticonStore.emoticonDao;
				// Writes all emoticons in one transaction, replacing rows with the same key.
				emoticonDao.insertOrReplaceInTx(emoticons);
				set.markDownloaded();
			} catch (Exception ex) {
				Logger.error(ex, "Failed to download emoticons");
				if (!emitter.isDisposed()) {
					emitter.onError(new EmoticonDownloadException(true));
				}
				return;
			}

			// An error while emitting is reported as a download failure too.
			try {
				emitter.onNext(set);
				emitter.onComplete();
			} catch (Exception ex) {
				Logger.error(ex, "Failed to download emoticons");
				if (!emitter.isDisposed()) {
					emitter.onError(new EmoticonDownloadException(true));
				}
			}
		});
	}

	/**
	 * Throws IOException if a canonical path cannot be resolved; the caller's catch turns that
	 * into a failure.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		// The trailing separator keeps a sibling such as emoticons2 from matching the prefix of
		// emoticons.
		String basePath = base.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	@Override
	public CharSequence getLoadingMessage() {
		return getString(R.string.message_emoticon_set_getting_album_info);
	}

	@Override
	public void onSuccess(EmoticonSet data) {
		super.onSuccess(data);
		showToast(getString(R.string.message_emoticon_set_downloaded), Toast.LENGTH_SHORT);
	}

	@Override
	public void handleError(Throwable throwable) {
		// Only this fragment's own exception gets the emoticon toasts; any other throwable goes to
		// the base handling.
		if (throwable instanceof EmoticonDownloadException) {
			if (((EmoticonDownloadException) throwable).isDownloadFailure) {
				showToast(getLocalizedString(R.string.message_emoticon_set_download_error), Toast.LENGTH_SHORT);
			} else {
				showToast(getLocalizedString(R.string.message_emoticon_set_getting_album_info_error), Toast.LENGTH_SHORT);
			}
		} else {
			super.handleError(throwable);
		}
	}
}
