/*
 * A tab page calls this on its host to switch the shown tab.
 */
package com.tormefen.xmprint.module.base;

/**
 * Implemented by the activity hosting the main tabs: a page asks it to switch to another tab.
 */
public interface IFragmentInteractionListener {
    void onFragmentInteraction(int tabIndex);
}
