/*
 * Walks the user through a three-level address pick of province, then city, then county, with one
 * instance of this activity per level stacked on each other. Each level reads its parent names
 * from the intent, loads its list through MallAddrChooseUtil and shows it. Tapping an item starts
 * the next level, or at county level broadcasts INTENT_CHOOSE_ADDR_FINISH with all three names.
 * Every instance registers a receiver for that action and finishes on it, so one broadcast closes
 * the whole chain.
 */
package com.baidu.tuanzi.activity.mall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.box.activity.TitleActivity;
import com.baidu.tuanzi.R;

import java.util.List;

public class MallAddrChooseActivity extends TitleActivity {
	public static final String INTENT_CHOOSE_ADDR_FINISH = "INTENT_CHOOSE_ADDR_FINISH";
	public static final int CHOOSE_INFO_TYPE_PROVINCE = 1;
	public static final int CHOOSE_INFO_TYPE_CITY = 2;
	public static final int CHOOSE_INFO_TYPE_REGION = 3;
	/**
	 * These are intent keys; PARAM_TYPE_COUNTY is only written into the finish broadcast and is
	 * never read here.
	 */
	public static final String PARAM_INFO_CHOOSE_TYPE = "PARAM_INFO_CHOOSE_TYPE";
	public static final String PARAM_TYPE_PROVINCE = "PARAM_TYPE_PROVINCE";
	public static final String PARAM_TYPE_CITY = "PARAM_TYPE_CITY";
	public static final String PARAM_TYPE_COUNTY = "PARAM_TYPE_COUNTY";
	
	private ListView listView;
	private MallAddrSchoolListAdapter adapter;
	
	/**
	 * Level of this instance, taken from the intent; it defaults to province when the extra is
	 * absent.
	 */
	private int chooseType = CHOOSE_INFO_TYPE_PROVINCE;
	private String province = "";
	private String city = "";
	
	private List<String> items;
	
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, MallAddrChooseActivity.class);
		intent.putExtra(PARAM_INFO_CHOOSE_TYPE, CHOOSE_INFO_TYPE_PROVINCE);
		return intent;
	}
	
	public static Intent createIntentChooseCity(Context context, String province) {
		Intent intent = new Intent(context, MallAddrChooseActivity.class);
		intent.putExtra(PARAM_INFO_CHOOSE_TYPE, CHOOSE_INFO_TYPE_CITY);
		intent.putExtra(PARAM_TYPE_PROVINCE, province);
		return intent;
	}
	
	public static Intent createIntentChooseCounty(Context context, String province, String city) {
		Intent intent = new Intent(context, MallAddrChooseActivity.class);
		intent.putExtra(PARAM_INFO_CHOOSE_TYPE, CHOOSE_INFO_TYPE_REGION);
		intent.putExtra(PARAM_TYPE_PROVINCE, province);
		intent.putExtra(PARAM_TYPE_CITY, city);
		return intent;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_addr_choose_activity);
		
		Intent intent = getIntent();
		chooseType = intent.getIntExtra(PARAM_INFO_CHOOSE_TYPE, CHOOSE_INFO_TYPE_PROVINCE);
		// A missing province becomes an empty string, so the title and list loading never get
		// null.
		province = intent.getStringExtra(PARAM_TYPE_PROVINCE) == null ? "" : intent.getStringExtra(PARAM_TYPE_PROVINCE);
		city = intent.getStringExtra(PARAM_TYPE_PROVINCE) == null ? "" : intent.getStringExtra(PARAM_TYPE_CITY);
		
		listView = (ListView) findViewById(R.id.common_list_view_id);
		listView.setDividerHeight(1);
		listView.setDivider(getResources().getDrawable(R.drawable.user_list_item_divider));
		listView.setVerticalScrollBarEnabled(false);
		
		// Items must be loaded before the adapter is built, because the adapter receives this
		// list.
		loadItems();
		adapter = new MallAddrSchoolListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		
		updateTitle();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(INTENT_CHOOSE_ADDR_FINISH);
		filter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(finishReceiver, filter);
		
		// When a province and city have no counties, the pick is already complete. The broadcast,
		// with two spaces as the county, closes this level and its parent levels right away.
		if (chooseType == CHOOSE_INFO_TYPE_REGION && (items == null || items.size() == 0)) {
			Intent finishIntent = new Intent(
					MallAddrChooseActivity.INTENT_CHOOSE_ADDR_FINISH);
			finishIntent.putExtra(MallAddrChooseActivity.PARAM_TYPE_PROVINCE, province);
			finishIntent.putExtra(MallAddrChooseActivity.PARAM_TYPE_CITY, city);
			finishIntent.putExtra(MallAddrChooseActivity.PARAM_TYPE_COUNTY, "  ");
			
			sendBroadcast(finishIntent);
		}
	}
	
	private void updateTitle() {
		switch(chooseType) {
		case CHOOSE_INFO_TYPE_PROVINCE:
			setTitleText("请选择省份");
			break;
		case CHOOSE_INFO_TYPE_CITY:
			setTitleText(province);
			break;
		case CHOOSE_INFO_TYPE_REGION:
			// County level shows the two names joined in the title, so province A and city B show
			// AB.
			setTitleText(province+city);
			break;
		default:
			break;
		}
	}
	
	private void loadItems() {
		// An unknown type leaves items null.
		switch(chooseType) {
		case CHOOSE_INFO_TYPE_PROVINCE:
			items = MallAddrChooseUtil.loadProvinceList(MallAddrChooseActivity.this);
			break;
		case CHOOSE_INFO_TYPE_CITY:
			items = MallAddrChooseUtil.loadCityList(MallAddrChooseActivity.this, province);
			break;
		case CHOOSE_INFO_TYPE_REGION:
			items = MallAddrChooseUtil.loadCountyList(MallAddrChooseActivity.this, province, city);
			break;
		default:
			break;
		}
	}
	
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(INTENT_CHOOSE_ADDR_FINISH)) {
				MallAddrChooseActivity.this.finish();
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Subtracts header rows so the index matches items; with one header, position 1 maps
			// to item 0. Taps outside the list range, such as on a header, are ignored.
			int realPosition = position - ((ListView)parent).getHeaderViewsCount();
			if (realPosition < 0 || realPosition >= items.size()) {
				return;
			}
			String item = items.get(realPosition);
			switch(chooseType) {
			case CHOOSE_INFO_TYPE_PROVINCE:
				MallAddrChooseActivity.this.startActivity(MallAddrChooseActivity.createIntentChooseCity(
						MallAddrChooseActivity.this, item));
				break;
			case CHOOSE_INFO_TYPE_CITY:
				// Passes this level's province along with the tapped city.
				MallAddrChooseActivity.this.startActivity(MallAddrChooseActivity.createIntentChooseCounty(
						MallAddrChooseActivity.this, province, item));
				break;
			case CHOOSE_INFO_TYPE_REGION:
				// Carries the final choice to any receiver of the action, and each instance's own
				// receiver finishes that instance.
				Intent finishIntent = new Intent(
						MallAddrChooseActivity.INTENT_CHOOSE_ADDR_FINISH);
				finishIntent.putExtra(MallAddrChooseActivity.PARAM_TYPE_PROVINCE, province);
				finishIntent.putExtra(MallAddrChooseActivity.PARAM_TYPE_CITY, city);
				finishIntent.putExtra(MallAddrChooseActivity.PARAM_TYPE_COUNTY, item);
				
				sendBroadcast(finishIntent);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the receiver would stay registered
		// after this instance is gone.
		this.unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
