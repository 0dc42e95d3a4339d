/*
 * Shows print points on a Baidu map in two modes that share the stations list. showNearby draws
 * the points around the location as grouped markers with the list hidden. showList lists the
 * points of a keyword search, the history or the collection and marks each one. Markers and rows
 * both lead through showStation to an info panel with the point's printers, its collect star and,
 * outside printer choice, a button to pick the point. Every location fix reloads the nearby
 * points, and collectedIds, loaded at start and updated after each collect or cancel, decides the
 * star.
 */
package com.tormefen.xmprint.module.map;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.jalrodex.thridlibrary.baidumap.BaiduMapMarkerUtil;
import com.jalrodex.thridlibrary.baidumap.BaiduOverlayUtil;
import com.jalrodex.thridlibrary.baidumap.IMarkeCallBack;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.adapter.AddPrinterAdapter;
import com.tormefen.xmprint.common.adapter.SearchPrintAddressAdapter;
import com.tormefen.xmprint.common.event.BaiduLocationEvent;
import com.tormefen.xmprint.common.event.PrinterCodeEvent;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqCollectOrCancelPrintPoint;
import com.tormefen.xmservice.domain.requestbean.ReqCollectPrintPoint;
import com.tormefen.xmservice.domain.requestbean.ReqHistoryPrintPoint;
import com.tormefen.xmservice.domain.requestbean.ReqPrintPointByIdList;
import com.tormefen.xmservice.domain.requestbean.ReqPrintPointByKey;
import com.tormefen.xmservice.domain.requestbean.ReqPrintPointByll;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.PrintPotintAndHotList;
import com.tormefen.xmservice.domain.responsebean.PrintPotintList;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 打印点地图: finds the phone's location (posted as BaiduLocationEvent, which the home tab shows)
 * and shows the print points near it on the map, grouped by BaiduMapMarkerUtil; the points found by
 * keyword, those printed at before and those collected are listed and marked by BaiduOverlayUtil.
 * A tap on a marker or row shows the point with its printers. Choosing a printer makes the point
 * JalroDexAppiction.printPoint and, when the map was opened to choose a printer for an order
 * (Constant.requestType 0), posts the printer as PrinterCodeEvent; opened from home
 * (requestType 1) the point itself is chosen.
 */
public class JalroDexMapActivity extends BaseActivity implements View.OnClickListener, IMarkeCallBack, ItemClickListener {
    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected EditText mEtKeyword;
    protected TextView mTvSearch;
    protected TextView mTvNearby;
    protected TextView mTvHistory;
    protected TextView mTvCollect;
    protected MapView mMapView;
    protected RecyclerView mRvPrintPoint;
    protected LinearLayout mLlStationInfo;
    protected TextView mTvStationName;
    protected TextView mTvStationAddress;
    protected ImageView mIvCollect;
    protected RecyclerView mRvPrinter;
    protected TextView mTvChooseStation;

    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    /**
     * Null until the first fix; latitude() and longitude() then return null and requests go out
     * without coordinates.
     */
    private BDLocation mLocation;
    /**
     * Copied once, so a later change to Constant.requestType does not change this screen's mode.
     */
    private int requestType;
    /** The print points shown now (on the map and in the list). */
    private List<PrintPotintList.printPoint> stations = new ArrayList<>();
    /**
     * The point whose panel was last shown; null until showStation runs, and used by the collect
     * star, the choose button and choosePrinter.
     */
    private PrintPotintList.printPoint station;
    /**
     * Ids of the collected points, used to draw the star in showStation.
     */
    private List<String> collectedIds = new ArrayList<>();

    @Override
    public void initParms(Bundle parms) {
        requestType = Constant.requestType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jalrodex_map;
    }

