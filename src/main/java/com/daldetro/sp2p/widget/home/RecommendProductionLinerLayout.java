/*
 * Vertical container that inflates a recommendation layout into itself, binds a list of
 * RecommendBidList items to a MeasureListView through HomeRecommendAdapter, and opens
 * BuyProductActivity for a tapped item. The constructor must run initView, initResources and
 * initListener in that order: the list must exist before the adapter wraps it, and the list view
 * must be found before the click listener is attached to it. addDataList swaps in the backing
 * list, and onItemClick later reads from that same list by position.
 */
package com.daldetro.sp2p.widget.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyProductActivity;
import com.daldetro.sp2p.activity.main.adapter.HomeRecommendAdapter;
import com.daldetro.sp2p.bean.main.RecommendBidList;

import java.util.ArrayList;
import java.util.List;

public class RecommendProductionLinerLayout extends LinearLayout implements AdapterView.OnItemClickListener {
	private Context context;
	private MeasureListView measureListView;
	private HomeRecommendAdapter adapter;
	private List<RecommendBidList> recommendBidLists;
	
	
	public RecommendProductionLinerLayout(Context context) {
		this(context, null);
	}

	public RecommendProductionLinerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		initResources();
		initListener();

	}

	private void initView() {
		setBackgroundColor(context.getResources().getColor(R.color.color_eee));
		recommendBidLists = new ArrayList<RecommendBidList>();
		
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.activity_home_recommond_production, this, true);
	}
	
	private void initResources() {
		measureListView = (MeasureListView) findViewById(R.id.lstview_mesure);
		adapter = new HomeRecommendAdapter(context, recommendBidLists);
		measureListView.setAdapter(adapter);
	}
	
	private void initListener() {
		measureListView.setOnItemClickListener(this);
	}
	
	/**
	 * 增加首页数据
	 */
	public void addDataList(List<RecommendBidList> lists) {
		// The passed list becomes the source that onItemClick indexes into, as well as the
		// adapter's data, so clicks map to the items passed here.
		this.recommendBidLists = lists;
		adapter.SetData(recommendBidLists);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 产品ID，登录类型
		if (!recommendBidLists.isEmpty()) {
			Intent intent = new Intent(context, BuyProductActivity.class);
			intent.putExtra("id_pid", recommendBidLists.get(position).id);
			intent.putExtra("type_login", 0);
			context.startActivity(intent);
		}
	}
	
}
