/*
 * Checks ChatActivity against a C2C conversation with user_li, taken from TIMManager, and the
 * ImageViewActivity it opens for an image message. Messages are pushed in with deliverMessage
 * before or after the chat opens. The list is read through row(), which binds a position and
 * returns its text together with its side. A sent text is checked both on screen and by reading
 * the latest message back from the conversation. The image tests follow one tap into the viewer,
 * through paging, the cached file, the decoded bitmap and saving behind the storage permission,
 * and through the failure toasts when the file does not exist.
 */
package com.altara.genshangtraveler.activity.im;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.utils.FileUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: chat with a member in the IM stand-in, and the image viewer it opens. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The conversation is fetched again in setUp, so each test delivers into the one it was given.
     */
    private TIMConversation conversation;

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.login("13800138000");
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "user_li");
    }

    @Test
    public void showsTheConversationAndSendsAText() {
        TIMMessage hello = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("明天见");
        hello.addElement(text);
        // The message is delivered before the chat opens, so it must appear as the last history
        // row, on the START side.
        conversation.deliverMessage("user_li", hello);
        ChatActivity chat = open();
        RecyclerView list = chat.findViewById(R.id.chat_list);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        int shown = list.getAdapter().getItemCount();
        assertEquals("明天见 " + Gravity.START, row(list, shown - 1));

        EditText input = chat.findViewById(R.id.chat_input);
        input.setText("好的");
        chat.findViewById(R.id.chat_send).performClick();
        // The sent text is awaited as one extra row, shown on the END side.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == shown + 1);
        assertEquals("好的 " + Gravity.END, row(list, shown));
        assertEquals("", input.getText().toString());
        List<List<TIMMessage>> last = new ArrayList<>();
        // Asks for the one latest message. The callback may run later, so its result is collected
        // into a list and awaited.
        conversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                last.add(msgs);
            }
        });
        TestServer.idleUntil(() -> !last.isEmpty());
        assertEquals("好的", ((TIMTextElem) last.get(0).get(0).getElement(0)).getText());
        // The message read back must be the sent text and marked as sent by this user.
        assertTrue(last.get(0).get(0).isSelf());
    }

    @Test
    public void anImageOpensTheViewerWhichPagesShowsAndSaves() throws Exception {
        ChatActivity chat = open();
        RecyclerView list = chat.findViewById(R.id.chat_list);
        TestServer.idleUntil(() -> true);
        // The baseline is taken only after this idle call, so the two images delivered next are
        // expected at positions before and before + 1.
        int before = list.getAdapter().getItemCount();
        byte[] second = null;
        TIMImageElem image = null;
        // Two PNGs are written, 20x30 and then 40x30. The loop leaves second holding the bytes of
        // the 40x30 file and image holding its element, and both feed the viewer checks.
        for (int i = 1; i <= 2; i++) {
            File png = tmp.newFile(i + ".png");
            ImageIO.write(new BufferedImage(20 * i, 30, BufferedImage.TYPE_INT_RGB), "png", png);
            image = new TIMImageElem();
            image.setPath(png.getPath());
            TIMMessage msg = new TIMMessage();
            msg.addElement(image);
            conversation.deliverMessage("user_li", msg);
            second = Files.readAllBytes(png.toPath());
        }
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == before + 2);
        assertEquals("[图片] " + Gravity.START, row(list, before + 1));

        // Tapping the second image's text opens the viewer.
        list.findViewHolderForAdapterPosition(before + 1).itemView.findViewById(R.id.chat_text).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), open.getComponent().getClassName());
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, open).setup().get();
        // Once set up, the viewer must leave no "list" entry in MyApplication's params.
        assertNull(MyApplication.getInstance().getParam("list"));
        // The tapped image is page 1 of 2, which shows as "2/2".
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager)).getCurrentItem());
        View page = null;
        for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            // Of the pager's live fragments, the one whose user-visible hint is set is taken as
            // the page on screen.
            if (f.getUserVisibleHint()) {
                page = f.getView();
            }
        }
        assertEquals("2/2", ((TextView) page.findViewById(R.id.id_iv_position)).getText().toString());
        String uuid = image.getImageList().get(0).getUuid();
        // The cache file named after the image's first uuid must hold exactly the bytes of the
        // second PNG.
        assertArrayEquals(second, Files.readAllBytes(new File(FileUtil.getCacheFilePath(uuid)).toPath()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.id_iv)).getDrawable()).getBitmap();
        // A 40x30 bitmap shows that the second image was decoded at its full size.
        assertEquals(40 + "x" + 30, shown.getWidth() + "x" + shown.getHeight());

        // Without the permission, the save click only requests WRITE_EXTERNAL_STORAGE and shows no
        // dialog.
        page.findViewById(R.id.id_iv_save).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, save asks for confirmation. Accepting it must write
        // exactly one non-empty .jpg under letsGo/Image.
        page.findViewById(R.id.id_iv_save).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "letsGo/Image").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void anImageThatDoesNotLoadSavesNothingAndTheViewerSurvivesRecreation() {
        TIMImageElem image = new TIMImageElem();
        // The path points into the temporary folder, but no file is ever written there.
        image.setPath(new File(tmp.getRoot(), "gone.png").getPath());
        TIMMessage msg = new TIMMessage();
        msg.addElement(image);
        conversation.deliverMessage("user_li", msg);
        ChatActivity chat = open();
        RecyclerView list = chat.findViewById(R.id.chat_list);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        int last = list.getAdapter().getItemCount() - 1;
        // row() scrolls to the last position and binds it, so its holder exists for the click.
        row(list, last);
        list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.chat_text).performClick();
        ActivityController<ImageViewActivity> viewer = Robolectric.buildActivity(ImageViewActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup();
        TestServer.idleUntil(() -> "加载图片失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the load fails, a confirmed save must report failure too.
        shadowOf(viewer.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.get().findViewById(R.id.id_iv_save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // a rotation brings the page back through the fragment's empty constructor
        viewer.recreate();
    }

    private static ChatActivity open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ChatActivity.navToChat(host, "user_li", TIMConversationType.C2C);
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The row's text and side (Gravity.START for the other user, END for self). */
    private static String row(RecyclerView list, int position) {
        // A holder exists only for a bound row, so the list scrolls first and then waits for the
        // holder.
        list.scrollToPosition(position);
        TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Masking keeps only the horizontal gravity bits, so any vertical gravity set on the row
        // does not change the result.
        return ((TextView) item.findViewById(R.id.chat_text)).getText() + " "
                + (((LinearLayout) item).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
    }
}
