/* Stand-in for the repackaged commons-codec (org.apaches.commons.codec.digest.DigestUtils): hands
 * on to Apache commons-codec's DigestUtils. */
package org.apaches.commons.codec.digest;

public class DigestUtils {
    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
