/*
 * Holds application data as public fields with matching getters and setters: contact, identity and
 * region strings plus two integer apply statuses. Nothing checks or converts values. It is
 * Serializable through BaseEntry.
 */
package com.alvalio.android.entry;

public class ApplyEntry extends BaseEntry {
	/**
	 * A fixed version id keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String phone_no;
	public String true_name;
	/**
	 * city_code and dis_code are Strings here, while MarChantEnty stores its region codes as ints.
	 */
	public String city_code;
	public String dis_code;
	public String other_phone;
	public String urgent_phone;
	public String id_card;
	public String id_card_pros;
	public String id_card_cons;
	/**
	 * Both statuses read 0 until set. OrderEntry's runner_apply_status comment gives 0 as not
	 * reviewed, but that class keeps the status as a String, so copying between them needs
	 * Integer.parseInt or String.valueOf.
	 */
	public int runner_apply_status;
	public int agent_apply_status;

	public String getPhone_no() {
		return phone_no;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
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

	public String getOther_phone() {
		return other_phone;
	}

	public void setOther_phone(String other_phone) {
		this.other_phone = other_phone;
	}

	public String getUrgent_phone() {
		return urgent_phone;
	}

	public void setUrgent_phone(String urgent_phone) {
		this.urgent_phone = urgent_phone;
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

	public int getRunner_apply_status() {
		return runner_apply_status;
	}

	public void setRunner_apply_status(int runner_apply_status) {
		this.runner_apply_status = runner_apply_status;
	}

	public int getAgent_apply_status() {
		return agent_apply_status;
	}

	public void setAgent_apply_status(int agent_apply_status) {
		this.agent_apply_status = agent_apply_status;
	}
}
