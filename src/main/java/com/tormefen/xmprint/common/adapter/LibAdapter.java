/*
 * Binds a list of document entries to recommendation rows in a RecyclerView. Each row shows the
 * author's avatar and name, the document name, size text, creation time and up to three tags.
 * onBindViewHolder fills the views, then wires per-row click handlers that start other screens
 * (tag search, author page, order confirmation, preview) through the adapter's context. The
 * collect and like checkboxes have their listener removed, their checked state set from the
 * document, and a new listener attached, so only user toggles reach collectionRequest or
 * likeRequest. Those two send a request through the application's xmService and show a toast when
 * a response arrives.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.module.find.SearchResultActivity;
import com.tormefen.xmprint.module.mine.OtherActivity;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tormefen.xmprint.module.preview.DocumentPreviewActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqFollowOrCancelDoc;
import com.tormefen.xmservice.domain.requestbean.ReqMarkOrCancelDoc;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import okhttp3.Call;

public class LibAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied: getItemCount and every bind read this list directly, so
     * changes made by its owner show up once the RecyclerView is notified.
     */
    private List<DefaultDocList.docBean> list;
    /**
     * Last toggle value from any row's like checkbox, shared by all rows; it is set and read only
     * inside the like listener.
     */
    private boolean likeState;
    /**
     * Last toggle value from any row's collect checkbox, shared by all rows; it is set and read
     * only inside the collect listener.
     */
    private boolean collectState;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Null until setItemClickListener is called; the holder checks for null before reporting each
     * row tap.
     */
    private ItemClickListener itemClickListener;

    public LibAdapter(Context mContext, List<DefaultDocList.docBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int from) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_recommend, null);
        LibViewHolder tagViewHolder = new LibViewHolder(convertView);
        return tagViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LibViewHolder viewHolder = (LibViewHolder) holder;
        final DefaultDocList.docBean docBean = list.get(position);
        // The avatar load is skipped when headUrl is null or empty, and the image view is then
        // left as it is.
        if (docBean.userBean.headUrl != null && !"".equals(docBean.userBean.headUrl)) {
            Picasso.with(mContext).load(docBean.userBean.headUrl).placeholder(R.drawable.home_select).into(viewHolder.ivLogo);
        }
        viewHolder.tvAutherName.setText(docBean.userBean.userName);
        // tvPrice displays docSize, not a price value.
        viewHolder.tvPrice.setText(docBean.docSize);
        viewHolder.tvRecommedName.setText(docBean.docName);

        // Tag views are shown to match tagList size. An empty list hides all three, and more
        // than three shows the first three.
        viewHolder.tvTabOne.setVisibility(View.VISIBLE);
        // tvTabOne was just made visible, so only the empty case hides it, while tabs two and
        // three have their visibility set in every branch. Example: a tagList of 2 shows tag 0 in
        // tab one and tag 1 in tab two, with tab three gone.
        if (docBean.tagList.isEmpty()) {
            viewHolder.tvTabOne.setVisibility(View.GONE);
            viewHolder.tvTabTwo.setVisibility(View.GONE);
            viewHolder.tvTabThree.setVisibility(View.GONE);
        } else if (docBean.tagList.size() == 1) {
            viewHolder.tvTabOne.setText(docBean.tagList.get(0).tagName);
            viewHolder.tvTabTwo.setVisibility(View.GONE);
            viewHolder.tvTabThree.setVisibility(View.GONE);
        } else if (docBean.tagList.size() == 2) {
            viewHolder.tvTabOne.setText(docBean.tagList.get(0).tagName);
            viewHolder.tvTabTwo.setText(docBean.tagList.get(1).tagName);
            viewHolder.tvTabTwo.setVisibility(View.VISIBLE);
            viewHolder.tvTabThree.setVisibility(View.GONE);
        } else if (docBean.tagList.size() >= 3) {
            viewHolder.tvTabOne.setText(docBean.tagList.get(0).tagName);
            viewHolder.tvTabTwo.setText(docBean.tagList.get(1).tagName);
            viewHolder.tvTabThree.setText(docBean.tagList.get(2).tagName);
            viewHolder.tvTabTwo.setVisibility(View.VISIBLE);
            viewHolder.tvTabThree.setVisibility(View.VISIBLE);
        }

        viewHolder.tvTime.setText(docBean.createTime);
        // Only the last row hides its divider. INVISIBLE keeps the divider's space, so the last
        // row stays the same height as the others.
        if (position==list.size()-1){
            viewHolder.viewLine.setVisibility(View.INVISIBLE);
        }
        else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }

        // Each tab passes a fixed index into tagList. A tab can be clicked only while it is
        // visible, and it is visible only when tagList has that index.
        viewHolder.tvTabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goSearchResult(docBean,0);
            }
        });
        viewHolder.tvTabTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goSearchResult(docBean,1);
            }
        });
        viewHolder.tvTabThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goSearchResult(docBean,2);
            }
        });
        // These helpers only attach click listeners; nothing starts until the view is tapped.
        goOtherHome(viewHolder.ivLogo,docBean);
        goPrint(viewHolder.cbPrint,docBean);
        goPreview(viewHolder.rl_preview_controller,docBean);
        // Listeners and checked states are replaced on every bind, so a recycled row shows this
        // document's own collect and like state.
        collection(viewHolder,docBean);
        like(viewHolder,docBean);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
/**
 * The box shows isCollect; after that, any checked change sends a collect or uncollect request
 * for this row's document id.
 */
