/*
 * Shows the academic-master entries of the major list and opens a school screen for a tapped
 * entry. requestNetWork uses the list cached by SaveMajorListManager when one was saved under the
 * current token. Otherwise processUIByNet fetches the list, caches it together with the token, and
 * passes it to setData. setData fills the ListView and tells the host activity through
 * CallBackValue. When there is no data or the request fails, the no-network layout becomes the
 * list's empty view, and tapping it retries the request.
 */
package com.tormefen.xmprint.module.find;

import android.app.Activity;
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
import com.tormefen.xmprint.common.adapter.ScholarshipMasterAdapter;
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
 * 学硕
 */

public class ScholarshipMasterFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private LinearLayout layout;
    private ListView listView;
    private List<MajorList.ArtsMaster> xueList;
    private ScholarshipMasterAdapter adapter;

    /**
     * These three start empty and are filled in findViewLayout; requestNetWork compares them, and
     * any empty value forces a network fetch.
     */
    private String saveMajor = "";
    private String readToken = "";
    private String nowToken = "";
    public static boolean isHaveData = false;
    private CallBackValue callBackValue;

    public interface CallBackValue {
        public void SendMessageValue(String strValue);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CallBackValue, otherwise this cast throws
        // ClassCastException; setData calls it without a null check.
        callBackValue = (CallBackValue) getActivity();
    }


    @Override
    public View getRootView(View view) {
        rootView = view;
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
        return R.layout.fragment_scholarshipmaster;
    }

    @Override
    public void findViewLayout() {
        layout = (LinearLayout) rootView.findViewById(R.id.ll_no_network_scholarship);
        listView = (ListView) rootView.findViewById(R.id.lv_fragment_scholarshipmaster);
        layout.setOnClickListener(this);

        saveMajor = SaveMajorListManager.readMajorList(getActivity());
        readToken = SaveMajorListManager.readToken(getActivity());
        // The stored token is compared with this freshly obtained one. For example, a list saved
        // under token "A" while the current token is "B" is refetched instead of reused.
        nowToken = TokenUtil.obtainToken(getActivity());
    }


    @Override
    public void requestNetWork() {
        if (getActivity() != null) {
            // Use the cached list only if it was saved under the current token
            if (TextUtils.isEmpty(saveMajor) || TextUtils.isEmpty(readToken) || !readToken.equals(nowToken)) {
                processUIByNet();
            } else {
                MajorList majorList = SaveMajorListManager.loadMajorList(getActivity());
                setData(majorList);

            }
        }
    }

    public void processUIByNet() {
        Config config = new Config(getActivity());
        config.setNeedLoading(true);
        // With setNeedLoading(true) the request is configured to show loading; every failure path
        // below ends by showing the retry layout.
        JalroDexAppiction.getInstance().xmService.execObtainMajorList(new CommonCallback<MajorList>(getActivity(), config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                listView.setEmptyView(layout);
            }

            @Override
            public void onResponse(MajorList response, int id) {
                if (response != null) {
                    // Only respCode "1" counts as success; any other code is handled like an
                    // error.
                    if (response.respCode.equals("1")) {
                        if (getActivity() != null) {
                            // The token and the list are saved together so that the next
                            // requestNetWork finds a matching token and loads from the cache.
                            SaveMajorListManager.saveToken(getActivity(), nowToken);
                            SaveMajorListManager.saveMajorList(getActivity(), response);
                            setData(response);
                        }
                    } else {
                        listView.setEmptyView(layout);
                    }
                } else {
                    listView.setEmptyView(layout);
                }

            }
        });
    }

    public void setData(MajorList majorList) {
        if (majorList != null) {
            if (majorList.xueList != null && majorList.xueList.size() > 0) {
                // "0" is sent only when entries exist; an empty or null list never notifies the
                // host.
                callBackValue.SendMessageValue("0");
                xueList = majorList.xueList;
                adapter = new ScholarshipMasterAdapter(getActivity(), xueList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(getActivity(), SelectScholarshipMajorActivity.class);
                        Bundle bundle = new Bundle();
                        // The tapped entry's school list is handed over under this key and must be
                        // Serializable at runtime for the cast to succeed.
                        bundle.putSerializable("学术硕士", (Serializable) xueList.get(i).school);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

            } else {
                // ListView shows the empty view while it has no adapter or an empty one, so the
                // retry layout appears here.
                listView.setEmptyView(layout);
            }
        } else {
            listView.setEmptyView(layout);
        }


    }

    @Override
    public void widgetOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_no_network_scholarship:
                // Tapping the empty-state layout repeats the network request, bypassing the cache
                // check in requestNetWork.
                processUIByNet();
                break;
        }

    }

    /**
     * Reads an asset file line by line and joins the lines with no separator. On IOException the
     * partial text is discarded and an empty string is returned.
     */
    public static String getJson(Context mContext, String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = mContext.getAssets();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String next = "";
            while (null != (next = br.readLine())) {
                sb.append(next);
            }
        } catch (IOException e) {
            e.printStackTrace();
            sb.delete(0, sb.length());
        }

        return sb.toString().trim();
    }
}
