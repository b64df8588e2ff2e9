/*
 * Gives one lazily created shared instance that builds the gallery or camera intent and starts it
 * for a result from an activity or a fragment. The camera methods first make a new timestamped jpg
 * path under the image folder, pass it as the camera's output file and return that path. The
 * caller keeps the path so it can read the picture when the result arrives.
 */
package com.alvalio.android.utils.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Starts the gallery (result code 4) or the camera (result code 3) for a picture.
 */
public class PhotoUtils {
	private static PhotoUtils instance;

	public static PhotoUtils getInstance() {
		// The instance is made on first use and then reused.
		if (instance == null) {
			instance = new PhotoUtils();
		}
		return instance;
	}

	public void handleSelectImageIntent(Activity activity) {
		activity.startActivityForResult(pickIntent(), 4);
	}

	public void handleSelectImageIntent(Fragment fragment) {
		fragment.startActivityForResult(pickIntent(), 4);
	}

	/** Returns the path the camera writes to. */
	public String handleTackPicture(Activity activity) {
		File file = newFile();
		activity.startActivityForResult(cameraIntent(file), 3);
		return file.getAbsolutePath();
	}

	public String handleTackPicture(Fragment fragment) {
		File file = newFile();
		fragment.startActivityForResult(cameraIntent(file), 3);
		return file.getAbsolutePath();
	}

	private Intent pickIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	private Intent cameraIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes its picture to this file uri, not into the returned data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	private File newFile() {
		File dir = new File(FileAccessor.IMESSAGE_IMAGE);
		// mkdirs creates any missing parent folders; an existing folder is left as it is.
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}
}
