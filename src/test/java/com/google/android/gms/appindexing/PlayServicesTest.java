/*
 * Checks the bundled Play services classes under Robolectric, as the app and its callers reach
 * them. It covers the app-indexing action PlayActivity builds, sign-in account lookups through
 * Storage, NamedThreadFactory's names and priority, and the public SignIn client builder. The
 * Storage test writes the same SharedPreferences file that Storage opens, so its lookups see each
 * commit.
 */
package com.google.android.gms.appindexing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.internal.NamedThreadFactory;
import com.google.android.gms.internal.SignIn;
import com.jb.hive.android.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Play services pieces that came with the app, as the app and their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest {

    @Test
    public void appIndexingActionAroundStartAndStop() {
        // setup() runs create, start and resume before the check; the "object" entry is a nested
        // Thing, stored as its Bundle by Thing.Builder.put.
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class).setup();
        Bundle thing = controller.get().getAppIndexAction().bundle.getBundle("object");
        assertEquals("Play Page", thing.getString("name"));
        assertEquals("http://[ENTER-YOUR-URL-HERE]", thing.getString("url"));
        // put skips a null String, so the key is absent rather than mapped to null.
        assertFalse(new Thing.Builder().put("name", (String) null).build().getBundle().containsKey("name"));
        controller.pause().stop().destroy();
    }

    @Test
    public void signInStoreFindsOnlyAWellFormedDefaultAccount() {
        Context context = RuntimeEnvironment.getApplication();
        Storage store = Storage.getInstance(context);
        // No default email is saved yet, so get returns null and the account lookup returns null.
        assertNull(store.getSavedDefaultGoogleSignInAccount());
        SharedPreferences.Editor prefs =
                context.getSharedPreferences("com.google.android.gms.signin", 0).edit();
        // The profile key is "googleSignInAccount:" plus the default email, the same key
        // getGoogleSignInAccount builds.
        prefs.putString("defaultGoogleSignInAccount", "ann@example.org")
                .putString("googleSignInAccount:ann@example.org", "{\"email\":\"ann@example.org\"}").commit();
        assertNotNull(store.getSavedDefaultGoogleSignInAccount());
        // Malformed JSON makes fromJsonString throw JSONException, which Storage swallows, so the
        // result is null again.
        prefs.putString("googleSignInAccount:ann@example.org", "{not json").commit();
        assertNull(store.getSavedDefaultGoogleSignInAccount());
        // An empty email stops at TextUtils.isEmpty before any profile lookup.
        prefs.putString("defaultGoogleSignInAccount", "").commit();
        assertNull(store.getSavedDefaultGoogleSignInAccount());
    }

    @Test
    public void threadsAreNamedInTurnAndRunTheirTasks() throws InterruptedException {
        NamedThreadFactory factory = new NamedThreadFactory("worker", Process.THREAD_PRIORITY_BACKGROUND);
        List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        // Joining each thread before the next one starts keeps ran in creation order, and the
        // per-factory counter gives [0] and then [1].
        for (int i = 0; i < 2; i++) {
            Thread thread = factory.newThread(() -> ran.add(Thread.currentThread().getName() + " "
                    + Process.getThreadPriority(Process.myTid())));
            thread.start();
            thread.join();
        }
        // The priority each task reads is the factory's: 10 is the value of
        // THREAD_PRIORITY_BACKGROUND.
        assertEquals(List.of("worker[0] 10", "worker[1] 10"), ran);
    }

    @Test
    public void publicSignInApiBuildsAClientWithoutOptions() {
        assertNotNull(SignIn.API);
        // Every argument is null; CLIENT_BUILDER replaces null options with SignInOptions.DEFAULT.
        assertNotNull(SignIn.CLIENT_BUILDER.buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), null, null, null, null));
    }
}
