/*
 * Binds a list of print orders into swipeable rows inside a vlayout DelegateAdapter, showing a
 * file-type icon, a status label, a time or order-number line and a delete button for each row.
 * Each row's root is a SlidingButtonView, and the open row is tracked in the static
 * NewOrderHomeListFragment.mMenu. As a result, openMenu, closeMenu and menuIsOpen all act on that
 * one shared reference rather than on a holder. Taps on the delete button and on the row content
 * both go to the IonSlidingViewClickListener. The list is held by reference, so deletePrint and
 * updateOrderList change it and then redraw every row.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.AppUtil;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.common.view.SlidingButtonView;
import com.tormefen.xmprint.module.home.NewOrderHomeListFragment;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;

import java.util.List;

/**
 * Every row uses the same view type and the same layout, so the only differences between rows come
 * from the bound data and the flags below.
 */
public class PrintUnPaidAdapter extends DelegateAdapter.Adapter<PrintUnPaidAdapter.PrintHodler> {
    private LayoutHelper mLayoutHelper;
    private Context mContext;
    /**
     * Indexed directly by the adapter position, so binding and deletePrint assume the position is
     * within its size.
     */
    private List<PrintHistory.printBean> mPrintBeenList;
    /**
     * Receives both delete taps and content taps. The holder's click handlers call it directly, so
     * it must be set through setSlidingViewListener before any row is tapped.
     */
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    private ItemClickListener itemClickListener;
    /**
     * When true, each bound row hides its delete button. It is set through isTouch(boolean).
     */
    private boolean isTouch;
    /**
     * The value 1 shows the order number in the time row; any other value shows createTime.
     */
    private int type;
    /**
     * Returned as the view type for every position. The value 5 makes setOrderStates blank the
     * status label.
     */
    private int itemType;

    public void setSlidingViewListener(IonSlidingViewClickListener itemClickListener) {
        mIDeleteBtnClickListener = itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PrintUnPaidAdapter(Context context, LayoutHelper layoutHelper, List<PrintHistory.printBean> printBeen,int type,int itemType){
        this.mContext=context;
        this.mLayoutHelper=layoutHelper;
        this.mPrintBeenList=printBeen;
        this.type=type;
        this.itemType=itemType;
    }
    @Override
    public int getItemViewType(int position) {
        // A single view type lets RecyclerView reuse any holder for any row.
        return itemType;
    }
    /**
     * Only stores the flag. Rows already on screen change only when they are bound again, for
     * example after notifyDataSetChanged.
     */
    public void isTouch(boolean isTouch){
        this.isTouch = isTouch;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // DelegateAdapter lays out this adapter's rows with the helper passed to the constructor.
        return mLayoutHelper;
    }

    @Override
    public PrintHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // PrintHodler casts the inflated root to SlidingButtonView, so item_print_task_new must
        // have that view as its root.
        return new PrintHodler(LayoutInflater.from(mContext).inflate(R.layout.item_print_task_new,null));
    }

    /**
     * Stays empty because all row binding is done in onBindViewHolderWithOffset.
     */
    @Override
    public void onBindViewHolder(PrintHodler holder, int position) {

    }

    @Override
    protected void onBindViewHolderWithOffset(PrintHodler holder, int position, int offsetTotal) {
        // The position indexes mPrintBeenList directly; offsetTotal is not used after the super
        // call.
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);

        // The icon comes from the file name's extension; see setIcon.
        setIcon(mPrintBeenList.get(position).fileName,holder.ivOrderIcon);
        // The status label depends on itemType, isRepair, payStatus and orderStatus together; see
        // setOrderStates.
        setOrderStates(mPrintBeenList.get(position).orderStatus,holder.tvOrderStatus,mPrintBeenList.get(position).isRepair
                ,mPrintBeenList.get(position).payStatus,mPrintBeenList.get(position).orderNo);

