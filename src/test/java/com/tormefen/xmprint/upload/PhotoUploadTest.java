/*
 * Sends album photos and a camera photo through the upload chooser's photo popup. album() fills
 * the test media store with one Download row and a Camera bucket of generated images. It then
 * walks from the main screen through the chooser, the popup and the bucket list into the Camera
 * bucket's grid, where tap() clicks cells. The first test checks that the gif is refused and that
 * two photos go up as one zip; the second checks the camera route and the nine-photo cap.
 */
package com.tormefen.xmprint.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;

import com.jph.takephoto.app.TakePhotoActivity;
import com.tormefen.xmprint.TestMediaStore;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.uoloadfile.UploadFileActivity;
import com.tormefen.xmprint.module.uoloadfile.camera.TakePicActivity;
import com.tormefen.xmprint.module.uoloadfile.view.ImageBucketChooseActivity;
import com.tormefen.xmprint.module.uoloadfile.view.ImageChooseActivity;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos from the album or a new camera photo, through TakePhotoPopWindow, to the upload. */
public class PhotoUploadTest extends UploadTestBase {

    /**
     * Set by album() or the test, so the main screen's controller is at hand to deliver the intent
     * a picker starts.
     */
    private ActivityController<JalroDexActivity> main;

    private ImageChooseActivity album(int photos) throws Exception {
        List<String[]> rows = new ArrayList<>();
        // The Download row points at a file that is never written; the test only expects Camera to
        // be the first bucket listed.
        rows.add(new String[]{"90", "/sdcard/Download/x.jpg", "b9", "Download"});
        for (int i = 0; i < photos; i++) {
            // Index 0 is anim.gif, then odd indices get .jpg and even ones .png: album(3) gives
            // anim.gif, p1.jpg, p2.png.
            String name = i == 0 ? "anim.gif" : i % 2 == 0 ? "p" + i + ".png" : "p" + i + ".jpg";
            // The .gif is still JPEG data; only its name marks it as the format the grid refuses.
            File file = photo(name, name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
            // Each photo is a second older than the one before, and the test relies on this order
            // to find anim.gif at cell 0.
            file.setLastModified(System.currentTimeMillis() - i * 1000);
            rows.add(new String[]{"" + i, file.getPath(), "b1", "Camera"});
        }
        TestMediaStore.hold(rows.toArray(new String[0][]));
        main = mainScreen();
        main.get().findViewById(R.id.iv_upload_print).performClick();
        UploadFileActivity chooser = open(main.get());
        chooser.findViewById(R.id.rl_albumfiles).performClick();
        popup().findViewById(R.id.tv_choose_album).performClick();
        ImageBucketChooseActivity buckets = open(chooser);
        ListView list = buckets.findViewById(R.id.listview);
        assertEquals("Camera", text(list.getAdapter().getView(0, null, list), R.id.tv_bucket_name));
        shadowOf(list).performItemClick(0);
        return open(buckets);
    }

    private static void tap(GridView grid, int position) {
        // A fresh cell view is built for the click, and the position doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void albumPhotosAreZippedUploadedAndOpenConfirm() throws Exception {
        ImageChooseActivity photos = album(3);
        GridView grid = photos.findViewById(R.id.gridview);
        tap(grid, 0);
        assertEquals("暂不支持此格式的图片", ShadowToast.getTextOfLatestToast());
        tap(grid, 1);
        tap(grid, 2);
        photos.findViewById(R.id.bt_send_imagechoose).performClick();
        assertEquals(2, JalroDexAppiction.fileList.size());

        main.newIntent(shadowOf(photos).getNextStartedActivity());
        pump(() -> startedClass(main.get()) != null);
        Intent confirm = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("2", confirm.getStringExtra("endPage"));
        String orderNo = ((PrintHistory.printBean) confirm.getSerializableExtra("printBean")).orderNo;
        // The upload is one object under print/<orderNo>/, a zip whose entries are the two photos
        // picked.
        byte[] zip = server.objects.entrySet().stream().filter(e -> e.getKey().startsWith("print/" + orderNo + "/"))
                .findFirst().get().getValue();
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (java.util.zip.ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) names.add(e.getName());
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("p1.jpg") && names.contains("p2.png"));
    }

    @Test
    public void cameraPhotoGoesToUploadAndAlbumStopsAtItsLimit() throws Exception {
        TakePhotoActivity.setCapturedPhoto(photo("shot.jpg", Bitmap.CompressFormat.JPEG).getPath());
        main = mainScreen();
        main.get().findViewById(R.id.iv_upload_print).performClick();
        UploadFileActivity chooser = open(main.get());
        chooser.findViewById(R.id.rl_albumfiles).performClick();
        popup().findViewById(R.id.tv_take_photo).performClick();
        TakePicActivity camera = open(chooser);
        // The camera screen finishes on its own once the captured photo comes back.
        pump(camera::isFinishing);
        TakePhotoActivity.setCapturedPhoto(null);
        assertTrue(chooser.isFinishing());
        assertEquals(JalroDexActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, JalroDexAppiction.fileList.size());
        assertEquals(40, android.graphics.BitmapFactory.decodeFile(JalroDexAppiction.fileList.get(0)).getWidth());

        // Cleared so the camera photo does not count toward the album selection.
        JalroDexAppiction.fileList = null;
        GridView grid = album(11).findViewById(R.id.gridview);
        // album(11) makes cells 0 to 10; tapping the ten supported cells 1 to 10 goes one past the
        // limit, so the last tap only shows the toast and nine files are sent.
        for (int i = 1; i <= 10; i++) tap(grid, i);
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        ((ImageChooseActivity) grid.getContext()).findViewById(R.id.bt_send_imagechoose).performClick();
        assertEquals(9, JalroDexAppiction.fileList.size());
    }
}