    @Override
    public void findViewLayout() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtKeyword = (EditText) findViewById(R.id.et_keyword);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvNearby = (TextView) findViewById(R.id.tv_nearby);
        mTvHistory = (TextView) findViewById(R.id.tv_history);
        mTvCollect = (TextView) findViewById(R.id.tv_collect);
        mMapView = (MapView) findViewById(R.id.map_view);
        mRvPrintPoint = (RecyclerView) findViewById(R.id.rv_print_point);
        mLlStationInfo = (LinearLayout) findViewById(R.id.ll_station_info);
        mTvStationName = (TextView) findViewById(R.id.tv_station_name);
        mTvStationAddress = (TextView) findViewById(R.id.tv_station_address);
        mIvCollect = (ImageView) findViewById(R.id.iv_collect);
        mRvPrinter = (RecyclerView) findViewById(R.id.rv_printer);
        mTvChooseStation = (TextView) findViewById(R.id.tv_choose_station);
        for (View view : new View[]{mIvBack, mTvSearch, mTvNearby, mTvHistory, mTvCollect, mIvCollect, mTvChooseStation}) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void procressUI() {
        // Mode 0 hides the choose-station button, so only a printer choice or the back arrow ends
        // the screen.
        mTvTitle.setText(requestType == 0 ? "选择打印机" : "打印点");
        mTvChooseStation.setVisibility(requestType == 0 ? View.GONE : View.VISIBLE);
        mRvPrintPoint.setLayoutManager(new LinearLayoutManager(this));
        mRvPrinter.setLayoutManager(new LinearLayoutManager(this));
        mBaiduMap = mMapView.getMap();
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is the Baidu map's own coordinate system, so a fix can go straight into a LatLng
        // on this map.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Fixes that arrive while the screen is finishing are dropped.
                if (location == null || isFinishing()) {
                    return;
                }
                mLocation = location;
                BaiduLocationEvent event = new BaiduLocationEvent();
                event.mBaiduLocation = location;
                // Every fix is posted, recentres the map at zoom 16 and reloads the nearby points,
                // which also hides any list being shown.
                EventBus.getDefault().post(event);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
                loadNearby();
            }
        });
        mLocationClient.start();
    }

    @Override
    public void requestNetWork() {
        // Unless a fix has already arrived, this first load goes out without coordinates; the next
        // fix loads again.
        loadNearby();
        ReqCollectPrintPoint req = new ReqCollectPrintPoint();
        JalroDexAppiction.getInstance().xmService.execObtainCollectPrintPointList(req, new CommonCallback<PrintPotintList>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(PrintPotintList response, int id) {
                // The ids are replaced only by a successful answer with a list; otherwise the
                // earlier ones stay.
                if (response != null && "1".equals(response.respCode) && response.serviceStationResponseBeanList != null) {
                    collectedIds.clear();
                    for (PrintPotintList.printPoint point : response.serviceStationResponseBeanList) {
                        collectedIds.add(point.id);
                    }
                }
            }
        });
    }

    private String latitude() {
        return mLocation == null ? null : String.valueOf(mLocation.getLatitude());
    }

    private String longitude() {
        return mLocation == null ? null : String.valueOf(mLocation.getLongitude());
    }

    /** The print points around the location (all of them while no location is known). */
    private void loadNearby() {
        ReqPrintPointByll req = new ReqPrintPointByll();
        req.latitude = latitude();
        req.longitude = longitude();
        JalroDexAppiction.getInstance().xmService.execObtainPrintPointListByCity(req, new CommonCallback<PrintPotintList>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(PrintPotintList response, int id) {
                // A failed answer or one without a list leaves the previous markers in place; an
                // empty list clears the map.
                if (response != null && "1".equals(response.respCode) && response.serviceStationResponseBeanList != null) {
                    showNearby(response.serviceStationResponseBeanList);
                }
            }
        });
    }

    private void showNearby(List<PrintPotintList.printPoint> list) {
        // The new list replaces stations, so onClickMarker searches these points from now on.
        stations = list;
        mRvPrintPoint.setVisibility(View.GONE);
        // Clearing also removes the overlays of showList, so the two modes never mix on the map.
        mBaiduMap.clear();
        BaiduMapMarkerUtil markerUtil = BaiduMapMarkerUtil.getInstance();
        List<BaiduMapMarkerUtil.MyItem> items = new ArrayList<>();
        for (PrintPotintList.printPoint point : list) {
            // lat and lng must be decimal strings; Double.parseDouble throws on null or any other
            // text.
            BaiduMapMarkerUtil.MyItem item = markerUtil.new MyItem(new LatLng(Double.parseDouble(point.lat), Double.parseDouble(point.lng)));
            // existEM "1" gives type 1 and the integrated-machine icon; any other value gives type
            // 0 and the stand-alone icon.
            item.setType("1".equals(point.existEM) ? 1 : 0);
            // The title carries the id, which comes back to onClickMarker to find the point again.
            item.setTitle(point.id);
            item.setBitmapDescriptor(item.getType() == 1 ? R.drawable.new_integratedmachine_icon_n : R.drawable.new_stand_alone_icon_n);
            items.add(item);
        }
        // This activity is passed as the callback, so marker taps come back to onClickMarker.
        markerUtil.setMarker(mBaiduMap, items, this, null, null);
        markerUtil.setiMarkeCallBack(this);
        markerUtil.resetMarker(items);
    }

    /** Lists the points and marks them on the map one by one. */
    private void showList(List<PrintPotintList.printPoint> list, String empty) {
        // An empty answer only toasts the caller's message; the list, map and stations stay as
        // they were.
        if (list == null || list.isEmpty()) {
            ToastUtil.getInstance(this).showToast(empty);
            return;
        }
        // stations is set to the adapter's own list, so a row position indexes the same point.
        stations = list;
        SearchPrintAddressAdapter adapter = new SearchPrintAddressAdapter(this, list);
        adapter.setItemClickListener(this);
        mRvPrintPoint.setAdapter(adapter);
        mRvPrintPoint.setVisibility(View.VISIBLE);
        // The panel of an earlier point is closed while the list is in front.
        mLlStationInfo.setVisibility(View.GONE);
        mBaiduMap.clear();
        // Three parallel lists in list order: entry i of each describes point i, with the same
        // existEM rule as showNearby.
        List<LatLng> latLngs = new ArrayList<>();
        List<Integer> exits = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (PrintPotintList.printPoint point : list) {
            latLngs.add(new LatLng(Double.parseDouble(point.lat), Double.parseDouble(point.lng)));
            exits.add("1".equals(point.existEM) ? 1 : 0);
            ids.add(point.id);
        }
        BaiduOverlayUtil.getInstance().setMarker(mBaiduMap, latLngs, this, exits, ids);
        BaiduOverlayUtil.getInstance().setiMarkeCallBack(this);
    }

    /**
     * Shared by search, history and the collection. Success passes the list on to showList, where
     * null or empty gives the toast empty. Any other answer shows the server's respMsg, and a
     * transport error shows nothing.
     */
    private CommonCallback<PrintPotintList> listCallback(final String empty) {
        return new CommonCallback<PrintPotintList>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(PrintPotintList response, int id) {
                if (response != null && "1".equals(response.respCode)) {
                    showList(response.serviceStationResponseBeanList, empty);
                } else if (response != null) {
                    ToastUtil.getInstance(JalroDexMapActivity.this).showToast(response.respMsg);
                }
            }
        };
    }

    private void search() {
        // Trimmed, so a keyword of only spaces counts as empty and sends no request.
        String keyword = mEtKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.getInstance(this).showToast("请输入打印点名称");
            return;
        }
        ReqPrintPointByKey req = new ReqPrintPointByKey();
        req.keyword = keyword;
        // The location, when known, goes along with the keyword.
        req.latitude = latitude();
        req.longitude = longitude();
        JalroDexAppiction.getInstance().xmService.execObtainPrintPointListByKeyword(req, listCallback("没有找到打印点"));
    }

    /** The points printed at before: their ids, then the points. */
    private void history() {
        JalroDexAppiction.getInstance().xmService.execObtainHistoryPrintPointList(new ReqHistoryPrintPoint(), new CommonCallback<PrintPotintAndHotList>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(PrintPotintAndHotList response, int id) {
                // A failed answer shows the server's message; a success without history stops here
                // with a toast.
                if (response == null || !"1".equals(response.respCode)) {
                    if (response != null) {
                        ToastUtil.getInstance(JalroDexMapActivity.this).showToast(response.respMsg);
                    }
                } else if (response.stationList == null || response.stationList.isEmpty()) {
                    ToastUtil.getInstance(JalroDexMapActivity.this).showToast("暂无历史打印点");
                } else {
                    // The station ids are joined with commas and no trailing comma, e.g. ids 12
                    // and 7 give "12,7", and the second request fetches those points in full.
                    StringBuilder ids = new StringBuilder();
                    for (PrintPotintAndHotList.printPoint point : response.stationList) {
                        ids.append(ids.length() == 0 ? "" : ",").append(point.stationId);
                    }
                    ReqPrintPointByIdList req = new ReqPrintPointByIdList();
                    req.ids = ids.toString();
                    req.latitude = latitude();
                    req.longitude = longitude();
                    // Same empty message as the first step, for the case where none of the ids
                    // come back.
                    JalroDexAppiction.getInstance().xmService.execObtainPrintPointListByIds(req, listCallback("暂无历史打印点"));
                }
            }
        });
    }

    @Override
    public void onClickMarker(double latitude, double longitude, String title) {
        // The marker title is the point's id. Every point of stations with that id is shown, so
        // the last match wins, and an id not in stations does nothing.
        for (PrintPotintList.printPoint point : stations) {
            if (point.id.equals(title)) {
                showStation(point);
            }
        }
    }

    /** A row of the print point list. */
    @Override
    public void onItemClick(View view, int position) {
        // Row positions index stations because showList gave the adapter that same list; the map
        // is only moved, and its zoom stays.
        if (position >= 0) {
            PrintPotintList.printPoint point = stations.get(position);
            mRvPrintPoint.setVisibility(View.GONE);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(point.lat), Double.parseDouble(point.lng))));
            showStation(point);
        }
    }

    private void showStation(final PrintPotintList.printPoint point) {
        station = point;
        mLlStationInfo.setVisibility(View.VISIBLE);
        mTvStationName.setText(point.serviceStationName);
        mTvStationAddress.setText(point.serviceStationAddress);
        mIvCollect.setSelected(collectedIds.contains(point.id));
        // A null printer list becomes an empty one; the final local lets the click handler below
        // index the same list the adapter shows.
        final List<PrintPotintList.printPoint> printers = point.printerInfoResponseBeanList == null
                ? new ArrayList<PrintPotintList.printPoint>() : point.printerInfoResponseBeanList;
        AddPrinterAdapter adapter = new AddPrinterAdapter(this, printers, point.serviceStationName);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= 0) {
                    choosePrinter(printers.get(position));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemSubViewClick(View view, int position) {
            }
        });
        mRvPrinter.setAdapter(adapter);
    }

    private void choosePrinter(PrintPotintList.printPoint printer) {
        // Only printerStatus "1" or "2" can be chosen; any other value, null included, gets the
        // toast and nothing is stored.
        if (!"1".equals(printer.printerStatus) && !"2".equals(printer.printerStatus)) {
            ToastUtil.getInstance(this).showToast("该打印机暂不可用，请选择其他打印机");
            return;
        }
        // The point is stored in both modes; only mode 0 also posts the printer.
        JalroDexAppiction.printPoint = station;
        if (requestType == 0) {
            // The printer is stamped with its point's id and name so the receiver of
            // PrinterCodeEvent knows where it stands; this changes the object inside the point's
            // printer list.
            printer.serviceStationId = station.id;
            printer.serviceStationName = station.serviceStationName;
            PrinterCodeEvent event = new PrinterCodeEvent();
            event.printCode = printer;
            EventBus.getDefault().post(event);
        }
        finish();
    }

    private void collect() {
        // The state and id are taken before the request, so the answer toggles collectedIds for
        // the point that was asked about; the id must be numeric for parseInt.
        final boolean collected = collectedIds.contains(station.id);
        final String id = station.id;
        ReqCollectOrCancelPrintPoint req = new ReqCollectOrCancelPrintPoint();
        req.setServiceId(Integer.parseInt(id));
        // An already collected point is cancelled; any other point is collected.
        req.setEvent(collected ? "cancel" : "collect");
        JalroDexAppiction.getInstance().xmService.execCollectOrCancelPrintPoint(req, new CommonCallback<Message>(this) {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(Message response, int i) {
                if (response != null && "1".equals(response.respCode)) {
                    if (collected) {
                        collectedIds.remove(id);
                    } else {
                        collectedIds.add(id);
                    }
                    mIvCollect.setSelected(!collected);
                }
                // The server's message is shown on success and failure alike.
                if (response != null) {
                    ToastUtil.getInstance(JalroDexMapActivity.this).showToast(response.respMsg);
                }
            }
        });
    }

    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_search) {
            search();
        } else if (view.getId() == R.id.tv_nearby) {
            // Closes the open panel, since showNearby itself leaves it as it is.
            mLlStationInfo.setVisibility(View.GONE);
            loadNearby();
        } else if (view.getId() == R.id.tv_history) {
            history();
        } else if (view.getId() == R.id.tv_collect) {
            // The collection is listed through the shared callback; this listing does not touch
            // collectedIds.
            JalroDexAppiction.getInstance().xmService.execObtainCollectPrintPointList(new ReqCollectPrintPoint(), listCallback("暂无收藏的打印点"));
        } else if (view.getId() == R.id.iv_collect) {
            collect();
        } else if (view.getId() == R.id.tv_choose_station) {
            // Reachable only outside mode 0, where this button is shown; the point whose panel is
            // open is taken as chosen.
            JalroDexAppiction.printPoint = station;
            finish();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemSubViewClick(View view, int position) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has to follow the activity's lifecycle, so resume, pause and destroy are
        // passed on to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop first so no fix reaches the map after this; then the marker
        // helpers are told cleaBitamp, and the map view goes last.
        mLocationClient.stop();
        BaiduMapMarkerUtil.getInstance().cleaBitamp();
        BaiduOverlayUtil.getInstance().cleaBitamp();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
