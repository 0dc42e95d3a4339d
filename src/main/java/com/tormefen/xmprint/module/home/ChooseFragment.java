/*
 * Lets the user photograph one or two sides of a document, then merges the shots into one bitmap
 * and passes its saved file path to the main screen. The document kind comes from the "type"
 * argument read in initParms; initView uses it to lay out the views, wire the click listeners and
 * register for EventBus events. Tapping an image view sets the shared static Constant.imageType
 * and opens CameraActivity. Captured pictures come back as Picture events, which onEventMainThread
 * stores by mode while setting the isFront and isBehind flags. The done button merges what was
 * stored and calls processPrint, and both back paths ask for confirmation while a photo is held.
 */
package com.tormefen.xmprint.module.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cymaybe.foucsurfaceview.FocusSurfaceView;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseBackFragment;
import com.tormefen.xmprint.module.home.entity.Picture;
import com.tormefen.xmprint.module.home.utils.BitmapMergeUtils;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.scanlibrary.Utils;
import com.wildma.idcardcamera.camera.CameraActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds one capture session: the bitmaps taken so far and flags saying which sides arrived, all
 * kept for the life of this fragment instance.
 */
public class ChooseFragment extends BaseBackFragment implements View.OnClickListener {

    protected Button    btnLogin;
    protected LinearLayout rootview;
    protected Button btnRegister;
    protected TextView tvForgetPassword;
    protected EditText editUsername;
    protected EditText editPassword;

    protected TextView tvTitle;
    protected ImageView ivBack;
    protected RelativeLayout llTitle;
    protected ImageView ivClose;
    protected ImageView ivWxlogin;
    protected TextView tvLeftBtn;

    private View mRootView;

    private FocusSurfaceView previewSFV;
    private Button bt_doneButton;

    private ImageView iv_identity_front;
    private ImageView iv_identity_behind;
    private TextView tv_front;
    private TextView tv_behind;
    private ImageView iv_back;
    /**
     * Set true when a Picture for the matching side arrives; the done button only proceeds when
     * the needed flags are set.
     */
    private boolean isFront;
    private boolean isBehind;
    /**
     * Starts as the empty string so the type.equals checks run even when no arguments were given;
     * a value matching none of the four types keeps the default layout.
     */
    private String type = "";


    /**
     * bitmap_f is filled by modes MODE_ID_F and MODE_ID_E, bitmap_b by MODE_ID_B, and bitmap_d by
     * MODE_ID_D, which is used for the household-register type.
     */
    private Bitmap bitmap_f;
    private Bitmap bitmap_b;
    private Bitmap bitmap_d;

    private static final String CROP_PICTURE = "cropPic";
    /**
     * Mode tags compared with Picture.getMode() in onEventMainThread to decide which slot a
     * captured bitmap fills.
     */
    public static String MODE_ID_F = "mode_id_f" ;
    public static String MODE_ID_B = "mode_id_b" ;
    public static String MODE_ID_D = "mode_id_d" ;
    public static String MODE_ID_E = "mode_id_e" ;


    private Picture picture;

    @Override
    public void initParms(Bundle parms) {
        // Getting the arguments is skipped when there are none, leaving type at its empty default.
        if(parms!=null){
            type = parms.getString("type");
        }

    }

    public static ChooseFragment newInstance() {
        ChooseFragment chooseFragment = new ChooseFragment();
        return chooseFragment;
    }

    public static ChooseFragment newInstance(Bundle args) {
        ChooseFragment fragment = new ChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.choose_layout;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ((JalroDexActivity)getActivity()).setHidden(true);
    }

    @Override
    public boolean isNeedSwipeBack() {
        return true;
    }

    @Override
    public View getRootView(View v) {
        // Stores the inflated view for initView, so this has to run before findViewLayout or every
        // findViewById would hit a null root.
        mRootView = v;
        return mRootView;
    }

