/*
 * Feeds an ExpandableListView with up to two groups of majors from a search, keyed by the fixed
 * labels "学术硕士" and "专业硕士". The list gives each group's label by position. Under the same label,
 * resultMap holds that group's raw list of MajorList entries. Counts and row text are all looked
 * up through the label, so the caller must keep list and resultMap in step. Tapping a child opens
 * JalroDexActivity, finishes the hosting activity and posts the chosen major on the default
 * EventBus as a MajorAndSchoolEvent.
 */
package com.tormefen.xmprint.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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

public class SearchMajorAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows and to start the next screen; the click handlers cast it to Activity,
     * so it must be one.
     */
    private Context mContext;
    /**
     * Group labels by position; a label must equal one of the two map keys for its group to get
     * children and click handling.
     */
    private List<String> list;
    /**
     * Values are cast unchecked to the list type each label implies, so a wrong element type fails
     * with ClassCastException only when an element is read in getChildView.
     */
    private Map<String, Object> resultMap;
    private LayoutInflater inflater;

    public SearchMajorAdapter(Context context, List<String> list, Map<String, Object> resultMap) {
        this.mContext = context;
        this.list = list;
        this.resultMap = resultMap;
        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getGroupCount() {
        // The count comes from the map while labels come from list by index, so list needs at
        // least resultMap.size() entries; an empty map shows no groups.
        return resultMap.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A label matching neither key keeps the count at 0, so that group expands to nothing; a
        // matching label whose map entry is absent gives null and throws on size().
        int count = 0;
        if (list.get(groupPosition).equals("学术硕士")) {
            List<MajorList.ArtsMasterChild_Child> scholarshipFilterList = (List<MajorList.ArtsMasterChild_Child>) resultMap.get("学术硕士");
            count = scholarshipFilterList.size();
        } else if (list.get(groupPosition).equals("专业硕士")) {
            List<MajorList.ProfessionalMasterChild_Child> professionFilterList = (List<MajorList.ProfessionalMasterChild_Child>) resultMap.get("专业硕士");
            count = professionFilterList.size();
        }
        return count;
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
        // Every id above is 0, so they are reported as not stable and the list cannot use them to
        // keep state across data changes.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder mGroupViewHolder = null;
        // the holder is always null here, so a new view is inflated on every call
        if (mGroupViewHolder == null) {
            convertView = inflater.inflate(R.layout.item_searchmajor_group, null);
            mGroupViewHolder = new GroupViewHolder();

            mGroupViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_searchmajor_group);
            convertView.setTag(mGroupViewHolder);
        } else {
            mGroupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // The group row shows the label string itself.
        mGroupViewHolder.tv_name.setText(list.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder mChildViewHolder = null;
        // the holder is always null here, so a new view is inflated on every call
        if (mChildViewHolder == null) {
            mChildViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_searchmajor_child, null);
            mChildViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_searchmajor_child);
            mChildViewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_parent_searchmajor_child);
            convertView.setTag(mChildViewHolder);
        } else {
            mChildViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // These are two separate checks, not else-if; a label that is neither leaves the freshly
        // inflated row's text unset by this method and its layout without a click listener.
        if (list.get(groupPosition).equals("学术硕士")) {
            final List<MajorList.ArtsMasterChild_Child> scholarshipFilterList = (List<MajorList.ArtsMasterChild_Child>) resultMap.get("学术硕士");
            mChildViewHolder.tv_name.setText(scholarshipFilterList.get(childPosition).tagName);

            // The listener captures this list reference and the final positions, and indexes the
            // list only when tapped, so it reports whatever that list holds at that index at click
            // time.
            mChildViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starting the next screen and finishing the host come first; finish() does
                    // not stop the rest of onClick, so the event is still built and posted
                    // afterwards.
                    Intent intent = new Intent(mContext, JalroDexActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();

                    MajorEntity majorEntity = new MajorEntity();
                    // For this group the major's id is taken from the code field, while the other
                    // group uses its id field.
                    majorEntity.setId(scholarshipFilterList.get(childPosition).code);
                    majorEntity.setMajorName(scholarshipFilterList.get(childPosition).tagName);

                    MajorAndSchoolEvent majorAndSchoolEvent = new MajorAndSchoolEvent();
                    majorAndSchoolEvent.setMajorEntity(majorEntity);
                    // Delivered to whatever MajorAndSchoolEvent subscribers are registered on the
                    // default bus at the moment of posting.
                    EventBus.getDefault().post(majorAndSchoolEvent);
                }
            });
        }


        if (list.get(groupPosition).equals("专业硕士")) {
            final List<MajorList.ProfessionalMasterChild_Child> professionFilterList = (List<MajorList.ProfessionalMasterChild_Child>) resultMap.get("专业硕士");
            mChildViewHolder.tv_name.setText(professionFilterList.get(childPosition).tagName);

            mChildViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, JalroDexActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();

                    MajorEntity majorEntity = new MajorEntity();
                    // Here the id field is used, unlike code in the first group.
                    majorEntity.setId(professionFilterList.get(childPosition).id);
                    majorEntity.setMajorName(professionFilterList.get(childPosition).tagName);

                    MajorAndSchoolEvent majorAndSchoolEvent = new MajorAndSchoolEvent();
                    majorAndSchoolEvent.setMajorEntity(majorEntity);
                    EventBus.getDefault().post(majorAndSchoolEvent);
                }
            });
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list treats child rows as not selectable; taps are handled by the listener on each
        // row's RelativeLayout instead.
        return false;
    }

    /**
     * Set as the group row's tag after its label TextView is looked up.
     */
    class GroupViewHolder {
        private TextView tv_name;
    }

    /**
     * Holds the child label and the RelativeLayout whose click opens the next screen.
     */
    class ChildViewHolder {
        private TextView tv_name;
        private RelativeLayout relativeLayout;
    }
}
