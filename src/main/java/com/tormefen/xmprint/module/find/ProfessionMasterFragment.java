/*
 * Shows a list of professional-master entries in a ListView, taken either from a local cache or
 * from the network. findViewLayout reads the cached list, the token saved with it and the current
 * token. requestNetWork then uses the cache only when a cached list exists and the two tokens
 * match, and otherwise fetches the list. A successful fetch saves the token and the list first and
 * then renders through setData. Tapping an entry opens SelectProfessionMajorActivity with that
 * entry's school data, and the no-network layout serves both as the list's empty view and as a
 * retry button.
 */
package com.tormefen.xmprint.module.find;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.ProfessionMasterAdapter;
import com.tormefen.xmprint.module.base.BaseFragment;
import com.tormefen.xmprint.module.find.entity.SaveMajorListManager;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.responsebean.MajorList;
import com.tormefen.xmservice.utils.TokenUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

/**
 * @function:专业硕士列表
 */
public class ProfessionMasterFragment extends BaseFragment implements View.OnClickListener {

    private ListView listView;
    private ProfessionMasterAdapter adapter;
    private View rootView;
    private LinearLayout layout;
    /**
     * The list that is currently rendered. The item click listener indexes into it by position, so
     * it must stay in step with the adapter that setData installs.
     */
    private List<MajorList.ProfessionalMaster> zhuanList;
    /**
     * Raw cached list text. An empty value means there is no cache, which forces a network load.
     */
    private String saveMajor="";
    /**
     * Token that was stored when the cache was written. If it differs from nowToken, the cache is
     * ignored.
     */
    private String readToken = "";
    private String nowToken = "";

    @Override
    public View getRootView(View view) {
        rootView=view;
        return rootView;
    }

    @Override
    public void procressUI() {
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_professionmaster;
    }

    @Override
    public void findViewLayout() {
        layout = (LinearLayout) rootView.findViewById(R.id.ll_no_network_profession);
        listView = (ListView) rootView.findViewById(R.id.lv_fragment_professionmaster);
        layout.setOnClickListener(this);
        saveMajor = SaveMajorListManager.readMajorList(getActivity());
        readToken=SaveMajorListManager.readToken(getActivity());
        nowToken = TokenUtil.obtainToken(getActivity());

    }

    @Override
    public void requestNetWork() {
        if (getActivity()!=null) {
            // Example: with saved text present, readToken "abc" and nowToken "abc", the cached
            // list is shown. If nowToken is "xyz", or either the saved text or readToken is empty,
            // the list is fetched instead.
            if (!TextUtils.isEmpty(saveMajor)&&!TextUtils.isEmpty(readToken)&&readToken.equals(nowToken)) {
                MajorList readMajorList = SaveMajorListManager.loadMajorList(getActivity());
                setData(readMajorList);
            } else {
                processUIByNet();
            }
        }
    }

    public void processUIByNet() {
        Config con =new Config(getActivity());
        con.setNeedLoading(true);
        JalroDexAppiction.getInstance().xmService.
                execObtainMajorList(new CommonCallback<MajorList>(getActivity(),con) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The retry layout becomes the empty view, and ListView shows it because
                        // no adapter with items has been set.
                        listView.setEmptyView(layout);
                    }

                    @Override
                    public void onResponse(MajorList response, int id) {
                        if (response != null) {
                            if (response.respCode.equals("1")) {
                                // The token is stored together with the list so that the next
                                // requestNetWork comparison accepts this cache only for the same
                                // token.
                                SaveMajorListManager.saveToken(getActivity(),nowToken);
                                SaveMajorListManager.saveMajorList(getActivity(), response);
                                setData(response);
                            } else {
                                // Any respCode other than "1" is handled the same way as a failed
                                // request.
                                listView.setEmptyView(layout);
                            }
                        }
                    }
                });
    }
    public void setData(MajorList resource) {
        // A null response, a null list and a zero-length list all end in the retry layout, and the
        // adapter is left unchanged.
        if (resource == null || resource.zhuanList == null || resource.zhuanList.size() <= 0) {
            listView.setEmptyView(layout);
        } else {
            zhuanList = resource.zhuanList;
            adapter = new ProfessionMasterAdapter(getActivity(), zhuanList);
            listView.setAdapter(adapter);
           listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   Intent intent = new Intent(getActivity(), SelectProfessionMajorActivity.class);
                   Bundle bundle = new Bundle();
                   // Only the school field of the tapped entry is passed, under this key, so the
                   // receiving activity must read the same key.
                   bundle.putSerializable("专业硕士", (Serializable) zhuanList.get(position).school);
                   intent.putExtras(bundle);
                   startActivity(intent);
               }
           });

        }
    }
    @Override
    public void widgetOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_no_network_profession:
                // A retry always goes to the network and never re-checks the cache.
                processUIByNet();
                break;
        }
    }

    /**
     * 获取本地存储的专业学校
     *
     */
    public List<MajorList.ProfessionalMaster> getMajorsList() {
        // Returns null, not an empty list, when the cache is missing or holds no entries.
        List<MajorList.ProfessionalMaster> list=null;
        MajorList majorList = SaveMajorListManager.loadMajorList(getActivity());
        if (majorList != null && majorList.zhuanList != null && majorList.zhuanList.size() > 0) {
            list = majorList.zhuanList;
        }

        return  list;
    }

    /**
     * 读取assets中的json文本
     */
    public static String getJson(Context mContext, String fileName) {

        // Lines are joined without separators, so line breaks in the asset are dropped.
        StringBuilder stringBuilder=new StringBuilder();
        AssetManager assetManager=mContext.getAssets();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line=bf.readLine())!=null){
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException any partially read text is discarded, so the caller gets an empty
            // string.
            stringBuilder.delete(0,stringBuilder.length());
        }

        return stringBuilder.toString().trim();
    }

}
