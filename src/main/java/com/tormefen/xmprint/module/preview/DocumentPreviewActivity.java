/*
 * Loads the page images of one document and shows them in a CycleViewPagerFragment with a
 * "current/total" counter. initParms decides which key to use: a document id, taken from docBean
 * when one is passed, or else an MD5 from the extras or from an order object. requestNetWork
 * prefers the id and asks for the library preview, which also carries the document and its page
 * count. Without an id it asks for the preview by MD5, which has no page count. Both paths end in
 * showPages, and the print button hands the document on to ConfirmOrderActivity.
 */
package com.tormefen.xmprint.module.preview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.preview.CycleViewPagerFragment;
import com.tormefen.xmprint.common.utils.LoginSatusUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.login.LoginActivity;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqDocPreview;
import com.tormefen.xmservice.domain.requestbean.ReqMD5Preview;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.domain.responsebean.DocPreview;
import com.tormefen.xmservice.domain.responsebean.OrderInfo2;
import com.tormefen.xmservice.domain.responsebean.PrintDocPreview;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;

import java.util.List;

import okhttp3.Call;

/**
 * The pages of a document, one image each: a library document (extra "docBean", or its id in
 * extra "docId"), or a file by its MD5 (extra "MD5", else the md5 of an order's "printBean" or
 * "OrderBean"). A library document opened from a list (Constant.from 2) can go on to be printed.
 */
public class DocumentPreviewActivity extends BaseActivity {
    private DefaultDocList.docBean docBean;
    private String docId;
    private String md5;
    /**
     * Found through the fragment manager in findViewLayout; showPages feeds it the images and the
     * page listener.
     */
    private CycleViewPagerFragment cycleViewPager;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_page;
    private Button btn_print;

    @Override
    public void initParms(Bundle parms) {
        // Without extras every key stays null, so requestNetWork later goes straight to the
        // no-preview toast.
        if (parms == null) {
            return;
        }
        docBean = (DefaultDocList.docBean) parms.getSerializable("docBean");
        // A passed docBean wins over a passed docId; its id is turned into text by concatenation.
        docId = docBean != null ? docBean.id + "" : parms.getString("docId");
        md5 = parms.getString("MD5");
        PrintHistory.printBean printBean = (PrintHistory.printBean) parms.getSerializable("printBean");
        OrderInfo2.OrderBean orderBean = (OrderInfo2.OrderBean) parms.getSerializable("OrderBean");
        // The MD5 sources are tried in order: the "MD5" extra, then printBean.Md5, then
        // orderBean.md5. A later source is used only while md5 is still empty.
        if (TextUtils.isEmpty(md5) && printBean != null) {
            md5 = printBean.Md5;
        }
        if (TextUtils.isEmpty(md5) && orderBean != null) {
            md5 = orderBean.md5;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_document_preview;
    }

    @Override
    public void findViewLayout() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_page = (TextView) findViewById(R.id.tv_page);
        btn_print = (Button) findViewById(R.id.btn_print);
        cycleViewPager = (CycleViewPagerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_preview);
        iv_back.setOnClickListener(this);
        btn_print.setOnClickListener(this);
    }

    @Override
    public void procressUI() {
        tv_title.setText(docBean != null ? docBean.docName : "文档预览");
        // Printing needs both a document object and Constant.from equal to 2, so a document known
        // only by its MD5 never shows the button.
        btn_print.setVisibility(docBean != null && Constant.from == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestNetWork() {
        if (!TextUtils.isEmpty(docId)) {
            ReqDocPreview req = new ReqDocPreview();
            req.setDocId(docId);
            JalroDexAppiction.getInstance().xmService.execDocPreview(req, new CommonCallback<DocPreview>(this) {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(DocPreview response, int id) {
                    if (response != null && "1".equals(response.respCode) && response.docBean != null) {
                        // When only the id was passed, the reply's document fills docBean and
                        // procressUI runs again, so the title and the print button follow the
                        // loaded document. A docBean given in the extras is kept as it is.
                        if (docBean == null) {
                            docBean = response.docBean;
                            procressUI();
                        }
                        showPages(response.docBean.previewList, response.docBean.page);
                    } else {
                        // A rejected reply, or one without a document, gets the same toast as a
                        // document with no preview; a failed call shows nothing.
                        showPages(null, 0);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(md5)) {
            ReqMD5Preview req = new ReqMD5Preview();
            req.setMd5(md5);
            JalroDexAppiction.getInstance().xmService.execMd5Preview(req, new CommonCallback<PrintDocPreview>(this) {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(PrintDocPreview response, int id) {
                    // The total passed here is 0, so the fragment is never told that pages are
                    // missing.
                    showPages(response != null && "1".equals(response.respCode) ? response.picUrls : null, 0);
                }
            });
        } else {
            showPages(null, 0);
        }
    }

    /**
     * Shows the page images; when fewer pages come than the document has (not bought yet),
     * swiping past the last one says so.
     */
    private void showPages(final List<String> pages, int total) {
        // An empty or missing list leaves the pager and the counter untouched and shows only the
        // toast.
        if (pages == null || pages.isEmpty()) {
            ToastUtil.getInstance(this).showToast("此文件暂不支持预览");
            return;
        }
        // The counter starts on the first page and is updated on every page change, e.g. position
        // 2 of 5 images reads 3/5.
        tv_page.setText("1/" + pages.size());
        // For a document of 20 pages with 3 preview images, 3 < 20 passes true; on the MD5 path
        // the total is 0, so this is always false.
        cycleViewPager.isShowToast(pages.size() < total);
        cycleViewPager.setDataGoods(pages, new CycleViewPagerFragment.ImageCycleViewListener() {
            @Override
            public void onImageClick(String imageURL, int position, View view) {
            }

            @Override
            public void onPageSelect(int position) {
                tv_page.setText((position + 1) + "/" + pages.size());
            }
        });
    }

    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.btn_print) {
            // A logged-out user is sent to login and the order page is not opened; after login the
            // button has to be tapped again.
            if (LoginSatusUtil.isLoggedOut(this)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                Intent intent = new Intent(this, ConfirmOrderActivity.class);
                // The order always covers the whole document, from page 1 to docBean.page. docBean
                // is set here because the button is visible only when it is.
                intent.putExtra("orderType", 1);
                intent.putExtra("startPage", "1");
                intent.putExtra("endPage", docBean.page + "");
                intent.putExtra("serviceCharge", docBean.serviceCharge + "");
                // The page count, the service charge and the md5 go as string extras, while
                // docBean itself goes as a serializable extra.
                intent.putExtra("md5", docBean.md5 + "");
                intent.putExtra("docBean", docBean);
                startActivity(intent);
            }
        }
    }
}
