/*
 * A recharge screen that lets the user pick one of six preset amounts or type a custom amount,
 * choose WeChat or Alipay, and start a payment. initParms sets defaults and checks the WeChat
 * client, findViewLayout binds the views, procressUI wires the listeners, and requestNetWork
 * replaces the preset button labels and amounts with the server's recharge settings. The amount
 * lives in the shared Constant.chooseMoney, which the six checkbox listeners, the custom-amount
 * TextWatcher and the server response all overwrite. The pay button sends it to the backend. The
 * reply's data.url decides whether goAliPay or goWXPay handles the order.
 */
package com.tormefen.xmprint.module.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.event.PaySuccessEvent;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.NetWorkUtils;
import com.tormefen.xmprint.common.utils.StringFormatUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.mine.setting.DisclaimerActivity;
import com.tormefen.xmprint.module.order.OrderPayResultActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqPrePayCode;
import com.tormefen.xmservice.domain.responsebean.PrePayCode;
import com.tormefen.xmservice.domain.responsebean.RechargeSetting;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalrodex.thridlibrary.alipay.AlipayMain;
import com.jalrodex.thridlibrary.alipay.IAlipayCallBack;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own TextWatcher for the custom-amount box and its own click listener for the
 * back icon, the terms text and the pay button, which initView registers. widgetOnClick tells
 * those three apart by view id.
 */
