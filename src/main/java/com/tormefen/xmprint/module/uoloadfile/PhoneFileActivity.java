/*
 * Browses the device file system one directory at a time and hands a chosen document on for
 * upload. getData lists the current directory mDir into maps with "img", "title" and "info" keys,
 * keeping non-empty folders and files with a supported extension, sorted newest first. A row tap
 * either descends into a folder or checks the file's type and size and calls finishWithResult. The
 * back icon climbs to parentDir, which each listing refreshes, until the start directory or a root
 * is reached. finishWithResult passes the path to PushJalroDexLibActivity or, through the static
 * JalroDexAppiction.fileList, to JalroDexActivity, depending on Constant.uploadNewFile.
 */
package com.tormefen.xmprint.module.uoloadfile;

import android.content.Intent;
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
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneFileActivity extends BaseActivity {

    private ListView listView;
    private WeiXinFileAdapter adapter;
    private List<Map<String, Object>> mData;
    /**
     * Directory currently listed; replaced by the "uri" extra when tag is "0", then changed by
     * each folder tap or back step.
     */
    private String mDir = "/sdcard";
    /**
     * Start directory when opened with tag "0", and reaching it again makes back close the screen.
     * Otherwise it stays empty, so only a null parentDir ends browsing.
     */
    private String firstPath = "";
    /**
     * Parent of mDir as of the last getData call; null when mDir is a root such as "/".
     */
    private String parentDir = "";
    private String tag;
    private String inPath;
    private String extPath;
    /**
     * First visible row saved at the latest tap and restored after stepping back; only one value
     * is kept, so every back step scrolls to that same position.
     */
    private int pos = 0;

    private TextView tv_title;
    private ImageView iv_back;


    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        // The caller must supply a tag extra, since equals is called on it. Any value other than
        // "0" reads the two storage-root extras and keeps the default "/sdcard" as the start.
        if (tag.equals("0")){
            mDir = intent.getStringExtra("uri");
            firstPath = mDir;
        }else {
            inPath = intent.getStringExtra("inPath");
            extPath = intent.getStringExtra("extPaths");
        }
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
        tv_title.setText("手机文件");
        // The list and adapter are built once here; later navigation replaces mData and installs a
        // fresh adapter instead of updating this one.
        mData = getData();
        adapter = new WeiXinFileAdapter(this, mData);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Captured before the listing changes so the back handler can scroll the parent
                // list back near where the user was.
                pos = listView.getFirstVisiblePosition();
                // Folder rows are recognised by their icon resource. getData gives every row it
                // keeps an "img" value, so the unboxing cast always has a value.
                if ((int) mData.get(position).get("img") == R.drawable.ex_folder) {
                    mDir = (String) mData.get(position).get("info");
                    mData = getData();
                    WeiXinFileAdapter adapter = new WeiXinFileAdapter(PhoneFileActivity.this, mData);
                    listView.setAdapter(adapter);
                } else {
                    String uri = (String) mData.get(position).get("info");
                    String fileName = (String) mData.get(position).get("title");
                    String s = uri.toLowerCase();
                    // Repeats the 13 extensions that getData filters on, so listed files pass; any
                    // other file is refused with a toast.
                    if (s.endsWith(".txt") || s.endsWith(".pdf") || s.endsWith(".png") || s.endsWith(".jpg") || s.endsWith(".doc") ||
                            s.endsWith(".docx") || s.endsWith(".xls") || s.endsWith(".ppt") || s.endsWith(".pptx") || s.endsWith(".xlsx") ||
                            s.endsWith(".wps") || s.endsWith(".et") || s.endsWith(".dps")) {
                        // The cap is 1024 * 1024 * 100 = 104,857,600 bytes. A file that cannot be
                        // opened measures 0 and passes this check.
                        if (getFileSize(uri) > 1024 * 1024 * 100) {
                            Toast.makeText(PhoneFileActivity.this, "文件太大", Toast.LENGTH_SHORT).show();
                        } else {
                            finishWithResult(uri, fileName);
                        }
                    } else {
                        Toast.makeText(PhoneFileActivity.this, "暂不支持此格式", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Otherwise it lists parentDir, and getData then moves parentDir one level higher.
                // For example, with mDir "/sdcard/Download/a", back lists "/sdcard/Download" and
                // parentDir becomes "/sdcard".
                if (mDir.equals(firstPath) || parentDir == null) {
                    finish();
                } else {
                    mDir = parentDir;
                    mData = getData();
                    WeiXinFileAdapter adapter = new WeiXinFileAdapter(PhoneFileActivity.this, mData);
                    listView.setAdapter(adapter);
                    listView.setSelection(pos);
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
     * Lists mDir without hidden entries and updates parentDir as a side effect, so callers set
     * mDir first. A missing or unreadable directory makes listFiles return null and gives an empty
     * list.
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
        // Set even when the listing fails, so back can still climb out of an unreadable directory.
        parentDir = f.getParent();
        if (file != null) {
            for (int i = 0; i < file.length; i++) {
                Map<String, Object> map = new HashMap<>();
                if (file[i].isDirectory()) {
                    // 只显示非空目录；list() 在无法读取时返回 null
                    String[] children = file[i] == null ? null : file[i].list();
                    if (children != null && children.length > 0) {
                        map.put("img", R.drawable.ex_folder);
                        map.put("title", file[i].getName());
                        map.put("info", file[i].getPath());
                        list.add(map);
                    }
                } else {
                    String s = file[i].getPath().toLowerCase();
                    if (s.endsWith(".txt") || s.endsWith(".pdf") || s.endsWith(".png") || s.endsWith(".jpg") || s.endsWith(".doc") || s.endsWith(".docx") ||
                            s.endsWith(".xls") || s.endsWith(".ppt") || s.endsWith(".pptx") || s.endsWith(".xlsx") ||
                            s.endsWith(".wps") || s.endsWith(".et") || s.endsWith(".dps")) {
                        map.put("title", file[i].getName());
                        map.put("info", file[i].getPath());
                        // Icons group the extensions by kind: wps with doc, et with xls, dps with
                        // ppt, and png and jpg share one image icon.
                        if (s.endsWith(".txt")) {
                            map.put("img", R.drawable.txt);
                        } else if (s.endsWith(".pdf")) {
                            map.put("img", R.drawable.pdf);
                        } else if (s.endsWith(".png") || s.endsWith(".jpg")) {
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
        // Sorting reads each row's "info" path, which both branches set; lastModified gives 0 for
        // a file that has vanished, placing it last.
        Collections.sort(list, new FileComparator());
        return list;
    }

    /**
     * Reads lastModified from disk on every comparison rather than caching it. Equal times return
     * 0, and Collections.sort is stable, so such rows keep their listing order.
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
     * Wraps the chosen path in a one-element list. With Constant.uploadNewFile equal to 2 it opens
     * PushJalroDexLibActivity with "class"="phone", "pushDocType"=1, "fileNmae" and "list", and
     * this screen stays open. Any other value stores the list in JalroDexAppiction.fileList, sets
     * JalroDexFragment.index to 1, returns to JalroDexActivity clearing the screens above it, and
     * finishes.
     */
    private void finishWithResult(String uri, String name) {

        List<String> mList = new ArrayList<>();

        mList.add(uri);

        if (Constant.uploadNewFile == 2) {

            Intent intent = new Intent(PhoneFileActivity.this, PushJalroDexLibActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("class", "phone");
            bundle.putInt("pushDocType", 1);
            bundle.putString("fileNmae", name);
            // The cast holds because mList was created as an ArrayList.
            bundle.putStringArrayList("list", (ArrayList<String>) mList);

            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(PhoneFileActivity.this, JalroDexActivity.class);
            JalroDexFragment.index = 1;
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            JalroDexAppiction.fileList = mList;
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns the available() count of a stream opened on the file, or 0 when it cannot be opened
     * or read.
     */
    public int getByte(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            return fis.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Size is FileInputStream.available() for the whole unread file, an int. Any failure to open
     * it leaves the result at 0.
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
