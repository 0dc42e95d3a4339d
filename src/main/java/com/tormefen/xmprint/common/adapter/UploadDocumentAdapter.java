/*
 * Binds a list of document records into expandable list rows and wires each row's action buttons
 * (preview, print, share, list for sale, take down, delete) to other screens and to network
 * requests. The int tag given at construction chooses which field names the document (fileName for
 * 1, docName otherwise), where preview and print lead, and, through setButton, which buttons show;
 * for tag 4 the record's docStatus refines that choice. At most one row is expanded at a time:
 * selectedItem holds its adapter position, ViewHolder.onClick moves or clears it, and bind
 * collapses a row that is not the selected one. Printing takes two requests in order: goPrint2
 * obtains an order number, then uploadAfterRequest reports the file for that order, and both share
 * the mConfig loading settings. A successful delete or un-collect removes the record from the
 * shared list, clears the selection and redraws all rows.
 */
package com.tormefen.xmprint.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.dialog.UploadFilePopWindow;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.LoginSatusUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseLazyLoadFragment;
import com.tormefen.xmprint.module.document.child.CollectionDocumentFragment;
import com.tormefen.xmprint.module.document.child.UploadDocumentFragment;
import com.tormefen.xmprint.module.find.DocumentSettingActivity;
import com.tormefen.xmprint.module.find.PushJalroDexLibActivity;
import com.tormefen.xmprint.module.find.review.ReviewInfoActivity;
import com.tormefen.xmprint.module.login.LoginActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tormefen.xmprint.module.preview.DocumentPreviewActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.OSSEntity;
import com.tormefen.xmservice.domain.requestbean.ReqAfterUpload;
import com.tormefen.xmservice.domain.requestbean.ReqDeleteDoc;
import com.tormefen.xmservice.domain.requestbean.ReqFollowOrCancelDoc;
import com.tormefen.xmservice.domain.requestbean.ReqShareInfo;
import com.tormefen.xmservice.domain.requestbean.ReqUploadConfig;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.ShareInfoMessage;
import com.jalrodex.thridlibrary.share.onekeyshare.ShareEntity;
import com.jalrodex.thridlibrary.share.onekeyshare.ShareUtils;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import okhttp3.Call;

import razerdp.basepopup.BasePopupWindow;

