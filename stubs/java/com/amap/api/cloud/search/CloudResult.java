// Stand-in for the AMap SDK's CloudResult: one page of cloud search records and the total count.
package com.amap.api.cloud.search;

import com.amap.api.cloud.model.CloudItem;

import java.util.ArrayList;

public class CloudResult {
	private final ArrayList<CloudItem> clouds;
	private final int totalCount;

	CloudResult(ArrayList<CloudItem> clouds, int totalCount) {
		this.clouds = clouds;
		this.totalCount = totalCount;
	}

	public ArrayList<CloudItem> getClouds() {
		return clouds;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
