/*
 * Two-step picker in one screen. requestNetWork loads the city list from the hotCityList of the
 * history answer into a ListView. A tapped city loads its print points into a RecyclerView that
 * replaces the list, and a tapped point is stored in JalroDexAppiction.printPoint before the
 * screen closes. The back arrow steps from points back to cities before it leaves. Failed requests
 * are silent: onError does nothing, and a response without respCode "1" changes nothing.
 */
package com.tormefen.xmprint.module.map;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.adapter.SearchPrintAddressAdapter;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqHistoryPrintPoint;
import com.tormefen.xmservice.domain.requestbean.ReqPrintPointByCity;
import com.tormefen.xmservice.domain.responsebean.PrintPotintAndHotList;
import com.tormefen.xmservice.domain.responsebean.PrintPotintList;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择城市: the cities that have print points; a city lists its print points, and the one tapped
 * becomes JalroDexAppiction.printPoint.
 */
public class ChooseCityActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {
    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected ListView mLvCity;
    protected RecyclerView mRvStation;
    /**
     * Empty until the answer arrives, so no row exists to tap before then.
     */
    private List<PrintPotintAndHotList.City> cities = new ArrayList<>();
    /**
     * Null until a city's points load; only rows of the adapter built from it can reach
     * onItemClick.
     */
    private List<PrintPotintList.printPoint> stations;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_city;
    }

    @Override
    public void findViewLayout() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLvCity = (ListView) findViewById(R.id.lv_city);
        mRvStation = (RecyclerView) findViewById(R.id.rv_station);
    }

    @Override
    public void procressUI() {
        // The same title the back arrow restores.
        mTvTitle.setText("选择城市");
        mRvStation.setLayoutManager(new LinearLayoutManager(this));
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap on a city sends a new request; the tapped position indexes cities.
                loadStations(cities.get(position));
            }
        });
    }

    @Override
    public void requestNetWork() {
        JalroDexAppiction.getInstance().xmService.execObtainHistoryPrintPointList(new ReqHistoryPrintPoint(), new CommonCallback<PrintPotintAndHotList>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(PrintPotintAndHotList response, int id) {
                // Nothing is shown unless the answer has respCode "1" and a city list; otherwise
                // the ListView stays empty.
                if (response != null && "1".equals(response.respCode) && response.hotCityList != null) {
                    cities = response.hotCityList;
                    List<String> names = new ArrayList<>();
                    for (PrintPotintAndHotList.City city : cities) {
                        names.add(city.cityName);
                    }
                    // Names are added in city order, so row position and City index match.
                    mLvCity.setAdapter(new ArrayAdapter<>(ChooseCityActivity.this, android.R.layout.simple_list_item_1, names));
                }
            }
        });
    }

    private void loadStations(PrintPotintAndHotList.City city) {
        ReqPrintPointByCity req = new ReqPrintPointByCity();
        // cityId and cityName go into the request, and the title switches to the city before the
        // answer comes.
        req.cityId = city.cityId;
        req.cityName = city.cityName;
        mTvTitle.setText(city.cityName);
        JalroDexAppiction.getInstance().xmService.execObtainPrintPointListByCity(req, new CommonCallback<PrintPotintList>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(PrintPotintList response, int id) {
                if (response != null && "1".equals(response.respCode)) {
                    // A city without points only gets a toast, and the city list stays in front.
                    if (response.serviceStationResponseBeanList == null || response.serviceStationResponseBeanList.isEmpty()) {
                        ToastUtil.getInstance(ChooseCityActivity.this).showToast("该城市暂无打印点");
                        return;
                    }
                    stations = response.serviceStationResponseBeanList;
                    // This activity is the adapter's item listener, so a tapped point ends in
                    // onItemClick.
                    SearchPrintAddressAdapter adapter = new SearchPrintAddressAdapter(ChooseCityActivity.this, stations);
                    adapter.setItemClickListener(ChooseCityActivity.this);
                    mRvStation.setAdapter(adapter);
                    // Swapping visibilities instead of screens is what lets the back arrow return
                    // to the cities.
                    mLvCity.setVisibility(View.GONE);
                    mRvStation.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            // Back from a city's print points returns to the cities.
            if (mRvStation.getVisibility() == View.VISIBLE) {
                mRvStation.setVisibility(View.GONE);
                mLvCity.setVisibility(View.VISIBLE);
                mTvTitle.setText("选择城市");
            } else {
                finish();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored; any other position indexes stations, the list the shown
        // adapter was built from.
        if (position >= 0) {
            // The choice is kept in the shared static field; nothing is returned through
            // setResult.
            JalroDexAppiction.printPoint = stations.get(position);
            finish();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemSubViewClick(View view, int position) {
    }
}
