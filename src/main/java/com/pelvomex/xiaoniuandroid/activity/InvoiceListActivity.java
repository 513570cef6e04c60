/*
 * Lists the driver's unconfirmed invoices, page by page, from MDPLocationCollectionManager and
 * lets the user confirm one of them. getInvoiceList fetches the page held in pageIndex; pull-down
 * resets it to 1 and pull-up advances it. A successful page 1 replaces the rows, and later pages
 * are appended. Tapping a row marks it as the only chosen entry. Confirm passes that entry to
 * doFp, which calls confirmInvoice and then reloads from page 1. EmptyLayout reflects loading,
 * data, empty and failure through setErrorType.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltara.mdp.MDPLocationCollectionManager;
import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.callback.OnResultListener;
import com.beltara.mdp.model.Invoice;
import com.beltara.mdp.response.GetInvoicesResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.InvoiceListAdapter;
import com.pelvomex.xiaoniuandroid.model.InvoiceIncludeChooseInfo;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可开发票列表
 * 
 */
public class InvoiceListActivity extends NiuBaseActivity implements View.OnClickListener
{
  private InvoiceListAdapter invoiceListAdapter;
  protected EmptyLayout mErrorLayout = null;

  /**
   * Backing list shared by the adapter and the callbacks. Each entry wraps a server Invoice with a
   * chosen flag that only the row-click handler sets to true.
   */
  private ArrayList<InvoiceIncludeChooseInfo> _listData = new ArrayList<InvoiceIncludeChooseInfo>();
  private List<String> fqList = new ArrayList<String>();
  private PullToRefreshListView _pullToRefreshListView = null;
  /**
   * One-based page number for getInvoices. It is changed before each request, and onFailure steps
   * it back after a failed later page.
   */
  private int pageIndex = 1;
  private Button btnConfirm;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invoice_list);
    findViewById(R.id.btn_back_activity).setOnClickListener(this);
    TextView activity_title = ((TextView) findViewById(R.id.activity_title));
    btnConfirm = (Button) findViewById(R.id.btnConfirm);
    btnConfirm.setOnClickListener(this);
    mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
    mErrorLayout.setNoDataContent(getResources().getString(R.string.desc_no_matching_data));
    mErrorLayout.setErrorType(3);

    activity_title.setText(getTitle());
    invoiceListAdapter = new InvoiceListAdapter(InvoiceListActivity.this, R.layout.invoice_item, _listData);
    _pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.driver_list);
    // BOTH enables pull-down to reload and pull-up to load the next page.
    _pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    _pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(this.getResources().getColor(R.color.g5)));
    _pullToRefreshListView.getRefreshableView().setDividerHeight(ViewUtils.dip2px(this, 20.0F));
    _pullToRefreshListView.setClickable(false);

    _pullToRefreshListView.getRefreshableView().setCacheColorHint(0);
    _pullToRefreshListView.setAdapter(invoiceListAdapter);

    if (mErrorLayout != null)
    {
      mErrorLayout.setErrorType(2);
    }
    _pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
                                                {
                                                  @Override
                                                  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
                                                  {
                                                    pageIndex = 1;
                                                    getInvoiceList();
                                                  }

                                                  @Override
                                                  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
                                                  {
                                                    pageIndex++;
                                                    getInvoiceList();
                                                  }
                                                });

    _pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        if (_listData != null && _listData.size() > 0)
        {
          for (InvoiceIncludeChooseInfo invoiceIncludeChooseInfo : _listData)
          {
            invoiceIncludeChooseInfo.setChoose(false);
          }
        }

        // The pull-to-refresh list counts its header row in position, so the data index is
        // position - 1. For example, the first invoice arrives as position 1.
        _listData.get(position - 1).setChoose(true);
        invoiceListAdapter.notifyDataSetChanged();
      }
    });
    getInvoiceList();
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    // 确认开票
      case R.id.btnConfirm:
        boolean isChoose = false;
        InvoiceIncludeChooseInfo invoice = new InvoiceIncludeChooseInfo();
        if (_listData != null && _listData.size() > 0)
        {
          // The item-click handler leaves at most one entry chosen. If more were set, the last
          // chosen one found would be used.
          for (InvoiceIncludeChooseInfo invoiceIncludeChooseInfo : _listData)
          {
            if (invoiceIncludeChooseInfo.isChoose())
            {
              isChoose = true;
              invoice = invoiceIncludeChooseInfo;
            }
          }
        }
        if (isChoose)
        {
          doFp(invoice);
        }
        else
        {
          ToastUtils.showToast("请选择待开票");
        }
        break;

      case R.id.btn_back_activity:
        finish();
        break;
      default:
        break;
    }
  }

  /**
   * 获取开票列表数据
   */
  private void getInvoiceList()
  {
    MDPLocationCollectionManager.getInvoices(InvoiceListActivity.this, MDPLocationCollectionManager.INVOICE_STATUS_UNCONFIRMED, pageIndex, new OnDownloadResultListener()
    {
      @Override
      public void onSuccess(Object result)
      {
        _pullToRefreshListView.onRefreshComplete();
        // Only a first-page load clears the rows, so page 2 and later add to what is shown.
        if (pageIndex == 1)
        {
          _listData.clear();
        }
        mErrorLayout.setErrorType(4);
        GetInvoicesResponse response = null;
        if (result instanceof GetInvoicesResponse)
        {
          response = (GetInvoicesResponse) result;
        }
        List<Invoice> invoices = response.getDriverInvoices();
        if (invoices != null && invoices.size() > 0)
        {
          for (int i = 0; i < invoices.size(); i++)
          {
            _listData.add(new InvoiceIncludeChooseInfo(invoices.get(i), false));
          }
          invoiceListAdapter.notifyDataSetChanged();
        }
        // After the update an empty list switches to type 3, the state set with the
        // no-matching-data text in onCreate.
        if ((_listData == null) || (_listData.size() == 0))
        {
          mErrorLayout.setErrorType(3);
        }
      }

      @Override
      public void onFailure(String code, String message)
      {
        _pullToRefreshListView.onRefreshComplete();
        // Rolls back the increment made by pull-up. For example, a failed request for page 3 sets
        // pageIndex back to 2, and the next pull-up asks for page 3 again.
        if (pageIndex > 1)
        {
          pageIndex--;
        }
        mErrorLayout.setErrorType(1);
        // Shows the code and message joined with no separator.
        Toast.makeText(InvoiceListActivity.this, code + message, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * 开票
   */
  private void doFp(final InvoiceIncludeChooseInfo invoice)
  {
    // Only the chosen invoice's driver invoice code is sent to the server.
    MDPLocationCollectionManager.confirmInvoice(InvoiceListActivity.this, invoice.getInvoiceInfo().getDriverInvoiceCode(), new OnResultListener()
    {
      @Override
      public void onSuccess()
      {
        ToastUtils.showToast("开票成功");
        // The confirmed invoice should no longer be unconfirmed, so the list shows type 2, as
        // before the first load, and reloads from page 1, replacing the rows.
        mErrorLayout.setErrorType(2);
        pageIndex = 1;
        getInvoiceList();
      }

      @Override
      public void onFailure(String code, String message)
      {
        Toast.makeText(InvoiceListActivity.this, code + message, Toast.LENGTH_SHORT).show();
      }
    });
  }
}
