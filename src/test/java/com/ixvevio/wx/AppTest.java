package com.ixvevio.wx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ixvevio.wx.server.StubServer;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test class against the server stand-in at the address of the app's server setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(18931, new File("stubs/server/data"));
    }

    /**
     * Host workaround: the native graphics runtime fills its JNI class table on the first decode from
     * a file, and when that first decode falls on a worker thread (AlbumSelPhoto's thumbnail pool) the
     * host at times aborts with "Class not found: java/nio/FloatBuffer". One decode on the main thread
     * first fills it there.
     */
    @Before
    public void fillNativeClassTable() throws Exception {
        File empty = File.createTempFile("native", ".png");
        android.graphics.BitmapFactory.decodeFile(empty.getPath());
        empty.delete();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static pubapplication app() {
        return (pubapplication) RuntimeEnvironment.getApplication();
    }

    /** Signs a user in through the sign-in screen and the server stand-in; returns the user id. */
    protected static String signIn(String name) {
        UserLogin login = org.robolectric.Robolectric.buildActivity(UserLogin.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.edt_userlogin_user)).setText(name);
        login.findViewById(R.id.btn_userlogin_login).performClick();
        waitFor(login::isFinishing);
        return app().c_pub_cur_user;
    }

    /** No worker thread of the screen is left running (nor waiting in a message loop). */
    protected static void workersEnded(Class<?> screen) {
        try { Thread.sleep(200); } catch (InterruptedException e) { throw new RuntimeException(e); }
        for (Thread th : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : th.getStackTrace()) assertFalse(e.getClassName().startsWith(screen.getName() + "$"));
        }
    }

    /** Runs the main looper until the condition holds (worker threads talk to the server meanwhile). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail("condition not reached");
    }
}
