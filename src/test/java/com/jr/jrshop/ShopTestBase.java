package com.jr.jrshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;
import com.jr.jrshop.utils.HttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests run the app against the shop server in stubs/ (environment LOCAL).
 */
@RunWith(ShopTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class ShopTestBase {

    protected ShopServer server;

    @Before
    public void selectLocalServer() {
        server = ShopServer.start();
        Preferences.setEnv("LOCAL");
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts an activity; it is destroyed after the test, so it stops listening to events (EventBus outlives a test). */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    @After
    public void destroyActivities() throws InterruptedException {
        // Replies still on their way belong to this test's screens: let them arrive before the screens go.
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        opened.clear();
        // Sticky events stay on the default EventBus, and so do screens a test built without open(); a fresh
        // bus keeps one test's screens and sticky events out of the next test.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Idles the main looper until the condition holds (HTTP replies arrive from worker threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until every request made so far is answered and its reply delivered (HttpUtil answers in order). */
    protected static void awaitReplies() {
        try {
            ((ExecutorService) ReflectionHelpers.getStaticField(HttpUtil.class, "executor")).submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs r while HttpUtil's worker is held: the requests r makes wait, so no reply arrives before r ends. */
    protected static void withoutReplies(Runnable r) {
        java.util.concurrent.CountDownLatch gate = new java.util.concurrent.CountDownLatch(1);
        ((ExecutorService) ReflectionHelpers.getStaticField(HttpUtil.class, "executor")).execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
        });
        try {
            r.run();
        } finally {
            gate.countDown();
        }
    }

    protected static MainActivity startMain() {
        return open(MainActivity.class, null);
    }

    /** Starts, as the system would, the activity that `from` started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return open(type, intent);
    }

    /** Every shown text under a view, one per line. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The login password of members made by register(). */
    protected static final String PASSWORD = "pwd123";

    /** Registers a new member through the server's Account/sms and Account/registered; returns its phone. */
    protected String register() {
        String phone = String.valueOf(13800000000L + server.state().nextId());
        call("Account/sms", "mobile=" + phone);
        call("Account/registered", "username=" + phone + "&password=" + PASSWORD + "&vcode=" + server.state().smsCodes.get(phone));
        return phone;
    }

    /** Logs in through the app's UserLoginActivity and waits until it has closed. */
    protected static void login(String phone, String pwd) {
        UserLoginActivity a = open(UserLoginActivity.class, null);
        fill(a, R.id.etUserName, phone);
        fill(a, R.id.etPassWord, pwd);
        a.findViewById(R.id.btnLogin).performClick();
        waitFor(a::isFinishing);
    }

    /** A new member, logged in; returns its phone (the username). */
    protected String registerAndLogin() {
        String phone = register();
        login(phone, PASSWORD);
        return phone;
    }

    protected static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The page at `url`, which must answer 200. */
    protected static String fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, 200, c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** POSTs a form to the new backend (path e.g. "Account/sms"); returns the reply. */
    protected static String call(String path, String form) {
        try {
            String base = new AppConfig(RuntimeEnvironment.getApplication()).getRestfulServer_new();
            HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
