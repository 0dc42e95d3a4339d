/*
 * Shows the device's photo albums in a list and opens the image grid for the album the user taps.
 * findViewLayout fetches albums from ImageFetcher, reorders them with sort and reads the selection
 * limit, then builds the list view. The data must be loaded before initView binds the adapter. A
 * tap highlights only that row and forwards the album's images, its name, the limit and the
 * incoming type value to ImageChooseActivity.
 */
package com.tormefen.xmprint.module.uoloadfile.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.uoloadfile.adapter.ImageBucketAdapter;
import com.tormefen.xmprint.module.uoloadfile.model.ImageBucket;
import com.tormefen.xmprint.module.uoloadfile.util.CustomConstants;
import com.tormefen.xmprint.module.uoloadfile.util.ImageFetcher;
import com.tormefen.xmprint.module.uoloadfile.util.IntentConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册
 */
public class ImageBucketChooseActivity extends BaseActivity {

	private List<ImageBucket> mDataList = new ArrayList<ImageBucket>();
	private ListView mListView;
	private ImageFetcher mHelper;
	private ImageBucketAdapter mAdapter;
	/**
	 * How many more images may be picked; it is passed on unchanged to the image grid.
	 */
	private int availableSize;
	private ImageView iv_back;
	/**
	 * Mode flag from the start bundle; empty means the multi-image send flow in the grid,
	 * non-empty means the single-image crop flow.
	 */
	private String type="";

	@Override
	public void initParms(Bundle parms) {
		if (parms != null) {
			// getString yields null when the key is absent, and the image grid treats null the
			// same as empty.
			type =  parms.getString("type");
		}else {
			type="";
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_image_bucket_choose;
	}

	@Override
	public void findViewLayout() {
		mHelper = ImageFetcher.getInstance(getApplicationContext());
		// initData must run before initView, because the adapter is built around mDataList and
		// would otherwise hold the initial empty list.
		initData();
		initView();
		
	}

	@Override
	public void procressUI() {
		
	}

	@Override
	public void requestNetWork() {
		
	}

	@Override
	public void widgetOnClick(View view) {
		
	}

	private void initData() {
		mDataList = mHelper.getImagesBucketList(false);
		mDataList = sort(mDataList);
		// Falls back to MAX_IMAGE_SIZE (9) when the caller sets no limit.
		availableSize = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, CustomConstants.MAX_IMAGE_SIZE);
		
	}

	private void initView() {
		mListView = (ListView) this.findViewById(R.id.listview);
		mAdapter = new ImageBucketAdapter(ImageBucketChooseActivity.this, mDataList);
		mListView.setAdapter(mAdapter);

		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		titleTv.setText("相册");

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectOne(position);
				Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
				intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, (Serializable) mDataList.get(position).imageList);
				intent.putExtra(IntentConstants.EXTRA_BUCKET_NAME, mDataList.get(position).bucketName);
				intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, availableSize);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() only schedules the close, so the clear on the next line still runs on
				// this click.
				finish();
				mDataList.clear();
			}
		});

	}

	/**
	 * Sets selected to true on the row at position and to false on every other row, then redraws;
	 * a position outside the list clears every row.
	 */
	private void selectOne(int position) {
		int size = mDataList.size();
		for (int i = 0; i != size; i++) {
			if (i == position)
				mDataList.get(i).selected = true;
			else
				mDataList.get(i).selected = false;
		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Moves the "pictures", "camera" and "dcim" buckets to the front, in that priority (dcim ends up first).
	 */
	public List<ImageBucket> sort(List<ImageBucket> list) {


			// Null or empty input is returned as is; otherwise the list is reordered in place, so
			// the caller's list and the returned one are the same object.
			if (list != null && list.size() > 0) {

				List<String> imgPathList = new ArrayList<>();

				for (int i=0; i<list.size();i++){
					imgPathList.add(list.get(i).bucketName.toLowerCase());
				}

				if (imgPathList.contains("pictures")){
					ImageBucket  imageBucket = null;
					int index=0;
					// If several albums share the name, the last match wins, since index is
					// overwritten on each hit.
					for (int i=0;i<list.size();i++){
						if (list.get(i).bucketName.toLowerCase().equals("pictures")){
							imageBucket = list.get(i);
							index=i;
						}
					}
					if (imageBucket != null) {
						// Example: [a, Camera, b, Pictures] becomes [Pictures, a, Camera, b] here,
						// then [Camera, Pictures, a, b] after the camera step.
						list.remove(index);
						list.add(0, imageBucket);
					}
				}
				if (imgPathList.contains("camera")){
					ImageBucket  imageBucket = null;
					int index=0;
					for (int i=0;i<list.size();i++){
						if (list.get(i).bucketName.toLowerCase().equals("camera")){
							imageBucket = list.get(i);
							index=i;
						}
					}
					if (imageBucket != null) {
						list.remove(index);
						list.add(0, imageBucket);
					}
				}
				if (imgPathList.contains("dcim")){
					ImageBucket  imageBucket = null;
					int index=0;
					for (int i=0;i<list.size();i++){
						if (list.get(i).bucketName.toLowerCase().equals("dcim")){
							imageBucket = list.get(i);
							index=i;
						}
					}
					if (imageBucket != null) {
						list.remove(index);
						list.add(0, imageBucket);
					}
				}

			}

		return list;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
