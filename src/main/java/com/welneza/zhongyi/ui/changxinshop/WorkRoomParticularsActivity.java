/*
 * Shows the detail page of one studio, which arrives as a serialized ResultsBean extra. onCreate
 * binds the views, fills the title, address, opening hours and environment labels, and puts the
 * services fragment into fl_content. It then requests recommended studios for the bottom list and
 * builds the image banner. The banner is turned by a background thread that runs while the flag
 * set in onResume is true, and each page change is posted back to the UI thread. Taps are routed
 * through one onClick. It swaps the services and technicians fragments in a fresh transaction per
 * tap, or opens the map, the dialer dialog or the list screens with the studio id.
 */
package com.welneza.zhongyi.ui.changxinshop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.model.StudioListBean;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.HomePagerAdapter;
import com.welneza.zhongyi.ui.adapter.WorkRoomAdapter;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.map.AdressBean;
import com.welneza.zhongyi.ui.map.MapNavActivity;
import com.welneza.zhongyi.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The activity is itself the click listener for all bound views and the page-change listener,
 * whose callbacks are empty.
 */
public class WorkRoomParticularsActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {
	@BindView(R.id.banner_radio)
	RadioGroup bannerRadio;
	@BindView(R.id.banner_viewpager)
	ViewPager bannerViewpager;
	@BindView(R.id.fw)
	LinearLayout fw;
	@BindView(R.id.js)
	LinearLayout js;
	@BindView(R.id.room_back)
	ImageView room_back;
	@BindView(R.id.room_title)
	TextView room_title;
	@BindView(R.id.tv_js)
	TextView tv_js;
	@BindView(R.id.tv_fw)
	TextView tv_fw;
	@BindView(R.id.tag_view1)
	View tag_view1;
	@BindView(R.id.tag_view2)
	View tag_view2;
	@BindView(R.id.intent_map)
	TextView intent_map;
	private FragmentManager manager;
	/**
	 * Holds the transaction from onCreate until initView commits it; onClick replaces it with a
	 * new one on each tap.
	 */
	private FragmentTransaction transaction;
	private WorkRoomFwFragment fwFragment;
	private WorkRoomJsFragment jsFragment;
	@BindView(R.id.open_tv)
	TextView open_tv;
	/**
	 * The studio shown here; nearly every click path reads its id, so it must come with the
	 * intent.
	 */
	private StudioListBean.ResultsBean data;
	private ArrayList<String> list;
	/**
	 * Maps environment tags to label text; drawables uses the same keys for the label icons.
	 */
	private HashMap<String,String> names;
	private HashMap<String,Drawable> drawables;
	@BindView(R.id.flow_view_group)
	FlowGroupView flow_view_group;
	@BindView(R.id.listview_bottom)
	MyListView listview_bottom;
	@BindView(R.id.other_shop)
	LinearLayout other_shop;
	private StudioListBean listBean;
	/**
	 * Rows of the bottom list, filled once by setData with at most three recommended studios.
	 */
	private ArrayList<StudioListBean.ResultsBean> listmore;
	@BindView(R.id.all_service)//服务全部
			LinearLayout all_service;
	@BindView(R.id.phone_call)
	ImageView phone_call;
	@BindView(R.id.all_js)//技师全部
			LinearLayout all_js;
	@BindView(R.id.scroll_view_room)
	ScrollView scroll_view_room;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = getSupportFragmentManager();
		// The transaction is opened before the views exist because initView commits it to show the
		// services tab first.
		transaction = manager.beginTransaction();
		setContentView(R.layout.wrparticularslayout);
		// Must come before anything touches the @BindView fields.
		ButterKnife.bind(this);
		// The same "results_data" key is used when a recommended studio is tapped, so this
		// activity can open itself for another studio.
		data = (StudioListBean.ResultsBean)getIntent().getSerializableExtra("results_data");
		listmore = new ArrayList<>();
		scroll_view_room.smoothScrollTo(0,0);
		initView(data);
		initListener();
		getData();
		// Only the studio's store_images are used for the banner; the ads argument is not read.
		updateTopViewPagers(null,data);

	}

	@Override
	protected void initialViews() {

	}

	public void initView(StudioListBean.ResultsBean data) {
		intent_map.setText(data.address);
		room_title.setText(data.name);
		//进入detail界面时,加载服务界面
		fwFragment = WorkRoomFwFragment.intin(data.id);
		transaction.replace(R.id.fl_content,fwFragment);
		transaction.commit();
		//营业时间
		open_tv.setText("营业时间： "+data.opening_hours);
		/**
		 * 流式视图
		 */
		//准本数据
		list = new ArrayList<>();
		list.add("item1");
		list.add("item2");
		list.add("item3");
		// environment is a comma-separated tag list: "wifi,tingche" gives two labels, and a tag
		// not among the six keys gives none.
		String[] temp = data.environment.split(",");
		names = new HashMap<>();
		names.put("wifi","WIFI");
		names.put("tingche","停车");
		names.put("shuaka","刷卡");
		names.put("baojian","包间");
		names.put("xiyanqu","吸烟区");
		names.put("shangmen","上门");
		drawables = new HashMap<>();
		//标签
		drawables.put("wifi",getResources().getDrawable(R.drawable.wifi));
		drawables.put("tingche",getResources().getDrawable(R.drawable.tingche));
		drawables.put("shuaka",getResources().getDrawable(R.drawable.shuaka));
		drawables.put("baojian",getResources().getDrawable(R.drawable.baojian));
		drawables.put("xiyanqu",getResources().getDrawable(R.drawable.xiyanqu));
		drawables.put("shangmen",getResources().getDrawable(R.drawable.shangmen));
		// Each tag is compared with the drawables keys, and break stops after the first match, so
		// one tag yields at most one label and a repeated tag yields a repeated label.
		for (int i=0;i<temp.length;i++){
			Iterator it = drawables.keySet().iterator();
			while (it.hasNext()){
				String str = (String)it.next();
				Log.i("cloud","======drawables===="+str);
				if (temp[i].equals(str)){
					Log.i("cloud","=====temp====="+temp[i]);
					addTextView(temp[i]);
					break;
				}
			}
		}
	}

	public void getData() {
		String baseUrl = "http://api.example/api/studio-others/" + data.id + "/";
		OkGo.<String>get("http://api.example/api/studio-recommend/").tag(this).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				Gson gson = new Gson();
				listBean = gson.fromJson(s,StudioListBean.class);
				// The bottom list is filled only when at least one recommended studio came back.
				if (listBean != null && listBean.results.size() > 0) {
					Log.i("cloud", "=============");
					setData();
				}
			}
			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				Log.i("cloud", "==========error");
			}
		});
	}

	public void setData() {
		// At most three rows: with 5 results, positions 0 to 2; with 3 or fewer, the whole list.
		if (listBean.results.size()>3){
			for (int i=0;i<=2;i++){
				listmore.add(listBean.results.get(i));
			}
		}else {
			listmore.addAll(listBean.results);
		}
		WorkRoomAdapter adapter = new WorkRoomAdapter(this, listmore);
		listview_bottom.setAdapter(adapter);
	}

	public void initListener() {
		fw.setOnClickListener(this);
		js.setOnClickListener(this);
		intent_map.setOnClickListener(this);
		room_back.setOnClickListener(this);
		other_shop.setOnClickListener(this);
		all_service.setOnClickListener(this);
		phone_call.setOnClickListener(this);
		all_js.setOnClickListener(this);
		//更多界面的item监听
		listview_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
				// Opens a new instance of this same screen for the tapped studio; position indexes
				// listBean.results, whose first entries are the ones shown.
				Intent intent = new Intent(WorkRoomParticularsActivity.this,WorkRoomParticularsActivity.class);
				intent.putExtra("results_data",listBean.results.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {


	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The auto-scroll thread loops only while this flag is true, so onPause ends the loop and
		// onResume starts a new thread.
		resumed = true;
		startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		if (scrollThread != null) {
			scrollThread.interrupt();
			scrollThread = null;
		}
	}

	private volatile boolean resumed = false;
	private volatile Thread scrollThread;

	private void updateTopViewPagers(List<Ad> ads,StudioListBean.ResultsBean data) {
		// Returns without building a banner when the studio has no store images.
		if (this == null || data == null || data.store_images == null || data.store_images.size() == 0)
			return;
		final StudioListBean.ResultsBean finalData = data;
		// The view work is posted to the main thread because views may only be changed there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bannerRadio != null) {
					// Clears the old dots so a rebuilt banner does not keep the earlier ones.
					bannerRadio.removeAllViews();
				}
				int dotSize = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
				List<View> views = new ArrayList<>();
				// One page and one dot per image URL, in list order, so page i and dot i match.
				for (int i = 0;i < finalData.store_images.size();i++) {
					String ad = finalData.store_images.get(i);
					ImageView iv = (ImageView)InitManager.getInstance().getInflater().inflate(R.layout.view_home_viewpager_top,null);
					Glide.with(WorkRoomParticularsActivity.this)
							.load(ad)
							.error(R.drawable.shape_default_grey)
							.into(iv);
					views.add(iv);
					RadioButton dot = new RadioButton(WorkRoomParticularsActivity.this);
					// The dot is drawn only by its background selector; the default radio circle
					// is removed.
					dot.setButtonDrawable(null);
					dot.setBackgroundResource(R.drawable.selector_viewpager_dot_radio_bg);
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dotSize,dotSize);
					params.leftMargin = Utils.DensityUtils.dip2px(8);
					bannerRadio.addView(dot,params);
				}
				HomePagerAdapter ad = new HomePagerAdapter(views);
				bannerViewpager.setAdapter(ad);
				((RadioButton)bannerRadio.getChildAt(0)).setChecked(true);
			}
		});
	}

	/**
	 * Every 3 seconds the banner moves one page forward and wraps after the last one: with 4 pages
	 * the order is 0, 1, 2, 3, 0.
	 */
	private void startAutoScroll() {
		scrollThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (resumed && scrollThread == Thread.currentThread()) {
					if (bannerViewpager != null && bannerViewpager.getAdapter() != null && bannerViewpager.getAdapter().getCount() > 1) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							return;
						}
						if (!resumed || scrollThread != Thread.currentThread())
							return;
						int pos = bannerViewpager.getCurrentItem();
						pos++;
						// Wraps to the first page once pos reaches the page count.
						if (bannerViewpager.getAdapter() != null && pos >= bannerViewpager.getAdapter().getCount())
							pos = 0;
						final int finalPos = pos;
						if (this != null) {
							// setCurrentItem is posted to the UI thread because this loop runs on
							// a worker thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (bannerViewpager != null) {
										bannerViewpager.setCurrentItem(finalPos);
									}
								}
							});
						}
					}
				}
			}
		});
		scrollThread.start();
	}
	@Override
	public void onClick(View v) {
		manager = getSupportFragmentManager();
		// A committed transaction cannot be committed again, so each tap starts a new one.
		transaction = manager.beginTransaction();
		switch (v.getId()){
		case R.id.room_back:
			this.finish();
			break;
			//拨打电话
		case R.id.phone_call:
			if (data != null && data.phone_number != null) {
				new DlgMgr().showContactDialog(this,data.phone_number);
			}
			break;
		case R.id.intent_map:
			Intent intent = new Intent(this,MapNavActivity.class);
			// The coordinates must be numeric strings, or parseDouble throws before the map screen
			// opens.
			Double lat = Double.parseDouble(data.latitude);
			Double lon = Double.parseDouble(data.longitude);
			intent.putExtra("ADRESS",new AdressBean("北京",data.address,lat,lon));
			startActivity(intent);
			break;
		case R.id.fw:
			// Highlights the tapped tab and greys the other, and shows only the matching "all"
			// link.
			tv_fw.setTextColor(Color.parseColor("#FF3D3B"));
			tv_js.setTextColor(Color.parseColor("#494949"));
			tag_view2.setVisibility(View.GONE);
			tag_view1.setVisibility(View.GONE);
			all_js.setVisibility(View.GONE);
			all_service.setVisibility(View.VISIBLE);
			// Removes both earlier fragments in the same transaction as the replace, so each tap
			// creates a new fragment that loads its data again.
			hideFragment(transaction);
			fwFragment = WorkRoomFwFragment.intin(data.id);
			transaction.replace(R.id.fl_content,fwFragment);
			transaction.commit();
			break;
		case R.id.js:
			tv_js.setTextColor(Color.parseColor("#FF3D3B"));
			tv_fw.setTextColor(Color.parseColor("#494949"));
			tag_view1.setVisibility(View.GONE);
			tag_view2.setVisibility(View.GONE);
			all_js.setVisibility(View.VISIBLE);
			all_service.setVisibility(View.GONE);
			hideFragment(transaction);
			jsFragment = WorkRoomJsFragment.intin(data.id);
			transaction.replace(R.id.fl_content,jsFragment);
			transaction.commit();
			break;
			// 进入全部服务
		case R.id.all_service:
			Intent intent1 = new Intent(this,AllShopActivity.class);
			// The list screens read the studio id under "KEY".
			intent1.putExtra("KEY",data.id);
			startActivity(intent1);
			break;
			//进入全部技师
		case R.id.all_js:
			Intent intent2 = new Intent(this,AlljsActivity.class);
			intent2.putExtra("KEY",data.id);
			startActivity(intent2);
			break;
		case R.id.other_shop:
			Intent intent3 = new Intent(this,AllServeActivity.class);
			intent3.putExtra("KEY",data.id);
			startActivity(intent3);
			break;
		}
	}
	/**
	 *
	 * 隐藏fragment
	 */
	private void hideFragment(FragmentTransaction transaction) {
		// Removes, rather than hides, every fragment created so far, so a tab switch never keeps
		// an old instance.
		if (fwFragment != null) {
			transaction.remove(fwFragment);
		}
		if (jsFragment != null) {
			transaction.remove(jsFragment);
		}
	}

	/**
	 * Adds one environment label to the flow layout, with its text from names and a left icon from
	 * drawables. The tag must be a key of both maps, which initView ensures by calling only for
	 * drawables keys.
	 */
	private void addTextView(String name) {
		TextView textView1 = new TextView(this);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// The margins are raw pixel values, not dp.
		params.setMargins(20,20,75,75);
		textView1.setLayoutParams(params);
		textView1.setText(names.get(name));
		textView1.setTextColor(Color.BLACK);
		textView1.setCompoundDrawablePadding(8);
		textView1.setCompoundDrawablesWithIntrinsicBounds(drawables.get(name),null,null,null);
		flow_view_group.addView(textView1);
	}
}
