/*
 * Binds a list of users to rows that show an avatar, a name, a description and a follow button,
 * and sends a follow or unfollow request when that button is tapped. The constructor's action sets
 * the mode: 0 draws every row as followed, and any other value reads each user's attr1, where "1"
 * means followed. onBindViewHolder stores each button's follow state as its tag, and the button's
 * click listener reads that tag to choose the request. A successful response rewrites the
 * background and the tag and posts a RefreshMineEvent on EventBus. addList appends a later page to
 * the same list and redraws it.
 */
package com.tormefen.xmprint.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.event.RefreshMineEvent;
import com.tormefen.xmprint.common.utils.LoginSatusUtil;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.module.login.LoginActivity;
import com.tormefen.xmprint.module.mine.OtherActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqFollowOrCancelUser;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.UserInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的关注集合
 */
public class AttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ItemClickListener itemClickListener;
    /**
     * The constructor keeps the caller's list as it is, and addList appends into it, so the
     * caller's list grows as well.
     */
    private List<UserInfo.userBean> userList;
    private PtrClassicFrameLayout prtFramlayout;
    /**
     * Scratch value of the row being bound or answered; each row's own state is kept as its
     * button's tag, which the click handler reads.
     */
    private boolean isFollow = false;
    /**
     * The fragment passes 0 for the followed-users list and 1 for the fans list. This value
     * chooses both the button background drawn at bind time and the one set after a successful
     * follow.
     */
    private int _action;

    public AttentionAdapter(Context mContext, List<UserInfo.userBean> userList, int action) {
        this.mContext = mContext;
        this.userList = userList;
        _action = action;
    }

    /**
     * @param parent   创建ViewHolder
     * @param viewType Item类型。Type值来自getItemViewType()
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attention, null);
        AttentionViewHolder tagViewHolder = new AttentionViewHolder(convertView);
        return tagViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttentionViewHolder attentionViewHolder = (AttentionViewHolder) holder;
        final UserInfo.userBean userBean = userList.get(position);
        if (userBean != null) {
            // A row with a URL loads it through Picasso, showing the default icon while loading
            // and on failure. fit() scales the image to the view's laid-out size.
            if (userBean.headUrl != null && !"".equals(userBean.headUrl)) {
                Picasso.with(mContext).load(userBean.headUrl)
                        .placeholder(R.drawable.normal_icon)
                        .error(R.drawable.normal_icon)
                        .fit().centerCrop()
                        .into(attentionViewHolder.iv_attention_logo);
            } else {
                // A recycled holder may still have a request in flight from an earlier row.
                // Cancelling it keeps that image from landing over the default icon set below.
                Picasso.with(mContext).cancelRequest(attentionViewHolder.iv_attention_logo);
                attentionViewHolder.iv_attention_logo.setImageResource(R.drawable.normal_icon);
            }
            attentionViewHolder.tv_attention_name.setText(userBean.userName);
            attentionViewHolder.tv_attention_mark.setText(userBean.userDesc);
            // For example, in mode 1 a user with attr1 "1" gets follow_btn_l and tag true, while
            // attr1 null or "0" gets btn_attent and tag false. Mode 0 ignores attr1.
            if(_action==0){
                isFollow=true;
                attentionViewHolder.bt_attention.setBackgroundResource(R.drawable.btn_attented);
            } else{
                if(userBean.attr1==null){
                    isFollow = false;
                    attentionViewHolder.bt_attention.setBackgroundResource(R.drawable.btn_attent);
                }else{
                    if("1".equals(userBean.attr1)){
                        isFollow = true;
                        attentionViewHolder.bt_attention.setBackgroundResource(R.drawable.follow_btn_l);
                    }else{
                        isFollow = false;
                        attentionViewHolder.bt_attention.setBackgroundResource(R.drawable.btn_attent);
                    }
                }
            }
            // The tag is rewritten on every bind, so a recycled button always holds the state of
            // the row it now shows, not the previous one.
            attentionViewHolder.bt_attention.setTag(isFollow);

            // This empty listener is replaced by processAttention below, because a view holds only
            // one click listener. The avatar gets its listener from goOtherHome.
            attentionViewHolder.bt_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            attentionViewHolder.ll_jump2other_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // 跳转到他人主页
            goOtherHome(attentionViewHolder.iv_attention_logo, userBean);
            // 关注事件
            processAttention(userBean.id, attentionViewHolder.bt_attention);
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * 跳转到他人主页
     */
    private void goOtherHome(RoundedImageView selectableRoundedImageView, final UserInfo.userBean user) {
        // The user is captured at each bind, so a recycled avatar opens the user it currently
        // shows.
        selectableRoundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from isLoggedOut opens LoginActivity; a false result opens
                // OtherActivity with the row's user id as the "userId" extra.
                if (LoginSatusUtil.isLoggedOut(mContext)){
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, OtherActivity.class);
                    intent.putExtra("userId",user.id);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    // 关注事件处理
    private void processAttention(final String id, final Button button) {
        // The id is captured per bind, but the follow state is left to the tag, so a response can
        // change it without a rebind.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's follow state is read from its button's tag.
                if (Boolean.TRUE.equals(button.getTag())) { // 取消关注
                    execFollowOrCancelUser(id, "unconcern", button);
                } else { // 关注操作
                    execFollowOrCancelUser(id, "concern", button);
                }
            }
        });
    }

    /**
     * Looks up the row's views once per created holder, so binding does not search the layout
     * again.
     */
    class AttentionViewHolder extends RecyclerView.ViewHolder {
        protected RoundedImageView iv_attention_logo;
        protected TextView tv_attention_name;
        protected TextView tv_attention_mark;
        protected Button bt_attention;
        protected LinearLayout ll_jump2other_user;

        public AttentionViewHolder(View rootView) {
            super(rootView);
            bt_attention = (Button) rootView.findViewById(R.id.bt_attention);
            iv_attention_logo = (RoundedImageView) rootView.findViewById(R.id.iv_attention_logo);
            tv_attention_name = (TextView) rootView.findViewById(R.id.tv_attention_name);
            tv_attention_mark = (TextView) rootView.findViewById(R.id.tv_attention_mark);
            ll_jump2other_user = (LinearLayout) rootView.findViewById(R.id.ll_jump2other_user);
        }
    }

    // 关注/取消关注接口请求
    public void execFollowOrCancelUser(String concernedUserId, final String event, final Button button) {
        // event is "concern" to follow and "unconcern" to unfollow, and the same string chooses
        // the button's new look in onResponse.
        ReqFollowOrCancelUser reqFollowOrCancelUser = new ReqFollowOrCancelUser();
        reqFollowOrCancelUser.setConcernedUserId(concernedUserId);
        reqFollowOrCancelUser.setEvent(event);
        JalroDexAppiction.getInstance().xmService.execFollowOrCancelUser(reqFollowOrCancelUser, new CommonCallback<Message>(mContext) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Message response, int id) {
                // Any respCode other than "1" leaves the button and tag unchanged, so the next tap
                // sends the same event again.
                if (response == null || !response.respCode.equals("1")) {
                    return;
                } else {
                    RefreshMineEvent refreshMineEvent = new RefreshMineEvent();
                    refreshMineEvent.setRefresh(true);
                    EventBus.getDefault().post(refreshMineEvent); // 刷新我的页面中的关注量和粉丝量
                    // For example, a fans-list row tagged true sends "unconcern" and on success
                    // turns to btn_attent with tag false. Its next tap sends "concern", which in
                    // that mode restores follow_btn_l and tag true.
                    if (event.equals("concern")) {
                        isFollow = true;
                        if(_action==0){
                            button.setBackgroundResource(R.drawable.btn_attented);
                        }else{
                            button.setBackgroundResource(R.drawable.follow_btn_l);
                        }
                    } else {
                        isFollow = false;
                        button.setBackgroundResource(R.drawable.btn_attent);
                    }
                    button.setTag(isFollow);
                }
            }
        });
    }

    /**
     * Used for later pages. notifyDataSetChanged rebinds every row, so each button's tag is set
     * again from the mode and attr1.
     */
    public void addList(List<UserInfo.userBean> list) {
        userList.addAll(list);
        this.notifyDataSetChanged();
    }
}
