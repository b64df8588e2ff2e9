// Stand-in for the AMap SDK's CloudSearch: asks the cloud search service (here the backend
// stand-in) for the records of a table around a point or within a city, one page at a time.
package com.amap.api.cloud.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CloudSearch {
	public interface OnCloudSearchListener {
		/** On the main thread; rCode 0 on success, else non-zero with an empty result. */
		void onCloudSearched(CloudResult result, int rCode);
	}

	/** Around a centre within a radius in metres, or within a city by name. */
	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;
		private final String city;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
			this.city = null;
		}

		public SearchBound(String city) {
			this.center = null;
			this.radius = 0;
			this.city = city;
		}
	}

	public static class Query {
		private final String tableId, keyword;
		private final SearchBound bound;
		private final StringBuilder filter = new StringBuilder();
		private int pageNum = 1, pageSize = 20;

		public Query(String tableId, String keyword, SearchBound bound) {
			this.tableId = tableId;
			this.keyword = keyword;
			this.bound = bound;
		}

		/** Keeps only records whose field key equals value. */
		public void addFilterString(String key, String value) {
			filter.append(filter.length() == 0 ? "" : "+").append(key).append(':').append(value);
		}

		/** 1-based, sent as given. */
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	private OnCloudSearchListener listener;

	public CloudSearch(Context context) {
	}

	public void setOnCloudSearchListener(OnCloudSearchListener listener) {
		this.listener = listener;
	}

	/** Searches on a background thread and answers the listener on the main thread. */
	public void searchCloudAsyn(final Query query) {
		new Thread() {
			public void run() {
				CloudResult result = new CloudResult(new ArrayList<CloudItem>(), 0);
				int rCode = 1;
				try {
					JSONObject o = new JSONObject(get(url(query)));
					if (o.getInt("status") == 1) {
						result = parse(o);
						rCode = 0;
					}
				} catch (Exception e) {
					// answered below as a failure
				}
				final CloudResult r = result;
				final int code = rCode;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						listener.onCloudSearched(r, code);
					}
				});
			}
		}.start();
	}

	private static String url(Query q) throws Exception {
		SearchBound b = q.bound;
		String url = "http://yuntuapi.amap.com/datasearch/" + (b.city == null
				? "around?center=" + b.center.getLongitude() + "," + b.center.getLatitude() + "&radius=" + b.radius
				: "local?city=" + enc(b.city));
		return url + "&tableid=" + enc(q.tableId) + "&keywords=" + enc(q.keyword) + "&filter=" + enc(q.filter.toString())
				+ "&page=" + q.pageNum + "&limit=" + q.pageSize;
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			c.disconnect();
		}
	}

	private static CloudResult parse(JSONObject o) throws Exception {
		ArrayList<CloudItem> items = new ArrayList<CloudItem>();
		JSONArray datas = o.getJSONArray("datas");
		for (int i = 0; i < datas.length(); i++) {
			JSONObject d = datas.getJSONObject(i);
			String[] lngLat = d.getString("_location").split(",");
			HashMap<String, String> custom = new HashMap<String, String>();
			for (Iterator<String> keys = d.keys(); keys.hasNext();) {
				String k = keys.next();
				if (!k.startsWith("_")) {
					custom.put(k, d.getString(k));
				}
			}
			items.add(new CloudItem(d.getString("_id"), d.optString("_name"), d.optString("_address"),
					new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])),
					d.optInt("_distance"), custom));
		}
		return new CloudResult(items, o.getInt("count"));
	}
}
