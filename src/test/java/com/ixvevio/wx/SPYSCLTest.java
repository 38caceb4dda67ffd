/*
 * Robolectric tests that drive the SPYSCL video tool end to end, with the host's ffmpeg and
 * ffprobe producing and inspecting real files. setUp signs in a VIP user and renders a 4-second
 * clip. start() and pick() open the tool and answer its picker. Each test then clicks the tool's
 * buttons and checks labels, dialogs and the probed output files. ProbeRetriever stands in for
 * Android's metadata reader by shelling out, and MediaStoreHost resolves content uris to that
 * clip. The forwarding tests fake the chat app's folder with drop() and fire the folder watcher's
 * close-write event by hand.
 */
package com.ixvevio.wx;

import static com.ixvevio.wx.VideoTest.exec;
import static com.ixvevio.wx.VideoTest.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 6: the video tool SPYSCL (rotate, compress, trim with the machine's ffmpeg; forward to WeChat Moments). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SPYSCLTest.ProbeRetriever.class)
public class SPYSCLTest extends AppTest {
    /**
     * Source clip rendered fresh by setUp for every test: 160x120, 10 fps, 4 seconds, with a sine
     * audio track.
     */
    File in;

    /** The host's media metadata reader: answers from the real file through ffprobe / ffmpeg. */
    @Implements(MediaMetadataRetriever.class)
    public static class ProbeRetriever extends ShadowMediaMetadataRetriever {
        /**
         * File path from the last setDataSource; every other method reads it.
         */
        private String path;

        /**
         * Rejects anything that is not an existing regular file, so an unresolved content path
         * fails here rather than inside ffprobe.
         */
        @Implementation
        protected void setDataSource(String p) {
            if (!new File(p).isFile()) throw new IllegalArgumentException(p);
            path = p;
        }

        /**
         * Duration comes back in milliseconds: ffprobe prints seconds, e.g. "4.000000" becomes
         * Math.round(4.0 * 1000) = "4000".
         */
        @Implementation
        protected String extractMetadata(int key) {
            try {
                if (key == MediaMetadataRetriever.METADATA_KEY_DURATION) {
                    String s = exec("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path);
                    return String.valueOf(Math.round(Double.parseDouble(s.trim()) * 1000));
                }
                // Any key other than duration and width is answered with the height.
                String what = key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ? "width" : "height";
                return exec("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=" + what,
                        "-of", "csv=p=0", path).trim();
            } catch (Exception e) {
                // Any ffprobe failure, or unparsable output, surfaces as an unchecked exception in
                // the code under test.
                throw new RuntimeException(e);
            }
        }

        /**
         * Writes the clip's first frame to a temp PNG with ffmpeg and decodes it, so the cover has
         * the clip's real size.
         */
        @Implementation
        protected Bitmap getFrameAtTime() {
            try {
                File png = File.createTempFile("frame", ".png");
                exec("ffmpeg", "-y", "-i", path, "-frames:v", "1", png.getPath());
                return BitmapFactory.decodeFile(png.getPath());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The host's media store: a content Uri of a video answers its file path. */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * Static because Robolectric, not the test, constructs the provider; tests set it before
         * registering.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection and selection and always returns one row whose _data column is the
         * configured path.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_data"});
            c.addRow(new Object[] {path});
            return c;
        }
        @Override public String getType(Uri u) { return "video/mp4"; }
        /**
         * Writes are not supported: insert gives null, delete and update report zero rows.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Marks external storage as mounted before the tool resolves its folders there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The nanoTime modulo gives a suffix of up to five digits, so each test usually signs in a
        // different user.
        signIn("spyscl" + System.nanoTime() % 100000);
        app().c_pub_cur_uservip = "1"; // VIP only by test code
        in = new File(app().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "in.mp4");
        // ffmpeg does not create missing parent directories.
        in.getParentFile().mkdirs();
        exec("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=4", "-f", "lavfi", "-i",
                "sine=duration=4", "-shortest", "-pix_fmt", "yuv420p", in.getPath());
    }

    /**
     * setup() runs create, start and resume, so the tool has launched its picker by the time this
     * returns.
     */
    static ActivityController<SPYSCL> start() {
        return Robolectric.buildActivity(SPYSCL.class, new Intent(app(), SPYSCL.class).putExtra("c_go_url", "")
                .putExtra("c_go_type", "")).setup();
    }

    /** Opens the tool and answers its video picker with the uri. */
    static SPYSCL pick(ActivityController<SPYSCL> c, Uri uri) {
        SPYSCL a = c.get();
        Intent picker;
        // Skips any other activities the tool started until the content picker appears.
        do picker = shadowOf(a).getNextStartedActivity(); while (!Intent.ACTION_GET_CONTENT.equals(picker.getAction()));
        assertEquals("video/*", picker.getType());
        // Delivers the pick as if the user chose it, with the uri as the result's data.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        return a;
    }

    /**
     * Compact output puts each section on one line with fields joined by |, so the video stream
     * reads codec_type=video|width=...|height=..., the form the asserts match.
     */
    static String probe(String path) throws Exception {
        return exec("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height,r_frame_rate:format=duration",
                "-of", "compact", path);
    }

    static byte[] read(File f) {
        // On any read failure it returns an empty array, so a polled comparison simply stays false
        // until the file exists.
        try { return Files.readAllBytes(f.toPath()); } catch (Exception e) { return new byte[0]; }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void compressesTrimsAndRotatesEachResultInTurn() throws Exception {
        // Compress writes output A and trim writes output B; each result becomes c_afferent_url,
        // so each step works on the one before.
        SPYSCL a = pick(start(), Uri.fromFile(in));
        assertEquals(" (视频时长：4秒)", text(a, R.id.txt_spyscl_spsc));
        CheckBox rotateOnly = a.findViewById(R.id.chk_spyscl_isxz);
        assertTrue(rotateOnly.isChecked()); // under 4 MB
        // Unchecking rotate-only makes the button rotate and compress, using the four seek bars.
        rotateOnly.performClick();
        ((SeekBar) a.findViewById(R.id.sbar_a)).setProgress(1);
        ((SeekBar) a.findViewById(R.id.sbar_b)).setProgress(59);
        ((SeekBar) a.findViewById(R.id.sbar_c)).setProgress(11);
        ((SeekBar) a.findViewById(R.id.sbar_d)).setProgress(16);
        assertEquals("顺转90度", text(a, R.id.txt_spyscl_a));
        assertEquals("开始旋转压缩", text(a, R.id.btn_spyscl_ys));
        a.findViewById(R.id.btn_spyscl_ys).performClick();
        String outA = app().VIDEO_TEMP_PATH + a.c_tmp_newmp4_a, outB = app().VIDEO_TEMP_PATH + a.c_tmp_newmp4_b;
        assertTrue(outA.matches(".*/tmpysa_\\d+\\.mp4"));
        run(() -> outA.equals(a.c_afferent_url));
        String info = probe(outA);
        // Rotation swaps the 160x120 input to 120x160, and the frame rate is re-encoded to 12 fps.
        assertTrue(info, info.contains("video|width=120|height=160|r_frame_rate=12/1"));
        assertTrue(info, info.contains("codec_type=audio"));

        ((EditText) a.findViewById(R.id.edt_spyscl_jqa)).setText("1");
        ((EditText) a.findViewById(R.id.edt_spyscl_jqb)).setText("2");
        // Trims from second 1 for 2 seconds of the rotated clip, so the label shows 2 and the
        // rotated size is kept.
        a.findViewById(R.id.btn_spyscl_spcj).performClick();
        run(() -> outB.equals(a.c_afferent_url));
        assertEquals(" (视频时长：2秒)", text(a, R.id.txt_spyscl_spsc));
        assertTrue(probe(outB), probe(outB).contains("width=120|height=160"));

        // Checks rotate-only again, so this pass only rotates output B back to 160x120 while
        // keeping its 2 seconds.
        rotateOnly.performClick();
        ((SeekBar) a.findViewById(R.id.sbar_a)).setProgress(2);
        a.findViewById(R.id.btn_spyscl_ys).performClick();
        run(() -> outA.equals(a.c_afferent_url));
        info = probe(outA);
        assertTrue(info, info.contains("video|width=160|height=120"));
        assertTrue(info, info.contains("duration=2.0"));

        ((EditText) a.findViewById(R.id.edt_spyscl_jqb)).setText("0.5");
        // A 0.5-second trim shows as 0 in the whole-second label.
        a.findViewById(R.id.btn_spyscl_spcj).performClick();
        run(() -> outB.equals(a.c_afferent_url));
        assertEquals(" (视频时长：0秒)", text(a, R.id.txt_spyscl_spsc));
        a.findViewById(R.id.btn_spyscl_ys).performClick(); // a video under a second
        run(() -> outA.equals(a.c_afferent_url));
    }

    /** WeChat's newest Moments video folder (32-character account folder). */
    static File wechatFolder() {
        // The folder name is 32 characters, the account-folder form the watcher looks for under
        // the app's video path.
        File wx = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/0123456789abcdef0123456789abcdef/video");
        wx.mkdirs();
        return wx;
    }

    /** Forward -> confirm; WeChat is launched and the folder watched. */
    static void forward(SPYSCL a) {
        a.findViewById(R.id.btn_spyscl_zf).performClick();
        // Confirms the forward dialog; idling the main looper then runs the posted work that
        // launches the app.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent wechat;
        // Skips started intents without an explicit component until the launch of the chat app's
        // launcher activity.
        do wechat = shadowOf(a).getNextStartedActivity(); while (wechat.getComponent() == null);
        assertEquals("com.tencent.mm/.ui.LauncherUI", wechat.getComponent().flattenToShortString());
    }

    /** WeChat puts a finished file into its folder (one create event). */
    static void drop(File wx, String name, String content) throws Exception {
        // Writes in the parent first: an atomic move within one filesystem makes the file appear
        // complete in the watched folder.
        File tmp = new File(wx.getParentFile(), name);
        Files.write(tmp.toPath(), content.getBytes());
        Files.move(tmp.toPath(), new File(wx, name).toPath(), java.nio.file.StandardCopyOption.ATOMIC_MOVE);
    }

    /** WeChat writes a Moments video with a numeric name; the watcher puts the app's video in its place. */
    static void wechatRecords(SPYSCL a, File wx) throws Exception {
        drop(wx, "1712345678.mp4", "wechat video");
        // The watcher must have recorded the new video's name before its close-write can be
        // matched to it.
        run(() -> "1712345678.mp4".equals(a.wx_video_curfile));
        // A moved-in file gets no close-write from the filesystem, so the test reaches the private
        // observer and fires the event itself.
        FileObserver watcher = ReflectionHelpers.getField(a, "mFileObserver");
        watcher.onEvent(FileObserver.CLOSE_WRITE, "1712345678.mp4"); // the closed write, as the host reports it
        run(() -> "替换成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The replaced video must be byte-for-byte the tool's current output.
        assertArrayEquals(Files.readAllBytes(new File(a.c_afferent_url).toPath()),
                Files.readAllBytes(new File(wx, "1712345678.mp4").toPath()));
    }

    @Test
    public void forwardsToMomentsByReplacingWeChatsNewVideo() throws Exception {
        File wx = wechatFolder();
        SPYSCL a = pick(start(), Uri.fromFile(in));
        forward(a);
        File cover = new File(app().PIC_TEMP_PATH + "bbxc_vediotmpPhoto.jpg");
        // The cover is the clip's first frame at its full 160-pixel width.
        assertEquals(160, BitmapFactory.decodeFile(cover.getPath()).getWidth());
        drop(wx, "tempvideo1.mp4.thumb", "wechat thumb"); // its thumb first: the app's cover goes in its place
        byte[] ours = Files.readAllBytes(cover.toPath());
        // The chat app's thumbnail is replaced by the cover's bytes.
        run(() -> java.util.Arrays.equals(ours, read(new File(wx, "tempvideo1.mp4.thumb"))));
        wechatRecords(a, wx);
    }

    @Test
    public void watcherOutlivesNamesWithoutDotAndLeavingDeletesOnlyTheCover() throws Exception {
        File wx = wechatFolder();
        ActivityController<SPYSCL> c = start();
        SPYSCL a = pick(c, Uri.fromFile(in));
        forward(a);
        drop(wx, "tempvideo1.mp4.thumb", "wechat thumb");
        // An entry with no extension in the folder must not stop the watcher.
        new File(wx, "sight_draft").mkdir(); // WeChat makes other entries there too
        FileObserver watcher = ReflectionHelpers.getField(a, "mFileObserver");
        watcher.onEvent(FileObserver.OPEN, null); // and opens the folder itself (an event without a name)
        wechatRecords(a, wx);
        File cover = new File(app().PIC_TEMP_PATH + "bbxc_vediotmpPhoto.jpg");
        // Leaving the tool deletes the cover but keeps the temp video folder.
        c.pause().stop().destroy();
        assertFalse(cover.exists());
        assertTrue(new File(app().VIDEO_TEMP_PATH).isDirectory());

        c = start(); // picked and left at once: no cover, no output
        pick(c, Uri.fromFile(in));
        c.pause().stop().destroy();
        assertTrue(new File(app().VIDEO_TEMP_PATH).isDirectory());
    }

    @Test
    public void gatesPickerAndGuardsBeforeFfmpeg() throws Exception {
        String user = app().c_pub_cur_user;
        // With VIP off, launching goes to the purchase screen with c_go_lb 8 and the tool
        // finishes.
        app().c_pub_cur_uservip = "0"; // not VIP: the purchase comes first
        SPYSCL s = start().get();
        Intent buy = shadowOf(s).getNextStartedActivity();
        assertEquals(UserAdDZ.class.getName(), buy.getComponent().getClassName());
        assertEquals(8, buy.getIntExtra("c_go_lb", 0));
        assertTrue(s.isFinishing());
        // With no user signed in, the tool sends to login and finishes.
        app().c_pub_cur_user = "";
        s = start().get();
        assertEquals(UserLogin.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
        app().c_pub_cur_user = user;
        app().c_pub_cur_uservip = "1";

        SPYSCL cancelled = start().get();
        Intent picker;
        do picker = shadowOf(cancelled).getNextStartedActivity(); while (!Intent.ACTION_GET_CONTENT.equals(picker.getAction()));
        // Cancelling the picker leaves nothing to work on, so the tool finishes.
        shadowOf(cancelled).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());

        MediaStoreHost.path = in.getPath();
        // Registers under authority "media", so the content uri below is resolved through its
        // _data column to the clip path.
        Robolectric.setupContentProvider(MediaStoreHost.class, "media");
        SPYSCL a = pick(start(), Uri.parse("content://media/external/video/media/7"));
        assertEquals(in.getPath(), a.c_afferent_url);
        ((SeekBar) a.findViewById(R.id.sbar_a)).setProgress(0);
        assertEquals("原来方向", text(a, R.id.txt_spyscl_a));
        // Rotate-only is checked here (the clip is small), so direction 0 leaves nothing to do and
        // a dialog explains why.
        a.findViewById(R.id.btn_spyscl_ys).performClick(); // rotate only, but no direction
        assertEquals("对不起，请选设置视频旋转方向或者去除“只旋转不压缩”的打钩！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) a.findViewById(R.id.edt_spyscl_jqb)).setText("2");
        // An end value without a start second is refused before any job starts.
        a.findViewById(R.id.btn_spyscl_spcj).performClick(); // no start second
        assertEquals("对不起，截取的时间有误，从几秒开始往后截几秒。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither refused action started ffmpeg, and the input path is unchanged.
        assertFalse(com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(a).isFFmpegCommandRunning());
        assertEquals(in.getPath(), a.c_afferent_url);

        File longer = new File(in.getParent(), "long.mp4");
        // A 16-second clip exceeds the forward length limit that the dialog below states.
        exec("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=32x32:rate=1:duration=16", longer.getPath());
        SPYSCL b = pick(start(), Uri.fromFile(longer));
        b.findViewById(R.id.btn_spyscl_zf).performClick();
        assertEquals("只能发送小于等于15秒的小视频！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
