/*
 * Account requests for AccountSetActivity: fetching the user's account info and saving bank,
 * Alipay and WeChat payout details. Each method builds a fresh Bundle and registers it with
 * setParams before filling it. It then sets a progress message and the endpoint and posts through
 * onEventOccuredP, with results handled on the UI thread in doInUI. Both requests go to the same
 * endpoint and are told apart by the mod parameter.
 */
package com.alvalio.android.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.AccountSetActivity;
import com.alvalio.android.activity.TiXianActivity;
import com.alvalio.android.entry.AccountEntry;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class AccountsetEvent extends BaseEvent {
    /**
     * Typed reference to the screen, kept alongside BaseEvent's Context so callbacks can call its
     * update methods and read its fields.
     */
    AccountSetActivity activity;

    public AccountsetEvent(AccountSetActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**获取账户信息*/
    public void getMsg(){
        Bundle params =new Bundle();
        // setParams keeps this same Bundle reference, so puts made after it are still seen when
        // the request is sent.
        setParams(params);
        params.putString("mod", "gubi");
        params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
        setProgressMsg("正在获取账户信息");
        setUrl("https://www.delivery.example/pt/?m=home&c=User&a=index");
        onEventOccuredP(new NetTask(activity) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.isSuccess()){
                    // Uses the first data element, so a success response must carry at least one
                    // account entry.
                    AccountEntry entry= (AccountEntry) response.listFromData(AccountEntry.class).get(0);
                    activity.updateData(entry);
                }else{
                    Toast.makeText(activity, response.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErray(Response response) {
                // Failures reaching onErray also show the server message, after the base handling.
                super.onErray(response);
                Toast.makeText(activity, response.getMsg(),Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**账户设置*/
    public void submitOrder(String bun,String bn,String ba,String aa,String aan,String wa){
        Bundle params =new Bundle();
        setParams(params);
        params.putString("mod", "ci");
        params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
        params.putString("bun", bun);//用户户名
        params.putString("bn", bn);//开户行
        params.putString("ba", ba);//开户行卡号
        params.putString("aa", aa);//支付宝账号
        params.putString("aan", aan);//支付宝户名
        params.putString("wa", wa);// 微信账号
        setProgressMsg("正在设置账户信息");
        setUrl("https://www.delivery.example/pt/?m=home&c=User&a=index");
        onEventOccuredP(new NetTask(activity) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.isSuccess()){
                    // When type is 1, a successful save continues to TiXianActivity, carrying the
                    // activity's withdrawal and balance amounts. Any other type leaves edit mode
                    // and shows a confirmation toast.
                    if(activity.type==1) {
                        Intent intent=new Intent(activity, TiXianActivity.class);
                        intent.putExtra("withdrawal_amount", activity.withdrawal_amount);
                        intent.putExtra("balance_amount", activity.balance_amount);
                        activity.startActivity(intent);
                    }else{
                        activity.updateViewState(false);
                        Toast.makeText(activity, "帐号设置成功",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(activity, response.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErray(Response response) {
                super.onErray(response);
                Toast.makeText(activity, response.getMsg(),Toast.LENGTH_SHORT).show();
            }
        });
    }

}
