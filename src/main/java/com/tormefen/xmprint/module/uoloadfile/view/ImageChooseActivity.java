/*
 * Shows one album's images in a grid, newest first, and lets the user pick some. Each tap updates
 * both item.isSelected and selectedImgs, which is keyed by imageId, so the two must stay in step.
 * With an empty type it allows up to availableSize PNG or JPG images and hands their paths to the
 * library push screen or the main activity. With a non-empty type it keeps one image and sends it
 * to a 3:2 crop, whose result is posted on EventBus before this screen closes.
 */
package com.tormefen.xmprint.module.uoloadfile.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.utils.IOUtils;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.find.PushJalroDexLibActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.uoloadfile.adapter.ImageGridAdapter;
import com.tormefen.xmprint.module.uoloadfile.model.ImageItem;
import com.tormefen.xmprint.module.uoloadfile.util.CustomConstants;
import com.tormefen.xmprint.module.uoloadfile.util.IntentConstants;
import com.githang.clipimage.ClipImageActivity;
import com.githang.clipimage.CutImageEvent;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择图片
 */
public class ImageChooseActivity extends BaseActivity {

	private GridView mGridView;
	private TextView mBucketNameTv, previewTv;
	private Button sendBtn;
	private ImageView iv_Back;
	private ImageGridAdapter mAdapter;
	private String mBucketName;
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Selected items keyed by imageId; its values feed preview and send, so their order follows
	 * HashMap iteration, not tap order.
	 */
	private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();
	private int availableSize;
	private TextView tv_Cancel;
	private String type="";
	/**
	 * Static flag readable from other classes: the cancel button sets it to true, and any grid tap
	 * resets it to false.
	 */
	public static boolean cancel = false;

	/**
	 * Accepts names ending in .png or .jpg, ignoring case.
	 */
	public FileFilter fileFilter = new FileFilter() {

		@Override
		public boolean accept(File file) {
			String tmp = file.getName().toLowerCase();
			return tmp.endsWith(".png") || tmp.endsWith(".jpg");
		}
	};

	@Override
	public void initParms(Bundle parms) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.act_image_choose;
	}

	@Override
	public void findViewLayout() {
		mDataList = (List<ImageItem>) getIntent().getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
		if(mDataList == null){
			mDataList = new ArrayList<ImageItem>();
		}else {
			// Sorted with FileComparator so the newest file comes first.
			Collections.sort(mDataList, new FileComparator());
		}
		mBucketName = getIntent().getStringExtra(IntentConstants.EXTRA_BUCKET_NAME);
		type = getIntent().getStringExtra("type");
		if(TextUtils.isEmpty(mBucketName))mBucketName = "请选择";
		// Defaults to MAX_IMAGE_SIZE (9) when the caller gives no limit.
		availableSize = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE,CustomConstants.MAX_IMAGE_SIZE);

		initView();
		initListener();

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

	private void initView() {

		mBucketNameTv = (TextView) this.findViewById(R.id.tv_title);
		mBucketNameTv.setText("相机交卷");
		iv_Back = (ImageView) this.findViewById(R.id.iv_back);
		previewTv = (TextView) this.findViewById(R.id.tv_preview_imagechoose);
		sendBtn = (Button) findViewById(R.id.bt_send_imagechoose);
		tv_Cancel = (TextView) this.findViewById(R.id.tv_left_btn);
		tv_Cancel.setText("取消");
		// An empty or null type means multi-select send; any other value means single-select save
		// through cropping.
		if (TextUtils.isEmpty(type)){
			sendBtn.setText("发送");
		}else {
			sendBtn.setText("保存");
		}
		mGridView = (GridView) this.findViewById(R.id.gridview);
		// A transparent selector hides the default press highlight on grid cells.
		mGridView.setSelector(new ColorDrawable(0));
		mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

	}

	private void initListener() {
		iv_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageChooseActivity.this.finish();
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				cancel = false;
				ImageItem item = mDataList.get(position);
				// Deselecting always works, in either mode and whatever the limit.
				if (item.isSelected) {
					item.isSelected = false;
					selectedImgs.remove(item.imageId);
				} else {
					String s=item.sourcePath.toLowerCase();
					if (TextUtils.isEmpty(type)){
						// The limit is checked before the format, so at the limit even a valid
						// file gets the limit toast; for example, availableSize 3 with 3 selected
						// returns here and changes nothing.
						if (selectedImgs.size() >= availableSize) {
							Toast.makeText(ImageChooseActivity.this, "最多选择" + availableSize + "张图片", Toast.LENGTH_SHORT).show();
							return;
						}
						// Matches on the lowercased path suffix: IMG.JPG passes, while photo.jpeg
						// and .gif files are refused.
						if (s.endsWith(".png")||s.endsWith(".jpg")) {
							item.isSelected = true;
							selectedImgs.put(item.imageId, item);
						}else {
							Toast.makeText(ImageChooseActivity.this, "暂不支持此格式的图片", Toast.LENGTH_SHORT).show();
						}
					}else {

						if (s.endsWith(".png")||s.endsWith(".jpg")) {
							// Single-select: clears the map and every flag, then selects only this
							// item, so a second pick replaces the first.
							selectedImgs.clear();
							if (mAdapter != null){
								mAdapter.notifyDataSetChanged();
							}
							for (int i=0;i<mDataList.size();i++){
								mDataList.get(i).isSelected = false;
							}
							item.isSelected = true;
							selectedImgs.put(item.imageId, item);
							mAdapter.notifyDataSetChanged();
						}else {
							Toast.makeText(ImageChooseActivity.this, "暂不支持此格式的图片", Toast.LENGTH_SHORT).show();
						}

					}

				}
				mAdapter.notifyDataSetChanged();
			}
		});
		//取消上传
		tv_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears every selection but stays on this screen.
				cancel = true;
				selectedImgs.clear();
				for (int i=0;i<mDataList.size();i++){
					mDataList.get(i).isSelected = false;
				}
				if (mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}

			}
		});
