package com.tormefen.xmprint.common.utils;

import android.support.v4.content.FileProvider;

/**
 * Description:FileProvider
 */
public class MyFileProvider extends FileProvider {
}
