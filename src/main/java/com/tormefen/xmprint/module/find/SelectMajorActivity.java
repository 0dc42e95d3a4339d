/*
 * Shows a major-selection screen with a scholarship-master tab and a profession-master tab, each
 * backed by one fragment placed in the R.id.ll_selectmajor container. findViewLayout must run
 * before procressUI, because procressUI styles the views and adds the fragment that findViewLayout
 * creates. procressUI opens on the scholarship tab. On each tab tap, widgetOnClick restyles both
 * tabs and swaps the fragment. The search row does nothing until ScholarshipMasterFragment sends
 * "0" through SendMessageValue, which lets it open SearchMajorActivity.
 */
package com.tormefen.xmprint.module.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseActivity;

//选择专业
public class SelectMajorActivity extends BaseActivity implements View.OnClickListener,ScholarshipMasterFragment.CallBackValue {
    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout ll_search;
    private TextView tv_professionmaster;
    private TextView tv_scholarshipmaster;
    /**
     * Used only for the first add in procressUI; each later tab switch begins its own transaction,
     * since a committed transaction cannot be committed again.
     */
    private FragmentTransaction transaction;
    private ProfessionMasterFragment professionMasterFragment;
    private ScholarshipMasterFragment scholarshipMasterFragment;
    /**
     * Gate for the search row; it is false until SendMessageValue receives "0", and nothing sets
     * it back.
     */
    private boolean isCanClick = false;
    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_selectmajor;
    }

    @Override
    public void findViewLayout() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_search = (LinearLayout) findViewById(R.id.ll_search_selectmajor);
        tv_professionmaster = (TextView) findViewById(R.id.tv_professionmaster_selectmajor);
        tv_scholarshipmaster = (TextView) findViewById(R.id.tv_scholarshipmaster_selectmajor);

        // Both fragments are built once here and reused on every switch, so returning to a tab
        // shows the same instance instead of a new one.
        professionMasterFragment = new ProfessionMasterFragment();
        scholarshipMasterFragment = new ScholarshipMasterFragment();
    }

    @Override
    public void procressUI() {
        tv_title.setText("选择专业");
        iv_back.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        tv_professionmaster.setOnClickListener(this);
        tv_scholarshipmaster.setOnClickListener(this);

        // The scholarship tab starts out selected, with white text on the left "click" background;
        // the profession tab gets the unselected colour on the right "unclick" background.
        tv_scholarshipmaster.setTextColor(getResources().getColor(R.color.white));
        tv_scholarshipmaster.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_textview_left_click));

        tv_professionmaster.setTextColor(getResources().getColor(R.color.color22a1b5));
        tv_professionmaster.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_textview_right_unclick));

        // The first fragment is added rather than replaced because the container is still empty at
        // this point.
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.ll_selectmajor,scholarshipMasterFragment);
        transaction.commit();
    }

    @Override
    public void requestNetWork() {
    }


    @Override
    public void widgetOnClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search_selectmajor:
                // Taps that arrive before the fragment has sent "0" are ignored without any
                // feedback.
                if (isCanClick){
                    Intent intent = new Intent(SelectMajorActivity.this,SearchMajorActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_scholarshipmaster_selectmajor://学术硕士
                tv_scholarshipmaster.setTextColor(getResources().getColor(R.color.white));
                tv_scholarshipmaster.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_textview_left_click));

                tv_professionmaster.setTextColor(getResources().getColor(R.color.color22a1b5));
                tv_professionmaster.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_textview_right_unclick));
                // replace removes whatever fragment the container holds and adds the scholarship
                // one; tapping the tab that is already selected replaces the fragment with itself.
                FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                transaction1.replace(R.id.ll_selectmajor,scholarshipMasterFragment);
                transaction1.commit();
                break;
            case R.id.tv_professionmaster_selectmajor://专业硕士

                // Mirrors the scholarship case: the tapped tab gets white text and its "click"
                // background, and the other tab gets the unselected colour and its "unclick"
                // background.
                tv_professionmaster.setTextColor(getResources().getColor(R.color.white));
                tv_professionmaster.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_textview_right_click));

                tv_scholarshipmaster.setTextColor(getResources().getColor(R.color.color22a1b5));
                tv_scholarshipmaster.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_textview_left_unclick));

                FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                transaction2.replace(R.id.ll_selectmajor,professionMasterFragment);
                transaction2.commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void SendMessageValue(String strValue) {
        // Only the exact string "0" unlocks search; any other value leaves isCanClick unchanged,
        // so once unlocked it stays unlocked.
        if (strValue.equals("0")){
            isCanClick = true;
        }
    }
}
