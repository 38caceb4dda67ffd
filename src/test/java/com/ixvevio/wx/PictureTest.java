/*
 * Robolectric tests, drawn with native graphics, for the cropping screen ClipPicture, the
 * watermark screen ClipSYPic, the album picker AlbumSelPhoto and the photo upload screen
 * UserPhotoAdd. Shared helpers build two-colour bitmaps and single-colour JPEG files in the camera
 * folder, synthesise one- and two-finger gestures as MotionEvents, and fetch the latest alert
 * dialog, toast or loading overlay. Pictures move between the screens through app-wide fields.
 * clip() puts the input in c_pub_cur_main_bitmap, and crop() reads the cropped result back from
 * that same field once the screen finishes. The upload tests then check the records and stored
 * object bytes that the test server keeps in `server.store`.
 */
package com.ixvevio.wx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.ixvevio.wx.photo.activity.AlbumSelPhoto;
import com.ixvevio.wx.photo.util.Bimp;
import com.ixvevio.wx.tools.ClipPicture;
import com.ixvevio.wx.tools.SingleTouchView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the cropper (tools/ClipPicture), watermarks (ClipSYPic), the picker and the photo upload (UserPhotoAdd). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest extends AppTest {

    /**
     * The screens size their frames from c_pub_cur_displaymetrics and c_pub_cur_displaymetrics_h,
     * so these fields are filled before each test.
     */
    @Before
    public void measureScreen() {
        // as the home screen does at start
        DisplayMetrics dm = app().getResources().getDisplayMetrics();
        app().c_pub_cur_displaymetrics = dm.widthPixels;
        app().c_pub_cur_displaymetrics_h = dm.heightPixels;
    }

    // ------------------------------------------------------------------ shared helpers

    /** w x h picture, top half one colour, bottom half the other. */
    static Bitmap halves(int w, int h, int top, int bottom) {
        // The split row is h / 2 with integer division, so a 300-pixel picture changes colour at
        // row 150 and an odd height gives the bottom half one row more.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(top);
        Paint p = new Paint();
        p.setColor(bottom);
        // SRC writes the bottom colour as it is, alpha included, instead of blending it over the
        // top, so a transparent bottom half stays transparent.
        p.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC));
        new Canvas(b).drawRect(0, h / 2, w, h, p);
        return b;
    }

    /** Draws the screen once, as the first frame on a device does. */
    static void draw(Activity a) {
        View d = a.getWindow().getDecorView();
        // Drawing the decor view into a bitmap of its own size runs the views' draw pass, so any
        // setup a view does while drawing has happened before it is touched.
        d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static void touch(View v, long down, long t, int action, float... xy) {
        // The values are read as x,y pairs, one per finger, so an odd trailing value is ignored.
        // Pointer ids run 0..n−1 with pressure and size 1, and each event is recycled after it is
        // dispatched.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
            pc[i].pressure = 1;
            pc[i].size = 1;
        }
        MotionEvent e = MotionEvent.obtain(down, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, MotionEvent.ACTION_DOWN, x0, y0);
        // All four events share one down time and are spaced 20 ms apart, with a single move at
        // the midpoint before the final position.
        touch(v, t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(v, t, t + 40, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, t, t + 60, MotionEvent.ACTION_UP, x1, y1);
    }

    /** Two fingers on a line through (cx, cy), moving apart from +-from to +-to. */
    static void pinch(View v, float cx, float cy, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Shifting index 1 into the action's pointer-index bits makes POINTER_DOWN and POINTER_UP
        // refer to the second finger. The gap between the fingers goes from 2·from to 2·to, so
        // from 20 to 40 is a doubling.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(v, t, t, MotionEvent.ACTION_DOWN, cx - from, cy);
        touch(v, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, cx - from, cy, cx + from, cy);
        touch(v, t, t + 20, MotionEvent.ACTION_MOVE, cx - to, cy, cx + to, cy);
        touch(v, t, t + 30, MotionEvent.ACTION_POINTER_UP | second, cx - to, cy, cx + to, cy);
        touch(v, t, t + 40, MotionEvent.ACTION_UP, cx - to, cy);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        // This returns null while no alert dialog has been shown, so callers that may run early
        // wait on it.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        // The idle runs anything the button's handler posted to the main looper.
        idle();
    }

    /** The loading overlay: the last view the screen added to its root. */
    static View overlay(Activity a, int root) {
        ViewGroup g = a.findViewById(root);
        // The overlay is assumed to be the last child of the given root, so this holds only while
        // nothing is added to the root after it.
        return g.getChildAt(g.getChildCount() - 1);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A JPEG of one colour in the camera folder, listed by the picker newest first by time. */
    static File cameraPhoto(String name, int color, int w, int h, long time) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Quality 95 keeps the single colour close to the original, and near() absorbs the
            // rest of the JPEG error.
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The modification time decides the picker's order, so the file with the larger time is
        // listed first.
        f.setLastModified(time);
        return f;
    }

    /** Ticks the named pictures in the picker started with this intent and presses "done". */
    static void pick(Intent album, File... files) {
        AlbumSelPhoto p = Robolectric.buildActivity(AlbumSelPhoto.class, album).setup().get();
        GridView g = p.findViewById(R.id.albumselphoto_grid);
        // The picker loads its files asynchronously, so the grid is polled until it has at least
        // as many items as requested.
        waitFor(() -> g.getAdapter().getCount() >= files.length);
        for (File f : files) {
            for (int i = 0; i < g.getAdapter().getCount(); i++) {
                // Items are matched by absolute path, and each match is clicked with a null view
                // at its own position.
                if (g.getAdapter().getItem(i).equals(f.getAbsolutePath())) g.performItemClick(null, i, i);
            }
        }
        p.findViewById(R.id.albumselphoto_done).performClick();
        assertTrue(p.isFinishing());
    }

    /** The screens' temp picture folder. */
    static String picDir() {
        // The same choice of folder as the screens make, depending on whether external storage is
        // present.
        return app().gethasSdcard() ? app().PIC_TEMP_PATH : app().PIC_TEMP_PATH_MOB;
    }

    static boolean near(int color, int expected) {
        // Each of the red, green and blue channels must lie within 40 of the expected value, and
        // alpha is not compared.
        return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    // ------------------------------------------------------------------ ClipPicture

    static ClipPicture clip(Bitmap b, int w, int h, String bs, int where) {
        // The input goes in through the app-wide bitmap field. The extras give the target width
        // and height, c_go_bs and c_go_where.
        app().c_pub_cur_main_bitmap = b;
        Intent i = new Intent(app(), ClipPicture.class).putExtra("c_go_width", w).putExtra("c_go_height", h)
                .putExtra("c_go_bs", bs).putExtra("c_go_where", where);
        ClipPicture a = Robolectric.buildActivity(ClipPicture.class, i).setup().get();
        // Drawing once lays out the frame and places the picture in it. Without this, the crop
        // fails, as clipPictureReportsCropErrorsAndStaysOpen shows.
        draw(a);
        return a;
    }

    static Bitmap crop(ClipPicture a) {
        a.findViewById(R.id.ray_clippic_save).performClick();
        // The crop runs on a worker thread, so the test waits for the screen to finish instead of
        // checking right after the click.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A successful crop leaves i_pub_cur_bitmap_fix at 2, and the cropped bitmap replaces the
        // input in c_pub_cur_main_bitmap.
        assertEquals(2, app().i_pub_cur_bitmap_fix);
        workersEnded(ClipPicture.class);
        return app().c_pub_cur_main_bitmap;
    }

    @Test
    public void clipPictureCropsWhatTheFrameShowsAfterPresetRotatePanAndZoom() {
        ClipPicture a = clip(halves(300, 300, Color.RED, Color.BLUE), 240, 160, "2", 3);
        // The frame goes from 240×160 to 120×80, and that halved size is also the size of the
        // output.
        a.findViewById(R.id.txt_clippic_qh_b).performClick(); // "1：1" = the size divided by 2
        assertEquals("大小：120×80", text(a, R.id.txt_clippic_tkdx));
        a.findViewById(R.id.ray_clippic_xz).performClick(); // red now on the right, blue on the left
        View img = a.findViewById(R.id.img_clippic);
        float cx = img.getWidth() / 2f, cy = img.getHeight() / 2f; // the frame's centre
        drag(img, cx, cy, cx + 20, cy); // the red/blue border 20 px right of the centre
        pinch(img, cx, cy, 20, 40); // twice the size about the centre: the border 40 px right

        Bitmap r = crop(a);
        assertEquals(120, r.getWidth());
        assertEquals(80, r.getHeight());
        // The output is 120 wide, so its centre is x 60, and the border 40 px to the right of it
        // lies at x 100. That puts x 95 in the blue half and x 105 in the red half after the
        // rotation.
        assertEquals(Color.BLUE, r.getPixel(95, 40)); // frame x 100 = 40 px right of its centre
        assertEquals(Color.RED, r.getPixel(105, 40));
    }

    @Test
    public void clipPictureLeavesWithoutCropping() {
        app().c_pub_cur_main_bitmap = null;
        // With no picture in the app field and no extras, the screen shows the load-error toast
        // and closes at once.
        ClipPicture none = Robolectric.buildActivity(ClipPicture.class).setup().get();
        assertEquals("当前图片加载有错，请重新选择图片！", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        Bitmap b = halves(300, 300, Color.RED, Color.BLUE);
        ClipPicture back = clip(b, 240, 160, "0", 0);
        back.findViewById(R.id.ray_clippic_xz).performClick(); // rotated, then left
        back.findViewById(R.id.btn_clippic_return).performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        // Going back after a rotation keeps the very same input object, unrecycled, in the app
        // field.
        assertTrue(app().c_pub_cur_main_bitmap == b);
        assertFalse(b.isRecycled());

        // "return original" after a rotation gives the whole rotated picture, uncropped
        ClipPicture orig = clip(b, 240, 160, "0", 0);
        orig.findViewById(R.id.ray_clippic_xz).performClick();
        orig.findViewById(R.id.ray_clippic_ytsave).performClick();
        // The "return original" button asks for confirmation first, and the positive button
        // accepts it.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(orig.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(orig).getResultCode());
        Bitmap r = app().c_pub_cur_main_bitmap;
        assertFalse(r.isRecycled());
        // The square 300×300 picture keeps its size when rotated, and the halves now lie left and
        // right.
        assertEquals(300, r.getWidth());
        assertEquals(Color.RED, r.getPixel(290, 150));
        assertEquals(Color.BLUE, r.getPixel(10, 150));
    }

    @Test
    public void clipPictureColourToolsRecolourThePictureAndFillTheBackground() {
        // top half transparent, bottom half white; the 240x160 frame shows the middle band
        ClipPicture a = clip(halves(300, 300, Color.TRANSPARENT, Color.WHITE), 240, 160, "0", 0);
        // The background panel is opened first. Each colour checkbox then chooses the colour that
        // the next button uses.
        a.findViewById(R.id.lay_clippic_bgset).performClick();
        a.findViewById(R.id.chk_framecolorset_font_black).performClick();
        a.findViewById(R.id.btn_framecolorset_tmth).performClick(); // transparent -> black
        a.findViewById(R.id.chk_framecolorset_font_white).performClick();
        a.findViewById(R.id.btn_framecolorset_glds).performClick(); // white -> transparent
        a.findViewById(R.id.chk_framecolorset_font_red).performClick();
        a.findViewById(R.id.btn_framecolorset_queren).performClick(); // red behind the picture
        assertEquals("红色", text(a, R.id.txt_clippic_bgset));

        Bitmap r = crop(a);
        // The output pixel at y 40 comes from the formerly transparent half, now black. The one at
        // y 120 comes from the white half, now transparent, so the red background shows through.
        assertEquals(Color.BLACK, r.getPixel(120, 40));
        assertEquals(app().getResources().getColor(R.color.red), r.getPixel(120, 120));
    }

    @Test
    public void clipPictureKeepsTheRequestedSizeWhenTheFrameWasShrunkToTheScreen() {
        // 640x960 does not fit: the frame is shrunk (height = usable screen height) and the crop
        // is scaled back; a square picture leaves gaps above and below it
        ClipPicture a = clip(halves(300, 300, Color.RED, Color.RED), 640, 960, "0.0", 4);
        Bitmap r = crop(a);
        assertEquals(640, r.getWidth());
        assertEquals(960, r.getHeight());
        // The 640×640 picture sits centred in the 960 height, from y 160 to 800. That puts y 100
        // and y 860 in the transparent gaps and y 200 and y 760 on red.
        assertEquals(0, r.getPixel(320, 100)); // gap above: (960 - 640) / 2 = 160 px
        assertEquals(Color.RED, r.getPixel(320, 200));
        assertEquals(Color.RED, r.getPixel(320, 760));
        assertEquals(0, r.getPixel(320, 860));
    }

    @Test
    public void clipPictureReportsCropErrorsAndStaysOpen() {
        ClipPicture a = clip(halves(300, 300, Color.RED, Color.BLUE), 240, 160, "0", 0);
        View img = a.findViewById(R.id.img_clippic);
        // A 300 px drag to the left moves the picture wholly out of the frame.
        drag(img, 300, 100, 0, 100); // the picture out of the frame to the left
        a.findViewById(R.id.ray_clippic_save).performClick();
        // The check runs on the worker, so the test waits for the alert before reading its
        // message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("当前图片不在裁剪区域，无法裁剪！", shadowOf(dialog()).getMessage().toString());
        assertFalse(a.isFinishing());

        // a crop before the picture was placed in the frame fails inside the worker
        app().c_pub_cur_main_bitmap = halves(300, 300, Color.RED, Color.BLUE);
        // This screen gets no c_go_bs or c_go_where and is never drawn, so the picture has not
        // been placed when the crop is asked for.
        ClipPicture early = Robolectric.buildActivity(ClipPicture.class,
                new Intent(app(), ClipPicture.class).putExtra("c_go_width", 240).putExtra("c_go_height", 160)).setup().get();
        View overlay = overlay(early, R.id.clippic_RLayout);
        early.findViewById(R.id.ray_clippic_save).performClick();
        // The overlay is shown as soon as the crop starts, before the worker reports.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        waitFor(() -> dialog() != null && shadowOf(dialog()).getMessage().toString().startsWith("裁剪失败"));
        // The overlay is hidden on the main looper after the failure, so one second of looper time
        // is run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(early.isFinishing());
    }

    // ------------------------------------------------------------------ ClipSYPic

    static int pageColour(ImageView bg) {
        Bitmap b = ((BitmapDrawable) bg.getDrawable()).getBitmap();
        // The page colour is read from the centre pixel of the background's drawable, not from the
        // drawn view.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static void marks(View v, List<SingleTouchView> out) {
        if (v instanceof SingleTouchView) out.add((SingleTouchView) v);
        // The walk is depth-first in child order, so watermarks are collected in the order they
        // were added to the layout.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) marks(((ViewGroup) v).getChildAt(i), out);
    }

    static ClipSYPic watermarkScreen(int num) {
        // c_go_num is how many pictures the screen asks the album picker for.
        return Robolectric.buildActivity(ClipSYPic.class, new Intent(app(), ClipSYPic.class).putExtra("c_go_num", num)).setup().get();
    }

    static void addText(ClipSYPic s, String text) {
        s.findViewById(R.id.ray_clipsypic_add).performClick();
        shadowOf(dialog()).clickOnItem(1); // 文字水印
        assertEquals(View.VISIBLE, s.findViewById(R.id.flay_clipsypic_txt).getVisibility());
        ((EditText) s.findViewById(R.id.txt_clipsypic_edit)).setText(text);
        s.findViewById(R.id.btn_clipsypic_queren).performClick();
    }

    @Test
    public void clipSYPicWatermarksPagesSavesOneAndSharesTheSavedOnes() throws Exception {
        String user = signIn("sypicuser");
        // The red photo has the later time, so it is listed, and therefore shown, first.
        File red = cameraPhoto("sy_red.jpg", Color.RED, 320, 400, 2000000000000L);
        File blue = cameraPhoto("sy_blue.jpg", Color.BLUE, 320, 400, 1900000000000L);
        ClipSYPic s = watermarkScreen(2);
        ShadowActivity.IntentForResult album = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(AlbumSelPhoto.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(2, album.intent.getIntExtra("c_num", 0));
        pick(album.intent, red, blue);
        shadowOf(s).receiveResult(album.intent, Activity.RESULT_OK, null);
        ImageView bg = s.findViewById(R.id.img_clipsypic_bg);
        assertTrue(near(pageColour(bg), Color.RED));

        GridView g = s.findViewById(R.id.gview_clipsypic);
        assertEquals(2, g.getAdapter().getCount());
        // Clicking the second thumbnail switches the page to the blue photo.
        g.getAdapter().getView(1, null, g).findViewById(R.id.img_photocllistview).performClick();
        assertTrue(near(pageColour(bg), Color.BLUE));
        View root = s.findViewById(R.id.clipsypic_RLayout);
        // Swiping from right to left on the last page only shows the "last one" toast, while
        // swiping from left to right goes back to page 1.
        drag(root, 250, 200, 100, 200); // right to left
        assertEquals("已是最后一张了", ShadowToast.getTextOfLatestToast());
        drag(root, 50, 200, 250, 200); // left to right
        assertTrue(near(pageColour(bg), Color.RED));

        // a text watermark, then a picture watermark (a green square, kept as it is)
        addText(s, "水印");
        s.findViewById(R.id.ray_clipsypic_add).performClick();
        shadowOf(dialog()).clickOnItem(0); // 图片水印
        ShadowActivity.IntentForResult pic = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pic.intent.getAction());
        File mark = cameraPhoto("mark.png", Color.GREEN, 60, 60, 1000);
        shadowOf(s).receiveResult(pic.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mark)));
        press(dialog(), DialogInterface.BUTTON_NEGATIVE); // 保留原图
        // 100 ms of looper time lets the picture watermark be added to the layout before it is
        // searched for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<SingleTouchView> m = new ArrayList<>();
        marks(root, m);
        // The text mark was added first, so it is at index 0 and the square is at index 1.
        assertEquals(2, m.size());
        SingleTouchView square = m.get(1);
        float cx = square.getWidth() / 2f, cy = square.getHeight() / 2f;
        drag(square, cx, cy, cx, cy + 60); // the square moves down 60 px
        m.get(0).performLongClick(); // the text: 删除水印
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, m.get(0).getVisibility());

        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        s.findViewById(R.id.ray_clipsypic_save).performClick();
        assertEquals("保存成功", shadowOf(dialog()).getTitle().toString());
        // Only one file is written, named from the signed-in user with "sypic" and ending in .jpg.
        File[] saved = camera.listFiles((d, n) -> n.startsWith(user + "sypic") && n.endsWith(".jpg"));
        assertEquals(1, saved.length);
        Bitmap page = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(bg.getWidth(), page.getWidth());
        assertEquals(bg.getHeight(), page.getHeight());
        // y0 is the square's centre height, taken relative to the background's top, so it is
        // comparable with rows of the saved page. The green sample 60 px lower tracks the drag,
        // and the red sample at y0 shows that the square has moved off that row.
        int y0 = (int) cy - bg.getTop();
        assertTrue(near(page.getPixel((int) cx, y0 + 60), Color.GREEN));
        assertTrue(near(page.getPixel((int) cx, y0), Color.RED));
        // The last broadcast sent asks the media scanner to index the saved file.
        Intent scan = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());

        // page 2 was never saved: only page 1 goes to WeChat
        s.findViewById(R.id.ray_clipsypic_share).performClick();
        Intent share = shadowOf(s).getNextStartedActivity();
        // Sharing goes to an explicit component with a single image stream. Only the saved first
        // page is sent, and it is written to the user's "_picsy_tmp0.jpg" file.
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        assertEquals("image/*", share.getType());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri sent = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(sent.getPath().endsWith(user + "_picsy_tmp0.jpg"));
        assertTrue(near(BitmapFactory.decodeFile(sent.getPath()).getPixel((int) cx, y0 + 60), Color.GREEN));
    }

    @Test
    public void clipSYPicTextWatermarkFollowsWidthSizeAndColourAndNeedsText() {
        signIn("sytext");
        ClipSYPic s = watermarkScreen(1);
        s.findViewById(R.id.ray_clipsypic_save).performClick();
        // With no watermark added, both save and share show an alert and do nothing else.
        assertEquals("请先选择要添加的水印->点击“水印插入”再考滤是否存入相册。", shadowOf(dialog()).getMessage().toString());
        s.findViewById(R.id.ray_clipsypic_share).performClick();
        assertEquals("请先选择要添加的水印(目前只支持图片)->点击“水印插入”即可选择水印。", shadowOf(dialog()).getMessage().toString());
        // Confirming an empty text shows an alert, and the text panel stays open.
        addText(s, "");
        assertEquals("请输入文字内容！", shadowOf(dialog()).getMessage().toString());

        ((SeekBar) s.findViewById(R.id.sbar_clipsypic_font_wz)).setProgress(180);
        ((SeekBar) s.findViewById(R.id.sbar_clipsypic_font_size)).setProgress(32);
        s.findViewById(R.id.txt_clipsypic_font_green).performClick();
        // Progress 180 shows 200 on the width label and progress 32 shows 40px on the size label,
        // so each bar's label is its progress plus a fixed offset (20 and 8 here).
        assertEquals("200宽", text(s, R.id.txt_clipsypic_font_wz));
        assertEquals("40px", text(s, R.id.txt_clipsypic_font_size));
        assertEquals("绿色", text(s, R.id.txt_clipsypic_font_color));
        addText(s, "一二三四五六七八九十"); // 5 a line (200 / 45 + 1), the first one 4: three lines
        assertEquals(View.GONE, s.findViewById(R.id.flay_clipsypic_txt).getVisibility());
        File png = new File(picDir(), "wyx_txttmpPhoto0.png");
        Bitmap b = BitmapFactory.decodeFile(png.getPath());
        assertEquals(200, b.getWidth());
        // Each line is 45 px high for the 40 px font, so three lines give 135.
        assertEquals(3 * 45, b.getHeight());
        int best = 0;
        // The strict > keeps the first of the most opaque pixels. That pixel, the solid text
        // colour, must be green.
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (Color.alpha(b.getPixel(x, y)) > Color.alpha(best)) best = b.getPixel(x, y);
        assertTrue(Integer.toHexString(best), Color.green(best) > 150 && Color.red(best) < 100 && Color.blue(best) < 100);
    }

    @Test
    public void albumPickerKeepsToTheNumberAndAnEmptyPickClosesTheWatermarkScreen() throws Exception {
        signIn("sypick");
        // The picture a has the later time, so it is listed first and is the one kept.
        File a = cameraPhoto("pk_a.jpg", Color.RED, 40, 40, 1500000000000L);
        File b = cameraPhoto("pk_b.jpg", Color.BLUE, 40, 40, 1400000000000L);
        ClipSYPic s = watermarkScreen(1);
        Intent album = shadowOf(s).getNextStartedActivityForResult().intent;
        pick(album, a, b);
        // With c_num 1, ticking a second picture shows the limit toast, and the selection stays at
        // the first.
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Bimp.tempSelectBitmap.size());
        assertEquals(a.getAbsolutePath(), Bimp.tempSelectBitmap.get(0).getImagePath());

        // A fresh picker on the same intent shows that the back button clears the shared Bimp
        // selection.
        AlbumSelPhoto p = Robolectric.buildActivity(AlbumSelPhoto.class, album).setup().get();
        p.findViewById(R.id.albumselphoto_back).performClick();
        assertEquals(0, Bimp.tempSelectBitmap.size());
        // A cancelled pick closes the watermark screen too.
        shadowOf(s).receiveResult(album, Activity.RESULT_CANCELED, null);
        assertTrue(s.isFinishing());
    }

    // ------------------------------------------------------------------ UserPhotoAdd

    @Test
    public void userPhotoAddUploadsTheCroppedPictureAndTheServerKeepsTheRecord() throws Exception {
        String user = signIn("photoadd");
        // Loading the home screen's settings turns on the upload path these tests go through.
        app().readwebauyousetdatatoxml(app().readwebauyousetdata()); // the home screen's settings: VOD upload on
        File photo = cameraPhoto("pa.jpg", Color.RED, 300, 450, 2100000000000L);
        ActivityController<UserPhotoAdd> c = Robolectric.buildActivity(UserPhotoAdd.class,
                new Intent(app(), UserPhotoAdd.class).putExtra("c_pic", "")).setup();
        UserPhotoAdd a = c.get();
        shadowOf(dialog()).clickOnItem(0); // 从相册中选择
        // The picker is started without a result request, so the screen picks up the selection
        // when it resumes.
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(1, album.getIntExtra("c_num", 0));
        // Stopping and restarting the screen around the pick plays out leaving for the picker and
        // coming back, and on resume the screen starts the cropper with a width of 640.
        c.pause().stop();
        pick(album, photo);
        c.restart().resume();
        Intent clipReq = shadowOf(a).getNextStartedActivity();
        assertEquals(ClipPicture.class.getName(), clipReq.getComponent().getClassName());
        assertEquals(640, clipReq.getIntExtra("c_go_width", 0));
        c.pause().stop();
        ClipPicture cp = Robolectric.buildActivity(ClipPicture.class, clipReq).setup().get();
        draw(cp);
        Bitmap cropped = crop(cp);
        int w = cropped.getWidth(), h = cropped.getHeight();
        c.restart(); // the platform delivers the result after onRestart/onStart
        shadowOf(a).receiveResult(clipReq, shadowOf(cp).getResultCode(), null);
        c.resume();
        // When the cropper's result arrives, the screen does not start another crop.
        assertNull(shadowOf(a).getNextStartedActivity()); // no second cropper
        // The cropped picture is written to this temp file, with the size of the crop result.
        File tmp = new File(picDir(), "wyx_android_tmpPhoto.jpg");
        Bitmap saved = BitmapFactory.decodeFile(tmp.getPath());
        assertEquals(w, saved.getWidth());
        assertEquals(h, saved.getHeight());

        ((EditText) a.findViewById(R.id.edt_userphotoadd_title)).setText("我的店面");
        a.findViewById(R.id.btn_userphotoadd_save).performClick();
        // The loading overlay is visible while the upload runs on its worker.
        assertEquals(View.VISIBLE, overlay(a, R.id.userphotoadd_RLayout).getVisibility());
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        workersEnded(UserPhotoAdd.class);
        Map<String, String> rec = server.store.photos.get(server.store.photos.size() - 1);
        assertEquals(user, rec.get("user"));
        assertEquals("我的店面", rec.get("title"));
        // The record holds the user, the title, the type "19" and the picture URL under the
        // bucket's "userpic/" folder, prefixed with the user's name.
        assertEquals("19", rec.get("lb"));
        String bucketUrl = app().getString(R.string.oss_endpoint) + "/" + app().getString(R.string.oss_bucket) + "/";
        assertTrue(rec.get("pic"), rec.get("pic").startsWith(bucketUrl + "userpic/" + user + "_"));
        // The store key is the URL without the endpoint and its slash, and the stored bytes must
        // equal the temp file's bytes.
        byte[] stored = server.store.objects.get(rec.get("pic").substring(app().getString(R.string.oss_endpoint).length() + 1));
        assertArrayEquals(Files.readAllBytes(tmp.toPath()), stored);
    }

    @Test
    public void userPhotoAddRefusesWithoutPictureOrNetworkAndReportsAFailedUpload() throws Exception {
        signIn("photofail");
        app().readwebauyousetdatatoxml(app().readwebauyousetdata());
        // A c_pic path that does not point to a file leaves the screen with nothing to upload, so
        // saving only shows the "no picture" toast.
        UserPhotoAdd preview = Robolectric.buildActivity(UserPhotoAdd.class,
                new Intent(app(), UserPhotoAdd.class).putExtra("c_pic", "/nowhere/old.jpg")).setup().get();
        preview.findViewById(R.id.btn_userphotoadd_save).performClick();
        assertEquals("对不起，您还没有选择要上传的图片！", ShadowToast.getTextOfLatestToast());

        // a picture from the "个性图片处理" screen
        UserPhotoAdd a = Robolectric.buildActivity(UserPhotoAdd.class, new Intent(app(), UserPhotoAdd.class).putExtra("c_pic", "")).setup().get();
        // Item 1 opens the picture-processing screen for a result instead of the album.
        shadowOf(dialog()).clickOnItem(1);
        ShadowActivity.IntentForResult cl = shadowOf(a).getNextStartedActivityForResult();
        PhotoCLView v = Robolectric.buildActivity(PhotoCLView.class, cl.intent).setup().get();
        v.findViewById(R.id.btn_photoclview_sel).performClick();
        Intent pickPic = shadowOf(v).getNextStartedActivityForResult().intent;
        shadowOf(v).receiveResult(pickPic, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cameraPhoto("pf.jpg", Color.RED, 50, 50, 1000))));
        v.findViewById(R.id.btn_photoclview_ok).performClick();
        shadowOf(a).receiveResult(cl.intent, shadowOf(v).getResultCode(), null);
        // The chosen picture's path comes back through the "Text" preferences under c_text.
        File chosen = new File(app().getSharedPreferences("Text", 0).getString("c_text", ""));
        assertTrue(chosen.isFile());

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network, saving shows the network toast and leaves the overlay hidden.
        // The network is restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.btn_userphotoadd_save).performClick();
        assertEquals("对不起，网络错误无法保存！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay(a, R.id.userphotoadd_RLayout).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(net);

        int records = server.store.photos.size();
        byte[] pic = Files.readAllBytes(chosen.toPath());
        // The picture file is deleted after its bytes are saved, so the upload fails. The screen
        // stays open and no record is added.
        chosen.delete(); // the picture is gone before the upload
        a.findViewById(R.id.btn_userphotoadd_save).performClick();
        assertEquals(View.VISIBLE, overlay(a, R.id.userphotoadd_RLayout).getVisibility());
        waitFor(() -> overlay(a, R.id.userphotoadd_RLayout).getVisibility() == View.GONE);
        assertEquals("对不起，图片上传失败，请稍等再试试！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(records, server.store.photos.size());

        // The file is restored, so the upload goes through again. With the user domain moved under
        // "/gone", the assertions show the record save failing with its toast and the record count
        // unchanged.
        Files.write(chosen.toPath(), pic); // uploaded, but the record is not saved
        app().c_cur_user_domain = app().c_pub_webdomain_m + "/gone";
        a.findViewById(R.id.btn_userphotoadd_save).performClick();
        waitFor(() -> overlay(a, R.id.userphotoadd_RLayout).getVisibility() == View.GONE);
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(records, server.store.photos.size());
    }
}