//		预览
		previewTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(selectedImgs.size() > 0){
					Intent intent = new Intent(ImageChooseActivity.this,ImageZoomActivity.class);
					// Passes a copy of the selected items, so later taps do not change what the
					// preview receives.
					intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST,new ArrayList<ImageItem>(selectedImgs.values()));
					startActivity(intent);
				}else {
					Toast.makeText(ImageChooseActivity.this, "未选择图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedImgs.size() > 0) {
					if (TextUtils.isEmpty(type)){


						List<ImageItem> mDataList = new ArrayList<>(selectedImgs.values());
						List<String> list = new ArrayList<>();
						String name = "";
						// name ends up as the file name of the last item in map order, which for
						// several images is any one of them.
						for (int i=0;i< mDataList.size();i++){
							list.add(mDataList.get(i).sourcePath);
							File file = new File(mDataList.get(i).sourcePath);
							name = file.getName();
						}
						// Constant.uploadNewFile value 2 routes to the library push screen; any
						// other value returns to the main activity with the paths in
						// JalroDexAppiction.fileList.
						if (Constant.uploadNewFile == 2){
							Intent intent = new Intent(ImageChooseActivity.this, PushJalroDexLibActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("class","img");
							bundle.putString("fileNmae",name);
							bundle.putInt("pushDocType",1);
							bundle.putStringArrayList("list", (ArrayList<String>) list);
							intent.putExtras(bundle);
							startActivity(intent);
						}else {
							Intent intent = new Intent(ImageChooseActivity.this, JalroDexActivity.class);
							// CLEAR_TOP brings an existing main activity to the front and closes
							// the screens above it.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// Paths are handed over through this static field rather than the
							// Intent, so it is set before the main activity starts.
							JalroDexAppiction.fileList = list;
							ImageChooseActivity.this.finish();
							JalroDexFragment.index = 1;
							startActivity(intent);
						}
					}else {
						List<ImageItem> mDataList = new ArrayList<>(selectedImgs.values());
						List<String> list = new ArrayList<>();
						for (int i=0;i< mDataList.size();i++){
							list.add(mDataList.get(i).sourcePath);
						}
						JalroDexAppiction.getInstance().finishActivity(ImageBucketChooseActivity.class);
						// In this mode at most one image is selected, so list.get(0) is that
						// image; the crop is fixed at 3:2 and written to the path from
						// IOUtils.getFilePath.
						ClipImageActivity.prepare().aspectX(3)
								.aspectY(2)
								.inputPath(list.get(0))
								.outputPath(IOUtils.getFilePath(ImageChooseActivity.this))
								.startForResult(ImageChooseActivity.this, Constant.REQUEST_CLIP_IMAGE);
					}

				}else {
					Toast.makeText(ImageChooseActivity.this, "未选择图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful crop for REQUEST_CLIP_IMAGE is handled; a cancelled crop leaves this
		// screen open with its selection.
		if (resultCode == RESULT_OK && requestCode == Constant.REQUEST_CLIP_IMAGE) {
			// The output path is read back from the result bundle and posted as a CutImageEvent on
			// the default EventBus for any subscriber, then this screen closes.
			String outPath = ClipImageActivity.ClipOptions.createFromBundle(data).getOutputPath();
			CutImageEvent cutImageEvent = new CutImageEvent(outPath);
			EventBus.getDefault().post(cutImageEvent);
			finish();


		}
	}

	/**
	 * Orders items by file modification time, newest first; for example, times 200 and 100 put 200
	 * first. Comparing rather than subtracting avoids a long difference overflowing int.
	 * File.lastModified reports 0 for a missing file, so such items sort after existing ones.
	 */
	public class FileComparator implements Comparator<ImageItem> {

		@Override
		public int compare(ImageItem file1, ImageItem file2) {
			long file1Time = new File(file1.sourcePath).lastModified();
			long file2Time = new File(file2.sourcePath).lastModified();
			if (file1Time>file2Time)//最后修改的文件在前
				return -1;
			if (file1Time<file2Time)
				return 1;
			return 0;
		}
	}

}
