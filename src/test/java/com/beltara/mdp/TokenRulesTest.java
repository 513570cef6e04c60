/*
 * Checks how the SDK treats its stored token. It refreshes the token ahead of expiry, reports
 * SS000001 when no usable token is held or the server refuses it, and reports SS000000 when the
 * server cannot be reached. Tokens are read back from TokenDao by enterprise code, and
 * TokenUtil.saveToken plants tokens the server never issued.
 */
package com.beltara.mdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.beltara.mdp.dao.TokenDao;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.model.ShipmentStatusEnum;

import org.junit.Test;

public class TokenRulesTest extends MdpTestBase {
    private static final String APP = "{'enterpriseCode':'E1','appIdentity':'app-E1','appKey':'key-E1'}";
    private static final String SHIPMENT = "{'shipmentCode':'S1','enterpriseCode':'E1','driverIdentity':'D1','statusCode':1}";

    private Outcome status() {
        return run(l -> MDPLocationCollectionManager.getShipmentStatus(context, "S1", l));
    }

    @Test
    public void aTokenWithinTwoHoursOfExpiryIsRefreshedBeforeUse() throws Exception {
        // an hour's lifetime is inside the two-hour margin: stored as expired already
        serve("{'expiryIn':3600,'apps':[" + APP + "],'shipments':[" + SHIPMENT + "]}");
        signIn("E1", "D1");
        // The token signIn stored for E1, compared below with what each status call leaves behind.
        String first = new TokenDao(context).findByEnterpriseCode("E1").getToken();

        assertEquals(ShipmentStatusEnum.CONFIRMED, status().result);
        String second = new TokenDao(context).findByEnterpriseCode("E1").getToken();
        // A refresh replaces the stored token, so the value differs after the first status call.
        assertNotEquals(first, second);
        // the new token is as short-lived: the next call refreshes again, with the new refresh token
        assertEquals(ShipmentStatusEnum.CONFIRMED, status().result);
        assertNotEquals(second, new TokenDao(context).findByEnterpriseCode("E1").getToken());
    }

    @Test
    public void withoutAUsableTokenCallsReportAnExpiredIdentity() throws Exception {
        serve("{'apps':[" + APP + "],'shipments':[" + SHIPMENT + "]}");
        // never signed in
        assertFailure("SS000001", run(l -> MDPLocationCollectionManager.getInvoices(context, 511, 1, l)));
        assertFailure("SS000001", run(l -> MDPLocationCollectionManager.confirmInvoice(context, "I1", l)));

        // a token the server does not know, and an expired one whose refresh it refuses
        TokenUtil.saveToken(context, "E1", "Bearer forged", 86400, "forged");
        assertFailure("SS000001", run(l -> MDPLocationCollectionManager.pickup(context, "S1", null, l)));
        TokenUtil.saveToken(context, "E1", "Bearer forged", 0, "forged");
        assertFailure("SS000001", run(l -> MDPLocationCollectionManager.checkNfc(context, "S1", "N1", l)));
    }

    @Test
    public void anUnreachableServerGivesTheGenericFailure() throws Exception {
        serve("{'apps':[" + APP + "],'shipments':[" + SHIPMENT + "]}");
        signIn("E1", "D1");
        // Stopping the server after sign-in keeps a valid token stored while every request fails
        // to connect.
        server.stop();

        assertFailure("SS000000", run(l -> MDPLocationCollectionManager.pickup(context, "S1", null, l)));
        assertFailure("SS000000", run(l -> MDPLocationCollectionManager.getInvoices(context, 511, 1, l)));
        assertFailure("SS000000", run(l -> MDPLocationCollectionManager.checkNfc(context, "S1", "N1", l)));
        // a failed status query reads as an unknown shipment
        assertFailure("OB010503", status());
        // The connection failures leave the stored token in place.
        assertTrue(TokenUtil.isTokenExist(context));
    }
}
