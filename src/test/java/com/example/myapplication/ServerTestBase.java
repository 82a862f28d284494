package com.example.myapplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;

import com.example.myapplication.activity.LoginActivity;
import com.example.myapplication.activity.StoreActivity;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.QuestionServer;

/** Starts the server stand-in where the app's api_url points, and drives screens that talk to it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected QuestionServer server;

    @Before
    public void startServer() throws IOException {
        System.setProperty("http.keepAlive", "false"); // each test has a new server on the same port
        server = new QuestionServer(Uri.parse(app.getString(R.string.api_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The intent that started the given activity since the last call, or null; others (permission requests) are passed over. */
    protected Intent next(Class<? extends Activity> activity) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                return intent;
            }
        }
        return null;
    }

    protected static void type(Activity activity, int field, String text) {
        ((TextInputLayout) activity.findViewById(field)).getEditText().setText(text);
    }

    protected static String error(Activity activity, int field) {
        CharSequence error = ((TextInputLayout) activity.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    protected static void click(Activity activity, int view) {
        activity.findViewById(view).performClick();
    }

    /** Clicks, then runs Volley's answer on the main looper until the screen finishes or shows a toast. */
    protected static void send(Activity activity, int button) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        click(activity, button);
        for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && ShadowToast.shownToastCount() == toasts; ) {
            assertTrue("no answer from the server stand-in", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs in through LoginActivity; true when StoreActivity opens. */
    protected boolean logIn(String email, String password) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.tEmail, email);
        type(login, R.id.tPassword, password);
        send(login, R.id.bLogin);
        return next(StoreActivity.class) != null;
    }
}
