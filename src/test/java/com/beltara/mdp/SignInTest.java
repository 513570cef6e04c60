/*
 * Checks signing a driver in to the location-collection SDK against a server that serves DATA.
 * After sign-in the token must be stored, the collection settings and shipments loaded, and the
 * monitor service started in the foreground with a notification channel that exists. Each test
 * calls serve with the data before signing in, either to one enterprise or to several at once
 * through registerMultiple, whose identities multi builds. Unknown app credentials must fail
 * without storing any token.
 */
package com.beltara.mdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.beltara.mdp.dao.ApiHostProvider;
import com.beltara.mdp.dao.RunningShipmentDao;
import com.beltara.mdp.dao.ShipmentUtil;
import com.beltara.mdp.dao.TokenDao;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.model.EnterpriseIdentity;
import com.beltara.mdp.model.Identity;
import com.beltara.mdp.model.MultiIdentity;
import com.beltara.mdp.processprotection.SDKServiceMonitor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class SignInTest extends MdpTestBase {
    /**
     * Single-quoted JSON served to the SDK: two apps E1 and E2, the collection settings (distance
     * in km, intervals in seconds) and two shipments of driver D1, one per enterprise. S1 is 3.5
     * km away, inside the 5 km distance, and S2 is 80 km away.
     */
    private static final String DATA = "{'apps':[{'enterpriseCode':'E1','appIdentity':'app-E1','appKey':'key-E1'},"
            + "{'enterpriseCode':'E2','appIdentity':'app-E2','appKey':'key-E2'}],"
            + "'collectLocationConfig':{'distance':5,'minTimeSeconds':30,'maxTimeSeconds':300},"
            + "'shipments':[{'shipmentCode':'S1','customerShipmentCode':'S1','enterpriseCode':'E1','driverIdentity':'D1','statusCode':2,'distance':3.5},"
            + "{'shipmentCode':'S2','customerShipmentCode':'S2','enterpriseCode':'E2','driverIdentity':'D1','statusCode':3,'distance':80}]}";

    @Test
    public void signInStoresTheTokenLoadsSettingsAndShipmentsAndStartsCollecting() throws Exception {
        serve(DATA);
        signIn("E1", "D1");

        assertTrue(TokenUtil.getToken(context, "E1").startsWith("Bearer "));
        ApiHostProvider settings = new ApiHostProvider();
        // The settings are read back in metres and milliseconds: 'distance':5 becomes 5000 and
        // 'maxTimeSeconds':300 becomes 300000.
        assertEquals(5000, settings.getCriticalDistance(context));
        assertEquals(300000, settings.getLongInterval(context));
        assertTrue(ShipmentUtil.hasShipments(context));
        // S1 runs 3.5 km, under the 5 km critical distance: collect at the short interval
        assertEquals(30000, settings.getCollectInterval(context));
        // The shadow only records the started intent and does not run the service, so the monitor
        // is built and started by hand below to read its notification.
        assertEquals(SDKServiceMonitor.class.getName(),
                shadowOf(context).getNextStartedService().getComponent().getClassName());
        // the monitor runs in the foreground: from API 26 its notification must name an existing channel
        ServiceController<SDKServiceMonitor> monitor = Robolectric.buildService(SDKServiceMonitor.class).create().startCommand(0, 1);
        Notification notification = shadowOf(monitor.get()).getLastForegroundNotification();
        monitor.destroy();
        // A notification with no channel ID, or with an ID the NotificationManager does not have,
        // fails here.
        assertNotNull(notification.getChannelId());
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void signInToSeveralEnterprisesStoresATokenForEach() throws Exception {
        serve(DATA);
        // E1 and E2 are both in DATA with matching app-/key- pairs, so signing in to both succeeds
        // and a token is stored for each.
        Outcome outcome = run(l -> MDPLocationCollectionManager.registerMultiple(context, multi("D1", "E1", "E2"), l));

        assertTrue(outcome.succeeded());
        assertNotNull(new TokenDao(context).findByEnterpriseCode("E1"));
        assertNotNull(new TokenDao(context).findByEnterpriseCode("E2"));
        // each enterprise's running shipment is fetched with its token
        assertEquals(2, new RunningShipmentDao(context).count());
    }

    @Test
    public void unknownAppsAreRefused() throws Exception {
        serve(DATA);
        Identity wrong = identity("E9", "D1");
        assertFailure("AU000001", run(l -> MDPLocationCollectionManager.register(context, wrong, l)));
        // A single unknown enterprise among known ones fails the whole multiple sign-in with the
        // same code, and the check below shows that E1's token was not kept either.
        assertFailure("AU000001", run(l -> MDPLocationCollectionManager.registerMultiple(context, multi("D1", "E1", "E9"), l)));
        assertFalse(TokenUtil.isTokenExist(context));
    }

    /**
     * Builds a multi-enterprise identity for one driver. Each code gets appIdentity app-<code> and
     * appKey key-<code>, which matches DATA for E1 and E2 and matches no app for any other code,
     * such as E9.
     */
    private static MultiIdentity multi(String driver, String... enterpriseCodes) {
        List<EnterpriseIdentity> identities = new ArrayList<>();
        for (String code : enterpriseCodes) {
            EnterpriseIdentity identity = new EnterpriseIdentity();
            identity.setEnterpriseCode(code);
            identity.setAppIdentity("app-" + code);
            identity.setAppKey("key-" + code);
            identities.add(identity);
        }
        MultiIdentity multi = new MultiIdentity();
        multi.setEnterpriseIdentities(identities);
        multi.setDriverIdentity(driver);
        return multi;
    }
}
