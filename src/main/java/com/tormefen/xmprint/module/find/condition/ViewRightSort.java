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
    private String showText;
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void getValue(String distance, String showText, int pos);
    }

    public ViewRightSort(Context context) {
        this(context, R.array.sort, "排序");
    }

    /** A list of the entries of the array, titled showText until one is chosen. */
    protected ViewRightSort(Context context, int itemsRes, String showText) {
        super(context);
        this.showText = showText;
        init(context, itemsRes);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public String getShowText() {
        return showText;
    }

    private void init(Context context, int itemsRes) {
        LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
        items = getResources().getStringArray(itemsRes);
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