        if(type==1){
            holder.mPrintTime.setText("订单号："+mPrintBeenList.get(position).orderNo);
        }else {
            holder.mPrintTime.setText(mPrintBeenList.get(position).createTime);
        }
        // orderNo must be non-null here. A row whose order number is exactly P0000 hides the time
        // line, whatever type is.
        if (mPrintBeenList.get(position).orderNo.equals("P0000")){
            holder.mPrintTime.setVisibility(View.GONE);
        }else {
            holder.mPrintTime.setVisibility(View.VISIBLE);
        }
        holder.mPrintName.setText(mPrintBeenList.get(position).fileName);
        // The last row swaps the inner divider viewLine for the full divider line. Both branches
        // set both views, so a reused holder never keeps the previous row's dividers.
        if (position == (mPrintBeenList.size() - 1)) {
            holder.viewLine.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        }
        // Both states are set explicitly, so a reused holder never carries over the delete
        // button's visibility from another row.
        if (isTouch){
            holder.delete.setVisibility(View.GONE);
        } else {
            holder.delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current list, which deletePrint and updateOrderList change.
        return mPrintBeenList.size();
    }

    /**
     * Finds the row views once and wires the swipe and click listeners. It reads the adapter's
     * mContext, its listener and its menu helpers, so it is an inner class.
     */
    class PrintHodler extends RecyclerView.ViewHolder {
        protected TextView delete, mPrintTime, mPrintName, tvOrderStatus;
        protected ImageView ivOrderIcon;
        protected RelativeLayout mContent;
        protected View line, viewLine;
        protected SlidingButtonView mSlidingButtonView;

