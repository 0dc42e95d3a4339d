/*
 * Callback handed a platform and its share parameters, which the implementer may modify.
 */
package com.jalrodex.thridlibrary.share.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	/** 自定义指定平台的分享内容 */
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
