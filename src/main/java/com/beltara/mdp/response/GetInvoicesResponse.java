/*
 * One page of driver invoices with its paging and sort data. @Data adds setters as well as
 * getters, and the class is Serializable for Java serialization.
 */
package com.beltara.mdp.response;

import com.beltara.mdp.model.Invoice;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GetInvoicesResponse extends BaseResponse implements Serializable {

    @SerializedName("driverInvoices")
    private List<Invoice> driverInvoices;
    @SerializedName("pageSize")
    private int pageSize;
    @SerializedName("currentPage")
    private int currentPage;
    @SerializedName("sortField")
    private String sortField;
    @SerializedName("sortDirection")
    private String sortDirection;
    @SerializedName("totalCount")
    private int totalCount;
    /**
     * totalPage and totalCount are taken from the server as given; nothing here derives one from
     * the other.
     */
    @SerializedName("totalPage")
    private int totalPage;

}