// 我的文档列表ITEM适配器
public class UploadDocumentAdapter extends RecyclerView.Adapter<UploadDocumentAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Used to inflate rows, read resources, show toasts, start activities and build request
     * callbacks; showUploadWindow casts it to Activity, so printing needs an Activity here.
     */
    private Context context;
    /**
     * Held by reference, so removals made after a delete change the caller's list too; must be
     * non-null because getItemCount reads its size directly.
     */
    private List<DefaultDocList.docBean> uploadDocumentList;
    /**
     * Read only when toggling expansion, to find the holder of the row that is currently expanded.
     */
    private RecyclerView recyclerView;      // recyclerView
    /**
     * Adapter position of the single expanded row, or UNSELECTED (-1) when every row is collapsed;
     * reset after any removal because positions shift.
     */
    private int selectedItem = UNSELECTED;  // 未选中状态
    /**
     * Set only by the first constructor; after a delete it is checked with instanceof to decide
     * whether to show the empty-list image.
     */
    private Fragment fragment;
    private static final int UNSELECTED = -1;
    /**
     * Values outside 1 to 4 match no branch in loadData, so preview and print clicks do nothing
     * and the buttons keep their earlier state.
     */
    private int tag;    //1是我的上传  2收藏 3草稿 4 审核
    /**
     * One instance shared by both print requests: goPrint2 turns both loading flags on, and
     * uploadAfterRequest turns the always-loading flag off before its own call.
     */
    private Config mConfig; // 接口重复加载配置


    /**
     * Use this form when the adapter belongs to an upload or collection list fragment, so emptying
     * the list can show that fragment's blank view.
     */
    public UploadDocumentAdapter(Fragment fragment, RecyclerView recyclerView, Context context, List<DefaultDocList.docBean> uploadDocumentList, int tag) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.uploadDocumentList = uploadDocumentList;
        this.tag = tag;
        this.fragment = fragment;

        //接口重复加载设置
        mConfig = new Config(context);
    }

    /**
     * Leaves fragment null, so the instanceof checks after a delete fail and no blank view is
     * shown.
     */
    public UploadDocumentAdapter(RecyclerView recyclerView, Context context, List<DefaultDocList.docBean> uploadDocumentList, int tag) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.uploadDocumentList = uploadDocumentList;
        this.tag = tag;
        mConfig = new Config(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but false lets the row take the parent's layout params while
        // RecyclerView itself attaches the view.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_upload_document, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(UploadDocumentAdapter.ViewHolder holder, int position) {
        // Passes the holder's own adapter position rather than the position argument; bind stores
        // it for click handlers and the expansion state.
        holder.bind(holder.getAdapterPosition());
    }


    @Override
    public int getItemCount() {
        return uploadDocumentList.size();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 去打印中转页面
     */
    private void goPrint(DefaultDocList.docBean docBean) {
        if (LoginSatusUtil.isLoggedOut(context)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ConfirmOrderActivity.class);
            intent.putExtra("orderType", 1);
            intent.putExtra("docBean", docBean);
            context.startActivity(intent);
        }
    }


    /**
     * 分享第三方直接请求分享内容
     *
     * @param title 分享标题
     */
    private void showShare(String title, String url) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setTitle(title);
        shareEntity.setUrl(url);
        shareEntity.setContent("来小马文库，发现更多好文档");
        shareEntity.setImaheUrl("http://share-assets.example/image/share_icon.jpg");
        ShareUtils.share(shareEntity, context);
    }

    /**
     * 分享获取分享数据分享
     *
     * @param docId 分享文档id
     */
    private void showShare(String docId) {
        ReqShareInfo req = new ReqShareInfo();
        req.setType("2");
        req.setParams("docId-" + docId);
        JalroDexAppiction.getInstance().xmService.execShareInfo(req, new CommonCallback<ShareInfoMessage>(context) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(ShareInfoMessage response, int id) {
                // A failed request or a respCode other than "1" ends silently, with no toast.
                if (response != null && "1".equals(response.respCode)) {
                    ShareEntity shareEntity = new ShareEntity();
                    shareEntity.setTitle(response.shareInfo.shareTitle);
                    shareEntity.setUrl(response.shareInfo.shareUrl);
                    shareEntity.setContent(response.shareInfo.shareDesc);
                    shareEntity.setImaheUrl(response.shareInfo.shareIcon);
                    shareEntity.setQqUrl(response.shareInfo.attr1);
                    ShareUtils.share(shareEntity, context);
                }
            }
        });

    }

    /**
     * 文档上架
     */
    private void push2Lib(int pushDocType, DefaultDocList.docBean docBean) {
        Intent intent = new Intent(context, PushJalroDexLibActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("pushDocType", pushDocType);
        bundle.putString("md5", docBean.md5);
        bundle.putString("filePrice", docBean.serviceCharge);
        bundle.putString("fileNmae", docBean.fileName);
        bundle.putString("fileUrl", docBean.fileUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 去打印
     */
    private void goPrint2(final DefaultDocList.docBean docBean) {
        //获取当前选择文件名
        ReqUploadConfig reqUploadConfig = new ReqUploadConfig();
        // The same tag rule as the row title: "My uploads" records carry fileName, the others
        // docName.
        if (tag == 1) {
            reqUploadConfig.setFileName(docBean.fileName);
        } else {
            reqUploadConfig.setFileName(docBean.docName);
        }

        //接口重复加载设置
        mConfig.setNeedLoading(true);
        // Both flags stay on through this request; uploadAfterRequest clears only the
        // always-loading one for the follow-up call.
        mConfig.setAlwaysNeedLoading(true);
        JalroDexAppiction.
                getInstance().xmService.
                execObtainOrderNoBeforeUpload(false, reqUploadConfig, new CommonCallback<OSSEntity>(context, mConfig) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(OSSEntity response, int id) {
                        // Both a respCode of "1" and a non-empty md5 are needed to print; every
                        // other case ends in the same toast and no upload report.
                        if (response != null && "1".equals(response.respCode)) {
                            if (docBean.md5 != null && docBean.md5.length() > 0) {
                                //显示上传进度框
                                showUploadWindow(response.getOrderNo());
                                //post上传后的操作，返回报告
                                if (tag == 1) {
                                    uploadAfterRequest(response, docBean.fileUrl, docBean.fileName, docBean.md5);
                                } else {
                                    uploadAfterRequest(response, docBean.docUrl, docBean.docName, docBean.md5);
                                }
                            } else {
                                Toast.makeText(context, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * post上传后的操作，返回报告
     */
    private void uploadAfterRequest(OSSEntity ossEntity, String path, String name, String md5) {
        // Second print step: tells the server which file belongs to the order from goPrint2, with
        // print type "1".
        ReqAfterUpload reqAfterUpload = new ReqAfterUpload();
        reqAfterUpload.setOrderNo(ossEntity.getOrderNo());
        // Ampersands are stripped from the name, for example "a&b.pdf" becomes "ab.pdf"; a null or
        // empty name is replaced by a fixed placeholder text.
        if (!TextUtils.isEmpty(name)) {
            reqAfterUpload.setFileName(name.replace("&", ""));
        } else {
            reqAfterUpload.setFileName("文件选择异常");
        }
        reqAfterUpload.setPrintType("1");
        reqAfterUpload.setFileUrl(path);
        reqAfterUpload.setMD5(md5);
        // Turns off the flag goPrint2 turned on, so this request runs with only the plain
        // need-loading setting from mConfig.
        mConfig.setAlwaysNeedLoading(false);

        JalroDexAppiction.
                getInstance().xmService.
                execAfterUpload(reqAfterUpload, new CommonCallback<Message>(context, mConfig) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Message response, int id) {
                        // Success only writes a log line; a reply with another code shows the
                        // server's respMsg, while a null reply or an error shows the generic
                        // not-printable toast.
                        if (response != null) {
                            if ("1".equals(response.respCode)) {
                                LogUtil.d("TAG", "成功");
                            } else {
                                Toast.makeText(context, response.respMsg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
                            LogUtil.d("TAG", "失败");
                        }
                    }
                });
    }

    /**
     * 上传文档进度框
     */
    private void showUploadWindow(String orderId) {
        //提交订单弹框
        UploadFilePopWindow uploadFilePopWindow = new UploadFilePopWindow((Activity) context);
        uploadFilePopWindow.showPopupWindow();
        // Starts the progress display for this order at 0.
        uploadFilePopWindow.wkUpdateProgress(orderId, 0);

        // However the window closes, the user is returned to the main activity.
        uploadFilePopWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Static field set just before the main activity starts, alongside the CLEAR_TOP
                // flag below.
                JalroDexFragment.index = 1;
                Intent intent1 = new Intent(context, JalroDexActivity.class);
                // CLEAR_TOP finishes any activities above an existing JalroDexActivity in the task
                // instead of stacking a new copy on top.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent1);
            }
        });
    }

    /**
     * 删除上传文档
     */
    private void deleteUploadDoc(String docId, final int position) {
        ReqDeleteDoc reqDeleteDoc = new ReqDeleteDoc();
        reqDeleteDoc.setDocId(docId);
        JalroDexAppiction.getInstance().xmService.execDeleteUploadDoc(reqDeleteDoc, new CommonCallback<Message>(context) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Message response, int id) {
                if (response != null) {
                    // On respCode "1" the item is removed, selection cleared and every row
                    // rebound, since later rows shift up one position.
                    if (response.respCode.equals("1")) {
                        uploadDocumentList.remove(position);
                        selectedItem = UNSELECTED;
                        notifyDataSetChanged();
                        // When the last item goes and the owner is an upload list fragment, its
                        // blank view with the no-uploads image replaces the list.
                        if (uploadDocumentList.size() == 0 && fragment instanceof UploadDocumentFragment) {
                            ((BaseLazyLoadFragment) fragment).setBlankView(R.drawable.icon_upload_no_data, ((UploadDocumentFragment) fragment).mRvRecyclerView);
                        }
                    } else {
                        // A reply with another code shows the server's message; a null reply shows
                        // a generic delete-failed toast.
                        ToastUtil.getInstance(context).showToast(response.respMsg);
                    }
                } else {
                    ToastUtil.getInstance(context).showToast("删除失败");
                }
            }
        });
    }

    /**
     * 删除收藏文档
     */
    private void collectionRequest(final int position, String docId, String event, final DefaultDocList.docBean docBean) {

        ReqFollowOrCancelDoc reqFollowOrCancelDoc = new ReqFollowOrCancelDoc();
        reqFollowOrCancelDoc.setDocId(docId);
        reqFollowOrCancelDoc.setEvent(event);
        JalroDexAppiction.
                getInstance().xmService.execCollectOrCancel(reqFollowOrCancelDoc, new CommonCallback<Message>(context) {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Message response, int id) {
                if (response != null) {
                    // Unlike deleteUploadDoc, a null response shows nothing here, and a reply with
                    // a code other than "1" shows a fixed delete-failed toast.
                    if ("1".equals(response.respCode)) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        uploadDocumentList.remove(position);
                        selectedItem = UNSELECTED;
                        notifyDataSetChanged();
                        // The collection list's own no-data image is used when its last item is
                        // removed.
                        if (uploadDocumentList.size() == 0 && fragment instanceof CollectionDocumentFragment) {
                            ((BaseLazyLoadFragment) fragment).setBlankView(R.drawable.icon_collection_no_data, ((CollectionDocumentFragment) fragment).mRvRecyclerView);
                        }
                    } else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * isNativePreview true opens the preview with only the MD5 and sets Constant.from to 1, and
     * needs a non-empty md5; false sets Constant.from to 2 and passes the whole record as a
     * serializable extra, with no md5 check.
     */
    private void goPreview(DefaultDocList.docBean docBean, boolean isNativePreview) {
        if (isNativePreview) {
            if (docBean.md5 != null && docBean.md5.length() > 0) {
                //文档预览
                Constant.from = 1;
                Intent intent = new Intent(context, DocumentPreviewActivity.class);
                intent.putExtra("MD5", docBean.md5);
                context.startActivity(intent);
            } else {
                ToastUtil.getInstance(context).showToast("此文件暂不支持预览");
            }
        } else {
            Constant.from = 2;
            Intent intent = new Intent(context, DocumentPreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("docBean", docBean);
            intent.putExtras(bundle);
            context.startActivity(intent);

        }
    }

    /**
     * Callers pass a null title, which leaves the dialog with only a message; the cancel button
     * only closes it, and the confirm button runs the given listener.
     */
    private void showDialog(String title, String message, DialogInterface.OnClickListener onClickEnterListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("确定", onClickEnterListener);
        builder.show();
    }


    /**
     * Each holder keeps its row's views and the position it was last bound to, and acts as the
     * click listener for the money text view that toggles this row's expansion.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Updated on every bind; the expansion toggle and the delete click handlers read it when
         * clicked.
         */
        private int position;

        protected LinearLayout mExpandLinerlayout;
        protected ExpandableLayout mExpandableLayout;


        protected ImageView mIvDocIcon;
        protected TextView mTvDocName;
        protected TextView mTvDocTime;
        protected TextView mTvDocState;
        protected TextView mTvDocMoney;
        /**
         * The private expandLinerlayout and expandableLayout below are the views used for
         * selection and expansion.
         */
        private LinearLayout expandLinerlayout;
        private ExpandableLayout expandableLayout;

        protected View rootView;

        protected ImageView mTvUpload;
        protected LinearLayout ll_upload_layout;
        protected ImageView mIvPrint;
        protected TextView mTvPrint;
        protected LinearLayout mLlPrintLayout;
        protected ImageView mIvShelevs;
        protected TextView mTvShelevs;
        protected LinearLayout mLlShelevsLayout;
        private ImageView iv_off;
        protected LinearLayout ll_off_layout;
        protected ImageView mIvShare;
        protected TextView mTvShare;
        protected TextView tv_off;
        protected LinearLayout mLlShareLayout;
        protected ImageView mIvDelete;
        protected TextView mTvDelete;
        protected LinearLayout mLlDeleteLayout;
        protected LinearLayout ll_doc_preview;


        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            expandLinerlayout = (LinearLayout) itemView.findViewById(R.id.expand_Linerlayout);
            ll_doc_preview = (LinearLayout) rootView.findViewById(R.id.ll_doc_preview);
            expandableLayout = (net.cachapa.expandablelayout.ExpandableLayout) itemView.findViewById(R.id.expandable_layout);
            mIvDocIcon = (ImageView) rootView.findViewById(R.id.iv_docIcon);
            mTvDocName = (TextView) rootView.findViewById(R.id.tv_docName);
            mTvDocTime = (TextView) rootView.findViewById(R.id.tv_docTime);
            mTvDocState = (TextView) rootView.findViewById(R.id.tv_docState);
            mTvDocMoney = (TextView) rootView.findViewById(R.id.tv_docMoney);
            mTvUpload = (ImageView) rootView.findViewById(R.id.iv_upload);
            // A row without the money view cannot toggle expansion, because that view carries the
            // only listener for it.
            if (mTvDocMoney != null)
                mTvDocMoney.setOnClickListener(this);
            ll_upload_layout = (LinearLayout) rootView.findViewById(R.id.ll_upload_layout);
            mIvPrint = (ImageView) rootView.findViewById(R.id.iv_print);
            mTvPrint = (TextView) rootView.findViewById(R.id.tv_print);
            mLlPrintLayout = (LinearLayout) rootView.findViewById(R.id.ll_print_layout);
            mIvShelevs = (ImageView) rootView.findViewById(R.id.iv_shelevs);
            mTvShelevs = (TextView) rootView.findViewById(R.id.tv_shelevs);
            mLlShelevsLayout = (LinearLayout) rootView.findViewById(R.id.ll_shelevs_layout);
            ll_off_layout = (LinearLayout) rootView.findViewById(R.id.ll_off_layout);
            iv_off = (ImageView) rootView.findViewById(R.id.iv_off);
            mIvShare = (ImageView) rootView.findViewById(R.id.iv_share);
            mTvShare = (TextView) rootView.findViewById(R.id.tv_share);
            tv_off = (TextView) rootView.findViewById(R.id.tv_off);
            mLlShareLayout = (LinearLayout) rootView.findViewById(R.id.ll_share_layout);
            mIvDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
            mTvDelete = (TextView) rootView.findViewById(R.id.tv_delete);
            mLlDeleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_delete_layout);

        }

        /**
         * A holder may be rebound to a different row, so expansion state from its previous row
         * must be dropped.
         */
        public void bind(int position) {
            this.position = position;
            // Collapses without animation unless this row is marked selected, is expanded and is
            // the selected position; for example, a holder showing expanded row 3 that is rebound
            // to row 10 while selectedItem is 3 collapses.
            if (!expandLinerlayout.isSelected() || !expandableLayout.isExpanded() || selectedItem != position) {
                expandLinerlayout.setSelected(false);
                expandableLayout.collapse(false);
            }
            loadData(position);
        }

        private void loadData(final int postion) {
            // An empty list returns before any view is touched.
            if (uploadDocumentList == null || uploadDocumentList.size() <= 0) {
                return;
            }
            final DefaultDocList.docBean docBean = uploadDocumentList.get(postion);
            if (docBean == null) {
                return;
            }
            // Title and icon follow the same tag rule as printing: fileName for uploads, docName
            // for every other tag.
            if (tag == 1) {
                mTvDocName.setText(docBean.fileName);
            } else {
                mTvDocName.setText(docBean.docName);
            }

            mTvDocTime.setText(docBean.createTime);

            if (tag == 1) {
                setIcon(docBean.fileName, mIvDocIcon);
            } else {
                setIcon(docBean.docName, mIvDocIcon);
            }


            //预览文档
            ll_doc_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uploads preview by MD5; collections and drafts pass the whole record; the
                    // review tab goes to the screen chosen by docStatus in jumpPushPage.
                    if (tag == 1) {
                        // 我的上传 预览
                        goPreview(docBean, true);
                    } else if (tag == 2) {
                        // 我的收藏 预览
                        goPreview(docBean, false);
                    } else if (tag == 3) {
                        // 草稿箱 预览
                        goPreview(docBean, false);
                    } else if (tag == 4) {
                        jumpPushPage(docBean);
                    }
                }
            });
            //跳打印
            mLlPrintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For the collection tab this button opens the preview instead of printing.
                    if (tag == 1) {
                        goPrint2(docBean);
                    } else if (tag == 2) {
                        goPreview(docBean, false);
                    } else if (tag == 3) {
                        goPrint2(docBean);
                    } else if (tag == 4) {
                        goPrint2(docBean);
                    }

                }
            });
            //分享
            mLlShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric id is turned into a string, so the share request carries
                    // "docId-" followed by that number.
                    showShare("" + docBean.id);
                }
            });
            //上架
            ll_upload_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only records whose docFrom is "1" react, the same case in which setButton(1)
                    // shows this button.
                    if ("1".equals(docBean.docFrom)) {
                        push2Lib(1, docBean);
                    }
                }
            });
            //删除
            mLlDeleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //询问弹框
                    showDialog(null,
                            "确定删除当前文档吗",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //收藏调取消收藏接口，我的上传调删除接口

                                    if (tag == 2) {
                                        // Collections un-collect and uploads delete; the delete
                                        // button is shown only in setButton types 1, 2 and 3,
                                        // which only tags 1 and 2 reach.
                                        collectionRequest(position, "" + docBean.id, "uncollect", docBean);
                                    } else if (tag == 1) {
                                        deleteUploadDoc("" + docBean.id, position);
                                    }
                                }
                            });
                }
            });

            // Maps the tab and record to a button set: tag 1 gives type 1 when docFrom is "1",
            // else 2; tag 2 gives 3; tag 3 gives 4; tag 4 gives 7, 8, 5 or 6 for docStatus 1, 2, 4
            // and 3; any other docStatus leaves the state text and buttons unchanged.
            switch (tag) {

                case 1:
                    //我的上传
                    if ("1".equals(docBean.docFrom)) {
                        setButton(1);
                    } else {
                        setButton(2);
                    }

                    break;
                case 2:
                    //收藏
                    setButton(3);
                    break;
                case 3:
                    //草稿
                    setButton(4);
                    break;
                case 4:
                    //上架
                    //审核状态(1:审核中, 2:审核失败 3:上架中 4下架)
                    if (docBean.docStatus == 1) {
                        mTvDocState.setText("审核中");
                        mTvDocState.setTextColor(context.getResources().getColor(R.color.colorffd200));
                        setButton(7);
                    } else if (docBean.docStatus == 2) {
                        mTvDocState.setText("审核失败");
                        mTvDocState.setTextColor(context.getResources().getColor(R.color.colore33333));
                        setButton(8);
                    } else if (docBean.docStatus == 4) {
                        mTvDocState.setText("已下架");
                        mTvDocState.setTextColor(context.getResources().getColor(R.color.colore33333));
                        setButton(5);
                    } else if (docBean.docStatus == 3) {
                        mTvDocState.setText("售卖中");
                        mTvDocState.setTextColor(context.getResources().getColor(R.color.color3eb159));
                        setButton(6);

                    }
                    break;
            }
            //下架
            ll_off_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(null,
                            "售卖中的文档确定下架吗",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, DocumentSettingActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("pushDocType", 4);
                                    if (docBean != null && docBean.serviceCharge != null)
                                        bundle.putString("filePrice", docBean.serviceCharge);
                                    if (docBean != null && docBean.docName != null)
                                        bundle.putString("fileNmae", docBean.docName);
                                    if (docBean != null)
                                        bundle.putString("docId", "" + docBean.id);
                                    bundle.putSerializable("docBean",docBean);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            });


                }
            });
            //上架
            mLlShelevsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DocumentSettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("pushDocType", 3);
                    if (docBean != null && docBean.serviceCharge != null)
                        bundle.putString("filePrice", docBean.serviceCharge);
                    if (docBean != null && docBean.docName != null)
                        bundle.putString("fileNmae", docBean.docName);
                    if (docBean != null)
                        bundle.putString("docId", "" + docBean.id);
                    bundle.putSerializable("docBean",docBean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });


            //扩展布局监听 点击事件
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                    if (expansionFraction == 0) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.btn_collapse);
                        // setCompoundDrawables draws a drawable at its own bounds, so they are set
                        // to its minimum size first, unlike the intrinsic-bounds variant of that
                        // call.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvDocMoney.setCompoundDrawables(null, null, drawable, null);

                    } else if (expansionFraction == 1.0f) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.btn_expand);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvDocMoney.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            });


        }

        /**
         * Chooses the target from docStatus: 1 opens the listing screen with pushDocType 2, 2
         * opens review info with a "docid" extra, 3 and 4 open document settings with pushDocType
         * 4 and 3; docStatus must be 1 to 4 so that an intent is chosen.
         */
        private void jumpPushPage(DefaultDocList.docBean docBean) {
            //审核状态(1:审核中, 2:审核失败 3:上架中 4下架)
            Intent intent = null;
            Bundle bundle = new Bundle();
            if (docBean.docStatus == 1) {
                intent = new Intent(context, PushJalroDexLibActivity.class);
                bundle.putInt("pushDocType", 2);
            } else if (docBean.docStatus == 2) {
                intent = new Intent(context, ReviewInfoActivity.class);
                bundle.putString("docid", "" + docBean.id);
            } else if (docBean.docStatus == 3) {
                intent = new Intent(context, DocumentSettingActivity.class);
                bundle.putInt("pushDocType", 4);
            } else if (docBean.docStatus == 4) {
                bundle.putInt("pushDocType", 3);
                intent = new Intent(context, DocumentSettingActivity.class);
            }
            // Price, name, id and the whole record are added for every target, after the
            // status-specific extras.
            if (docBean != null && docBean.serviceCharge != null)
                bundle.putString("filePrice", docBean.serviceCharge);
            if (docBean != null && docBean.docName != null)
                bundle.putString("fileNmae", docBean.docName);
            if (docBean != null)
                bundle.putString("docId", "" + docBean.id);
            bundle.putSerializable("docBean",docBean);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        /**
         * Picks the icon by file suffix, with case-sensitive matching, so "a.PDF" falls through to
         * the image icon; name must be non-null.
         */
        private void setIcon(String name, ImageView imageView) {
            if (name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".wps")) {
                imageView.setImageResource(R.drawable.doc);
            } else if (name.endsWith(".xls") || name.endsWith(".xlsx") || name.endsWith(".et")) {
                imageView.setImageResource(R.drawable.xls);
            } else if (name.endsWith(".ppt") || name.endsWith(".pptx") || name.endsWith(".dps")) {
                imageView.setImageResource(R.drawable.ppt);
            } else if (name.endsWith(".pdf")) {
                imageView.setImageResource(R.drawable.pdf);
            } else if (name.endsWith(".txt")) {
                imageView.setImageResource(R.drawable.txt);
            } else {
                imageView.setImageResource(R.drawable.jpg);

            }
        }

        /**
         * Each type sets the visibility of all five action groups, so a recycled row carries
         * nothing from its earlier type; types outside 1 to 8 change nothing.
         */
        private void setButton(int type) {
            // Type 1 is an upload that can be listed: print, list and delete are shown.
            if (type == 1) {
                mLlPrintLayout.setVisibility(View.VISIBLE);
                ll_upload_layout.setVisibility(View.VISIBLE);
                mIvPrint.setImageResource(R.drawable.icon_print);
                mTvUpload.setImageResource(R.drawable.icon_report);
                mLlPrintLayout.setEnabled(true);
                ll_upload_layout.setEnabled(true);
                mLlShelevsLayout.setVisibility(View.GONE);
                ll_off_layout.setVisibility(View.GONE);
                mLlShareLayout.setVisibility(View.GONE);
                mLlDeleteLayout.setVisibility(View.VISIBLE);
                mTvShare.setTextColor(context.getResources().getColor(R.color.color666666));
                tv_off.setTextColor(context.getResources().getColor(R.color.color666666));

            } else if (type == 2) {
                // Type 2 is an upload that cannot be listed: only print and delete.
                mLlPrintLayout.setVisibility(View.VISIBLE);
                mLlDeleteLayout.setVisibility(View.VISIBLE);
                mLlDeleteLayout.setVisibility(View.VISIBLE);
                mIvPrint.setImageResource(R.drawable.icon_print);
                mIvDelete.setImageResource(R.drawable.icon_delete);
                mLlPrintLayout.setEnabled(true);
                mLlDeleteLayout.setEnabled(true);
                ll_upload_layout.setVisibility(View.GONE);
                mLlShelevsLayout.setVisibility(View.GONE);
                ll_off_layout.setVisibility(View.GONE);
                mLlShareLayout.setVisibility(View.GONE);
                mTvShare.setTextColor(context.getResources().getColor(R.color.color666666));
                tv_off.setTextColor(context.getResources().getColor(R.color.color666666));
            } else if (type == 3) {

                // Type 3 is a collected document: print, share and delete.
                mLlPrintLayout.setVisibility(View.VISIBLE);
                mLlShareLayout.setVisibility(View.VISIBLE);
                mLlDeleteLayout.setVisibility(View.VISIBLE);
                mIvPrint.setImageResource(R.drawable.icon_print);
                mIvDelete.setImageResource(R.drawable.icon_delete);
                mIvShare.setImageResource(R.drawable.icon_share);
                mLlShareLayout.setEnabled(true);
                mLlPrintLayout.setEnabled(true);
                mLlDeleteLayout.setEnabled(true);
                ll_upload_layout.setVisibility(View.GONE);
                mLlShelevsLayout.setVisibility(View.GONE);
                ll_off_layout.setVisibility(View.GONE);
                mTvShare.setTextColor(context.getResources().getColor(R.color.color666666));
                tv_off.setTextColor(context.getResources().getColor(R.color.color666666));
            } else if (type == 4) {
                // Type 4 is a draft: print and share, no delete.
                mLlPrintLayout.setVisibility(View.VISIBLE);
                mLlShareLayout.setVisibility(View.VISIBLE);
                mIvPrint.setImageResource(R.drawable.icon_print);
                mIvShare.setImageResource(R.drawable.icon_share);
                mLlPrintLayout.setEnabled(true);
                mLlShareLayout.setEnabled(true);
                ll_upload_layout.setVisibility(View.GONE);
                mLlShelevsLayout.setVisibility(View.GONE);
                ll_off_layout.setVisibility(View.GONE);
                mLlDeleteLayout.setVisibility(View.GONE);
                mTvShare.setTextColor(context.getResources().getColor(R.color.color666666));
                tv_off.setTextColor(context.getResources().getColor(R.color.color666666));
            } else if (type == 5) {
                // Type 5 is a document that has been taken down: print, list again and share.
                mLlPrintLayout.setVisibility(View.VISIBLE);
                mLlShelevsLayout.setVisibility(View.VISIBLE);
                mLlShareLayout.setVisibility(View.VISIBLE);
                mIvPrint.setImageResource(R.drawable.icon_print);
                mIvShelevs.setImageResource(R.drawable.icon_shelves);
                mIvShare.setImageResource(R.drawable.icon_share);
                mLlPrintLayout.setEnabled(true);
                mLlShelevsLayout.setEnabled(true);
                mLlShareLayout.setEnabled(true);
                ll_upload_layout.setVisibility(View.GONE);
                ll_off_layout.setVisibility(View.GONE);
                mLlDeleteLayout.setVisibility(View.GONE);
                mTvShare.setTextColor(context.getResources().getColor(R.color.color666666));
                tv_off.setTextColor(context.getResources().getColor(R.color.color666666));
            } else if (type == 6) {
                // Type 6 is a document on sale: print, share and take down.
                mLlPrintLayout.setVisibility(View.VISIBLE);
                mLlShareLayout.setVisibility(View.VISIBLE);
                ll_off_layout.setVisibility(View.VISIBLE);
                mIvPrint.setImageResource(R.drawable.icon_print);
                mIvShare.setImageResource(R.drawable.icon_share);
                iv_off.setImageResource(R.drawable.icon_offloading);
                mLlPrintLayout.setEnabled(true);
                ll_off_layout.setEnabled(true);
                mLlShareLayout.setEnabled(true);
                ll_upload_layout.setVisibility(View.GONE);
                mLlShelevsLayout.setVisibility(View.GONE);
                mLlDeleteLayout.setVisibility(View.GONE);
                mTvShare.setTextColor(context.getResources().getColor(R.color.color666666));
                tv_off.setTextColor(context.getResources().getColor(R.color.color666666));
            } else if (type == 7) {
                // Type 7 is under review: take down and share stay visible but are greyed and
                // disabled, while print stays enabled.
                mLlPrintLayout.setVisibility(View.VISIBLE);
                mLlShareLayout.setVisibility(View.VISIBLE);
                //下架
                ll_off_layout.setVisibility(View.VISIBLE);
                iv_off.setImageResource(R.drawable.icon_unoffloading);
                mIvShare.setImageResource(R.drawable.icon_unshare);
                mIvPrint.setImageResource(R.drawable.icon_print);
                ll_upload_layout.setVisibility(View.GONE);
                mLlShelevsLayout.setVisibility(View.GONE);
                mLlDeleteLayout.setVisibility(View.GONE);
                mTvShare.setTextColor(context.getResources().getColor(R.color.colorcccccc));
                tv_off.setTextColor(context.getResources().getColor(R.color.colorcccccc));
                ll_off_layout.setEnabled(false);
                mLlShareLayout.setEnabled(false);
                mLlPrintLayout.setEnabled(true);

            } else if (type == 8) {
                // Type 8 failed review: the list button is shown with a different icon but
                // disabled, share is greyed and disabled, and only print works.
                mLlPrintLayout.setVisibility(View.VISIBLE);
                mLlShelevsLayout.setVisibility(View.VISIBLE);
                mLlShareLayout.setVisibility(View.VISIBLE);
                mIvPrint.setImageResource(R.drawable.icon_print);
                mIvShelevs.setImageResource(R.drawable.onsale_icon_d);
                mIvShare.setImageResource(R.drawable.icon_unshare);
                mLlPrintLayout.setEnabled(true);
                mLlShelevsLayout.setEnabled(false);
                mTvShare.setTextColor(context.getResources().getColor(R.color.colorcccccc));
                tv_off.setTextColor(context.getResources().getColor(R.color.colorcccccc));
                ll_upload_layout.setVisibility(View.GONE);
                ll_off_layout.setVisibility(View.GONE);
                mLlDeleteLayout.setVisibility(View.GONE);
                mLlShareLayout.setEnabled(false);

            }
        }

        @Override
        public void onClick(View v) {
            // Only the money text view is registered with this listener.
            switch (v.getId()) {
                case R.id.tv_docMoney:
                    // findViewHolderForAdapterPosition returns null for UNSELECTED (-1) or an
                    // off-screen row; that row then collapses through bind when it is shown again.
                    ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedItem);
                    if (holder != null) {
                        holder.expandLinerlayout.setSelected(false);
                        holder.expandableLayout.collapse();
                    }
                    // Tapping the expanded row again only collapses it; for example, with row 2
                    // expanded, tapping row 5 collapses 2, expands 5 and stores 5, and tapping 5
                    // again collapses it and stores -1.
                    if (position == selectedItem) {
                        selectedItem = UNSELECTED;
                    } else {
                        expandLinerlayout.setSelected(true);
                        expandableLayout.expand();
                        selectedItem = position;
                    }
                    break;
                default:
                    break;
            }
        }


    }


}