    @Override
    public void procressUI() {
        ((JalroDexActivity)getActivity()).setHidden(true);
    }
    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View v) {
        Bundle bundle = new Bundle();

    }



    private void initView(){
        tvTitle = (TextView)mRootView.findViewById(R.id.tv_title);
        iv_identity_front = (ImageView)mRootView.findViewById(R.id.iv_identity_front);
        iv_identity_behind = (ImageView)mRootView.findViewById(R.id.iv_identity_behind);
        tv_front = (TextView)mRootView.findViewById(R.id.tv_front);
        tv_behind = (TextView)mRootView.findViewById(R.id.tv_behind);

        bt_doneButton = (Button)mRootView.findViewById(R.id.bt_doneButton);
        iv_back = (ImageView)mRootView.findViewById(R.id.iv_back);
        // Only the ID type shows both image views; the household and card types hide the back view
        // and set Constant.imageType up front.
        if(type.equals(PirntHomeFragment.TYPE_ID)){
            iv_identity_front.setVisibility(View.VISIBLE);
            iv_identity_behind.setVisibility(View.VISIBLE);
            iv_identity_behind.setImageResource(R.drawable.shenfenzheng_bg);
            iv_identity_front.setImageResource(R.drawable.positive_icon_n);
            tvTitle.setText("身份证");
        }else if(type.equals(PirntHomeFragment.TYPE_HU)){
            iv_identity_front.setVisibility(View.VISIBLE);
            iv_identity_behind.setVisibility(View.GONE);
            iv_identity_front.setImageResource(R.drawable.certificate_icon_n);
            tv_behind.setVisibility(View.GONE);
            tv_front.setText("点击拍摄户口本所需页照片");
            tvTitle.setText("户口本");
            Constant.imageType = 3;
        }else if(type.equals(PirntHomeFragment.TYPE_CARD)){
            iv_identity_front.setVisibility(View.VISIBLE);
            iv_identity_behind.setVisibility(View.GONE);
            iv_identity_behind.setImageResource(R.drawable.certificate_icon_n);
            iv_identity_front.setImageResource(R.drawable.card_bg);
            tv_front.setText("点击拍摄卡片、学生证、驾照等照片");
            tv_behind.setVisibility(View.GONE);
            tvTitle.setText("卡片");
            Constant.imageType = 4;
        }else if(type.equals(PirntHomeFragment.TYPE_DEF)){
            tvTitle.setText("A4纸");
        }
        // Listeners are attached only after all views are found, and registration lets camera
        // results reach this fragment. The isRegistered check matters because EventBus throws if
        // the same subscriber registers twice.
        proccessIdentityFront();
        proccessIdentityBehind();
        processDone();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        execBack();

    }

    private void processDone(){
        bt_doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back view's visibility, set in initView, picks the mode: two-photo merge
                // when it is visible, single-photo output otherwise.
                if(iv_identity_behind.getVisibility()==View.VISIBLE) {
                    // Both sides must have arrived. If a flag is set but its bitmap is null,
                    // nothing happens and no message is shown.
                    if(isBehind&&isFront){
                        if((bitmap_b!=null)&&(bitmap_f!=null)) {
                            processPrint(bitmapMerge(bitmap_f,bitmap_b));
                        }
                    }else{
                        Toast.makeText(mContext,"请先拍照",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if(isFront){
                        if((bitmap_f!=null)||(bitmap_d!=null)) {
                            // The household type merges bitmap_d with the HU variant, and every
                            // other single-photo type merges bitmap_f.
                            if(type.equals(PirntHomeFragment.TYPE_HU)) {
                                processPrint(BitmapMergeUtils.mergeBitmap_TB_HU(bitmap_d, true));
                            }else{
                                processPrint(BitmapMergeUtils.mergeBitmap_TB_Ohter(bitmap_f, true));
                            }
                        }
                    }else{
                        Toast.makeText(mContext,"请先拍照",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    // Saves the bitmap, hands its path to the upload list and returns to the main screen
    private void processPrint(Bitmap bitmap){
        // Writes the bitmap through Utils.getUri, resolves the uri to a file path and places it as
        // the only entry of a new list.
        Uri uri = Utils.getUri(getActivity(),bitmap);
        List<String> fileList = new ArrayList<>();
        String realPath = JalroDexHomePageFragment.getRealFilePath(_mActivity,uri);
        fileList.add(0, realPath);
        // These static fields are the hand-off to the main screen, which reads the new file list
        // and the tab index after being brought forward.
        Constant.uploadNewFile = 1;
        JalroDexAppiction.fileList = fileList;
        JalroDexFragment.index = 1;
        Intent intent = new Intent(_mActivity,JalroDexActivity.class);
        // CLEAR_TOP brings back the JalroDexActivity already on the stack and drops the activities
        // above it, so no second copy is stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Pops this fragment after starting the activity, so returning does not land back on the
        // capture screen.
        _mActivity.onBackPressedSupport();
    }
    private String obtainFileName(String path){
        String name = "";
        if((path!=null)&&(path.equals(""))){

        }
        // Returns the text after the last "/". For example, "dir/sub/pic.jpg" gives "pic.jpg", and
        // a path with no slash is returned whole.
        String[] arrayPath = path.split("/");
        name = arrayPath[arrayPath.length-1];

        return name;
    }



    private Bitmap bitmapMerge(Bitmap bitmap_f, Bitmap bitmap_b){
        // Passes the front bitmap first and the back second to the top-bottom merge.
        Bitmap newBitMap = BitmapMergeUtils.mergeBitmap_TB(bitmap_f, bitmap_b,true);
        return newBitMap;
    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread; the setImageBitmap calls
     * rely on events being posted from the UI thread.
     */
    @Subscribe
    public void onEventMainThread(Picture picture){
        if(picture!=null){
            // Each mode fills one slot and shows it. MODE_ID_D also clears isBehind, so a later
            // done tap takes the single-photo branch as long as the back view is hidden.
            if(picture.getMode().equals(MODE_ID_B)){
                isBehind = true;
                this.bitmap_b = picture.getBitmap();
                iv_identity_behind.setImageBitmap(bitmap_b);
            }else if(picture.getMode().equals(MODE_ID_F)){
                this.bitmap_f = picture.getBitmap();
                isFront = true;
                iv_identity_front.setImageBitmap(bitmap_f);
            }else if(picture.getMode().equals(MODE_ID_D)){
                this.bitmap_d = picture.getBitmap();
                isFront = true;
                isBehind = false;
                iv_identity_front.setImageBitmap(bitmap_d);
            }else if(picture.getMode().equals(MODE_ID_E)){
                this.bitmap_f = picture.getBitmap();
                isFront = true;
                iv_identity_front.setImageBitmap(bitmap_f);
            }
        }

    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns true after showing the dialog, which consumes the back press; otherwise it
        // defers to the base class result.
        boolean res = true;
        if(type.equals(PirntHomeFragment.TYPE_CARD)){
            if(bitmap_f!=null){
                showDialog();
            }else{
                res = super.onBackPressedSupport();
            }
        }else if(type.equals(PirntHomeFragment.TYPE_HU)){
            if(bitmap_d!=null){
                showDialog();
            }else{
                res = super.onBackPressedSupport();
            }
        }else if(type.equals(PirntHomeFragment.TYPE_ID)){
            // For ID cards, a single captured side is enough to ask for confirmation before
            // leaving.
            if((bitmap_f!=null)||(bitmap_b!=null)){
                showDialog();
            }else{
                res = super.onBackPressedSupport();
            }
        }else{
            res = super.onBackPressedSupport();
        }
        return res;
    }

    /**
     * Confirming dismisses the dialog and sends a back press to the activity, while cancelling
     * only dismisses it and keeps the captured bitmaps.
     */
    protected void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        builder.setMessage("确认要退出当前复印吗");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                _mActivity.onBackPressedSupport();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        builder.create().show();

    }

    private void proccessIdentityFront(){
        iv_identity_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Constant.imageType is set before launching the camera because it is static
                // shared state the capture side can read. The second argument of toCameraActivity
                // changes with the type.
                if(type.equals(PirntHomeFragment.TYPE_HU)) {
                    Constant.imageType = 3;
                    CameraActivity.toCameraActivity(_mActivity, 4);
                }else if(type.equals(PirntHomeFragment.TYPE_CARD)){
                    Constant.imageType = 4;
                    CameraActivity.toCameraActivity(_mActivity, 3);
                }else {
                    Constant.imageType = 1;
                    CameraActivity.toCameraActivity(_mActivity, 1);
                }
            }
        });
    }

    private void proccessIdentityBehind(){
        iv_identity_behind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back side uses its own fixed imageType and camera argument, whatever the
                // document type.
                Constant.imageType = 2;
                CameraActivity.toCameraActivity(_mActivity, 2);
            }
        });
    }

    private void execBack(){
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same per-type rules as onBackPressedSupport, except that leaving goes straight
                // to the activity's back handling instead of the base class.
                if(type.equals(PirntHomeFragment.TYPE_CARD)){
                    if(bitmap_f!=null){
                        showDialog();
                    }else{
                        _mActivity.onBackPressedSupport();
                    }
                }else if(type.equals(PirntHomeFragment.TYPE_HU)){
                    if(bitmap_d!=null){
                        showDialog();
                    }else{
                        _mActivity.onBackPressedSupport();
                    }
                }else if(type.equals(PirntHomeFragment.TYPE_ID)){
                    if((bitmap_f!=null)||(bitmap_b!=null)){
                        showDialog();
                    }else{
                        _mActivity.onBackPressedSupport();
                    }
                }else{
                    _mActivity.onBackPressedSupport();
                }


            }
        });
    }





}
