// Stand-in for the BeeCloud payment SDK's BCPayResult: the answer to a payment request.
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult extends BCResult {
	private final String result, errMsg, detailInfo;

	public BCPayResult(String result, String errMsg, String detailInfo) {
		this.result = result;
		this.errMsg = errMsg;
		this.detailInfo = detailInfo;
	}

	/** SUCCESS, CANCEL, FAIL or UNKNOWN. */
	public String getResult() {
		return result;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getDetailInfo() {
		return detailInfo;
	}
}
