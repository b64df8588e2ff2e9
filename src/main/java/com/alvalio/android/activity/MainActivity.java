/*
 * Runs the main screen: the current city in the title bar's right text, and three tab fragments
 * switched with hide and show. onCreate looks up the saved city code among CityUtil's cities and
 * makes that city current, or the first city if no code matches. setCity stores the city in the
 * activity, the saved preference and the application, so other screens read the same city. Tapping
 * the city opens CityListActivity with the city data, and a successful result makes the chosen
 * city current.
 */
package com.alvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalio.android.AlvaLioApplication;
import com.alvalio.android.R;
import com.alvalio.android.activity.fragment.HomeFragment;
import com.alvalio.android.activity.fragment.JieDanFragment;
import com.alvalio.android.activity.fragment.MineFragment;
import com.alvalio.android.activity.map.CityListActivity;
import com.alvalio.android.entry.map.City;
import com.alvalio.android.map.constants.BundleFlag;
import com.alvalio.android.map.constants.BundleResult;
import com.alvalio.android.map.constants.PreferenceFlag;
import com.alvalio.android.utils.map.CityUtil;
import com.amap.api.cloud.model.LatLonPoint;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.eventbus.EventBus;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.PreferenceUtils;

/**
 * Main screen: city in the title bar, three tabs (首页, 接单, 我的).
 */
public class MainActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.tv_title_right, click = "onClick")
	TextView tv_right;
	@InjectView(id = R.id.img_right)
	ImageView img_right;
	@InjectView(id = R.id.tv_tab_home)
	TextView tv_tab_home;
	@InjectView(id = R.id.tv_tab_jiedan)
	TextView tv_tab_jiedan;
	@InjectView(id = R.id.tv_tab_mine)
	TextView tv_tab_mine;

	public LatLonPoint mCenterPoint;
	public String mCurrentCity;
	String mCurrentCode;
	CityUtil cityUtil;
	/**
	 * Created with the activity and reused, so each tab keeps its state between switches; showTab
	 * adds a fragment on first use and only shows or hides it after that.
	 */
	Fragment[] fragments = { new HomeFragment(), new JieDanFragment(), new MineFragment() };
	/**
	 * -1 means no tab is shown yet, so the first showTab skips the hide step.
	 */
	int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		img_right.setVisibility(View.VISIBLE);
		// The city used last time, else the first city
		cityUtil = new CityUtil(this, null);
		String code = PreferenceUtils.getPrefString(this, PreferenceFlag.CITY_USED, "");
		String name = null;
		for (City city : cityUtil.cities) {
			// The loop does not stop at a match, so with duplicate codes the last matching city
			// wins.
			if (city.code.equals(code)) {
				name = city.name.toString();
			}
		}
		setCity(name);
		showTab(0);
	}

	public String getmCurrentCode() {
		return mCurrentCode;
	}

	/** Makes the named city current (null: the first city). */
	private void setCity(String name) {
		// Name, code and centre all come from one CityUtil lookup, so the three always describe
		// the same city.
		CityUtil util = new CityUtil(this, name);
		mCurrentCity = util.getName();
		mCurrentCode = util.getCode();
		double[] laToLng = util.getLaToLng();
		mCenterPoint = new LatLonPoint(laToLng[0], laToLng[1]);
		// Saving the code lets the next onCreate reopen this city.
		PreferenceUtils.setPrefString(this, PreferenceFlag.CITY_USED, mCurrentCode);
		((AlvaLioApplication) getApplication()).setCity(mCurrentCity);
		((AlvaLioApplication) getApplication()).setLaToLng(laToLng);
		tv_right.setText(mCurrentCity);
	}

	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
		}
		if (fragments[index].isAdded()) {
			ft.show(fragments[index]);
		} else {
			ft.add(R.id.fl_content, fragments[index]);
		}
		// commit only schedules the transaction, so the fragment views change on a later pass of
		// the main thread.
		ft.commit();
		current = index;
		TextView[] tabs = { tv_tab_home, tv_tab_jiedan, tv_tab_mine };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.title_bg : R.color.no9_gray));
		}
		tv_title.setText(tabs[index].getText());
		if (index == 1) {
			// Kept until JieDanFragment registers when it is not there yet
			EventBus.getDefault().fireEvent("update_refresh_order");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_right:
			Intent intent = new Intent(this, CityListActivity.class);
			intent.putExtra(BundleFlag.CITY_LIST, cityUtil.cities);
			intent.putStringArrayListExtra(BundleFlag.CITY_LETTERS, cityUtil.letters);
			intent.putExtra(BundleFlag.CITY_MAP, cityUtil.letterMap);
			startActivityForResult(intent, 1);
			break;
		case R.id.img_right:
			startActivity(new Intent(this, MsgActivity.class));
			break;
		case R.id.tv_tab_home:
			showTab(0);
			break;
		case R.id.tv_tab_jiedan:
			showTab(1);
			break;
		case R.id.tv_tab_mine:
			showTab(2);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == BundleResult.SUCCESS) {
			City city = (City) data.getSerializableExtra(BundleFlag.CITY_MODEL);
			setCity(city.name.toString());
		}
	}
}
