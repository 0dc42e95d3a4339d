/*
 * Builds a home screen with an image banner and a stack of channel blocks, each made of views
 * created at run time from a channel-list response. The base fragment's hooks pass data along:
 * getRootView keeps the root view, initParms works out the usable width, findViewLayout binds the
 * widgets, and requestNetWork fetches the list. Its callback fills the banner, then adds one block
 * per channel under ll_controller. Channel, category, upload and search taps act only when
 * TokenUtil reports a token. The banner's auto-play starts and stops with the fragment's onStart
 * and onStop.
 */
package com.tormefen.xmprint.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.module.base.BaseBackFragment;
import com.tormefen.xmprint.module.find.FindFragment;
import com.tormefen.xmprint.module.find.HistorySearchActivity;
import com.tormefen.xmprint.module.find.PromotionActivity;
import com.tormefen.xmprint.module.find.SearchResultActivity;
import com.tormefen.xmprint.module.home.utils.GlideImageLoader;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.uoloadfile.ComputerActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.responsebean.ChannelList;
import com.tormefen.xmservice.domain.responsebean.TagInfo;
import com.tormefen.xmservice.utils.TokenUtil;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewHomePageFragment extends BaseBackFragment{


    /**
     * WC and FP are short names for the wrap-content and match-parent sizes used by the layout
     * params built in loadDataToTable.
     */
    private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int FP = ViewGroup.LayoutParams.MATCH_PARENT;


//首页控件
    private Banner banner;
    private TableLayout tableLayout;
    private LinearLayout ll_controller;
    private TextView tv_upload;
    private EditText et_search;


    private WindowManager wm;


    private View rootView;
    /**
     * Pixel width shared by the channel image and each category cell, set once in initParms before
     * any block is built.
     */
    private int width;


    @Override
    public void procressUI() {}

    @Override
    public View getRootView(View rootView) {
        // Kept so that findViewLayout can later look up the child views through initView.
        this.rootView = rootView;
        return this.rootView;
    }

    @Override
    public void initParms(Bundle bundle) {
        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Screen width less 30 pixels, which leaves a margin around the blocks; a 1080-pixel
        // display gives 1050.
        width = (int) (wm.getDefaultDisplay().getWidth() - 30);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_home_page;
    }

    @Override
    public void findViewLayout() {
        initView(rootView);
    }

    @Override
    public void requestNetWork() {
        // The request is marked as not needing login, so the home content loads for users who are
        // not signed in.
        Config config = new Config(_mActivity);
        config.setNeedLogin(false);
        JalroDexAppiction.getInstance().xmService.execObtainChannelList(new CommonCallback<ChannelList>(_mActivity,config) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(ChannelList response, int id) {
                // A missing banner list is replaced with a new empty list, because loadBannerData
                // adds a placeholder entry to whatever list it receives.
                loadBannerData(response.bannerList != null ? response.bannerList : new ArrayList<ChannelList.banner>());
                //有考研频道时，考研频道排在最前面
                List<ChannelList.channel> realChannelList = new ArrayList<>();
                boolean isJumpKaoYan = false;
                // Entries from kaoYanList go ahead of the normal channels. When any exist,
                // isJumpKaoYan is set, and the block at index 0 then gets the special routing in
                // loadDataToTable.
                if(response.kaoYanList != null && response.kaoYanList.size() > 0){
                    realChannelList.addAll(response.kaoYanList);
                    realChannelList.addAll(response.channelList);
                    isJumpKaoYan = true;
                }else{
                    realChannelList.addAll(response.channelList);
                    isJumpKaoYan = false;
                }
                // The blocks call getResources and add views to ll_controller, so they are built
                // only while the fragment is attached.
                if(isAdded()){
                    loadDataToTable(realChannelList,isJumpKaoYan);
                }

            }
        });

    }



    @Override
    public void widgetOnClick(View v) {
        // Both views are wired to this handler in initView; other ids fall through and do nothing.
        switch (v.getId()){
            case R.id.tv_upload:
                execUpload();
                break;
            case R.id.et_keyword:
                // The search box acts like a button: tapping it opens the history search screen,
                // and only when a token is present.
                if(TokenUtil.hasToken(_mActivity)){
                    Intent intent = new Intent(_mActivity,HistorySearchActivity.class);
                    startActivity(intent);
                }
                break;
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }



    public void initView(View rootView) {
        banner = (Banner) rootView.findViewById(R.id.banner);
        ll_controller = (LinearLayout) rootView.findViewById(R.id.ll_controller);
        tv_upload = (TextView) rootView.findViewById(R.id.tv_upload);
        et_search = (EditText) rootView.findViewById(R.id.et_keyword);
        tv_upload.setOnClickListener(this);
        et_search.setOnClickListener(this);
        ((JalroDexActivity)getActivity()).setHidden(true);
    }

    public static NewHomePageFragment newInstance() {
        NewHomePageFragment fragment = new NewHomePageFragment();
        // The fragment takes no arguments; the empty Bundle only gives it a non-null arguments
        // object.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }



    private void processSearch() {
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * 加载tablelayout 的数据
     */
    private void loadDataToTable(final List<ChannelList.channel> channelList,final boolean isJumpKaoYan) {
        // Each channel becomes a horizontal LinearLayout holding an optional image followed by a
        // TableLayout with showRow rows of up to showColumn cells. Null entries are skipped, but i
        // still counts them, so the special index-0 routing applies only when the first entry is
        // not null.
        for(int i = 0; i < channelList.size(); i++){
            final ChannelList.channel channel1 = channelList.get(i);
            if(channel1 == null){
                continue;//有可能遍历进来的也是null对象，这时候会出现空指针异常
            }
            int temp = i;
            //最外层包裹一个父容器
            LinearLayout ll = new LinearLayout(_mActivity);//linearlayout 设置居中显示
            ll.setGravity(Gravity.CENTER);
            ll.setLayoutParams(new LinearLayout.LayoutParams(FP, WC));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            //初始化一个tablelayout
            TableLayout tableLayout = new TableLayout(_mActivity);

            tableLayout.setLayoutParams(new TableLayout.LayoutParams(FP, WC));
            tableLayout.setStretchAllColumns(true);//根据数据长度自动拉伸填充
            tableLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END );
            tableLayout.setDividerDrawable(getResources().getDrawable(R.drawable.table_v_divider));
//            图片
            final ImageView image_channel = new ImageView(_mActivity);
            // The image takes one column slot, width/(showColumn+1), so it and the columns split
            // the width evenly. With width 1050 and showColumn 3, each slot is 262 px. The height
            // is showRow cell heights plus one pixel per row. showRow and showColumn are strings,
            // and Integer.valueOf throws if they are not numeric.
            ViewGroup.LayoutParams layparams = new ViewGroup.LayoutParams(width/(Integer.valueOf(channel1.showColumn) + 1),Integer.valueOf(channel1.showRow)*(int)getResources().getDimension(R.dimen.y90)+Integer.valueOf(channel1.showRow));
            image_channel.setLayoutParams(layparams);
            final int finalTemp = temp;
            image_channel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first block of a list that starts with the kaoYan channel opens
                    // FindFragment with no codes (mode 0). Every other image opens ChannelFragment
                    // with the channel's showCode (mode 1).
                    if(finalTemp == 0){
                        if(isJumpKaoYan){
                            processChannelOrCateClick(null,null,null,0);
                        }else{
                            processChannelOrCateClick(channel1.showCode,null,null,1);
                        }
                    }else{
                        processChannelOrCateClick(channel1.showCode,null,null,1);
                    }
                }
            });

            // Without an image URL the image view is never added, and the table starts at the left
            // edge of the block.
            if(channel1.imgUrl != null && channel1.imgUrl.length() != 0){
                Picasso.with(_mActivity).load(channel1.imgUrl).centerCrop().fit().into(image_channel);
                ll.addView(image_channel);
            }
            //初始化行 即循环行数
            for(int t = 0; t < Integer.valueOf(channel1.showRow); t++){
                //初始化一行
                TableRow tableRow = new TableRow(_mActivity);
                tableRow.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END );
                tableRow.setDividerDrawable(getResources().getDrawable(R.drawable.table_h_divider));
                //循环某一行中的列
                for(int p = 0; p < Integer.valueOf(channel1.showColumn); p++){
                    //动态添加列数据
                    TextView tv = new TextView(_mActivity);
                    tv.setGravity(Gravity.CENTER);
                    tv.setSingleLine(true);
                    // valueOf("END") resolves to TruncateAt.END, so long category names are cut at
                    // the end with an ellipsis.
                    tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    // Each cell uses the same slot width as the image, so a row of showColumn
                    // cells plus the image fills the width.
                    tv.setWidth(width / (Integer.valueOf(channel1.showColumn) + 1));
                    tv.setHeight((int) getResources().getDimension(R.dimen.y90));
                    tv.setTextColor(Color.WHITE);
                    if(channel1.showColor != null && channel1.showColor.length() > 0){
                        // Color.parseColor throws IllegalArgumentException on a color string it
                        // cannot parse.
                        tv.setBackgroundColor(Color.parseColor(channel1.showColor));
                    }
                    if(channel1.cateList != null && channel1.cateList.size() > Integer.valueOf(channel1.showColumn) * t + p){
                        // Categories are read row by row: index = showColumn * t + p. With
                        // showColumn 3, row 1 column 2 reads index 5; cells past the end of
                        // cateList are left out.
                        final String showName =  channel1.cateList.get(Integer.valueOf(channel1.showColumn) * t + p).showName;
                        final String showCode = channel1.cateList.get(Integer.valueOf(channel1.showColumn) * t + p).showCode;
                        final String showName1 = channel1.cateList.get(Integer.valueOf(channel1.showColumn) * t + p).showName;
                        tv.setText(showName);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // In the leading kaoYan block, a category tap opens
                                // SearchResultActivity with the category code and name (mode 2).
                                // Elsewhere it opens ChannelFragment with both the channel and
                                // category codes.
                                if(finalTemp == 0){
                                    if(isJumpKaoYan){
                                        processChannelOrCateClick(null,showCode,showName1,2);
                                    }else{
                                        processChannelOrCateClick(channel1.showCode,showCode,null,1);
                                    }
                                }else{
                                    processChannelOrCateClick(channel1.showCode,showCode,null,1);
                                }
                            }
                        });
                        //item 加载完成 将数据add进本行row
                        tableRow.addView(tv);
                    }
                }
                //本行row完成，将row add进table（row是放进table的）
                tableLayout.addView(tableRow,new TableLayout.LayoutParams(FP, WC));
            }
            //table 加载完成， add进rootview
            ll.addView(tableLayout);
            // Blocks are only ever appended, so each successful response adds a new set after any
            // blocks already present.
            ll_controller.addView(ll);
        }
    }

    /**
     * @param channelOrCateCode
     * @param isFindFragment 0:FindFragment,1:ChannelFragment,2:SearchResultActivity
     */
    private void processChannelOrCateClick(String channelOrCateCode,String cateCode,String cateName, int isFindFragment) {
        // Without a token the tap is dropped silently, whatever the mode.
        if(TokenUtil.hasToken(_mActivity)) {
            Bundle bundle = new Bundle();
            bundle.putString("channelCode",channelOrCateCode);
            bundle.putString("cateCode", cateCode);
            if (isFindFragment == 0) {
                start(FindFragment.newInstance(bundle));
            } else if (isFindFragment == 1) {
                start(ChannelFragment.newInstance(bundle));
            } else if (isFindFragment == 2) {
                // Mode 2 wraps the category name and code in a TagInfo.Tag and passes it
                // serialized under "Tag". The channel bundle built above is not used on this path.
                TagInfo taginfo = new TagInfo();
                TagInfo.Tag taginfo1 = taginfo.new Tag();
                taginfo1.tagName = cateName;
                taginfo1.code = cateCode;
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("Tag", taginfo1);
                intent.putExtras(bundle1);
                mContext.startActivity(intent);
            }
        }
    }

