/*
 * Shows the home screen: four tappable areas that open other activities, and an auto-scrolling
 * image pager with a circle indicator. onActivityCreated binds the views, attaches an empty
 * adapter and indicator, and creates a HomeEvent whose getYHD call starts the data request.
 * getHeadView fills the pager with one image per entry and starts scrolling, and it relies on
 * onActivityCreated having already set listViews, vpAdapter, vgcpi and viewpager. onPause and
 * onResume stop and restart the auto-scroll around visibility.
 */
package com.alvalio.android.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvalio.android.R;
import com.alvalio.android.activity.DeliverActivity;
import com.alvalio.android.activity.JoinActivity;
import com.alvalio.android.activity.MainActivity;
import com.alvalio.android.activity.StoreListActivity;
import com.alvalio.android.adapter.HViewPagerAdapter;
import com.alvalio.android.entry.HDEntry;
import com.alvalio.android.events.HomeEvent;
import com.viewpager_circle.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseFragment;
import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.view.AutoScrollViewPager;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

	RelativeLayout rl_store, rl_send, rl_pick;
	LinearLayout ll_join_us;
	AutoScrollViewPager viewpager;
	CirclePageIndicator vgcpi;
	HViewPagerAdapter vpAdapter;
	List<View> listViews = null;
	HomeEvent event;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent the root's XML layout params are dropped, which is why full-size
		// params are set explicitly on the next line.
		View v = inflater.inflate(R.layout.fragment_home, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 点击跳转到门店列表
		rl_store = (RelativeLayout) getView().findViewById(R.id.rl_store);
		rl_store.setOnClickListener(this);
		// 点击跳转至帮我送、帮我取
		rl_send = (RelativeLayout) getView().findViewById(R.id.rl_send);
		rl_send.setOnClickListener(this);
		rl_pick = (RelativeLayout) getView().findViewById(R.id.rl_picksend);
		rl_pick.setOnClickListener(this);
		// 点击跳转至加入我们
		ll_join_us = (LinearLayout) getView().findViewById(R.id.ll_join_us);
		ll_join_us.setOnClickListener(this);

		// 显示图片

		viewpager = (AutoScrollViewPager) getView().findViewById(
				R.id.home_viewpager);
		vgcpi = (CirclePageIndicator) getView().findViewById(R.id.home_cpi);
		vpAdapter = new HViewPagerAdapter();
		viewpager.setAdapter(vpAdapter);
		// Starts empty; getHeadView appends pages to it and hands it to the adapter.
		listViews = new ArrayList<View>();
		vgcpi.setViewPager(viewpager);
		event = new HomeEvent(this);
		event.getYHD();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rl_store:
			Intent intent = new Intent(getActivity(), StoreListActivity.class);
			// The host activity must be MainActivity, or the cast throws ClassCastException; its
			// current center point and city go to the store list.
			intent.putExtra("centerPoint",
					((MainActivity) getActivity()).mCenterPoint);
			intent.putExtra("city", ((MainActivity) getActivity()).mCurrentCity);
			startActivity(intent);
			break;
		case R.id.ll_join_us:
			Intent joinUsIntent = new Intent(getActivity(), JoinActivity.class);
			joinUsIntent.putExtra("city",((MainActivity) getActivity()).mCurrentCity);
			startActivity(joinUsIntent);
			break;
		case R.id.rl_picksend:
			Intent pickIntent = new Intent(getActivity(), DeliverActivity.class);
			pickIntent.putExtra("tp", 1); // 1.帮我取，2.帮我送
			startActivity(pickIntent);
			break;
		case R.id.rl_send:
			Intent sendIntent = new Intent(getActivity(), DeliverActivity.class);
			sendIntent.putExtra("tp", 2); // 1.帮我取， 2.帮我送
			startActivity(sendIntent);
			break;
		default:
			break;
		}

	}

	/**
	 * Returns early on a null or empty list, so the pager keeps whatever pages it had and the
	 * interval, start page and indicator listener are not set. Otherwise each entry becomes one
	 * page in list order, e.g. 3 entries give 3 pages that rotate every 3000 ms starting from page
	 * 0.
	 */
	public void getHeadView(List<HDEntry> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			listViews.add(getPagerItemView(list.get(i).getPic_url(),
					R.drawable.home_viewpager1));
		}
		vpAdapter.setmListViews(listViews);
		vgcpi.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Interval is in milliseconds, so each page shows for 3 seconds before the next.
		viewpager.setInterval(3000);
		viewpager.startAutoScroll();
		// Resets to the first page so scrolling starts from the first entry.
		viewpager.setCurrentItem(0);

	}

	/**
	 * The drawable id is set first as a placeholder so the page is not blank while ImageLoaderUtil
	 * loads the remote image; pic_url is appended to a fixed server prefix, so it must be a
	 * relative path.
	 */
	private View getPagerItemView(String pic_url, int id) {
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView imageview = new ImageView(getActivity());
		imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageview.setLayoutParams(layoutParams);
		imageview.setImageResource(id);
		ImageLoaderUtil.disPlay("http://www.server.example/platform" + pic_url,
				imageview);
		imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return imageview;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopping here keeps the pager from auto-scrolling while the fragment is not in the
		// foreground.
		viewpager.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume comes after onActivityCreated, so viewpager is already bound here, even before
		// any images have arrived.
		viewpager.startAutoScroll();
	}

}
