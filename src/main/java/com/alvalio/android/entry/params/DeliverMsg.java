/*
 * Serializable carrier for a delivery order as it is built: sender and receiver names, phones and
 * positions, goods, fee, distance, coupon data and the merchant id. DeliverEvent fills in the
 * coupon fields from the server and passes the object to CalculateActivity as an Intent extra.
 * CalculateEvents then reads it field by field to build the order request.
 */
package com.alvalio.android.entry.params;

import com.alvalio.android.entry.PositionEntity;

import java.io.Serializable;

/**
 * 配送实体
 *
 */
public class DeliverMsg implements Serializable{
	/**
	 * A fixed serial id keeps serialized instances readable while the class stays structurally
	 * compatible.
	 */
	private static final long serialVersionUID = 1755373796154521313L;
	//配送类别
	private int type;
	/**
	 * Sent as mer. For type 3 it also selects which locally saved merchant and goods are deleted
	 * after a successful order.
	 */
	private String merchantId;
	private String gid;
	private String gnum;
	/**
	 * Subtracted from pao_price only when the order is submitted with isIv true. For example, a
	 * fee of 12.0 and a coupon of 3.0 send 9.0.
	 */
	private double  ammount_yhq;//优惠卷金额
	/**
	 * Holds the server's is_used integer, or 0 when that key is absent. Its getter is isIs_use_yhq
	 * and returns an int.
	 */
	private int is_use_yhq;
	/**
	 * Coupon type from the server, or 0 when absent. CalculateEvents sends it as prot.
	 */
	private int yhq_type;

	public int getYhq_type() {
		return yhq_type;
	}

	public void setYhq_type(int yhq_type) {
		this.yhq_type = yhq_type;
	}

	public int isIs_use_yhq() {
		return is_use_yhq;
	}

	public void setIs_use_yhq(int is_use_yhq) {
		this.is_use_yhq = is_use_yhq;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * Fee before any coupon deduction.
	 */
	private double pao_price;//需支付费用
	
	private String pao_distance;//需配送距离
	
	private String ptime;//送达时间类别
	
	private String pgoods;//商品类别
	
	private String pgoodsPrice;//商品价格
	
	private String pfaName;//发货人名称
	
	private String pfaPhone;//发货人联系方式
	
	/**
	 * CalculateEvents reads the city code, area code, coordinates and address from this, so it
	 * must be set before submission.
	 */
	private PositionEntity pfaAddress;//发货地址
	
	private String pshName;//收货人名称
	
	private String pshPhone;//收货人联系方式
	
	/**
	 * Supplies the receiver's address, door number and coordinates. It must be non-null when the
	 * order is submitted.
	 */
	private PositionEntity pshAddress;//收货地址
	
	private String premark;//备注



	public double getPao_price() {
		return pao_price;
	}

	public void setPao_price(double pao_price) {
		this.pao_price = pao_price;
	}

	public String getPao_distance() {
		return pao_distance;
	}

	public void setPao_distance(String pao_distance) {
		this.pao_distance = pao_distance;
	}

	public String getPtime() {
		return ptime;
	}

	public void setPtime(String ptime) {
		this.ptime = ptime;
	}

	public String getPgoods() {
		return pgoods;
	}

	public void setPgoods(String pgoods) {
		this.pgoods = pgoods;
	}

	public String getPgoodsPrice() {
		return pgoodsPrice;
	}

	public void setPgoodsPrice(String pgoodsPrice) {
		this.pgoodsPrice = pgoodsPrice;
	}

	public String getPfaName() {
		return pfaName;
	}

	public void setPfaName(String pfaName) {
		this.pfaName = pfaName;
	}

	public String getPfaPhone() {
		return pfaPhone;
	}

	public void setPfaPhone(String pfaPhone) {
		this.pfaPhone = pfaPhone;
	}

	public PositionEntity getPfaAddress() {
		return pfaAddress;
	}

	public void setPfaAddress(PositionEntity pfaAddress) {
		this.pfaAddress = pfaAddress;
	}

	public String getPshName() {
		return pshName;
	}

	public void setPshName(String pshName) {
		this.pshName = pshName;
	}

	public String getPshPhone() {
		return pshPhone;
	}

	public void setPshPhone(String pshPhone) {
		this.pshPhone = pshPhone;
	}

	public PositionEntity getPshAddress() {
		return pshAddress;
	}

	public void setPshAddress(PositionEntity pshAddress) {
		this.pshAddress = pshAddress;
	}

	public String getPremark() {
		return premark;
	}

	public void setPremark(String premark) {
		this.premark = premark;
	}

	/**
	 * Static accessor returning the fixed serial id.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGnum() {
		return gnum;
	}

	public void setGnum(String gnum) {
		this.gnum = gnum;
	}

	public double getAmmount_yhq() {
		return ammount_yhq;
	}

	public void setAmmount_yhq(double ammount_yhq) {
		this.ammount_yhq = ammount_yhq;
	}
}
