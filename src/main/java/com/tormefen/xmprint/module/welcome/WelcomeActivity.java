/*
 * Launch screen. On each resume it checks whether another app handed it a file, stores an accepted
 * path in the shared Constant.path, and after one second routes to the guide, the advert or the
 * main screen. The file comes from the intent's data URI or its EXTRA_STREAM extra. To be accepted
 * it must have an extension listed in Constant.fileFormat, lie outside the app's data directory,
 * and be no larger than 100 MiB; otherwise Constant.path is cleared and a toast is shown. Routing
 * depends on the guide flag saved by ThreeFagment and on whether SplashView has local splash data.
 */
package com.tormefen.xmprint.module.welcome;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseMainActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmservice.utils.TokenUtil;
import com.jkyeo.splashview.SplashView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Set;

public class WelcomeActivity extends BaseMainActivity {
    private static int go_home = 1;
    private static int go_guide = 2;
    private ImageView iv_splash_channel;
    private boolean pushStates;
    private Handler handler = new Handler();
    private String loginState = "";
    private boolean isFirstGuide = false;
    private String userId = "";
    private String imgPath = "";

    @Override
    public void initParms(Bundle parms) {
        JPushInterface.clearAllNotifications(this); // 每次App启动时都清空一次所有的通知栏信息
        loginState = TokenUtil.obtainToken(this);
        imgPath = getFilesDir().getAbsolutePath().toString() + "/splash_img.jpg";
        Log.d("TTT", "IMG_PATH:" + imgPath);
        // Stays false until the last guide page saves it as true, so a fresh install goes to
        // GuideActivity.
        isFirstGuide = SharedPreferencesUtil.getBooleanValue(WelcomeActivity.this, Constant.spJalroDexXmlName, Constant.isFirstGuide);
        userId = SharedPreferencesUtil.getStringValue(WelcomeActivity.this, Constant.spJalroDexXmlName, Constant.spUserId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void findViewLayout() {

    }

    @Override
    public void procressUI() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.transulcentstatusbar(this);
        displaySplashChannelImage();
        // 第三方应用跳转进入小码，获取路径并判断限制
        Constant.path = "";
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri == null) {
                // Falls back to the EXTRA_STREAM extra when the intent has no data URI, so both
                // opened and shared files are picked up.
                uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
            if (uri != null) {
                // Paths starting with /external are media-store URIs, so the real file path is
                // read from the DATA column of the first row.
                if (uri.getPath().startsWith("/external")) {
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    String img_path = actualimagecursor.getString(actual_image_column_index);
                    // A missing path or one with no dot gives an empty extension, which matches no format.
                    String last = (img_path != null && img_path.contains(".")) ? img_path.substring(img_path.lastIndexOf(".")) : "";
                    // Each non-matching entry resets the path, and a match breaks out of the loop.
                    // The path therefore survives only if some entry equals the extension ignoring
                    // case; for example, .JPG would match an entry .jpg.
                    for (String endWith : com.tormefen.xmprint.constant.Constant.fileFormat) {
                        if (last.equalsIgnoreCase(endWith)) {
                            Constant.path = img_path;
                            actualimagecursor.close();
                            break;
                        } else {
                            Constant.path = "";
                        }
                    }
                    // Rejects an empty path or one inside the app's data directory first, then
                    // files over 104,857,600 bytes (100 × 1024 × 1024).
                    if ("".equals(Constant.path) || isInAppDataDir(Constant.path)) {
                        Constant.path = "";
                        Toast.makeText(this, "暂不支持此格式", Toast.LENGTH_SHORT).show();
                    } else if (getFileSize(Constant.path) > 100 * 1024 * 1024) {
                        Toast.makeText(WelcomeActivity.this, "文件太大，请更换文件", Toast.LENGTH_SHORT).show();
                        Constant.path = "";// file size illegal
                    }
                } else {
                    if (!TextUtils.isEmpty(uri.getPath().toString()) && uri.getPath().length() > 0) {
                        // For other URIs the path must contain a dot that is not its last
                        // character; for example, /storage/docs/a.pdf yields .pdf for the format
                        // check.
                        if (uri.getPath().contains(".") && !uri.getPath().endsWith(".")) {
                            String last = uri.getPath().substring(uri.getPath().lastIndexOf("."));
                            for (String endWith : com.tormefen.xmprint.constant.Constant.fileFormat) {
                                if (last.equalsIgnoreCase(endWith)) {
                                    if (null != uri && !TextUtils.isEmpty(uri.getPath())) {
                                        String path = uri.getPath();
                                        if (!TextUtils.isEmpty(path)) {
                                            Constant.path = path;
                                            break;
                                        }
                                    }
                                } else {
                                    Constant.path = "";
                                }
                            }
                        } else {
                            Toast.makeText(this, "暂不支持此格式", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Applies the same acceptance checks as for media-store URIs.
                    if ("".equals(Constant.path) || isInAppDataDir(Constant.path)) {
                        Constant.path = "";
                        Toast.makeText(this, "暂不支持此格式", Toast.LENGTH_SHORT).show();
                    } else if (getFileSize(Constant.path) > 100 * 1024 * 1024) {
                        Toast.makeText(WelcomeActivity.this, "文件太大，请更换文件", Toast.LENGTH_SHORT).show();
                        Constant.path = "";// file size illegal
                    }
                }
            }
        }
        LogUtil.d("TAG", "push:" + pushStates);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Three routes: if the guide has been seen and there is no local splash data, go
                // straight to the main screen with Constant.isPaySuccess set. If the guide has not
                // been seen, go to GuideActivity. If the guide has been seen and splash data
                // exists, go to AdvertiseActivity.
                if (isFirstGuide && !SplashView.isExistsLocalSplashData(WelcomeActivity.this)) {
                    Constant.isPaySuccess = "success";
                    startActivity(JalroDexActivity.class);
                } else if (!isFirstGuide) {
                    startActivity(GuideActivity.class);
                } else {
                    startActivity(AdvertiseActivity.class);
                }

                // Finishing removes the welcome screen from the back stack, whichever route was
                // taken.
                finish();
            }
        }, 1000L);
    }

    /**
     * 获取文件大小
     *
     * @param url path
     * @return fileLength
     */
    public int getFileSize(String url) {
        File file = new File(url);
        FileInputStream fis = null;
        // Stays 0 when the file cannot be opened, which passes the caller's size limit. Otherwise
        // the size is the byte count that FileInputStream.available() reports.
        int fileLen = 0;
        try {
            fis = new FileInputStream(file);
            fileLen = fis.available();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileLen;
    }

    private boolean isInAppDataDir(String path) {
        try {
            // Canonical paths resolve .. segments and symbolic links before the comparison. With a
            // data directory of /data/user/0/app, the path /data/user/0/app/files/a.jpg is inside,
            // but /data/user/0/app2/a.jpg is not, because the separator is appended.
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as inside, so the caller rejects it.
            return true;
        }
    }

    /**
     * request netWork
     */
    @Override
    public void requestNetWork() {
        // 极光推送设置别名
        JPushInterface.setAlias(this, userId, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // Only result code 0 is logged; other codes are dropped without a retry.
                if (code == 0) {
                    LogUtil.d("TAG", "设置成功");
                }
            }
        });


    }

    @Override
    public void widgetOnClick(View view) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending one-second route so it cannot start another screen after this
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void displaySplashChannelImage() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
