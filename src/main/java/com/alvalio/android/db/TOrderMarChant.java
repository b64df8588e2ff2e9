/*
 * Maps one row of the local to_march table through the dhroid ORM annotations: each annotated
 * field is a column, and id is marked as the primary key. The fields are public and also have
 * plain getters and setters, so the ORM, code writing fields directly and code using the accessors
 * all read and write the same storage. No method validates or converts anything.
 */
package com.alvalio.android.db;

import net.duohuo.dhroid.db.ann.Column;
import net.duohuo.dhroid.db.ann.Entity;

@Entity(table = "to_march")
public class TOrderMarChant {

	/**
	 * Primary key column, declared without a column name unlike the other fields; as a long it
	 * reads 0 until assigned.
	 */
	@Column(pk = true)
	public long id;

	@Column(name = "addr")
	public String addr;

	@Column(name = "mcount")
	public int mcount;

	/**
	 * Held as a double, while OrderEntry keeps its amounts as Strings, so copying an amount
	 * between the two needs parsing.
	 */
	@Column(name = "ammout")
	public double ammout;

	/**
	 * cuser
	 */
	@Column(name = "cuser")
	public String curr_user;

	/**
	 * 商家名称
	 */
	@Column(name = "mname")
	public String mname;

	/**
	 * 商家图标地址
	 */
	@Column(name = "mpic_url")
	public String mpic_url;

	/**
	 * 店铺简介
	 */
	@Column(name = "mintor")
	public String mintor;

	/**
	 * 商家编号
	 */
	@Column(name = "mid")
	public String mid;

	/**
	 *user_id
	 */
	@Column(name = "userid")
	public String userid;

	/**
	 * 经度
	 */
	@Column(name = "mlo")
	public double mlo;

	/**
	 * 纬度
	 */
	@Column(name = "mla")
	public double mla;

	/**
	 * 电话
	 */
	@Column(name = "phone_num")
	public String phone_num;

	/**
	 * cityCode
	 */
	@Column(name = "citycode")
	public String cityCode;

	/**
	 * adCode
	 */
	@Column(name = "adcode")
	public String adCode;

	/**
	 * The column behind curr_user is named cuser explicitly, so the stored name differs from the
	 * Java field name.
	 */
	public String getCurr_user() {
		return curr_user;
	}

	public void setCurr_user(String curr_user) {
		this.curr_user = curr_user;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public double getMlo() {
		return mlo;
	}

	public void setMlo(double mlo) {
		this.mlo = mlo;
	}

	public double getMla() {
		return mla;
	}

	public void setMla(double mla) {
		this.mla = mla;
	}

	public String getPhone_num() {
		return phone_num;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	/**
	 * cityCode and adCode are Strings here but ints in MarChantEnty, so moving values between the
	 * two needs conversion.
	 */
	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getMpic_url() {
		return mpic_url;
	}

	public void setMpic_url(String mpic_url) {
		this.mpic_url = mpic_url;
	}

	public String getMintor() {
		return mintor;
	}

	public void setMintor(String mintor) {
		this.mintor = mintor;
	}

	public int getMcount() {
		return mcount;
	}

	public void setMcount(int mcount) {
		this.mcount = mcount;
	}

	public double getAmmout() {
		return ammout;
	}

	public void setAmmout(double ammout) {
		this.ammout = ammout;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}
}
