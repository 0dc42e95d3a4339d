/*
 * Binds a list of document entries into RecyclerView rows that show author, title, price, time,
 * avatar, and the like, collect and print counts, and wires up each row's controls. Tapping
 * collect or like flips the entry's flag and count in the list at once, then sends the matching
 * event through the app's xmService. The avatar, the printer icon and the preview area each start
 * another screen, passing either the entry's user id or the entry itself as a Serializable extra.
 * The adapter holds the caller's list itself, so addList and the toggles change that same list.
 * ToDBC is a standalone static text helper.
 */
package com.tormefen.xmprint.common.adapter;

import android.app.Activity;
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
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.mine.OtherActivity;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tormefen.xmprint.module.preview.DocumentPreviewActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqFollowOrCancelDoc;
import com.tormefen.xmservice.domain.requestbean.ReqMarkOrCancelDoc;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 关注的人的资料页
 */
public class AttentionPeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Used both to inflate rows and to start activities. The avatar click casts it to Activity, so
     * it must be an Activity whenever that path runs.
     */
    private Context mContext;
    /**
     * This is the caller's list, not a copy. A null entry skips the display and toggle setup in
     * bind, but the avatar, print and preview listeners are still attached.
     */
    private List<DefaultDocList.docBean> docList;
    private boolean collectState;
    private boolean likeState;
    private ItemClickListener itemClickListener;
    /**
     * The pattern 0.00 always prints two decimals, so 2.5 is shown as 2.50 and 3 as 3.00.
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");

    public AttentionPeopleAdapter(Context mContext, List<DefaultDocList.docBean> docList){
        this.mContext = mContext;
        this.docList = docList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets the RecyclerView attach the row itself while the row
        // still gets the parent's layout params.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_attentionpeople, parent, false);
        final PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PrinterHodler printerHodler = (PrinterHodler) holder;
        if(docList.get(position)!=null){
            // Fields that are null or empty are cleared, so a recycled row does not keep
            // the previous document's author, title, price or time.
            if(docList.get(position).userBean!=null && !TextUtils.isEmpty(docList.get(position).userBean.userName)){
                printerHodler.tv_authername_attentionpeople.setText(docList.get(position).userBean.userName);
            }else{
                printerHodler.tv_authername_attentionpeople.setText("");
            }
            if(!TextUtils.isEmpty(docList.get(position).docName)){
                printerHodler.tv_name_attentionpeople.setText(docList.get(position).docName);
            }else{
                printerHodler.tv_name_attentionpeople.setText("");
            }
            if(!TextUtils.isEmpty(docList.get(position).serviceCharge)){
                // serviceCharge is a string of hundredths: "250" parses to 250.0, divides to 2.5
                // and shows as "¥ 2.50". A non-numeric string makes parseDouble throw
                // NumberFormatException.
                printerHodler.tv_price_attentionpeople.setText("¥ "+ decimal.format(Double.parseDouble(docList.get(position).serviceCharge)/100));
            }else{
                printerHodler.tv_price_attentionpeople.setText("");
            }
            if(!TextUtils.isEmpty(docList.get(position).createTime)){
                printerHodler.tv_time_attentionpeople.setText(docList.get(position).createTime);
            }else{
                printerHodler.tv_time_attentionpeople.setText("");
            }
            if(docList.get(position).userBean!=null && !TextUtils.isEmpty(docList.get(position).userBean.headUrl)){
                // The avatar is resized to the x88 and y88 dimensions, and normal_icon shows both
                // while loading and when the load fails.
                Picasso.with(mContext).load(docList.get(position).userBean.headUrl).
                        resize((int) mContext.getResources().
                                        getDimension(R.dimen.x88),
                                (int)mContext.getResources().
                                        getDimension(R.dimen.y88))
                        .placeholder(R.drawable.normal_icon).error(R.drawable.normal_icon).into(printerHodler.iv_logo_attentionpeople);
            }else{
                // Cancelling first stops an earlier Picasso load for this recycled ImageView from
                // later overwriting the default icon set next.
                Picasso.with(mContext).cancelRequest(printerHodler.iv_logo_attentionpeople);
                printerHodler.iv_logo_attentionpeople.setImageResource(R.drawable.normal_icon);
            }
            // Counts are turned into text by string concatenation, so they show as plain integers
            // without formatting.
            printerHodler.tvLikeNumber.setText("" + docList.get(position).hot);
            printerHodler.tvCollectNumber.setText("" +  docList.get(position).collect);
            printerHodler.tv_printNum.setText(""+ docList.get(position).print);
            printerHodler.iv_print_attentionpeople.setImageResource(R.drawable.print_s);
            // Only 0 means not collected; any other value checks the box.
            if(docList.get(position).isCollect==0){
                printerHodler.cb_collection_attentionpeople.setChecked(false);
            }else{
                printerHodler.cb_collection_attentionpeople.setChecked(true);
            }
            printerHodler.cb_collection_attentionpeople.setTag(position);
            // A new listener replaces the old one on every bind, so a recycled checkbox reacts
            // only for the entry bound last.
            printerHodler.cb_collection_attentionpeople.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model flag, not the checkbox's own checked state, decides the direction.
                    // Example: isCollect 0 and collect 5 become isCollect 1, the label shows 6 and
                    // "collect" is sent; a second tap returns to 0, shows 5 and sends "uncollect".
                    if(docList.get(position).isCollect==0){
                        docList.get(position).isCollect=1;
                        // The pre-increment changes the entry's field before it is shown, so the
                        // list and the label stay equal.
                        printerHodler.tvCollectNumber.setText("" + ++docList.get(position).collect);
                        //收藏并发送给后台
                        collectionRequest(docList.get(position).id + "", "collect");
                    }else{
                        docList.get(position).isCollect=0;
                        printerHodler.tvCollectNumber.setText("" + --docList.get(position).collect);
                        //取消收藏并发送给后台
                        collectionRequest(docList.get(position).id + "", "uncollect");
                    }
                }
            });

            printerHodler.cb_like_attentionpeople.setTag(position);
            if(docList.get(position).isHot==0){
                printerHodler.cb_like_attentionpeople.setChecked(false);
            }else{
                printerHodler.cb_like_attentionpeople.setChecked(true);
            }
            printerHodler.cb_like_attentionpeople.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as collect, using hot as the count and "hot" or "unhot" as the
                    // event names; isHot 0 means unchecked.
                    if(docList.get(position).isHot==0){
                        docList.get(position).isHot=1;
                        printerHodler.tvLikeNumber.setText("" + ++docList.get(position).hot);
                        likeRequest(docList.get(position).id + "", "hot");
                    }else{
                        docList.get(position).isHot=0;
                        printerHodler.tvLikeNumber.setText("" + --docList.get(position).hot);
                        likeRequest(docList.get(position).id + "", "unhot");
                    }
                }
            });
        }

        //头像点击事件
        printerHodler.iv_logo_attentionpeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens unless the entry, its user and that user's id are all present.
                if(docList.get(position)!=null && docList.get(position).userBean!=null && !TextUtils.isEmpty(docList.get(position).userBean.id)){
                    // The id is compared with the signed-in user id stored in shared preferences.
                    // On a match, the static JalroDexFragment.index is set to 3 before
                    // JalroDexActivity starts, and this Activity is then finished. Otherwise
                    // OtherActivity receives the id under "userId".
                    if(SharedPreferencesUtil.getStringValue(mContext,Constant.spJalroDexXmlName,Constant.spUserId).equals(docList.get(position).userBean.id)){
                        JalroDexFragment.index = 3;
                        Intent intent = new Intent(mContext, JalroDexActivity.class);
                        mContext.startActivity(intent);
                        ((Activity)mContext).finish();
                    }else{
                        Intent intent = new Intent(mContext, OtherActivity.class);
                        intent.putExtra("userId",docList.get(position).userBean.id);
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        //列表打印机图标点击事件
        printerHodler.iv_print_attentionpeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are orderType 1, startPage "1", endPage set to the entry's page
                // count, then serviceCharge, md5 and the whole entry under "docBean". The cast
                // requires the entry to implement Serializable.
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                intent.putExtra("orderType", 1);//文档订单标识
                intent.putExtra("startPage","1");
                if (docList.get(position) != null) {
                    if (!TextUtils.isEmpty(docList.get(position).page + "")) {
                        intent.putExtra("endPage", docList.get(position).page + "");
                    }
                    if (!TextUtils.isEmpty(docList.get(position).serviceCharge + "")) {
                        intent.putExtra("serviceCharge", docList.get(position).serviceCharge + "");
                    }
                    if (!TextUtils.isEmpty(docList.get(position).md5 + "")) {
                        intent.putExtra("md5", docList.get(position).md5 + "");
                    }
                    intent.putExtra("docBean", (Serializable) docList.get(position));
                }
                mContext.startActivity(intent);
            }
        });

        //预览点击事件
        printerHodler.rl_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared static Constant.from is set to 2 before startActivity, so it already
                // holds that value when the preview screen starts.
                Constant.from = 2;
                Intent intent = new Intent(mContext, DocumentPreviewActivity.class);
                Bundle bdl = new Bundle();
                if (docList.get(position) != null) {
                    // A null entry starts the preview with an empty bundle.
                    bdl.putSerializable("docBean", (Serializable) docList.get(position));
                }
                intent.putExtras(bdl);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list's size, so entries appended through addList appear
        // once notifyDataSetChanged runs.
        return docList.size();
    }

    private void like(RecyclerView.ViewHolder holder,DefaultDocList.docBean docBean,int position) {
    }

    /**
     * 文档文件收藏/取消收藏
     */
    private void collectionRequest(String docId, String event) {
        // The docId and the event string ("collect" or "uncollect", chosen by the checkbox click)
        // are sent. The row's flag and count were already changed before this call, and neither
        // callback touches them.
        ReqFollowOrCancelDoc reqFollowOrCancelDoc = new ReqFollowOrCancelDoc();
        reqFollowOrCancelDoc.setDocId(docId);
        reqFollowOrCancelDoc.setEvent(event);

        JalroDexAppiction.getInstance().xmService.execCollectOrCancel(reqFollowOrCancelDoc, new CommonCallback<Message>(mContext){

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Message response, int id) {
                if (response != null) {
                    if (response.respCode.equals("1")) {
                    }
                }
            }
        });
    }

    /**
     * 文档文件标记/取消标记
     */
    private void likeRequest(String docId, String event) {
        // Same shape as collectionRequest, but it uses execMarkOrCancel and sends "hot" or "unhot"
        // as the event.
        ReqMarkOrCancelDoc reqMarkOrCancelDoc = new ReqMarkOrCancelDoc();
        reqMarkOrCancelDoc.setDocId(docId);
        reqMarkOrCancelDoc.setEvent(event);

        new Config(mContext).setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execMarkOrCancel(reqMarkOrCancelDoc, new CommonCallback<Message>(mContext){

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Message response, int id) {
                if (response != null) {
                    if (response.respCode.equals("1")) {
                    }
                }
            }
        });
    }

    /**
     * 特殊字符英文化
     */
    public static String ToDBC(String input) {
        // Maps the full-width 【】！： to their ASCII forms, then removes 『 and 』 and trims. Example:
        // "【A】！『B』 " becomes "[A]!『B』 ", then "[A]!B ", then "[A]!B".
        String output=input.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
        String regEx="[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(output);
        return m.replaceAll("").trim();
    }

    /**
     * 添加列表
     */
    public void addList(List<DefaultDocList.docBean> list) {
        // Appends to the held list and redraws every row. A null list makes addAll throw
        // NullPointerException.
        docList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once, so later binds reuse them without calling findViewById
     * again.
     */
    class PrinterHodler extends RecyclerView.ViewHolder {

        ImageView iv_print_attentionpeople;
        TextView tv_price_attentionpeople;
        TextView tv_authername_attentionpeople;
        TextView tv_time_attentionpeople;
        TextView tv_name_attentionpeople;
        RoundedImageView iv_logo_attentionpeople;
        CheckBox cb_collection_attentionpeople;
        CheckBox cb_like_attentionpeople;
        LinearLayout rl_preview;
        TextView tvLikeNumber;//喜欢数
        TextView tvCollectNumber;//收藏数
        TextView tv_printNum;//打印数

        public PrinterHodler(View rootView) {
            super(rootView);
            iv_logo_attentionpeople = (RoundedImageView) rootView.findViewById(R.id.iv_logo_attentionpeople);
            tv_name_attentionpeople = (TextView) rootView.findViewById(R.id.tv_name_attentionpeople);
            tv_authername_attentionpeople = (TextView) rootView.findViewById(R.id.tv_authername_attentionpeople);
            tv_time_attentionpeople = (TextView) rootView.findViewById(R.id.tv_time_attentionpeople);
            tv_price_attentionpeople = (TextView) rootView.findViewById(R.id.tv_price_attentionpeople);
            cb_collection_attentionpeople = (CheckBox) rootView.findViewById(R.id.cb_collection_attentionpeople);
            cb_like_attentionpeople = (CheckBox) rootView.findViewById(R.id.cb_like_attentionpeople);
            iv_print_attentionpeople = (ImageView) rootView.findViewById(R.id.iv_print_attentionpeople);
            rl_preview = (LinearLayout) rootView.findViewById(R.id.ll_priview_attentionpeople);
            tvLikeNumber = (TextView)rootView.findViewById(R.id.tv_like_number);//喜欢数
            tvCollectNumber = (TextView)rootView.findViewById(R.id.tv_collect_number);//收藏数
            tv_printNum = (TextView)rootView.findViewById(R.id.tv_print_number);//打印数

            // A click anywhere on the row goes to itemClickListener, if one is set, with the
            // position that getPosition() reports at click time.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, getPosition());
                    }
                }
            });
        }
    }
}
