/*
 * Tests the image calls of MDPLocationCollectionManager against the test server from MdpTestBase:
 * uploads for the POD and unload types, listing, download and delete. Setup serves one app and one
 * shipment, signs in, and builds a small JPEG with ImageIO, wrapped as a Base64 data URI. Each
 * test passes a call to run, which hands back its outcome, then checks the bytes the server stored
 * or the failure code returned.
 */
package com.beltara.mdp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltara.mdp.model.Image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

public class ImageTest extends MdpTestBase {
    private byte[] jpeg;
    private Image image;

    @Before
    public void signedInWithAPhoto() throws Exception {
        serve("{'apps':[{'enterpriseCode':'E1','appIdentity':'app-E1','appKey':'key-E1'}],"
                + "'shipments':[{'shipmentCode':'S1','enterpriseCode':'E1','driverIdentity':'D1','statusCode':4}]}");
        signIn("E1", "D1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8 by 6 blank image is enough to give real JPEG bytes to compare against.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", out);
        jpeg = out.toByteArray();
        image = new Image();
        image.setFileName("receipt");
        image.setFileExt("jpg");
        // as the app builds it, line breaks included
        image.setFileData("data:image/jpg;base64," + Base64.getMimeEncoder().encodeToString(jpeg));
        image.setTime("2024-05-01T08:00:00");
    }

    @Test
    public void podAndUnloadImagesAreUploaded() {
        assertTrue(run(l -> MDPLocationCollectionManager.uploadPODImage(context, "S1", image, l)).succeeded());
        assertTrue(run(l -> MDPLocationCollectionManager.uploadUnloadImage(context, "S1", image, l)).succeeded());

        // The bytes match only if the upload strips the prefix and decodes the MIME Base64, line
        // breaks included. The server keys files by shipment, type, and name plus extension.
        assertArrayEquals(jpeg, server.image("S1", MDPLocationCollectionManager.IMAGE_TYPE_POD, "receipt.jpg"));
        assertArrayEquals(jpeg, server.image("S1", MDPLocationCollectionManager.IMAGE_TYPE_UNLOAD, "receipt.jpg"));
        // S9 is not one of the served shipments, so this upload must fail with that code.
        assertFailure("OB010503", run(l -> MDPLocationCollectionManager.uploadPODImage(context, "S9", image, l)));
    }

    @Test
    public void imagesAreListedDownloadedAndDeleted() {
        String pod = MDPLocationCollectionManager.IMAGE_TYPE_POD;
        run(l -> MDPLocationCollectionManager.uploadPODImage(context, "S1", image, l));

        Object names = run(l -> MDPLocationCollectionManager.getImageNames(context, "S1", pod, l)).result;
        assertEquals(Collections.singletonList("receipt.jpg"), names);

        Object path = run(l -> MDPLocationCollectionManager.downloadImage(context, "S1", "receipt", "jpg", pod, l)).result;
        assertTrue(new File((String) path).length() > 0);

        assertTrue(run(l -> MDPLocationCollectionManager.deleteImage(context, "S1", "receipt", "jpg", pod, l)).succeeded());
        assertNull(server.image("S1", pod, "receipt.jpg"));
        // Once the image is deleted, a second delete and a download both fail with the same code.
        assertFailure("IM000002", run(l -> MDPLocationCollectionManager.deleteImage(context, "S1", "receipt", "jpg", pod, l)));
        assertFailure("IM000002", run(l -> MDPLocationCollectionManager.downloadImage(context, "S1", "receipt", "jpg", pod, l)));
    }
}
