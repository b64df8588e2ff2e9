/*
 * Carries a merchant's profile, location, contact, audit and opening-hours data. The values sit in
 * private fields reached only through plain getters and setters, with no validation or conversion.
 * Unlike the other entries it declares no serialVersionUID. Java therefore derives one from the
 * class shape, and adding or removing members makes previously serialized instances unreadable.
 */
package com.alvalio.android.entry;

public class MarChantEnty extends BaseEntry {

	// ID
	private int _id;

	// 商家名称
	private String _name;

	// 商家地址 商圈->街道->街道详细地址
	private String _location;
	/**
	 * _location, _address and mdetail_addr are three separate strings; setting one never updates
	 * the others.
	 */
	private String _address;

	private String _image;

	private String mintro;

	/**
	 * is_run and is_pass read false until set; their getters are named isIs_run and isIs_pass.
	 */
	private boolean is_run;

	private String mdetail_addr;

	private String user_id;

	private String mpic_url;

	private String urgent_phone;

	private int type;

	private int mlevel;

	/**
	 * A double that reads 0.0 when unset; nothing here limits its range.
	 */
	private double mdiscount;

	private String mar_fzr;

	private String mar_phone;

	private int audit_status;// 审核状态

	/**
	 * Opening and closing times are free-form Strings; no format or order between them is enforced
	 * here.
	 */
	private String open_time;// 开店时间

	private String close_time;// 关店时间

	private String open_pic_url;// 开业图片地址

	/**
	 * Setting check_id only stores the string; nothing here starts or stops anything.
	 */
	private String check_id;// 定时器ID

	private boolean is_pass;

	/**
	 * Region codes are ints here but Strings in ApplyEntry, OrderEntry and TOrderMarChant, so
	 * values crossing between them need conversion; an unset code reads 0.
	 */
	private int  ad_code;// 区县编码
	
	private int  city_code;// 地市编码
	
	public int getAd_code() {
		return ad_code;
	}

	
	public void setAd_code(int ad_code) {
		this.ad_code = ad_code;
	}

	
	public int getCity_code() {
		return city_code;
	}

	
	public void setCity_code(int city_code) {
		this.city_code = city_code;
	}

	public String getCheck_id() {
		return check_id;
	}

	public void setCheck_id(String check_id) {
		this.check_id = check_id;
	}

	public boolean isIs_pass() {
		return is_pass;
	}

	public void setIs_pass(boolean is_pass) {
		this.is_pass = is_pass;
	}

	public String getOpen_pic_url() {
		return open_pic_url;
	}

	public void setOpen_pic_url(String open_pic_url) {
		this.open_pic_url = open_pic_url;
	}

	public String getOpen_time() {
		return open_time;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public String getClose_time() {
		return close_time;
	}

	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}

	public int getAudit_status() {
		return audit_status;
	}

	public void setAudit_status(int audit_status) {
		this.audit_status = audit_status;
	}

	public String getUrgent_phone() {
		return urgent_phone;
	}

	public void setUrgent_phone(String urgent_phone) {
		this.urgent_phone = urgent_phone;
	}

	public String getMar_phone() {
		return mar_phone;
	}

	public void setMar_phone(String mar_phone) {
		this.mar_phone = mar_phone;
	}

	public double getMdiscount() {
		return mdiscount;
	}

	public void setMdiscount(double mdiscount) {
		this.mdiscount = mdiscount;
	}

	public int getMlevel() {
		return mlevel;
	}

	public void setMlevel(int mlevel) {
		this.mlevel = mlevel;
	}

	public String getMpic_url() {
		return mpic_url;
	}

	public void setMpic_url(String mpic_url) {
		this.mpic_url = mpic_url;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMdetail_addr() {
		return mdetail_addr;
	}

	public void setMdetail_addr(String mdetail_addr) {
		this.mdetail_addr = mdetail_addr;
	}

	public boolean isIs_run() {
		return is_run;
	}

	public void setIs_run(boolean is_run) {
		this.is_run = is_run;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Underscore-prefixed fields use get_ and set_ accessor names taken straight from the field
	 * names.
	 */
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String get_name() {
		return _name;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	public String get_location() {
		return _location;
	}

	public void set_location(String _location) {
		this._location = _location;
	}

	public String get_address() {
		return _address;
	}

	public void set_address(String _address) {
		this._address = _address;
	}

	public String get_image() {
		return _image;
	}

	public void set_image(String _image) {
		this._image = _image;
	}

	public String getMintro() {
		return mintro;
	}

	public void setMintro(String mintro) {
		this.mintro = mintro;
	}

	public String getMar_fzr() {
		return mar_fzr;
	}

	public void setMar_fzr(String mar_fzr) {
		this.mar_fzr = mar_fzr;
	}
	

}
