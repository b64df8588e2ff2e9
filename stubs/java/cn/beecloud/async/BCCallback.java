// Stand-in for the BeeCloud payment SDK's BCCallback: receives a request's answer.
package cn.beecloud.async;

public interface BCCallback {
	/** Called on a background thread. */
	void done(BCResult result);
}
