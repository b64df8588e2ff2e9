/*
 * Shows a searchable city list and returns the city the user picks to the calling activity. The
 * city list, the letter list and a letter-to-position map come from the starting intent and are
 * read on a worker thread. After the adapter is attached, mIsLoaded lets the next layout pass
 * build the side letter index, which is sized to the list container's height. Picking a row, or
 * tapping a search result, puts the City under "city_model" with result code BundleResult.SUCCESS
 * and finishes. Searches run on background threads and post their results back through mHandler,
 * which drops any result for text that is no longer in the box.
 */
package com.alvalio.android.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.adapter.map.CityListAdapter;
import com.alvalio.android.entry.map.City;
import com.alvalio.android.map.constants.BundleResult;
import com.alvalio.android.utils.map.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * @Description 城市列表界面
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener{
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	/**
	 * Created while the activity is constructed on the main thread, so every Runnable posted here
	 * runs on the main thread and may touch views.
	 */
	private Handler mHandler = new Handler();
	private ListView mLvCity;					//listview
	private ArrayList<City> mCityList;		//城市列表
	/**
	 * Set only by showResult and read by onClick on tv_result; null means the last search found
	 * nothing, so tapping the result does nothing.
	 */
	private City mModelResult;				//搜索出的城市
	private LinearLayout mLlayoutLetter;		//字母索引
	private ArrayList<String> mLetters;		//字母集合
	/**
	 * Maps an index letter to the list position of the first city under it; the letter index touch
	 * handler adds offset to this value.
	 */
	private HashMap<String, Integer> mCityMap;	//城市Map
	private EditText mEditSearch;				//编辑框
	private TextView mTvResult,mTvShow;			//搜索结果文本
	private RelativeLayout mRlayoutCancelInput;	//清除编辑框
	private LinearLayout mResultLayout;			//搜索结果
	/**
	 * Lets onGlobalLayout build the letter index once, after the adapter has been attached.
	 */
	private boolean mIsLoaded;					//列表是否加载完成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
		
		// Views are set up here on the main thread (a worker thread may not touch them once the
		// window is laid out); intent reading runs on this worker thread; attaching the adapter is
		// posted back through mHandler, and mIsLoaded is set only after that.
		setUpInteractiveControls();
		new Thread() {
			public void run() {
				getDataFromIntent();
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						CityListAdapter city_adapter = new CityListAdapter(CityListActivity.this,mCityList);
						mLvCity.setAdapter(city_adapter);
						mIsLoaded = true;
					}
				});
			};
		}.start();
	}
	
	/**
	 * 设置标题栏内容
	 */
	private void configureTitle() {
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("城市选择");
	}

	/**
	 * 点击城市后，返回上页面
	 * @param model
	 */
	private void setCityResult(City model) {
		Intent intent = new Intent();
		intent.putExtra("city_model", model);
		// The caller must read result code BundleResult.SUCCESS and the "city_model" extra.
		setResult(BundleResult.SUCCESS, intent);
		finish();
	}
	
	/**
	 * 确定城市
	 * @param key
	 */
	private void searchCity(final String key) {
		// Scans the list in order, and the first city whose name contains key wins. If nothing
		// matches, null is posted, which shows "没有找到". A result whose key is no longer the
		// search text is dropped.
		new Thread() {
			public void run() {
				for (final City model : mCityList) {
					// The match is a plain substring test and is case sensitive: key "州" matches
					// the first city whose name contains that character, even if a later city
					// begins with it.
					if (model.name.toString().contains(key)) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								if (key.equals(mEditSearch.getText().toString()))
									showResult(model);
							}
						});
						return ;
					}
				}
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if (key.equals(mEditSearch.getText().toString()))
							showResult(null);
					}
				});
			};
		}.start();
	}
	
	/**
	 * Always shows the result panel; a null model shows a centred "没有找到", and a city shows its
	 * name left-padded by 50dp.
	 */
	private void showResult(City model) {
		mResultLayout.setVisibility(View.VISIBLE);
		mModelResult = model;
		if (mModelResult == null) {
			mTvResult.setText("没有找到");
			mTvResult.setGravity(Gravity.CENTER);
			mTvResult.setPadding(0, 0, 0, 0);
		} else {
			mTvResult.setText(mModelResult.name);
			mTvResult.setGravity(Gravity.CENTER_VERTICAL);
			// Utils.dip2px converts 50 density-independent pixels to device pixels, so the inset
			// looks the same on any screen density.
			mTvResult.setPadding(Utils.dip2px(this, 50), 0, 0, 0);
		}
	}
	
	/**
	 * 设置字母索引
	 * @param height
	 * @param offset
	 */
	public void getIndexView(final int height,final int offset) {
		// One LayoutParams object is shared by every letter, so each letter is exactly height
		// pixels tall; the touch maths below depends on this.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
		for (int i = 0; i < mLetters.size(); i++) {
			TextView tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setText(mLetters.get(i));
			tv.setTextColor(getResources().getColor(R.color.no9_gray));
			tv.getPaint().setFakeBoldText(true);
			tv.setTextSize(12);
			tv.setPadding(10, 0, 10, 0);
			mLlayoutLetter.addView(tv);
			
			// 根据字母获取集合下标
			mLlayoutLetter.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float y = event.getY();
					// Converts the touch height to a letter slot: with height 40, y = 130 gives
					// 3.25, cut to 3, the fourth letter. y = -50 gives -1 and is ignored; the cast
					// truncates toward zero, so y = -10 still maps to letter 0.
					int index = (int)(y / height); 
					if(index > -1 && index < mLetters.size()){	//防止越界
						String key = mLetters.get(index);
						if(mCityMap.containsKey(key)){
							int pos = mCityMap.get(key) + offset;
							/**
							 * setSelectionFromTop(/list中指定数据的下标/,/相对于列表顶部的y轴偏移，默认为0/)
							 */
							mLvCity.setSelectionFromTop(pos, 0);
							
							mTvShow.setVisibility(View.VISIBLE);
							mTvShow.setText(mLetters.get(index));
						}
					}
					
					// The letter overlay stays up through moves and hides on ACTION_UP or
					// ACTION_CANCEL. Returning true keeps the move events coming.
					switch (event.getAction()) {
					
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						mTvShow.setVisibility(View.GONE);
						break;

					default:
						break;
					}
					return true;
				}
			});
		}	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clearing the text runs afterTextChanged with an empty string, which hides both the clear
		// button and the result panel.
		case R.id.clear_input_layout:
			mEditSearch.setText("");
			break;
		case R.id.tv_result:
			if (mModelResult != null) {
				setCityResult(mModelResult);
			}
			break;
		}
	}
	
	public void onBackClick(View view){
		this.finish();
	}
	
	/**
	 * 配置编辑框
	 */
	private void configureEditText() {
		mEditSearch = (EditText) findViewById(R.id.edittext_cloud_data);
		mEditSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter searches the current text again, on top of the search afterTextChanged
				// already started; onKey fires for both key down and key up, so Enter starts two
				// searches. Empty text is not consumed and falls through to the default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					String key = mEditSearch.getText().toString();
					if (!TextUtils.isEmpty(key)) {
						searchCity(key);
						return true;
					}
				}
				return false;
			}
		});
		mEditSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every non-empty edit starts a new search thread; searchCity drops stale answers
				// by comparing them with the current text.
				if (s.toString().length() != 0) {
					mRlayoutCancelInput.setVisibility(View.VISIBLE);
					searchCity(s.toString());
				} else {
					mRlayoutCancelInput.setVisibility(View.GONE);
					mResultLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
	
	}

	/**
	 * 获取数据
	 */
	private void getDataFromIntent() {
		// Runs on the worker thread started in onCreate; mCityList and mLetters stay null until it
		// finishes, and mCityMap values must be positions in mCityList.
		mLetters = getIntent().getStringArrayListExtra("city_letters");
		mCityList = (ArrayList<City>) getIntent().getSerializableExtra("city_list");
		mCityMap = (HashMap<String, Integer>) getIntent().getSerializableExtra("city_map");
	}

	/**
	 * 调用方法
	 */
	private void setUpInteractiveControls() {
		configureTitle();
		View.inflate(this, R.layout.citylist_head, null);
		mLlayoutLetter = (LinearLayout) findViewById(R.id.llayout_letter);
		mTvShow = (TextView) findViewById(R.id.tv_show);
		mTvResult = (TextView) findViewById(R.id.tv_result);
		mRlayoutCancelInput = (RelativeLayout) findViewById(R.id.clear_input_layout);
		mRlayoutCancelInput.setVisibility(View.GONE);
		configureEditText();
		mResultLayout = (LinearLayout) findViewById(R.id.llayout_result);
		// 消耗ResultLayout的点击事件，使下面的listview不能响应点击事件
		mResultLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mLvCity = (ListView) findViewById(R.id.lv_city);
		mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removes header rows from the adapter position: with one header, position 1 is
				// mCityList index 0.
				int i = position - mLvCity.getHeaderViewsCount();
				City model = mCityList.get(i);
				setCityResult(model);
			}
		});
		final RelativeLayout rlayout_citylist = (RelativeLayout) findViewById(R.id.rlayout_citylist);
		ViewTreeObserver observer = rlayout_citylist.getViewTreeObserver();
		// Global layout fires on every layout pass. The flag is cleared before letters are added,
		// because adding them causes another layout that must not add them again.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				if(mIsLoaded){
					mIsLoaded = false;
					// Splits the container height evenly between the letters with integer
					// division, e.g. 1300 px over 26 letters gives 50 px each, and any remainder
					// is lost.
					final int itemHeight = rlayout_citylist.getHeight() / mLetters.size();
					getIndexView(itemHeight, 0);
				}
			}
		});
	}
}
