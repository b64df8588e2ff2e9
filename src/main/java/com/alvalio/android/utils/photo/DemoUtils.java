package com.alvalio.android.utils.photo;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DemoUtils {

	/**
	 * Copies the picked picture (the intent's data uri, content or file) into dir and returns the
	 * copy's path; null when there is no uri or the copy fails.
	 */
	public static String resolvePhotoFromIntent(Context context, Intent data, String dir) {
		if (data == null || data.getData() == null) {
			return null;
		}
		new File(dir).mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try (InputStream in = context.getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}
}
