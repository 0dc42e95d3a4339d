/*
 * Shows a two-level expandable list of majors. getGroupCount and getChildrenCount size the list
 * from the shared school list. getGroupView draws each group's name, child count and arrow, and
 * getChildView draws each child's name. The arrow follows isExpandMap, a map owned by the caller
 * that it must keep in step with expand and collapse. Tapping a child starts JalroDexActivity,
 * finishes the hosting Activity and posts a MajorAndSchoolEvent with that child's code and tagName
 * on the default EventBus.
 */
package com.tormefen.xmprint.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.event.MajorAndSchoolEvent;
import com.tormefen.xmprint.module.find.entity.MajorEntity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmservice.domain.responsebean.MajorList;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Two-level list: each group is a MajorList.ArtsMasterChild and its children are the entries in
 * that group's school list. Tapping a child returns to JalroDexActivity and posts the chosen major
 * on the default EventBus.
 */
public class SelectScholarshipMajorAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Caller's expand state per group position, held by reference; getGroupView unboxes the value,
     * so every shown group position needs a non-null entry.
     */
    private Map<Integer, Boolean> isExpandMap;
    private LayoutInflater inflater;
    /**
     * Groups in display order; each element's school list holds that group's children.
     */
    private List<MajorList.ArtsMasterChild> school;

    /**
     * mContext must be an Activity, since the child click handler casts it to Activity to finish
     * it.
     */
    public SelectScholarshipMajorAdapter(Context mContext, List<MajorList.ArtsMasterChild> school, Map<Integer, Boolean> isExpandMap) {
        this.mContext = mContext;
        this.isExpandMap = isExpandMap;
        this.inflater = LayoutInflater.from(mContext);
        this.school = school;
    }

    @Override
    public int getGroupCount() {
        return school.size() ;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes the group and its school list are non-null, unlike getGroupView, which checks
        // both before use.
        return school.get(groupPosition).school.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // always inflates a fresh view; convertView is not recycled
        if (groupViewHolder == null){
            convertView = inflater.inflate(R.layout.item_selectapplymajor_group,null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_selectapplymajor_group);
            groupViewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num_selectapplymajor_group);
            groupViewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_selectapplymajor_group);
            convertView.setTag(groupViewHolder);
        }else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Name and count are each set only when their data is present; otherwise the freshly
        // inflated text view keeps its layout default.
        if (school.get(groupPosition)!=null && !TextUtils.isEmpty(school.get(groupPosition).tagName)) {
            groupViewHolder.tv_name.setText(school.get(groupPosition).tagName);
        }
        if (school.get(groupPosition)!=null && school.get(groupPosition).school!=null){
            // The count is the number of children as text, so a group with three entries shows
            // "3".
            groupViewHolder.tv_num.setText(school.get(groupPosition).school.size()+"");
        }
        // The icon follows isExpandMap rather than the isExpanded argument: true selects
        // popup_top_btn_n, false popup_bottom_btn_n.
        if (isExpandMap.get(groupPosition)){
            groupViewHolder.imageView.setImageResource(R.drawable.popup_top_btn_n);
        }else {
            groupViewHolder.imageView.setImageResource(R.drawable.popup_bottom_btn_n);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder = null;
        // always inflates a fresh view; convertView is not recycled
        if (null == childViewHolder){
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_selectapplymajor_child,null);
            childViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_selectapplymajor_child);
            childViewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_parent_applymajor_child);
            convertView.setTag(childViewHolder);
        }else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Unlike the group view, this has no null or empty check, so the group, its school list
        // and the child entry must all exist.
        childViewHolder.tv_name.setText(school.get(groupPosition).school.get(childPosition).tagName);
        // Taps are handled here on the RelativeLayout rather than through the list's child-click
        // callback, which isChildSelectable turns off by returning false.
        childViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launching JalroDexActivity and finishing this screen happen before the event is
                // posted, so the event is posted while this Activity is finishing. mContext must
                // be an Activity or the cast fails.
                Intent intent = new Intent(mContext, JalroDexActivity.class);
                mContext.startActivity(intent);
                ((Activity)mContext).finish();
                // The entity takes the child's code as id and its tagName as name; only the major
                // is set on the event.
                MajorEntity majorEntity = new MajorEntity();
                majorEntity.setId(school.get(groupPosition).school.get(childPosition).code);
                majorEntity.setMajorName(school.get(groupPosition).school.get(childPosition).tagName);
                MajorAndSchoolEvent majorAndSchoolEvent = new MajorAndSchoolEvent();
                majorAndSchoolEvent.setMajorEntity(majorEntity);
                EventBus.getDefault().post(majorAndSchoolEvent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps children out of the list's own selection handling; picks go
        // through the click listener set in getChildView.
        return false;
    }

    /**
     * Holder for a child row's name text and the clickable layout around it.
     */
    class ChildViewHolder{
        private TextView tv_name;
        private RelativeLayout relativeLayout;
    }

    /**
     * Holder for a group row's name, child count and arrow icon.
     */
    class GroupViewHolder{
        private TextView tv_name;
        private ImageView imageView;
        private TextView tv_num;
    }
}
