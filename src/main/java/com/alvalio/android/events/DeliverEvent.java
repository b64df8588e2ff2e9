/*
 * Fetches the user's coupon before moving from DeliverActivity to CalculateActivity. On success,
 * the coupon's used flag, type and amount are copied onto the activity's DeliverMsg, defaulting to
 * 0 for any missing key. The message is then passed on as the delivermsg extra. On failure a toast
 * is shown and the user stays on this screen.
 */
package com.alvalio.android.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.CalculateActivity;
import com.alvalio.android.activity.DeliverActivity;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class DeliverEvent extends BaseEvent {
    DeliverActivity activity;

    public DeliverEvent(DeliverActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**获取优惠劵信息*/
    public void getYHQ() {
        Bundle params = new Bundle();
        setParams(params);
        params.putString("mod", "guv");
        params.putString("t", "1");
        params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
        setProgressMsg("正在申请");
        setUrl("https://www.delivery.example/pt/?m=home&c=User&a=index");
        onEventOccuredP(new NetTask(activity) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    // Reads the first object of the data array three times. optInt and optDouble
                    // return 0 when a key is missing, so an absent amount gives a coupon of 0.
                    activity.deliverMsg.setIs_use_yhq(response.jSONArrayFromData().optJSONObject(0).optInt("is_used",0));
                    activity.deliverMsg.setYhq_type(response.jSONArrayFromData().optJSONObject(0).optInt("type",0));
                    activity.deliverMsg.setAmmount_yhq(response.jSONArrayFromData().optJSONObject(0).optDouble("amount",0));
                    Intent intent=new Intent(activity, CalculateActivity.class);
                    // DeliverMsg is Serializable, so the started activity receives a serialized
                    // copy. Its changes do not reach activity.deliverMsg.
                    intent.putExtra("delivermsg",activity.deliverMsg);
                    activity.startActivity(intent);
                } else {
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
