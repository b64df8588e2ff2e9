/*
 * Sends an agent application and fetches its review state for AgentFragment. BaseEvent gets the
 * fragment's activity as its Context, so the fragment must be attached when this is constructed.
 * Toasts and network tasks use that Context. Both calls post to the same endpoint and differ by
 * mod.
 */
package com.alvalio.android.events;

import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.fragment.AgentFragment;
import com.alvalio.android.entry.ApplyEntry;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class AgentEvent extends BaseEvent {
    AgentFragment fragment;

    public AgentEvent(AgentFragment fragment) {
        // getActivity is read once here, so the stored Context is fixed at construction.
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    /**提交申请*/
    public void submitApply(String citycode,String adcode,String name,String phone,String phone1,
                            String sfz_id,String zheng,String fan){
        Bundle params =new Bundle();
        setParams(params);
        params.putString("mod", "aa");//提交申请
        params.putString("cc", citycode);//城市编号
        params.putString("dc", adcode);//地区编号
        params.putString("tn", name);//申请人姓名
        // pho comes from the caller here rather than from preferences, and onEventOccuredP leaves
        // a present pho unchanged.
        params.putString("pho",phone );//当前登录用户名
        params.putString("up",phone1);//申请人联系电话
        params.putString("ic",sfz_id );//申请人身份证号
        params.putString("icp", zheng);//正面照
        params.putString("icc", fan);//反面照
        setProgressMsg("正在申请");
        setUrl("https://www.delivery.example/pt/?m=home&c=User&a=index");
        onEventOccuredP(new NetTask(activity) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.isSuccess()){
                    // On success the button shows a pending-review label and stops taking clicks.
                    fragment.btn_submit.setText("等待审核");
                    fragment.btn_submit.setClickable(false);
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


    /**获取申请状态*/
    public void getApplyState(){
        Bundle params =new Bundle();
        setParams(params);
        params.putString("mod", "gubibt");
        params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
        params.putInt("t",8);//8是获取代理商申请信息
        // A null message makes onEventOccuredP post without a progress dialog, because
        // TextUtils.isEmpty treats null as empty.
        setProgressMsg(null);
        setUrl("https://www.delivery.example/pt/?m=home&c=User&a=index");
        onEventOccuredP(new NetTask(activity) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.isSuccess()){
                    // Uses the first data element, so a success response must include at least one
                    // application entry.
                    ApplyEntry applyEnty= (ApplyEntry) response.listFromData(ApplyEntry.class).get(0);
                    fragment.update(applyEnty);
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
