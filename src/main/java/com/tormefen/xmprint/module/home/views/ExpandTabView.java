/*
 * A horizontal tab bar of toggle buttons, each followed by an icon, that drops a popup panel below
 * itself. `setValue` builds one button, icon and wrapped content view per tab, kept in parallel
 * lists indexed by tab position. Tapping a tab scrolls the attached `RecyclerView` to position 1,
 * then opens or closes one shared `FixedPopupWindow` showing that tab's content. On dismissal,
 * icons and colours are restored according to `ViewFilter.searchCondition`. `attachTo` must be
 * called before any tab is tapped, because the click handler uses `recyclerView` with no null
 * check.
 */
package com.tormefen.xmprint.module.home.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.FixedPopupWindow;
import com.tormefen.xmprint.common.view.ViewBaseAction;

import java.util.ArrayList;

/**
 * 顶部菜单布局
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

	private Context mContext;
	/**
	 * The four lists share indices: entry i of each belongs to tab i.
	 */
	private ArrayList<String> mTextArray = new ArrayList<String>();
	private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();
	private ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
	/**
	 * The last tapped button; on a switch to another tab it is unchecked, so only one tab stays
	 * checked.
	 */
	private ToggleButton selectedButton;
	private int displayWidth;
	private int displayHeight;
	/**
	 * Created lazily on the first tap and reused for every tab; only its content view is swapped.
	 */
	private FixedPopupWindow popupWindow;
	/**
	 * Index of the last tapped tab, read by `showPopup`, `hideView` and `onDismiss`.
	 */
	private int selectPosition;
	private final int SMALL = 0;
	private RecyclerView recyclerView;
	private ImageView selectImageView;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void attachTo(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}


	public void setTitle(String valueText, int position) {
		// Positions at or beyond the tab count are ignored.
		if (position < mToggleButton.size()) {
			mToggleButton.get(position).setText(valueText);
		}

	}

	public void setTitle(String valueText) {

	}

	/**
	 * Marks a tab as active with the highlight colour and the selected filter icon;
	 * `setTitleColorNull` reverts it to black and the normal icon.
	 */
	public void setTitleColor(int position) {

		if (position < mToggleButton.size()) {
			mToggleButton.get(position).setTextColor(mContext.getResources().getColor(R.color.color22a1b5));
			imageViewList.get(position).setImageResource(R.drawable.screen_icon_s);
		}

	}

	public void setTitleColorNull(int position) {
		if (position < mToggleButton.size()) {
			mToggleButton.get(position).setTextColor(Color.BLACK);
			imageViewList.get(position).setImageResource(R.drawable.screen_icon_n);

		}
	}


	public String getTitle(int position) {
		// Returns "" for a position past the last tab.
		if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null) {
			return mToggleButton.get(position).getText().toString();
		}

		return "";
	}

	/**
	 * 
	 * @param items
	 *            标题数组
	 * @param viewArray
	 *            显示内容的View数组
	 */
	public void setValue(ArrayList<String> items, ArrayList<View> viewArray) {
		// `mContext` is set by both constructors. `items` needs at least as many entries as
		// `viewArray`, and the lists are never cleared, so a second call appends more tabs.
		if (mContext == null) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String[] fileType = getResources().getStringArray(R.array.file_type);

		mTextArray = items;

		for (int i = 0; i < viewArray.size(); i++) {
			RelativeLayout containerLayout = new RelativeLayout(mContext);
			//弹出框的高度的
			int listHeight = (int) (displayHeight * 0.7);
			RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, listHeight);
			lpr.leftMargin = 0;
			lpr.rightMargin = 0;
			containerLayout.addView(viewArray.get(i), lpr);
			mViewArray.add(containerLayout);
			containerLayout.setTag(SMALL);
			ToggleButton tButton = (ToggleButton) inflater.inflate(
					R.layout.toggle_button, this, false);
			addView(tButton);
			TextView line = new TextView(mContext);
			line.setBackgroundColor(getResources().getColor(R.color.bg_gray));
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams ivlayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			ivlayoutParams.gravity= Gravity.CENTER;
			// With exactly two tabs the icon gets the larger `x150` right margin; any other count
			// uses `x50`.
			if (viewArray.size() == 2) {
				//手动调整图片位置
				ivlayoutParams.setMargins(0, 0, (int)getResources().getDimension(R.dimen.x150), 0);
			} else {
				ivlayoutParams.setMargins(0, 0, (int)getResources().getDimension(R.dimen.x50), 0);
			}
			imageView.setLayoutParams(ivlayoutParams);

			setBackgroundColor(Color.TRANSPARENT);
			addView(imageView);
			imageViewList.add(imageView);
			mToggleButton.add(tButton);
			tButton.setTag(i);
			tButton.setText(mTextArray.get(i));
            // The tab titled "筛选" gets the filter icon; every other tab gets the drop-down arrow.
            if(mToggleButton.get(i).getText().equals("筛选")){
                imageView.setImageResource(R.drawable.screen_icon_n);
            }else{
                imageView.setImageResource(R.drawable.popup_bottom_btn_n);
            }

			// A tap on the container area around the content closes the popup through
			// `onPressBack`.
			containerLayout.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							onPressBack();
						}
					});
			containerLayout.setBackgroundColor(mContext.getResources().getColor(R.color.popup_main_background));
			//实现弹窗功能
				OnClickListener listenerBack = new OnClickListener() {
					public void onClick(View v) {
						ToggleButton tButton = (ToggleButton) v;
						// Switching tabs closes the open popup and unchecks the previous button
						// before the new tab is handled.
						if (selectedButton != null && selectedButton != tButton) {
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
								hideView();
							}
							selectedButton.setChecked(false);
						}
						// Stored so `onDismiss` can update the icon of the tab that opened the
						// popup.
						selectImageView = imageView;
                        recyclerView.smoothScrollToPosition(1);
						selectedButton = tButton;
						selectPosition = (Integer) selectedButton.getTag();
						startAnimation();
						// The listener is notified only when the tap left the button checked, i.e.
						// when it opens the panel.
						if (mOnButtonClickListener != null && tButton.isChecked()) {
							mOnButtonClickListener.onClick(selectPosition);
                        }

                    }
                };
				tButton.setOnClickListener(listenerBack);

        }

	}


	/**
	 * The popup gets the full display size and is unfocusable but closes on outside touches. A
	 * checked button toggles the popup: shown if hidden, dismissed if showing. An unchecked button
	 * only dismisses a showing popup.
	 */
	private void startAnimation() {

		if (popupWindow == null) {

            popupWindow = new FixedPopupWindow(mViewArray.get(selectPosition), displayWidth, displayHeight);

			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(this);
		}
		if (selectedButton.isChecked()) {
			if (!popupWindow.isShowing()) {
				showPopup(selectPosition);
			} else {
				popupWindow.dismiss();
				hideView();
			}

		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				hideView();
			}
		}
	}

	private void showPopup(int position) {
		// The only caller passes `selectPosition`, so `position` and `selectPosition` name the
		// same tab here.
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction f = (ViewBaseAction) tView;
			f.show();
		}

		if (popupWindow.getContentView() != mViewArray.get(position)) {
			popupWindow.setContentView(mViewArray.get(position));
		}

		ImageView imageView = imageViewList.get(position);
		CharSequence str = mToggleButton.get(position).getText();
		// Covers the filter tab and file-type titles that may replace it through `setTitle`; these
		// open with the filter-selected icon and the highlight colour, while other tabs show the
		// up arrow in black.
		if (str.equals("筛选") || str.equals("pdf") || str.equals("docx") || str.equals("jpg") || str.equals("png")
                || str.equals("doc") || str.equals("xlsx") || str.equals("pptx") || str.equals("txt") || str.equals("xls")
                || str.equals("ppt")) {

            imageView.setImageResource(R.drawable.screen_icon_s);
            mToggleButton.get(position).setTextColor(mContext.getResources().getColor(R.color.color22a1b5));
        } else {
			imageView.setImageResource(R.drawable.up_icon_s);
			mToggleButton.get(position).setTextColor(Color.BLACK);
        }

		// Anchored to the tab bar itself, so the panel appears directly below it.
		popupWindow.showAsDropDown(this);
	}

	/**
	 * 如果菜单成展开状态，则让菜单收回去
	 */
	public boolean onPressBack() {

		// Returns true only when an open popup was closed, letting the caller consume a back
		// press.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
			if (selectedButton != null) {
				selectedButton.setChecked(false);

            }
            return true;
        } else {
            return false;
        }
	}

	private void hideView() {

		// Lets a content view implementing `ViewBaseAction` react to closing, pairing with the
		// `show()` call in `showPopup`.
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction f = (ViewBaseAction) tView;
			ImageView view = imageViewList.get(selectPosition);
			if (!popupWindow.isShowing()) {


            }
			f.hide();
        }
    }

	private void init(Context context) {
		mContext = context;
		// The context must be an Activity because of this cast; the display size is read once and
		// never refreshed.
		displayWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		displayHeight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		setOrientation(LinearLayout.HORIZONTAL);

	}

	@Override
	public void onDismiss() {

		// Runs on every dismissal, whether from code or an outside touch. Filter and file-type
		// tabs stay highlighted only while `ViewFilter.searchCondition` is non-empty; other tabs
		// get their drop-down arrow back and keep their text colour.
		CharSequence str = mToggleButton.get(selectPosition).getText();
		if (str.equals("筛选") || str.equals("pdf") || str.equals("docx") || str.equals("jpg") || str.equals("png")
                || str.equals("doc") || str.equals("xlsx") || str.equals("pptx") || str.equals("txt") || str.equals("xls")
                || str.equals("ppt")) {
			if (ViewFilter.searchCondition.isEmpty()) {
				selectImageView.setImageResource(R.drawable.screen_icon_n);
				mToggleButton.get(selectPosition).setTextColor(Color.BLACK);

			} else {
				selectImageView.setImageResource(R.drawable.screen_icon_s);
				mToggleButton.get(selectPosition).setTextColor(mContext.getResources().getColor(R.color.color22a1b5));
            }
        } else {
			selectImageView.setImageResource(R.drawable.popup_bottom_btn_n);
        }
		
	}
	
	

	private OnButtonClickListener mOnButtonClickListener;

	public void setOnButtonClickListener(OnButtonClickListener l) {
		mOnButtonClickListener = l;
	}

	/**
	 * Receives the index of the tab whose panel is being opened.
	 */
	public interface OnButtonClickListener {
		public void onClick(int selectPosition);
	}
	
}
