/*
 * Shows a two-level expandable list of schools grouped by SchoolList.SchoolBeanInfo. Group rows
 * show the group's tagName, its number of schools and an arrow chosen from the caller's
 * isExpandMap. Child rows show each school's tagName. Tapping a child starts JalroDexActivity,
 * finishes the hosting Activity and posts a MajorAndSchoolEvent on the default EventBus, carrying
 * a SchoolEntity built from that school's code and tagName. The caller must update the map
 * whenever groups expand or collapse, or the arrows will not match.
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
import com.tormefen.xmprint.module.find.entity.SchoolEntity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmservice.domain.responsebean.SchoolList;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Two-level list of schools: each group is a SchoolList.SchoolBeanInfo and its children are the
 * entries in its school list. Tapping a child returns to JalroDexActivity and posts the chosen
 * school on the default EventBus.
 */
public class SelectSchoolAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<SchoolList.SchoolBeanInfo> list;
    /**
     * Shared with the caller by reference; each group position read in getGroupView must map to a
     * non-null Boolean because it is unboxed.
     */
    private Map<Integer, Boolean> isExpandMap;

    /**
     * mContext must be an Activity, since a child tap casts it to Activity to finish it.
     */
    public SelectSchoolAdapter(Context mContext, List<SchoolList.SchoolBeanInfo> list, Map<Integer, Boolean> isExpandMap) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
        this.isExpandMap = isExpandMap;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's school list must be non-null here.
        return list.get(groupPosition).school.size();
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
        if (null == groupViewHolder){
            convertView = inflater.inflate(R.layout.item_selectapplymajor_group,null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_selectapplymajor_group);
            groupViewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num_selectapplymajor_group);
            groupViewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_selectapplymajor_group);
            convertView.setTag(groupViewHolder);
        }else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // There are no null checks here, so every group and its school list must be present; the
        // count is the list size as text, so two schools show "2".
        groupViewHolder.tv_name.setText(list.get(groupPosition).tagName);
        groupViewHolder.tv_num.setText(list.get(groupPosition).school.size()+"");
        // Expanded per the map shows popup_top_btn_n, collapsed shows popup_bottom_btn_n; the
        // isExpanded argument is not consulted.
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
        // The name is set only when the group, its school list and the child's tagName are all
        // present. The child entry itself is still fetched by index, so childPosition must be
        // within the list.
        if (list.get(groupPosition)!=null && list.get(groupPosition).school!=null && !TextUtils.isEmpty(list.get(groupPosition).school.get(childPosition).tagName)) {
            childViewHolder.tv_name.setText(list.get(groupPosition).school.get(childPosition).tagName);
        }
        // The handler looks up the group and child by position at tap time, so it uses whatever
        // the list holds then.
        childViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity for the finish() cast to succeed. JalroDexActivity is
                // launched and this screen finished before the event is posted.
                Intent intent = new Intent(mContext, JalroDexActivity.class);
                mContext.startActivity(intent);
                ((Activity)mContext).finish();
                // Only the school entity is set on the event; its id is the school's code and its
                // name the school's tagName.
                SchoolEntity schoolEntity = new SchoolEntity();
                schoolEntity.setId(list.get(groupPosition).school.get(childPosition).code);
                schoolEntity.setSchoolName(list.get(groupPosition).school.get(childPosition).tagName);
                MajorAndSchoolEvent majorAndSchoolEvent = new MajorAndSchoolEvent();
                majorAndSchoolEvent.setSchoolEntity(schoolEntity);
                EventBus.getDefault().post(majorAndSchoolEvent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list; picks are made by the RelativeLayout click
        // listener instead.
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
     * Holder for a group row's name, school count and arrow icon.
     */
    class GroupViewHolder{
        private TextView tv_name;
        private ImageView imageView;
        private TextView tv_num;
    }
}
