/*
 * Shows a single selectable list of categories and reports the tapped entry to an
 * OnSelectListener. setData must be called before the view is used: init inflates the layout,
 * builds parallel name and id arrays, and attaches the adapter. When no category list is given,
 * the names come from a string-array resource and the ids are the row indices as strings.
 */
package com.tormefen.xmprint.module.home.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.adapter.TextAdapter;
import com.tormefen.xmprint.common.view.ViewBaseAction;
import com.tormefen.xmservice.domain.responsebean.CategoryList;

import java.util.List;

public class ViewLeft extends RelativeLayout implements ViewBaseAction {
	
	/**
	 * Parallel to itemsId: the same index gives the displayed name and its id.
	 */
	private String[] items ;
	private String[] itemsId;
	private ListView mListView;
	private TextAdapter adapter;
	private Context mContext;
	private String mDistance;
	List<CategoryList.Category> cateList;
	private String showText = "分类";
	
	public String getShowText() {
		return showText;
	}

	private OnSelectListener mOnSelectListener;

	public void setData(Context context, List<CategoryList.Category> cateList){
		init(context, cateList);
	}

	public interface OnSelectListener {
		public void getValue(String showText, String Id);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public ViewLeft(Context context) {
		super(context);
	}

	private void init(Context context, List<CategoryList.Category> cateList) {
		mContext = context;
		this.cateList = cateList;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_distance, this, true);

		// Without categories, ids are the positions, e.g. a three-item array gives "0", "1", "2".
		if(cateList == null){
			items = getResources().getStringArray(R.array.year);
			itemsId = new String[items.length];
			for(int i = 0; i<items.length; i++){
				itemsId[i] = ""+i;
			}
		}else{
			items = new String[cateList.size()];
			for(int i = 0; i<cateList.size(); i++){
				items[i] = cateList.get(i).cateName;
			}
			itemsId = new String[items.length];
			for(int i = 0; i<items.length; i++){
				// Concatenating with "" turns a null cateCode into the string "null" rather than
				// leaving a null entry.
				itemsId[i] = ""+cateList.get(i).cateCode;
			}
		}
		mListView = (ListView) findViewById(R.id.listView);
		
		adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		mListView.setAdapter(adapter);

		adapter
		.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
			// showText only changes when a listener is set. getValue receives the id as its first
			// argument and the name as its second, in that order.
			if (mOnSelectListener != null) {
				showText = items[position];
				mOnSelectListener.getValue(itemsId[position], items[position]);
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
