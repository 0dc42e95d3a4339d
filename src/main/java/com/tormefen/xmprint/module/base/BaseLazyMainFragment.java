package com.tormefen.xmprint.module.base;

/**
 * Base of the main screen's tab pages.
 */
public abstract class BaseLazyMainFragment extends BaseFragment {
}
