/*
 * Carries the fragment instance to open. It is given at construction but held in a public field
 * that is not final.
 */
package com.tormefen.xmprint.common.event;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Asks the main screen to start a page over its tabs.
 */
public class StartBrotherEvent {
    public SupportFragment targetFragment;

    public StartBrotherEvent(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
