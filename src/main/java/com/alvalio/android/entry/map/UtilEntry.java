/*
 * Builds a merchant order record from a map cloud search result. The record is tagged with the
 * saved user id, so locally stored merchants are kept per user.
 */
package com.alvalio.android.entry.map;

import android.content.Context;

import com.amap.api.cloud.model.CloudItem;
import com.alvalio.android.db.TOrderMarChant;

import net.duohuo.dhroid.util.PreferenceUtils;

/**
 * 实体转换工具类
 *
 */
public class UtilEntry {
    public static  TOrderMarChant toMarchant(Context context,CloudItem item){
        TOrderMarChant merchant=new TOrderMarChant();
        // An empty string is stored when no userId preference exists. CalculateEvents deletes rows
        // by this same userId value.
        merchant.setCurr_user(PreferenceUtils.getPrefString(context, "userId",""));
        merchant.setMid(item.getID());
        merchant.setMname(item.getTitle());
        merchant.setMla(item.getLatLonPoint().getLatitude());
        merchant.setMlo(item.getLatLonPoint().getLongitude());
        // Custom fields are read by key, so each key must exist in the cloud table for its value
        // to be copied.
        merchant.setCityCode(item.getCustomfield().get("city_code"));
        merchant.setAdCode(item.getCustomfield().get("ad_code"));
        merchant.setPhone_num(item.getCustomfield().get("mar_phone"));
        merchant.setAddr(item.getSnippet());
        merchant.setMpic_url(item.getCustomfield().get("mpic_url"));
        return  merchant;
    }
}
