/*
 * Holds historyList, a list of Strings, and nothing else.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

public class SearchHsitoryList extends Message{
    public List<String>historyList;
}
