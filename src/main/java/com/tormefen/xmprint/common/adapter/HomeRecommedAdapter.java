/*
 * Binds a list of document records to recycled list rows, showing each record's author avatar and
 * name, price, title, time and its collect, like and print counts. getView reuses rows through a
 * ViewHolder kept in the row's tag, resets the avatar and author, fills the text, then calls
 * helper methods that re-attach every click listener for the current record. Collect and like taps
 * flip the record's flag and count in the shared list at once, then send a server request whose
 * callbacks leave them unchanged. Each tap handler first checks login and opens LoginActivity when
 * logged out. A tap on one's own avatar goes to the SetFragmentInteraction set through
 * setInteraction.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.LoginSatusUtil;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.find.SearchResultActivity;
import com.tormefen.xmprint.module.login.LoginActivity;
import com.tormefen.xmprint.module.mine.OtherActivity;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tormefen.xmprint.module.preview.DocumentPreviewActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqFollowOrCancelDoc;
import com.tormefen.xmservice.domain.requestbean.ReqMarkOrCancelDoc;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList.docBean;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

public class HomeRecommedAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Shared with the click listeners, which change its elements' isCollect, isHot, collect and
	 * hot fields in place. addList swaps in a new list rather than appending to it.
	 */
	private List<docBean> list;
	/**
	 * Host callback used only when the logged-in user taps the avatar on their own document. It
	 * stays null until setInteraction is called.
	 */
	private SetFragmentInteraction setFragmentInteraction;
	/**
	 * Always gives two decimals. For example, 2.5 becomes "2.50" and 12 becomes "12.00".
	 */
	private DecimalFormat decimal = new DecimalFormat("0.00");

	public HomeRecommedAdapter(Context mContext, List<docBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null. An empty list gives zero rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable when addList replaces the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null entry skips all binding, so a recycled row keeps the previous record's content
		// and listeners.
		final docBean docBean = list.get(position);
		LogUtil.d("TAG", mContext.getClass().getName());
		final ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied from the list.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_home_recommend, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (docBean != null) {
			// The avatar and author name are reset first, so a recycled row without userBean or
			// without an avatar URL does not keep the previous author's image and name.
			Picasso.with(mContext).cancelRequest(viewHolder.ivLogo);
			viewHolder.ivLogo.setImageResource(R.drawable.normal_icon);
			viewHolder.tvAutherName.setText("");
			if (docBean.userBean != null) {
				if (!TextUtils.isEmpty(docBean.userBean.headUrl)) {
					Picasso.with(mContext).load(docBean.userBean.headUrl)
							.placeholder(R.drawable.normal_icon).fit()
							.into(viewHolder.ivLogo);
				}
				viewHolder.tvAutherName.setText(docBean.userBean.userName);
			}
			// serviceCharge is a numeric string divided by 100. For example, "250" becomes 2.5 and
			// shows as "¥2.50". A null value throws NullPointerException and a non-numeric one
			// throws NumberFormatException, both inside getView.
			viewHolder.tvPrice.setText("¥"
					+ decimal.format((Double.parseDouble(docBean.serviceCharge) / 100)));
			// docName must be non-null, since ToDBC calls replaceAll on it directly.
			viewHolder.tvRecommedName.setText(ToDBC(docBean.docName));
			viewHolder.tvTime.setText(docBean.createTime);
			// Only the last row hides its divider. INVISIBLE keeps the divider's space, so every
			// row keeps the same height.
			if (position == (list.size() - 1)) {
				viewHolder.viewLine.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.viewLine.setVisibility(View.VISIBLE);
			}
			// Listeners are attached on every bind, not once per inflated row. The closures then
			// capture this row's current record and position instead of the one the recycled row
			// showed before.
			goOtherHome(viewHolder.ivLogo, docBean);
			goPrint(viewHolder, docBean);
			goPreview(viewHolder,docBean);
			viewHolder.tvCollectNumber.setText("" + docBean.collect);
			viewHolder.tvLikeNumber.setText("" + docBean.hot);
			collection(viewHolder, docBean, position);
			like(viewHolder, docBean, position);
		}

		return convertView;
	}

	/**
	 * Replaces the full-width brackets, exclamation mark and colon with ASCII ones, deletes 『 and
	 * 』, then trims the ends. For example, "【公告】：『说明』 " becomes "[公告]:说明".
	 */
	public static String ToDBC(String input) {
		input=input.replaceAll("【", "[");
		input=input.replaceAll("】", "]");
		input=input.replaceAll("！", "!");
		input=input.replaceAll("：", ":");
		String regEx="[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		return p.matcher(input).replaceAll("").trim();
	}
	
	/**
	 * 
	 * @Title: collection
	 * @Description: 收藏事件
	 * @param viewHolder
	 * @param docBean
	 * @param position
	 */
	private void collection(final ViewHolder viewHolder, final docBean docBean,
			final int position) {
		viewHolder.cbCollection.setTag(position);
		// Only zero shows as unchecked. Any other value of isCollect shows as checked.
		if (list.get(position).isCollect == 0) {
			viewHolder.cbCollection.setChecked(false);
		} else {
			viewHolder.cbCollection.setChecked(true);
		}
		viewHolder.cbCollection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A CheckBox toggles itself before onClick runs, so a logged-out tap is forced
				// back to unchecked before the login screen opens.
				if (LoginSatusUtil.isLoggedOut(mContext)) {
					viewHolder.cbCollection.setChecked(false);
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					// The flag decides the direction, not the CheckBox state. The flag and count
					// change before the request is sent, and neither callback of collectionRequest
					// changes them back.
					if (list.get(position).isCollect == 0) {
						list.get(position).isCollect = 1;
						viewHolder.tvCollectNumber
								.setText(("" + (++docBean.collect)));
						// The event string selects the server action: "collect" when adding,
						// "uncollect" when removing.
						collectionRequest("" + docBean.id, "collect",
								viewHolder, docBean);
					} else {
						list.get(position).isCollect = 0;
						viewHolder.tvCollectNumber
								.setText(("" + (--docBean.collect)));
						collectionRequest("" + docBean.id, "uncollect",
								viewHolder, docBean);
					}
				}
			}
		});
	}

	/**
	 * 
	 * @Title: goPrint
	 * @Description: 去打印文档
	 * @param viewHolder
	 * @param docBean
	 */
	private void goPrint(final ViewHolder viewHolder, final docBean docBean) {
		viewHolder.tvPrintNumber.setText("" + docBean.print);
		viewHolder.cbPrint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No local state changes here, so the print tap can be retried after logging in.
				if (LoginSatusUtil.isLoggedOut(mContext)) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext,
							ConfirmOrderActivity.class);
					// The order covers pages 1 through docBean.page, passed as strings. The charge
					// and md5 are also sent as strings, and the whole record goes along as the
					// "docBean" extra.
					intent.putExtra("orderType", 1);
					intent.putExtra("startPage", "1");
					intent.putExtra("endPage", docBean.page + "");
					intent.putExtra("serviceCharge", docBean.serviceCharge
							+ "");
					intent.putExtra("md5", docBean.md5 + "");
					intent.putExtra("docBean", docBean);
					mContext.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 
	 * @Title: goOtherHome
	 * @Description: 进入他人主页
	 * @param selectableRoundedImageView
	 * @param docBean
	 */
	private void goOtherHome(RoundedImageView selectableRoundedImageView,
			final docBean docBean) {
		selectableRoundedImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LoginSatusUtil.isLoggedOut(mContext)) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					// The stored user id is compared with the document author's id. A match hands
					// "ok" to the host callback instead of opening another user's profile.
					String id = SharedPreferencesUtil.getStringValue(
							mContext, Constant.spJalroDexXmlName, Constant.spUserId);
					// This dereferences docBean.userBean without a check, unlike getView, which
					// tolerates a null userBean.
					if (id.equals(docBean.userBean.id)) {
						setFragmentInteraction.setFragmentInteraction("ok");
					}else{
						Intent intent = new Intent(mContext, OtherActivity.class);
						intent.putExtra("userId", docBean.userBean.id);
						mContext.startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * 
	 * @Title: goPreview
	 * @Description: 进入预览
	 * @param viewhodler
	 * @param docBean
	 */
	private void goPreview(final ViewHolder viewhodler,final docBean docBean){
		viewhodler.ll_preview_controller.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (LoginSatusUtil.isLoggedOut(mContext)) {
					Intent intent=new Intent(mContext,LoginActivity.class);
					mContext.startActivity(intent);
				}else{
					// Constant.from is static, process-wide state. It is set to 2 just before the
					// preview activity starts.
					Constant.from=2;
					Intent intent = new Intent(mContext, DocumentPreviewActivity.class);
					Bundle b = new Bundle(); 
					b.putSerializable("docBean", docBean);
					intent.putExtras(b);
					mContext.startActivity(intent);
				}
				
			}
		});
	}

	/**
	 * 
	 * @Title: goSearchResult
	 * @Description: 进入搜索页面
	 * @param docBean
	 * @param position
	 */
	private void goSearchResult(final docBean docBean, final int position) {
		Intent intent = new Intent(mContext, SearchResultActivity.class);
		Bundle bundle = new Bundle();
		// Here position indexes the record's tagList, not the adapter's list.
		bundle.putSerializable("Tag", docBean.tagList.get(position));
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * 
	 * @Title: like
	 * @Description: 点赞事件
	 * @param viewHolder
	 * @param docBean
	 * @param position
	 */
	private void like(final ViewHolder viewHolder, final docBean docBean,
			final int position) {
		viewHolder.cbLike.setTag(position);
		// Same rule as collection. Zero isHot shows unchecked, and any other value shows checked.
		if (list.get(position).isHot == 0) {
			viewHolder.cbLike.setChecked(false);
		} else {
			viewHolder.cbLike.setChecked(true);
		}
		viewHolder.cbLike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LoginSatusUtil.isLoggedOut(mContext)) {
					// The self-toggled CheckBox is reset to unchecked when logged out, as in
					// collection.
					viewHolder.cbLike.setChecked(false);
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					// Flips isHot and the hot count locally first, then sends "hot" or "unhot" to
					// the server.
					if (list.get(position).isHot == 0) {
						list.get(position).isHot = 1;
						viewHolder.tvLikeNumber
								.setText(("" + (++docBean.hot)));
						likeRequest("" + docBean.id, "hot", viewHolder, docBean);
					} else {
						list.get(position).isHot = 0;
						viewHolder.tvLikeNumber
								.setText(("" + (--docBean.hot)));
						likeRequest("" + docBean.id, "unhot", viewHolder,
								docBean);
					}
				}
			}
		});
	}

	/**
	 * 
	 * @Title: collectionRequest
	 * @Description: 收藏请求
	 * @param docId
	 * @param event
	 */
	private void collectionRequest(String docId, final String event,
			final ViewHolder viewHolder, final docBean docBean) {
		// Builds a request from the document id and event. The Config turns off the loading
		// indicator, so the tap gives no blocking progress UI.
		ReqFollowOrCancelDoc reqFollowOrCancelDoc = new ReqFollowOrCancelDoc();
		reqFollowOrCancelDoc.setDocId(docId);
		reqFollowOrCancelDoc.setEvent(event);
		Config config = new Config(mContext);
		config.setNeedLoading(false);
		JalroDexAppiction.getInstance().xmService.execCollectOrCancel(
				reqFollowOrCancelDoc, new CommonCallback<Message>(mContext,
						config) {

					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(Message response, int id) {
						// A respCode of "1" counts as success. Only a successful "collect" shows a
						// toast, while a successful "uncollect" stays silent.
						if (response != null && "1".equals(response.respCode)) {
							if (event.equals("collect")) {
								ToastUtil.getInstance(mContext)
										.showToast("收藏成功");
							}

						}
					}
				});
	}

	/**
	 * 
	 * @Title: likeRequest
	 * @Description: 点赞请求
	 * @param docId
	 * @param event
	 */
	private void likeRequest(String docId, final String event,
			final ViewHolder viewHolder, docBean docBean) {
		// Mirrors collectionRequest, but for the like events "hot" and "unhot". A successful
		// response triggers nothing further.
		ReqMarkOrCancelDoc reqMarkOrCancelDoc = new ReqMarkOrCancelDoc();
		reqMarkOrCancelDoc.setDocId(docId);
		reqMarkOrCancelDoc.setEvent(event);
		Config config = new Config(mContext);
		config.setNeedLoading(false);
		JalroDexAppiction.getInstance().xmService.execMarkOrCancel(
				reqMarkOrCancelDoc, new CommonCallback<Message>(mContext,
						config) {

					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(Message response, int id) {
						if (response != null && "1".equals(response.respCode)) {

						}
					}
				});
	}

	/**
	 * 
	 * @Title: addList
	 * @Description: 添加列表内容
	 * @param list
	 */
	public void addList(List<docBean> list) {
		// The adapter keeps the caller's list object itself. notifyDataSetChanged makes the list
		// rebind every visible row against it.
		this.list = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Holds the row's child views, looked up once when a row is inflated and reused on each rebind
	 * through the row's tag.
	 */
	class ViewHolder {
		/*
		 * 头像
		 */
		protected RoundedImageView ivLogo;
		/*
		 * 推荐名字
		 */
		protected TextView tvRecommedName;
		/*
		 * 作者名字
		 */
		protected TextView tvAutherName;
		/*
		 * 时间
		 */
		protected TextView tvTime;
		/*
		 * 价格
		 */
		protected TextView tvPrice;
		/*
		 * 标签1
		 */
		protected TextView tvTabOne;
		/*
		 * 标签2
		 */
		protected TextView tvTabTwo;
		/*
		 * 标签3
		 */
		protected TextView tvTabThree;
		/*
		 * 收藏图片
		 */
		protected CheckBox cbCollection;
		/*
		 * 赞
		 */
		protected CheckBox cbLike;
		/*
		 * 打印
		 */
		protected ImageView cbPrint;
		/*
		 * 分割线
		 */
		protected View viewLine;
		/*
		 * 收藏数
		 */
		protected TextView tvCollectNumber;
		/*
		 * 点赞数
		 */
		protected TextView tvLikeNumber;
		/*
		 * 打印数
		 */
		protected TextView tvPrintNumber;

		/*
		 * 预览控制器
		 */
		protected LinearLayout ll_preview_controller;

		ViewHolder(View convertView) {
			initView(convertView);
		}

		/**
		 * The casts depend on the view types in item_home_recommend. A view of another type there
		 * throws ClassCastException on inflation.
		 */
		private void initView(View convertView) {
			ivLogo = (RoundedImageView) convertView.findViewById(R.id.iv_logo);
			tvRecommedName = (TextView) convertView
					.findViewById(R.id.tv_recommed_name);
			tvAutherName = (TextView) convertView
					.findViewById(R.id.tv_auther_name);
			tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			tvTabOne = (TextView) convertView.findViewById(R.id.tv_tab_one);
			tvTabTwo = (TextView) convertView.findViewById(R.id.tv_tab_two);
			tvTabThree = (TextView) convertView.findViewById(R.id.tv_tab_three);
			cbCollection = (CheckBox) convertView
					.findViewById(R.id.cb_collection);
			cbLike = (CheckBox) convertView.findViewById(R.id.cb_like);
			cbPrint = (ImageView) convertView.findViewById(R.id.cb_print);
			viewLine = convertView.findViewById(R.id.view_line);
			tvCollectNumber = (TextView) convertView
					.findViewById(R.id.tv_collec_number);
			tvLikeNumber = (TextView) convertView
					.findViewById(R.id.tv_like_number);
			tvPrintNumber = (TextView) convertView
					.findViewById(R.id.tv_print_number);
			/*
			 *预览控制器 
			 */
			ll_preview_controller = (LinearLayout) convertView.findViewById(R.id.ll_preview_controller);

		}
	}

	/**
	 * The adapter calls this single method with "ok" when a logged-in user taps the avatar on
	 * their own document.
	 */
	public interface SetFragmentInteraction {
		void setFragmentInteraction(String data);
	}

	/**
	 * Must be called before a user can tap their own avatar, because that listener calls the
	 * stored callback directly.
	 */
	public void setInteraction(SetFragmentInteraction setFragmentInteraction) {
		this.setFragmentInteraction = setFragmentInteraction;
	}
}
