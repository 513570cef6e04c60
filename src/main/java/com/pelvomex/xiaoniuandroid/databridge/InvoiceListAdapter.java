/*
 * Fills each invoice list row from an item's nested invoice info and shows or hides a selection
 * marker from the item's chosen flag.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.view.View;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.InvoiceIncludeChooseInfo;

import java.util.List;

public class InvoiceListAdapter extends NiuBaseAdapter<InvoiceIncludeChooseInfo>{

	public InvoiceListAdapter(Context context, int layoutResId,
			List<InvoiceIncludeChooseInfo> mDatas) {
		// The parent takes the data list before the layout id, which is the reverse of this
		// constructor's parameter order.
		super(context, mDatas, layoutResId);
	}

	@Override
	public void convert(ViewHolder helper, InvoiceIncludeChooseInfo item) {
		// When invoice info is null, all text setters are skipped and only the marker is updated.
		if(item.getInvoiceInfo()!=null){
			helper.setText(R.id.total, "总金额(元): "+item.getInvoiceInfo().getTotalAmount());
			helper.setText(R.id.spf, "受票方："+item.getInvoiceInfo().getInvoiceReceiverName());
			helper.setText(R.id.sl, "税率："+item.getInvoiceInfo().getTaxRate());
			helper.setText(R.id.se, "税额(元)："+item.getInvoiceInfo().getTaxAmount());
			helper.setText(R.id.totalPrice, "金额(元)："+item.getInvoiceInfo().getTotalAmountIncludeTax());
			helper.setText(R.id.je, "总金额(元)："+item.getInvoiceInfo().getTotalAmount());
			helper.setText(R.id.orderCode, "发票编号："+item.getInvoiceInfo().getDriverInvoiceCode());
		}
		// Both branches set visibility, so the marker always matches this item's flag.
		if(item.isChoose()){
			helper.getView(R.id.choose).setVisibility(View.VISIBLE);
		}else{
			helper.getView(R.id.choose).setVisibility(View.GONE);
		}
	}

}
