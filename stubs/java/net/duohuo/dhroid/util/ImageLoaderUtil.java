// Stand-in for the dhroid framework class ImageLoaderUtil.
package net.duohuo.dhroid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoaderUtil {

	/** Loads url on a background thread and shows it; on any failure the view stays as it was. */
	public static void disPlay(final String url, final ImageView view) {
		new Thread(() -> {
			try (InputStream in = new URL(url).openStream()) {
				final Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null)
					new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
			} catch (Exception e) {
				// leave the view as it was
			}
		}).start();
	}
}
