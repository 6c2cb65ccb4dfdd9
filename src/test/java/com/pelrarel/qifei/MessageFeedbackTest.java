/*
 * Drives the message center and the feedback form for seeded users against the local server. One
 * system message is added to alice's Store entry before her screen opens. The income and system
 * tabs are then checked against the server's data. The feedback tests fill the form, add photos by
 * answering the album and camera requests, and read back the feedback the server stored. Small
 * helpers reach the screens from the home tab, collect the current page's visible texts, find a
 * shown activity picture and write small PNG files to use as photos. The main looper is idled
 * after each test and after taps whose effect is queued.
 */
package com.pelrarel.qifei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelrarel.qifei.activitys.FeedBackActivity;
import com.pelrarel.qifei.activitys.FeedBackPhotoActivity;
import com.pelrarel.qifei.activitys.MessageCenterActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Store;

/** Income and system messages, and feedback with photos, with the feedback form's rules. */
@RunWith(RobolectricTestRunner.class)
public class MessageFeedbackTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the home tab's message button. */
    private MessageCenterActivity messagesAs(String unionId) {
        // Idling after the tap runs the queued start of the message center, so AppHarness.next can
        // pick it up.
        MainActivity main = AppHarness.mainScreenAs(unionId);
        main.findViewById(R.id.iv_cart).performClick();
        idle();
        return AppHarness.next(main, MessageCenterActivity.class);
    }

    private static List<String> page(MessageCenterActivity center) {
        // Recomputed on every call, so polling waits see the page as it is now.
        return AppHarness.visibleTexts(MineTest.currentPage(center));
    }

    @Test
    public void incomeAndSystemMessagesComeFromTheServer() throws Exception {
        Store store = AppHarness.server().state();
        synchronized (store) {
            JsonObject m = new JsonObject();
            m.addProperty("title", "提现成功");
            m.addProperty("content", "您的提现已到账。");
            // Stamped with the current time, so it is newer than the seeded system messages and
            // must sort above them.
            m.addProperty("createTime", System.currentTimeMillis());
            store.userByUnionId("wx-union-alice").messages.add(m);
        }
        MessageCenterActivity center = messagesAs("wx-union-alice");
        // the newest orders of alice first, with their rebates
        AppHarness.waitFor("income messages", () -> page(center).contains("订单编号：TB2024000101"));
        assertTrue(page(center).contains("订单编号：JD2024000106"));
        assertTrue(page(center).toString(), page(center).contains("付款金额：59.9元，返4.2元"));
        // findViewById returns the first copy button in the page, the one on the top row, so the
        // clipboard must hold that row's order number.
        View copy = MineTest.currentPage(center).findViewById(R.id.tvCopyOrderNumber);
        copy.performClick();
        assertEquals("TB2024000101", MineTest.clipboard());

        center.tabLayout.getTabAt(1).view.performClick();
        AppHarness.waitFor("system messages", () -> page(center).contains("提现成功"));
        List<String> sys = page(center);
        // The message added above must appear before the seeded entry it is compared with, so the
        // list is newest first.
        assertTrue(sys.toString(), sys.indexOf("提现成功") < sys.indexOf("欢迎使用"));

        // a message's picture opens the page that it links to
        AppHarness.waitFor("the message picture", () -> shownPicture(MineTest.currentPage(center)) != null);
        shownPicture(MineTest.currentPage(center)).performClick();
        // The picture tap starts a page activity with the address in its url extra; the test
        // fetches that address from the server and checks its title.
        Intent web = shadowOf(center).getNextStartedActivity();
        String url = web.getStringExtra("url");
        assertTrue(url, url.startsWith(AppHarness.server().baseUrl() + "h5/vipday?t="));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(AppHarness.readAll(in), StandardCharsets.UTF_8).contains("<title>会员日活动</title>"));
        }
    }

    /**
     * Depth-first search for the first visible ivActivity view. A view whose own visibility flag
     * is not VISIBLE is skipped together with its children. Returns null when none is found.
     */
    private static View shownPicture(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == R.id.ivActivity) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownPicture(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Writes a 64 by 48 RGB PNG to the app's files directory with only pixel (0, 0) set to rgb and
     * the rest black, so different colours give different bytes.
     */
    private static File photo(String name, int rgb) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, rgb);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** Taps the camera cell, chooses the album and picks the file there. */
    private void pick(FeedBackActivity feedback, File file) {
        RecyclerView list = feedback.findViewById(R.id.recyclerView);
        // The camera cell is the adapter's last item; its child is reached by the same index,
        // which assumes every item has a laid-out child.
        int tail = list.getAdapter().getItemCount() - 1;
        list.getChildAt(tail).findViewById(R.id.ivImage).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.pop_list);
        // Row 1 of the choice list is built through the adapter, and its text is checked before it
        // is clicked.
        View row = choices.getAdapter().getView(1, null, choices);
        assertEquals("从手机相册选择", ((TextView) row.findViewById(R.id.pop_item_view)).getText().toString());
        row.performClick();
        ShadowActivity.IntentForResult album = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // Answers the pick request as an album would, with the file's file URI as the result data.
        shadowOf(feedback).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Taps the camera cell, chooses the camera, and the camera writes a picture to the address it is given. */
    private void shoot(FeedBackActivity feedback) throws Exception {
        RecyclerView list = feedback.findViewById(R.id.recyclerView);
        list.getChildAt(list.getAdapter().getItemCount() - 1).findViewById(R.id.ivImage).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.pop_list);
        // Row 0 of the choice list is the camera.
        choices.getAdapter().getView(0, null, choices).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test acts as the camera: it writes a PNG to the EXTRA_OUTPUT address through the
        // resolver and reads it back to confirm. It then returns RESULT_OK with no data, since the
        // picture already sits at the given address.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] picture = Files.readAllBytes(photo("shot.png", 0x0000ff).toPath());
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            out.write(picture);
        }
        assertArrayEquals(picture, AppHarness.read(output));
        shadowOf(feedback).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void feedbackGoesToTheServerWithTextContactAndTheKeptPhoto() throws Exception {
        // Storage and camera permissions plus mounted external storage are set up before the album
        // and camera steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MessageCenterActivity center = messagesAs("wx-union-bob");
        MineTest.tap(center.view_bottom, "意见反馈");
        FeedBackActivity feedback = AppHarness.next(center, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.etAdvice)).setText("提现到账太慢了");
        ((EditText) feedback.findViewById(R.id.etContact)).setText("13800000002");
        // The counter shows characters typed against a limit of 100; the 7-character text gives
        // 7/100.
        assertEquals("7/100", ((TextView) feedback.findViewById(R.id.tvAdviceNumber)).getText().toString());
        pick(feedback, photo("a.png", 0xff0000));
        shoot(feedback);

        // the preview of the first photo deletes it
        RecyclerView list = feedback.findViewById(R.id.recyclerView);
        // Index 0 is the album photo; the preview shows 1/2. Its delete button and the dialog's
        // confirm leave 1/1, and after going back the list holds the remaining photo plus the
        // camera cell, 2 items.
        list.getChildAt(0).findViewById(R.id.ivImage).performClick();
        FeedBackPhotoActivity preview = AppHarness.next(feedback, FeedBackPhotoActivity.class);
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.tvProgress)).getText().toString());
        preview.findViewById(R.id.img_other).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNoTitleDialogOk).performClick();
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tvProgress)).getText().toString());
        preview.findViewById(R.id.img_back).performClick();
        idle();
        assertTrue(preview.isFinishing());
        assertEquals(2, list.getAdapter().getItemCount());

        feedback.findViewById(R.id.btnSubmit).performClick();
        idle();
        // On success the form is reset: the text is cleared and only the camera cell remains.
        AppHarness.waitFor("the answer", () -> "反馈提交成功，我将尽快回复您".equals(AppHarness.toast()));
        assertEquals("", ((EditText) feedback.findViewById(R.id.etAdvice)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        Store store = AppHarness.server().state();
        synchronized (store) {
            Store.Feedback sent = store.userByUnionId("wx-union-bob").feedbacks.get(0);
            assertEquals("提现到账太慢了", sent.content);
            assertEquals("13800000002", sent.tel);
            // A single part named file1 is stored, for the one photo left; its name must contain
            // photo_ and its bytes must not be empty.
            assertEquals("[file1]", sent.files.keySet().toString());
            assertTrue(sent.files.get("file1").fileName, sent.files.get("file1").fileName.contains("photo_"));
            assertTrue(sent.files.get("file1").bytes.length > 0);
        }
    }

    @Test
    public void feedbackNeedsTextAndContactAndGoesWithoutPhotos() {
        MessageCenterActivity center = messagesAs("wx-union-carol");
        MineTest.tap(center.view_bottom, "意见反馈");
        FeedBackActivity feedback = AppHarness.next(center, FeedBackActivity.class);
        assertEquals("0/100", ((TextView) feedback.findViewById(R.id.tvAdviceNumber)).getText().toString());
        // Submitting checks the feedback text first and then the contact; each failed submit shows
        // its own toast and nothing reaches the server.
        feedback.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("您未填写反馈内容", AppHarness.toast());
        ((EditText) feedback.findViewById(R.id.etAdvice)).setText("希望多些数码券");
        feedback.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("请填写您的联系方式", AppHarness.toast());

        ((EditText) feedback.findViewById(R.id.etContact)).setText("carol_wx");
        feedback.findViewById(R.id.btnSubmit).performClick();
        idle();
        AppHarness.waitFor("the answer", () -> "反馈提交成功，我将尽快回复您".equals(AppHarness.toast()));
        // The loading dialog shown during the upload must be closed once the answer arrives.
        assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
        Store store = AppHarness.server().state();
        synchronized (store) {
            Store.Feedback sent = store.userByUnionId("wx-union-carol").feedbacks.get(0);
            assertEquals("希望多些数码券", sent.content);
            assertEquals("carol_wx", sent.tel);
            // With no photos added, the stored feedback has no file parts.
            assertTrue(sent.files.isEmpty());
        }
    }
}
