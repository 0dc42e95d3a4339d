package com.tormefen.xmprint.module.find.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.adapter.TextAdapter;
import com.tormefen.xmprint.common.view.ViewBaseAction;

/**
 * Sort list of the search results (R.array.sort); the position of the chosen entry is the order sent.
 */
public class ViewRightSort extends RelativeLayout implements ViewBaseAction {

    private String[] items;
    private ListView mListView;
    private TextAdapter adapter;
    private String showText = "排序";
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void getValue(String distance, String showText, int pos);
    }

    public ViewRightSort(Context context) {
        super(context);
        init(context);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public String getShowText() {
        return showText;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
        items = getResources().getStringArray(R.array.sort);
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(17);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mOnSelectListener != null) {
                    showText = items[position];
                    mOnSelectListener.getValue("" + position, items[position], position);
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
