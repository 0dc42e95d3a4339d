/*
 * Shows a live camera preview in a focus surface view. When the take button is pressed, it
 * autofocuses, captures a JPEG, crops it through the surface view and posts the result as a
 * Picture event before leaving the screen. The surface holder callbacks drive the camera
 * lifecycle: creation opens and configures the camera, and destruction releases it. If the CAMERA
 * permission is missing, opening waits for the permission result callback, which repeats the same
 * open-and-configure pair. A shared focus flag blocks a second capture while one is running, and
 * releaseCamera clears both the camera and that flag.
 */
package com.tormefen.xmprint.module.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cymaybe.foucsurfaceview.FocusSurfaceView;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseFragment;
import com.tormefen.xmprint.module.home.entity.Picture;
import com.tormefen.xmprint.module.main.JalroDexActivity;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CameraFragment extends BaseFragment implements SurfaceHolder.Callback{

    /**
     * Holder of the preview surface; initView registers this fragment on it, and initCamera hands
     * it to the camera as the preview display.
     */
    private SurfaceHolder mHolder;

    //相机相关对象
    private Camera mCamera;

    private FocusSurfaceView previewSFV;

    //正在对焦
    private boolean focus = false;


    private Button mTakeBT;


    private static final String CROP_PICTURE = "cropPic";

    private ViewGroup mRootView;


    //标准的A4纸尺寸
    private static int a4_w = 2100;
    private static int a4_h = 2970;


    private static double KA4WIdW = 2.45327103;
    private static double KA4HIdH = 5.5;
    private static double KA4WFRW = 1.46853147;
    private static double KA4HFRH = 2.82857143;

    public static CameraFragment newInstance(Bundle args) {
        CameraFragment fragment = new CameraFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View getRootView(View view) {
        // Cached here because initView finds the preview and button through it, so this must have
        // run before procressUI.
        mRootView = (ViewGroup) view;
        return mRootView;
    }

    @Override
    public void procressUI(){
        initView();

    }

    /**
     * Read from the "mode" argument and copied unchanged onto each posted Picture; stays null when
     * no arguments were supplied.
     */
    private String mode;
    @Override
    public void initParms(Bundle parms) {
        if (parms != null){
            mode = parms.getString("mode");
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.camera_layout;
    }

    @Override
    public void findViewLayout() {

    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View v) {

    }

    private void initView(){
        previewSFV = (FocusSurfaceView) mRootView.findViewById(R.id.preview_sv);
        mTakeBT = (Button) mRootView.findViewById(R.id.take_bt);
        mHolder = previewSFV.getHolder();
        // Because this registers before the surface exists, surfaceCreated, not initView, is what
        // opens the camera.
        mHolder.addCallback(this);

        //设置surface不需要自己的缓冲区
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Only wires the button listener; no capture happens here.
        execTakePicture();
        ((JalroDexActivity)getActivity()).setHidden(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //surface创建时的回调
        initCamera();
        // Must follow initCamera: it does nothing while mCamera is null, as when permission was
        // just requested.
        setCameraParams();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //surface更改时的回调
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //surface销毁时的回调
        releaseCamera();
    }

    /**
     * Repeated calls do nothing once mCamera is null. Clearing focus lets a camera opened later
     * take pictures again.
     */
    private void releaseCamera(){
        if(mCamera != null){
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            focus = false;
        }
    }

    private int judgeScreenOrientation(){
        // Returns a Surface rotation value from 0 to 3, which setCameraParams maps to a display
        // and picture rotation.
        return getActivity().getWindowManager().getDefaultDisplay().getRotation();
    }



    /**
     * Only an exact width and height match counts. For the sizes 1920x1080 and 1280x720, a request
     * for 1280x720 returns true, while a 720x1280 request or a null list returns false.
     */
    private static boolean isSizeSupported(List<Camera.Size> sizes, int w, int h){
        if (sizes == null) {
            return false;
        }
        for (Camera.Size s : sizes) {
            if (s.width == w && s.height == h) {
                return true;
            }
        }
        return false;
    }

    private void  setCameraParams(){
        if (mCamera != null) {
            try{
                Camera.Parameters params = mCamera.getParameters();
                // Rotation 0 maps to 90 degrees, 1 to 0, and both 2 and 3 to 180; the same angle
                // goes to the preview and to the saved picture's rotation parameter.
                int result= judgeScreenOrientation();
                /* 设置系统方向，预览方向和保存的图片方向*/
                if (result == 0) {
                    mCamera.setDisplayOrientation(90);
                    params.setRotation(90);
                } else if (1 == result) {
                    /** 横屏 */
                    mCamera.setDisplayOrientation(0);
                    params.setRotation(0);
                } else if (2 == result) {
                    mCamera.setDisplayOrientation(180);
                    params.setRotation(180);
                } else if (3 == result) {
                    mCamera.setDisplayOrientation(180);
                    params.setRotation(180);
                }
                // Picture and preview sizes are set to 1280x720 only when the camera supports them;
                // otherwise the camera's current sizes are kept.
                if (isSizeSupported(params.getSupportedPictureSizes(),1280,720)) {
                    params.setPictureSize(1280,720);
                }
                if (isSizeSupported(params.getSupportedPreviewSizes(),1280,720)) {
                    params.setPreviewSize(1280,720);
                }
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);//连续对焦
                // The Parameters object is a copy, so every change above takes effect only at this
                // call, before the preview starts.
                mCamera.setParameters(params);
                mCamera.startPreview();//开始预览
                previewSFV.setCropMode(FocusSurfaceView.CropMode.RATIO_16_9);
            }catch (Exception e){
                // A failure while configuring is only printed; the camera stays open and no
                // message is shown.
                e.printStackTrace();
            }

        }
    }

    private boolean checkPermission(){
        return ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(){
        // 10000 is the request code that onRequestPermissionsResult checks for.
        requestPermissions(new String[]{Manifest.permission.CAMERA},10000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The mCamera null check avoids opening a second time when the surface callback has
        // already opened the camera.
        if (requestCode == 10000 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mCamera == null) {
            initCamera();
            setCameraParams();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Passes true whatever the new hidden state is.
        super.onHiddenChanged(hidden);
        ((JalroDexActivity)getActivity()).setHidden(true);
    }

    private void initCamera(){
        // Without CAMERA permission only a request is made and mCamera stays null, so takePicture
        // does nothing until the permission is granted.
        if (checkPermission()){
            try {
                //open主要是初始化相机；setPreviewDisplay主要是设置预览
                //打开硬件摄像头，这里导包得时候一定要注意是android.hardware.Camera
                mCamera = Camera.open(0);
                //通过surfaceview显示取景画面
                mCamera.setPreviewDisplay(mHolder);
            }catch (Exception e){
                // On open failure the message is shown and the host activity is finished; mCamera
                // may stay null.
                Snackbar.make(mTakeBT,"camera open failed!",Snackbar.LENGTH_SHORT).show();
                getActivity().finish();
                e.printStackTrace();
            }

        }else {
            requestPermission();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Frees the camera before the base back handling runs; a later surfaceDestroyed then finds
        // mCamera null and does nothing.
        releaseCamera();

        return super.onBackPressedSupport();
    }

    private void takePicture(){
        //相机未打开（如未授权）时不拍照
        if (mCamera == null || focus) {
            return;
        }
        // Set before autofocus starts, so taps during focusing and capture return early; it is
        // cleared only in the picture callback or in releaseCamera.
        focus = true;
        //自动对焦
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                // Capture goes ahead whether or not focusing succeeded; the success flag is not
                // read.
                mCamera.cancelAutoFocus();
                //对焦结束以后拍摄照片
                mCamera.takePicture(new Camera.ShutterCallback() {
                    //当快门按下的时候执行代码
                    public void onShutter() {
                    }
                }, null, null, new Camera.PictureCallback() {
                    //jpeg为完全压缩过的图片
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // 初始化Bitmap对象
                        Bitmap cropBitmap = null;
                        // 获取相机拍摄出来的相片Bitmap对象
                        try {
                            // Crops the JPEG data through the surface view; on IOException the
                            // bitmap stays null and is still posted.
                            cropBitmap  = previewSFV.getPicture(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Picture p = new Picture();
                        p.setBitmap(cropBitmap);
                        p.setMode(mode);
                        // Subscribers to the Picture type receive the cropped bitmap together with
                        // mode.
                        EventBus.getDefault().post(p);
                        // Leaves this screen through the activity's back handling, then clears
                        // focus and frees the camera.
                        _mActivity.onBackPressedSupport();
                        focus = false;
                        releaseCamera();
                    }
                });
            }
        });
    }

    /**
     * 拍照
     */
    private void execTakePicture() {
        mTakeBT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps while the camera is closed or a capture is running return early inside
                // takePicture.
                takePicture();

            }
        });
    }
}
