// Stand-in for the AMap SDK's CloudItem: one record of a cloud search (a merchant here).
package com.amap.api.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class CloudItem implements Parcelable {
	private final String id, title, snippet;
	private final LatLonPoint point;
	private final int distance;
	private final HashMap<String, String> customfield;

	public CloudItem(String id, String title, String snippet, LatLonPoint point, int distance,
			HashMap<String, String> customfield) {
		this.id = id;
		this.title = title;
		this.snippet = snippet;
		this.point = point;
		this.distance = distance;
		this.customfield = customfield;
	}

	public String getID() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/** The address. */
	public String getSnippet() {
		return snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	/** Metres from the search centre (0 for a city search). */
	public int getDistance() {
		return distance;
	}

	/** The record's own fields (keys without a leading '_'). */
	public HashMap<String, String> getCustomfield() {
		return customfield;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(title);
		out.writeString(snippet);
		point.writeToParcel(out, flags);
		out.writeInt(distance);
		out.writeInt(customfield.size());
		for (Map.Entry<String, String> e : customfield.entrySet()) {
			out.writeString(e.getKey());
			out.writeString(e.getValue());
		}
	}

	public static final Parcelable.Creator<CloudItem> CREATOR = new Parcelable.Creator<CloudItem>() {
		public CloudItem createFromParcel(Parcel in) {
			String id = in.readString(), title = in.readString(), snippet = in.readString();
			LatLonPoint point = LatLonPoint.CREATOR.createFromParcel(in);
			int distance = in.readInt();
			HashMap<String, String> custom = new HashMap<String, String>();
			for (int n = in.readInt(); n > 0; n--) {
				custom.put(in.readString(), in.readString());
			}
			return new CloudItem(id, title, snippet, point, distance, custom);
		}

		public CloudItem[] newArray(int size) {
			return new CloudItem[size];
		}
	};
}
