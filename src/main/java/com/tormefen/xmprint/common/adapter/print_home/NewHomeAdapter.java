/*
 * Shows two lists of print orders in one RecyclerView: one row per doing-list entry first, then,
 * only when the record list is non-empty, a header row followed by one swipeable row per record.
 * getItemCount and getItemViewType derive this layout from the two list sizes, and
 * onBindViewHolder and the record-row click handlers subtract the doing count and the header to
 * turn an adapter position back into a record index. The swipe menus of both row kinds write to
 * the shared mMenu field, so at most one open row is tracked and it is closed when another row is
 * touched or a click lands. The sliding-view listener must be set before rows are clicked, because
 * the click handlers call it without a null check.
 */
package com.tormefen.xmprint.common.adapter.print_home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.AppUtil;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.common.view.SlidingButtonView;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;

import java.text.DecimalFormat;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class NewHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlidingButtonView.IonSlidingButtonListener {

    private Context context;
    /**
     * The row whose swipe menu is currently open, or null; set by the onMenuIsOpen callbacks and
     * cleared by closeMenu, and menuIsOpen only tests it for null.
     */
    private SlidingButtonView mMenu = null;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * Entries occupy adapter positions 0 to size-1; this is the same list object the caller passed
     * in, so updateHeader and remove change the caller's list too.
     */
    public List<PrintHistory.printBean> mDoingList;
    /**
     * Entries follow the header, with record index = position - doing count - 1.
     */
    public List<PrintHistory.printBean> recordList;
    private ItemHeader mItemHeader;
    private ImageView mIvOrderImage;
    /**
     * The single progress label used by setUploadProgress: that of the last doing row bound with
     * status "-1".
     */
    private TextView mRoundProgressBarWidthNumber;
    public List<PrintHistory.printBean> mUnPaidList;
    private TextView mTvPrintName;
    private TextView mTvPrintTime;
    private LinearLayout rootView;
    private ItemClickListener itemClickListener;

    /**
     * Both lists are kept by reference and must not be null, because getItemCount and
     * getItemViewType call size on them.
     */
    public NewHomeAdapter(Context context, List<PrintHistory.printBean> recordList, List<PrintHistory.printBean> doingList) {
        this.context = context;
        this.recordList = recordList;
        if (this.mDoingList != null) {
            this.mDoingList.clear();
        }
        this.mDoingList = doingList;
    }

    public interface IonSlidingViewClickListener {
        void onDeleteBtnCilck(View view, int position, int line);

        void onPrintItemClick(View view, int position, int line);
    }


    public void setSlidingViewListener(IonSlidingViewClickListener iDeleteBtnClickListener) {
        this.mIDeleteBtnClickListener = iDeleteBtnClickListener;
    }

    public void setItemClickListener(ItemClickListener itemListener) {
        this.itemClickListener = itemListener;
    }

    /**
     * Swaps in new list references and rebinds every row; the item count is recomputed from the
     * new sizes.
     */
    public void updateDoingList(List<PrintHistory.printBean> doingList, List<PrintHistory.printBean> recordList) {
        this.mDoingList = doingList;
        this.recordList = recordList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 0 is a doing row, 2 is the record header, and
        // anything else (3) is a record row. The doing layout's root must be a SlidingButtonView,
        // since ItemHeader casts it.
        if (viewType == 0)//正在打印list
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_print_task_new, null);

            return new ItemHeader(view);
        } else if (viewType == 2) {//已打印list 头部布局 标题
            View view = LayoutInflater.from(context).inflate(R.layout.item_print_history_header_new, null);
            return new Item(view);
        }
        ItemView viewHolder = new ItemView((SlidingButtonView) LayoutInflater.from(context)
                .inflate(R.layout.item_print_history_layout, parent, false));
        return viewHolder;
    }

    private String[] mStrings = new String[]{"1"};

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A doing row's index equals its adapter position, because doing rows come first.
        if (holder instanceof ItemHeader) {
            mItemHeader = (ItemHeader) holder;
            mItemHeader.mPrintTime.setText(mDoingList.get(position).fileName);
            if (TextUtils.isEmpty(mDoingList.get(position).orderNo)) {
                mItemHeader.mPrintName.setText("订单号:");
            } else {
                mItemHeader.mPrintName.setText("订单号:" + mDoingList.get(position).orderNo);
            }
            setOrderStates(mDoingList.get(position).orderStatus, mItemHeader.mPrintName, mItemHeader.ivStatus, mItemHeader.tvOrderStatus);
            setIcon(mDoingList.get(position).fileName, mItemHeader.mPrintIcon);
            // Status "-1" hides the status icon and shows this row's progress text, which becomes
            // the shared one. Every other status hides the shared progress text.
            if (mDoingList.get(position).orderStatus.equals("-1")) {
                mItemHeader.ivStatus.setVisibility(View.GONE);
                mRoundProgressBarWidthNumber = (TextView) mItemHeader.itemView.findViewById(R.id.tv_progress);
                if (mRoundProgressBarWidthNumber != null) {
                    mRoundProgressBarWidthNumber.setVisibility(View.VISIBLE);
                }
            } else {
                if (mRoundProgressBarWidthNumber != null) {
                    mRoundProgressBarWidthNumber.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof Item)//已打印list的头部标题
        {

            // getItemViewType only yields the header type when records exist, so in practice this
            // branch shows the header; the empty case just keeps the view hidden.
            if (recordList.size() == 0) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof ItemView) {
            if (recordList.size() > 0) {
                // Example: with 3 doing rows, position 3 is the header and position 4 maps to
                // record 4 - 3 - 1 = 0.
                PrintHistory.printBean printBean = recordList.get(position - getDoingCount() - 1);
                ((ItemView) holder).mTvPrintName.setText(printBean.fileName);
                setIcon(printBean.fileName, ((ItemView) holder).mIvOrderImage);
                ((ItemView) holder).mTvPrintTime.setText(printBean.createTime);
                // The last row of the list hides its divider, and every other record row shows it
                // again, because recycled views keep their old visibility.
                if (position == getItemCount() - 1) {
                    ((ItemView) holder).view_line.setVisibility(View.INVISIBLE);
                } else {
                    ((ItemView) holder).view_line.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Writes only to the label of the last status "-1" row that was bound; does nothing until such
     * a row exists. The percentage is truncated, e.g. 512 of 2048 gives 0.25 and shows "25%", and
     * 2047 of 2048 shows "99%".
     */
    public void setUploadProgress(long currentSize, long totalSize) {
        if (mRoundProgressBarWidthNumber != null) {
            mRoundProgressBarWidthNumber.setVisibility(View.VISIBLE);
            double a = (double) currentSize / (double) totalSize;
            mRoundProgressBarWidthNumber.setText(((int) (a * 100)) + "%");
        }

    }

    /**
     * Always shows the description text and hides the status icon, then sets text and colour by
     * status code; "9" and "10" share the same label. A status with no case keeps whatever text
     * and colour the recycled view already had, and the switch throws on a null status.
     */
    private void setOrderStates(String orderStatus, TextView mPrintNameTv, ImageView orderIv, TextView orderDescinbe) {
        orderDescinbe.setVisibility(View.VISIBLE);
        orderIv.setVisibility(View.GONE);
        switch (orderStatus) {
            case "7":
                orderDescinbe.setText("准备失败\n点击查看");
                orderDescinbe.setTextColor(context.getResources().getColor(R.color.colorff4c4c));
                break;
            case "9":
                orderDescinbe.setText("未支付");
                orderDescinbe.setTextColor(context.getResources().getColor(R.color.colorff4c4c));
                break;
            case "10":
                orderDescinbe.setText("未支付");
                orderDescinbe.setTextColor(context.getResources().getColor(R.color.colorff4c4c));
                break;
            case "8":
                orderDescinbe.setText("准备完成\n点击打印");
                orderDescinbe.setTextColor(context.getResources().getColor(R.color.color21a2b7));
                break;
            case "4":
                orderDescinbe.setText("准备中");
                orderDescinbe.setTextColor(context.getResources().getColor(R.color.color21a2b7));
                break;
            case "14":
                orderDescinbe.setText("打印中");
                orderDescinbe.setTextColor(context.getResources().getColor(R.color.color21a2b7));
                break;

            case "16":
                orderDescinbe.setText("中断");
                orderDescinbe.setTextColor(context.getResources().getColor(R.color.colorff4c4c));
                break;

        }
    }


    private DecimalFormat decimal = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足
    DecimalFormat getDecimal = new DecimalFormat("#");

    /**
     * Chooses the icon by the file name's suffix with case-sensitive endsWith, so "a.PDF" or a
     * name with no known suffix falls through to the jpg icon. The name must not be null.
     */
    private void setIcon(String orderImgUrl, ImageView iv_order_image) {
        if (orderImgUrl.endsWith(".doc") || orderImgUrl.endsWith(".docx") || orderImgUrl.endsWith(".wps")) {
            iv_order_image.setImageResource(R.drawable.doc);
        } else if (orderImgUrl.endsWith(".xls") || orderImgUrl.endsWith(".xlsx") || orderImgUrl.endsWith(".et")) {
            iv_order_image.setImageResource(R.drawable.xls);
        } else if (orderImgUrl.endsWith(".ppt") || orderImgUrl.endsWith(".pptx") || orderImgUrl.endsWith(".dps")) {
            iv_order_image.setImageResource(R.drawable.ppt);
        } else if (orderImgUrl.endsWith(".pdf")) {
            iv_order_image.setImageResource(R.drawable.pdf);
        } else if (orderImgUrl.endsWith(".txt")) {
            iv_order_image.setImageResource(R.drawable.txt);
        } else {
            iv_order_image.setImageResource(R.drawable.jpg);
        }
    }


    private int getDoingCount() {
        return mDoingList.size();
    }

    @Override
    public int getItemCount() {
        // Example: 2 doing and 3 records give 2 + 1 + 3 = 6 rows with the header at position 2; 2
        // doing and no records give 2 rows and no header.
        if (recordList.size() == 0) {
            return getDoingCount();
        } else {
            return recordList.size() + 1 + getDoingCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header type requires both position == doing count and a non-empty record list, which
        // matches the extra row counted by getItemCount.
        if (position < getDoingCount()) {
            return 0;
        } else if (position == getDoingCount() && recordList.size() > 0) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Holds a doing row; it uses its own sliding listener rather than the adapter, but that
     * listener updates the same shared mMenu.
     */
    class ItemHeader extends RecyclerView.ViewHolder {
        protected TextView delete;
        protected ImageView mPrintIcon;
        protected TextView mPrintTime;
        protected TextView mPrintName;
        protected RelativeLayout mContent;
        protected SlidingButtonView linearLayout;
        protected ImageView ivStatus;
        protected TextView tvOrderStatus;
        protected GifImageView gifImageView;

        public ItemHeader(View itemView) {
            super(itemView);
            linearLayout = (SlidingButtonView) itemView;
            linearLayout.setSlidingButtonListener(new SlidingButtonView.IonSlidingButtonListener() {
                @Override
                public void onMenuIsOpen(View view) {
                    mMenu = (SlidingButtonView) view;
                }

                @Override
                public void onMenuIsOpenLong(SlidingButtonView manager) {

                }

                @Override
                public void onDownOrMove(SlidingButtonView slidingButtonView) {
                    // Touching a row other than the open one closes the open menu; touching the
                    // open row itself leaves it open so it can be swiped back.
                    if (menuIsOpen()) {
                        if (mMenu != slidingButtonView) {
                            closeMenu();
                        }
                    }
                }
            });


            delete = (TextView) linearLayout.findViewById(R.id.tv_delete);
            mContent = (RelativeLayout) linearLayout.findViewById(R.id.content);
            mContent.getLayoutParams().width = AppUtil.getScreenWidth(context);
            mPrintTime = (TextView) linearLayout.findViewById(R.id.tv_print_time);
            mPrintName = (TextView) linearLayout.findViewById(R.id.tv_print_name);
            mPrintIcon = (ImageView) linearLayout.findViewById(R.id.iv_order_image);
            ivStatus = (ImageView) linearLayout.findViewById(R.id.iv_status);
            tvOrderStatus = (TextView) linearLayout.findViewById(R.id.tv_order_status);
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The raw adapter position is already the doing-list index; the trailing 1
                    // tells the listener the click came from a doing row.
                    mIDeleteBtnClickListener.onDeleteBtnCilck(v, getPosition(), 1);
                    closeMenu();
                }
            });

            mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any menu is open, a tap only closes it and is not reported as an item
                    // click.
                    if (menuIsOpen()) {
                        closeMenu();
                    } else {
                        mIDeleteBtnClickListener.onPrintItemClick(v, getPosition(), 1);

                    }
                }
            });

        }
    }


    /**
     * Holds the record header row; binding only toggles its visibility.
     */
    class Item extends RecyclerView.ViewHolder {
        public TextView tv_public_title;

        public Item(View itemView) {
            super(itemView);
            tv_public_title = itemView.findViewById(R.id.tv_public_title);

        }
    }

    /**
     * Holds a record row; its swipe events go to the adapter's own IonSlidingButtonListener
     * methods.
     */
    class ItemView extends RecyclerView.ViewHolder {

        View view_line;
        protected LinearLayout ll_layout;
        protected TextView delete;
        protected ImageView mIvOrderImage;
        protected TextView mTvPrintName;
        protected TextView mTvPrintTime;
        protected RelativeLayout content;
        protected SlidingButtonView item;

        public ItemView(SlidingButtonView itemView) {
            super(itemView);
            item = itemView;
            mIvOrderImage = (ImageView) itemView.findViewById(R.id.iv_order_image);
            mTvPrintName = (TextView) itemView.findViewById(R.id.tv_print_name);
            mTvPrintTime = (TextView) itemView.findViewById(R.id.tv_print_time);
            view_line = itemView.findViewById(R.id.viewLine);
            delete = (TextView) itemView.findViewById(R.id.tv_delete);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
            content.getLayoutParams().width = AppUtil.getScreenWidth(context);
            itemView.setSlidingButtonListener(NewHomeAdapter.this);
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Converts the adapter position to a record index, e.g. position 5 with 3
                    // doing rows gives 5 - 1 - 3 = 1; the trailing 2 marks a record row.
                    mIDeleteBtnClickListener.onDeleteBtnCilck(v, getPosition() - 1 - getDoingCount(), 2);
                    closeMenu();
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuIsOpen()) {
                        closeMenu();
                    } else {
                        mIDeleteBtnClickListener.onPrintItemClick(v, getPosition() - 1 - getDoingCount(), 2);

                    }
                }
            });
        }
    }


    /**
     * Called when a record row's menu opens, so that row becomes the one later closed by closeMenu
     * or onDownOrMove.
     */
    public void onMenuIsOpen(View view) {

        mMenu = (SlidingButtonView) view;

    }


    /**
     * Same rule as the doing rows' listener: a touch on a different row closes the open menu
     * first.
     */
    public void onDownOrMove(SlidingButtonView slidingButtonView) {

        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    @Override
    public void onMenuIsOpenLong(SlidingButtonView view) {

    }

    /**
     * Closes the open row's menu and clears the field so menuIsOpen reports false until another
     * menu opens.
     */
    public void closeMenu() {
        if (mMenu != null) {
            mMenu.closeMenu();
            mMenu = null;
        }
    }


    /**
     * Returns a boxed Boolean and logs when no menu is open; callers unbox it directly in
     * conditions.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        } else {
            Log.i("asd", "mMenu为null");
            return false;
        }
    }


    /**
     * Inserts the new order at the top of the doing list, which shifts every existing row and the
     * header down by one position.
     */
    public void updateHeader(PrintHistory.printBean bean) {
        if (mDoingList != null) {
            mDoingList.add(0, bean);
            notifyDataSetChanged();
        }
    }

    /**
     * Takes a doing-list index, which equals the adapter position; an index out of range makes
     * List.remove throw IndexOutOfBoundsException.
     */
    public void remove(int position) {
        if (mDoingList != null && mDoingList.size() > 0) {
            mDoingList.remove(position);
            notifyDataSetChanged();
        }
    }

    //移除任务
    public void removeDone(int position) {
        // Takes a record index, not an adapter position, as produced by the record rows' click
        // handlers; removing the last record also drops the header on the next layout.
        if (recordList != null && recordList.size() > 0) {
            recordList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for an empty list as well as for a null one, so callers need only a null check
     * before using entries.
     */
    @Nullable
    public List<PrintHistory.printBean> getDoingList() {
        if (mDoingList != null && mDoingList.size() > 0) {
            return mDoingList;
        } else {
            return null;
        }
    }

    /**
     * Same rule as getDoingList: null stands for both a missing and an empty record list.
     */
    @Nullable
    public List<PrintHistory.printBean> getDoneList() {
        if (recordList != null && recordList.size() > 0) {
            return recordList;
        } else {
            return null;
        }
    }

}
