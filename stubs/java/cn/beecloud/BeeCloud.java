// Stand-in for the BeeCloud payment SDK's BeeCloud: no payment service is reached here, so the
// app's keys are not used.
package cn.beecloud;

public class BeeCloud {
	public static void setAppIdAndSecret(String appId, String appSecret) {
	}
}
