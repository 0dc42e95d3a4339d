/*
 * Copies ID card, household-register and card pages through the camera-copy flow. shoot() writes a
 * solid-colour JPEG, sets it as the camera screen's result, clicks a side's image view and hands
 * the result back to the main screen. copyPage() opens a copy kind from the home dialog and waits
 * for its ChooseFragment. Native graphics mode makes the bitmaps real, so the merged page's size
 * and colours can be measured once near() strips the JPEG noise.
 */
package com.tormefen.xmprint.upload;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.home.ChooseFragment;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;
import com.wildma.idcardcamera.camera.CameraActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An ID card copied with the phone camera, front and back merged into one page and uploaded. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdCardCopyTest extends UploadTestBase {

    /**
     * Returns the first visible ChooseFragment or null; tests wait on null to know the copy page
     * has closed.
     */
    static ChooseFragment chooseFragment(JalroDexActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChooseFragment && f.isVisible()) return (ChooseFragment) f;
        }
        return null;
    }

    /** The camera screen the side's image view starts, its photo handed back to the main screen. */
    static Bitmap shoot(JalroDexActivity main, View side, int color) throws Exception {
        // 300 by 190 pixels, filled with one colour so a sample anywhere inside it identifies the
        // side.
        Bitmap photo = Bitmap.createBitmap(300, 190, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = new File(main.getCacheDir(), "side" + color + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The path must be set before the camera screen opens, and it is cleared once the result
        // is delivered so it does not leak into later shots.
        CameraActivity.setTakenImagePath(file.getPath());
        side.performClick();
        Intent request = shadowOf(main).peekNextStartedActivity();
        Activity camera = open(main);
        shadowOf(main).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        CameraActivity.setTakenImagePath(null);
        // Returns the bitmap the side's image view now shows, so callers can check what the copy
        // page kept.
        return ((BitmapDrawable) ((ImageView) side).getDrawable()).getBitmap();
    }

    /** The home tab's camera-copy button, then the kind of copy in its dialog. */
    static View copyPage(JalroDexActivity main, int kind) {
        main.findViewById(R.id.iv_camera_print).performClick();
        // The dialog must be showing and must hold the requested row before that row can be
        // clicked.
        pump(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(kind) != null);
        dialog().findViewById(kind).performClick();
        pump(() -> chooseFragment(main) != null);
        return chooseFragment(main).getView();
    }

    @Test
    public void frontAndBackAreMergedIntoOnePageAndUploaded() throws Exception {
        ActivityController<JalroDexActivity> controller = mainScreen();
        JalroDexActivity main = controller.get();
        View page = copyPage(main, R.id.ll_id);
        assertEquals("身份证", text(page, R.id.tv_title));
        page.findViewById(R.id.bt_doneButton).performClick();
        assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());

        Bitmap front = shoot(main, page.findViewById(R.id.iv_identity_front), 0xffff0000);
        Bitmap back = shoot(main, page.findViewById(R.id.iv_identity_behind), 0xff0000ff);
        assertEquals(300, front.getWidth());
        assertEquals(300, back.getWidth());
        page.findViewById(R.id.bt_doneButton).performClick();
        Intent toMain = shadowOf(main).getNextStartedActivity();
        assertEquals(JalroDexActivity.class.getName(), toMain.getComponent().getClassName());
        // Delivers the done button's intent to the running main screen, which then prepares and
        // uploads the merged page.
        controller.newIntent(toMain);
        pump(() -> startedClass(main) != null);

        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals("ConfirmOrderActivity", confirm.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("1", confirm.getStringExtra("endPage"));
        String orderNo = ((PrintHistory.printBean) confirm.getSerializableExtra("printBean")).orderNo;
        byte[] uploaded = server.objects.entrySet().stream().filter(e -> e.getKey().startsWith("print/" + orderNo + "/"))
                .findFirst().get().getValue();
        Bitmap merged = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // h is each side's height when a 300x190 photo is scaled to half the page width; for w =
        // 2100, h = 190 * 1050 / 300 = 665.
        int w = merged.getWidth(), h = 190 * (w / 2) / 300;
        // The page keeps A4 proportions: for w = 2100 the height is 2100 * 297 / 210 = 2970.
        assertEquals(w * 297 / 210, merged.getHeight());
        // Samples each side's centre: the front sits below a w/20 margin (y = 105 + 332 = 437 for
        // w = 2100), the back below a w/10 margin and the front (y = 210 + 665 + 332 = 1207).
        assertEquals(0xffff0000, near(merged.getPixel(w / 2, w / 20 + h / 2)));
        assertEquals(0xff0000ff, near(merged.getPixel(w / 2, w / 10 + h + h / 2)));
    }

    @Test
    public void householdRegisterAndCardPagesAndLeavingAnUnsavedPhoto() throws Exception {
        JalroDexActivity main = mainScreen().get();
        View page = copyPage(main, R.id.ll_book);
        assertEquals("户口本", text(page, R.id.tv_title));
        assertEquals(View.GONE, page.findViewById(R.id.iv_identity_behind).getVisibility());
        shoot(main, page.findViewById(R.id.iv_identity_front), 0xff00ff00);
        page.findViewById(R.id.bt_doneButton).performClick();
        Bitmap register = BitmapFactory.decodeFile(JalroDexAppiction.fileList.get(0));
        // Probes below the w/20 top margin, 95 pixels down, half the photo's 190-pixel height.
        assertEquals(0xff00ff00, near(register.getPixel(register.getWidth() / 2, register.getWidth() / 20 + 95)));
        assertEquals(1, JalroDexFragment.index);
        pump(() -> chooseFragment(main) == null);

        // Cleared so the later null check shows that leaving the card page added no file.
        JalroDexAppiction.fileList = null;
        page = copyPage(main, R.id.ll_card);
        assertEquals("卡片", text(page, R.id.tv_title));
        shoot(main, page.findViewById(R.id.iv_identity_front), 0xffff0000);
        page.findViewById(R.id.iv_back).performClick();
        AlertDialog ask = (AlertDialog) dialog();
        assertEquals("确认要退出当前复印吗", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(() -> chooseFragment(main) == null);
        assertNull(JalroDexAppiction.fileList);
    }

    /** The colour with JPEG noise taken off. */
    private static int near(int pixel) {
        int colour = 0xff000000;
        for (int shift = 0; shift < 24; shift += 8) if ((pixel >> shift & 0xff) > 127) colour |= 0xff << shift;
        return colour;
    }
}
