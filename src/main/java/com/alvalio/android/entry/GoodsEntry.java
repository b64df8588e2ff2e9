/*
 * Pairs a goods as read from server data with its local cart row, which code attaches through
 * setTordergoods. getTordergoods returns null until that is done.
 */
package com.alvalio.android.entry;

import com.alvalio.android.db.TOrderGoods;

/** A merchant's goods. */
public class GoodsEntry extends BaseEntry {
	private static final long serialVersionUID = 1L;
	private String id;
	private String gname;
	private double gprice;
	/**
	 * The discount is kept as text, not a number. mid and is_supply have no getters here.
	 */
	private String mdiscount;
	private String gpic_url;
	private String mid;
	private boolean is_supply;
	/** The local cart row of this goods (not from JSON). */
	private TOrderGoods tordergoods;

	public String getId() {
		return id;
	}

	public String getGname() {
		return gname;
	}

	public double getGprice() {
		return gprice;
	}

	public String getMdiscount() {
		return mdiscount;
	}

	public String getGpic_url() {
		return gpic_url;
	}

	public TOrderGoods getTordergoods() {
		return tordergoods;
	}

	public void setTordergoods(TOrderGoods tordergoods) {
		this.tordergoods = tordergoods;
	}
}
