/*
 * Public mutable holder pairing a description with a list of child strings.
 */
package com.tormefen.xmprint.module.home.entity;

import java.util.List;

/**
 * 名称：FilterType<br>
 */

public class FilterType {
    public String desc;
    public List<String> child;
}
