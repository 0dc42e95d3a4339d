/*
 * Builds a zip file name from a list of file paths by joining each path's last segment, minus its
 * extension.
 */
package com.tormefen.xmservice.utils;

import java.util.ArrayList;

public class CommonUtils {
	/**
	 * 由文件路径列表生成zip文件名，列表为空时返回cache.zip
	 */
	public static String obtainFileNameFromFiles_zip(ArrayList<String> cachePhotos) {
		String fileName = "";
		if (cachePhotos != null && cachePhotos.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < cachePhotos.size(); i++) {
				// Splitting on "/" keeps only the last path segment as the file name.
				String[] fileNameArray = cachePhotos.get(i).split("/");
				String realFileName = fileNameArray != null ? fileNameArray[fileNameArray.length - 1] : cachePhotos.get(i);
				// A name with no "." is kept whole; split never
				// returns null, so the first branch always runs.
				realFileName = (fileNameArray != null ? (realFileName.lastIndexOf(".") >= 0 ? realFileName.substring(0, realFileName.lastIndexOf(".")) : realFileName) : cachePhotos.get(i).substring(0, cachePhotos.get(i).lastIndexOf(".")));
				// Names are joined with no separator: for example, "/a/b/p1.jpg" and "/c/p2.png"
				// give "p1p2.zip".
				sb.append(realFileName);

			}
			sb.append(".zip");
			fileName = sb.toString();
		} else {
			fileName = "cache.zip";
		}
		return fileName;
	}
}
