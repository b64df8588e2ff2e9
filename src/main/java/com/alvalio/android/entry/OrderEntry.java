/*
 * Carries one order's data in a single flat Serializable object, together with a full user profile
 * of login, bank, payment, identity and push fields. Every member is a private field with a plain
 * getter and setter that stores or returns the value unchanged. Nothing validates, converts or
 * keeps two fields in step. Among the instance fields only state and pay_type are ints; ids,
 * counts, amounts, coordinates and dates are Strings, so callers parse text before arithmetic or
 * numeric comparison. No field is transient, so serialization carries all of them.
 */
package com.alvalio.android.entry;

public class OrderEntry extends BaseEntry {
	/**
	 * The explicit version id keeps previously serialized orders readable after compatible field
	 * changes. Changing the number makes those orders fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 6302710049314977629L;
	/**
	 * id is declared String although it holds a numeric auto-increment value, so ordering ids
	 * needs parsing; as text "10" sorts before "9".
	 */
	private String id; // I 订单自增编号 必须
	private String order_id; // S 订单编号 必须
	private String user_id; // S 用户编号 必须
	private String good_id; // S 物品编号 必须
	private String runner_id; // S 骑手编号 非必须
	private String merchant_id; // S 商家编号 非必须
	private String city_code; // S 城市编号 非必须
	private String dis_code; // S 区县编号 非必须
	/**
	 * order_type is declared String even though its listed values are numbers, so comparisons are
	 * made on text.
	 */
	private String order_type; // I 订单类型 1、双向 2、仅送
	private String good_count; // I 物品数量 非必须
	/**
	 * good_price, deposit and total_amount are Strings, so summing needs parsing. As doubles
	 * "12.5" and "3" give 15.5, while concatenating them gives "12.53".
	 */
	private String good_price; // S 物品金额 非必须
	private String good_name; // S 物品名称 非必须
	private String ack_num; // S 核销单号 非必须
	private String ack_no; // I 核销码 非必须
	private String merchant_name; // S 商家名称 非必须
	private String merchant_addr; // S 商家地址 非必须
	private String merchant_ext_addr; // S 商家补充地址 非必须
	private String merchant_phone_no; // S 商家联系电话 非必须
	private String receive_name; // S 收货联系人 非必须
	private String receive_phone_no; // S 收货联系电话 非必须
	private String receive_addr; // S 收货地址 非必须
	private String receive_ext_addr; // S 收货补充地址 非必须
	private String remark; // S 备注 非必须
	/**
	 * Runner application status is a String here but an int in ApplyEntry. Copying between them
	 * needs Integer.parseInt or String.valueOf, and parseInt throws NumberFormatException on null
	 * or empty text.
	 */
	private String runner_apply_status; // I 送货员申请状态 0：未审核 1：审核通过
 // 2：审核未通过
	private String order_photo_1; // S 订单拍照 1 非必须
	private String order_photo_2; // S 订单拍照 2 非必须
	/**
	 * state is an int, so an order whose state was never set reads 0, the first value in the
	 * sequence below. Moving along the steps is left to callers.
	 */
	private int state; // I 状态 0:初始状态-> 1:待接单 -> 2:已接单 ->
					// 3:配送中 -> 4:配送完成 -> 5:签收单据 -> 6:商家确认 -> 7:待结算
					// ->8:订单关闭
	private String send_distance; // I 配送距离 非必须
	/**
	 * pay_type is an int too, so an unset order reads 0, the no-payment value listed here.
	 */
	private int pay_type; // I 支付方式 0：无需支付 1：快速支付服务费 2：支付宝
					// 3：微账号
	private String deposit; // S 押金 非必须
	private String total_amount; // S 订单总金额 非必须
	/**
	 * Dates are kept as Strings with no format enforced, so sorting them as text is only
	 * meaningful if the producer used a sortable format.
	 */
	private String create_date; // S 创建日期 订单创建日期
	private String delete_date; // S 删除日期 订单删除日期
	private String deal_date; // S 处理完成日期 订单处理完成日期
	private String get_date; // S 确认收货日期 订单确认收货日期
	private String cancel_date; // S 取消订单日期

