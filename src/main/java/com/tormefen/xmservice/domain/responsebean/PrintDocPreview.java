/*
 * Holds picUrls, a List of String URLs, and nothing else.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

public class PrintDocPreview extends Message{
    public List<String> picUrls;

}
