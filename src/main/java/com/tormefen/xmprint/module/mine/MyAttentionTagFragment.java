/*
 * Shows the tags the user follows as a group of clickable labels, loaded in one request, and
 * switches to a no-network or no-data panel when the load fails or returns nothing. getRootView
 * must store the view before findViewLayout looks up the group and the panels inside it.
 * requestNetWork starts processUIByNet, whose callback sends a successful reply to setData; an
 * error or a response code other than "1" goes to noNetAndNoData("1"). setData rebuilds the group
 * from the returned list, and each label opens the search result screen for its tag.
 */
package com.tormefen.xmprint.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.view.CustRadioGroup;
import com.tormefen.xmprint.module.base.BaseFragment;
import com.tormefen.xmprint.module.find.SearchResultActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqFollowTag;
import com.tormefen.xmservice.domain.responsebean.TagInfo;
import com.tormefen.xmservice.domain.responsebean.TagList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyAttentionTagFragment extends BaseFragment {

    private View rootView;
    private CustRadioGroup custRadioGroup;
    /**
     * Starts empty so the clear in procressUI is safe before any load; setData then points it at
     * the response's own list, which the click listeners read by index.
     */
    private List<TagInfo.Tag> tagList = new ArrayList<>();
    private LinearLayout ll_NoNet;
    private TextView tv_no_network;
    private LinearLayout ll_no_data2;

    /**
     * 重写父类的加载关联的rootView的方法
     * @param view 加载关联的view
     * @return  返回自己的rootView
     */
    @Override
    public View getRootView(View view) {
        // findViewLayout searches this view for every control, so it must be stored before that
        // lookup runs.
        rootView = view;
        return rootView;
    }

    /**
     *  重写父类的处理UI的方法，处理自己特有的UI
     */
    @Override
    public void procressUI() {
        tagList.clear();
    }

    /**
     * 重写父类的加载参数的方法，如果需要把fragment的参数放到父类统一处理
     * @param savedInstanceState 从Activity传递的参数
     */
    @Override
    public void initParms(Bundle savedInstanceState) {

    }

    /**
     * 重写父类的布局方法，把自己的布局文件的id通过方法的返回值传递
     * @return  自己的布局文件id
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_attentiontag;
    }

    /**
     * 重写父类的查找View的方法，通过id找inflate后的布局里所有控件
     */
    @Override
    public void findViewLayout() {
        custRadioGroup = (CustRadioGroup) rootView.findViewById(R.id.custradiogroup_attentiontag);
        ll_NoNet = (LinearLayout) rootView.findViewById(R.id.ll_no_network);
        tv_no_network = (TextView) rootView.findViewById(R.id.tv_no_network);
        ll_no_data2 = (LinearLayout) rootView.findViewById(R.id.ll_no_data2);
    }

    /**
     * 重写父类的网络请求处理方法
     */
    @Override
    public void requestNetWork() {
        // Skips the request when the fragment is not attached, because both the Config and the
        // callback are built from getActivity().
        if (getActivity() != null) {
            processUIByNet();
        }
    }

    /**
     *网络获取数据
     */
    public void processUIByNet(){
        ReqFollowTag reqFollowTag = new ReqFollowTag();
        // Page 1 with a count of 10000 asks for all followed tags in a single page; this screen
        // has no paging.
        reqFollowTag.setPage("1");
        reqFollowTag.setCount("10000");
        Config config = new Config(getActivity());
        config.setNeedLoading(true);
        JalroDexAppiction.getInstance().xmService.execFollowTagList(reqFollowTag, new CommonCallback<TagList>(getActivity(),config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                noNetAndNoData("1");

            }

            @Override
            public void onResponse(TagList response, int id) {
                if (response != null) {
                    // Only a respCode of "1" counts as success; any other code shows the same
                    // no-network panel as a transport error.
                    if (response.respCode.equals("1")) {
                        /**
                         * 数据请求成功
                         */
                        custRadioGroup.setVisibility(View.VISIBLE);
                        ll_NoNet.setVisibility(View.GONE);
                        ll_no_data2.setVisibility(View.GONE);
                        setData(response);
                    } else {
                        noNetAndNoData("1");
                    }
                }

            }
        });
    }

    /**
     * 请求成功，设置数据
     * @param response 标签列表的返回数据
     */
    public void setData(TagList response){
        if (response.tagList != null && response.tagList.size() > 0){
            tagList = response.tagList;
            custRadioGroup.removeAllViews();
            for (int i = 0; i < tagList.size(); i++) {
                // A final copy of the loop index, so each click listener reads its own tag rather
                // than the last index.
                final int pos = i;
                // Null entries are skipped, and so is every entry if the fragment is detached, so
                // the group can end up with fewer views than the list has tags.
                if (tagList.get(i)!=null && getActivity()!=null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_custradiogroup, null);
                    TextView textView = (TextView) view.findViewById(R.id.tv_custradiogroup_add);
                    if (!TextUtils.isEmpty(tagList.get(i).tagName)) {
                        textView.setText(tagList.get(i).tagName);
                    }
                    // Views are added only while the group holds fewer children than there are
                    // tags, so a repeated load does not grow the group past the list size. The
                    // group is cleared before each load, so every shown view matches the list.
                    if (custRadioGroup.getChildCount() < tagList.size()) {
                        custRadioGroup.addView(view);
                    }

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                            // The tag is passed as a Serializable extra under the key "Tag"; the
                            // cast throws at run time unless TagInfo.Tag implements Serializable.
                            intent.putExtra("Tag", (Serializable) tagList.get(pos));
                            getActivity().startActivity(intent);
                        }
                    });
                }
            }

        }else {
            // A missing or empty tag list shows the no-data panel, chosen by passing "0".
            noNetAndNoData("0");
        }

    }


    /**
     * 重写父类的控件点击方法
     * @param view  点击的View
     */
    @Override
    public void widgetOnClick(View view) {

    }

    /**
     * 无网络或无数据
     * @param tag  “0”表示无数据，“1”表示无网络
     */
    public void noNetAndNoData(String tag){
        // The group and the no-network panel are hidden first, then the panel chosen by tag is
        // shown: "1" shows ll_NoNet, and any other string, such as "0", shows ll_no_data2.
        custRadioGroup.setVisibility(View.GONE);
        ll_NoNet.setVisibility(View.GONE);
        if (tag.equals("1")) {
            ll_NoNet.setVisibility(View.VISIBLE);
            // setOnClickListener replaces any earlier listener, so repeated failures leave one
            // retry handler that sends the whole request again.
            ll_NoNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    processUIByNet();
                }
            });
        }else {
            ll_no_data2.setVisibility(View.VISIBLE);
        }
    }
}
