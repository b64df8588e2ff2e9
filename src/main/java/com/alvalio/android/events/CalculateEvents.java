/*
 * Submits the final delivery order from CalculateActivity. submitOrder flattens a DeliverMsg into
 * the order endpoint's short parameter names and posts it. It picks the fee by whether a coupon is
 * applied and the order kind by the type argument. On success the first result entry goes back to
 * the activity. For deliveries of type 3, the locally saved merchant and its goods for the current
 * user are then removed on a background thread.
 */
package com.alvalio.android.events;

import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.CalculateActivity;
import com.alvalio.android.db.TOrderGoods;
import com.alvalio.android.db.TOrderMarChant;
import com.alvalio.android.entry.OrderReSultEntry;
import com.alvalio.android.entry.params.DeliverMsg;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.thread.Task;
import net.duohuo.dhroid.thread.ThreadWorker;
import net.duohuo.dhroid.util.PreferenceUtils;

public class CalculateEvents extends BaseEvent {
    /**
     * Typed screen reference, used for submit callbacks and for its db field.
     */
    CalculateActivity activity;

    public CalculateEvents(CalculateActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**提交立即配送订单*/
    public void submitOrder(final DeliverMsg msg, boolean isIv, int type){
        Bundle params = new Bundle();
        setParams(params);
        params.putString("mod", "goa");
        params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
        params.putString("gp", msg.getPgoodsPrice());//商品价格
        params.putString("gn", msg.getPgoods());//商品名称
        // isIv decides whether the coupon is deducted. With pao_price 15.0 and ammount_yhq 5.0,
        // runa is 10.0 when true and 15.0 when false. The flag itself is also sent as iv.
        if(isIv){
            params.putDouble("runa", msg.getPao_price()-msg.getAmmount_yhq());//需支付费用 减去优惠劵金额
        }else{
            params.putDouble("runa", msg.getPao_price());//需支付费用
        }
        params.putString("sd", msg.getPao_distance());//需配送距离
        // pfaAddress and pshAddress are dereferenced directly, so both must be set on msg before
        // calling.
        params.putString("cc", msg.getPfaAddress().getCityCode());//城市编号
        params.putString("dc", msg.getPfaAddress().getAdCode());//地区编号

        params.putString("gd", msg.getPtime());//送达时间

        params.putString("rn", msg.getPshName());//收货人姓名

        params.putString("rpn",msg.getPshPhone());//收货人联系方式

        params.putString("ra", msg.getPshAddress().getAddress());//收货地址

        params.putString("rea", msg.getPshAddress().getDetAddress());//收货地址门牌号

        params.putString("mer", msg.getMerchantId());//商家编号
        params.putString("r", msg.getPremark());//备注信息
        params.putDouble("rla", msg.getPshAddress().getLatitue());//收货人纬度
        params.putDouble("rlo", msg.getPshAddress().getLongitude());//收货人经度

        params.putDouble("mla", msg.getPfaAddress().getLatitue());//商家纬度
        params.putDouble("mlo", msg.getPfaAddress().getLongitude());//商家经度

        params.putString("mn", msg.getPfaName());//商家名称

        // gid and gnum are passed through unchanged as gid and gc.
        params.putString("gid", msg.getGid());
        params.putString("gc", msg.getGnum());

        params.putString("ma", msg.getPfaAddress().getAddress());//商品地址
        params.putString("mea", msg.getPfaAddress().getDetAddress());//商品详细地址
        params.putString("mpn", msg.getPfaPhone());//商家联系方式
        // Only type 2 sends rec; every other value sends pay.
        if(type==2){//录入地址配送
            params.putString("type", "rec");
        }else{
            params.putString("type", "pay");
        }
        params.putBoolean("iv", isIv);
        params.putInt("prot",msg.getYhq_type());//处理规则
        // ot carries msg's own type, which is separate from this method's type argument.
        params.putInt("ot",msg.getType());//配送类别
        setProgressMsg("正在配送订单");
        setUrl("https://www.delivery.example/pt/?m=home&c=Order&a=index");
        onEventOccuredP(new NetTask(activity) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    // Uses the first data element, so a success response must include at least one
                    // order result.
                    OrderReSultEntry order= (OrderReSultEntry) response.listFromData(OrderReSultEntry.class).get(0);
                    activity.submit(order);
                    // msg is final so this callback can read its type and merchant id after the
                    // request returns.
                    if(msg.getType()==3){
                        // 下单成功后删除本地保存的该商家及其商品
                        ThreadWorker.execuse(false, new Task(activity) {
                            @Override
                            public void doInUI(Object transfer, Integer what) {

                            }

                            @Override
                            public void doInBackground() {
                                // Rows are matched on merchant id and the stored userId, the same
                                // curr_user that UtilEntry.toMarchant writes. Saved entries of
                                // other users are kept.
                                activity.db.delete(TOrderMarChant.class,":mid = ? and :curr_user= ?",msg.getMerchantId(), PreferenceUtils.getPrefString(activity, "userId",""));
                                activity.db.delete(TOrderGoods.class,":mid = ? and :curr_user= ?",msg.getMerchantId(),PreferenceUtils.getPrefString(activity, "userId",""));

                            }
                        });
                    }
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
