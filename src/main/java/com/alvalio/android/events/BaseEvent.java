/*
 * Shared request plumbing for the event classes. Subclasses set a parameter Bundle, a URL and a
 * progress message, then call one of the send methods. Each of these creates a DhNet, copies every
 * Bundle entry into it and issues a GET or POST. The fields are mutable and reused, so each send
 * reads whatever was set last. A missing pho parameter is filled from the saved account number.
 */
package com.alvalio.android.events;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

import net.duohuo.dhroid.dialog.IDialog;
import net.duohuo.dhroid.eventbus.EventInjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.util.PreferenceUtils;

public class BaseEvent implements EventListener {
	/**
	 * An empty or null value means the request is sent without a progress dialog.
	 */
	private String progressMsg = "";
    Dialog dialog;
    private String url ="";

    Context activity;
    
    public BaseEvent(Context activity){
    	this.activity = activity;
    }
    
    /**
     * Shows a dialog only when an IDialog is registered in the IoC container. dismissDialog closes
     * it.
     */
    public void showDialog(Context context){
    	IDialog dialoger = IocContainer.getShare().get(IDialog.class);
    	if(dialoger!=null){
    		dialog = dialoger.showProgressDialog(context, progressMsg);
    		dialog.show();
    	}
    }
    
    public void dismissDialog(){
    	if(dialog!=null && dialog.isShowing()){
    		dialog.dismiss();
    	}
    }

    public void onDestory(){
    	EventInjectUtil.inject(this);
    }


	@Override
	public void onEventOccured() {
		
	}
	private Bundle params;
	public DhNet net;

	@Override
	public void onEventOccured(NetTask tastk){
		// A new DhNet is made per call and kept in the public net field.
		net = new DhNet(getUrl());
		if(this.params != null){
			// pho is added only when absent, so a value already put by the subclass is sent as is.
			if(!params.containsKey("pho")){
				params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
			}
			Set<String> keySet = params.keySet();
			for (String key : keySet) {
				// Bundle.get returns Object, so numeric and boolean entries are passed as boxed
				// values.
				net.addParam(key, params.get(key));
			}
		}
		if(!TextUtils.isEmpty(progressMsg)){
			net.doGet(true, progressMsg, tastk);
		}else{
			net.doGet(tastk);
		}
		
    }

	public void onEventOccuredPost(NetTask tastk){
		net = new DhNet(getUrl());
		if(this.params != null){
			if(!params.containsKey("pho")){
				params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
			}
			Set<String> keySet = params.keySet();
			for (String key : keySet) {
				net.addParam(key, params.get(key));
			}
		}
		if(!TextUtils.isEmpty(progressMsg)){
			net.doPostInDialog(progressMsg, tastk);
		}else{
			net.doPost(tastk);
		}

	}


	/**
	 * Same steps as onEventOccuredPost. The event classes shown here call this one.
	 */
	public void onEventOccuredP(NetTask tastk){
		net = new DhNet(getUrl());
		if(this.params != null){
			if(!params.containsKey("pho")){
				params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
			}
			Set<String> keySet = params.keySet();
			for (String key : keySet) {
				net.addParam(key, params.get(key));
			}
		}
		// With a message, the request posts inside a dialog showing it; otherwise it posts without
		// one.
		if(!TextUtils.isEmpty(progressMsg)){
			net.doPostInDialog(progressMsg, tastk);
		}else{
			net.doPost(tastk);
		}
		
	}
	public String getProgressMsg() {
		return progressMsg;
	}
	public void setProgressMsg(String progressMsg) {
		this.progressMsg = progressMsg;
	}
	public Bundle getParams() {
		return params;
	}
	public void setParams(Bundle params) {
		this.params = params;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
