/*
 * Compression listener: subclasses must implement compressProgress; success and failure default
 * empty.
 */
package com.tormefen.xmservice.xminterface;

public abstract class ZipCallback {

        public void compressSuccess(){}
        public void compressFailed(){}

        public abstract void compressProgress(float progress);
}