        public PrintHodler(View itemView) {
            super(itemView);
            // The inflated root itself is the swipe container; the cast fails if the layout root
            // is any other view type.
            mSlidingButtonView = (SlidingButtonView) itemView;
            delete = (TextView) mSlidingButtonView.findViewById(R.id.tv_delete);
            mContent = (RelativeLayout) mSlidingButtonView.findViewById(R.id.content);
            // The content area is sized to the screen width when the holder is built, before the
            // row is laid out.
            mContent.getLayoutParams().width = AppUtil.getScreenWidth(mContext);
            mPrintTime = (TextView) mSlidingButtonView.findViewById(R.id.tv_print_time);
            mPrintName = (TextView) mSlidingButtonView.findViewById(R.id.tv_print_name);
            tvOrderStatus = (TextView) mSlidingButtonView.findViewById(R.id.tv_order_status);
            ivOrderIcon = (ImageView) mSlidingButtonView.findViewById(R.id.iv_order_image);
            line = mSlidingButtonView.findViewById(R.id.line);
            viewLine = mSlidingButtonView.findViewById(R.id.viewLine);

            mSlidingButtonView.setSlidingButtonListener(new SlidingButtonView.IonSlidingButtonListener() {
                @Override
                public void onMenuIsOpen(View view) {
                    // The row that has just opened becomes the single shared open menu.
                    NewOrderHomeListFragment.mMenu = (SlidingButtonView) view;
                }

                @Override
                public void onMenuIsOpenLong(SlidingButtonView view) {

                }

                @Override
                public void onDownOrMove(SlidingButtonView slidingButtonView) {
                    // Touching a different row while one is open closes the open one. Touching the
                    // open row itself leaves it open.
                    if (menuIsOpen()) {
                        if (NewOrderHomeListFragment.mMenu != slidingButtonView) {
                            closeMenu();
                        }
                    }
                }
            });
            //删除按钮点击事件
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is closed and the shared reference cleared before the delete is
                    // reported. The reported type is always 1 from this adapter.
                    closeMenu();
                    mIDeleteBtnClickListener.onDeleteBtnCilck(v, getPosition(), 1);
                }
            });
            mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any row's menu is open, a tap only closes it and is not reported as an
                    // item click.
                    if (menuIsOpen()) {
                        closeMenu();
                    } else {
                        mIDeleteBtnClickListener.onPrintItemClick(v, getPosition(),1);
                    }
                }
            });

            mContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Closes whatever row is open, then records and opens this row's menu.
                    // Returning true consumes the long press.
                    closeMenu();
                    NewOrderHomeListFragment.mMenu = mSlidingButtonView;
                    NewOrderHomeListFragment.mMenu.openMenu();
                    return true;
                }
            });




        }
    }

    /**
     * 打开菜单
     */
    public void openMenu() {
        // Acts on the shared open-menu reference and does nothing when no row is recorded.
        if (NewOrderHomeListFragment.mMenu != null) {
            NewOrderHomeListFragment.mMenu.openMenu();
        }


    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        if (NewOrderHomeListFragment.mMenu != null) {
            // Clearing the reference after closing is what makes menuIsOpen return false
            // afterwards.
            NewOrderHomeListFragment.mMenu.closeMenu();
            NewOrderHomeListFragment.mMenu = null;


        }
    }

    /**
     * 判断菜单是否打开
     *
     * @return Boolean
     */
    public Boolean menuIsOpen() {
        // Reports only whether a menu reference is recorded, not the view's actual open state. It
        // logs when none is recorded.
        Boolean isOpen = false;
        if (NewOrderHomeListFragment.mMenu != null) {
            isOpen = true;
        } else {
            Log.i("asd", "mMenu为null");
        }
        return isOpen;
    }

    /**
     * The position must be within the list. The caller's list shrinks too, and every row is
     * redrawn so the last-row divider moves.
     */
    public void deletePrint(int position){
        mPrintBeenList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Sets the label text and colour only when itemType is not 5 and paystatus is "0". With
     * isRepai empty or "0", each listed orderStatus gets its own label; any other combination
     * leaves the label unchanged. itemType 5 shows a single space.
     */
    private void setOrderStates(String orderStatus, TextView gifImageView,String isRepai,String paystatus,String orderNum) {
        if(itemType!=5){
            // orderStatus must be non-null in this branch. Example: isRepai null, paystatus "0"
            // and orderStatus "8" give the two-line label in colour color21a2b7.
            if ((TextUtils.isEmpty(isRepai) || "0".equals(isRepai))&&"0".equals(paystatus)){
                if (orderStatus.equals("4") || orderStatus.equals("0")) {
                    gifImageView.setText("准备中");
                    gifImageView.setTextColor(mContext.getResources().getColor(R.color.color21a2b7));
                }
                if (orderStatus.equals("7")) {
                    gifImageView.setText("准备失败\n点击查看");
                    gifImageView.setTextColor(mContext.getResources().getColor(R.color.colorff4c4c));
                }
                if (orderStatus.equals("8")) {
                    gifImageView.setText("准备完成\n点击打印");
                    gifImageView.setTextColor(mContext.getResources().getColor(R.color.color21a2b7));
                }
                if (orderStatus.equals("18") || orderStatus.equals("20")) {
                    gifImageView.setText("未支付");
                    gifImageView.setTextColor(mContext.getResources().getColor(R.color.colorff4c4c));
                }
                if (orderStatus.equals("14")) {
                    gifImageView.setText("打印中");
                    gifImageView.setTextColor(mContext.getResources().getColor(R.color.color21a2b7));
                }
                if (orderStatus.equals("16")) {
                    gifImageView.setText("中断");
                    gifImageView.setTextColor(mContext.getResources().getColor(R.color.colorff4c4c));
                }
            }else if ("0".equals(paystatus)){
                // orderNum must be non-null here. Example: isRepai "1" with order number P123
                // gives the red label; order number 123 sets nothing.
                if ("1".equals(isRepai)&&orderNum.startsWith("P")){
                    gifImageView.setText("中断");
                    gifImageView.setTextColor(mContext.getResources().getColor(R.color.colorff4c4c));
                }
            }
        }else {
            gifImageView.setText(" ");
        }

    }

    /**
     * Extensions are checked case-sensitively, in order. Example: report.DOCX matches none of them
     * and falls through to the jpg icon, as does a name with no listed extension. The name must be
     * non-null.
     */
    private void setIcon(String name, ImageView imageView) {
        if (name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".wps")) {
            imageView.setImageResource(R.drawable.doc);
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx") || name.endsWith(".et")) {
            imageView.setImageResource(R.drawable.xls);
        } else if (name.endsWith(".ppt") || name.endsWith(".pptx") || name.endsWith(".dps")) {
            imageView.setImageResource(R.drawable.ppt);
        } else if (name.endsWith(".pdf")) {
            imageView.setImageResource(R.drawable.pdf);
        } else if (name.endsWith(".txt")) {
            imageView.setImageResource(R.drawable.txt);
        } else {
            imageView.setImageResource(R.drawable.jpg);
        }
    }

    /**
     * Replaces the reference rather than copying the list, so later deletePrint calls remove from
     * the list passed here.
     */
    public void updateOrderList(List<PrintHistory.printBean> mPrintBeenList){
        this.mPrintBeenList=mPrintBeenList;
        notifyDataSetChanged();
    }

    /**
     * 删除按钮点击接口
     */
    public interface IonSlidingViewClickListener {
        /**
         * Receives the delete view, its position and the type, which is 1 from this adapter.
         * onPrintItemClick receives the content view in the same way.
         */
        void onDeleteBtnCilck(View view, int position, int type);
        void onPrintItemClick(View view,int position,int type);
    }


}
