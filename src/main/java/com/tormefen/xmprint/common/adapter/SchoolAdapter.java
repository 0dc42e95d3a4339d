/*
 * Shows a removable list of SchoolEntity names in a RecyclerView, one item_school row each.
 * Tapping a row's delete icon removes that entry from the list passed to the constructor and
 * redraws every row. It then reports the removed position and the new size through
 * ResultCallback.sub. A tap anywhere else on the row goes to the optional ItemClickListener.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.module.find.entity.SchoolEntity;

import java.util.List;

public class SchoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SchoolEntity> schoolEntities;
    private ResultCallback resultCallback;
    private ItemClickListener itemClickListener;
    private static int COUNT = 3;

    public SchoolAdapter(Context mContext, List<SchoolEntity> tagList,ResultCallback resultCallback) {
        this.mContext = mContext;
        this.schoolEntities = tagList;
        this.resultCallback =resultCallback;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_school, null);
        SchoolAdapter.TagViewHolder tagViewHolder = new SchoolAdapter.TagViewHolder(view);
        return tagViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SchoolAdapter.TagViewHolder tagViewHolder = (SchoolAdapter.TagViewHolder) holder;
        final SchoolEntity schoolEntity = schoolEntities.get(position);
        // A null entry skips both the name and the delete listener.
        if (schoolEntity != null) {
            tagViewHolder.tv_school.setText(schoolEntity.getSchoolName());
            tagViewHolder.iv_school_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time. notifyDataSetChanged rebinds
                    // every row, so each delete listener then holds its new position. Example:
                    // removing index 1 from three schools calls sub(1, 2).
                    schoolEntities.remove(position);
                    notifyDataSetChanged();
                    resultCallback.sub(position,schoolEntities.size());

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return schoolEntities.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        protected TextView tv_school;
        protected ImageView iv_school_delete;

        public TagViewHolder(View rootView) {
            super(rootView);
            this.tv_school = (TextView) rootView.findViewById(R.id.tv_school);
            this.iv_school_delete = (ImageView) rootView.findViewById(R.id.iv_school_delete);
            // The listener is attached once per holder; getPosition() reads the holder's current
            // position at click time.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are dropped until setItemClickListener has been called.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }

    /**
     * sub receives the removed index and the number of entries left.
     */
    public interface ResultCallback {
        void add(int position);
        void sub(int position,int a);
    }
}
