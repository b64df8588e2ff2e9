package com.alvalio.android;

import android.app.Application;

import com.alvalio.android.utils.map.CityUtil;

import net.duohuo.dhroid.ioc.IocContainer;

/**
 * Application class: starts the dhroid container and keeps the current city and its centre.
 */
public class AlvaLioApplication extends Application {
	private String city;
	private double[] laToLng;

	@Override
	public void onCreate() {
		super.onCreate();
		IocContainer.getShare().initApplication(this);
		// Until a city is chosen, the first city of city.json is current.
		CityUtil cityUtil = new CityUtil(this, null);
		city = cityUtil.getName();
		laToLng = cityUtil.getLaToLng();
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/** {lat, lng} of the current city's centre. */
	public double[] getLaToLng() {
		return laToLng;
	}

	public void setLaToLng(double[] laToLng) {
		this.laToLng = laToLng;
	}
}