	/**
	 * Coordinates are Strings, unlike the double mlo and mla in TOrderMarChant. Distance math
	 * needs Double.parseDouble first, which throws on null or non-numeric text.
	 */
	private String merchant_longitude; // S 商家经度 必须
	private String merchant_latitude; // S 商家纬度 必须
	/**
	 * is_runner, isused and isstuff hold flag text such as "0" or "1". Compare them with equals,
	 * since == checks reference identity, and an unset flag is null.
	 */
	private String is_runner; // S 是否为骑手 0：否 1：是
	private String receive_longitude; // S 收货经度 必须
	private String receive_latitude; // S 收货纬度 必须
	/**
	 * nick_name and uname are independent fields, as are addr and address; setting one leaves the
	 * other as it was.
	 */
	private String nick_name; // S 用户名称
	private String uname; // S 用户名称
	private String upsw; // S 用户密码
	private String phone_no; // S 手机号
	private String reg_date; // S 注册日期
	private String last_login_date; // S 最后一次登录日期
	private String email; // S 邮箱
	private String default_city_id; // S 默认城市ID
	private String bank_user_name; // S 银行用户姓名
	private String bank_name; // S 银行名称
	private String bank_account; // S 银行账号
	private String alipay_account; // S 支付宝账号
	private String wechatpay_account; // S 微信支付账号
	private String balance_amount; // S 余额
	private String withdrawal_amount; // S 提现金额
	private String withdrawal_psw; // S 提现密码
	private String user_type; // S 用户类型 1-普通用户 2-商家用户 3-外卖员 4-区县代理
	private String addr; // S 地址 非必须
	private String true_name; // S 姓名 非必须
	private String other_phone; // S 其他电话 非必须
	private String id_card; // S 身份证 非必须
	private String id_card_pros; // S 身份证正面 非必须
	private String id_card_cons; // S 身份证反面 非必须
	private String promo_code; // S 推荐人推荐码 非必须
	private String owercityid; // S 用户城市编号 非必须
	private String checkid; // S 定时ID 非必须
	private String isused; // S 是否已经使用 非必须 0：否 1：是
	private String isstuff; // S 是否是员工 非必须
	private String address; // S 地址 非必须
	private String urgent_phone; // S 紧急联系电话 非必须
	private String withdrawal_state; // S 提现状态（0：未提现 1：提现中） 非必须
	/**
	 * Push registration ids are carried as plain Strings; nothing here registers or refreshes
	 * them.
	 */
	private String push_user_id; // 百度云推送UserId 非必须
	private String channel_id; // 百度云推送ChannelId 非必须
	/**
	 * msg_tag is the read flag as text, so a null msg_tag is neither the unread nor the read
	 * value.
	 */
	private String msg_tag; // 消息已读状态 0 未读 1 已读

	public String getOrder_photo_1() {
		return order_photo_1;
	}

	public void setOrder_photo_1(String order_photo_1) {
		this.order_photo_1 = order_photo_1;
	}

	public String getOrder_photo_2() {
		return order_photo_2;
	}

	public void setOrder_photo_2(String order_photo_2) {
		this.order_photo_2 = order_photo_2;
	}

	/**
	 * Each accessor below returns or replaces its field directly, with no defaulting or null
	 * check, so a setter given null clears the value.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getGood_id() {
		return good_id;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public String getRunner_id() {
		return runner_id;
	}

	public void setRunner_id(String runner_id) {
		this.runner_id = runner_id;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getDis_code() {
		return dis_code;
	}

	public void setDis_code(String dis_code) {
		this.dis_code = dis_code;
	}

	/**
	 * Callers test the returned text. For example, "2".equals(getOrder_type()) checks for
	 * deliver-only and simply stays false, without throwing, when the value is null.
	 */
	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getGood_count() {
		return good_count;
	}

	public void setGood_count(String good_count) {
		this.good_count = good_count;
	}

	public String getGood_price() {
		return good_price;
	}

	public void setGood_price(String good_price) {
		this.good_price = good_price;
	}

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	public String getAck_num() {
		return ack_num;
	}

	public void setAck_num(String ack_num) {
		this.ack_num = ack_num;
	}

