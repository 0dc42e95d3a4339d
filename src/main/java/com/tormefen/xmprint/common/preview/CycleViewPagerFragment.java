/*
 * Shows a list of image URLs as swipeable pages in a ViewPager, with each image loaded by Picasso
 * into a zoomable view. It can also advance the pages on a timer. onCreateView must run first,
 * because it finds the views and creates the handler that setDataGoods and setWheel use.
 * setDataGoods builds an adapter, which fixes whether two wrap-around pages are added;
 * onPageSelected then maps those pages onto real ones, and onPageScrollStateChanged jumps there
 * without animation once scrolling stops. Auto-advance is a loop: the runnable sends WHEEL or
 * WHEEL_WAIT to the handler, and the handler moves the page and posts the runnable again.
 */
package com.tormefen.xmprint.common.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CycleViewPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {

	private View view;
	private BaseViewPager viewPager;
	private ImageCycleViewListener mImageCycleViewListener;
	private LinearLayout indicatorLayout;
	
	// 当前轮播页
	private int currentPosition = 0;
	
	// ViewPager自动播放间隔时间 
	private int time = 5000;
	
	// 轮播图片地址
	private List<String> infosGoods;
	
	// 是否滚动
	private boolean isScrolling = false;
	
	// 是否循环
	private boolean isCycle = false;
	
	// 是否转轮
	private boolean isWheel = false;
	
	// 释放时间
	private long releaseTime = 0;
	
	// 计时标识
	private int WHEEL = 100;
	private int WHEEL_WAIT = 101;
	
	// 是否显示indicator
	private boolean indicatorIsShow = true;
	
	// 轮播图片加载适配器
	private ViewPagerAdapter adapter;
	
	// 放大缩小控制
	private PhotoViewAttacher photoViewAttacher;
	
	private FrameLayout viewPagerFragmentLayout;
	
	private CycleViewPagerHandler handler;
	private ImageView[] indicators;
	
	private boolean isShowToast;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_contet, null);
		findViewFromLayout();
		processUI();
		processUIByNet();
		return view;
	}
	
	private void processUIByNet() {
	
	}

	private void processUI() {
		handler = new CycleViewPagerHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Nothing happens when there are no images, and the runnable is not posted again,
				// so the auto-advance loop ends.
				if (msg.what == WHEEL && infosGoods.size() != 0) {
					// While the user drags, the page is not moved, but the timer below still
					// restarts.
					if (!isScrolling) {
						//计算下一轮播图的位置
						int max = infosGoods.size() + 1;
						// Example with 3 images: currentPosition 1 gives 2, and currentPosition 2
						// gives 0.
						int poi = (currentPosition + 1) % infosGoods.size();
						viewPager.setCurrentItem(poi, true);
						if(poi == max) {
							viewPager.setCurrentItem(1, false);
						}
					}
					// Stamping releaseTime now means the runnable, posted a full interval later,
					// finds the interval elapsed and sends WHEEL. removeCallbacks keeps only one
					// runnable pending.
					releaseTime = System.currentTimeMillis();
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, time);
				} else if (msg.what == WHEEL_WAIT && infosGoods.size() != 0) {
					// The user released recently, so wait another full interval before advancing.
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, time);
				}
			}
		};
	}
	  
	private void findViewFromLayout() {
		viewPager = (BaseViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		viewPagerFragmentLayout = (FrameLayout) view.findViewById(R.id.layout_viewager_content);
	}

	final Runnable runnable = new Runnable() {
		public void run() {
			//防止出现异常
			if(getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			
			// When isWheel is false, nothing is sent and nothing reposts the runnable, so the loop
			// stops.
			if (isWheel) {
				long now = System.currentTimeMillis();
				// Example with time 5000: a release 3000 ms ago gives 3000, which is not above
				// 4500, so WHEEL_WAIT delays the advance instead of cutting the user's view short.
				if (now - releaseTime > time - 500) {
					handler.sendEmptyMessage(WHEEL);
				} else {
					handler.sendEmptyMessage(WHEEL_WAIT);
				}
			}
		}
	};


	public interface ImageCycleViewListener {
		void onImageClick(String imageURL, int position, View view);

		void onPageSelect(int position);
	}
	
	/**
	 * 设置视图集合以及imageView的监听事件
	 * 
	 * @param imageCycleViewListener
	 */
	public void setDataGoods(List<String> imageUrls, ImageCycleViewListener imageCycleViewListener) {
		this.setDataGoods(imageUrls, imageCycleViewListener, 0);		
	}
	
	/**
	 * 设置视图集合以及imageView的监听事件
	 * 
	 * @param imageCycleViewListener
	 * @param position
	 */
	public void setDataGoods(List<String> imageUrls, ImageCycleViewListener imageCycleViewListener, int position) {
		this.mImageCycleViewListener = imageCycleViewListener;
		this.infosGoods = imageUrls;
		// An empty list hides the whole content layout and leaves adapter null, so refreshData
		// does nothing.
		if (infosGoods.size() == 0) {
			viewPagerFragmentLayout.setVisibility(View.GONE);
		} else {	
			int size = imageUrls.size();
			adapter = new ViewPagerAdapter();
			// Keeps three pages on each side of the current one alive.
			viewPager.setOffscreenPageLimit(3);
			viewPager.setOnPageChangeListener(this);
			viewPager.setAdapter(adapter);
			// An out-of-range start index falls back to the first image.
			if (position >= size || position < 0) {
				position = 0;
			}
			// isCycle must be set before this call, because the adapter reads it when it is built.
			// Example: position 2 becomes page 3, past the leading wrap-around page.
			if (isCycle) {
				position = position + 1;
			}
			viewPager.setCurrentItem(position);
		}
	}
	
	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}
	
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * Needs the handler from onCreateView. It also turns on cycle mode, which only affects
	 * adapters built afterwards.
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		isCycle = true;
		if (isWheel) {
			//如果设置了轮播则调用
			handler.postDelayed(runnable, time);
		}
	}

	public boolean isWheel() {
		return isWheel;
	}

	
	public void releaseHeight() {
		// Makes the fragment's root view fill its parent's height, then rebuilds the pages.
		this.getView().getLayoutParams().height = RelativeLayout.LayoutParams.FILL_PARENT;
		this.refreshData();
	}
	
	// 设置轮播间隔时间
	public void setTime(int time) {
		this.time = time;
	}

	public void refreshData() {
		if (adapter != null) {
			// Because getItemPosition returns POSITION_NONE, every page is recreated and its image
			// loaded again.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 隐藏轮播控件
	 */
	public void hide() {
		viewPagerFragmentLayout.setVisibility(View.GONE);
	}
	
	public BaseViewPager getViewPager() {
		return viewPager;
	}
	
	/**
	 * 填充ViewPager的页面适配器
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		// Cycle mode as it was when the data was set; it decides whether there are wrap-around pages.
		private final boolean cycle = isCycle;

		@Override
		public int getCount() {
			if (infosGoods.size() > 0) {
				// Side effect: lastIndex becomes the image count minus one. An empty list leaves
				// it unchanged.
				lastIndex = infosGoods.size() - 1;
			}
			// In cycle mode a wrap-around page stands before the first image and after the last.
			return cycle ? infosGoods.size() + 2 : infosGoods.size();
		}

		@Override 
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page object is the card view that instantiateItem returned.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View imageView = null;
			if (imageView == null) {
				CardView itemView = (CardView) LayoutInflater.from(getActivity()).inflate(R.layout.view_banner, null);
				imageView = itemView;
				PhotoViewUtil photoView = (PhotoViewUtil) itemView.findViewById(R.id.photoView);
				// Example with 3 images in cycle mode: page 0 loads image 2, page 1 loads image 0,
				// and page 4 loads image 0. Memory and disk caching are skipped, so each recreated
				// page fetches its image again.
				Picasso.with(getActivity())
					.load(infosGoods.get(cycle ? (position + infosGoods.size() - 1) % infosGoods.size() : position))
					.fit()
					.centerInside()
					.config(Bitmap.Config.RGB_565)
					.networkPolicy(NetworkPolicy.NO_CACHE)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.into(photoView);
				container.addView(itemView);
			}
			return imageView;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}

	}

	/**
	 * 获取ImageView视图的工具方法
	 */
	private PhotoViewUtil getImageView(Context context) {
		CardView cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		PhotoViewUtil photoView = (PhotoViewUtil) cardView.findViewById(R.id.photoView);
		// Replaces whatever attacher photoViewAttacher held before.
		photoViewAttacher = new PhotoViewAttacher(photoView);
		photoViewAttacher.update();
		return photoView;
	}
	
	/**
	 * Set by the adapter's getCount and compared to page positions for the toast.
	 */
	int lastIndex = -1;
	private boolean canJump; 
	@Override
	public void onPageScrollStateChanged(int state) {
		// isScrolling stops the handler from moving the page while the user drags.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
		} else {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				releaseTime = System.currentTimeMillis();
				isScrolling = false;
				// In cycle mode, onPageSelected has already moved currentPosition off a
				// wrap-around page. Example: settling on page 4 of 5 jumps to page 1 with no
				// animation.
				viewPager.setCurrentItem(currentPosition, false);
			}
			// canJump is true only when the pager comes to rest on lastIndex.
			if(state == ViewPager.SCROLL_STATE_IDLE && currentPosition == lastIndex) {
				canJump = true;
			} else {
				canJump = false;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if(position == lastIndex) {
			// Zero offset means the page has settled exactly on lastIndex rather than just passing
			// it.
			if(positionOffset == 0 && positionOffsetPixels == 0) {
				if(canJump && isShowToast) {
					ToastUtil.getInstance(getActivity()).showToastGravity("购买后可以看到全部页面");
				}
			}
		}
	}

	//是否显示购买后可以看到全部
	public void isShowToast(boolean isShow) {
		this.isShowToast = isShow;
	}

	@Override
	public void onPageSelected(int position) {
		int max = adapter.getCount() - 1;
		currentPosition = position;
		// E.g. 3 images on 5 pages: position 0 maps to 3 and position 4 maps to 1.
		if (adapter.cycle) {
			if (position == 0) {
				currentPosition = max - 1;
			} else if (position == max) {
				currentPosition = 1;
			}
			position = currentPosition - 1;
		}
		// The listener is set by setDataGoods, which must run first; it is given the image index.
		mImageCycleViewListener.onPageSelect(position);
	}
	
	public void setScrollable(boolean isScrollable) {
		viewPager.setScrollable(isScrollable);
	}

	/**
	 * Returns a page position, which in cycle mode is one more than the image index.
	 */
	public int getCurrentPostion() {
		return currentPosition;
	}

	public void setIndicatorIsShow() {
		this.indicatorIsShow = false;
	}
	
}
