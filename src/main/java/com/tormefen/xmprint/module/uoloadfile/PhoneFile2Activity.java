/*
 * Offers internal and external storage as starting points and opens the file browser on the one
 * the user taps. Both paths arrive as intent extras under "inPath" and "extPaths" and are read in
 * initParms. The views are looked up in findViewLayout, and procressUI then uses those fields, so
 * the lookup must run first. Each storage row launches PhoneFileActivity with tag "0" and the
 * chosen path as "uri", which makes that screen start browsing at that path.
 */
package com.tormefen.xmprint.module.uoloadfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.adapter.WeiXinFileAdapter;
import com.tormefen.xmprint.module.base.BaseActivity;

import java.util.List;
import java.util.Map;

public class PhoneFile2Activity extends BaseActivity {

    private ListView listView;
    private WeiXinFileAdapter adapter;
    private List<Map<String, Object>> mData;
    private String mDir = "/sdcard";
    private String parentDir = "";
    private String tag;
    private String inPath ;
    private String extPath ;
    private int pos = 0;

    private TextView tv_title;
    private ImageView iv_back;
    private LinearLayout ll_Sdcard, ll_InPath, ll_ExtPath;


    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();

        // Either extra may be absent, leaving its field null; that null is passed on unchanged as
        // the "uri" extra when the row is tapped.
        inPath = intent.getStringExtra("inPath");
        extPath = intent.getStringExtra("extPaths");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_opensdcardfile;
    }

    @Override
    public void findViewLayout() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_Sdcard = (LinearLayout) findViewById(R.id.ll_sdcard);
        ll_InPath = (LinearLayout) findViewById(R.id.ll_inpath);
        ll_ExtPath = (LinearLayout) findViewById(R.id.ll_extpath);
    }

    @Override
    public void procressUI() {
        tv_title.setText("手机文件");

        ll_InPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_phone = new Intent();
                // Tag "0" tells PhoneFileActivity to treat "uri" as both its first directory and
                // the level at which its back icon closes the screen.
                intent_phone.putExtra("tag", "0");
                intent_phone.putExtra("uri", inPath);
                intent_phone.setClass(PhoneFile2Activity.this, PhoneFileActivity.class);
                startActivity(intent_phone);
            }
        });
        ll_ExtPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_phone = new Intent();
                intent_phone.putExtra("tag", "0");
                intent_phone.putExtra("uri", extPath);
                intent_phone.setClass(PhoneFile2Activity.this, PhoneFileActivity.class);
                startActivity(intent_phone);
            }
        });

        // Back simply closes this chooser; directory-by-directory stepping back happens inside
        // PhoneFileActivity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View v) {

    }

}
