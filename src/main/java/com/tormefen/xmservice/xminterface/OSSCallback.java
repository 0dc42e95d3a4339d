/*
 * Callback that a caller implements to follow an upload to Alibaba Cloud OSS. It reports progress
 * with current and total sizes, success with the client and OSSEntity, or failure with an error
 * code and message.
 */
package com.tormefen.xmservice.xminterface;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.tormefen.xmservice.domain.OSSEntity;

public interface OSSCallback {

	public void ossUploadSuccess(OSSClient oss, OSSEntity putDto);

	public void ossUploadProcess(PutObjectRequest putObjectRequest, long currentSize, long totalSize);

	public void ossUploadFailed(String errorCode, String errorMessage);
}
