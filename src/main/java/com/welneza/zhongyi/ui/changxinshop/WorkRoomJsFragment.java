/*
 * Fetches the technicians of one partner and lists at most three of them below the studio details.
 * intin puts the partner id into the arguments, and onCreateView reads it back and issues the
 * tagged request. On success the body is parsed by hand into Technician objects, and these same
 * objects both fill the adapter and serve item clicks. A tapped row opens TechnicianActivity for
 * that technician. Pending requests are cancelled by tag when the view or the fragment goes away.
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
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianActivity;
import com.welneza.zhongyi.model.TechniciansBean;
import com.welneza.zhongyi.ui.adapter.TechnicianListAdapter;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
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

public class WorkRoomJsFragment extends Fragment {
	private int id;
	private List<Technician> objs;
	WorkRoomParticularsActivity act;
	private MyListView listView;
	private TechnicianPresenter presenter;
	private ArrayList<String> list;
	private List<Technician> technicians = new ArrayList<>();
	private TechnicianListAdapter adapter;
	private TechniciansBean techniciansBean;

	/**
	 * Factory used by WorkRoomParticularsActivity; the id is carried under "key", the key
	 * onCreateView reads.
	 */
	public static WorkRoomJsFragment intin(int id){
		WorkRoomJsFragment fragment = new WorkRoomJsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.js_fragment,null);
		listView = (MyListView)view.findViewById(R.id.js_fragment_listview);
		// The cast assumes the fragment is hosted by WorkRoomParticularsActivity.
		act = (WorkRoomParticularsActivity)getActivity();
		Bundle bundle = getArguments();
		// Needs arguments set by intin; without them there is no bundle to read the id from.
		id = bundle.getInt("key");
		getData();
		return view;
	}

	public void getData() {
		String baseUrl = "http://api.example/api/partners/" + id + "/technicians/";
		// The fragment itself is the tag, which lets onDestroyView and onDestroy cancel only this
		// fragment's calls.
		OkGo.<String>get(baseUrl).tag(this).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				// A new list per response, filled in the order of the "results" array.
				objs = new ArrayList<>();
				Log.i("cloud", "======s=======" + s);
				try {
					JSONObject json = new JSONObject(s);
					JSONArray jsons = json.getJSONArray("results");
					// On a malformed body the exception is caught partway, and objs keeps whatever
					// entries were parsed before the failure.
					for (int i = 0; i < jsons.length(); i++) {
						JSONObject temp = (JSONObject) jsons.get(i);
						Technician get = new Technician(temp);
						objs.add(get);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Gson gson = new Gson();
				techniciansBean = gson.fromJson(s, TechniciansBean.class);
				initData();
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				Log.i("cloud", "==========error");
			}
		});
	}
	public void initData() {
		list = new ArrayList<>();
				list.add("item1");
				list.add("item2");
				list.add("item3");
		// Shows at most three technicians: with 7 parsed, indices 0 to 2 are copied; with 3 or
		// fewer, all are added at once.
		technicians.clear();
		if (objs.size()>3){
			for (int i=0;i<=2;i++){
				technicians.add(objs.get(i));
			}
		}else {
			technicians.addAll(objs);
		}
		// getActivity is null once the fragment is detached, so the adapter is only built while it
		// is attached.
		if(getActivity() != null){
			TechnicianListAdapter adapter = new TechnicianListAdapter(getActivity(),technicians);
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
				// Returns early when nothing was parsed, so an empty list never triggers an index
				// lookup.
				if(objs == null || objs.size() == 0) return;
				// The row position maps straight to objs because the displayed entries are the
				// first ones of that list.
				Technician append = objs.get(position);
				TechnicianActivity.start(getActivity(),append);
			}
		});
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels in-flight requests so initData is not reached after the list view is gone.
		OkGo.getInstance().cancelTag(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		OkGo.getInstance().cancelTag(this);
	}
}
