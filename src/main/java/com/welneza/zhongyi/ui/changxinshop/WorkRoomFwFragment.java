/*
 * Fetches one partner's products and shows at most three of them inside the studio detail screen.
 * intin stores the partner id in the fragment arguments, and onCreateView reads it back and starts
 * the request. On success the same response body is parsed twice. A hand-made JSON loop builds the
 * Good objects that item clicks open, and Gson builds the ProductsBean whose results feed the
 * adapter. Each request is tagged with the fragment so it can be cancelled when the view or the
 * fragment is destroyed.
 */
package com.welneza.zhongyi.ui.changxinshop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.model.ProductsBean;
import com.welneza.zhongyi.ui.adapter.WorkRoomPartivularsAdapter;
import com.welneza.zhongyi.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkRoomFwFragment extends Fragment {
	private MyListView listView;
	WorkRoomParticularsActivity act;
	private List<Good> Objs = new ArrayList<>();
	private ProductsBean productsBean;
	private ArrayList<ProductsBean.ResultsBean> morelist = new ArrayList<>();

	private int id;
	/**
	 * The hosting activity creates the fragment here, so the id reaches onCreateView through the
	 * arguments bundle under "key".
	 */
	public static WorkRoomFwFragment intin(int id){
		WorkRoomFwFragment fwFragment = new WorkRoomFwFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key",id);
		fwFragment.setArguments(bundle);
		return fwFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fw_fragment,null);
		listView = (MyListView)view.findViewById(R.id.fw_fragment_listview);
		//获取传过来的id
		Bundle bundle = getArguments();
		// Requires a fragment built through intin, because nothing else sets the arguments read
		// here.
		id = bundle.getInt("key");
		act = (WorkRoomParticularsActivity)getActivity();
		// The request starts on every view creation, so each return to this fragment fetches
		// again.
		getData();
		return view;
	}

	public void getData(){
		String baseUrl = "http://api.example/api/partners/"+id+"/products/";
		OkGo.<String>get(baseUrl).tag(this).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				// Objs is replaced rather than cleared, so the click listener always sees the
				// latest parse.
				Objs=new ArrayList<>();
				Log.i("cloud","======s======="+s);
				try {
					JSONObject json = new JSONObject(s);
					JSONArray jsons = json.getJSONArray("results");
					// If "results" is missing, the JSONException is caught and Objs stays empty,
					// and item clicks then do nothing.
					for (int i = 0; i < jsons.length(); i++) {
						JSONObject temp = (JSONObject)jsons.get(i);
						Good good = new Good(temp);
						Objs.add(good);
					}
				}  catch (JSONException e) {
					e.printStackTrace();
				}
				Gson gson = new Gson();
				// The Gson result decides what is displayed, while Objs decides what a click
				// opens.
				productsBean = gson.fromJson(s,ProductsBean.class);
				initData();
			}
			@Override
			public void onError(Call call,Response response,Exception e) {
				super.onError(call,response,e);
				Log.i("cloud","==========error");
			}
		});
	}
	public void initData(){
		// Limits the list to three entries: with 5 results, indices 0, 1 and 2 are copied, and
		// with 2 results both are added through addAll.
		morelist.clear();
		if (productsBean.results.size()>3){
			for (int i=0;i<=2;i++){
				morelist.add(productsBean.results.get(i));
			}
		}else {
			morelist.addAll(productsBean.results);
		}
		// The callback can arrive after the fragment is detached, when getActivity returns null;
		// the adapter is then not set.
		if (getActivity()!=null){
			WorkRoomPartivularsAdapter adapter = new WorkRoomPartivularsAdapter(getActivity(),morelist);
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
				// position indexes Objs, which holds items in the same order as the "results"
				// array the adapter shows.
				if(Objs == null || Objs.size()==0) return;
				Good good = Objs.get(position);
				Utils.AppUtil.switchGood(getContext(),good);
			}
		});

	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling by tag stops onSuccess from touching a view that no longer exists.
		OkGo.getInstance().cancelTag(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		OkGo.getInstance().cancelTag(this);
	}
}
