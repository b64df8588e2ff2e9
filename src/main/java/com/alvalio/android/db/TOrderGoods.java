/*
 * Maps one row of the to_goods table through dhroid annotations, one per goods in the cart. Each
 * row holds the name, unit price, count, picture, merchant id and the user it belongs to.
 */
package com.alvalio.android.db;

import net.duohuo.dhroid.db.ann.Column;
import net.duohuo.dhroid.db.ann.Entity;

/** A goods in the local cart; the key is the goods id. */
@Entity(table = "to_goods")
public class TOrderGoods {

	/**
	 * The primary key is the goods id, so a given goods can be stored only once in this table.
	 */
	@Column(pk = true)
	public String id;

	@Column(name = "gname")
	public String gname;

	@Column(name = "gprice")
	public double gprice;

	/**
	 * The number of this goods in the cart, multiplied by gprice for a total.
	 */
	@Column(name = "gnum")
	public int gnum;

	@Column(name = "gpic_url")
	public String gpic_url;

	/** 商家编号 */
	@Column(name = "mid")
	public String mid;

	/**
	 * The field and column names differ: the column is cuser. mid and curr_user have setters but
	 * no getters, so they are read through the public fields.
	 */
	@Column(name = "cuser")
	public String curr_user;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public double getGprice() {
		return gprice;
	}

	public void setGprice(double gprice) {
		this.gprice = gprice;
	}

	public int getGnum() {
		return gnum;
	}

	public void setGnum(int gnum) {
		this.gnum = gnum;
	}

	public String getGpic_url() {
		return gpic_url;
	}

	public void setGpic_url(String gpic_url) {
		this.gpic_url = gpic_url;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setCurr_user(String curr_user) {
		this.curr_user = curr_user;
	}
}
