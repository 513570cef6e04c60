/*
 * Static entry points that turn each public SDK call into one background task and hand it the
 * caller's listener. The two sign-ins wrap the identity in a token request. The four shipment
 * steps go through operate with an action name. Image, NFC and invoice calls build their own
 * request or pass plain string arguments in the order each task expects. Every call except the
 * sign-ins passes LATEST instead of an enterprise code. The class keeps no state of its own beyond
 * its constants.
 */
package com.beltara.mdp;

import android.content.Context;

import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.callback.OnResultListener;
import com.beltara.mdp.model.Goods;
import com.beltara.mdp.model.Identity;
import com.beltara.mdp.model.Image;
import com.beltara.mdp.model.Location;
import com.beltara.mdp.model.MultiIdentity;
import com.beltara.mdp.request.ConfirmInvoiceRequest;
import com.beltara.mdp.request.ImageRequest;
import com.beltara.mdp.request.MultipleTokenRequest;
import com.beltara.mdp.request.NfcCheckRequest;
import com.beltara.mdp.request.ShipmentOperateRequest;
import com.beltara.mdp.request.TokenRequest;
import com.beltara.mdp.task.CheckNfcTask;
import com.beltara.mdp.task.ConfirmInvoiceTask;
import com.beltara.mdp.task.DeleteImageTask;
import com.beltara.mdp.task.DownloadImageTask;
import com.beltara.mdp.task.GetImageNamesTask;
import com.beltara.mdp.task.GetInvoiceListTask;
import com.beltara.mdp.task.GetMultipleTokenTask;
import com.beltara.mdp.task.GetShipmentStatusTask;
import com.beltara.mdp.task.GetTokenTask;
import com.beltara.mdp.task.OperateShipmentTask;
import com.beltara.mdp.task.UploadImageTask;

import java.util.List;

/**
 * The SDK's entry. Each call runs in the background and reports once to its listener on the
 * main thread. After a sign-in, every call uses the token of the newest sign-in.
 */
public class MDPLocationCollectionManager {

    /**
     * Sent as the imageType of an ImageRequest by the two upload calls; getImageNames,
     * downloadImage and deleteImage take imageType as a plain string, so callers pass one of these
     * two values there.
     */
    public static final String IMAGE_TYPE_POD = "pod";
    public static final String IMAGE_TYPE_UNLOAD = "unload";
    /**
     * The invoice status that lists the invoices still to be confirmed; any other lists the
     * confirmed ones.
     */
    public static final int INVOICE_STATUS_UNCONFIRMED = 511;

    /**
     * An empty enterprise code picks the newest token.
     */
    private static final String LATEST = "";
    /**
     * Passed as the first execute argument of GetInvoiceListTask, ahead of the page number and the
     * status, so every invoice page asks for 20 rows.
     */
    private static final int INVOICE_PAGE_SIZE = 20;

    /**
     * The identity goes both into the task's constructor and, wrapped in a TokenRequest, into
     * execute as the sign-in body.
     */
    public static void register(Context context, Identity identity, OnResultListener listener) {
        new GetTokenTask(context, identity, listener).execute(new TokenRequest(identity));
    }

    /**
     * Unlike register, the multi-enterprise task gets only the listener; the identity reaches it
     * solely through the MultipleTokenRequest body.
     */
    public static void registerMultiple(Context context, MultiIdentity identity, OnResultListener listener) {
        new GetMultipleTokenTask(context, listener).execute(new MultipleTokenRequest(identity));
    }

    /**
     * Reports a ShipmentStatusEnum.
     */
    public static void getShipmentStatus(Context context, String shipmentCode, OnDownloadResultListener listener) {
        // The argument order here is enterprise code first, then shipment code, the reverse of the
        // image tasks below.
        new GetShipmentStatusTask(context, listener).execute(LATEST, shipmentCode);
    }