	public String getAck_no() {
		return ack_no;
	}

	public void setAck_no(String ack_no) {
		this.ack_no = ack_no;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getMerchant_addr() {
		return merchant_addr;
	}

	public void setMerchant_addr(String merchant_addr) {
		this.merchant_addr = merchant_addr;
	}

	public String getMerchant_ext_addr() {
		return merchant_ext_addr;
	}

	public void setMerchant_ext_addr(String merchant_ext_addr) {
		this.merchant_ext_addr = merchant_ext_addr;
	}

	public String getMerchant_phone_no() {
		return merchant_phone_no;
	}

	public void setMerchant_phone_no(String merchant_phone_no) {
		this.merchant_phone_no = merchant_phone_no;
	}

	public String getReceive_name() {
		return receive_name;
	}

	public void setReceive_name(String receive_name) {
		this.receive_name = receive_name;
	}

	public String getReceive_phone_no() {
		return receive_phone_no;
	}

	public void setReceive_phone_no(String receive_phone_no) {
		this.receive_phone_no = receive_phone_no;
	}

	public String getReceive_addr() {
		return receive_addr;
	}

	public void setReceive_addr(String receive_addr) {
		this.receive_addr = receive_addr;
	}

	public String getReceive_ext_addr() {
		return receive_ext_addr;
	}

	public void setReceive_ext_addr(String receive_ext_addr) {
		this.receive_ext_addr = receive_ext_addr;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * No accessor keeps state inside 0 to 8 or stops a step being skipped, so setState(8) on a new
	 * order moves it straight to closed.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getSend_distance() {
		return send_distance;
	}

	public void setSend_distance(String send_distance) {
		this.send_distance = send_distance;
	}

	public int getPay_type() {
		return pay_type;
	}

	/**
	 * setPay_type accepts any int; values outside 0 to 3 are stored unchanged.
	 */
	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	/**
	 * Nothing here derives total_amount from good_price and good_count, so the stored values can
	 * disagree.
	 */
	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getDelete_date() {
		return delete_date;
	}

	public void setDelete_date(String delete_date) {
		this.delete_date = delete_date;
	}

	public String getDeal_date() {
		return deal_date;
	}

	public void setDeal_date(String deal_date) {
		this.deal_date = deal_date;
	}

	public String getGet_date() {
		return get_date;
	}

	public void setGet_date(String get_date) {
		this.get_date = get_date;
	}

	public String getCancel_date() {
		return cancel_date;
	}

	public void setCancel_date(String cancel_date) {
		this.cancel_date = cancel_date;
	}

	public String getMerchant_longitude() {
		return merchant_longitude;
	}

	public void setMerchant_longitude(String merchant_longitude) {
		this.merchant_longitude = merchant_longitude;
	}

	public String getMerchant_latitude() {
		return merchant_latitude;
	}

	public void setMerchant_latitude(String merchant_latitude) {
		this.merchant_latitude = merchant_latitude;
	}

	public String getReceive_longitude() {
		return receive_longitude;
	}

	public void setReceive_longitude(String receive_longitude) {
		this.receive_longitude = receive_longitude;
	}

	public String getReceive_latitude() {
		return receive_latitude;
	}

	public void setReceive_latitude(String receive_latitude) {
		this.receive_latitude = receive_latitude;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUpsw() {
		return upsw;
	}

	public void setUpsw(String upsw) {
		this.upsw = upsw;
	}

	/**
	 * phone_no is one of five phone fields, alongside merchant_phone_no, receive_phone_no,
	 * other_phone and urgent_phone; each setter touches only its own.
	 */
	public String getPhone_no() {
		return phone_no;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}

	public String getReg_date() {
		return reg_date;
	}

	public void setReg_date(String reg_date) {
		this.reg_date = reg_date;
	}

	public String getLast_login_date() {
		return last_login_date;
	}

	public void setLast_login_date(String last_login_date) {
		this.last_login_date = last_login_date;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDefault_city_id() {
		return default_city_id;
	}

	public void setDefault_city_id(String default_city_id) {
		this.default_city_id = default_city_id;
	}

	public String getBank_user_name() {
		return bank_user_name;
	}

	public void setBank_user_name(String bank_user_name) {
		this.bank_user_name = bank_user_name;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_account() {
		return bank_account;
	}

	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}

	public String getAlipay_account() {
		return alipay_account;
	}

	public void setAlipay_account(String alipay_account) {
		this.alipay_account = alipay_account;
	}

	public String getWechatpay_account() {
		return wechatpay_account;
	}

	public void setWechatpay_account(String wechatpay_account) {
		this.wechatpay_account = wechatpay_account;
	}

	/**
	 * balance_amount and withdrawal_amount are Strings, and nothing here compares them, so a
	 * withdrawal of "50" against a balance of "30" is stored as given.
	 */
	public String getBalance_amount() {
		return balance_amount;
	}

	public void setBalance_amount(String balance_amount) {
		this.balance_amount = balance_amount;
	}

	public String getWithdrawal_amount() {
		return withdrawal_amount;
	}

	public void setWithdrawal_amount(String withdrawal_amount) {
		this.withdrawal_amount = withdrawal_amount;
	}

	public String getWithdrawal_psw() {
		return withdrawal_psw;
	}

	public void setWithdrawal_psw(String withdrawal_psw) {
		this.withdrawal_psw = withdrawal_psw;
	}

	/**
	 * Returns the type code as text, so "2".equals(getUser_type()) tests for the second listed
	 * kind; an unset value is null and equals nothing.
	 */
	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	/**
	 * getAddr and getAddress return different fields; code moving an address between objects must
	 * pick the one the other side reads.
	 */
	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public String getOther_phone() {
		return other_phone;
	}

	public void setOther_phone(String other_phone) {
		this.other_phone = other_phone;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getId_card_pros() {
		return id_card_pros;
	}

	public void setId_card_pros(String id_card_pros) {
		this.id_card_pros = id_card_pros;
	}

	public String getId_card_cons() {
		return id_card_cons;
	}

	public void setId_card_cons(String id_card_cons) {
		this.id_card_cons = id_card_cons;
	}

	public String getPromo_code() {
		return promo_code;
	}

	public void setPromo_code(String promo_code) {
		this.promo_code = promo_code;
	}

	public String getOwercityid() {
		return owercityid;
	}

	public void setOwercityid(String owercityid) {
		this.owercityid = owercityid;
	}

	/**
	 * checkid is stored text only; setting or clearing it starts or stops nothing.
	 */
	public String getCheckid() {
		return checkid;
	}

	public void setCheckid(String checkid) {
		this.checkid = checkid;
	}

	public String getIsused() {
		return isused;
	}

	public void setIsused(String isused) {
		this.isused = isused;
	}

	public String getIsstuff() {
		return isstuff;
	}

	public void setIsstuff(String isstuff) {
		this.isstuff = isstuff;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUrgent_phone() {
		return urgent_phone;
	}

	public void setUrgent_phone(String urgent_phone) {
		this.urgent_phone = urgent_phone;
	}

	/**
	 * Returns the status as text; parse it before comparing with ApplyEntry's int, so
	 * Integer.parseInt("1") gives 1.
	 */
	public String getRunner_apply_status() {
		return runner_apply_status;
	}

	public void setRunner_apply_status(String runner_apply_status) {
		this.runner_apply_status = runner_apply_status;
	}

	public String getIs_runner() {
		return is_runner;
	}

	public void setIs_runner(String is_runner) {
		this.is_runner = is_runner;
	}

	/**
	 * withdrawal_state is text too, so a null state matches neither listed value.
	 */
	public String getWithdrawal_state() {
		return withdrawal_state;
	}

	public void setWithdrawal_state(String withdrawal_state) {
		this.withdrawal_state = withdrawal_state;
	}

	/**
	 * Returns whatever id was last set, or null if none was.
	 */
	public String getPush_user_id() {
		return push_user_id;
	}

	public void setPush_user_id(String push_user_id) {
		this.push_user_id = push_user_id;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getMsg_tag() {
		return msg_tag;
	}

	public void setMsg_tag(String msg_tag) {
		this.msg_tag = msg_tag;
	}

	/**
	 * Static accessor to the fixed version id; it reads the constant and touches no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
