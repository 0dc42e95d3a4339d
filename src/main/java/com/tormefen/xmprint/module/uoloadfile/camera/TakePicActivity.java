/*
 * Opens the camera through the TakePhoto library as soon as the screen is created and routes the
 * compressed photo it returns. With no "type" extra the photo path is handed on like a picked
 * file, either to PushJalroDexLibActivity or, through static fields, to JalroDexActivity,
 * depending on Constant.uploadNewFile. With a type the photo is cropped first and the crop's
 * output path is posted on EventBus. Cancel, failure and a returned crop all close the screen.
 */
package com.tormefen.xmprint.module.uoloadfile.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.utils.IOUtils;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.find.PushJalroDexLibActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.uoloadfile.UploadFileActivity;
import com.githang.clipimage.ClipImageActivity;
import com.githang.clipimage.CutImageEvent;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TResult;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TakePicActivity extends TakePhotoActivity{
    private CameraHelper customHelper;
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_camera, null);
        // The helper must exist before takePhoto runs at the end of onCreate.
        customHelper=CameraHelper.of(1);
        setContentView(contentView);
        if (getIntent()!=null){
           // getStringExtra gives null when the extra is absent; TextUtils.isEmpty treats null and
           // "" alike, so both take the non-crop branches.
           type=getIntent().getStringExtra("type");
        }else {
            type="";
        }
        // Called directly from onCreate, so the camera opens with no user action.
        takePhoto();
    }

    public void takePhoto() {
        customHelper.onTakePhoto(getTakePhoto());
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        finish();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The library's message is shown before the screen closes.
        super.takeFail(result, msg);
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        Log.d("TTT",result.getImage().getOriginalPath());
        Log.d("TTT",result.getImage().getCompressPath());
        // In this branch the screen stays open beneath PushJalroDexLibActivity.
        if(Constant.uploadNewFile == 2 && TextUtils.isEmpty(type)){
            List<String> list = new ArrayList<>();
            list.add(result.getImage().getCompressPath());
            File file = new File(result.getImage().getCompressPath());
            String fileName = file.getName();
            Intent intent = new Intent(this, PushJalroDexLibActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("class","img");
            bundle.putString("fileNmae", fileName);
            bundle.putInt("pushDocType", 1);
            bundle.putStringArrayList("list", (ArrayList<String>)list);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if (TextUtils.isEmpty(type)){
            List<String> list = new ArrayList<>();
            list.add(result.getImage().getCompressPath());
            File file = new File(result.getImage().getCompressPath());
            String fileName = file.getName();
            JalroDexAppiction.fileList=list;
            com.tormefen.xmprint.common.mycamera.CameraHelper.getInstance().releaseCamera();
            JalroDexAppiction.getInstance().finishActivity(UploadFileActivity.class);
            finish();
            JalroDexFragment.index=1;
            Intent intent = new Intent(this, JalroDexActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else {
            // Cropping uses a 3:2 frame; this screen stays until the crop returns its result.
            ClipImageActivity.prepare().aspectX(3).aspectY(2)
                    .inputPath(result.getImage().getCompressPath())
                    .outputPath(IOUtils.getFilePath(TakePicActivity.this))
                    .startForResult(TakePicActivity.this, Constant.REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cropped file path is broadcast over EventBus, as the album's crop does.
        if (requestCode == Constant.REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post(new CutImageEvent(ClipImageActivity.ClipOptions.createFromBundle(data).getOutputPath()));
            }
            finish();
        }
    }
}
