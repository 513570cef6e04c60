/*
 * Exercises the shipment steps against MdpServer seeded with shipments S1 to S5, whose status
 * codes are 1 to 5 and whose NFC tags are N1 to N5. Steps go through MDPLocationCollectionManager.
 * status reads the server's view back through getShipmentStatus, and running counts the rows in
 * the local RunningShipmentDao. Together they let each test check both the server record and the
 * local running list. The shared location here supplies the coordinates and the time string that
 * the server stores with a step.
 */
package com.beltara.mdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltara.mdp.dao.RunningShipmentDao;
import com.beltara.mdp.model.Goods;
import com.beltara.mdp.model.Location;
import com.beltara.mdp.model.ShipmentStatusEnum;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class ShipmentTest extends MdpTestBase {
    private final Location here = new Location();

    @Before
    public void signedInWithShipmentsAtEachStatus() throws Exception {
        StringBuilder shipments = new StringBuilder();
        // The customer code repeats the shipment code, and every shipment has distance 12 and
        // belongs to D1 of E1.
        for (int status = 1; status <= 5; status++) {
            shipments.append(status > 1 ? "," : "").append("{'shipmentCode':'S").append(status)
                    .append("','customerShipmentCode':'S").append(status)
                    .append("','enterpriseCode':'E1','driverIdentity':'D1','nfcCode':'N").append(status)
                    .append("','distance':12,'statusCode':").append(status).append('}');
        }
        serve("{'apps':[{'enterpriseCode':'E1','appIdentity':'app-E1','appKey':'key-E1'}],'shipments':[" + shipments + "]}");
        signIn("E1", "D1");
        here.setBaiduLongitude(116.4);
        here.setBaiduLatitude(39.9);
        here.setTime("2024-05-01T08:00:00");
    }

    private long running() {
        try {
            return new RunningShipmentDao(context).count();
        } catch (java.sql.SQLException e) {
            // SQLException is checked, so it is rethrown unchecked for use inside assertions.
            throw new AssertionError(e);
        }
    }

    private ShipmentStatusEnum status(String shipmentCode) {
        return (ShipmentStatusEnum) run(l -> MDPLocationCollectionManager.getShipmentStatus(context, shipmentCode, l)).result;
    }

    @Test
    public void statusIsReadFromTheServer() {
        assertEquals(ShipmentStatusEnum.CONFIRMED, status("S1"));
        assertEquals(ShipmentStatusEnum.PODED, status("S5"));
        // An unknown code such as S9 fails with the same code that checkNfc gives for an unknown
        // shipment.
        assertFailure("OB010503", run(l -> MDPLocationCollectionManager.getShipmentStatus(context, "S9", l)));
    }

    @Test
    public void pickupStartsARunningShipment() {
        assertEquals(3, running()); // S2 to S4
        assertTrue(run(l -> MDPLocationCollectionManager.pickup(context, "S1", here, l)).succeeded());

        assertEquals(ShipmentStatusEnum.PICKUPED, status("S1"));
        // The step's time string from here is stored as the first pickup date.
        assertEquals("2024-05-01T08:00:00", server.shipment("S1").get("firstPickupDate").getAsString());
        assertEquals(4, running());
    }

    @Test
    public void unloadAndSignSendTheirLocationAndGoods() {
        assertTrue(run(l -> MDPLocationCollectionManager.unload(context, "S2", here, l)).succeeded());
        assertEquals(ShipmentStatusEnum.UNLOADED, status("S2"));

        Goods goods = new Goods();
        goods.setGoodsName("steel");
        goods.setQuantity(10);
        goods.setReceivedQuantity(9);
        goods.setDamageQuantity(1);
        assertTrue(run(l -> MDPLocationCollectionManager.sign(context, "S3", here, Collections.singletonList(goods), l)).succeeded());
        assertEquals(ShipmentStatusEnum.SIGNED, status("S3"));

        String signed = server.shipment("S3").getAsJsonArray("steps").get(0).toString();
        assertTrue(signed, signed.contains("\"receivedQuantity\":9") && signed.contains("\"baiduLatitude\":39.9"));
    }

    @Test
    public void podEndsTheRunningShipment() {
        assertTrue(run(l -> MDPLocationCollectionManager.pickup(context, "S1", here, l)).succeeded());
        assertTrue(run(l -> MDPLocationCollectionManager.unload(context, "S1", here, l)).succeeded());
        assertTrue(run(l -> MDPLocationCollectionManager.sign(context, "S1", here, Collections.<Goods>emptyList(), l)).succeeded());
        // Pickup adds S1 to the three running ones; unload and sign keep it there, so the count
        // stays 4 until pod.
        assertEquals(4, running());

        assertTrue(run(l -> MDPLocationCollectionManager.pod(context, "S1", here, l)).succeeded());
        assertEquals(ShipmentStatusEnum.PODED, status("S1"));
        // Pod removes S1 from the local running list, leaving the original three.
        assertEquals(3, running());
    }

    @Test
    public void aStepOutOfOrderIsRefusedWithTheServersCode() {
        Outcome outcome = run(l -> MDPLocationCollectionManager.pod(context, "S1", here, l));
        // S1 is still at status 1, so a pod skips pickup, unload and sign; the refusal leaves the
        // server status untouched.
        assertFailure("OB010504", outcome);
        assertEquals(ShipmentStatusEnum.CONFIRMED, status("S1"));
    }

    @Test
    public void nfcCheckMatchesTheShipmentsTag() {
        assertTrue(run(l -> MDPLocationCollectionManager.checkNfc(context, "S2", "N2", l)).succeeded());
        // N1 is S1's tag, so presenting it for S2 is a mismatch, with a code distinct from the
        // unknown-shipment one below.
        assertFailure("OB010502", run(l -> MDPLocationCollectionManager.checkNfc(context, "S2", "N1", l)));
        assertFailure("OB010503", run(l -> MDPLocationCollectionManager.checkNfc(context, "S9", "N1", l)));
    }
}
