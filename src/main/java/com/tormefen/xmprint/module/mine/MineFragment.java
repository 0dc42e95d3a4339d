/*
 * Shows the current user's profile page: it fetches user info through xmService, fills in ID,
 * name, description, follow counts, avatar and coupon count, and routes taps to other screens.
 * findViewLayout finds views in the root view that getRootView stored and registers with EventBus;
 * procressUI then attaches click listeners to those views, so it depends on findViewLayout having
 * run. A refetch happens on a MineEvent or RefreshMineEvent whose flag is true, unless the
 * fragment is hidden or detached, and also each time the fragment is revealed. The user bean from
 * the last successful response is cached and copied into bundles for the user-info screen. In-app
 * pages are opened by posting StartBrotherEvent, other screens by starting activities.
 */
package com.tormefen.xmprint.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.event.MineEvent;
import com.tormefen.xmprint.common.event.RefreshMineEvent;
import com.tormefen.xmprint.common.event.StartBrotherEvent;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseLazyMainFragment;
import com.tormefen.xmprint.module.base.IFragmentInteractionListener;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.mine.attention.AttentionFragment;
import com.tormefen.xmprint.module.mine.setting.SettingActivity;
import com.tormefen.xmprint.module.news.NewsFragment;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqShareInfo;
import com.tormefen.xmservice.domain.responsebean.ShareInfoMessage;
import com.tormefen.xmservice.domain.responsebean.UserInfo;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseLazyMainFragment implements View.OnClickListener {
    private RecyclerView recyclerView;

    /**
     * Holds the host once onAttach has confirmed it implements the interface; onDetach sets it
     * back to null.
     */
    private IFragmentInteractionListener mListener;
    /**
     * Null until setData receives a response with a user bean; the click handlers fall back to
     * empty strings while it is null.
     */
    private UserInfo.userBean userInfoBean;//用户信息
    private SelectableRoundedImageView iv_icon;//头像
    private TextView tv_userid;//我的userID
    private TextView tv_username;//我的用户昵称
    private TextView tv_usersynopsis;//我的用户简介
    private TextView tv_myattention;//我的关注数量
    private TextView tv_attentionme;//我的粉丝数量
    private RelativeLayout ll_money;//我的钱包
    private LinearLayout ll_attention;//关注
    private LinearLayout ll_fans;//粉丝
    private RelativeLayout ll_cardcoupons;//卡劵
    private ImageView ll_setting;//设置

    private TextView tv_coupon_count;//优惠券数量

    private RelativeLayout rl_invite_friends;//邀请好友
    private ImageView rl_message;//消息
    protected RelativeLayout mRlIncomeMinefragment;

    private View rootView;

    public MineFragment() {
    }

    /**
     * The arguments bundle is empty, so this fragment takes no start parameters.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getRootView(View rootView) {
        // Keeps the inflated view so that findViewLayout can look up children in it; this has to
        // happen before findViewLayout runs.
        this.rootView = rootView;
        return this.rootView;
    }

    @Override
    public void procressUI() {
        // Name, description and income rows get their listeners in findViewLayout instead;
        // together these are the ids that widgetOnClick handles.
        iv_icon.setOnClickListener(this);
        ll_money.setOnClickListener(this);
        ll_cardcoupons.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        rl_invite_friends.setOnClickListener(this);
        ll_fans.setOnClickListener(this);
        ll_attention.setOnClickListener(this);

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    @Override
    public void findViewLayout() {
        // Registration is paired with the unregister in onDestroy, so the two refresh events below
        // reach this instance only between these points.
        EventBus.getDefault().register(this);
        tv_userid = (TextView) rootView.findViewById(R.id.tv_userid);
        iv_icon = (SelectableRoundedImageView) rootView.findViewById(R.id.iv_icon_minefragment);
        tv_username = (TextView) rootView.findViewById(R.id.tv_username_minefragment);
        tv_username.setOnClickListener(this);
        tv_usersynopsis = (TextView) rootView.findViewById(R.id.tv_usersynopsis_mienfragment);
        tv_usersynopsis.setOnClickListener(this);
        tv_myattention = (TextView) rootView.findViewById(R.id.tv_myattention_mienfragment);
        tv_attentionme = (TextView) rootView.findViewById(R.id.tv_attentionme_minefragment);
        ll_money = (RelativeLayout) rootView.findViewById(R.id.rl_money_minefragment);
        ll_cardcoupons = (RelativeLayout) rootView.findViewById(R.id.rl_cardcoupons_minefragment);
        ll_setting = (ImageView) rootView.findViewById(R.id.rl_setting_minefragment);
        rl_invite_friends = (RelativeLayout) rootView.findViewById(R.id.rl_invite_friends_minefragment);
        rl_message = (ImageView) rootView.findViewById(R.id.rl_message_minefragment);
        ll_attention = (LinearLayout) rootView.findViewById(R.id.ll_attention);
        ll_fans = (LinearLayout) rootView.findViewById(R.id.ll_fans);
        tv_coupon_count = (TextView) rootView.findViewById(R.id.tv_coupon_count);

        mRlIncomeMinefragment = (RelativeLayout) rootView.findViewById(R.id.rl_income_minefragment);
        mRlIncomeMinefragment.setOnClickListener(this);
    }

    /**
     * Only an event whose flag is true triggers a refetch, and requestNetWork may still drop it.
     */
    @Subscribe
    public void onEventMainThread(MineEvent event) {
        if (event.isRefesh()) {
            requestNetWork();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshMineEvent event) {
        if (event.isRefresh()) {
            requestNetWork();
        }
    }

    @Override
    public void requestNetWork() {
        // Refreshes are skipped while detached or hidden; none is lost for good, because revealing
        // the fragment fetches again.
        if (_mActivity == null || isHidden()) {
            return;
        }
        processUIByNet();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On each reveal this restores the translucent status bar and tells the host activity its
        // hidden state. It assumes the host is a JalroDexActivity and throws a ClassCastException
        // for any other host.
        if (!hidden) {
            StatusBarUtil.transulcentstatusbar(_mActivity);
            ((JalroDexActivity) _mActivity).setHidden(true);
            // This calls the fetch directly instead of requestNetWork, which would still see the
            // hidden flag from before this change.
            processUIByNet();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 获取用户信息
     */
    public void processUIByNet() {
        // The callback is built with loading turned off in its Config, unlike the invite request,
        // which uses the plain constructor.
        Config config = new Config(_mActivity);
        config.setNeedLoading(false);

        JalroDexAppiction.getInstance().xmService.execObtainUserInfo(new CommonCallback<UserInfo>(_mActivity, config) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(UserInfo response, int id) {
                // A null reply, or a respCode that is empty or not "1", is ignored, so the views
                // keep whatever they last showed.
                if (response == null) return;
                if (TextUtils.isEmpty(response.respCode) || !response.respCode.equals("1")) {
                    return;
                }
                MineFragment.this.setData(response);
            }
        });
    }


    /**
     * 填充数据
     *
     * @param userInfo 用户信息对象
     */
    public void setData(UserInfo userInfo) {
        // If the reply has no user bean, nothing changes, including the cached userInfoBean.
        if (userInfo.userBean != null) {
            userInfoBean = userInfo.userBean;
            // Empty fields clear their views on purpose, so a value from an earlier response does
            // not stay on screen.
            if (!TextUtils.isEmpty(userInfo.userBean.id)) {
                tv_userid.setText("ID：" + userInfo.userBean.id);
            } else {
                tv_userid.setText("");
            }
            if (!TextUtils.isEmpty(userInfo.userBean.userName)) {
                tv_username.setText(userInfo.userBean.userName);
            } else {
                tv_username.setText("");
            }
            if (!TextUtils.isEmpty(userInfo.userBean.userDesc)) {
                tv_usersynopsis.setText(userInfo.userBean.userDesc);
            } else {
                tv_usersynopsis.setText("");
            }
            // Concatenating with "" turns the count into text whatever its type, so setText always
            // receives a string here.
            if (!TextUtils.isEmpty("" + userInfo.userBean.concernCount)) {
                tv_myattention.setText("" + userInfo.userBean.concernCount);
            }

            if (!TextUtils.isEmpty("" + userInfo.userBean.concernedCount)) {
                tv_attentionme.setText("" + userInfo.userBean.concernedCount);
            }

            if (!TextUtils.isEmpty(userInfo.userBean.headUrl)) {
                // The avatar is resized to a square whose sides are both the x170 dimension, and
                // the default icon serves as both placeholder and error image, so a failed load
                // still shows that icon.
                Picasso.with(_mActivity)
                        .load(userInfo.userBean.headUrl)
                        .resize((int) _mActivity.getResources().getDimension(R.dimen.x170), (int) _mActivity.getResources().getDimension(R.dimen.x170))
                        .placeholder(R.drawable.normal_icon)
                        .error(R.drawable.normal_icon)
                        .into(iv_icon);
            } else {
                iv_icon.setImageResource(R.drawable.normal_icon);
            }

            // A null or empty count hides the label. Otherwise the string is parsed as an integer
            // only to pick the colour: "0" turns grey, "3" turns red and reads "3 张优惠券".
            if (!TextUtils.isEmpty(userInfo.userBean.couponsCount)) {
                tv_coupon_count.setVisibility(View.VISIBLE);
                if (Integer.valueOf(userInfo.userBean.couponsCount) == 0) {
                    tv_coupon_count.setTextColor(getResources().getColor(R.color.colorbdbdbd));
                } else {
                    tv_coupon_count.setTextColor(getResources().getColor(R.color.colorea4d4d));
                }
                tv_coupon_count.setVisibility(View.VISIBLE);
                tv_coupon_count.setText(userInfo.userBean.couponsCount + " 张优惠券");
            } else {
                tv_coupon_count.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void widgetOnClick(View widget) {
        // One bundle serves the whole switch, but only the avatar, name and description cases put
        // data into it.
        Bundle bundle = new Bundle();
        switch (widget.getId()) {
            // Settings receives the name currently shown in the view, under the key "wxName".
            case R.id.rl_setting_minefragment://设置
                if (_mActivity != null) {
                    Bundle bundles = new Bundle();
                    bundles.putString("wxName", tv_username.getText().toString());

                    Intent intent = new Intent(mContext, SettingActivity.class);
                    intent.putExtras(bundles);
                    mContext.startActivity(intent);

                }
                break;

            // A StartBrotherEvent carries a new fragment instance; whichever subscriber receives
            // it opens that fragment.
            case R.id.rl_message_minefragment://消息
                EventBus.getDefault().post(
                        new StartBrotherEvent(NewsFragment.newInstance())
                );
                break;
            // The avatar, name and description taps all build the same four keys. The name is
            // taken from the view, and the other three come from the cached bean, or are empty
            // strings before any successful load.
            case R.id.iv_icon_minefragment://头像
                bundle.putString("name", tv_username.getText().toString());
                if (userInfoBean != null) {
                    bundle.putString("profile", userInfoBean.userDesc);
                    bundle.putString("sex", userInfoBean.gender);
                    bundle.putString("headurl", userInfoBean.headUrl);
                } else {
                    bundle.putString("headurl", "");
                    bundle.putString("profile", "");
                    bundle.putString("sex", "");

                }
                EventBus.getDefault().post(
                        new StartBrotherEvent(UserInfoFragment.newInstance(bundle))
                );
                break;
            case R.id.tv_username_minefragment://用户名
                bundle.putString("name", tv_username.getText().toString());
                bundle.putString("headurl", userInfoBean != null ? userInfoBean.headUrl : "");
                bundle.putString("profile", userInfoBean != null ? userInfoBean.userDesc : "");
                bundle.putString("sex", userInfoBean != null ? userInfoBean.gender : "");
                EventBus.getDefault().post(
                        new StartBrotherEvent(UserInfoFragment.newInstance(bundle))
                );
                break;
            // The attention row passes 0 and the fans row passes 1 to the same AttentionFragment
            // factory.
            case R.id.ll_attention://关注数量
                EventBus.getDefault().post(
                        new StartBrotherEvent(AttentionFragment.newInstance(0))
                );
                break;
            case R.id.ll_fans://粉丝数量
                EventBus.getDefault().post(
                        new StartBrotherEvent(AttentionFragment.newInstance(1))
                );
                break;
            case R.id.tv_usersynopsis_mienfragment://用户简介
                bundle.putString("name", tv_username.getText().toString());
                bundle.putString("headurl", userInfoBean != null ? userInfoBean.headUrl : "");
                bundle.putString("profile", userInfoBean != null ? userInfoBean.userDesc : "");
                bundle.putString("sex", userInfoBean != null ? userInfoBean.gender : "");
                EventBus.getDefault().post(
                        new StartBrotherEvent(UserInfoFragment.newInstance(bundle))
                );
                break;
            case R.id.rl_money_minefragment://我的钱包
                if (_mActivity != null) {
                    Intent intent_money = new Intent(_mActivity, MyPurseActivity.class);
                    _mActivity.startActivity(intent_money);
                }
                break;
            case R.id.rl_income_minefragment://我的收益

                _mActivity.startActivity(MyIncomeActivity.class);

                break;
            case R.id.rl_cardcoupons_minefragment://卡劵
                if (_mActivity != null) {
                    Intent intent_cardCoupons = new Intent(_mActivity, CardCouponsActivity.class);
                    _mActivity.startActivity(intent_cardCoupons);
                }
                break;

            // Requests share info with type "1". Only a reply with respCode "1" opens
            // CustomerServiceActivity, passing the invite page constant as "promotionUrl" and the
            // server's shareInfo as a serializable extra; any other reply does nothing.
            case R.id.rl_invite_friends_minefragment://邀请好友
                ReqShareInfo req = new ReqShareInfo();
                req.setType("1");
                JalroDexAppiction.getInstance().xmService.execShareInfo(req, new CommonCallback<ShareInfoMessage>(_mActivity) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(ShareInfoMessage response, int id) {
                        if (response != null && "1".equals(response.respCode)) {
                            Bundle b = new Bundle();
                            b.putString("promotionUrl", Constant.INVITE_H5);
                            b.putSerializable("ShareInfo", response.shareInfo);
                            Intent intent = new Intent(MineFragment.this.mContext, CustomerServiceActivity.class);
                            intent.putExtras(b);
                            MineFragment.this.mContext.startActivity(intent);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement IFragmentInteractionListener fails straight
        // away with a RuntimeException.
        if (context instanceof IFragmentInteractionListener) {
            mListener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in findViewLayout, so that refresh events no longer reach a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment is detached.
        mListener = null;
    }
}
