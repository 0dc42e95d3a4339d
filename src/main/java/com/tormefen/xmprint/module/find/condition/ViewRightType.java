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
 * File type list of the search results (R.array.file_type); the chosen label is the file type sent.
 */
public class ViewRightType extends RelativeLayout implements ViewBaseAction {

    private String[] items;
    private ListView mListView;
    private TextAdapter adapter;
    private String showText = "筛选";
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void getValue(String distance, String showText, int pos);
    }

    public ViewRightType(Context context) {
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
        items = getResources().getStringArray(R.array.file_type);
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
