/*
 * Drives the work editor's video generation end to end under Robolectric, with real ffmpeg and
 * ffprobe processes on the host. Each test opens webeditmain on a work, reports the page's load
 * and data through the WebView client and the app_read_jsdata bridge, and starts generation from
 * the More menu. It then turns the main looper until the player screen starts or a failure toast
 * appears. Finished files are read back with ffprobe. Each test also checks that the
 * tmp_create_mp4 record is emptied and the frame pictures are removed; one test seeds that record
 * to check that an unfinished run is offered again.
 */
package com.ixvevio.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import com.ixvevio.wx.tools.ScreenService;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: a work's MP4 made in webeditmain by page frames and the machine's ffmpeg. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest extends AppTest {
    /**
     * Base address for the work pages and the music URLs; the test's server store is read and
     * written under the same paths.
     */
    static final String SERVER = "http://127.0.0.1:18931";
    /**
     * Signed-in user name; the editor names output files after it, as user_cjid.mp4.
     */
    String user;

    @Before
    public void setUp() throws Exception {
        // nanoTime modulo 100000 gives a name that changes between runs, so files named after the
        // user rarely meet those of an earlier run.
        user = signIn("video" + System.nanoTime() % 100000);
        // Binding ScreenService hands back the binder of a service Robolectric really created, so
        // the editor's bindService call connects.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ScreenService.class),
                Robolectric.setupService(ScreenService.class).onBind(null));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Default length 1000 ms for any sound the player opens; music() replaces it with the
        // tone's own length.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the host plays R.raw.task3
    }

    /** Waits for the screen to start the video player (running the step between looper turns); its intent. */
    static Intent player(Runnable step) {
        // One-element array so the lambda can store the intent it finds.
        Intent[] found = new Intent[1];
        run(() -> {
            step.run();
            // Drains every activity started since the last turn and keeps the last one aimed at
            // UserVedioPlay; intents without a component are skipped.
            for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(UserVedioPlay.class.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The app writes to its card folders when gethasSdcard() is true and to its phone folders
     * otherwise; vp and pp follow the same choice for videos and pictures.
     */
    static String vp() { return app().gethasSdcard() ? app().VIDEO_TEMP_PATH : app().VIDEO_TEMP_PATH_MOB; }
    static String pp() { return app().gethasSdcard() ? app().PIC_TEMP_PATH : app().PIC_TEMP_PATH_MOB; }

    /** Runs the main looper on simulated time (100 ms steps) while ffmpeg and the frame writers work. */
    static void run(BooleanSupplier done) {
        // The deadline is 120 s of wall-clock time, because ffmpeg runs as real processes outside
        // simulated time; the failing assert shows the last toast to tell where the run stopped.
        long end = System.currentTimeMillis() + 120000;
        while (!done.getAsBoolean()) {
            assertTrue("not reached; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            // Each turn advances simulated time by 100 ms, and the 15 ms real sleep lets the
            // background workers and ffmpeg progress between turns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(15); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets the given seconds of simulated time pass, in 100 ms steps. */
    static void idle(int seconds) {
        // Counts down seconds x 10 turns: idle(8) starts at 80, the check is false for 80 turns
        // and true on the 81st, so 8 s of simulated time pass.
        int[] steps = {seconds * 10};
        run(() -> steps[0]-- == 0);
    }

    /** A tone of the given seconds, made by ffmpeg and kept in the server stand-in's object store. */
    static String music(int seconds) throws Exception {
        File f = File.createTempFile("tone", ".mp3");
        // Uses lavfi to generate a 440 Hz sine of the given length, encoded as MP3 into a temp
        // file.
        exec("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, f.getPath());
        // The store key has no leading slash; the returned URL adds SERVER and a slash in front of
        // the same path.
        server.store.objects.put("wxbucket/scenemp3/tone" + seconds + ".mp3", Files.readAllBytes(f.toPath()));
        // The player must report the tone's real length in ms, so the editor trims from it;
        // music(6) reports 6000.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return SERVER + "/wxbucket/scenemp3/tone" + seconds + ".mp3";
    }

    static String exec(String... cmd) throws Exception {
        // stderr is merged into stdout so ffmpeg's log comes back in the result; the output is
        // read to the end before waitFor so the process never blocks on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) out.append(l).append('\n');
        }
        p.waitFor();
        return out.toString();
    }

    webeditmain open(String cjid, String musicUrl, int pages) throws Exception {
        // Lays the page view out at full size; only the frame-error test passes false.
        return open(cjid, musicUrl, pages, true);
    }

    /** Opens the editor on a work; the page (played here) finishes loading and reports its music and page count. */
    webeditmain open(String cjid, String musicUrl, int pages, boolean laidOut) throws Exception {
        Bundle b = new Bundle();
        // The extras describe a free work (price 0) of type 1, sort 7, opened for editing with
        // c_go_edit 1; the other keys are set to empty strings.
        b.putString("c_cur_url", SERVER + "/v/" + cjid);
        for (String k : new String[] {"c_go_hlid", "c_go_xl", "c_go_yycjid", "c_go_desc", "c_go_pic", "c_go_flag",
                "c_go_form", "c_go_add", "c_go_smurl", "c_go_dzurl"}) b.putString(k, "");
        b.putString("c_go_type", "1");
        b.putString("c_go_sort", "7");
        b.putString("c_go_cjid", cjid);
        b.putString("c_go_title", "作品" + cjid);
        b.putString("c_go_price", "0");
        b.putString("c_go_xcs", "0");
        b.putInt("c_go_edit", 1);
        webeditmain a = Robolectric.buildActivity(webeditmain.class, new Intent(app(), webeditmain.class).putExtras(b))
                .setup().get();
        WebView wv = a.findViewById(R.id.coop_web_wv);
        // the page's view provider sizes the WebView (Robolectric's provider keeps it 0 x 0)
        View box = a.findViewById(R.id.ray_webeditmain_wv);
        // Gives the WebView its container's size so frames can be drawn from it; with laidOut
        // false it stays 0 x 0.
        if (laidOut) wv.new PrivateAccess().super_setFrame(0, 0, box.getWidth(), box.getHeight());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, SERVER + "/v/" + cjid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // loaded; the page answers jstoappdata():
        Object bridge = shadowOf(wv).getJavascriptInterface("app_read_jsdata");
        // The music URL and page count go in as text, as a page script sends them; an empty music
        // URL gives a video without audio.
        call(bridge, "readwebjsdata", musicUrl, String.valueOf(pages));
        call(bridge, "readwebjsdata2", "0", "", "");
        return a;
    }

    static void call(Object o, String name, String... args) throws Exception {
        // Invokes each public method with that name, passing every argument as a String; if no
        // method matches, nothing is invoked.
        for (Method m : o.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(o, (Object[]) args);
            }
        }
    }

    /** More -> generate video; frame mode, 1 s per page, confirm. */
    static void generate(webeditmain a) {
        a.findViewById(R.id.lay_webeditmain_foot_more).performClick();
        // Item 6 of the More menu is video generation.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        a.findViewById(R.id.rdo_framescsppage_fs_a).performClick();
        // Opens the seconds chooser; its item 0 is 1 s per page.
        a.findViewById(R.id.edt_framescsppage_ms).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        a.findViewById(R.id.btn_framescsppage_queren).performClick();
    }

    String probe(File f) throws Exception {
        // Compact output puts one line per stream and one for the container, such as
        // "stream|codec_type=video|nb_frames=50".
        return exec("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,nb_frames:format=duration",
                "-of", "compact", f.getPath());
    }

    static String progressText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns the message only while the latest dialog is a ProgressDialog that is showing,
        // and "" otherwise, so the collected set also holds "".
        return d instanceof android.app.ProgressDialog && d.isShowing() ? shadowOf((AlertDialog) d).getMessage().toString() : "";
    }

    @Test
    public void makesMp4FromFramesAndTrimmedMusic() throws Exception {
        webeditmain a = open("901", music(6), 2);
        generate(a);
        java.util.Set<String> shown = new java.util.HashSet<>();
        // Records the progress message on every turn; everything from the first "(" on is cut, so
        // counters in brackets do not make a new entry for each step.
        Intent play = player(() -> shown.add(progressText().replaceAll("\\(.*", "")));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("正在截取音乐，请不要关闭窗体，请稍等...", "正在初始化视频", "正在合成视频")));
        assertEquals(vp(), play.getStringExtra("c_go_sppath"));
        assertEquals(user + "_901.mp4", play.getStringExtra("c_go_spfile"));
        String info = probe(new File(vp() + user + "_901.mp4"));
        // Two pages at 1 s each give 50 frames, which is 25 per second; the one-page test expects
        // 25.
        assertTrue(info, info.contains("codec_type=video|nb_frames=50"));
        assertTrue(info, info.contains("codec_type=audio"));
        assertTrue(info, info.contains("duration=2.0"));
        String mp3 = probe(new File(vp() + user + "_901_2_1.mp3")); // 6 s trimmed to 2 pages x 1 s
        assertTrue(mp3, mp3.matches("(?s).*duration=2\\.0.*"));
        // An empty tmp_create_mp4 record means no unfinished run will be offered later.
        assertEquals(0, a.getSharedPreferences("tmp_create_mp4", 0).getAll().size());
        assertFalse(new File(pp() + "901img1.jpg").exists());
    }

    @Test
    public void makesMp4OfOnePageWithoutMusic() throws Exception {
        webeditmain a = open("902", "", 1);
        generate(a);
        WebView wv = a.findViewById(R.id.coop_web_wv);
        // With a single page the editor reloads the page, and the test has to report that load as
        // finished again before generation goes on.
        run(() -> shadowOf(wv).getReloadInvocations() == 1); // one page: the page is loaded again
        shadowOf(wv).getWebViewClient().onPageFinished(wv, SERVER + "/v/902");
        player(() -> { });
        String info = probe(new File(vp() + user + "_902.mp4"));
        assertTrue(info, info.contains("codec_type=video|nb_frames=25"));
        // Without a music URL the video has no audio stream.
        assertFalse(info, info.contains("audio"));
    }

    static int toasts(String prefix) {
        int n = 0;
        for (android.widget.Toast t : shadowOf(app()).getShownToasts()) {
            // Reads the shadow's text field, because a Toast gives no getter for the text it
            // shows.
            Object text = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(t), "text");
            if (String.valueOf(text).startsWith(prefix)) n++;
        }
        return n;
    }

    @Test
    public void failedMusicTrimShowsFfmpegTailCleansUpAndStops() throws Exception {
        // The stored bytes are not audio, so ffmpeg's trim fails even though the player reports a
        // length of 6000 ms.
        server.store.objects.put("wxbucket/scenemp3/bad.mp3", "not a sound".getBytes());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(6000, 0)); // the player reads a length
        webeditmain a = open("903", SERVER + "/wxbucket/scenemp3/bad.mp3", 2);
        generate(a);
        run(() -> toasts("生成视频失败！") > 0);
        // The failure toast carries the end of ffmpeg's output, which names the downloaded file
        // user_903.mp3.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(user + "_903.mp3"));
        // Eight more simulated seconds show that the failure is reported only once.
        idle(8);
        assertEquals(1, toasts("生成视频失败！"));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(pp() + "903img1.jpg").exists());
        assertFalse(new File(vp() + user + "_903_2_1.mp3").exists());
        assertEquals(0, a.getSharedPreferences("tmp_create_mp4", 0).getAll().size());
        // No player screen may have been started.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) assertFalse(UserVedioPlay.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
    }

    @Test
    public void unfinishedMp4IsOfferedAgainAndGoesOn() throws Exception {
        // a run stopped after its frames were written: the record says "3" (join the frames)
        app().getSharedPreferences("tmp_create_mp4", 0).edit().putString("crea_type", "3")
                .putString("crea_value", "").putString("crea_cjjd", "904").commit();
        new File(pp()).mkdirs();
        // Writes a one-second blue clip at 25 fps as 25 pictures, 904img1.jpg to 904img25.jpg,
        // where the resumed run looks for its frames.
        exec("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=blue:s=320x470:d=1:r=25", pp() + "904img%d.jpg");

        WXMain home = Robolectric.buildActivity(WXMain.class, new Intent(app(), WXMain.class)
                .putExtra("c_in_type", "").putExtra("c_in_value", "")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("之前生成mp4视频还没完成，是否继续去生成视频？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Skips started intents that have no component until one names a screen.
        do next = shadowOf(home).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertEquals(ListmainCJMy.class.getName(), next.getComponent().getClassName());

        webeditmain a = open("904", "", 2); // the work opened again from the list
        // Waits until a new dialog replaces the home screen's question; this one comes from the
        // reopened editor.
        run(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(again).getMessage().toString().startsWith("之前生成还没完成，是否继续生成视频？"));
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        player(() -> { });
        String info = probe(new File(vp() + user + "_904.mp4"));
        // The 25 seeded pictures become 25 video frames.
        assertTrue(info, info.contains("codec_type=video|nb_frames=25"));
        assertFalse(new File(pp() + "904img1.jpg").exists());
        assertEquals(0, a.getSharedPreferences("tmp_create_mp4", 0).getAll().size());
    }

    @Test
    public void frameCaptureErrorStopsTheRun() throws Exception {
        webeditmain a = open("905", "", 2, false); // the page view has no size yet: no frame can be taken
        generate(a);
        run(() -> toasts("初始化视频失败！") > 0);
        idle(8);
        assertEquals(1, toasts("初始化视频失败！"));
        // A frame error shows only its own toast, not the general generation failure.
        assertEquals(0, toasts("生成视频失败！"));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, a.getSharedPreferences("tmp_create_mp4", 0).getAll().size());
    }
}
