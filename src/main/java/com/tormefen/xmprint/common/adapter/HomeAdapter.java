/*
 * Feeds a RecyclerView home list made of one header holding the in-progress print tasks, then,
 * when finished records exist, a section title and one swipeable row per record. Position 0 is
 * always the header, whose LinearLayout is refilled by hand from mDoingList on each bind;
 * positions from 2 onward map to recordList index position minus 2. Row taps and delete buttons
 * report to IonSlidingViewClickListener with a list index and a type, 1 for tasks and 2 for
 * records. The adapter also listens to each SlidingButtonView it creates, keeping the one open
 * menu in mMenu so a touch elsewhere closes it first. updateHeader, remove and removeDone edit the
 * shared lists and then call notifyDataSetChanged.
 */
package com.tormefen.xmprint.common.adapter;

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
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.common.view.SlidingButtonView;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;

import java.text.DecimalFormat;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the sliding-menu listener for both record rows and header task rows, so all open-menu
 * bookkeeping goes through this one instance.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlidingButtonView.IonSlidingButtonListener {
    private Context context;
    //当前打开的菜单
    private SlidingButtonView mMenu = null;
    /**
     * Must be non-null: every delete and content click handler calls it directly.
     */
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * Both lists are stored by reference, not copied, so removals and insertions made here also
     * change the caller's lists.
     */
    public List<PrintHistory.printBean> recordList;
    public List<PrintHistory.printBean> mDoingList;
    /**
     * Progress label of the most recently bound task row whose orderStatus is "-1";
     * setUploadProgress writes only to this one view, and a later bind can replace it.
     */
    private TextView mRoundProgressBarWidthNumber;
    private ItemClickListener itemClickListener;
    private String[] mStrings = {"1"};
    private ItemHeader mItemHeader;
    DecimalFormat getDecimal = new DecimalFormat("#");
    private DecimalFormat decimal = new DecimalFormat("0.00");

    public HomeAdapter(Context context, List<PrintHistory.printBean> recordList, List<PrintHistory.printBean> doingList, IonSlidingViewClickListener mIDeleteBtnClickListener) {
        this.context = context;
        this.recordList = recordList;
        this.mIDeleteBtnClickListener = mIDeleteBtnClickListener;
        if (mDoingList != null) {
            mDoingList.clear();
        }
        this.mDoingList = doingList;
        // Runs last because findHeaderView inflates through context, which must already be
        // assigned.
        findHeaderView();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * position is an index into mDoingList when type is 1 and into recordList when type is 2.
     */
    public interface IonSlidingViewClickListener {

        void onDeleteBtnCilck(View view, int position, int type);

        void onPrintItemClick(View view, int position, int type);

    }


    /**
     * Replaces both list references and redraws everything; the header is rebuilt from the new
     * doing list on its next bind.
     */
    public void updateDoingList(List<PrintHistory.printBean> doingList, List<PrintHistory.printBean> recordList) {
        this.mDoingList = doingList;
        this.recordList = recordList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // View type 0 builds the task header, 2 the finished-records title row, anything else a
        // swipeable record row; only the record row is inflated with parent, so only it gets
        // layout params from the RecyclerView.
        return viewType == 0 ? new ItemHeader(LayoutInflater.from(context).inflate(R.layout.home_order_header_new, null)) : (viewType == 2 && recordList.size() > 0) ? new Item(LayoutInflater.from(context).inflate(R.layout.item_print_history_header_new, null)) : new ItemView((SlidingButtonView) LayoutInflater.from(context).inflate(R.layout.item_print_history_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemHeader) {
            Log.d("TTT", "ItemHeader");

            // The bound header is remembered so updateHeader and remove can edit its child rows
            // directly between binds.
            mItemHeader = (ItemHeader) holder;

            // Rows are rebuilt from scratch on each bind unless both the layout and the list are
            // empty, so a row inserted by updateHeader is replaced by one built from mDoingList.
            if (mItemHeader.mLinearLayout != null && (mItemHeader.mLinearLayout.getChildCount() != mDoingList.size() || mDoingList.size() != 0)) {
                mItemHeader.mLinearLayout.removeAllViews();
                if (mDoingList != null && mDoingList.size() > 0) {
                    for (int i = 0; i < mDoingList.size(); i++) {
                        // finalI copies the loop index so the click listeners below report this
                        // row's index into mDoingList.
                        final int finalI = i;
                        View view = LayoutInflater.from(context).inflate(R.layout.item_print_task_new, null);
                        final SlidingButtonView linearLayout = (SlidingButtonView) view;
                        // Registering the adapter makes these rows share the same single-open-menu
                        // tracking as record rows.
                        linearLayout.setSlidingButtonListener(this);
                        mItemHeader.mLinearLayout.addView(linearLayout);
                        final TextView delete = (TextView) linearLayout.findViewById(R.id.tv_delete);
                        final RelativeLayout content = (RelativeLayout) linearLayout.findViewById(R.id.content);
                        // The content part is forced to exactly the screen width, whatever the row
                        // layout declares.
                        content.getLayoutParams().width = AppUtil.getScreenWidth(context);
                        final TextView mPrintTime = (TextView) linearLayout.findViewById(R.id.tv_print_time);
                        final TextView mPrintName = (TextView) linearLayout.findViewById(R.id.tv_print_name);
                        final ImageView mPrintIcon = (ImageView) linearLayout.findViewById(R.id.iv_order_image);
                        final ImageView ivStatus = (ImageView) linearLayout.findViewById(R.id.iv_status);
                        mPrintTime.setText(mDoingList.get(i).fileName);
                        // A missing order number still shows the label, with nothing after it.
                        if (TextUtils.isEmpty(mDoingList.get(i).orderNo)) {
                            mPrintName.setText("订单号:");
                        } else {
                            mPrintName.setText("订单号:" + mDoingList.get(i).orderNo);
                        }
                        setIcon(mDoingList.get(i).fileName, mPrintIcon);
                        // orderStatus must be non-null or equals throws. Status "-1" shows the
                        // text progress label instead of the status icon and makes this row the
                        // target of setUploadProgress; with several such rows, the last one bound
                        // wins.
                        if (mDoingList.get(i).orderStatus.equals("-1")) {
                            ivStatus.setVisibility(View.GONE);
                            mRoundProgressBarWidthNumber = (TextView) linearLayout.findViewById(R.id.tv_progress);
                            mRoundProgressBarWidthNumber.setVisibility(View.VISIBLE);
                        } else {
                            if (mRoundProgressBarWidthNumber != null) {
                                mRoundProgressBarWidthNumber.setVisibility(View.GONE);
                            }
                            ivStatus.setVisibility(View.VISIBLE);
                        }
                        final View viewLine = linearLayout.findViewById(R.id.viewLine);
                        // The last task row hides its divider; with three tasks, rows 0 and 1 show
                        // it and row 2 does not. INVISIBLE keeps the divider's space in the
                        // layout.
                        if (finalI == mDoingList.size() - 1) {
                            viewLine.setVisibility(View.INVISIBLE);
                        } else {
                            viewLine.setVisibility(View.VISIBLE);
                        }
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The menu is closed before the callback, so the listener never
                                // sees this row's menu as open.
                                closeMenu();
                                mIDeleteBtnClickListener.onDeleteBtnCilck(view, finalI, 1);
                            }
                        });
                        content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //如果有布局有侧滑时，第一次点击事件
                                if (menuIsOpen()) {
                                    // While any menu is open, a tap only closes it and reports no
                                    // item click.
                                    closeMenu();
                                } else {
                                    mIDeleteBtnClickListener.onPrintItemClick(v, finalI, 1);
                                }
                            }
                        });
                    }
                }
            }
        } else if (holder instanceof Item) {
            // The title row is shown only while recordList has entries.
            if (recordList.size() == 0) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ItemView) {
            Log.d("TTT", "ItemView");

            if (recordList.size() > 0) {
                // Positions 0 and 1 are the header and title, so the record index is position
                // minus 2; position 2 shows recordList entry 0.
                PrintHistory.printBean printBean = recordList.get(position - 2);
                ((ItemView) holder).mTvPrintName.setText(printBean.fileName);
                setIcon(printBean.fileName, ((ItemView) holder).mIvOrderImage);
                ((ItemView) holder).mTvPrintTime.setText(printBean.createTime);
                // The last record sits at position size + 1; with three records, position 4 hides
                // its divider while positions 2 and 3 show it.
                if (position == recordList.size() + 1) {
                    ((ItemView) holder).view_line.setVisibility(View.INVISIBLE);
                } else {
                    ((ItemView) holder).view_line.setVisibility(View.VISIBLE);
                }
            }

        }
    }


    public void setUploadProgress(long currentSize, long totalSize) {
        // Does nothing until a row with status "-1" has been bound. The percentage is truncated,
        // not rounded: 512 of 2048 gives 0.25 and "25%", 999 of 1000 gives "99%". A zero total
        // yields NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        if (mRoundProgressBarWidthNumber != null) {
            mRoundProgressBarWidthNumber.setVisibility(View.VISIBLE);
            // 将它们都转换为浮点类型数据
            double currentSizeFloat = currentSize;
            double totalSizeFloat = totalSize;
            // 计算百分比
            double pro = currentSizeFloat / totalSizeFloat;
            mRoundProgressBarWidthNumber.setText((int) (pro * 100) + "%");
        }
    }


    /**
     * 根据订单状态设置状态图标和动画的显示
     */
    private void setOrderStates(String state, TextView mTvPrintName, ImageView mIvOrderImage, GifImageView mIvStatus) {
        // Statuses "8" and "9" get the same drawable; "0", "18" and any unlisted value leave both
        // views as they are, and "-1" changes the image without touching its visibility.
        switch (state) {
            case "4":
                mIvOrderImage.setVisibility(View.GONE);
                mIvStatus.setVisibility(View.VISIBLE);
                break;
            case "7":              //转码异常
                mIvOrderImage.setImageResource(R.drawable.transcodingerror);
                mIvOrderImage.setVisibility(View.VISIBLE);
                mIvStatus.setVisibility(View.GONE);
                break;
            case "8":
                mIvOrderImage.setImageResource(R.drawable.gopay);
                mIvOrderImage.setVisibility(View.VISIBLE);
                mIvStatus.setVisibility(View.GONE);
                break;
            case "9":
                mIvOrderImage.setImageResource(R.drawable.gopay);
                mIvOrderImage.setVisibility(View.VISIBLE);
                mIvStatus.setVisibility(View.GONE);
                break;
            case "10":             //支付异常
                mIvOrderImage.setImageResource(R.drawable.payerror);
                mIvOrderImage.setVisibility(View.VISIBLE);
                mIvStatus.setVisibility(View.GONE);
                break;
            case "12":
                mIvOrderImage.setImageResource(R.drawable.goprint);
                mIvOrderImage.setVisibility(View.VISIBLE);
                mIvStatus.setVisibility(View.GONE);
                break;
            case "14":
                mIvOrderImage.setImageResource(R.drawable.print_doing);
                mIvOrderImage.setVisibility(View.VISIBLE);
                mIvStatus.setVisibility(View.GONE);
                break;
            case "16":        //打印异常
                mIvOrderImage.setImageResource(R.drawable.printerror);
                mIvOrderImage.setVisibility(View.VISIBLE);
                mIvStatus.setVisibility(View.GONE);
                break;
            case "0":
                break;
            case "18":
                break;
            case "-1":           //待上传
                mIvOrderImage.setImageResource(R.drawable.upload);
                mIvStatus.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * @param filename 根据文件名后缀设置相对应图标
     */
    private void setIcon(String filename, ImageView imageView) {
        // Suffixes are matched case-sensitively, so "a.PDF" falls through to the default jpg icon,
        // as does any name without a listed suffix; filename must be non-null or endsWith throws.
        if (filename.endsWith(".doc") || filename.endsWith(".docx") || filename.endsWith(".wps")) {
            imageView.setImageResource(R.drawable.doc);
        } else if (filename.endsWith(".xls") || filename.endsWith(".xlsx") || filename.endsWith(".et")) {
            imageView.setImageResource(R.drawable.xls);
        } else if (filename.endsWith(".ppt") || filename.endsWith(".pptx") || filename.endsWith(".dps")) {
            imageView.setImageResource(R.drawable.ppt);
        } else if (filename.endsWith(".pdf")) {
            imageView.setImageResource(R.drawable.pdf);
        } else if (filename.endsWith(".txt")) {
            imageView.setImageResource(R.drawable.txt);
        } else {
            imageView.setImageResource(R.drawable.jpg);
        }
    }

    @Override
    public int getItemCount() {
        // With no records only the header exists; otherwise header, title and one row per record,
        // so three records give 5 items.
        return recordList.size() == 0 ? 1 : recordList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Types follow the count above: with three records, positions 0 to 4 give 0, 2, 3, 3, 3;
        // position 1 becomes the title only when records exist.
        return position == 0 ? 0 : (position == 1 && recordList.size() > 0) ? 2 : 3;
    }


    /**
     * Holder for one finished record; its listeners are wired once here and read the holder's
     * position at click time, so they follow the row when it is rebound elsewhere.
     */
    class ItemView extends RecyclerView.ViewHolder {

        protected ImageView mIvOrderImage;
        protected TextView mTvPrintName;
        protected TextView mTvPrintTime;
        protected TextView delete;
        protected SlidingButtonView item;
        View view_line;
        protected RelativeLayout content;
        protected LinearLayout ll_layout;

        public ItemView(final SlidingButtonView itemView) {
            super(itemView);
            item = itemView;


            mIvOrderImage = (ImageView) itemView.findViewById(R.id.iv_order_image);
            mTvPrintName = (TextView) itemView.findViewById(R.id.tv_print_name);
            mTvPrintTime = (TextView) itemView.findViewById(R.id.tv_print_time);
            view_line = itemView.findViewById(R.id.viewLine);
            delete = (TextView) itemView.findViewById(R.id.tv_delete);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
            // Same full-screen content width as the header's task rows.
            content.getLayoutParams().width = AppUtil.getScreenWidth(context);
            itemView.setSlidingButtonListener(HomeAdapter.this);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition() minus 2 turns the adapter position into a recordList index;
                    // here the callback runs before the menu closes, the reverse order of task
                    // rows.
                    mIDeleteBtnClickListener.onDeleteBtnCilck(v, getPosition() - 2, 2);
                    closeMenu();
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果有布局有侧滑时，第一次点击事件
                    if (menuIsOpen()) {
                        closeMenu();
                    } else {
                        mIDeleteBtnClickListener.onPrintItemClick(v, getPosition() - 2, 2);
                    }
                }
            });
        }


    }


    /**
     * Wraps the header layout itself; its children are the task rows added by onBindViewHolder and
     * updateHeader.
     */
    class ItemHeader extends RecyclerView.ViewHolder {

        protected LinearLayout mLinearLayout;

        public ItemHeader(View itemView) {
            super(itemView);
            this.mLinearLayout = (LinearLayout) itemView;

        }
    }


    /**
     * Keeps no view references; binding only toggles its visibility.
     */
    class Item extends RecyclerView.ViewHolder {
        public Item(View itemView) {
            super(itemView);
        }
    }


    /**
     * One spare task row, inflated once, that updateHeader reuses to show a newly added task at
     * the top of the header.
     */
    private LinearLayout rootView;
    private ImageView mIvOrderImage, ivStatus;
    private TextView mTvPrintName;
    private TextView mTvPrintTime;

    /**
     * Called from the constructor; the views it finds are reused by every updateHeader call.
     */
    private void findHeaderView() {
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_print_task_new_two, null);
        mIvOrderImage = (ImageView) rootView.findViewById(R.id.iv_order_image_two);
        mTvPrintName = (TextView) rootView.findViewById(R.id.tv_print_name_two);
        mTvPrintTime = (TextView) rootView.findViewById(R.id.tv_print_time_two);
        ivStatus = (ImageView) rootView.findViewById(R.id.iv_status);
    }


    public void updateHeader(PrintHistory.printBean printBean) {
        // Does nothing until the header has been bound once. Below ten rows it fills the spare
        // row, inserts it at the top and prepends the bean to mDoingList; the following
        // notifyDataSetChanged rebinds the header, which rebuilds every row from mDoingList, the
        // new one included. At ten or more rows it only shows a toast.
        if (mItemHeader != null && mItemHeader.mLinearLayout != null) {
            if (mItemHeader.mLinearLayout.getChildCount() < 10) {
                mTvPrintTime.setText(printBean.fileName + "");
                // The spare row always shows the upload icon, whatever the bean's status.
                ivStatus.setImageResource(R.drawable.upload);
                setIcon(printBean.fileName, mIvOrderImage);
                Log.d("TTT", mTvPrintTime.getText().toString());
                // A View can have only one parent, so a second addView without detaching it first
                // would throw.
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                mItemHeader.mLinearLayout.addView(rootView, 0);
                mDoingList.add(0, printBean);
                notifyDataSetChanged();
            } else {
                ToastUtil.getInstance(context).showToast("当前打印任务过多，稍等一会再添加任务吧");
            }
        }
    }


    /**
     * position indexes both mDoingList and the header's children, which line up because the header
     * adds rows in list order and updateHeader inserts both at index 0; an out-of-range index
     * throws IndexOutOfBoundsException.
     */
    public void remove(int position) { //侧滑删除
        if (mDoingList != null && mDoingList.size() > 0) {
            // The list entry is removed even when the header was never bound; then no view is
            // removed and no refresh is requested.
            mDoingList.remove(position);
            if (mItemHeader != null && mItemHeader.mLinearLayout != null) {
                if (mItemHeader.mLinearLayout.getChildCount() > 0) {
                    final LinearLayout linearLayout = mItemHeader.mLinearLayout;
                    linearLayout.removeViewAt(position);
                    notifyDataSetChanged();

                }
            }
        }
    }


    /**
     * position is a recordList index, as passed to the callbacks with type 2; removing the last
     * record also drops the title row, since getItemCount then returns 1.
     */
    public void removeDone(int position) { //侧滑删除
        if (recordList != null && recordList.size() > 0) {
            recordList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Nullable
    public List<PrintHistory.printBean> getDoingList() {
        // An empty list is reported as null, so callers must null-check rather than test the size.
        return mDoingList != null && mDoingList.size() > 0 ? mDoingList : null;
    }

    @Nullable
    public List<PrintHistory.printBean> getDoneList() {
        return recordList != null && recordList.size() > 0 ? recordList : null;
    }


    @Override
    public void onMenuIsOpen(View view) {
        // Called by a SlidingButtonView when its menu opens; only one open menu is tracked at a
        // time.
        mMenu = (SlidingButtonView) view;
    }

    /**
     * 按下或滑动时关闭其他已打开的菜单
     */
    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // A touch on the row whose menu is open leaves it open; a touch on any other row closes
        // it.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    /**
     * Long presses on an open menu are ignored.
     */
    @Override
    public void onMenuIsOpenLong(SlidingButtonView view) {


    }


    /**
     * 关闭菜单
     */
    public void closeMenu() {
        if (mMenu != null) {
            // Clearing mMenu after closing makes menuIsOpen false, so the next content tap is
            // reported as an item click.
            mMenu.closeMenu();
            mMenu = null;
        }
    }

    /**
     * Returns a boxed Boolean that is never null; true means some row's menu is tracked as open.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        Log.i("asd", "mMenu为null");
        return false;
    }
}