private void collection (LibViewHolder viewHolder,final DefaultDocList.docBean docBean){
    // Clearing the listener first stops setChecked from firing the old one. Otherwise a recycled
    // holder would send a request for the document it showed before, on every bind.
    viewHolder.cbCollection.setOnCheckedChangeListener(null);
    // Any non-zero isCollect counts as collected.
    viewHolder.cbCollection.setChecked(docBean.isCollect != 0);
    viewHolder.cbCollection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            collectState = b;
            if (collectState==true) {
                // The id becomes a string by concatenation, and the event string picks the action.
                collectionRequest(docBean.id+"","collect");//收藏
            } else {
                collectionRequest(docBean.id+"","uncollect");//取消收藏
            }
        }

    });

}
/**
 * Starts order confirmation with fixed extras: order type "1" and a page range of 1 to 10.
 */
private void goPrint(ImageView cbPrint, final DefaultDocList.docBean docBean){
    cbPrint.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
            //传值
            intent.putExtra("orderType", "1");
            // Page numbers are put as strings by concatenation, so the receiving screen has to
            // read them as string extras.
            intent.putExtra("startPage",1+"");
            intent.putExtra("endPage",10+"");
            mContext.startActivity(intent);
        }
    });
}
/**
 * Opens the author's page, passing userCode under the key "userId".
 */
private void goOtherHome(SelectableRoundedImageView selectableRoundedImageView,final DefaultDocList.docBean docBean){
    selectableRoundedImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, OtherActivity.class);
            //传值
            intent.putExtra("userId", docBean.userBean.userCode);
            mContext.startActivity(intent);
        }
    });
}
 /**
  * Opens the preview screen with an intent that carries no extras.
  */
 private void goPreview(RelativeLayout rl_preview_controller,final DefaultDocList.docBean docBean){
     rl_preview_controller.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             Intent intent=new Intent(mContext, DocumentPreviewActivity.class);
             //开始跳转
             mContext.startActivity(intent);
         }
     });
 }
    /**
     * Here position is a tag index from 0 to 2, not the row position. Callers pass it only from a
     * visible tab, so get() stays inside tagList.
     */
    private void goSearchResult(DefaultDocList.docBean docBean,int position){
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        intent.putExtra("TagCode",docBean.tagList.get(position).code);
        intent.putExtra("TagName",docBean.tagList.get(position).tagName);
        mContext.startActivity(intent);
    }
    /**
     * Mirrors collection(): detach the listener, set checked from isHot (non-zero means liked),
     * then reattach, so a user toggle sends "hot" or "unhot" for this document.
     */
    private void like (LibViewHolder viewHolder,final DefaultDocList.docBean docBean){
        viewHolder.cbLike.setOnCheckedChangeListener(null);
        viewHolder.cbLike.setChecked(docBean.isHot != 0);
        viewHolder.cbLike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                likeState = b;
                if (likeState==true) {
                    likeRequest(docBean.id+"","hot");//点赞
                } else {
                    likeRequest(docBean.id+"","unhot");
                    //取消点赞
                }
            }
        });
    }
    /**
     * An inner, non-static class so it can read the adapter's itemClickListener. Views are looked
     * up once per holder and reused across binds.
     */
    class LibViewHolder extends RecyclerView.ViewHolder {

        protected SelectableRoundedImageView ivLogo;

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

        protected RelativeLayout rl_preview_controller;

        protected View viewLine;
        public LibViewHolder(View rootView) {
            super(rootView);
            this.ivLogo = (SelectableRoundedImageView) rootView.findViewById(R.id.iv_logo);
            this.tvRecommedName = (TextView) rootView.findViewById(R.id.tv_recommed_name);
            this.tvAutherName = (TextView) rootView.findViewById(R.id.tv_auther_name);
            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
            this.tvTabOne = (TextView) rootView.findViewById(R.id.tv_tab_one);
            this.tvTabTwo = (TextView) rootView.findViewById(R.id.tv_tab_two);
            this.tvTabThree = (TextView) rootView.findViewById(R.id.tv_tab_three);
            this.cbCollection = (CheckBox) rootView.findViewById(R.id.cb_collection);
            this.cbLike = (CheckBox) rootView.findViewById(R.id.cb_like);
            this.cbPrint = (ImageView) rootView.findViewById(R.id.cb_print);
            this.rl_preview_controller = (RelativeLayout) rootView.findViewById(R.id.rl_preview_controller);
            this.viewLine = rootView.findViewById(R.id.view_line);
            // The row tap reports the holder's position as read at click time, not the position it
            // had when bound.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(v, getPosition());
                    }

                }
            });
        }
    }
    //收藏或取消收藏
    private void collectionRequest(String id,String event) {
        // Builds the request from the string id and event, then hands it to xmService together
        // with a callback.
        ReqFollowOrCancelDoc reqFollowOrCancelDoc = new ReqFollowOrCancelDoc();
        reqFollowOrCancelDoc.setDocId(id);
        reqFollowOrCancelDoc.setEvent(event);
        // The config carries the context and a loading flag set to false, and both go to the
        // callback.
        Config config = new Config(mContext);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execCollectOrCancel(reqFollowOrCancelDoc, new CommonCallback<Message>(mContext, config) {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(Message response, int i) {
                Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //点赞或取消点赞
    private void likeRequest(String id,String event) {
        // Same flow as collectionRequest, but builds a ReqMarkOrCancelDoc and sends it through
        // execMarkOrCancel.
        ReqMarkOrCancelDoc reqMarkOrCancelDoc = new ReqMarkOrCancelDoc();
        reqMarkOrCancelDoc.setDocId(id);
        reqMarkOrCancelDoc.setEvent(event);
        Config config = new Config(mContext);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execMarkOrCancel(reqMarkOrCancelDoc, new CommonCallback<Message>(mContext, config) {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(Message response, int i) {
                Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
