/*
 * Shows a list of documents in a RecyclerView, with a header row at adapter position 0 that shows
 * an empty-state view only when the list has no entries. Every later row binds one entry (list
 * index = position - 1) and wires its clicks: the avatar opens the author's page or notifies the
 * host, the print icon and preview area open DocumentPreviewActivity, and the collect and like
 * checkboxes flip the entry's flag and count at once, then send a server request. Every click
 * action first checks login and sends a logged-out user to LoginActivity instead. The list is
 * shared by binding and click listeners, and addList swaps it out and rebinds every row.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.utils.LoginSatusUtil;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.find.SearchResultActivity;
import com.tormefen.xmprint.module.login.LoginActivity;
import com.tormefen.xmprint.module.mine.OtherActivity;
import com.tormefen.xmprint.module.preview.DocumentPreviewActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqFollowOrCancelDoc;
import com.tormefen.xmservice.domain.requestbean.ReqMarkOrCancelDoc;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

public class FindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing data; the constructor stores the caller's reference, so row n shows list.get(n - 1)
     * and click listeners read flags from this same list when tapped.
     */
    private List<DefaultDocList.docBean> list;
    /**
     * Always prints two decimals, so 0.5 becomes "0.50".
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");
    private Context mContext;
    /**
     * Holds the header holder most recently bound; only onBindViewHolder writes it.
     */
    private ViewHolder_empty holderempty;

    public FindAdapter(Context context, List<DefaultDocList.docBean> dataList) {
        mContext = context;
        this.list = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 1 comes only from position 0, so exactly one header row is built; every other type
        // gets a document row.
        if (viewType == 1) {
            // The cast requires the root of doc_no_data2 to be a LinearLayout; ViewHolder_empty
            // makes the same assumption about its itemView.
            LinearLayout inflate = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.doc_no_data2, null);
            holder = new ViewHolder_empty(inflate);
        } else {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_recommend, null);
            holder = new ViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 1) and positive positions are documents (type 2); the 0
        // result is reached only for a negative position.
        return position == 0 ? 1 :
                position > 0 ? 2 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FindAdapter.ViewHolder_empty) {
            holderempty = (FindAdapter.ViewHolder_empty) holder;
            // The header row always exists, so it is hidden with GONE when data is present and
            // shown when the list is empty.
            if (list.size() == 0) {
                holderempty.ll.setVisibility(View.VISIBLE);
                holderempty.iamgeView.setVisibility(View.VISIBLE);
            } else {
                holderempty.ll.setVisibility(View.GONE);
                holderempty.iamgeView.setVisibility(View.GONE);
            }
        } else if (holder instanceof ViewHolder && position > 0) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Shifts by one because the header occupies position 0, e.g. position 3 binds list
            // index 2.
            final DefaultDocList.docBean docBean = list.get(position - 1);
            // A null entry leaves the row's views as they were.
            if (docBean != null) {
                if (docBean.userBean != null) {
                    // The avatar is loaded only for a non-empty URL; the placeholder shows while
                    // loading and fit() scales the image to the view's size.
                    if (!TextUtils.isEmpty(docBean.userBean.headUrl)) {
                        Picasso.with(mContext)
                                .load(docBean.userBean.headUrl)
                                .placeholder(R.drawable.normal_icon)
                                .fit()
                                .into(viewHolder.ivLogo);
                    }
                    viewHolder.tvAutherName.setText(docBean.userBean.userName);
                }

                // serviceCharge is a numeric string divided by 100, so "1250" shows as "¥12.50"; a
                // null or non-numeric value makes parseDouble throw.
                viewHolder.tvPrice.setText("¥" + decimal.format(Double.parseDouble(docBean.serviceCharge) / 100d));
                // docName must be non-null, since ToDBC calls replaceAll on it.
                viewHolder.tvRecommedName.setText(ToDBC(docBean.docName));
                viewHolder.tvTime.setText(docBean.createTime);

                // position 0 is the empty-view header, so the last item sits at list.size()
                if (position == list.size()) {
                    viewHolder.viewLine.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.viewLine.setVisibility(View.VISIBLE);
                }
                // Listeners are set again on every bind so a recycled view always acts on the
                // entry it currently shows.
                goOtherHome(viewHolder.ivLogo, docBean);
                goPrint(viewHolder, docBean);
                goPreview(viewHolder, docBean);

                viewHolder.tvCollectNumber.setText(docBean.collect + "");
                viewHolder.tvLikeNumber.setText(docBean.hot + "");
                // Both toggles take the list index, not the adapter position.
                collection(viewHolder, docBean, position - 1);
                like(viewHolder, docBean, position - 1);
            }
        }

    }


    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still gives a count of 1: the empty-state
        // row.
        return list.size() + 1;
    }

    /**
     * Caches the child views of item_home_recommend once per holder, so binding does no view
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        protected RoundedImageView ivLogo;
        protected TextView tvRecommedName;
        protected TextView tvAutherName;
        protected TextView tvTime;
        protected TextView tvPrice;
        protected TextView tvTabOne;
        protected TextView tvTabTwo;
        protected TextView tvTabThree;
        protected CheckBox cbCollection;
        protected CheckBox cbLike;
        protected ImageView cbPrint;
        protected View viewLine;
        protected TextView tvCollectNumber, tvLikeNumber, tvPrintNumber;
        protected LinearLayout ll_preview_controller;

        ViewHolder(View rootView) {
            super(rootView);
            this.initView(rootView);
        }

        private void initView(View rootView) {
            ivLogo = (RoundedImageView) rootView.findViewById(R.id.iv_logo);
            tvRecommedName = (TextView) rootView.findViewById(R.id.tv_recommed_name);
            tvAutherName = (TextView) rootView.findViewById(R.id.tv_auther_name);
            tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
            tvTabOne = (TextView) rootView.findViewById(R.id.tv_tab_one);
            tvTabTwo = (TextView) rootView.findViewById(R.id.tv_tab_two);
            tvTabThree = (TextView) rootView.findViewById(R.id.tv_tab_three);
            cbCollection = (CheckBox) rootView.findViewById(R.id.cb_collection);
            cbLike = (CheckBox) rootView.findViewById(R.id.cb_like);
            cbPrint = (ImageView) rootView.findViewById(R.id.cb_print);
            viewLine = rootView.findViewById(R.id.view_line);
            tvCollectNumber = (TextView) rootView.findViewById(R.id.tv_collec_number);
            tvLikeNumber = (TextView) rootView.findViewById(R.id.tv_like_number);
            tvPrintNumber = (TextView) rootView.findViewById(R.id.tv_print_number);
            ll_preview_controller = (LinearLayout) rootView.findViewById(R.id.ll_preview_controller);
        }

    }

    /**
     * Swaps the full-width brackets, exclamation mark and colon for ASCII ones, strips the 『』
     * marks, then trims, e.g. "【Notes】：『Ch1』 " becomes "[Notes]:Ch1".
     */
    public static String ToDBC(String str) {
        str = str.replaceAll("\u3010", "[").replaceAll("\u3011", "]").
                replaceAll("\uff01", "!").replaceAll("\uff1a", ":");

        String regEx = "[『』]"; // 清除『』符号
        Pattern p = Pattern.compile(regEx);

        return p.matcher(str).replaceAll("").trim();
    }

    private void collection(final ViewHolder viewHolder, final DefaultDocList.docBean docBean, final int position) {
        viewHolder.cbCollection.setTag(position);

        // Sets the checkbox from the stored flag (0 = unchecked, anything else = checked) so a
        // recycled view does not keep the previous row's state.
        if (list.get(position).isCollect == 0) {
            viewHolder.cbCollection.setChecked(false);
        } else {
            viewHolder.cbCollection.setChecked(true);
        }

        viewHolder.cbCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginSatusUtil.isLoggedOut(mContext)) {
                    // A CheckBox toggles itself before onClick runs, so this undoes that toggle
                    // for a logged-out user.
                    viewHolder.cbCollection.setChecked(false);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // The flag is read from the list at click time; the click's own toggle already
                    // matches the flipped flag, so no setChecked call is needed here.
                    if (list.get(position).isCollect == 0) {
                        list.get(position).isCollect = 1;
                        // Pre-increment changes the model as well as the label, so a later rebind
                        // shows the new count, e.g. 7 becomes 8.
                        viewHolder.tvCollectNumber.setText(("" + (++docBean.collect)));
                        // The server event is "collect" or "uncollect", chosen by the flag before
                        // it flipped.
                        collectionRequest(docBean.id + "", "collect", viewHolder, docBean);
                    } else {
                        list.get(position).isCollect = 0;
                        viewHolder.tvCollectNumber.setText(("" + (--docBean.collect)));
                        collectionRequest(docBean.id + "", "uncollect", viewHolder, docBean);
                    }
                }

            }
        });
    }

    private void goPrint(final ViewHolder viewHolder, final DefaultDocList.docBean docBean) {
        // The print count is display only; tapping the print icon opens the same preview screen as
        // the preview area.
        viewHolder.tvPrintNumber.setText(docBean.print + "");
        viewHolder.cbPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginSatusUtil.isLoggedOut(mContext)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // Writes shared static state before the preview activity starts; goPreview
                    // writes the same value.
                    Constant.from = 2;
                    Intent intent = new Intent(mContext, DocumentPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole entry is passed as a Serializable extra under "docBean".
                    bundle.putSerializable("docBean", docBean);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    private void goOtherHome(RoundedImageView roundedImageView, final DefaultDocList.docBean docBean) {
        roundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginSatusUtil.isLoggedOut(mContext)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // A null author shows an error toast rather than opening a profile.
                    if (docBean.userBean != null) {
                        // Compares the author id with the user id stored in shared preferences; on
                        // a match the host gets "ok" through the interaction callback, if one is
                        // set, and no new activity starts.
                        if (SharedPreferencesUtil.getStringValue(mContext, Constant.spJalroDexXmlName, Constant.spUserId).equals(docBean.userBean.id)) {
                            if (setFragmentInteraction != null)
                                setFragmentInteraction.setFragmentInteraction("ok");
                        } else {
                            Intent intent = new Intent(mContext, OtherActivity.class);
                            // The author's id is the only extra OtherActivity receives.
                            intent.putExtra("userId", docBean.userBean.id);
                            mContext.startActivity(intent);
                        }
                    } else {
                        ToastUtil.getInstance(mContext).showToast("用户数据异常");
                    }

                }
            }
        });
    }


    /**
     * Same login check and navigation as the print icon, but triggered by the row's preview area.
     */
    private void goPreview(final ViewHolder viewhodler, final DefaultDocList.docBean docBean) {
        viewhodler.ll_preview_controller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginSatusUtil.isLoggedOut(mContext)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Constant.from = 2;
                    Intent intent = new Intent(mContext, DocumentPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("docBean", docBean);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }


    /**
     * Header holder; the item root itself is the LinearLayout that is shown or hidden.
     */
    class ViewHolder_empty extends RecyclerView.ViewHolder {
        protected TextView iamgeView;
        protected LinearLayout ll;

        public ViewHolder_empty(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView;
            iamgeView = (TextView) itemView.findViewById(R.id.iv_no_result);
        }
    }

    /**
     * Opens SearchResultActivity with the entry's tag at the given index under "Tag"; the index
     * must be valid for tagList.
     */
    private void goSearchResult(DefaultDocList.docBean docBean, int position) {
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Tag", docBean.tagList.get(position));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private void like(final ViewHolder viewHolder, final DefaultDocList.docBean docBean, final int position) {
        viewHolder.cbLike.setTag(position);
        // Like state uses isHot and hot the way collect state uses isCollect and collect.
        if (list.get(position).isHot == 0) {
            viewHolder.cbLike.setChecked(false);
        } else {
            viewHolder.cbLike.setChecked(true);
        }

        viewHolder.cbLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginSatusUtil.isLoggedOut(mContext)) {
                    // Undoes the checkbox's automatic toggle when the user is not logged in.
                    viewHolder.cbLike.setChecked(false);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    if (list.get(position).isHot == 0) {
                        list.get(position).isHot = 1;
                        viewHolder.tvLikeNumber.setText(("" + (++docBean.hot)));
                        // The server event is "hot" or "unhot", chosen by the flag before it
                        // flipped.
                        likeRequest(docBean.id + "", "hot", viewHolder, docBean);
                    } else {
                        list.get(position).isHot = 0;
                        viewHolder.tvLikeNumber.setText(("" + (--docBean.hot)));
                        likeRequest(docBean.id + "", "unhot", viewHolder, docBean);
                    }
                }

            }
        });
    }

    /**
     * The docId string comes from the entry's id; viewHolder and docBean are taken but the
     * callback changes neither.
     */
    private void collectionRequest(final String docId, final String event, final ViewHolder viewHolder, final DefaultDocList.docBean docBean) {
        ReqFollowOrCancelDoc reqFollowOrCancelDoc = new ReqFollowOrCancelDoc();
        reqFollowOrCancelDoc.setDocId(docId);
        reqFollowOrCancelDoc.setEvent(event);

        Config config = new Config(mContext);
        // Loading is turned off in the request config.
        config.setNeedLoading(false);

        JalroDexAppiction.getInstance().xmService.execCollectOrCancel(reqFollowOrCancelDoc, new CommonCallback<Message>(mContext, config) {

            // onError does nothing, so the flag and count changed in the click listener stay as
            // set.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Message response, int id) {
                // Success means a non-null response with respCode "1"; only a successful collect
                // shows a toast, and uncollect shows none.
                if (response != null && "1".equals(response.respCode)) {
                    if (event.equals("collect")) {
                        ToastUtil.getInstance(mContext).showToast("收藏成功");
                    }
                }
            }
        });
    }

    private void likeRequest(final String docId, final String event, final ViewHolder viewHolder, final DefaultDocList.docBean docBean) {
        ReqMarkOrCancelDoc reqMarkOrCancelDoc = new ReqMarkOrCancelDoc();
        reqMarkOrCancelDoc.setDocId(docId);
        reqMarkOrCancelDoc.setEvent(event);

        Config config = new Config(mContext);
        config.setNeedLoading(false);

        // Neither callback changes the row, so the local like toggle stands whatever the server
        // returns.
        JalroDexAppiction.getInstance().xmService.execMarkOrCancel(reqMarkOrCancelDoc, new CommonCallback<Message>(mContext, config) {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Message response, int id) {
                if (response != null && "1".equals(response.respCode)) {
                }
            }
        });
    }

    /**
     * Replaces the list reference rather than appending; notifyDataSetChanged rebinds every row,
     * including the header, so the empty state follows the new size.
     */
    public void addList(List<DefaultDocList.docBean> docBean) {
        this.list = docBean;
        notifyDataSetChanged();
    }

    /**
     * Typed by HomeRecommedAdapter's interface, not by the SetFragmentInteraction declared in this
     * class; null until setInteraction is called, and goOtherHome skips the callback while it is
     * null.
     */
    private HomeRecommedAdapter.SetFragmentInteraction setFragmentInteraction;

    public void setInteraction(HomeRecommedAdapter.SetFragmentInteraction setFragmentInteraction) {
        this.setFragmentInteraction = setFragmentInteraction;
    }

    /**
     * Single callback carrying a string event.
     */
    public interface SetFragmentInteraction {
        public void setFragmentInteraction(String event);
    }
}
