package com.norradex.inforino.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.norradex.inforino.stub.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app against the stand-in server: {@code @Rule public AppRule mApp = new AppRule();}
 * then {@code mApp.launch()}, {@code mApp.perform(route, argument)}, {@code mApp.click(text)}.
 */
public class AppRule extends ExternalResource {
    public StubServer mServer;
    public ActivityController<BaseActivity> mController;

    @Override
    protected void before() throws Throwable {
        mServer = StubServer.start();
        System.setProperty(Core.SERVER_PROPERTY, mServer.getUrl());
    }

    @Override
    protected void after() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        System.clearProperty(Core.SERVER_PROPERTY);
        mServer.stop();
    }

    public BaseActivity launch() {
        mController = Robolectric.buildActivity(BaseActivity.class).setup();
        idle();
        return mController.get();
    }

    public void perform(String route, String argument) {
        mController.get().performAction(route, argument);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Lets the main looper run until the condition holds, for answers from the server's thread.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the server has answered the app's calls and their callbacks have run. */
    public static void awaitCalls() throws InterruptedException {
        await(() -> Core.getInstance().getHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
    }

    /**
     * The shown view whose text is the given one, or null.
     */
    public View find(String text) {
        return find(mController.get().getWindow().getDecorView(), text);
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void click(String text) {
        find(text).performClick();
        idle();
    }

    public static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
