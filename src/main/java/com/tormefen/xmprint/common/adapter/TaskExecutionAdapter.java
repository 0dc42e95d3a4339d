/*
 * Shows a user's print tasks in a RecyclerView, one row per task from the caller's list, with the
 * page range, the printer name, a status label and an explanatory text. onCreateViewHolder
 * inflates a row, and onBindViewHolder fills it from the task at that position, passing the
 * numeric status to setPrintStates. Row taps go through TaskViewHolder to the ItemClickListener
 * set with setItemClickListener, if one was set. updateTaskList changes a task's status in the
 * shared list in place and asks the RecyclerView to rebind, so the adapter and any code holding
 * the same list read and write the same task objects.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.common.view.KyLoadingBuilder;
import com.tormefen.xmservice.domain.responsebean.TaskList;

import java.util.List;

public class TaskExecutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public IAddTaskPrint iAddTaskPrint;
    private int pages = 1;//页码
    private String maxPages = "10";//最大页数
    private int choosePage;//选择页数
    protected View rootView;
    private Context mContext;
    /**
     * Backing list shared with the caller, because the adapter keeps the reference and does not
     * copy it. Writes made by updateTaskList are therefore visible to the caller, and the caller's
     * own changes appear on the next bind.
     */
    private List<TaskList.taskBean> list;
    private KyLoadingBuilder builder;
    private ItemClickListener itemClickListener;

    public TaskExecutionAdapter(Context context, List<TaskList.taskBean> list) {
        this.mContext = context;
        this.list = list;
    }

    //设置回调监听
    public void setItemClickListener(ItemClickListener itemClickListener) {
        // The listener may stay null; the row click handler checks for null before calling it.
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_task_running, parent, false);
        TaskViewHolder viewHolder = new TaskViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TaskViewHolder instances.
        TaskViewHolder taskViewHolder = (TaskViewHolder) holder;

        // The divider is hidden only under the last task, so the list does not end with a line.
        // The else branch restores the divider because holders are recycled between positions.
        if (position == list.size() - 1) {
            taskViewHolder.viewLine.setVisibility(View.GONE);
        } else {
            taskViewHolder.viewLine.setVisibility(View.VISIBLE);
        }
        TaskList.taskBean taskBean = list.get(position);
        // The page numbers are joined into a range label; for example, startPage 3 and endPage 8
        // give "3 - 8页".
        final String startPage = taskBean.startPage + "";
        final String endPage = taskBean.endPage + "";
        taskViewHolder.mTvTaskStartEndPages.setText(startPage + " - " + endPage + "页");

        taskViewHolder.mTvTaskPrinterName.setText(taskBean.printerInfoResponseBean.printerName);

        // setPrintStates turns the status string into the label text and colour.
        setPrintStates(taskBean.printStatus, taskViewHolder);
    }

    /**
     * Maps status 1 to 9 onto the state label and the explanatory text; statuses 4 to 9 also
     * colour both views with R.color.colorea4d4d. A status that is not an integer makes
     * Integer.parseInt throw NumberFormatException. Any other integer matches no case and leaves
     * both views as they were from an earlier bind.
     */
    private void setPrintStates(String printStatus, TaskViewHolder taskViewHolder) {
        switch (Integer.parseInt(printStatus)) {
            case 1://排队中
                taskViewHolder.mTvTaskState.setText("排队中");
                taskViewHolder.mTvTaskProfile.setText("请等待上一个\n打印任务完成");
                break;
            case 2://打印中
                taskViewHolder.mTvTaskState.setText("打印中");
                taskViewHolder.mTvTaskProfile.setText("玩命打印中");
                break;
            case 3://打印完成
                taskViewHolder.mTvTaskState.setText("打印完成");
                taskViewHolder.mTvTaskProfile.setText("打印完成");
                break;
            case 4://卡纸
                taskViewHolder.mTvTaskState.setText("卡纸");
                taskViewHolder.mTvTaskState.setTextColor(mContext.getResources().getColor
                        (R.color.colorea4d4d));
                taskViewHolder.mTvTaskProfile.setText("点击查看处理\n方式");
                taskViewHolder.mTvTaskProfile.setTextColor(mContext.getResources().getColor
                        (R.color.colorea4d4d));
                break;
            case 5://缺纸
                taskViewHolder.mTvTaskState.setText("缺纸");
                taskViewHolder.mTvTaskState.setTextColor(mContext.getResources().getColor
                        (R.color.colorea4d4d));
                taskViewHolder.mTvTaskProfile.setText("点击查看处理\n方式");
                taskViewHolder.mTvTaskProfile.setTextColor(mContext.getResources().getColor
                        (R.color.colorea4d4d));
                break;
            case 6://缺墨
                taskViewHolder.mTvTaskState.setText("缺墨");
                taskViewHolder.mTvTaskState.setTextColor(mContext.getResources().getColor
                        (R.color.colorea4d4d));
                taskViewHolder.mTvTaskProfile.setText("");
                taskViewHolder.mTvTaskProfile.setTextColor(mContext.getResources().getColor
                        (R.color.colorea4d4d));
                break;
            case 7://未知异常
                taskViewHolder.mTvTaskState.setText("未知异常");
                taskViewHolder.mTvTaskState.setTextColor(mContext.getResources().getColor
                        (R.color.colorea4d4d));
                taskViewHolder.mTvTaskProfile.setText("");
                taskViewHolder.mTvTaskProfile.setTextColor(mContext.getResources().getColor
                        (R.color.colorea4d4d));
                break;
            case 8://打印取消
                taskViewHolder.mTvTaskState.setText("打印取消");
                taskViewHolder.mTvTaskState.setTextColor(mContext.getResources().getColor
                        (R.color.colorea4d4d));
                taskViewHolder.mTvTaskProfile.setText("");
                taskViewHolder.mTvTaskProfile.setTextColor(mContext.getResources().getColor
                        (R.color.colorea4d4d));
                break;
            case 9://其他未知问题
                taskViewHolder.mTvTaskState.setText("其他未知问题");
                taskViewHolder.mTvTaskState.setTextColor(mContext.getResources().getColor
                        (R.color.colorea4d4d));
                taskViewHolder.mTvTaskProfile.setText("未完成，已退款");
                taskViewHolder.mTvTaskProfile.setTextColor(mContext.getResources().getColor
                        (R.color.colorea4d4d));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the full size of the shared list, with no extra header or footer rows.
        return list.size();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * A callback carrying a boolean, registered through setAddTaskListener and held in
     * iAddTaskPrint.
     */
    public interface IAddTaskPrint {
        public void addTaskPrint(boolean addTaskPrint);
    }

    public void setAddTaskListener(IAddTaskPrint addTaskPrint) {
        iAddTaskPrint = addTaskPrint;
    }

    //创建一个ViewHolder用来做缓存类
    class TaskViewHolder extends RecyclerView.ViewHolder {
        //正在执行的任务：打印机名称(用户所选的打印机名称)
        protected TextView mTvTaskPrinterName;
        //正在执行的任务：开始,结束页数
        protected TextView mTvTaskStartEndPages;
        //正在执行的任务：当前任务状态
        protected TextView mTvTaskState;
        //正在执行的任务：任务状态说明
        protected TextView mTvTaskProfile;
        protected View viewLine;

        /**
         * Looks up the row's views once, so that onBindViewHolder can reuse them on every bind
         * without searching again.
         */
        public TaskViewHolder(View rootView) {
            super(rootView);
            mTvTaskPrinterName = (TextView) rootView.findViewById(R.id.tv_task_printer_name);
            mTvTaskStartEndPages = (TextView) rootView.findViewById(R.id.tv_task_start_end_pages);
            mTvTaskState = (TextView) rootView.findViewById(R.id.tv_task_state);
            mTvTaskProfile = (TextView) rootView.findViewById(R.id.tv_task_profile);
            viewLine = rootView.findViewById(R.id.viewline);
            //设置点击事件
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getPosition() gives this holder's current position, so the listener
                        // receives an index into the shared list.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }

    /**
     * 跟新任务列表
     *
     * @param taskId
     * @param status
     * @param type
     */
    public void updateTaskList(String taskId, String status, String type) {
        // Walks the whole list and updates every task whose id equals taskId, so duplicate ids are
        // all changed. The status is written only when type is 5, 6, 7, 8, 9, 16 or 17; for any
        // other integer the row is still refreshed with its old status, and a non-integer type
        // throws NumberFormatException. For example, type "6" with status "4" on a matching task
        // makes the next bind show the paper-jam state in red.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(taskId)) {
                switch (Integer.parseInt(type)) {
                    case 5:
                        list.get(i).printStatus = status;
                        break;
                    case 6:
                        list.get(i).printStatus = status;
                        break;
                    case 7:
                        list.get(i).printStatus = status;
                        break;
                    case 8:
                        list.get(i).printStatus = status;
                        break;
                    case 9:
                        list.get(i).printStatus = status;
                        break;
                    case 16:
                        list.get(i).printStatus = status;
                        break;
                    case 17:
                        list.get(i).printStatus = status;
                        break;
                }
                // Both the single-row and the whole-list notifications are sent, so every visible
                // row is rebound, not only the changed one.
                notifyItemChanged(i);
                notifyDataSetChanged();
            }
        }
    }
}
