/*
 * Tests Map2's add-on download button against a local HttpServer whose address is written into
 * Map2's static URL array before launch. The server sends a 300,000-byte seeded body in two halves
 * and blocks after the first until the rest latch opens, so a test can see a download midway or
 * cancel it; status switches it to a bodiless error reply. The tests cover the storage prompt,
 * progress and speed text, cancel and retries, and the run step's chooser, instruction dialog and
 * rate dialog. await polls real time while idling the looper, because downloads run on worker
 * threads and report by posts.
 */
package com.quavelor.mcpemod;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.androidsx.rateme.RateMeDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import mehdi.sakout.fancybuttons.FancyButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** A test server on 127.0.0.1 stands at URL[0]. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Filled from Random(1) in setUp, so the content is the same on every run and the saved file
     * can be compared byte for byte.
     */
    private final byte[] body = new byte[300_000];
    /**
     * Counts each request the server receives, including retries, so the 404 test can check how
     * many attempts were made.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /** The server sends half the file, then waits for this. */
    private final CountDownLatch rest = new CountDownLatch(1);
    /**
     * Volatile because the server thread reads it while the test thread changes it partway through
     * a test.
     */
    private volatile int status = 200;
    private HttpServer server;
    private Map2 map2;
    private FancyButton button;
    private TextView speed;

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(body);
        // Port 0 lets the system pick a free port; the real port is read back below to build the
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Pikachu_Eevee.mcaddon", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends no body, so a reply that is not 200 has headers only.
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (status == 200) {
                    out.write(body, 0, body.length / 2);
                    out.flush();
                    // Holds the client mid-download until the latch opens or 20 seconds pass; a
                    // client that has gone away makes the write throw, and that is swallowed.
                    rest.await(20, TimeUnit.SECONDS);
                    out.write(body, body.length / 2, body.length - body.length / 2);
                }
            } catch (InterruptedException | java.io.IOException clientLeft) {
            }
        });
        server.start();
        // FileProvider keeps its roots in a static cache; each test has its own external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // URL is a private static array, so replacing its element 0 points Map2's download at this
        // server; it is done before launch so it applies from the start.
        Field url = Map2.class.getDeclaredField("URL");
        url.setAccessible(true);
        ((String[]) url.get(null))[0] = "http://127.0.0.1:" + server.getAddress().getPort() + "/Pikachu_Eevee.mcaddon";
        map2 = Start.launch().get();
        button = map2.findViewById(R.id.download_btn_start);
        speed = map2.findViewById(R.id.download_tv_speed0);
    }

    @After
    public void tearDown() {
        // Opens the latch so a handler still blocked on it ends now instead of waiting out its 20
        // seconds.
        rest.countDown();
        server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Checks done until it holds or 20 real seconds pass. Each round advances the main looper
        // by 100 ms so posted download events run, then sleeps so the worker threads can move on.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Grants storage and lets the first-open dialog close, so no random prompt follows a download. */
    private void grant() {
        shadowOf(map2.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private boolean finished() {
        // Once a download succeeds, the speed label shows the finished string, and the tests use
        // that as their end signal.
        return speed.getText().toString().equals(map2.getString(R.string.finished));
    }

    private File addOn() {
        // Map2 saves under games/com.mojang in external storage, and the file is named after the
        // URL's last path segment.
        return new File(Environment.getExternalStorageDirectory(), "games/com.mojang/Pikachu_Eevee.mcaddon");
    }

    private void download() throws InterruptedException {
        grant();
        // Releases the second half before the click, so the download runs straight through without
        // pausing.
        rest.countDown();
        button.performClick();
        await(this::finished);
    }

    @Test
    public void asksForStorageOnOpenAndOnClickWithoutIt() {
        ShadowActivity activity = shadowOf(map2);
        ShadowActivity.PermissionsRequest onOpen = activity.getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, onOpen.requestedPermissions);
        // Without the grant, a click asks for storage again, keeps the download label and sends no
        // request.
        button.performClick();
        assertNotSame(onOpen, activity.getLastRequestedPermission());
        assertEquals(map2.getString(R.string.download), button.getText().toString());
        assertEquals(0, requests.get());
    }

    @Test
    public void downloadsTheAddOnShowingProgressAndSpeed() throws Exception {
        grant();
        button.performClick();
        // The label switches to the loading text as soon as the button is clicked.
        assertEquals(map2.getString(R.string.loading), button.getText().toString());
        // Waits for a speed report while the server holds back the second half, so the progress
        // view can be checked mid-download.
        await(() -> speed.getText().toString().matches(map2.getString(R.string.loadkbps) + "\\d+kb/s"));
        assertEquals(View.VISIBLE, map2.findViewById(R.id.download_progress).getVisibility());
        rest.countDown();
        await(this::finished);
        // The saved file must equal the whole body, which proves both halves were written in
        // order.
        assertArrayEquals(body, Files.readAllBytes(addOn().toPath()));
    }

    @Test
    public void aSecondClickCancelsAndA404FailsAfterItsRetries() throws Exception {
        grant();
        button.performClick();
        // The file exists once the first bytes are written, which marks a running download.
        await(() -> addOn().exists());
        // A second click cancels; once the latch lets more bytes arrive, the cancelled write
        // deletes the partial file.
        button.performClick();
        rest.countDown();
        await(() -> !addOn().exists());

        status = 404;
        button.performClick();
        await(() -> ShadowLog.getLogsForTag("HttpDownloadManager").stream()
                .anyMatch(log -> log.msg.matches("fail: \\d+ 404 .*")));
        // The count includes the single request of the cancelled download, so 1 + 4 means four
        // attempts at the 404, an initial one and three retries, before the failure is logged.
        assertEquals(1 + 4, requests.get());
        assertFalse(finished());
    }

    @Test
    public void runButtonShowsItsIconAndHandsTheAddOnToMinecraft() throws Exception {
        download();
        // After success the label gains a leading icon character before the run text.
        assertEquals("\uf090 " + map2.getString(R.string.run), button.getText().toString());
        button.performClick();
        // Run wraps a VIEW intent in a chooser titled Import; the intent is limited to one target
        // package and carries a FileProvider content URI with a read grant.
        Intent chooser = shadowOf(map2).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Import", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected URI is built with the same authority and file, so it matches only if Map2
        // used that provider and path.
        assertEquals(FileProvider.getUriForFile(map2, "get.mod.minecraftpe.pokecraft.map.provider", addOn()),
                view.getData());
        assertEquals("application/mcworld", view.getType());
        assertEquals("com.mojang.minecraftpe", view.getPackage());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void runShowsSpotsDialogThenRateMeOpeningTheStore() throws Exception {
        download();
        button.performClick();
        // Run also shows a dialog holding the run instructions, which closes within three
        // simulated seconds.
        Dialog spots = ShadowDialog.getLatestDialog();
        assertTrue(Start.texts(spots.getWindow().getDecorView()).contains(map2.getString(R.string.instrun)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(spots.isShowing());

        // Map2 shows the rate dialog through the platform fragment manager under this tag, so the
        // lookup uses getFragmentManager.
        RateMeDialog rateMe = (RateMeDialog) map2.getFragmentManager().findFragmentByTag("plain-dialog");
        AlertDialog dialog = (AlertDialog) rateMe.getDialog();
        assertTrue(Start.texts(dialog.getWindow().getDecorView()).contains(map2.getString(R.string.app_name)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click handler and the dismissal; the intent it starts is the store page
        // for this app's package.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(map2).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.quavelor.mcpemod"), store.getData());
    }
}
