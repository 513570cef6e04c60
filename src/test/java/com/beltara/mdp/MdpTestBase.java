/*
 * Base for the SDK tests. Each test clears the cached database helper and has AsyncTask run in
 * place. It starts an MdpServer from inline JSON, saves that server's address as the SDK's API
 * host, and drives SDK calls through run with an Outcome as the callback. Outcome records
 * whichever callback fires, so tests read result, code and succeeded after run returns. The server
 * is stopped after each test.
 */
package com.beltara.mdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.callback.OnResultListener;
import com.beltara.mdp.dao.ApiHostProvider;
import com.beltara.mdp.dao.DatabaseHelper2;
import com.beltara.mdp.model.Identity;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.mdp.MdpServer;

/**
 * Runs the SDK against the server stand-in. AsyncTasks run their background part at once on the
 * test thread, and their results are delivered by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MdpTestBase {
    protected final Application context = RuntimeEnvironment.getApplication();
    protected MdpServer server;

    @Before
    public void freshDatabaseAndDirectTasks() throws Exception {
        // DatabaseHelper2 keeps a static instance; nulling it makes each test open its own
        // database rather than reuse the previous test's helper.
        Field instance = DatabaseHelper2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the stand-in from data (JSON with ' for "), and points the SDK at it. */
    protected void serve(String data) throws Exception {
        // Port 0 lets the system pick a free port, read back through url(); since every ' becomes
        // ", the data can hold no apostrophe of its own.
        server = new MdpServer(0, new StringReader(data.replace('\'', '"')));
        new ApiHostProvider().saveApiHost(context, server.url());
    }

    /**
     * App identity and key are derived as app-<code> and key-<code>, matching the apps entries the
     * tests serve, so E1 gives app-E1 and key-E1.
     */
    protected static Identity identity(String enterpriseCode, String driver) {
        Identity identity = new Identity();
        identity.setEnterpriseCode(enterpriseCode);
        identity.setAppIdentity("app-" + enterpriseCode);
        identity.setAppKey("key-" + enterpriseCode);
        identity.setDriverIdentity(driver);
        return identity;
    }

    protected void signIn(String enterpriseCode, String driver) {
        // Fails the test unless register reports with no failure code.
        assertTrue(run(l -> MDPLocationCollectionManager.register(context, identity(enterpriseCode, driver), l)).succeeded());
    }

    /** Makes the call and delivers everything it posts to the main thread; it must have reported. */
    protected Outcome run(Consumer<Outcome> call) {
        Outcome outcome = new Outcome();
        call.accept(outcome);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no callback", outcome.reported);
        return outcome;
    }

    protected static void assertFailure(String code, Outcome outcome) {
        assertEquals(code, outcome.code);
    }

    /**
     * Implements both listener types so one recorder fits every call; each callback sets reported,
     * and only onFailure fills code and message.
     */
    protected static class Outcome implements OnResultListener, OnDownloadResultListener {
        boolean reported;
        Object result;
        String code;
        String message;

        @Override
        public void onSuccess() {
            reported = true;
        }

        @Override
        public void onSuccess(Object result) {
            reported = true;
            this.result = result;
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            reported = true;
            code = errorCode;
            message = errorMessage;
        }

        boolean succeeded() {
            // A call that never reported, or that reported a failure code, is not a success.
            return reported && code == null;
        }
    }
}