/*
加载banner数据
 */

    private void loadBannerData(final List<ChannelList.banner> bannerList) {
        List<Object> imgUrl = new ArrayList<>();
        // Each banner contributes its imgUrl, in order, so image positions match bannerList
        // indexes.
        if(bannerList != null && bannerList.size() != 0){
            for(int i = 0; i < bannerList.size(); i++){
                ChannelList.banner item = bannerList.get(i);
                imgUrl.add(item.imgUrl);
            }
        }else{
            // An empty list gets one placeholder drawable and a matching entry with an empty
            // showUrl. This keeps the click lookup in range, and that entry does nothing when
            // tapped.
            ChannelList chan = new ChannelList();
            ChannelList.banner empt = chan.new banner();
            empt.showUrl = "";
            imgUrl.add(R.drawable.auditfailure_icon);
            bannerList.add(empt);
        }
        //设置banner样式（圆点指示器）
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imgUrl);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(null);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        // The click position is treated as 1-based: position 1 reads bannerList index 0. An empty
        // showUrl means the page is not clickable.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if(!bannerList.get(position-1).showUrl.equals("")) {
                    Bundle bundle = new Bundle();
                    // Guide-game links get the user's token and from=app appended. Without a token
                    // the tap does nothing, while other links open with no token check.
                    if (bannerList.get(position-1).showUrl.contains("game/index.html#/guide")){
                        if (TokenUtil.hasToken(_mActivity)){
                            bundle.putString("promotionUrl", bannerList.get(position-1).showUrl + "?token=" + TokenUtil.obtainToken(_mActivity) + "&from=app");
                        }else {
                            return;
                        }
                    }else {
                        bundle.putString("promotionUrl", bannerList.get(position-1).showUrl);
                    }
                    // PromotionActivity receives the page URL under promotionUrl and the banner's
                    // showName as its title.
                    bundle.putString("showTitle", bannerList.get(position-1).showName);
                    Intent intent = new Intent(mContext, PromotionActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();

    }
    /**
     * 点击 跳转到上传界面
     */
    private void execUpload(){
        // Upload opens ComputerActivity, and only when a token is present.
        if(TokenUtil.hasToken(_mActivity)) {
            Intent intent = new Intent(_mActivity, ComputerActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the status-bar style is reapplied and the host is told to
        // hide its element again, as in initView.
        if (!hidden) {
            StatusBarUtil.titlestatusbar(_mActivity );
            ((JalroDexActivity)getActivity()).setHidden(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both branches make the same call, so the host is told setHidden(true) whatever the
        // visibility hint says.
        if(getUserVisibleHint()){
            ((JalroDexActivity)getActivity()).setHidden(true);
        }else{
            ((JalroDexActivity)getActivity()).setHidden(true);

        }
    }




}
