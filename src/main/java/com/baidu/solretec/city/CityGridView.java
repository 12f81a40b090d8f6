/*
 * Lays out a list of City objects as a vertical stack of inflated rows and fills each row's
 * TextViews in list order. setCities rebuilds every row and tags each filled TextView with its
 * City. One shared click handler reads that tag back and passes it to the listener set through
 * setOnCityClickListener, so the listener may be set before or after setCities.
 */
package com.baidu.solretec.city;

import com.baidu.bainuosdk.city.City;

import com.baidu.solretec.app.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;

import java.util.List;

public class CityGridView extends LinearLayout {
	
	public CityGridView(Context context) {
		super(context);
		initView(context);
	}

	public CityGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CityGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context) {
		setOrientation(VERTICAL);
	}
	
	public interface OnCityClickListener{
		void onCityClick(City city);
	}

	private OnCityClickListener listener;
	
	public void setCities(List<City> cities){
		if(cities==null || cities.size()==0){
			// city should not be null
			return;
		}
		removeAllViews();
		// one row per three cities
		int count = cities.size()/3;
		// Gives one row per started group of three: 7 cities gives count 2 and rows 0..2, while 6
		// gives 2-1=1 and rows 0..1.
		if(cities.size()%3==0){
			count -=1;
		}
		for(int i=0; i<=count; i++){
			LinearLayout viewItem = (LinearLayout)SolreTecUtil.inflateView(R.layout.city_grid_view_item);
			addView(viewItem);
			for(int itemIndex=0; itemIndex<viewItem.getChildCount(); itemIndex++){
				TextView item = (TextView) viewItem.getChildAt(itemIndex);
				// Walks the list row by row; with three children per row, row 1 slot 2 maps to
				// index 5.
				int index = viewItem.getChildCount()*i + itemIndex;
				// Slots past the last city keep their inflated text and visibility and get no
				// click handler.
				if(index<cities.size()){
					City city = cities.get(index);
					item.setText(city.cityName);
					item.setVisibility(View.VISIBLE);

					item.setTag(city);
					item.setOnClickListener(itemClickListener);
				} 
			}
		}
		
	}
	
	public void setOnCityClickListener(OnCityClickListener listener) {
		this.listener = listener;
	}
	
	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if(listener!=null){
				listener.onCityClick((City)view.getTag());
			}
		}
	};
}