public class PayCheckActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private static final String APPID = "YOUR_WECHAT_APP_ID";//微信APPID在开放平台注册得到
    protected CheckBox tvFive;
    protected CheckBox tvTen;
    protected CheckBox tvThirty;
    protected CheckBox tvFifty;
    protected CheckBox tvHundred;
    protected RadioButton rbWx;
    protected RadioButton rbAlipay;
    protected RadioGroup radiogroup;
    protected Button btnPayCheck;
    protected CheckBox cbAgree;
    protected ImageView ivBack;
    protected TextView tvTitle;
    /**
     * Created and registered in initParms. Used there for the install and API-level checks, and
     * later by goWXPay to send the payment request.
     */
    private IWXAPI api;
    /**
     * True while the Alipay radio button is checked and false for WeChat. It sets the pay style
     * sent to the server and lifts the WeChat availability check in widgetOnClick.
     */
    private boolean isSelect = false;
    private ScrollView scrollView;
    private TextView tvSelect;
    private RelativeLayout llparent;
    private EditText inviteCode;
    private EditText inputOtherMoney;
    /**
     * These six flags record which preset checkbox was chosen last. Every assignment site sets all
     * six at once, so at most one is true. After a custom amount is typed, all are false.
     */
    private boolean five;
    private boolean ten;
    private boolean thirt;
    private boolean fifty;
    private boolean hundred;
    private boolean twoHundred;
    private CheckBox tvTwoHundred;

    /**
     * Stays null until requestNetWork gets a successful reply. Entries 0 to 5 belong, in order, to
     * tvFive, tvTen, tvThirty, tvFifty, tvHundred and tvTwoHundred.
     */
    public List<RechargeSetting.RechargeSettingListBean> rechargeSettingList;

    //判断微信是否安装，没安装就不具备支付功能
    private boolean isInstall, isPaySupported;

    @Override
    public void initParms(Bundle parms) {
        // These defaults are what a payment uses if the server settings never arrive.
        // requestNetWork overwrites chooseMoney on success.
        Constant.chooseMoney = "500";
        Constant.chooseStyle = "1";
        api = WXAPIFactory.createWXAPI(this, APPID, false);
        // 将该app注册到微信
        api.registerApp(APPID);
        // Both checks run once at startup, and their results are read only when the pay button is
        // pressed.
        isInstall = api.isWXAppInstalled();

        // Matches procressUI checking tvFive, so the first preset starts as the remembered choice.
        five = true;
        // The client's supported API level is compared against a fixed minimum. It is only one of
        // the three conditions that block a WeChat payment in widgetOnClick.
        isPaySupported = api.getWXAppSupportAPI() >= 570425345;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_check;
    }

    @Override
    public void findViewLayout() {
        initView();

    }


    @Override
    public void procressUI() {
        addLayoutListener();
        // Uses views bound in initView, so findViewLayout must have run first. Checking tvFive
        // happens before its listener is set, so no listener code runs for this first check.
        tvFive.setChecked(true);
        tvTitle.setText("充值");
        // The six preset listeners follow one scheme. On check, a listener clears the custom box,
        // takes the amount and label from its list entry, sets its own flag and unchecks the other
        // five. On uncheck, it may re-check itself and repaints its label in the unchecked colour.
        tvFive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // This fixed value only survives while rechargeSettingList is still null. Once
                    // the list is loaded, the line below replaces it with entry 0's
                    // rechargeAmount.
                    Constant.chooseMoney = "1000";
                    // Clearing the custom amount re-enters onTextChanged with empty text. That
                    // handler reads the flags before this listener updates them below.
                    inputOtherMoney.setText("");
                    if (rechargeSettingList != null) {

                        Constant.chooseMoney = rechargeSettingList.get(0).rechargeAmount;
                        // With promotion text, the label becomes two lines, and getRechargeSetting
                        // styles the second line in the checked colour. Without it, the plain
                        // btnInfo is shown.
                        if (rechargeSettingList.get(0).promotionInfo.length() != 0) {
                            tvFive.setText(getRechargeSetting(rechargeSettingList.get(0).btnInfo + "\n" + rechargeSettingList.get(0).promotionInfo,
                                    rechargeSettingList.get(0).btnInfo + "\n", rechargeSettingList.get(0).btnInfo + "\n" + rechargeSettingList.get(0).promotionInfo, R.color.colorffffff));
                        } else {
                            tvFive.setText(rechargeSettingList.get(0).btnInfo);
                        }
                    }
                    // The flags are updated before the other boxes are unchecked. Each of those
                    // boxes' listeners then sees its own flag false and does not re-check itself.
                    five = true;
                    fifty = false;
                    ten = false;
                    hundred = false;
                    thirt = false;
                    twoHundred = false;
                    tvTen.setChecked(false);
                    tvThirty.setChecked(false);
                    tvFifty.setChecked(false);
                    tvHundred.setChecked(false);
                    tvTwoHundred.setChecked(false);
                } else {

                    // This is reached when the user taps the box that is already selected. Its
                    // flag is the only one set, so it re-checks itself. The user can't leave no
                    // preset selected this way. Changing the selection is done by picking another
                    // box or typing an amount.
                    if (ten == false && fifty == false && thirt == false && hundred == false && twoHundred == false && five == true) {
                        tvFive.setChecked(true);
                    }
                    // Repaints the label with the unchecked colour. This also runs when another
                    // box's listener unchecks this one.
                    if (rechargeSettingList != null) {
                        if (rechargeSettingList.get(0).promotionInfo.length() != 0) {
                            tvFive.setText(getRechargeSetting(rechargeSettingList.get(0).btnInfo + "\n" + rechargeSettingList.get(0).promotionInfo,
                                    rechargeSettingList.get(0).btnInfo + "\n", rechargeSettingList.get(0).btnInfo + "\n" + rechargeSettingList.get(0).promotionInfo, R.color.colorf54c4c));
                        } else {
                            tvFive.setText(rechargeSettingList.get(0).btnInfo);
                        }
                    }
                }

            }
        });

        // Same scheme as tvFive, using rechargeSettingList entry 1 and the ten flag.
        tvTen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    Constant.chooseMoney = "3000";
                    inputOtherMoney.setText("");

                    if (rechargeSettingList != null) {

                        Constant.chooseMoney = rechargeSettingList.get(1).rechargeAmount;
                        if (rechargeSettingList.get(1).promotionInfo.length() != 0) {
                            tvTen.setText(getRechargeSetting(rechargeSettingList.get(1).btnInfo + "\n" + rechargeSettingList.get(1).promotionInfo,
                                    rechargeSettingList.get(1).btnInfo + "\n", rechargeSettingList.get(1).btnInfo + "\n" + rechargeSettingList.get(1).promotionInfo, R.color.colorffffff));
                        } else {
                            tvTen.setText(rechargeSettingList.get(1).btnInfo);
                        }
                    }
                    five = false;
                    fifty = false;
                    ten = true;
                    hundred = false;
                    thirt = false;
                    twoHundred = false;
                    tvFive.setChecked(false);
                    tvThirty.setChecked(false);
                    tvTwoHundred.setChecked(false);
                    tvFifty.setChecked(false);
                    tvHundred.setChecked(false);
                } else {

                    if (five == false && fifty == false && thirt == false && hundred == false && twoHundred == false && ten == true) {

                        tvTen.setChecked(true);
                    }
                    if (rechargeSettingList != null) {
                        if (rechargeSettingList.get(1).promotionInfo.length() != 0) {
                            tvTen.setText(getRechargeSetting(rechargeSettingList.get(1).btnInfo + "\n" + rechargeSettingList.get(1).promotionInfo,
                                    rechargeSettingList.get(1).btnInfo + "\n", rechargeSettingList.get(1).btnInfo + "\n" + rechargeSettingList.get(1).promotionInfo, R.color.colorf54c4c));
                        } else {
                            tvTen.setText(rechargeSettingList.get(1).btnInfo);
                        }
                    }
                }
            }
        });
        // Same scheme as tvFive, using rechargeSettingList entry 2 and the thirt flag.
        tvThirty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Constant.chooseMoney = "5000";
                    inputOtherMoney.setText("");
                    if (rechargeSettingList != null) {

                        Constant.chooseMoney = rechargeSettingList.get(2).rechargeAmount;
                        if (rechargeSettingList.get(2).promotionInfo.length() != 0) {
                            tvThirty.setText(getRechargeSetting(rechargeSettingList.get(2).btnInfo + "\n" + rechargeSettingList.get(2).promotionInfo,
                                    rechargeSettingList.get(2).btnInfo + "\n", rechargeSettingList.get(2).btnInfo + "\n" + rechargeSettingList.get(2).promotionInfo, R.color.colorffffff));
                        } else {
                            tvThirty.setText(rechargeSettingList.get(2).btnInfo);
                        }
                    }

                    ten = false;
                    five = false;
                    fifty = false;
                    twoHundred = false;
                    hundred = false;
                    thirt = true;
                    tvFive.setChecked(false);
                    tvTen.setChecked(false);
                    tvFifty.setChecked(false);
                    tvTwoHundred.setChecked(false);
                    tvHundred.setChecked(false);
                } else {
                    if (five == false && fifty == false && ten == false && hundred == false && twoHundred == false && thirt == true) {

                        tvThirty.setChecked(true);
                    }
                    if (rechargeSettingList != null) {
                        if (rechargeSettingList.get(2).promotionInfo.length() != 0) {
                            tvThirty.setText(getRechargeSetting(rechargeSettingList.get(2).btnInfo + "\n" + rechargeSettingList.get(2).promotionInfo,
                                    rechargeSettingList.get(2).btnInfo + "\n", rechargeSettingList.get(2).btnInfo + "\n" + rechargeSettingList.get(2).promotionInfo, R.color.colorf54c4c));
                        } else {
                            tvThirty.setText(rechargeSettingList.get(2).btnInfo);
                        }
                    }
                }
            }
        });
        // Same scheme as tvFive, using rechargeSettingList entry 3 and the fifty flag.
        tvFifty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Constant.chooseMoney = "10000";
                    inputOtherMoney.setText("");
                    if (rechargeSettingList != null) {

                        Constant.chooseMoney = rechargeSettingList.get(3).rechargeAmount;
                        if (rechargeSettingList.get(3).promotionInfo.length() != 0) {
                            tvFifty.setText(getRechargeSetting(rechargeSettingList.get(3).btnInfo + "\n" + rechargeSettingList.get(3).promotionInfo,
                                    rechargeSettingList.get(3).btnInfo + "\n", rechargeSettingList.get(3).btnInfo + "\n" + rechargeSettingList.get(3).promotionInfo, R.color.colorffffff));
                        } else {
                            tvFifty.setText(rechargeSettingList.get(3).btnInfo);
                        }
                    }

                    ten = false;
                    five = false;
                    fifty = true;
                    hundred = false;
                    twoHundred = false;
                    thirt = false;
                    tvFive.setChecked(false);
                    tvTen.setChecked(false);
                    tvThirty.setChecked(false);
                    tvTwoHundred.setChecked(false);
                    tvHundred.setChecked(false);
                } else {

                    if (five == false && ten == false && thirt == false && hundred == false && twoHundred == false && fifty == true) {

                        tvFifty.setChecked(true);
                    }
                    if (rechargeSettingList != null) {
                        if (rechargeSettingList.get(3).promotionInfo.length() != 0) {
                            tvFifty.setText(getRechargeSetting(rechargeSettingList.get(3).btnInfo + "\n" + rechargeSettingList.get(3).promotionInfo,
                                    rechargeSettingList.get(3).btnInfo + "\n", rechargeSettingList.get(3).btnInfo + "\n" + rechargeSettingList.get(3).promotionInfo, R.color.colorf54c4c));
                        } else {
                            tvFifty.setText(rechargeSettingList.get(3).btnInfo);
                        }
                    }
                }
            }
        });
        // Same scheme as tvFive, using rechargeSettingList entry 4 and the hundred flag.
        tvHundred.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Constant.chooseMoney = "20000";
                    inputOtherMoney.setText("");
                    if (rechargeSettingList != null) {

                        Constant.chooseMoney = rechargeSettingList.get(4).rechargeAmount;
                        if (rechargeSettingList.get(4).promotionInfo.length() != 0) {
                            tvHundred.setText(getRechargeSetting(rechargeSettingList.get(4).btnInfo + "\n" + rechargeSettingList.get(4).promotionInfo,
                                    rechargeSettingList.get(4).btnInfo + "\n", rechargeSettingList.get(4).btnInfo + "\n" + rechargeSettingList.get(4).promotionInfo, R.color.colorffffff));
                        } else {
                            tvHundred.setText(rechargeSettingList.get(4).btnInfo);
                        }
                    }
                    ten = false;
                    five = false;
                    fifty = false;
                    thirt = false;
                    hundred = true;
                    twoHundred = false;
                    tvFive.setChecked(false);
                    tvTen.setChecked(false);
                    tvThirty.setChecked(false);
                    tvFifty.setChecked(false);
                    tvTwoHundred.setChecked(false);
                } else {

                    if (five == false && fifty == false && thirt == false && ten == false && twoHundred == false && hundred == true) {

                        tvHundred.setChecked(true);
                    }
                    if (rechargeSettingList != null) {
                        if (rechargeSettingList.get(4).promotionInfo.length() != 0) {
                            tvHundred.setText(getRechargeSetting(rechargeSettingList.get(4).btnInfo + "\n" + rechargeSettingList.get(4).promotionInfo,
                                    rechargeSettingList.get(4).btnInfo + "\n", rechargeSettingList.get(4).btnInfo + "\n" + rechargeSettingList.get(4).promotionInfo, R.color.colorf54c4c));
                        } else {
                            tvHundred.setText(rechargeSettingList.get(4).btnInfo);
                        }
                    }
                }
            }
        });
        // Same scheme as tvFive, using rechargeSettingList entry 5 and the twoHundred flag.
        tvTwoHundred.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Constant.chooseMoney = "50000";
                    inputOtherMoney.setText("");
                    if (rechargeSettingList != null) {

                        Constant.chooseMoney = rechargeSettingList.get(5).rechargeAmount;
                        if (rechargeSettingList.get(5).promotionInfo.length() != 0) {
                            tvTwoHundred.setText(getRechargeSetting(rechargeSettingList.get(5).btnInfo + "\n" + rechargeSettingList.get(5).promotionInfo,
                                    rechargeSettingList.get(5).btnInfo + "\n", rechargeSettingList.get(5).btnInfo + "\n" + rechargeSettingList.get(5).promotionInfo, R.color.colorffffff));
                        } else {
                            tvTwoHundred.setText(rechargeSettingList.get(5).btnInfo);
                        }
                    }
                    ten = false;
                    five = false;
                    fifty = false;
                    thirt = false;
                    hundred = false;
                    twoHundred = true;
                    tvFive.setChecked(false);
                    tvTen.setChecked(false);
                    tvThirty.setChecked(false);
                    tvFifty.setChecked(false);
                    tvHundred.setChecked(false);
                } else {

                    if (five == false && fifty == false && thirt == false && ten == false && hundred == false && twoHundred == true) {

                        tvTwoHundred.setChecked(true);
                    }
                    if (rechargeSettingList != null) {
                        if (rechargeSettingList.get(5).promotionInfo.length() != 0) {
                            tvTwoHundred.setText(getRechargeSetting(rechargeSettingList.get(5).btnInfo + "\n" + rechargeSettingList.get(5).promotionInfo,
                                    rechargeSettingList.get(5).btnInfo + "\n", rechargeSettingList.get(5).btnInfo + "\n" + rechargeSettingList.get(5).promotionInfo, R.color.colorf54c4c));
                        } else {
                            tvTwoHundred.setText(rechargeSettingList.get(5).btnInfo);
                        }
                    }
                }
            }
        });
        // The agreement checkbox enables or disables the pay button and swaps its background. The
        // button's click handler itself does not check cbAgree.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnPayCheck.setClickable(true);
                    btnPayCheck.setBackgroundResource(R.drawable.longrectangular_bg_n);
                } else {
                    btnPayCheck.setClickable(false);
                    btnPayCheck.setBackgroundResource(R.drawable.icon_ben_login_un);
                }
            }
        });


        // Keeps isSelect and Constant.chooseStyle in step with the payment radio buttons. Style
        // "1" pairs with WeChat and "2" with Alipay, matching the "1" default from initParms.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_wx) {
                    isSelect = false;
                    Constant.chooseStyle = "1";

                } else if (checkedId == R.id.rb_alipay) {
                    isSelect = true;
                    Constant.chooseStyle = "2";
                }

            }
        });
        // setChecked only calls the listener when the state actually changes. The button state is
        // therefore also set explicitly below, in case the box was already checked.
        cbAgree.setChecked(true);

        //默认按钮状态
        btnPayCheck.setClickable(true);
        btnPayCheck.setBackgroundResource(R.drawable.longrectangular_bg_n);
    }

    @Override
    public void requestNetWork() {

        // The settings request runs without a loading indicator. On failure, the empty onError
        // leaves the fixed labels and default amounts in place.
        Config config = new Config(this);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execRechargeSetting(new CommonCallback<RechargeSetting>(this,config) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(RechargeSetting response, int id) {

                // Only respCode "1" with a non-empty list is used. Any other reply is ignored and
                // the defaults stay.
                if (response != null && "1".equals(response.respCode)) {
                    // The list is only checked for being non-empty, but this block and every
                    // preset listener read entries 0 through 5. Handling a loaded list therefore
                    // relies on at least six entries.
                    if (response.rechargeSettingList != null && response.rechargeSettingList.size() > 0) {
                        rechargeSettingList = response.rechargeSettingList;
                        // Resets the amount to entry 0, matching tvFive as the default selection.
                        Constant.chooseMoney = rechargeSettingList.get(0).rechargeAmount;
                        // Entry 0 gets the checked colour because tvFive starts checked. Entries 1
                        // to 5 below get the unchecked colour.
                        if (rechargeSettingList.get(0).promotionInfo.length() != 0) {
                            tvFive.setText(getRechargeSetting(rechargeSettingList.get(0).btnInfo + "\n" + rechargeSettingList.get(0).promotionInfo,
                                    rechargeSettingList.get(0).btnInfo + "\n", rechargeSettingList.get(0).btnInfo + "\n" + rechargeSettingList.get(0).promotionInfo, R.color.colorffffff));

                        } else {
                            tvFive.setText(rechargeSettingList.get(0).btnInfo);

                        }

                        if (rechargeSettingList.get(1).promotionInfo.length() != 0) {
                            tvTen.setText(getRechargeSetting(rechargeSettingList.get(1).btnInfo + "\n" + rechargeSettingList.get(1).promotionInfo,
                                    rechargeSettingList.get(1).btnInfo + "\n", rechargeSettingList.get(1).btnInfo + "\n" + rechargeSettingList.get(1).promotionInfo, R.color.colorf54c4c));

                        } else {
                            tvTen.setText(rechargeSettingList.get(1).btnInfo);

                        }
                        if (rechargeSettingList.get(2).promotionInfo.length() != 0) {
                            tvThirty.setText(getRechargeSetting(rechargeSettingList.get(2).btnInfo + "\n" + rechargeSettingList.get(2).promotionInfo,
                                    rechargeSettingList.get(2).btnInfo + "\n", rechargeSettingList.get(2).btnInfo + "\n" + rechargeSettingList.get(2).promotionInfo, R.color.colorf54c4c));

                        } else {
                            tvThirty.setText(rechargeSettingList.get(2).btnInfo);

                        }
                        if (rechargeSettingList.get(3).promotionInfo.length() != 0) {
                            tvFifty.setText(getRechargeSetting(rechargeSettingList.get(3).btnInfo + "\n" + rechargeSettingList.get(3).promotionInfo,
                                    rechargeSettingList.get(3).btnInfo + "\n", rechargeSettingList.get(3).btnInfo + "\n" + rechargeSettingList.get(3).promotionInfo, R.color.colorf54c4c));

                        } else {
                            tvFifty.setText(rechargeSettingList.get(3).btnInfo);

                        }
                        if (rechargeSettingList.get(4).promotionInfo.length() != 0) {
                            tvHundred.setText(getRechargeSetting(rechargeSettingList.get(4).btnInfo + "\n" + rechargeSettingList.get(4).promotionInfo,
                                    rechargeSettingList.get(4).btnInfo + "\n", rechargeSettingList.get(4).btnInfo + "\n" + rechargeSettingList.get(4).promotionInfo, R.color.colorf54c4c));

                        } else {
                            tvHundred.setText(rechargeSettingList.get(4).btnInfo);

                        }
                        if (rechargeSettingList.get(5).promotionInfo.length() != 0) {
                            tvTwoHundred.setText(getRechargeSetting(rechargeSettingList.get(5).btnInfo + "\n" + rechargeSettingList.get(5).promotionInfo,
                                    rechargeSettingList.get(5).btnInfo + "\n", rechargeSettingList.get(5).btnInfo + "\n" + rechargeSettingList.get(5).promotionInfo, R.color.colorf54c4c));

                        } else {
                            tvTwoHundred.setText(rechargeSettingList.get(5).btnInfo);

                        }
                    }
                }
            }
        });
    }

    /**
     * Styles the promotion part of a two-line label. The offsets are the lengths of the two prefix
     * strings, not positions found by search. For example, btnInfo "AB" and promotionInfo "CD"
     * give content "AB\nCD", start 3 and end 5, which covers "CD".
     */
    private SpannableStringBuilder getRechargeSetting(String content, String startLenth, String endLenth, int clolor) {

        // The colour resource and the x20 size dimension are handed to StringFormatUtil, which
        // applies them to that range and builds the span returned below.
        StringFormatUtil stringFormatUtil = new StringFormatUtil(this, content, startLenth.length(), endLenth.length(), clolor);
        stringFormatUtil.fillTextSize2(R.dimen.x20);

        SpannableStringBuilder text = stringFormatUtil.getResult();
        return text;

    }


    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.btn_pay_check) {
            // The warning appears only when WeChat is selected and the client is both missing and
            // below the API level. In every other case a pre-pay request is sent.
            if (!isSelect && !isInstall && !isPaySupported) {
                ToastUtil.getInstance(this).showToast("您未安装微信或者微信版本太低,请选择支付宝支付");
            } else {
                ReqPrePayCode patPrePayBean = new ReqPrePayCode();
                // Pay style "2" is sent for Alipay and "3" for WeChat. These differ from the
                // "1"/"2" values stored in Constant.chooseStyle.
                if (isSelect) {
                    patPrePayBean.setPayStyle("2");
                } else {
                    patPrePayBean.setPayStyle("3");
                }
                patPrePayBean.setSource("3");
                // chooseMoney comes from a preset entry's rechargeAmount or from the custom amount
                // scaled by 100 in onTextChanged.
                patPrePayBean.setExtFee(Constant.chooseMoney + "");
                // The invite code is attached only when the field is not empty. An empty field
                // leaves the request's invite code unset.
                if (!TextUtils.isEmpty(inviteCode.getText().toString()))
                    patPrePayBean.setInviteCode(inviteCode.getText().toString());
                patPrePayBean.setIp(NetWorkUtils.getLocalIpAddress(PayCheckActivity.this));
                // This callback has no Config argument, unlike the settings request. A network
                // error shows a failure toast, and a non-"1" respCode shows the server's respMsg.
                JalroDexAppiction.getInstance().xmService.execObtainPayCheck(patPrePayBean, new CommonCallback<PrePayCode>(this) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PayCheckActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(PrePayCode response, int id) {

                        if (response != null) {
                            if ("1".equals(response.respCode)) {
                                // The payment channel is chosen by the reply, not by isSelect. A
                                // non-empty data.url goes to Alipay, and anything else is treated
                                // as WeChat pre-pay fields.
                                if (!TextUtils.isEmpty(response.data.url)) {
                                    goAliPay(response.data.url);
                                } else {
                                    goWXPay(response);
                                }

                            } else {
                                Toast.makeText(PayCheckActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }


        } else if (view.getId() == R.id.isSelect) {
            // The static type is set before the activity starts so that DisclaimerActivity can
            // read which text to show.
            DisclaimerActivity.type = 4;
            startActivity(DisclaimerActivity.class);
        }

    }


    /**
     * Copies the server-signed pre-pay fields into a WeChat PayReq and sends it through the
     * registered api. This class has no WeChat result callback, so no result is read back here.
     */
    private void goWXPay(PrePayCode weChatPayResponseBean) {
        PayReq req = new PayReq();
        req.appId = weChatPayResponseBean.data.appid;
        req.partnerId = weChatPayResponseBean.data.partnerid;
        req.prepayId = weChatPayResponseBean.data.prepayid;
        req.nonceStr = weChatPayResponseBean.data.noncestr;
        req.timeStamp = weChatPayResponseBean.data.timestamp;
        req.packageValue = weChatPayResponseBean.data.wepackage;
        req.sign = weChatPayResponseBean.data.sign;
        req.extData = "app data"; // optional
        api.sendReq(req);
        // The shared flag is set after the request has been handed to the WeChat client.
        Constant.isCheckPay = "pay";
    }

    /**
     * Starts an Alipay payment from the server's order string. The result comes back through
     * IAlipayCallBack with a status string.
     */
    private void goAliPay(String pay) {
        AlipayMain alipayMain = AlipayMain.newInstance();
        // Backslashes are stripped from the order string, both in this log line and in the string
        // passed to pay below.
        LogUtil.d("TAG", "返回:" + pay.replace("\\", ""));

        alipayMain.setIAliapyCallBack(new IAlipayCallBack() {
            @Override
            public void payResultStatus(String status) {
                Bundle bundle = new Bundle();
                // Status "9000" is the success path. It toasts, opens the result screen, closes
                // this activity and posts PaySuccessEvent. The event is posted after finish(),
                // which only schedules the close, so the post still runs.
                if ("9000".equals(status)) {
                    Toast.makeText(PayCheckActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                    // The recharge result screen is started with this bundle.
                    bundle.putString("pay", "200");
                    startActivity(OrderPayResultActivity.class, bundle);
                    finish();
                    PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
                    EventBus.getDefault().post(paySuccessEvent);
                } else if ("6001".equals(status)) {

                } else {
                    // Reached for any status other than "9000" and "6001". The "6001" branch does
                    // nothing and shows no message.
                    Toast.makeText(PayCheckActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void finishActivity() {

            }
        });
        // Receives the same backslash-free order string that was logged above.
        alipayMain.pay(pay.replace("\\", ""), this);

    }

    /**
     * Binds every view field, registers this activity as the watcher of the custom-amount box, and
     * registers it as the click listener for the back icon, the terms text and the pay button.
     * procressUI and the callbacks rely on these fields being non-null.
     */
    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvFive = (CheckBox) findViewById(R.id.tv_five);
        tvTen = (CheckBox) findViewById(R.id.tv_ten);
        tvThirty = (CheckBox) findViewById(R.id.tv_thirty);
        tvFifty = (CheckBox) findViewById(R.id.tv_fifty);
        tvHundred = (CheckBox) findViewById(R.id.tv_hundred);
        tvTwoHundred = (CheckBox) findViewById(R.id.tv_twoHundred);
        rbWx = (RadioButton) findViewById(R.id.rb_wx);
        rbAlipay = (RadioButton) findViewById(R.id.rb_alipay);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        btnPayCheck = (Button) findViewById(R.id.btn_pay_check);
        tvSelect = (TextView) findViewById(R.id.isSelect);
        llparent = (RelativeLayout) findViewById(R.id.llparent);
        inviteCode = (EditText) findViewById(R.id.inviteCode);
        inputOtherMoney = (EditText) findViewById(R.id.input_other_money);
        inputOtherMoney.addTextChangedListener(this);
        tvSelect.setOnClickListener(this);
        btnPayCheck.setOnClickListener(this);
    }

    public void addLayoutListener() {
    }

    /**
     * After a 100 ms delay, smoothly scrolls the page to vertical offset 500. The delay lets the
     * pending layout pass finish first.
     */
    private void scrollToBottom() {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 500);
            }
        }, 100);
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Two-way link between the custom amount and the presets. Empty text restores the last preset.
     * Non-empty text clears every preset and turns the typed value into chooseMoney.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // When the box becomes empty, the box whose flag is still set is re-checked and its list
        // amount reloaded. The typed-amount branch clears every flag, so after a typed amount is
        // erased no flag is set and no box is re-checked. Nothing happens until
        // rechargeSettingList has loaded.
        if (TextUtils.isEmpty(inputOtherMoney.getText().toString())) {
            if (rechargeSettingList != null) {
                if (five == true) {
                    Constant.chooseMoney = rechargeSettingList.get(0).rechargeAmount;
                    tvFive.setChecked(true);
                }
                if (fifty == true) {
                    Constant.chooseMoney = rechargeSettingList.get(3).rechargeAmount;
                    tvFifty.setChecked(true);
                }
                if (ten == true) {
                    Constant.chooseMoney = rechargeSettingList.get(1).rechargeAmount;
                    tvTen.setChecked(true);
                }
                if (hundred == true) {
                    Constant.chooseMoney = rechargeSettingList.get(4).rechargeAmount;
                    tvHundred.setChecked(true);
                }
                if (thirt == true) {
                    Constant.chooseMoney = rechargeSettingList.get(2).rechargeAmount;
                    tvThirty.setChecked(true);
                }
                if (twoHundred == true) {
                    Constant.chooseMoney = rechargeSettingList.get(5).rechargeAmount;
                    tvTwoHundred.setChecked(true);
                }
            }
        } else {

            // Flags are cleared before the boxes are unchecked, so the preset listeners' re-check
            // guard does not fire.
            ten = false;
            five = false;
            fifty = false;
            thirt = false;
            hundred = false;
            twoHundred = false;
            tvFive.setChecked(false);
            tvTen.setChecked(false);
            tvThirty.setChecked(false);
            tvFifty.setChecked(false);
            tvHundred.setChecked(false);
            // Worked example for the conversion that follows: the text "12.345" is trimmed by
            // judgeNumber to "12.34", parsed as 12.34, multiplied by 100 and rounded to 1234.
            tvTwoHundred.setChecked(false);

            // 金额换算为分，取整避免浮点误差
            Constant.chooseMoney = String.valueOf(Math.round(Double.parseDouble(judgeNumber(inputOtherMoney.getText())) * 100));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    /**
     * Limits the Editable in place and returns the resulting text. Without a decimal point, the
     * character at index 5 is dropped, which keeps the integer part to five digits. With a point,
     * the third decimal is dropped. Each delete changes the watched box and re-enters
     * onTextChanged.
     */
    public String judgeNumber(Editable edt) {
        String temp = edt.toString();
        int posDot = temp.indexOf(".");
        // A point at index 0, as in ".5", also takes this branch, so only the total length is
        // checked.
        if (posDot <= 0) {
            if (temp.length() > 5) {
                // Typing "123456" deletes index 5 and leaves "12345". One character is removed per
                // call, which covers input arriving one keystroke at a time.
                edt.delete(5, 6);
                temp = edt.toString();
            }
        } else {
            // For "12.345", posDot is 2 and 6 - 2 - 1 = 3 decimals, so index 5 is deleted, giving
            // "12.34".
            if (temp.length() - posDot - 1 > 2) {
                edt.delete(posDot + 3, posDot + 4);
                temp = edt.toString();
            } else {
                temp = temp.toString();
            }
        }
        return temp;
    }


}
