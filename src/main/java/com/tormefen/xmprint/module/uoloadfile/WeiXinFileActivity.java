/*
 * Lets the user browse folders, starting from the path in the launching intent's data URI, and
 * pick one document or image to pass on for printing. Each listing shows non-hidden, non-empty
 * subfolders and files with supported extensions, newest first. mDir, parentDir and mData are
 * shared by all the handlers: a handler sets mDir, getData reads it, records parentDir and returns
 * fresh rows, and the rows are then placed in mData and a new adapter. A picked file is passed
 * either to PushJalroDexLibActivity or, through static fields, to JalroDexActivity, depending on
 * Constant.uploadNewFile.
 */
package com.tormefen.xmprint.module.uoloadfile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.WeiXinFileAdapter;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.find.PushJalroDexLibActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiXinFileActivity extends BaseActivity {

    private ListView listView;
    private ImageView iv_back;
    private TextView tv_title;

    /**
     * Folder currently listed; initParms replaces this default before the first listing.
     */
    private String mDir = "/sdcard";
    /**
     * Parent of the folder last listed, set by getData; File.getParent gives null once the listing
     * is the filesystem root.
     */
    private String parentDir = "";
    /**
     * Rows now on screen, each a map with keys img (icon id), title (name) and info (full path);
     * click positions index into it, so it must be replaced together with the adapter.
     */
    private List<Map<String, Object>> mData;
    private WeiXinFileAdapter adapter;

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();// 获取Bundle
        Uri data = intent.getData();// 获取Data，若有的话
        mDir = data.getPath();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_openweixinfile;
    }

    @Override
    public void findViewLayout() {
        listView       = (ListView)  findViewById(R.id.lv_activity_openweixinfile);
        iv_back        = (ImageView) findViewById(R.id.iv_back);
        tv_title       = (TextView)  findViewById(R.id.tv_title);
    }

    @Override
    public void procressUI() {
        tv_title.setText("微信文件");

        mData = getData();
        adapter = new WeiXinFileAdapter(this, mData);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only directories get R.drawable.ex_folder in getData, and every accepted file
                // gets one of the other icons, so the icon alone tells folders from files.
                if ((Integer) mData.get(position).get("img") == R.drawable.ex_folder) {
                    // Descending: mDir changes first so getData lists the tapped folder, and its
                    // parent becomes the new parentDir.
                    mDir = (String) mData.get(position).get("info");
                    mData = getData();
                    WeiXinFileAdapter adapter = new WeiXinFileAdapter(WeiXinFileActivity.this, mData);
                    listView.setAdapter(adapter);
                }
                else {
                    String filePath = (String) mData.get(position).get("info");
                    String fileName = (String) mData.get(position).get("title");

                    //文件格式
                    String format = filePath.toLowerCase();
                    // This is the same extension set getData filters by, matched on the lowercased
                    // path, so "A.PDF" passes too.
                    if(format.endsWith(".txt") || format.endsWith(".pdf") || format.endsWith(".png") ||
                            format.endsWith(".jpg") || format.endsWith(".doc") || format.endsWith(".docx") ||
                            format.endsWith(".xls") || format.endsWith(".ppt") || format.endsWith(".pptx") ||
                            format.endsWith(".xlsx") || format.endsWith(".wps") || format.endsWith(".et") || format.endsWith(".dps")){
                        //文件大小
                        int fileSize = getFileSize(filePath);
                        // The limit is 100 * 1024 * 1024 = 104,857,600 bytes. getFileSize returns
                        // 0 when the file cannot be opened, so such a file passes this check.
                        if (fileSize > 100 * 1024 * 1024) {
                            Toast.makeText(WeiXinFileActivity.this, "文件太大", Toast.LENGTH_SHORT).show();
                        }else {
                            finishWithResult(filePath, fileName);
                        }
                    }else{
                        Toast.makeText(WeiXinFileActivity.this, "暂不支持此格式", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen once the listing's parent is this folder or there is no
                // parent; otherwise it climbs one level, taken from the parent recorded by the
                // last getData call.
                if (parentDir == null || parentDir.equals("/sdcard/tencent/micromsg")) {
                    finish();
                }
                else {
                    // Example: from /sdcard/tencent/micromsg/Download/sub the parent is
                    // .../Download, which is listed next. The match above is an exact string
                    // compare, so a start path spelled another way keeps climbing until the parent
                    // is null at the root.
                    mDir = parentDir;
                    mData = getData();
                    WeiXinFileAdapter adapter = new WeiXinFileAdapter(WeiXinFileActivity.this, mData);
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View v) {

    }

    private List<Map<String, Object>> getData() {

        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();

        FileFilter ff = new FileFilter(){
            @Override
            public boolean accept(File pathname) {
                // Hidden entries are dropped; on Android these are names starting with a dot.
                if(pathname.isHidden()){
                    return false;
                }
                return true;}};

        File f = new File(mDir);
        File[] files = f.listFiles(ff);
        parentDir = f.getParent();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                Map<String, Object> listItemMap = new HashMap<String, Object>();
                if (files[i].isDirectory()) {
                    // Empty folders are left out, and so are unreadable ones, for which list()
                    // returns null.
                    String[] children = files[i].list();
                    if (children != null && children.length > 0) {
                        listItemMap.put("img", R.drawable.ex_folder);
                        listItemMap.put("title", files[i].getName());
                        listItemMap.put("info", files[i].getPath());
                        listItem.add(listItemMap);
                    }
                } else {
                    // Lowercasing first lets "Report.DOCX" match ".docx"; files with any other
                    // extension are not listed.
                    String temp = files[i].getPath().toLowerCase();
                    if (temp.endsWith(".txt") || temp.endsWith(".pdf") || temp.endsWith(".png")
                            || temp.endsWith(".jpg") || temp.endsWith(".doc") || temp.endsWith(".docx")
                            || temp.endsWith(".xls") || temp.endsWith(".ppt") || temp.endsWith(".pptx")
                            || temp.endsWith(".xlsx") || temp.endsWith(".wps") || temp.endsWith(".et") || temp.endsWith(".dps")) {

                        listItemMap.put("title", files[i].getName());
                        listItemMap.put("info", files[i].getPath());

                        // Each accepted extension lands in exactly one branch: png and jpg share
                        // an icon, wps goes with doc, et with xls and dps with ppt.
                        if (temp.endsWith(".txt")) {
                            listItemMap.put("img", R.drawable.txt);
                        } else if (temp.endsWith(".pdf")) {
                            listItemMap.put("img", R.drawable.pdf);
                        } else if (temp.endsWith(".png") || temp.endsWith(".jpg")) {
                            listItemMap.put("img", R.drawable.jpg);
                        } else if (temp.endsWith(".doc") || temp.endsWith(".docx") || temp.endsWith(".wps")) {
                            listItemMap.put("img", R.drawable.doc);
                        } else if (temp.endsWith(".xls") || temp.endsWith(".xlsx") || temp.endsWith(".et")) {
                            listItemMap.put("img", R.drawable.xls);
                        } else if (temp.endsWith(".ppt") || temp.endsWith(".pptx") || temp.endsWith(".dps")) {
                            listItemMap.put("img", R.drawable.ppt);
                        }

                        listItem.add(listItemMap);
                    }
                }
            }
        }
        //listItem中的文件按修改时间排序
        Collections.sort(listItem, new FileComparator());

        return listItem;
    }

    /**
     * 获取到已选中的文件
     */
    private void finishWithResult(String filePath, String fileName){
        // The path goes in a list because both receivers take a list of paths.
        List<String> list = new ArrayList<>();
        list.add(filePath);
        // When Constant.uploadNewFile is 2 the path travels in the bundle and this screen stays
        // open beneath the next one; the keys must match what the receiver reads.
        if(Constant.uploadNewFile == 2){
            Intent intent = new Intent(this, PushJalroDexLibActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("class","weixin");
            bundle.putInt("pushDocType", 1);
            bundle.putString("fileNmae", fileName);
            bundle.putStringArrayList("list", (ArrayList<String>)list);
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            // Otherwise the static fields are set before JalroDexActivity starts so it can read
            // them; CLEAR_TOP removes activities above an existing instance of it.
            JalroDexAppiction.fileList=list;
            JalroDexFragment.index=1;
            Intent intent = new Intent(this, JalroDexActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 获取文件大小
     */
    public int getFileSize(String path) {
        File file = new File(path);
        FileInputStream fis = null;
        int size = 0;
        try {
            fis = new FileInputStream(file);
            size = fis.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 根据文件修改时间进行排序
     */
    public class FileComparator implements Comparator<Map<String, Object>> {
        public int compare(Map<String, Object> file1, Map<String, Object> file2) {
            long time1 = new File(file1.get("info").toString()).lastModified();
            long time2 = new File(file2.get("info").toString()).lastModified();

            if (time1 > time2) {
                return -1;
            }
            else if (time1 == time2) {
                return 0;
            }
            else {
                return 1;
            }
        }
    }
}
