/*
 * Browses a directory tree given as the launching intent's data Uri and hands a chosen document on
 * for upload. getData fills mData with maps having "img", "title" and "info" keys, keeping visible
 * non-empty folders and files with one of 13 document or image extensions, newest first. Tapping a
 * folder row descends into it. Tapping a file row checks its type and a 100 MiB cap and calls
 * finishWithResult. The back icon climbs to parentDir until that parent is "/sdcard/tencent".
 * finishWithResult sends the path to PushJalroDexLibActivity or, through
 * JalroDexAppiction.fileList, back to JalroDexActivity, depending on Constant.uploadNewFile.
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

public class QQFileActivity extends BaseActivity {

    private ListView listView;
    private WeiXinFileAdapter adapter;
    private List<Map<String, Object>> mData;
    /**
     * Directory currently shown; set from the intent data in initParms, then moved by folder taps
     * and back steps.
     */
    private String mDir = "/sdcard";
    /**
     * Parent of the last listed directory, refreshed by each getData call; the back icon compares
     * it with "/sdcard/tencent".
     */
    private String parentDir = "";

    private TextView tv_title;
    private ImageView iv_back;

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        intent.getExtras();
        Uri uri = intent.getData();
        mDir = uri.getPath();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_openweixinfile;
    }

    @Override
    public void findViewLayout() {
        listView = (ListView) findViewById(R.id.lv_activity_openweixinfile);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void procressUI() {
        tv_title.setText("QQ文件");
        // Built once; later navigation replaces mData and sets a new adapter rather than
        // refreshing this one.
        mData = getData();
        adapter = new WeiXinFileAdapter(this, mData);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Folder rows are recognised by their icon. getData puts an "img" on every row it
                // keeps, so the cast always has a value to unbox.
                if ((int) mData.get(i).get("img") == R.drawable.ex_folder) {
                    mDir = (String) mData.get(i).get("info");
                    mData = getData();
                    WeiXinFileAdapter adapter = new WeiXinFileAdapter(QQFileActivity.this, mData);
                    listView.setAdapter(adapter);

                } else {
                    String uri = (String) mData.get(i).get("info");
                    String fileName = (String) mData.get(i).get("title");

                    String s = uri.toLowerCase();
                    // Repeats the extension list used by getData, so listed files pass; anything
                    // else is refused with a toast.
                    if (s.endsWith(".txt") || s.endsWith(".pdf") || s.endsWith(".png") || s.endsWith(".jpg") || s.endsWith(".doc") ||
                            s.endsWith(".docx") || s.endsWith(".xls") || s.endsWith(".ppt") || s.endsWith(".pptx") || s.endsWith(".xlsx") ||
                            s.endsWith(".wps") || s.endsWith(".et") || s.endsWith(".dps")) {
                        // 1024 * 1024 * 100 is 104,857,600 bytes; a file that cannot be opened
                        // measures 0 and passes.
                        if (getFileSize(uri) > 1024 * 1024 * 100) {
                            Toast.makeText(QQFileActivity.this, "文件太大", Toast.LENGTH_SHORT).show();
                        } else {
                            finishWithResult(uri, fileName);
                        }
                    } else {
                        Toast.makeText(QQFileActivity.this, "暂不支持此格式", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the screen once the shown directory sits directly under
                // "/sdcard/tencent". For example, from /sdcard/tencent/QQfile_recv/sub, back lists
                // /sdcard/tencent/QQfile_recv, whose parent is /sdcard/tencent, so the next back
                // closes.
                if (parentDir.equals("/sdcard/tencent")) {
                    finish();
                } else {
                    mDir = parentDir;
                    mData = getData();
                    WeiXinFileAdapter adapter = new WeiXinFileAdapter(QQFileActivity.this, mData);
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

    /**
     * Lists mDir, skipping hidden entries, and sets parentDir as a side effect. A missing or
     * unreadable directory gives a null listing and so an empty result.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<>();

        FileFilter ff = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return !pathname.isHidden();
            }
        };

        File f = new File(mDir);
        File file[] = f.listFiles(ff);
        parentDir = f.getParent();
        if (file != null) {
            for (int i = 0; i < file.length; i++) {
                Map<String, Object> map = new HashMap<>();
                // Title and path go on every entry up front; entries that fail the folder or
                // extension checks are simply not added.
                map.put("title", file[i].getName());
                map.put("info", file[i].getPath());

                if (file[i].isDirectory()) {
                    // 只显示非空目录；list() 在无法读取时返回 null
                    String[] children = file[i].list();
                    if (children != null && children.length > 0) {
                        map.put("img", R.drawable.ex_folder);
                        map.put("title", file[i].getName());
                        map.put("info", file[i].getPath());
                        list.add(map);

                    }
                } else {
                    String s = file[i].getPath().toLowerCase();
                    if (s.endsWith(".txt") || s.endsWith(".pdf") || s.endsWith(".png") || s.endsWith(".jpg") || s.endsWith(".doc") || s.endsWith(".docx") || s.endsWith(".xls") || s.endsWith(".ppt") || s.endsWith(".pptx") || s.endsWith(".xlsx") || s.endsWith(".wps") || s.endsWith(".et") || s.endsWith(".dps")) {
                        map.put("title", file[i].getName());
                        map.put("info", file[i].getPath());
                        if (s.endsWith(".txt")) {
                            map.put("img", R.drawable.txt);
                        } else if (s.endsWith(".pdf")) {
                            map.put("img", R.drawable.pdf);
                        } else if (s.endsWith(".png") || s.endsWith(".jpg")) {
                            // wps, et and dps share icons with doc, xls and ppt, and png and jpg
                            // share the image icon.
                            map.put("img", R.drawable.jpg);
                        } else if (s.endsWith(".doc") || s.endsWith(".docx") || s.endsWith(".wps")) {
                            map.put("img", R.drawable.doc);
                        } else if (s.endsWith(".xls") || s.endsWith(".xlsx") || s.endsWith(".et")) {
                            map.put("img", R.drawable.xls);
                        } else if (s.endsWith(".ppt") || s.endsWith(".pptx") || s.endsWith(".dps")) {
                            map.put("img", R.drawable.ppt);
                        }
                        list.add(map);
                    }

                }
            }
        }
        // Newest first; each comparison reads lastModified from disk again.
        Collections.sort(list, new FileComparator());
        return list;
    }

    /**
     * Equal modification times return 0, so the stable Collections.sort keeps such rows in listing
     * order.
     */
    public class FileComparator implements Comparator<Map<String, Object>> {
        @Override
        public int compare(Map<String, Object> file1, Map<String, Object> file2) {
            // 按最后修改时间倒序排序
            long lfile1 = new File(file1.get("info").toString()).lastModified();
            long lfile2 = new File(file2.get("info").toString()).lastModified();
            return (lfile1 > lfile2) ? -1 : ((lfile1 < lfile2) ? 1 : 0);
        }
    }

    /**
     * Wraps the chosen path in a one-element list. With Constant.uploadNewFile equal to 2 it
     * starts PushJalroDexLibActivity with "class"="qq", "pushDocType"=1, "fileNmae" and "list",
     * leaving this screen open. Otherwise it sets JalroDexFragment.index to 1, returns to
     * JalroDexActivity clearing the screens above it, stores the list in
     * JalroDexAppiction.fileList, and finishes.
     */
    private void finishWithResult(String uri, String name) {

        List<String> mList = new ArrayList<>();

        mList.add(uri);

        if (Constant.uploadNewFile == 2) {

            Intent intent = new Intent(QQFileActivity.this, PushJalroDexLibActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("class", "qq");
            bundle.putInt("pushDocType", 1);
            bundle.putString("fileNmae", name);
            // The cast holds because mList was created as an ArrayList.
            bundle.putStringArrayList("list", (ArrayList<String>) mList);

            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(QQFileActivity.this, JalroDexActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            JalroDexFragment.index = 1;
            startActivity(intent);

            JalroDexAppiction.fileList = mList;

            finish();
        }
    }

    /**
     * Returns FileInputStream.available() for the file as an int, or 0 when it cannot be opened.
     */
    public int getFileSize(String filePath) {
        int fileLen = 0;
        File dF = new File(filePath);
        try {
            FileInputStream fis = new FileInputStream(dF);
            fileLen = fis.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileLen;
    }
}
