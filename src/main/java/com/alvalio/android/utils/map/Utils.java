package com.alvalio.android.utils.map;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** 距离描述: under 1000 m in metres ("800米"), else kilometres with one decimal ("1.5公里"). */
	public static String getDisDsrc(int metres) {
		if (metres < 1000) {
			return metres + "米";
		}
		return String.format("%.1f公里", metres / 1000.0);
	}

	/** Reads an asset file as UTF-8 text. */
	public static String getAssetsFie(Context context, String name) throws IOException {
		InputStream in = context.getAssets().open(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
