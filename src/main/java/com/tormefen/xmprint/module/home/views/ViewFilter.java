/*
 * Builds a two-column category filter panel: the left list shows the sub-categories of one
 * top-level category, and the right list shows the entries under whichever left item is tapped.
 * Tapping a right entry toggles its category code in the static searchCondition list. The confirm
 * button sends those codes to the ConditionSelected callback as one comma-joined string, and reset
 * clears them. initData must run once before updateData or any click, because init inflates the
 * layout and creates both adapters that the other methods use.
 */
package com.tormefen.xmprint.module.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.adapter.FilterLeftAdapter;
import com.tormefen.xmprint.common.adapter.FilterRightAdapter;
import com.tormefen.xmprint.common.view.ViewBaseAction;
import com.tormefen.xmservice.domain.responsebean.CategoryList;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ViewFilter extends LinearLayout implements ViewBaseAction,
        View.OnClickListener {
    private ListView regionListView;
    private ListView plateListView;
    private FilterLeftAdapter earaListViewAdapter;
    private FilterRightAdapter plateListViewAdapter;

    private TextView tv_reset;
    private TextView tv_search_confirm;

    private OnSelectListener mOnSelectListener;
    /**
     * Backing list for the left adapter; it is refilled in place so the adapter keeps the same
     * list reference.
     */
    private ArrayList<CategoryList.Child> groups = new ArrayList<>();
    /**
     * Backing list for the right adapter, which holds this same instance, so it is cleared and
     * refilled in place and then the adapter is notified rather than replaced.
     */
    private LinkedList<CategoryList.Child2> childrenItem = new LinkedList<>();

    /**
     * Initial left and right scroll positions; nothing in this class changes them from 0.
     */
    private int tEaraPosition = 0;
    private int tBlockPosition = 0;
    private String showString = "筛选";
    private ConditionSelected condition;

    /**
     * Adds or removes one code and returns the shared list; a null code leaves the list unchanged,
     * and ArrayList.add keeps duplicates while remove drops only the first match.
     */
    private ArrayList<String> updateFilterCondition(String cateCode, boolean isAdd) {
        if (cateCode != null) {
            if (isAdd)
                searchCondition.add(cateCode);
            else
                searchCondition.remove(cateCode);
        }
        return searchCondition;
    }

    /**
     * Static, so every ViewFilter instance and any other reader of this field sees and changes the
     * same selection.
     */
    public static ArrayList<String> searchCondition = new ArrayList<>();

    public interface ConditionSelected {
        void onConfirm(String conditions);

        void onReset();
    }

    private Context context;

    public ViewFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The only constructor that stores a context and callback, both of which init and onClick
     * depend on.
     */
    public ViewFilter(Context context, ConditionSelected con) {
        super(context);
        this.context = context;
        condition = con;
    }

    private List<CategoryList.Category> cateList;

    @Override
    public void onClick(View v) {
        // Reset notifies the callback first, then empties the selection and redraws both lists so
        // highlighted entries can repaint.
        switch (v.getId()) {
            case R.id.tv_reset:
                condition.onReset();
                searchCondition.clear();
                earaListViewAdapter.notifyDataSetChanged();
                plateListViewAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_search_confirm:
                condition.onConfirm(formatSearchCondition());
                break;
        }
    }

    /**
     * Joins the codes with commas, e.g. ["A1","B2"] gives "A1,B2"; an empty selection gives "".
     */
    private String formatSearchCondition() {
        StringBuilder s = new StringBuilder();
        for (String o : searchCondition) {
            if (s.toString().equals("")) {
                s.append(o);
            } else {
                s.append("," + o);
            }
        }
        return s.toString();
    }

    private void init(final Context context, List<CategoryList.Category> cateList) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_region, this, true);


        regionListView = (ListView) findViewById(R.id.listView);
        plateListView = (ListView) findViewById(R.id.listView2);

        tv_search_confirm = (TextView) findViewById(R.id.tv_search_confirm);
        tv_search_confirm.setOnClickListener(this);

        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);


        // Fills the left column from the first top-level category only; a different category is
        // shown later through updateData.
        List<CategoryList.Child> children = cateList.get(0).children;
        for (int i = 0; i < children.size(); i++) {
            CategoryList.Child child = children.get(i);
            groups.add(child);
        }


        earaListViewAdapter = new FilterLeftAdapter(context, groups, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector, true);
        earaListViewAdapter.setTextSize(17);
        regionListView.setAdapter(earaListViewAdapter);

        // This listener refers to plateListViewAdapter, which is assigned below; that works
        // because taps can only arrive after init has finished.
        earaListViewAdapter
                .setOnItemClickListener(new FilterLeftAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        childrenItem.clear();
                        childrenItem.addAll(groups.get(position).children);
                        plateListViewAdapter.notifyDataSetChanged();
                    }
                });

        // Guards against an empty group list, which would otherwise make get(0) throw.
        if (tEaraPosition < groups.size())
            childrenItem.addAll(groups.get(tEaraPosition).children);

        plateListViewAdapter = new FilterRightAdapter(context, childrenItem, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector, false);


        plateListViewAdapter.setTextSize(15);
        plateListView.setAdapter(plateListViewAdapter);

        plateListViewAdapter
                .setOnItemClickListener(new FilterRightAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, TextView textView, int position) {
                        // showString updates on every tap, but the selection only changes when an
                        // OnSelectListener has been set.
                        showString = childrenItem.get(position).cateName;
                        if (mOnSelectListener != null) {
                            // A GONE view is taken to mean the entry was unselected, so it is
                            // highlighted and its code is added; otherwise it reverts to the
                            // normal colour and its code is removed.
                            if (view.getVisibility() == View.GONE) {
                                textView.setTextColor(context.getResources().getColor(R.color.color22a1b5));
                                updateFilterCondition(childrenItem.get(position).cateCode, true);
                            } else {
                                textView.setTextColor(context.getResources().getColor(R.color.color2d2d2d));
                                updateFilterCondition(childrenItem.get(position).cateCode, false);
                            }
                        }
                    }
                });
        setDefaultSelect();
    }

    /**
     * Drops any earlier selection, then shows the children of the category whose code matches; if
     * none matches, groups keeps its previous contents.
     */
    public void updateData(String cateCode, List<CategoryList.Category> cateList) {
        searchCondition.clear();
        this.cateList = cateList;
        for (int i = 0; i < cateList.size(); i++) {
            String cateCode1 = cateList.get(i).cateCode;
            if (cateCode1 != null && cateCode1.equals(cateCode)) {
                groups.clear();
                groups.addAll(cateList.get(i).children);
                break;
            }
        }
        // The left highlight goes back to the first row, and the right column shows that row's
        // children, or is emptied when there are no groups.
        earaListViewAdapter.setSelectedPosition(0);

        if (groups.size() > 0) {
            childrenItem.clear();
            childrenItem.addAll(groups.get(0).children);
        } else {
            childrenItem.clear();
        }
        earaListViewAdapter.notifyDataSetChanged();
        plateListViewAdapter.notifyDataSetChanged();
    }


    /**
     * Stores the list and builds the whole view; calling it again would inflate the layout a
     * second time and append to groups.
     */
    public void initData(List<CategoryList.Category> cateList) {
        this.cateList = cateList;
        init(this.context, cateList);
    }

    /**
     * Scrolls both lists to the stored positions, which are 0 unless changed elsewhere.
     */
    public void setDefaultSelect() {
        regionListView.setSelection(tEaraPosition);
        plateListView.setSelection(tBlockPosition);
    }

    public String getShowText() {
        return showString;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        public void getValue(String showText, String postCode);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }
}
