/*
 * Runs MDPLocationService under Robolectric for a signed-in driver with one shipment at status 2,
 * and checks what reaches MdpServer. GPS fixes are fed in through the shadow LocationManager. Each
 * startService call delivers a start command and drains the main looper. fix advances both the
 * looper clock and the fix time by 61 s, so consecutive fixes are spaced past a minute. The log
 * test plants files in the directory named by LogFileUtil's private LOG_DIR and checks that a
 * start uploads and removes only the older one.
 */
package com.beltara.mdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.beltara.mdp.dao.LocationUtil;
import com.beltara.mdp.dao.LogFileUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class LocationAndLogTest extends MdpTestBase {
    private ServiceController<MDPLocationService> service;
    /**
     * Fix time in epoch milliseconds; fix adds 61,000 before each use, so the first fix is stamped
     * 61 s after this value.
     */
    private long time = 1_700_000_000_000L;

    @Before
    public void signedInWithARunningShipment() throws Exception {
        serve("{'apps':[{'enterpriseCode':'E1','appIdentity':'app-E1','appKey':'key-E1'}],"
                + "'shipments':[{'shipmentCode':'S1','customerShipmentCode':'C1','enterpriseCode':'E1','driverIdentity':'D1','statusCode':2,'distance':40}]}");
        signIn("E1", "D1");
        // Grants fine location so the service can take GPS fixes from the shadow LocationManager.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        service = Robolectric.buildService(MDPLocationService.class).create();
    }

    private void startService() {
        service.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fix one collect interval (a minute) after the previous one. */
    private void fix(double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(longitude);
        fix.setTime(time += 61_000);
        // Elapsed realtime comes from the shadowed clock that idleFor has just advanced.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fixesAreCachedThenUploadedAndDropped() {
        startService();
        fix(121.1);
        fix(121.2);
        // Both fixes stay in the local cache until the next start.
        assertEquals(2, LocationUtil.getPendingSize2(context));

        // The second start command is what uploads the cache; afterwards the server holds both
        // fixes in order and the pending count drops to 0.
        startService();

        List<JsonObject> uploaded = server.locations();
        assertEquals(2, uploaded.size());
        assertEquals(121.2, uploaded.get(1).get("baiduLongitude").getAsDouble(), 1e-9);
        assertEquals(60000, uploaded.get(1).get("interval").getAsInt());
        assertEquals(0, LocationUtil.getPendingSize2(context));
    }

    @Test
    public void theOldestLogFileIsUploadedAndDeleted() throws Exception {
        // LOG_DIR is private, so it is read by reflection to put the files where the service
        // looks.
        Field dir = LogFileUtil.class.getDeclaredField("LOG_DIR");
        dir.setAccessible(true);
        String text = "a log line long enough to be wrapped by the encoder, twice over: 0123456789 0123456789\n";
        // Only the modified time, 1,000,000 ms against 2,000,000, decides which file goes; the
        // upload must come back as exactly the same text.
        File oldest = log((String) dir.get(null), "logcat2024-05-01_08:00:00.txt", text, 1_000_000L);
        File newest = log((String) dir.get(null), "logcat2024-05-01_09:00:00.txt", "still written", 2_000_000L);

        startService();

        assertEquals(1, server.logs().size());
        assertEquals(text, server.logs().get(0));
        assertFalse(oldest.exists());
        assertTrue(newest.exists());
    }

    private static File log(String dir, String name, String text, long modified) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        // Set after writing, since writing the bytes would reset the modified time.
        file.setLastModified(modified);
        return file;
    }
}
