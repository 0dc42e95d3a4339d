/*
 * Feeds a ListView with print tasks for a BaseAdapter history list. Each row shows the place name
 * given to the constructor, the printer name, page range, copy count and a text label for the
 * numeric print status. getView reuses convertView when possible and keeps the looked-up views in
 * a ViewHolder stored as the view's tag. The title strip is visible only on the first row, so the
 * list reads as one titled group.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmservice.domain.responsebean.TaskList;

import java.util.List;

//这个适配器是打印历史
public class PrintCompleteHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<TaskList.taskBean> taskList;
    /**
     * The same name is shown on every row, independent of each task.
     */
    private String name;

    public PrintCompleteHistoryAdapter(Context context, List<TaskList.taskBean> taskList,String name) {
        this.mContext = context;
        this.taskList = taskList;
        this.name = name;
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public Object getItem(int i) {
        return taskList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list changes order.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        TaskList.taskBean taskBean = taskList.get(position);
        // First use inflates the row and stores its ViewHolder as the tag; a reused view gets its
        // holder back from the tag, which skips repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_print_complete_history, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on both branches because a recycled first-row view may come back for a
        // later position.
        if (position == 0) {
            //第一条信息显示标题
            viewHolder.llPrintTitle.setVisibility(View.VISIBLE);
        } else {
            //其他条信息隐藏标题
            viewHolder.llPrintTitle.setVisibility(View.GONE);
        }
        if (taskBean != null) {
            // Concatenating with "" turns a null name into the text "null" rather than throwing.
            viewHolder.tvPrintAddress.setText("" + name);
            viewHolder.tvNumberPrinter.setText(taskBean.printerInfoResponseBean.printerName);

        }
        // A task covering pages 3 to 5 shows "3-5页".
        viewHolder.tvPageNumber.setText(taskBean.startPage+"-"+taskBean.endPage+"页");

        // A copyCount of 2 shows "2份".
        viewHolder.tvNumber.setText(taskBean.copyCount+"份");

//        1未打印	2打印中	3打印完成 4卡纸 5缺纸 6缺墨 7未知异常 8打印取消

        switch (Integer.parseInt(taskBean.printStatus)) {
            case 1:
                viewHolder.tvPrintState.setText("未打印");
                break;
            case 2:
                viewHolder.tvPrintState.setText("打印中");
                break;
            case 3:
                viewHolder.tvPrintState.setText("打印完成");
                break;
            case 4:
                viewHolder.tvPrintState.setText("卡纸");
                break;
            case 5:
                viewHolder.tvPrintState.setText("缺纸");
                break;
            case 6:
                viewHolder.tvPrintState.setText("缺墨");
                break;
            case 7:
                viewHolder.tvPrintState.setText("未知异常");
                break;
            case 8:
                viewHolder.tvPrintState.setText("打印取消");
                break;
        }
        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter; it only caches the row's views.
     */
    static class ViewHolder {
        protected LinearLayout llPrintTitle;
        protected TextView tvPrintAddress;
        protected TextView tvNumberPrinter;
        protected TextView tvPageNumber;
        protected TextView tvNumber;
        protected TextView tvPrintState;
        protected View viewLine;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        /**
         * viewLine is looked up but never changed by getView.
         */
        private void initView(View rootView) {
            llPrintTitle = (LinearLayout) rootView.findViewById(R.id.ll_print_title);
            tvPrintAddress = (TextView) rootView.findViewById(R.id.tv_print_address);
            tvNumberPrinter = (TextView) rootView.findViewById(R.id.tv_number_printer);
            tvPageNumber = (TextView) rootView.findViewById(R.id.tv_page_number);
            tvNumber = (TextView) rootView.findViewById(R.id.tv_number);
            tvPrintState = (TextView) rootView.findViewById(R.id.tv_print_state);
            viewLine = rootView.findViewById(R.id.view_line);
        }
    }


}
