/*
 * A year filter list. setData inflates the list layout into this view and fills it from the given
 * conditions, or from a string-array resource when the list is null. Tapping a row sends that
 * row's id and label to the registered OnSelectListener. The constructor builds no content, so
 * setData must be called before the view shows anything. show and hide are empty.
 */
package com.tormefen.xmprint.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.adapter.TextAdapter;
import com.tormefen.xmservice.domain.responsebean.TagList;

import java.util.List;

public class ViewLeft extends RelativeLayout implements ViewBaseAction {

	private Context mContext;
	private String[] items;
	private ListView mListView;
	private String[] itemsId;
	private TextAdapter adapter;
	private String mDistance;
	/**
	 * getShowText returns this label until a row is tapped with a listener registered.
	 */
	private String showText="年份";
	private OnSelectListener mOnSelectListener;
	public interface OnSelectListener {
		public void getValue(String distance,String showText);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}
	public String getShowText(){
		return showText;
	}
	
	public void setData(Context context,List<TagList.Condition> yearConditionList) {
		init(context,yearConditionList);
	}
	
	/**
	 * Holds the list last passed to setData.
	 */
	List<TagList.Condition> yearConditionList;
	
	public ViewLeft(Context context) {
		super(context);
	}

	private void init(Context context, List<TagList.Condition> yearConditionList) {
		mContext = context;
		this.yearConditionList=yearConditionList;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_distance, this, true);
		// With no list, the resource array supplies the labels and each id is the row index as
		// text: "0", "1" and so on.
		if(yearConditionList==null){
			items = getResources().getStringArray(R.array.year);
			itemsId=new String[items.length];
			for(int i=0;i<items.length;i++){
				itemsId[i]=""+i;
			}
		}else{
			// items[i] and itemsId[i] describe the same row, so a clicked position indexes both
			// arrays. A condition with code 7 gets the id "7".
			items = new String[yearConditionList.size()];
			for(int i=0;i<yearConditionList.size();i++){
				items[i]=yearConditionList.get(i).tagName;
			}
			itemsId=new String[items.length];
			for(int i=0;i<items.length;i++){
				itemsId[i]=""+yearConditionList.get(i).code;
			}
		}
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, items, R.drawable.choose_item_right,R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Without a listener, a tap changes nothing, not even showText.
				if (mOnSelectListener != null) {
					showText=items[position];
					// Row 0 is reported with the fixed label 年份 instead of its own text, although
					// showText still takes items[0].
					mOnSelectListener.getValue(itemsId[position], position == 0 ? "年份"
							:items[position]);
				}
			}

		});
		
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}
 
}
