/*
 * show passes this object to the page, so a tap on a platform comes back here as share, which
 * sends the entity and listens for the outcome. Only a completed share is reported; errors and
 * cancels post nothing, so subscribers to ShareEvent never hear of a failure.
 */
package com.jalrodex.thridlibrary.share.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;

import com.jalrodex.thridlibrary.share.onekeyshare.themes.classic.land.PlatformPageLand;
import com.jalrodex.thridlibrary.share.onekeyshare.themes.classic.port.PlatformPagePort;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * The classic one-key share theme: the platform page in the screen's orientation, then the share
 * on the chosen platform, whose completion is posted as ShareEvent with success "1".
 */
public class OnekeyShareThemeImpl implements PlatformActionListener {
    private final ShareEntity shareEntity;

    public OnekeyShareThemeImpl(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public void show(Context context) {
        // Landscape gets the land page; any other orientation, including undefined, gets the
        // portrait page.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            new PlatformPageLand(this).show(context, null);
        } else {
            new PlatformPagePort(this).show(context, null);
        }
    }

    /** Shares the content as a web page on that platform. */
    public void share(Platform platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(shareEntity.getTitle());
        sp.setText(shareEntity.getContent());
        sp.setUrl(shareEntity.getUrl());
        // The QQ link goes in as the title link, and the image link as the image URL.
        sp.setTitleUrl(shareEntity.getQqUrl());
        sp.setImageUrl(shareEntity.getImaheUrl());
        // Set before share so the outcome reaches onComplete here.
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // A new event is posted on the default bus for each completed share.
        ShareEvent event = new ShareEvent();
        event.success = "1";
        EventBus.getDefault().post(event);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
