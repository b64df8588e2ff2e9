/*
 * Serializable city record holding a letter, a display name and a code.
 */
package com.alvalio.android.entry.map;

import java.io.Serializable;

/**
 *  城市实体类
 *
 */
public class City implements Serializable {

    public CharSequence letter;
    //汉字
    public CharSequence name;
    public  String code;

}