    public static void pickup(Context context, String shipmentCode, Location location, OnResultListener listener) {
        // Goods stay null for every step except sign, which is the only one that carries the
        // received goods.
        operate(context, "pickup", shipmentCode, location, null, listener);
    }

    public static void unload(Context context, String shipmentCode, Location location, OnResultListener listener) {
        operate(context, "unload", shipmentCode, location, null, listener);
    }

    /**
     * The goods list is passed through as is; ShipmentOperateRequest keeps the same reference
     * rather than a copy.
     */
    public static void sign(Context context, String shipmentCode, Location location, List<Goods> goods, OnResultListener listener) {
        operate(context, "sign", shipmentCode, location, goods, listener);
    }

    public static void pod(Context context, String shipmentCode, Location location, OnResultListener listener) {
        operate(context, "pod", shipmentCode, location, null, listener);
    }

    public static void uploadPODImage(Context context, String shipmentCode, Image image, OnResultListener listener) {
        // For uploads the enterprise code goes to the task's constructor, not to execute; only the
        // ImageRequest body is executed.
        new UploadImageTask(context, LATEST, listener).execute(new ImageRequest(shipmentCode, IMAGE_TYPE_POD, image));
    }

    public static void uploadUnloadImage(Context context, String shipmentCode, Image image, OnResultListener listener) {
        new UploadImageTask(context, LATEST, listener).execute(new ImageRequest(shipmentCode, IMAGE_TYPE_UNLOAD, image));
    }

    /**
     * Reports an ArrayList of "name.ext" strings.
     */
    public static void getImageNames(Context context, String shipmentCode, String imageType, OnDownloadResultListener listener) {
        // Order is shipment code, enterprise code, image type; GetImageNamesTask reads its strings
        // by position, so swapping them changes the request.
        new GetImageNamesTask(context, listener).execute(shipmentCode, LATEST, imageType);
    }

    /**
     * Saves the image under the pictures folder and reports its path.
     */
    public static void downloadImage(Context context, String shipmentCode, String fileName, String ext, String imageType,
                                     OnDownloadResultListener listener) {
        // Five positional strings: shipment code, enterprise code, file name, extension, image
        // type.
        new DownloadImageTask(context, listener).execute(shipmentCode, LATEST, fileName, ext, imageType);
    }

    public static void deleteImage(Context context, String shipmentCode, String fileName, String ext, String imageType,
                                   OnResultListener listener) {
        // Here the image type moves to the constructor and only four strings go to execute, unlike
        // downloadImage.
        new DeleteImageTask(context, imageType, listener).execute(shipmentCode, LATEST, fileName, ext);
    }

    public static void checkNfc(Context context, String shipmentCode, String nfcCode, OnResultListener listener) {
        // CheckNfcTask takes the listener before the enterprise code, the opposite order of the
        // other task constructors.
        new CheckNfcTask(context, listener, LATEST).execute(new NfcCheckRequest(shipmentCode, nfcCode));
    }

    /**
     * Reports a GetInvoicesResponse holding one page of the invoices of the given status.
     */
    public static void getInvoices(Context context, int status, int currentPage, OnDownloadResultListener listener) {
        // The three ints are autoboxed and read by position as page size, current page and status.
        new GetInvoiceListTask(context, LATEST, listener).execute(INVOICE_PAGE_SIZE, currentPage, status);
    }

    public static void confirmInvoice(Context context, String driverInvoiceCode, OnResultListener listener) {
        new ConfirmInvoiceTask(context, LATEST, listener).execute(new ConfirmInvoiceRequest(driverInvoiceCode));
    }

    /**
     * The action becomes a transient field of ShipmentOperateRequest, so it is not sent in the
     * body; OperateShipmentTask reads it to reload running shipments after a pickup and to drop
     * the shipment locally after a pod.
     */
    private static void operate(Context context, String action, String shipmentCode, Location location, List<Goods> goods,
                                OnResultListener listener) {
        new OperateShipmentTask(context, LATEST, listener).execute(new ShipmentOperateRequest(action, shipmentCode, location, goods));
    }
}
