/*
 * Drives an ExpandableListView where each professional master entry is a group and its school
 * entries are the children. It uses the same row layouts and view ids as SelectApplyMajorAdapter.
 * Group rows show the entry's tagName, its number of schools and an arrow whose direction is read
 * from the caller's isExpandMap. The adapter never writes that map, so open and closed state has
 * to be recorded there elsewhere before the rows are redrawn. A tap on a child starts
 * JalroDexActivity, finishes the host activity and sends the picked school's id and tagName as a
 * MajorAndSchoolEvent through the default EventBus.
 */
package com.tormefen.xmprint.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class SelectProfessionMajorAdapter extends BaseExpandableListAdapter {
    /**
     * Needed for inflation and for starting the next screen; the click handler casts it to
     * Activity, so any other Context fails there.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Read by group position in getGroupView; every group needs an entry, because a missing key
     * yields null, and unboxing it throws.
     */
    private Map<Integer, Boolean> isExpandMap;
    /**
     * Each element's school list is read without a null check, both for counts and for child rows.
     */
    private List<MajorList.ProfessionalMasterChild> professionalMasterChildren;

    public SelectProfessionMajorAdapter(Context mContext, List<MajorList.ProfessionalMasterChild> list, Map<Integer, Boolean> isExpandMap) {
        this.mContext = mContext;
        this.isExpandMap = isExpandMap;
        inflater = LayoutInflater.from(mContext);

        this.professionalMasterChildren = list;
    }

    @Override
    public int getGroupCount() {
        return professionalMasterChildren.size();///组的数量
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return professionalMasterChildren.get(groupPosition).school.size();///具体每组有多少个子项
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
        // With every id returned as 0, ids are declared unstable, so the list does not use them to
        // keep state across changes.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder mGroupViewHolder = null;
        // the holder is always null here, so a new view is inflated on every call
        if (mGroupViewHolder == null) {
            convertView = inflater.inflate(R.layout.item_selectapplymajor_group, null);
            mGroupViewHolder = new GroupViewHolder();
            mGroupViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_selectapplymajor_group);
            mGroupViewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num_selectapplymajor_group);
            mGroupViewHolder.imageView= (ImageView) convertView.findViewById(R.id.iv_selectapplymajor_group);
            convertView.setTag(mGroupViewHolder);
        } else {
            mGroupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        mGroupViewHolder.tv_name.setText(professionalMasterChildren.get(groupPosition).tagName);
        // The number text equals the child count from getChildrenCount; a group with five schools
        // shows "5".
        mGroupViewHolder.tv_num.setText(professionalMasterChildren.get(groupPosition).school.size()+"");

        // An expanded group shows the upward arrow and a collapsed one the downward arrow.
        if(isExpandMap.get(groupPosition)){
            mGroupViewHolder.imageView.setImageResource(R.drawable.popup_top_btn_n);
        }else{
            mGroupViewHolder.imageView.setImageResource(R.drawable.popup_bottom_btn_n);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder mChildViewHolder = null;
        // the holder is always null here, so a new view is inflated on every call
        if (mChildViewHolder == null) {
            mChildViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_selectapplymajor_child, null);
            mChildViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_selectapplymajor_child);
            mChildViewHolder.relativeLayout= (RelativeLayout) convertView.findViewById(R.id.rl_parent_applymajor_child);
            convertView.setTag(mChildViewHolder);

        } else {
            mChildViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The child row's text is the tagName of the school entry at this position.
        mChildViewHolder.tv_name.setText(professionalMasterChildren.get(groupPosition).school.get(childPosition).tagName);
        // The listener holds only the final positions and resolves the entry when tapped, so it
        // reflects the list's contents at click time, not at bind time.
        mChildViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity is finished right after the new screen is started; the event
                // is still built and posted, since finish() does not interrupt onClick.
                Intent intent = new Intent(mContext, JalroDexActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();

                MajorEntity majorEntity = new MajorEntity();
                // The id is taken from the school entry's id field and the name from its tagName.
                majorEntity.setId(professionalMasterChildren.get(groupPosition).school.get(childPosition).id);
                majorEntity.setMajorName(professionalMasterChildren.get(groupPosition).school.get(childPosition).tagName);

                MajorAndSchoolEvent majorAndSchoolEvent = new MajorAndSchoolEvent();
                majorAndSchoolEvent.setMajorEntity(majorEntity);
                // Reaches whichever MajorAndSchoolEvent subscribers are registered on the default
                // bus at the moment of posting.
                EventBus.getDefault().post(majorAndSchoolEvent);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list sees child rows as not selectable; tap handling sits in the listener on each
        // row's RelativeLayout.
        return false;
    }

    /**
     * Stored as the group row's tag after its label, count and arrow views are found.
     */
    class GroupViewHolder {
        private TextView tv_name;
        private TextView tv_num;
        private ImageView imageView;//展开/收起状态的箭头
    }

    /**
     * Keeps the child label and the RelativeLayout that carries the click listener.
     */
    class ChildViewHolder {
        private TextView tv_name;
        private RelativeLayout relativeLayout;
    }
}
