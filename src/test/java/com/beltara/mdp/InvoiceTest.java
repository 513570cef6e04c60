/*
 * Checks invoice listing and confirmation against an MdpServer seeded with invoices. page fetches
 * one status and page through getInvoices and reduces the reply to invoice codes in their order.
 * The test then confirms one invoice and reads the server's record to see its status change.
 */
package com.beltara.mdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltara.mdp.model.Invoice;
import com.beltara.mdp.response.GetInvoicesResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class InvoiceTest extends MdpTestBase {
    private static final int UNCONFIRMED = MDPLocationCollectionManager.INVOICE_STATUS_UNCONFIRMED;

    private List<String> page(int status, int page) {
        // The result is cast to GetInvoicesResponse, so the call must report through
        // onSuccess(Object); run has already failed the test if nothing reported.
        GetInvoicesResponse response = (GetInvoicesResponse) run(l -> MDPLocationCollectionManager.getInvoices(context, status, page, l)).result;
        List<String> codes = new ArrayList<>();
        for (Invoice invoice : response.getDriverInvoices()) {
            codes.add(invoice.getDriverInvoiceCode());
        }
        return codes;
    }

    @Test
    public void theDriversInvoicesAreListedByStatusAndConfirmed() throws Exception {
        StringBuilder invoices = new StringBuilder("{'driverInvoiceCode':'OTHER','enterpriseCode':'E1','driverIdentity':'D2','statusCode':511}");
        // D1 gets I1 to I22 and only I22 is stored with 512, so 21 invoices are 511, while OTHER
        // belongs to D2.
        for (int i = 1; i <= 22; i++) {
            invoices.append(",{'driverInvoiceCode':'I").append(i).append("','enterpriseCode':'E1','driverIdentity':'D1',")
                    .append("'invoiceReceiverName':'Receiver','totalAmount':").append(i * 100).append(",'statusCode':")
                    .append(i == 22 ? 512 : 511).append('}');
        }
        serve("{'apps':[{'enterpriseCode':'E1','appIdentity':'app-E1','appKey':'key-E1'}],'invoices':[" + invoices + "]}");
        signIn("E1", "D1");

        // 21 matching invoices at 20 per page: page 1 holds 20 and page 2 only the 21st, I21.
        assertEquals(20, page(UNCONFIRMED, 1).size());
        assertEquals(Arrays.asList("I21"), page(UNCONFIRMED, 2));
        assertEquals(Arrays.asList("I22"), page(0, 1));

        assertTrue(run(l -> MDPLocationCollectionManager.confirmInvoice(context, "I21", l)).succeeded());
        assertEquals(512, server.invoice("I21").get("statusCode").getAsInt());
        assertEquals(Arrays.asList("I21", "I22"), page(0, 1));
        // A second confirm of I21 and a confirm of D2's OTHER each fail with their own code.
        assertFailure("IV000002", run(l -> MDPLocationCollectionManager.confirmInvoice(context, "I21", l)));
        assertFailure("IV000001", run(l -> MDPLocationCollectionManager.confirmInvoice(context, "OTHER", l)));
    }
}
