/*
 * Lists the user's coupons in a RecyclerView and, in pick mode, hands one back to the caller
 * through EventBus. initParms sets the mode once. procressUI titles the page and shows the skip
 * button only in pick mode. requestNetWork then asks for the usable coupons in pick mode, or for
 * all of them otherwise, and fills the list from one shared callback. couponsList is kept so that
 * onItemClick can map a tapped position back to its coupon, and the no-data adapter calls refrsh
 * to run the same request again.
 */
package com.tormefen.xmprint.module.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.adapter.CardCouponsAdapter;
import com.tormefen.xmprint.common.adapter.CardCouponsNodataAdapter;
import com.tormefen.xmprint.common.event.CardCouponsEvent;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.responsebean.CouponList;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Call;

/**
 * 卡券: all coupons of the user. Opened with "isShow"="isShow" it picks a coupon for an order: only
 * the coupons that can still be used are listed, a tap on one posts it as a CardCouponsEvent (cardName, cardUserId,
 * cardId) and closes, and "不使用" posts an empty choice.
 */
public class CardCouponsActivity extends BaseActivity implements View.OnClickListener, ItemClickListener,
        CardCouponsNodataAdapter.RefreshCardCoupons {
    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected TextView mTvLeftBtn;
    protected RecyclerView mRvCardCoupons;
    /**
     * True only when the extras carry "isShow" with the same text as its value; any other value,
     * or no bundle at all, opens the plain list.
     */
    private boolean isShow;
    /**
     * Holds the list from the last successful non-empty reply; each reload replaces it rather than
     * merging into it.
     */
    private List<CouponList.couponsBean> couponsList;

    @Override
    public void initParms(Bundle parms) {
        isShow = parms != null && "isShow".equals(parms.getString("isShow"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_coupons;
    }

    @Override
    public void findViewLayout() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvLeftBtn = (TextView) findViewById(R.id.tv_left_btn);
        mTvLeftBtn.setOnClickListener(this);
        mRvCardCoupons = (RecyclerView) findViewById(R.id.rv_card_coupons);
    }

    @Override
    public void procressUI() {
        mTvTitle.setText(isShow ? "选择卡券" : "我的卡券");
        mTvLeftBtn.setText("不使用");
        mTvLeftBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mRvCardCoupons.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void requestNetWork() {
        Config config = new Config(this);
        config.setNeedLoading(true);
        CommonCallback<CouponList> callback = new CommonCallback<CouponList>(this, config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The no-data adapter gets type 1 for a failed call or a rejected reply and type 2
                // for a good reply with no coupons, so the two cases reach it with different
                // types.
                mRvCardCoupons.setAdapter(new CardCouponsNodataAdapter(CardCouponsActivity.this, 1, CardCouponsActivity.this));
            }

            @Override
            public void onResponse(CouponList response, int id) {
                // respCode "1" marks success. A null reply falls to the else branch and gets the
                // failure view without a toast.
                if (response != null && "1".equals(response.respCode)) {
                    if (response.couponsList != null && response.couponsList.size() > 0) {
                        couponsList = response.couponsList;
                        CardCouponsAdapter adapter = new CardCouponsAdapter(CardCouponsActivity.this, couponsList);
                        adapter.setItemClickListener(CardCouponsActivity.this);
                        mRvCardCoupons.setAdapter(adapter);
                    } else {
                        mRvCardCoupons.setAdapter(new CardCouponsNodataAdapter(CardCouponsActivity.this, 2, CardCouponsActivity.this));
                    }
                } else {
                    if (response != null) {
                        ToastUtil.getInstance(CardCouponsActivity.this).showToast(response.respMsg);
                    }
                    mRvCardCoupons.setAdapter(new CardCouponsNodataAdapter(CardCouponsActivity.this, 1, CardCouponsActivity.this));
                }
            }
        };
        // The mode only picks the endpoint and both replies go through the same callback, so in
        // pick mode the positions in couponsList are the usable coupons.
        if (isShow) {
            JalroDexAppiction.getInstance().xmService.execObtainCouponList(callback);
        } else {
            JalroDexAppiction.getInstance().xmService.execObtainAllCouponList(callback);
        }
    }

    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_left_btn) {
            // Skipping posts three empty strings rather than posting nothing, so a subscriber
            // still gets an event, with empty name and ids, before this page closes.
            choose("", "", "");
        }
    }

    @Override
    public void refrsh(String type) {
        // Called back from the no-data view; it repeats the whole request, including the loading
        // indicator set in its Config.
        requestNetWork();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps in the plain list do nothing, and a negative position is ignored.
        if (!isShow || position < 0) {
            return;
        }
        // The list of this mode holds only the coupons that can still be used.
        CouponList.couponsBean coupon = couponsList.get(position);
        // cardUserId is always the coupon's id. cardId falls back to that same id when couponsId
        // is empty, e.g. id "12" with couponsId "" posts cardUserId "12" and cardId "12".
        choose(coupon.couponsName, coupon.id, TextUtils.isEmpty(coupon.couponsId) ? coupon.id : coupon.couponsId);
    }

    private void choose(String cardName, String cardUserId, String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("cardName", cardName);
        bundle.putString("cardUserId", cardUserId);
        bundle.putString("cardId", cardId);
        // The event is posted before finish, so it goes out while this page is still open.
        EventBus.getDefault().post(new CardCouponsEvent(bundle));
        finish();
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemSubViewClick(View view, int position) {
    }
}
