/*
 * Builds one list row as a LinearLayout whose layout and data binding are both chosen by a service
 * number fixed at construction. A constructor inflates the layout for that number into the row.
 * getView then casts the given data object to the model class that number expects, fills the
 * inflated views, and wires click handlers that open other activities, dial a number or send
 * requests. The number, the hosting context and the row position set through setPosition are the
 * state these handlers share, so a row is built, given its position, then bound. Several branches
 * cast the context to one particular activity or read its static data, so rows for those numbers
 * work only inside that activity. pickGoods and sendGoods turn a dispatch batch into a request
 * payload of per-dispatch cargo amounts and post it through NiuAsyncHttp.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.AddContactVerifyActivity;
import com.pelvomex.xiaoniuandroid.activity.ChargeCollectionPersonSettingActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchListActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsQuoteListActivity;
import com.pelvomex.xiaoniuandroid.activity.LogActivity;
import com.pelvomex.xiaoniuandroid.activity.NewsActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderAddActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.TraceDetailActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniuandroid.bitmap.BitmapUtils;
import com.pelvomex.xiaoniuandroid.databridge.CircleItemGVPicAdapter;
import com.pelvomex.xiaoniuandroid.databridge.DispatchAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.easemob.applib.controller.HXSDKHelper;
import com.pelvomex.xiaoniuandroid.model.AmountInfo;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.CentreAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.CityInfo;
import com.pelvomex.xiaoniuandroid.model.CompanyAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.CompanySupplyInfo;
import com.pelvomex.xiaoniuandroid.model.ComplainInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniuandroid.model.DispatchBatchInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchCargoInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchExecInfo;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.DriverChargeCollectionInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsAbstractInfo4;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.model.InvoiceInfo;
import com.pelvomex.xiaoniuandroid.model.LineAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.MemberInfo;
import com.pelvomex.xiaoniuandroid.model.OrderAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.OrderChargeCollectionInfo;
import com.pelvomex.xiaoniuandroid.model.OtherLogInfo;
import com.pelvomex.xiaoniuandroid.model.OtherPhotoInfo;
import com.pelvomex.xiaoniuandroid.model.PaymentModeInfo;
import com.pelvomex.xiaoniuandroid.model.PriceModeInfo;
import com.pelvomex.xiaoniuandroid.model.QuotationInfo3;
import com.pelvomex.xiaoniuandroid.model.RatingInfo;
import com.pelvomex.xiaoniuandroid.model.RouteInfo;
import com.pelvomex.xiaoniuandroid.model.UserAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.widgets.CustomGridView;
import com.pelvomex.xiaoniuandroid.widgets.MiniListView;
import com.pelvomex.xiaoniuandroid.widgets.NoUnderlineSpan;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * getView must be called with the same number the row was built with. Each branch looks up ids
 * that the layout inflated for that number provides, and findViewById returns null for an id the
 * inflated layout lacks.
 */
public class NiuComplexItem extends LinearLayout {
    /**
     * Service number. It starts at -1 and is set once by either constructor; after that it picks
     * both the inflated layout and the branch taken in getView.
     */
    private int _nService = -1;
    /**
     * Row index that the cancel buttons of the 906 and 507 rows hand back to the host activity's
     * notifyDataSetChanged. It stays -2 unless setPosition is called before a click.
     */
    private int mPosition = -2;
    /**
     * Context the row was created with. Handlers use it to start activities, and for several
     * numbers they cast it to a specific activity, so its runtime type matters.
     */
    private Context _context = null;
    private String mobile = null;
    /**
     * Shared singleton loader. Each display call below passes its own options, or none, so
     * placeholders, rounding and caching differ from branch to branch.
     */
    protected ImageLoader _imageLoader = ImageLoader.getInstance();
    /**
     * Only the first constructor assigns this field; the second constructor inflates through a
     * local variable.
     */
    private LayoutInflater inflater;
    /**
     * Name of the calling screen. It stays null under the first constructor, and the 612 row
     * passes it on to DispatchAdapter and to DispatchDetailActivity.
     */
    private String _fromActivity;

    /**
     * Inflates the layout for nService and attaches it as this row's child. Numbers that are not
     * listed fall to default and inflate nothing, so getView then finds no views to fill. Some
     * numbers share one layout: 403, 2020 and 7111 all use the vehicle item, so their shared
     * getView branch may only touch ids that this layout has.
     */
    public NiuComplexItem(int nService, Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _nService = nService;
        _context = context;

        // Numbers listed as paired cases, such as 211 with 2000 and 802 with 7106, share both a
        // layout and one branch of getView.
        switch (_nService) {
            case 116:// 新的朋友
                inflater.inflate(R.layout.com_add_friend_item, this);
                break;
            case 203:// 货源
                inflater.inflate(R.layout.common_goods_list, this);
                break;
            case 211:
            case 2000:// 货源报价
                inflater.inflate(R.layout.com_complex_item_good_quotes, this);
                break;
            case 303:// 线路
                inflater.inflate(R.layout.com_complex_item_line, this);
                break;
            case 403:
                inflater.inflate(R.layout.com_complex_item_vehicle, this);
                break;
            case 503:
                inflater.inflate(R.layout.com_complex_item_order, this);
                break;
            case 507: // 动态
                inflater.inflate(R.layout.com_complex_item_log, this);
                break;
            case 602:// 运输过程
                inflater.inflate(R.layout.com_complex_item_dispatch_cargo, this);
                break;
            case 612:// 调度
                inflater.inflate(R.layout.dispatch_list_item, this);
                break;
            case 703:
                inflater.inflate(R.layout.com_complex_item_centre, this);
                break;
            case 802:// 司机
            case 7106:
                inflater.inflate(R.layout.com_complex_item_driver, this);
                break;
            case 906: // 评价
                inflater.inflate(R.layout.com_complex_item_evaluate, this);
                break;
            case 2030:// 站点
                inflater.inflate(R.layout.com_complex_item_centre_selector, this);
                break;
            case 1001:// 消息
                inflater.inflate(R.layout.com_complex_item_message, this);
                break;
            case 1100:
                inflater.inflate(R.layout.com_complex_item_company_selector, this);
                break;
            case 1202:
                inflater.inflate(R.layout.com_biz_uc, this);
                break;
            case 1218: // 投訴
                inflater.inflate(R.layout.com_complex_item_complain, this);
                break;
            case 1600:
                inflater.inflate(R.layout.com_complex_item_requent_address, this);
                break;
            case 1700:// 开票资料
                inflater.inflate(R.layout.com_complex_invoice_item, this);
                break;
            case 2020:
                inflater.inflate(R.layout.com_complex_item_vehicle, this);
                break;
            case 2040:
                inflater.inflate(R.layout.com_complex_item_driver_selector, this);
                break;
            case 2050:
                inflater.inflate(R.layout.com_complex_item_vehicle_selector, this);
                break;
            case 2060:
                inflater.inflate(R.layout.com_complex_item_order_selector, this);
                break;
            case 2070:
                inflater.inflate(R.layout.com_complex_item_company_selector, this);
                break;
            case 4000:// 保险列表
                inflater.inflate(R.layout.com_insurance_list_item, this);
                break;
            case 5040:
                inflater.inflate(R.layout.com_company_selector_item, this);
                break;
            case 6020:// 油气站
                inflater.inflate(R.layout.oil_gas_item, this);
                break;
            case 7111:
                inflater.inflate(R.layout.com_complex_item_vehicle, this);
                break;
            default:
                break;
        }
    }


    /**
     * Makes the same layout choice as the first constructor, with two differences: 503 inflates
     * the common goods list item, and 7105 gets the order item, which the first constructor does
     * not list. It also stores fromActivity for the dispatch rows.
     */
    public NiuComplexItem(int nService, Context context, AttributeSet attrs, String fromActivity) {
        super(context, attrs);
        // This inflater is a local used only during construction, so the inflater field is left
        // unassigned on this path.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _fromActivity = fromActivity;
        _nService = nService;
        _context = context;

        switch (_nService) {
            case 116:// 新的朋友
                inflater.inflate(R.layout.com_add_friend_item, this);
                break;
            case 203:// 货源
                inflater.inflate(R.layout.common_goods_list, this);
                break;
            case 211:
            case 2000:// 货源报价
                inflater.inflate(R.layout.com_complex_item_good_quotes, this);
                break;
            case 303:// 线路
                inflater.inflate(R.layout.com_complex_item_line, this);
                break;
            case 403:
                inflater.inflate(R.layout.com_complex_item_vehicle, this);
                break;
            case 503:
                // The 503 part of getView writes goodsCode, tvTime, tvPayMoney and outerCodeLl. It
                // also writes these ids for 203 rows, which are inflated from this same goods list
                // layout.
                inflater.inflate(R.layout.common_goods_list, this);
                break;
            case 507: // 动态
                inflater.inflate(R.layout.com_complex_item_log, this);
                break;
            case 602:// 运输过程
                inflater.inflate(R.layout.com_complex_item_dispatch_cargo, this);
                break;
            case 612:// 调度
                inflater.inflate(R.layout.dispatch_list_item, this);
                break;
            case 703:
                inflater.inflate(R.layout.com_complex_item_centre, this);
                break;
            case 802:// 司机
            case 7106:
                inflater.inflate(R.layout.com_complex_item_driver, this);
                break;
            case 906: // 评价
                inflater.inflate(R.layout.com_complex_item_evaluate, this);
                break;
            case 2030:// 站点
                inflater.inflate(R.layout.com_complex_item_centre_selector, this);
                break;
            case 1001:// 消息
                inflater.inflate(R.layout.com_complex_item_message, this);
                break;
            case 1100:
                inflater.inflate(R.layout.com_complex_item_company_selector, this);
                break;
            case 1202:
                inflater.inflate(R.layout.com_biz_uc, this);
                break;
            case 1218: // 投訴
                inflater.inflate(R.layout.com_complex_item_complain, this);
                break;
            case 1600:
                inflater.inflate(R.layout.com_complex_item_requent_address, this);
                break;
            case 1700:// 开票资料
                inflater.inflate(R.layout.com_complex_invoice_item, this);
                break;
            case 2020:
                inflater.inflate(R.layout.com_complex_item_vehicle, this);
                break;
            case 2040:
                inflater.inflate(R.layout.com_complex_item_driver_selector, this);
                break;
            case 2050:
                inflater.inflate(R.layout.com_complex_item_vehicle_selector, this);
                break;
            case 2060:
                inflater.inflate(R.layout.com_complex_item_order_selector, this);
                break;
            case 2070:
                inflater.inflate(R.layout.com_complex_item_company_selector, this);
                break;
            case 4000:// 保险列表
                inflater.inflate(R.layout.com_insurance_list_item, this);
                break;
            case 5040:
                inflater.inflate(R.layout.com_company_selector_item, this);
                break;
            case 6020:// 油气站
                inflater.inflate(R.layout.oil_gas_item, this);
                break;
            // For this number getView casts the data to a RouteInfo. A row for 7105 built with the
            // first constructor inflates nothing.
            case 7105: // 运单
                inflater.inflate(R.layout.com_complex_item_order, this);
                break;
            case 7111:
                inflater.inflate(R.layout.com_complex_item_vehicle, this);
                break;
            default:
                break;
        }
    }

    /**
     * Fills this row from objData by branching on _nService. objData must be the model class that
     * the branch casts to, or the cast throws ClassCastException. Each branch writes only the
     * views it knows, so views it skips keep whatever they showed before, which matters when the
     * same row object is bound again. The RequiresApi annotation tells lint that callers need API
     * 21 or newer.
     */
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void getView(final Object objData)// 一行
    {
        // 5040 is a company picker row. It shows the company name, the linkman mobile and the
        // linkman name straight from CompanyInfo, without empty checks.
        if (_nService == 5040) {
            CompanyInfo companyInfo = (CompanyInfo) objData;
            ((TextView) findViewById(R.id.companyName)).setText(companyInfo.getCompanyName());
            ((TextView) findViewById(R.id.mobile)).setText(companyInfo.getLinkmanMobile());
            ((TextView) findViewById(R.id.userName)).setText(companyInfo.getLinkmanName());
        } else if (_nService == 6020) {
            // 6020: an empty price or distance becomes a placeholder. A price of 7.5 shows as
            // ¥7.5, an empty price as ¥-, and a distance of 3 as 3km.
            CompanySupplyInfo companySupplyInfo = (CompanySupplyInfo) objData;
            ((TextView) findViewById(R.id.companySupplyName)).setText(companySupplyInfo.getCompanySupplyName());
            ((TextView) findViewById(R.id.oilGasPrice)).setText(TextUtils.isEmpty(companySupplyInfo.getOilGasPrice()) ? "¥-" : "¥" + companySupplyInfo.getOilGasPrice());
            ((TextView) findViewById(R.id.distance)).setText(TextUtils.isEmpty(companySupplyInfo.getDistance()) ? "-" : companySupplyInfo.getDistance() + "km");

            // The address view is written only when both the linkman and its address exist;
            // otherwise it keeps its previous text. An empty address shows a dash.
            if (companySupplyInfo.getLinkmanInfo() != null && companySupplyInfo.getLinkmanInfo().getAddressInfo() != null) {
                if (TextUtils.isEmpty(companySupplyInfo.getLinkmanInfo().getAddressInfo().getAddress())) {
                    ((TextView) findViewById(R.id.address)).setText("-");
                } else {
                    ((TextView) findViewById(R.id.address)).setText(companySupplyInfo.getLinkmanInfo().getAddressInfo().getAddress());
                }
            }
        } else if (_nService == 1202) {
            // 1202 is a user card. The portrait uses the header placeholder while loading, for an
            // empty URL and on failure. It is cached in memory and on disk, rounded with a corner
            // radius of 10 pixels, and decoded as RGB_565, which uses two bytes per pixel instead
            // of four.
            final UserInfo userAbstractInfo = (UserInfo) objData;

            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.header_none)
                    .showImageForEmptyUri(R.drawable.header_none).showImageOnFail(R.drawable.header_none).cacheInMemory(true)
                    .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).bitmapConfig(Bitmap.Config.RGB_565).build();

            _imageLoader.displayImage(userAbstractInfo.getPortraitPhotoUrl(),
                    (ImageView) findViewById(R.id.Photo), options);

            findViewById(R.id.del_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.del_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            ((TextView) findViewById(R.id.Name)).setText(userAbstractInfo.getUserName());
            ((TextView) findViewById(R.id.UserDesc)).setText("注册时间：" + userAbstractInfo.getCreateTime());
            // Certification status is read through getCompanyInfo of the user. A status of 1 turns
            // on the real-name mark and any other value turns it off.
            int status = userAbstractInfo.getCompanyInfo().getCertificationStatus();
            ViewUtils.displayRealname(this.findViewById(R.id.vipImg), (status == 1));
        } else if (_nService == 203) {
            // 203 is a goods row. It fills the code, both cities, the cargo amounts, the creation
            // time and a status label, and the label depends on whether the current user owns the
            // goods.
            GoodsAbstractInfo4 goodsAbstractInfo = (GoodsAbstractInfo4) objData;

            Utils.setViewInfo(findViewById(R.id.goodsCode), goodsAbstractInfo.getGoodsCode());

            // The money line is shown only when the price mode equals PriceModeInfo.owner_price.
            // The null check keeps equals from being called on a missing mode.
            if (goodsAbstractInfo.getPriceMode() != null && goodsAbstractInfo.getPriceMode().equals(PriceModeInfo.owner_price)) {
                ((TextView) findViewById(R.id.tvPayMoneyDesc)).setText("定价 ");
                findViewById(R.id.llMoney).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.llMoney).setVisibility(View.GONE);
            }

            // The total price text is set even when the money line is hidden. An empty total gives
            // 无; a total of 1200 becomes ¥1200.
            Utils.setViewInfo(findViewById(R.id.tvPayMoney),
                    (TextUtils.isEmpty(goodsAbstractInfo.getConsignorTotalPrice()) ? "无" : "¥" + goodsAbstractInfo.getConsignorTotalPrice()));

            ((TextView) findViewById(R.id.tv)).setText("货源号：");

            // Each city is written only when its party exists. Utils.getAddressText builds the
            // text from that party's address and the row's context.
            if (goodsAbstractInfo.getConsignorInfo() != null)
                Utils.setViewInfo(findViewById(R.id.deliveryCity),
                        Utils.getAddressText(goodsAbstractInfo.getConsignorInfo().getAddressInfo(), _context));


            if (goodsAbstractInfo.getConsigneeInfo() != null)
                Utils.setViewInfo(findViewById(R.id.destinationCity),
                        Utils.getAddressText(goodsAbstractInfo.getConsigneeInfo().getAddressInfo(), _context));

            // Amounts are drawn only for a non-empty cargo list. This row passes 1 as the mode
            // argument of ViewUtils.displayCargoAmountNew, where the 503 order row passes 2.
            ArrayList<CargoInfo> arrCargoInfo = goodsAbstractInfo.getArrCargoInfo();
            if (arrCargoInfo != null && arrCargoInfo.size() > 0) {
                ViewUtils.displayCargoAmountNew(this, arrCargoInfo, 1, true);
            }

            // An empty creation time leaves tvTime as it was; otherwise the time is formatted
            // through DateUtils.getStringByDateMMDDHHMM.
            if (!TextUtils.isEmpty(goodsAbstractInfo.getCreateTime())) {
                ((TextView) findViewById(R.id.tvTime)).setText(DateUtils.getStringByDateMMDDHHMM(goodsAbstractInfo.getCreateTime()));
            }

            // The owner check compares the trustor's user ID with the current user ID, ignoring
            // case. Owners get the quote count or status from
            // ViewUtils.displayGoodsQuoteOrStatusNew; everyone else gets one of the fixed labels
            // below.
            if (goodsAbstractInfo.getTrustorInfo().getUserID().equalsIgnoreCase(NiuApplication.getInstance().getCurrentUserID())) {
                ViewUtils.displayGoodsQuoteOrStatusNew(this.findViewById(R.id.status), goodsAbstractInfo.getQuotationCount(),
                        goodsAbstractInfo.getGoodsStatus());

            } else {
                // For other users, curUserQuoted picks the label: 2 means 已中标, any other positive
                // value counts as having quoted, and 0 or less as not having quoted.
                int nCurUserQuoted = goodsAbstractInfo.curUserQuoted();
                // Status codes are compared ignoring case, and getGoodsStatus must not be null. A
                // status that matches none of the four groups leaves the status view untouched.
                if (goodsAbstractInfo.getGoodsStatus().equalsIgnoreCase("2131000")) {
                    if (nCurUserQuoted > 0) {
                        ((TextView) findViewById(R.id.status)).setVisibility(View.VISIBLE);
                        if (nCurUserQuoted == 2) {
                            ((TextView) findViewById(R.id.status)).setText("已中标");
                        } else {
                            ((TextView) findViewById(R.id.status)).setText("已报价");
                        }
                    } else {
                        ((TextView) findViewById(R.id.status)).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.status)).setText("报价中");
                    }
                } else if (goodsAbstractInfo.getGoodsStatus().equalsIgnoreCase("2131040")) {

                    ((TextView) findViewById(R.id.status)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.status)).setText("已流标");
                } else if (goodsAbstractInfo.getGoodsStatus().equalsIgnoreCase("2131020")) {
                    ((TextView) findViewById(R.id.status)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.status)).setText("已作废");
                } else if (goodsAbstractInfo.getGoodsStatus().equalsIgnoreCase("2131010")
                        || goodsAbstractInfo.getGoodsStatus().equalsIgnoreCase("2131050")) {
                    // For 2131010 and 2131050, a user who quoted sees either 已中标 or 未中标. A user
                    // who did not quote sees a label chosen by which of the two codes the goods
                    // carry.
                    if (nCurUserQuoted > 0) {
                        if (nCurUserQuoted == 2) {
                            ((TextView) findViewById(R.id.status)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.status)).setText("已中标");
                        } else {
                            ((TextView) findViewById(R.id.status)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.status)).setText("未中标");
                        }
                    } else {
                        if (goodsAbstractInfo.getGoodsStatus().equalsIgnoreCase("2131010")) {
                            ((TextView) findViewById(R.id.status)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.status)).setText("已完成");
                        } else {
                            ((TextView) findViewById(R.id.status)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.status)).setText("已完结");
                        }
                    }
                }

            }

        } else if (_nService == 303) {
            // 303 is a line row with separate heavy and light prices. A price whose double value
            // is 0 shows 面议 in color g2 and hides its unit. A non-zero price is formatted by
            // DisplayUtils, shown in the money color, and keeps its unit visible.
            LineAbstractInfo lineAbstractInfo = (LineAbstractInfo) objData;

            // Comparing doubleValue with 0 makes 0, 0.0 and 0.00 all count as zero, whereas
            // BigDecimal.equals would also compare the scale.
            if (lineAbstractInfo.getHeavyPrice().doubleValue() == 0) {
                ((TextView) findViewById(R.id.heavyPrice)).setTextColor(getResources().getColor(R.color.g2));
                ((TextView) findViewById(R.id.heavyPrice)).setText("面议");
                ((TextView) findViewById(R.id.heavy_unit_tv)).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.heavyPrice)).setTextColor(getResources().getColor(R.color.money));
                ((TextView) findViewById(R.id.heavyPrice)).setText(DisplayUtils
                        .getDecimalFormatStrDisplay(lineAbstractInfo.getHeavyPrice()));
                ((TextView) findViewById(R.id.heavy_unit_tv)).setVisibility(View.VISIBLE);
            }

            // The same rule applies to the light price; a light price of 0.00, for example, gives
            // 面议 and a hidden light unit.
            if (lineAbstractInfo.getLightPrice().doubleValue() == 0) {
                ((TextView) findViewById(R.id.lightPrice)).setTextColor(getResources().getColor(R.color.g2));
                ((TextView) findViewById(R.id.lightPrice)).setText("面议");
                ((TextView) findViewById(R.id.light_unit_tv)).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.lightPrice)).setTextColor(getResources().getColor(R.color.money));
                ((TextView) findViewById(R.id.lightPrice)).setText(DisplayUtils
                        .getDecimalFormatStrDisplay(lineAbstractInfo.getLightPrice()));
                ((TextView) findViewById(R.id.light_unit_tv)).setVisibility(View.VISIBLE);
            }
            ((TextView) findViewById(R.id.deliveryCity)).setText(DisplayUtils.getCityShortName(lineAbstractInfo
                    .getDeliveryCity()));
            ((TextView) findViewById(R.id.destinationCity)).setText(DisplayUtils.getCityShortName(lineAbstractInfo
                    .getDestinationCity()));

            // A certification status of 1 shows the vip mark and any other value hides it. Both
            // branches set the visibility, so the mark always reflects the data just bound.
            int status = lineAbstractInfo.getUserAbstractInfo().getCompanyAbstractInfo().getCertificationStatus();
            if (status == 1) {
                findViewById(R.id.vipImg).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.vipImg).setVisibility(View.GONE);
            }

            // The line owner's portrait uses the same rounded, cached, RGB_565 options as the 1202
            // card.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.header_none)
                    .showImageForEmptyUri(R.drawable.header_none).showImageOnFail(R.drawable.header_none).cacheInMemory(true)
                    .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).bitmapConfig(Bitmap.Config.RGB_565).build();

            _imageLoader.displayImage(lineAbstractInfo.getUserAbstractInfo().getPortraitPhotoUrl(),
                    (ImageView) findViewById(R.id.portraitPhoto), options);
        } else if (_nService == 403 || _nService == 2020 || _nService == 7111 || _nService == 2050) {
            // Vehicle rows for 403, 2020, 7111 and 2050 share this branch. 7111 reads its car
            // details from getCarInfo2, only 403 and 2020 show certificate reminders, and 2050
            // recolours the row by certification.
            VehicleAbstractInfo2 vehicleAbstractInfo = (VehicleAbstractInfo2) objData;

            ViewUtils.displayVehicleStatus(this.findViewById(R.id.status_tv), vehicleAbstractInfo.isFree());
            if (isShowSJKLine(vehicleAbstractInfo)) {
                findViewById(R.id.shijiao_img).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.shijiao_img).setVisibility(View.GONE);
            }

            // Only 403 and 2020 touch card_iv. 4590020 shows the reminder in yellow and 4590030 in
            // red. Any other non-empty code keeps the view visible with empty text, and an empty
            // code hides it.
            if (_nService == 403 || _nService == 2020) {  //车辆才显示有效证件
                TextView card_iv = (TextView) findViewById(R.id.card_iv);
                if (!TextUtils.isEmpty(vehicleAbstractInfo.getCertificateOverdueStatus())) {
                    card_iv.setVisibility(View.VISIBLE);
                    if (vehicleAbstractInfo.getCertificateOverdueStatus().equals("4590020")) {  //即将到期
                        card_iv.setText("证件即将到期");
                        card_iv.setTextColor(getResources().getColor(R.color.flag_yellow));
                    } else if (vehicleAbstractInfo.getCertificateOverdueStatus().equals("4590030")) {  //已经到期
                        card_iv.setText("证件已到期");
                        card_iv.setTextColor(getResources().getColor(R.color.flag_red_4));
                    } else {  //不在过期提醒周期内
                        card_iv.setText("");
                    }
                } else {
                    card_iv.setVisibility(View.GONE);
                }
            }
            // Vehicle mode 1071000 selects the car fields; any other mode reads the ship info and
            // places its zone in the length view. Tonnage goes through DisplayUtils.subZeroAndDot
            // before 吨 is appended, and an empty tonnage leaves the view blank rather than showing
            // the unit alone.
            if (vehicleAbstractInfo.getVehicleMode().equalsIgnoreCase("1071000")) {
                //车辆
                if (_nService == 7111) {
                    ((TextView) findViewById(R.id.vehicleCode)).setText(StringUtils.getString(vehicleAbstractInfo.getCarInfo2().getVehicleCode(), ""));
                    ((TextView) findViewById(R.id.type)).setText(StringUtils.getString(vehicleAbstractInfo.getCarInfo2().getType(), ""));
                    ((TextView) findViewById(R.id.length)).setText(StringUtils.getString(vehicleAbstractInfo.getCarInfo2().getLength(), ""));
                    ((TextView) findViewById(R.id.tonnage)).setText(TextUtils.isEmpty(vehicleAbstractInfo.getCarInfo2().getTonnage()) ? "" : DisplayUtils.subZeroAndDot(vehicleAbstractInfo.getCarInfo2().getTonnage()) + "吨");
                } else {
                    ((TextView) findViewById(R.id.vehicleCode)).setText(StringUtils.getString(vehicleAbstractInfo.getCarInfo().getVehicleCode(), ""));
                    ((TextView) findViewById(R.id.type)).setText(StringUtils.getString(vehicleAbstractInfo.getCarInfo().getType(), ""));
                    ((TextView) findViewById(R.id.length)).setText(StringUtils.getString(vehicleAbstractInfo.getCarInfo().getLength(), ""));
                    ((TextView) findViewById(R.id.tonnage)).setText(TextUtils.isEmpty(vehicleAbstractInfo.getCarInfo().getTonnage()) ? "" : DisplayUtils.subZeroAndDot(vehicleAbstractInfo.getCarInfo().getTonnage()) + "吨");
                }
            } else {
                //船舶
                ((TextView) findViewById(R.id.vehicleCode)).setText(StringUtils.getString(vehicleAbstractInfo.getShipInfo().getVehicleCode(), ""));
                ((TextView) findViewById(R.id.type)).setText(StringUtils.getString(vehicleAbstractInfo.getShipInfo().getType(), ""));
                ((TextView) findViewById(R.id.length)).setText(StringUtils.getString(vehicleAbstractInfo.getShipInfo().getZone(), ""));
                ((TextView) findViewById(R.id.tonnage)).setText(TextUtils.isEmpty(vehicleAbstractInfo.getShipInfo().getTonnage()) ? "" : DisplayUtils.subZeroAndDot(vehicleAbstractInfo.getShipInfo().getTonnage()) + "吨");
            }
            // The location city is the level-1 name of the location city info. An empty name, or
            // no location info at all, hides the view.
            if (vehicleAbstractInfo.getLocationCityInfo() != null) {
                String locationCity = vehicleAbstractInfo.getLocationCityInfo().getCityNameByLevel(1);
                if (TextUtils.isEmpty(locationCity)) {
                    ((TextView) findViewById(R.id.locationCity)).setVisibility(View.GONE);
                } else {
                    ((TextView) findViewById(R.id.locationCity)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.locationCity)).setText(DisplayUtils.getCityShortName(locationCity));
                }
            } else {
                ((TextView) findViewById(R.id.locationCity)).setVisibility(View.GONE);
            }

            // Builds the space-separated list of target cities. A name containing a comma is
            // replaced by its level-1 name. A name equal, after trimming and ignoring case, to the
            // location text already shown is skipped.
            String strCites = "";
            ArrayList<CityInfo> arrCityInfo = vehicleAbstractInfo.getArrCityInfo();

            if (arrCityInfo != null) {
                for (int i = 0; i < arrCityInfo.size(); i++) {
                    // The space is added before the skip check, so a skipped city can still leave
                    // a separator. With location text 杭州, the cities [上海, 杭州] give '上海 ', while
                    // [杭州, 上海] give '上海'.
                    if (strCites.length() > 0) {
                        strCites += " ";
                    }
                    // getCityName must not be null, because indexOf is called on it directly.
                    String cityName = arrCityInfo.get(i).getCityName();
                    if (cityName.indexOf(",") != -1) {
                        cityName = arrCityInfo.get(i).getCityNameByLevel(1);
                    }

                    if (!TextUtils.isEmpty(cityName)) {
                        // The location text is read back from the view set above, so this loop has
                        // to run after the location block. A location view that was hidden still
                        // holds whatever text it had before, and that text is what gets compared.
                        String text = ((TextView) findViewById(R.id.locationCity)).getText().toString().trim();
                        if (TextUtils.isEmpty(text) || !text.equalsIgnoreCase(cityName.trim())) {
                            strCites += cityName;
                        }
                    }
                }
            }

            // When no city was added, the fixed 任意方向 label is shown instead of an empty string.
            if (TextUtils.isEmpty(strCites)) {
                strCites = "任意方向";
            }
            ((TextView) findViewById(R.id.cityArray)).setText(strCites);

            // The placeholder icon follows the same mode test: the car icon for 1071000 and the
            // ship icon otherwise. It is used while loading, for an empty URL and on failure.
            int imgId = 0;
            if (vehicleAbstractInfo.getVehicleMode().equalsIgnoreCase("1071000")) {
                imgId = R.drawable.icon_car;
            } else {
                imgId = R.drawable.icon_ship;
            }

            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(imgId).showImageForEmptyUri(imgId)
                    .showImageOnFail(imgId).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10))
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            _imageLoader.displayImage(vehicleAbstractInfo.getFrontPhotoUrl(),
                    (ImageView) findViewById(R.id.portraitPhoto), options);

            // The certification mark follows getIsCertification for every vehicle number in this
            // branch, with both outcomes set explicitly.
            boolean  isCertification=vehicleAbstractInfo.getIsCertification();
            if (isCertification) {
                findViewById(R.id.CertificationImg).setVisibility(VISIBLE);
            } else {
                findViewById(R.id.CertificationImg).setVisibility(GONE);
            }

            // For 2050 only: a vehicle that needs certification but lacks it gets background
            // colour g5, and one that does not need it gets the list selector. A certified vehicle
            // that needs certification keeps its current background.
            if (_nService == 2050) {
                if (vehicleAbstractInfo.getNeedCertification()) {// 需要认证
                    if (!vehicleAbstractInfo.getIsCertification()) {
                        findViewById(R.id.ll).setBackgroundColor(getResources().getColor(R.color.g5));
                    }
                } else {
                    findViewById(R.id.ll).setBackground(getResources().getDrawable(R.drawable.list_item_selector));
                }
            }

        } else if (_nService == 703 || _nService == 2030) {
            // 703 and 2030 centre rows read the address and the linkman without null checks, so
            // both must be present in the data.
            CentreAbstractInfo centreAbstractInfo = (CentreAbstractInfo) objData;
            ((TextView) findViewById(R.id.centreName)).setText(centreAbstractInfo.getCentreName());
            ((TextView) findViewById(R.id.centreAddress)).setText(centreAbstractInfo.getAddressInfo().getFullAddress());
            ((TextView) findViewById(R.id.userName)).setText(centreAbstractInfo.getLinkmanInfo().getName());
            ((TextView) findViewById(R.id.mobile)).setText(centreAbstractInfo.getLinkmanInfo().getMobile());
        } else if (_nService == 1100 || _nService == 2070) {
            // 1100 and 2070: a null company leaves the row as inflated. Each empty field is
            // written as an empty string, so text from an earlier binding is cleared.
            CompanyInfo companyInfo = (CompanyInfo) objData;
            if (companyInfo != null) {
                ((TextView) findViewById(R.id.companyName)).setText(TextUtils.isEmpty(companyInfo.getAnyCompanyName()) ? ""
                        : companyInfo.getAnyCompanyName());
                ((TextView) findViewById(R.id.companyAddress)).setText(TextUtils.isEmpty(companyInfo.getFullAddress()) ? ""
                        : companyInfo.getFullAddress());
                ((TextView) findViewById(R.id.userName)).setText(TextUtils.isEmpty(companyInfo.getLinkmanName()) ? ""
                        : companyInfo.getLinkmanName());
                ((TextView) findViewById(R.id.mobile)).setText(TextUtils.isEmpty(companyInfo.getLinkmanMobile()) ? ""
                        : companyInfo.getLinkmanMobile());
            }
        } else if (_nService == 1600) {
            // 1600 reads the company name through getCompanyAbstractInfo without a null check. The
            // linkman fields and the address are written only when they are present.
            MemberInfo memberInfo = (MemberInfo) objData;
            if (memberInfo != null) {
                ((TextView) findViewById(R.id.companyName)).setText(TextUtils.isEmpty(memberInfo.getCompanyAbstractInfo()
                        .getCompanyName()) ? "" : memberInfo.getCompanyAbstractInfo().getCompanyName());

                if (memberInfo.getLinkmanInfo() != null) {
                    ((TextView) findViewById(R.id.contactName)).setText(TextUtils.isEmpty(memberInfo.getLinkmanInfo().getName()) ? ""
                            : memberInfo.getLinkmanInfo().getName());
                    ((TextView) findViewById(R.id.contactPhone)).setText(TextUtils.isEmpty(memberInfo.getLinkmanInfo().getMobile()) ? ""
                            : memberInfo.getLinkmanInfo().getMobile());

                    if (memberInfo.getLinkmanInfo().getAddressInfo() != null) {
                        ((TextView) findViewById(R.id.contactAddress)).setText(TextUtils.isEmpty(memberInfo.getLinkmanInfo()
                                .getAddressInfo().getFullAddress()) ? "" : memberInfo
                                .getLinkmanInfo().getAddressInfo().getFullAddress());
                    }
                }

            }
        } else if (_nService == 802 || _nService == 2040 || _nService == 7106) {

            // 802, 2040 and 7106 share this branch; the star rating and certificate reminders are
            // drawn only for 802.
            final DriverAbstractInfo driverAbstractInfo = (DriverAbstractInfo) objData;

            // Integer.parseInt throws NumberFormatException for a non-integer star value such as
            // '4.5'. A value of '4' is passed to ViewUtils.displayStarImgByInt as 4.
            if (!TextUtils.isEmpty(driverAbstractInfo.getServiceStar()) && _nService == 802) {
                ViewUtils.displayStarImgByInt(this.findViewById(R.id.iv), Integer.parseInt(driverAbstractInfo.getServiceStar()));
            }

            // The certificate reminder follows the same rules as the vehicle rows: yellow for
            // 4590020, red for 4590030, blank for other codes, and hidden when the status is
            // empty.
            if (_nService == 802) {
                TextView card_iv = (TextView) findViewById(R.id.card_iv);

                if (!TextUtils.isEmpty(driverAbstractInfo.getCertificateOverdueStatus())) {
                    card_iv.setVisibility(View.VISIBLE);
                    if (driverAbstractInfo.getCertificateOverdueStatus().equals("4590020")) {  //即将到期
                        card_iv.setText("证件即将到期");
                        card_iv.setTextColor(getResources().getColor(R.color.flag_yellow));
                    } else if (driverAbstractInfo.getCertificateOverdueStatus().equals("4590030")) {  //已经到期
                        card_iv.setText("证件已到期");
                        card_iv.setTextColor(getResources().getColor(R.color.flag_red_4));
                    } else {  //不在过期提醒周期内
                        card_iv.setText("");
                    }
                } else {
                    card_iv.setVisibility(View.GONE);
                }

            }


            // A face recognition result of '1' shows police_yan; anything else makes it INVISIBLE,
            // which, unlike GONE, keeps its space in the layout.
            if (!TextUtils.isEmpty(driverAbstractInfo.getFaceRecognitionResult()) && driverAbstractInfo.getFaceRecognitionResult().equals("1")) {
                this.findViewById(R.id.police_yan).setVisibility(View.VISIBLE);
            } else {
                this.findViewById(R.id.police_yan).setVisibility(View.INVISIBLE);
            }

            ((TextView) findViewById(R.id.name)).setText(driverAbstractInfo.getName());
            ((TextView) findViewById(R.id.mobile)).setText(driverAbstractInfo.getMobile());
            // If the mobile text comes back as a Spannable, a NoUnderlineSpan is laid over its
            // full length, from 0 to length. A plain String is left as it is.
            NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
            // 去掉手机号的下划线
            if (((TextView) findViewById(R.id.mobile)).getText() instanceof Spannable) {
                Spannable s = (Spannable) ((TextView) findViewById(R.id.mobile)).getText();
                s.setSpan(mNoUnderlineSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            ((TextView) findViewById(R.id.other))
                    .setText(driverAbstractInfo.getRelationType() == 1 ? getResources().getString(R.string.desc_waixie)
                            : getResources().getString(R.string.desc_ts));

            // An empty portrait URL sets header_none directly, without calling the loader. A
            // non-empty URL is loaded with the loader's default options, so it gets no placeholder
            // or rounding.
            if (!TextUtils.isEmpty(driverAbstractInfo.getPortraitPhotoUrl())) {
                _imageLoader.displayImage(driverAbstractInfo.getPortraitPhotoUrl(),
                        (ImageView) findViewById(R.id.portraitPhoto));
            } else {
                ((ImageView) findViewById(R.id.portraitPhoto)).setImageDrawable(getResources().getDrawable(R.drawable.header_none));
            }

        } else if (_nService == 503 || _nService == 2060 || _nService == 7105) {

            // 7105 binds a RouteInfo; 503 and 2060 cast the data to OrderAbstractInfo.
            if (_nService == 7105) {
                RouteInfo routeInfo = (RouteInfo) objData;
                ((TextView) findViewById(R.id.orderCode)).setText(routeInfo.getRouteNo());
                ViewUtils.displayRouteStatus(this.findViewById(R.id.status), routeInfo.getRouteStatus());
                // Each city is set only when the party, its address and the short name all exist;
                // otherwise the view keeps its previous text.
                if (routeInfo.getConsignorInfo() != null && routeInfo.getConsignorInfo().getAddressInfo() != null
                        && !TextUtils.isEmpty(routeInfo.getConsignorInfo().getAddressInfo().getCityShortName())) {
                    ((TextView) findViewById(R.id.deliveryCity)).setText(DisplayUtils.getCityShortName(routeInfo.getConsignorInfo()
                            .getAddressInfo().getCityShortName()));
                }
                if (routeInfo.getConsigneeInfo() != null && routeInfo.getConsigneeInfo().getAddressInfo() != null
                        && !TextUtils.isEmpty(routeInfo.getConsigneeInfo().getAddressInfo().getCityShortName())) {
                    ((TextView) findViewById(R.id.destinationCity)).setText(DisplayUtils.getCityShortName(routeInfo
                            .getConsigneeInfo().getAddressInfo().getCityShortName()));
                }
                // DisplayUtils.getAmountDesc joins the names of all cargos, called with type -1
                // and the name field.
                ArrayList<CargoInfo> arrCargoInfo = routeInfo.getArrCargoInfo();
                if (arrCargoInfo != null && arrCargoInfo.size() > 0) {
                    String cargoName = DisplayUtils.getAmountDesc(arrCargoInfo, -1, DisplayUtils.CARGOINFO_NAME, true);
                    ((TextView) findViewById(R.id.CargoName)).setText(cargoName);
                }
                // The remaining amount follows the valuation mode: the heavy mode shows weight,
                // light shows volume, and deadweight shows quantity. Weight 12 with unit 吨 gives
                // 剩余12吨. A null unit drops the suffix, and an unknown or empty mode leaves the
                // view unchanged.
                if (routeInfo.getPlanAmountInfo() != null) {
                    String valuationMode = routeInfo.getValuationMode();
                    if (!TextUtils.isEmpty(valuationMode)) {
                        if (valuationMode.equals(CargoInfo.VALUATION_MODE_HEAVY)) {
                            ((TextView) findViewById(R.id.cargoInfoAmountDesc)).setText("剩余"
                                    + routeInfo.getPlanAmountInfo().getWeight()
                                    + (routeInfo.getPlanAmountInfo().getWeightUnit() == null ? "" : routeInfo.getPlanAmountInfo()
                                    .getWeightUnit()));
                        } else if (valuationMode.equals(CargoInfo.VALUATION_MODE_LIGHT)) {
                            ((TextView) findViewById(R.id.cargoInfoAmountDesc)).setText("剩余"
                                    + routeInfo.getPlanAmountInfo().getVolume()
                                    + (routeInfo.getPlanAmountInfo().getVolumeUnit() == null ? "" : routeInfo.getPlanAmountInfo()
                                    .getVolumeUnit()));
                        } else if (valuationMode.equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)) {
                            ((TextView) findViewById(R.id.cargoInfoAmountDesc)).setText("剩余"
                                    + routeInfo.getPlanAmountInfo().getQuantity()
                                    + (routeInfo.getPlanAmountInfo().getQuantityUnit() == null ? "" : routeInfo.getPlanAmountInfo()
                                    .getQuantityUnit()));
                        }
                    }
                }
                // The ll block is hidden for routes. The portrait is given a null URL, so the
                // loader shows the empty-URI placeholder header_none.
                findViewById(R.id.ll).setVisibility(View.GONE);
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.header_none)
                        .showImageForEmptyUri(R.drawable.header_none).showImageOnFail(R.drawable.header_none)
                        .displayer(new RoundedBitmapDisplayer(10)).build();
                _imageLoader.displayImage(null, (ImageView) findViewById(R.id.portraitPhoto), options);
            } else {
                final OrderAbstractInfo orderAbstractInfo = (OrderAbstractInfo) objData;

                // 503 fills the goods-list style layout; 2060 fills the order selector layout.
                if (_nService == 503) {

                    // The order code goes into goodsCode, the same id the 203 row uses, and the
                    // label next to it is switched to 订单号 below.
                    Utils.setViewInfo(findViewById(R.id.goodsCode), orderAbstractInfo.getOrderCode());

                    if (orderAbstractInfo.getConsignorInfo() != null)
                        Utils.setViewInfo(findViewById(R.id.deliveryCity),
                                Utils.getAddressText(orderAbstractInfo.getConsignorInfo().getAddressInfo(), _context));

                    if (orderAbstractInfo.getConsigneeInfo() != null)
                        Utils.setViewInfo(findViewById(R.id.destinationCity),
                                Utils.getAddressText(orderAbstractInfo.getConsigneeInfo().getAddressInfo(), _context));

                    ((TextView) findViewById(R.id.tv)).setText("订单号：");

                    ArrayList<CargoInfo> arrCargoInfo = orderAbstractInfo.getArrCargoInfo();
                    if (arrCargoInfo != null && arrCargoInfo.size() > 0) {
                        ViewUtils.displayCargoAmountNew(this, arrCargoInfo, 2, true);
                    }

                    if (!TextUtils.isEmpty(orderAbstractInfo.getCreateTime())) {
                        ((TextView) findViewById(R.id.tvTime)).setText(DateUtils.getStringByDateMMDDHHMM(orderAbstractInfo
                                .getCreateTime()));
                    }

                    ((TextView) findViewById(R.id.status)).setVisibility(View.VISIBLE);
                    // The status view is made visible first; then ViewUtils.displayOrderStatusNew
                    // sets its content from the order status.
                    ViewUtils.displayOrderStatusNew(this.findViewById(R.id.status), orderAbstractInfo.getOrderStatus());

                    ((TextView) findViewById(R.id.tvPayMoneyDesc)).setText("结算金额 ");

                    String money = "";
                    // Settle money stays empty when it is null or equal to BigDecimal.ZERO.
                    // Because equals also compares scale, 0 counts as empty but 0.00 does not.
                    // Otherwise the value is rounded to two places half up and converted to a
                    // double: 12.345 becomes 12.35 and then '12.35', while 5 becomes 5.00, then
                    // 5.0, then '5.0'. Utils.showMoneyNumber then formats that string.
                    if (orderAbstractInfo.getSettleMoney() != null && !orderAbstractInfo.getSettleMoney().equals(BigDecimal.ZERO)) {
                        double dMoney = orderAbstractInfo.getSettleMoney().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        money = String.valueOf(dMoney);
                    }
                    ((TextView) findViewById(R.id.tvPayMoney)).setText((money.equals("") ? "无" : "¥" + Utils.showMoneyNumber(money)));

                    // Audit status 2522200 shows examine_pass and 2522201 shows examine_no_pass.
                    // Any other value, including an empty one, hides the image.
                    ImageView ivExamine = (ImageView) findViewById(R.id.ivExamine);
                    if (!TextUtils.isEmpty(orderAbstractInfo.getOrderAuditorStatus())) {
                        ivExamine.setVisibility(View.VISIBLE);
                        if ("2522200".equals(orderAbstractInfo.getOrderAuditorStatus())) {
                            ivExamine.setImageResource(R.drawable.examine_pass);
                        } else if ("2522201".equals(orderAbstractInfo.getOrderAuditorStatus())) {
                            ivExamine.setImageResource(R.drawable.examine_no_pass);
                        } else {
                            ivExamine.setVisibility(View.GONE);
                        }
                    } else {
                        ivExamine.setVisibility(View.GONE);
                    }

                    // The outer code row appears only when an outer code exists, and is hidden
                    // otherwise.
                    if (!TextUtils.isEmpty(orderAbstractInfo.getOuterCode())) {
                        ((TextView) findViewById(R.id.tvOuterCode)).setText(orderAbstractInfo.getOuterCode());
                        findViewById(R.id.outerCodeLl).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.outerCodeLl).setVisibility(View.GONE);
                    }

                } else {
                    ((TextView) findViewById(R.id.orderCode)).setText(orderAbstractInfo.getOrderCode());
                    // 2060 is an order selector row. Both cities are read through the consignor
                    // and consignee addresses without null checks.
                    ViewUtils.displayOrderStatus(this.findViewById(R.id.status), orderAbstractInfo.getOrderStatus());
                    ((TextView) findViewById(R.id.deliveryCity)).setText(DisplayUtils.getCityShortName(orderAbstractInfo
                            .getConsignorInfo().getAddressInfo().getCityShortName()));
                    ((TextView) findViewById(R.id.destinationCity)).setText(DisplayUtils.getCityShortName(orderAbstractInfo
                            .getConsigneeInfo().getAddressInfo().getCityShortName()));

                    ArrayList<CargoInfo> arrCargoInfo = orderAbstractInfo.getArrCargoInfo();

                    if (arrCargoInfo != null && arrCargoInfo.size() > 0) {
                        // This calls ViewUtils.displayCargoAmount, not the displayCargoAmountNew
                        // call that the 503 row uses.
                        ViewUtils.displayCargoAmount(this, arrCargoInfo, 2, true);
                    }

                    ((TextView) findViewById(R.id.money)).setText(DisplayUtils.getDecimalFormatStrDisplay(orderAbstractInfo
                            .getMoney()));

                    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.header_none)
                            .showImageForEmptyUri(R.drawable.header_none).showImageOnFail(R.drawable.header_none)
                            .displayer(new RoundedBitmapDisplayer(10)).build();

                    // The current user counts as the trustor when its company ID equals the order
                    // trustor's, ignoring case. A trustor sees the carrier's portrait; anyone else
                    // sees the trustor's.
                    boolean isTrustor = NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyID()
                            .equalsIgnoreCase(orderAbstractInfo.getTrustorInfo().getCompanyInfo().getCompanyID());

                    String imgUrl = "";
                    if (isTrustor) {
                        imgUrl = orderAbstractInfo.getCarrierInfo().getPortraitPhotoUrl();
                    } else {
                        imgUrl = orderAbstractInfo.getTrustorInfo().getPortraitPhotoUrl();
                    }

                    // Outside branch version 4, the order's notice count from the application's
                    // notice store drives msg_tv. A count above 0 shows it; 0 or less makes it
                    // INVISIBLE, keeping its space.
                    if (NiuApplication.getInstance().getBranchVersion() != 4) {
                        int newNotice = NiuApplication.getInstance().getmNotice().getOrderNotice(orderAbstractInfo.getOrderID());

                        ViewUtils.getBadgeV(_context, findViewById(R.id.portraitPhoto), null);

                        if (newNotice > 0) {
                            findViewById(R.id.msg_tv).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.msg_tv).setVisibility(View.INVISIBLE);
                        }
                    }
                    // The portrait is loaded after the badge step, using the rounded header
                    // placeholder options built above.
                    _imageLoader.displayImage(imgUrl, (ImageView) findViewById(R.id.portraitPhoto), options);
                }
            }

        } else if (_nService == 211 || _nService == 2000)// 货源报价
        {
            // 211 and 2000 show one quote on a goods item. Company statistics fall back to '0'
            // when null. The menu area is then chosen by who is viewing and how the goods are bid.
            QuotationInfo3 quotationInfo = (QuotationInfo3) objData;

            ((TextView) findViewById(R.id.good_quote_company_name)).setText(quotationInfo.getUserInfo().getCompanyInfo()
                    .getAnyCompanyName());
            ((TextView) findViewById(R.id.good_quote_turnover_count)).setText(quotationInfo.getUserInfo().getCompanyInfo()
                    .getTradedCount() == null ? "0" : quotationInfo.getUserInfo().getCompanyInfo().getTradedCount().toString());
            ((TextView) findViewById(R.id.good_quote_complain_count)).setText(quotationInfo.getUserInfo().getCompanyInfo()
                    .getComplainCount() == null ? "0" : quotationInfo.getUserInfo().getCompanyInfo().getComplainCount()
                    .toString());

            // The service star is an int here and is passed straight to
            // ViewUtils.displayStarImgByInt.
            int starimgStar = quotationInfo.getUserInfo().getCompanyInfo().getServiceStar();
            ViewUtils.displayStarImgByInt(this.findViewById(R.id.evaluate_img), starimgStar);

            // The description view is hidden when the description is empty, so rows without a note
            // collapse that line.
            if (TextUtils.isEmpty(quotationInfo.getDesc())) {
                ((TextView) findViewById(R.id.good_quote_desc)).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.good_quote_desc)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.good_quote_desc)).setText(quotationInfo.getDesc());
            }

            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.header_none)
                    .showImageForEmptyUri(R.drawable.header_none).showImageOnFail(R.drawable.header_none)
                    .displayer(new RoundedBitmapDisplayer(10)).build();

            _imageLoader.displayImage(quotationInfo.getUserInfo().getPortraitPhotoUrl(),
                    (ImageView) findViewById(R.id.portraitPhoto), options);

            // A certification status of 1 shows the vip mark and any other value hides it, the
            // same rule as the line rows.
            int status = quotationInfo.getUserInfo().getCompanyInfo().getCertificationStatus();
            if (status == 1) {
                findViewById(R.id.vipImg).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.vipImg).setVisibility(View.GONE);
            }

            // goodsInfo and goodsStatus come from the static getters of GoodsQuoteListActivity,
            // and only when the context is that activity. Later lines call methods on goodsInfo
            // directly, so this branch depends on being shown there.
            GoodsInfo goodsInfo = null;
            String goodsStatus = null;

            if (_context instanceof GoodsQuoteListActivity) {
                goodsInfo = GoodsQuoteListActivity.getGoodsInfo();
                goodsStatus = GoodsQuoteListActivity.getGoodsStatus();
            }

            // The quoted amount text comes from DisplayUtils.getCountDesc with the mode 'all'. A
            // quote without an amount hides the view.
            AmountInfo amountInfo = quotationInfo.getAmountInfo();
            if (amountInfo != null) {
                String weightOrVolume = DisplayUtils.getCountDesc(amountInfo, "all");
                ((TextView) findViewById(R.id.good_quote_ni_chengyunliang)).setText(weightOrVolume);
                ((TextView) findViewById(R.id.good_quote_ni_chengyunliang)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) findViewById(R.id.good_quote_ni_chengyunliang)).setVisibility(View.GONE);
            }

            // Tax note: invoice type 1031010 adds the desc_price_includes_tax text in full-width
            // brackets, while 1031000 and all other types add nothing. A switch on a String throws
            // NullPointerException when the type is null.
            String strPriceInfos = null;

            InvoiceInfo invoiceInfo = goodsInfo.getInvoiceInfo();
            if (invoiceInfo != null) {
                switch (invoiceInfo.getInvoiceType()) {
                    case "1031010":
                        strPriceInfos = "（" + getResources().getString(R.string.desc_price_includes_tax) + "）";
                        break;
                    case "1031000":
                        break;
                    default:
                        break;
                }
            }


            // The closing time comes from the group when the goods have a non-empty group ID, and
            // from the goods themselves otherwise. It stays null when there is no goodsInfo.
            String quotationClosingTime = null;

            if (goodsInfo != null) {
                if (!TextUtils.isEmpty(goodsInfo.getGoodsGroupID())) {
                    quotationClosingTime = goodsInfo.getGroupQuotationClosingTime();
                } else {
                    quotationClosingTime = goodsInfo.getQuotationClosingTime();
                }
            }

            // The total is masked as -- in colour g1 only when all of these hold: the quote is
            // from another company, a closing time exists, and DateUtils.dateDiff from the current
            // time string to that time, divided by 1000, is above zero. Otherwise the total label
            // gets the tax note and the price is shown.
            String compangId = quotationInfo.getUserInfo().getCompanyInfo().getCompanyID();
            if (!TextUtils.isEmpty(compangId)
                    && !compangId.equals(NiuApplication.getInstance().getCurrentUserCompanyID())// 不是自己
                    && goodsInfo != null && !TextUtils.isEmpty(quotationClosingTime)
                    && DateUtils.dateDiff(DateUtils.getStringByDate(new Date()), quotationClosingTime) / 1000 > 0) {

                ((TextView) findViewById(R.id.good_quote_totalPrice_desc)).setText(getResources().getString(
                        R.string.desc_zongjia)
                        + "--");
                ((TextView) findViewById(R.id.good_quote_totalPrice)).setTextColor(getResources().getColor(R.color.g1));
            } else {
                ((TextView) findViewById(R.id.good_quote_totalPrice_desc)).setText(getResources().getString(
                        R.string.desc_zongjia)
                        + (TextUtils.isEmpty(strPriceInfos) ? "" : strPriceInfos));
                // A null total price leaves the price view as it was; otherwise the price is
                // formatted by DisplayUtils and prefixed with the full-width ￥.
                if (quotationInfo.getTotalPrice() != null) {
                    String totalPrice = "￥"
                            + DisplayUtils.getDecimalFormatStrDisplay(quotationInfo.getTotalPrice());
                    ((TextView) findViewById(R.id.good_quote_totalPrice)).setText(totalPrice);
                }
            }

            // The style-one menus appear when the current company is the goods trustor's company,
            // or for any jing bid. Everyone else gets style two, which is a single label.
            if ((goodsInfo.getTrustorInfo().getCompanyInfo() != null && goodsInfo.getTrustorInfo().getCompanyInfo().getCompanyID()
                    .equalsIgnoreCase(NiuApplication.getInstance().getCurrentUserCompanyID()))// 货主
                    || goodsInfo.getBidType().toString().equals(GoodsInfo.bid_type_jing)) {

                findViewById(R.id.item_menu_style_one).setVisibility(View.VISIBLE);
                findViewById(R.id.item_menu_style_two).setVisibility(View.GONE);

                ((TextView) findViewById(R.id.menu_layout_1_text)).setTextColor(getResources().getColor(R.color.g3));
                ((TextView) findViewById(R.id.menu_layout_1_text)).setText(quotationInfo.getUserInfo().getUserName());
                // Tapping the first menu opens the dialer with the quoter's mobile through
                // ACTION_DIAL. This needs no call permission and does not place the call itself.
                findViewById(R.id.menu_layout_1).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + quotationInfo.getUserInfo().getMobile()));
                        _context.startActivity(intent);
                    }
                });
                findViewById(R.id.menu_layout_1_icon).setBackgroundResource(R.drawable.phone_blue);

                // For a jing bid viewed by a company other than the goods creator, the second
                // button is hidden. Otherwise its look and action follow the quote status.
                if (goodsInfo.getBidType().toString().equals(GoodsInfo.bid_type_jing)
                        && !NiuApplication.getInstance().getCurrentUserCompanyID().equals(goodsInfo.getCreaterCompanyID())) {
                    findViewById(R.id.menu_layout_2).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.menu_layout_2).setVisibility(View.VISIBLE);

                    // Only statuses 1 and 2 are handled; any other status leaves the second button
                    // visible with its inflated look.
                    switch (quotationInfo.getStatus()) {
                        case 1:// 未中标
                            // A quote that has not won gets the 委托 button only while the goods
                            // status is 2131000 or 2131050. With a closing time,
                            // compare_date(closing, now) must return -1 for the button to show;
                            // without a closing time it shows at once.
                            if (!goodsStatus.equalsIgnoreCase("2131000")
                                    && !goodsStatus.equalsIgnoreCase("2131050")) {
                                findViewById(R.id.menu_layout_2).setVisibility(View.GONE);
                            } else if (!TextUtils.isEmpty(quotationClosingTime)) {
                                if (DateUtils.compare_date(quotationClosingTime,
                                        DateUtils.getStringByDate(new Date())) == -1) {
                                    // 委托
                                    ((TextView) findViewById(R.id.menu_layout_2_text)).setText("委托");
                                    ((TextView) findViewById(R.id.menu_layout_2_text)).setTextColor(getResources().getColor(R.color.flag_white));

                                    findViewById(R.id.menu_layout_2).setBackgroundColor(getResources().getColor(R.color.flag_red_2));
                                    findViewById(R.id.menu_layout_2_icon).setVisibility(View.VISIBLE);
                                    findViewById(R.id.menu_layout_2_icon).setBackgroundResource(R.drawable.btn_order_default_w);
                                } else {
                                    findViewById(R.id.menu_layout_2).setVisibility(View.GONE);
                                }
                            } else {
                                ((TextView) findViewById(R.id.menu_layout_2_text)).setText("委托");
                                ((TextView) findViewById(R.id.menu_layout_2_text)).setTextColor(getResources().getColor(R.color.flag_white));

                                findViewById(R.id.menu_layout_2).setBackgroundColor(getResources().getColor(R.color.flag_red_2));
                                findViewById(R.id.menu_layout_2_icon).setVisibility(View.VISIBLE);
                                findViewById(R.id.menu_layout_2_icon).setBackgroundResource(R.drawable.btn_order_default_w);
                            }

                            // The value is copied into an effectively final local so the click
                            // listener can capture it, since quotationClosingTime is assigned more
                            // than once.
                            String finalQuotationClosingTime = quotationClosingTime;
                            findViewById(R.id.menu_layout_2).setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {// 委托

                                    // The listener reads the goods info again from
                                    // GoodsQuoteListActivity at click time. It therefore acts on
                                    // whatever that activity holds when tapped, not on the
                                    // goodsInfo captured while binding.
                                    GoodsInfo _goodsInfo = GoodsQuoteListActivity.getGoodsInfo();

                                    // Jing bids cannot be entrusted from here; a toast points the
                                    // user to the web side and nothing else happens.
                                    if (_goodsInfo.getBidType().toString().equals(GoodsInfo.bid_type_jing)) {
                                        ToastUtils.showToast("请至WEB端委托。");
                                        return;
                                    }

                                    // Compares the quoted amount with the goods total, both
                                    // reduced to their numeric part by StringUtils.getDecimal. A
                                    // quote for less than the total, such as 8 against 10, is
                                    // refused with a toast. parseDouble throws if getDecimal
                                    // returns something that is not a number.
                                    String weightOrVolume = DisplayUtils.getCountDesc(quotationInfo.getAmountInfo(),
                                            _goodsInfo.getValuationMode());
                                    String goodsTotalAmount = DisplayUtils.getAmountDesc(_goodsInfo.getArrCargoInfo(), 1, DisplayUtils.CARGOINFO_COUNT, false,
                                            _goodsInfo.getValuationMode());

                                    if (!StringUtils.isEmpty(weightOrVolume)
                                            && Double.parseDouble(StringUtils.getDecimal(weightOrVolume)) < Double
                                            .parseDouble(StringUtils.getDecimal(goodsTotalAmount))) {
                                        ToastUtils.showToast("该操作需要在WEB上进行！");
                                        return;
                                    }

                                    // Permission is checked through the application property keyed
                                    // Q010030. An empty value stops the action with the no-auth
                                    // toast.
                                    String key = NiuApplication.getInstance().getProperty("Q010030");
                                    if (TextUtils.isEmpty(key)) {
                                        ToastUtils.showToast(_context.getString(R.string.desc_no_auth));
                                        return;
                                    }

                                    // With a closing time and a bid type other than time, the
                                    // entrust request is sent as service 206 carrying only
                                    // quotationID. Otherwise the order is created on screen.
                                    if (!TextUtils.isEmpty(finalQuotationClosingTime)
                                            && !_goodsInfo.getBidType().toString().equalsIgnoreCase(GoodsInfo.bid_type_time)) {
                                        NiuDataParser _trenderNiuDataParse = new NiuDataParser(206);
                                        _trenderNiuDataParse.setData("quotationID", quotationInfo.getQuotationID());

                                        NiuAsyncHttp niuAsyncHttpOrderVehicle = new NiuAsyncHttp(206, _context);
                                        niuAsyncHttpOrderVehicle.doCommunicate(_trenderNiuDataParse.getData());
                                    } else {
                                        // Only goods with audit status 2141010 open
                                        // OrderAddActivity, with the quote and the goods as extras
                                        // and request code 4. The quote list activity is finished
                                        // right after the new screen starts; other audit states
                                        // get a toast.
                                        if (!TextUtils.isEmpty(_goodsInfo.getAuditStatus())
                                                && _goodsInfo.getAuditStatus().equals("2141010")) {
                                            Intent intent = new Intent((Activity) _context, OrderAddActivity.class);
                                            intent.putExtra("quotationInfo", quotationInfo);
                                            intent.putExtra("goodsInfo", _goodsInfo);
                                            ((Activity) _context).startActivityForResult(intent, 4);
                                            ((Activity) _context).overridePendingTransition(R.anim.slide_right_in,
                                                    R.anim.slide_left_out);
                                            ((Activity) _context).finish();
                                        } else {
                                            ToastUtils.showToast("货源暂未审核通过，无法下单，请联系平台管理员");
                                        }
                                    }
                                }
                            });

                            break;
                        // A won quote gets the grey button style. A month bid shows 已中标 and cannot
                        // be clicked; other bids link to the waybill for jing bids and to the
                        // order otherwise.
                        case 2:// 已中标
                            findViewById(R.id.menu_layout_2).setVisibility(View.VISIBLE);
                            findViewById(R.id.menu_layout_2).setBackgroundColor(getResources().getColor(R.color.complex_item_btn_bg));
                            ((TextView) findViewById(R.id.menu_layout_2_text)).setTextColor(getResources().getColor(R.color.g3));

                            if (goodsInfo.getBidType().toString().equalsIgnoreCase(GoodsInfo.bid_type_month)) {
                                findViewById(R.id.menu_layout_2_icon).setVisibility(View.GONE);
                                ((TextView) findViewById(R.id.menu_layout_2_text)).setText("已中标");
                                findViewById(R.id.menu_layout_2).setClickable(false);
                                break;
                            } else {
                                findViewById(R.id.menu_layout_2_icon).setBackgroundResource(R.drawable.btn_order_default);

                                if (goodsInfo.getBidType().toString().equals(GoodsInfo.bid_type_jing)) {
                                    ((TextView) findViewById(R.id.menu_layout_2_text)).setText("查看运单");

                                    // finalGoodsInfo gives the listener an effectively final
                                    // reference, since goodsInfo is assigned twice above.
                                    final GoodsInfo finalGoodsInfo = goodsInfo;
                                    findViewById(R.id.menu_layout_2).setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(_context, DispatchDetailActivity.class);
                                            // Opens the dispatch that this bid was settled into,
                                            // identified by its dispatch ID.
                                            intent.putExtra("dispatchID", finalGoodsInfo.getBidSettlementDispatchID());
                                            ((Activity) _context).startActivity(intent);
                                            ((Activity) _context).overridePendingTransition(R.anim.slide_right_in,
                                                    R.anim.slide_left_out);
                                        }
                                    });
                                } else {
                                    ((TextView) findViewById(R.id.menu_layout_2_text)).setText("查看订单");
                                    findViewById(R.id.menu_layout_2).setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // 点击查看已生成的订单
                                            Intent intent = new Intent(_context, OrderDetailActivity.class);
                                            // Opens the order created from this quote, identified
                                            // by its order ID.
                                            intent.putExtra("orderID", quotationInfo.getOrderID());
                                            ((Activity) _context).startActivity(intent);
                                            ((Activity) _context).overridePendingTransition(R.anim.slide_right_in,
                                                    R.anim.slide_left_out);
                                        }
                                    });
                                }
                                break;
                            }
                        default:
                            break;
                    }
                }
            } else {
                // Other viewers see style two: a single label whose text depends on the quote
                // status and the goods status.
                findViewById(R.id.item_menu_style_one).setVisibility(View.GONE);
                findViewById(R.id.item_menu_style_two).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.menu_layout_3_text)).setTextColor(getResources().getColor(R.color.g3));
                switch (quotationInfo.getStatus()) {
                    case 1:// 未中标
                        // A quote that has not won shows a waiting label while the goods status is
                        // 2131000, and the deal-closed label for any other status; neither label
                        // is clickable.
                        if (goodsInfo.getGoodsStatus().equalsIgnoreCase("2131000")) {
                            ((TextView) findViewById(R.id.menu_layout_3_text)).setText("等待货主委托");
                        } else {
                            ((TextView) findViewById(R.id.menu_layout_3_text)).setText("已成交，未中标");
                        }

                        findViewById(R.id.menu_layout_3).setClickable(false);
                        break;
                    case 2:// 已中标
                        // For a won quote, a month bid shows a plain 已中标 label. Other bid types
                        // show 查看订单 with the order icon and are made clickable.
                        if (goodsInfo.getBidType().toString().equalsIgnoreCase(GoodsInfo.bid_type_month)) {
                            ((TextView) findViewById(R.id.menu_layout_3_text)).setText("已中标");
                            findViewById(R.id.menu_layout_3).setClickable(false);
                        } else {
                            ((TextView) findViewById(R.id.menu_layout_3_text)).setText("查看订单");
                            findViewById(R.id.menu_layout_3_icon).setBackgroundResource(R.drawable.btn_order_default);
                            findViewById(R.id.menu_layout_3).setClickable(true);
                            findViewById(R.id.menu_layout_3).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }

        } else if (_nService == 602)// 运输过程
        {
            // 602 shows transport progress for one order. Before any amount is read, each cargo
            // without a type-6 amount gets one copied from its type-5 amount, so the type-6 reads
            // below have data. This changes the model objects that were passed in.
            final DispatchCargoInfo dispatchCargoInfo = (DispatchCargoInfo) objData;
            ArrayList<CargoInfo> arrCargoInfos = dispatchCargoInfo.getArrCargoInfo();
            for (int i = 0; i < dispatchCargoInfo.getArrCargoInfo().size(); i++) {
                final CargoInfo cargoInfo = arrCargoInfos.get(i);
                if (!cargoInfo.haveAmountBizType(6)) {
                    cargoInfo.copyAmount(5, 6);
                }

            }

            ((TextView) findViewById(R.id.orderCode)).setText("订单  " + dispatchCargoInfo.getOrderCode());
            // ViewUtils.displayPercent shows the execute percent in the percent view. The full
            // delivery and destination addresses follow without null checks.
            ViewUtils.displayPercent(this.findViewById(R.id.com_biz_percent), dispatchCargoInfo.getExecutePercent());
            ((TextView) findViewById(R.id.DeliveryAddress))
                    .setText(dispatchCargoInfo.getConsignorInfo().getAddressInfo().getFullAddress());
            ((TextView) findViewById(R.id.DestinationAddress)).setText(dispatchCargoInfo.getConsigneeInfo().getAddressInfo()
                    .getFullAddress());

            // With a single cargo, each value comes back as a string from
            // DisplayUtils.getCountDesc. Type 5 feeds the Max fields and type 6 the actual fields;
            // weight uses the heavy mode and volume the light mode.
            if (arrCargoInfos.size() == 1) // 只一种货物
            {
                CargoInfo countCargoInfo = arrCargoInfos.get(0);
                String maxWeightOrVolume = DisplayUtils.getCountDesc(countCargoInfo, 5, DisplayUtils.CARGOINFO_AMOUNT, true, CargoInfo.VALUATION_MODE_HEAVY);
                String maxVolume = DisplayUtils.getCountDesc(countCargoInfo, 5, DisplayUtils.CARGOINFO_AMOUNT, true, CargoInfo.VALUATION_MODE_LIGHT);
                String cargoName = DisplayUtils.getCountDesc(countCargoInfo, -1, DisplayUtils.CARGOINFO_NAME, true, dispatchCargoInfo.getValuationMode());
                String maxQuantity = DisplayUtils.getCountDesc(countCargoInfo, 5, DisplayUtils.CARGOINFO_QUANTITY, true, dispatchCargoInfo.getValuationMode());
                String weightOrVolume = DisplayUtils.getCountDesc(countCargoInfo, 6, DisplayUtils.CARGOINFO_AMOUNT, true, CargoInfo.VALUATION_MODE_HEAVY);
                String volume = DisplayUtils.getCountDesc(countCargoInfo, 6, DisplayUtils.CARGOINFO_AMOUNT, true, CargoInfo.VALUATION_MODE_LIGHT);
                String quantity = DisplayUtils.getCountDesc(countCargoInfo, 6, DisplayUtils.CARGOINFO_QUANTITY, true, dispatchCargoInfo.getValuationMode());
                ((TextView) findViewById(R.id.CargoName)).setText(ViewUtils.DispalyCarName(cargoName));
                ((TextView) findViewById(R.id.MaxWeightOrVolume)).setText(maxWeightOrVolume
                        + countCargoInfo.getAmoutDescUnit(5, CargoInfo.VALUATION_MODE_HEAVY));
                // The volume and quantity lines are cleared when their string is null, '0' or
                // '0.00'; other spellings of zero, such as '0.0', still show. In this branch the
                // weight lines are always written.
                if (!(maxVolume == null || maxVolume.equals("0.00") || maxVolume.equals("0"))) {
                    ((TextView) findViewById(R.id.MaxVolume)).setText(maxVolume
                            + countCargoInfo.getAmoutDescUnit(5, CargoInfo.VALUATION_MODE_LIGHT));
                } else {
                    ((TextView) findViewById(R.id.MaxVolume)).setText("");
                }
                if (!(maxQuantity == null || maxQuantity.equals("0.00") || maxQuantity.equals("0"))) {
                    ((TextView) findViewById(R.id.MaxQuantity)).setText(maxQuantity + countCargoInfo.getDisplayQuantityUnit(5));
                } else {
                    ((TextView) findViewById(R.id.MaxQuantity)).setText("");
                }
                ((TextView) findViewById(R.id.WeightOrVolume)).setText(weightOrVolume
                        + countCargoInfo.getAmoutDescUnit(6, CargoInfo.VALUATION_MODE_HEAVY));
                if (!(volume == null || volume.equals("0.00") || volume.equals("0"))) {
                    ((TextView) findViewById(R.id.volume)).setText(volume
                            + countCargoInfo.getAmoutDescUnit(6, CargoInfo.VALUATION_MODE_LIGHT));
                } else {
                    ((TextView) findViewById(R.id.volume)).setText("");
                }
                if (!(quantity == null || quantity.equals("0.00") || quantity.equals("0"))) {
                    ((TextView) findViewById(R.id.Quantity)).setText(quantity + countCargoInfo.getDisplayQuantityUnit(6));
                } else {
                    ((TextView) findViewById(R.id.Quantity)).setText("");
                }

            } else if (arrCargoInfos.size() > 1) {
                double maxWeightOrVolume = 0;// 最大载重
                double weightOrVolume = 0;// 实际载重
                double maxVolume = 0;// 最大载方
                double volume = 0;// 实际载方
                double maxQuantity = 0;// 最大载件
                double quantity = 0;// 实际载件
                String cargoName = "";
                // Double.valueOf throws NumberFormatException if getCountDesc returns text that is
                // not a number. For example, max weights of 10.5 and 4.5 sum to 15.0, which is
                // shown followed by the first cargo's type-5 heavy unit.
                for (int i = 0, size = arrCargoInfos.size(); i < size; i++) {
                    CargoInfo cargoInfo = arrCargoInfos.get(i);

                    String cargoNameRest = DisplayUtils.getCountDesc(cargoInfo, -1, DisplayUtils.CARGOINFO_NAME, true, dispatchCargoInfo.getValuationMode());
                    cargoName += cargoNameRest + "   ";
                    String quantityRest = DisplayUtils.getCountDesc(cargoInfo, 6, DisplayUtils.CARGOINFO_QUANTITY, true, dispatchCargoInfo.getValuationMode());
                    quantity += Double.valueOf(quantityRest);
                    String volumeRest = DisplayUtils.getCountDesc(cargoInfo, 6, DisplayUtils.CARGOINFO_AMOUNT, true, CargoInfo.VALUATION_MODE_LIGHT);
                    volume += Double.valueOf(volumeRest);
                    String weightOrVolumeRest = DisplayUtils.getCountDesc(cargoInfo, 6, DisplayUtils.CARGOINFO_AMOUNT, true, CargoInfo.VALUATION_MODE_HEAVY);
                    weightOrVolume += Double.valueOf(weightOrVolumeRest);
                    String maxQuantityRest = DisplayUtils.getCountDesc(cargoInfo, 5, DisplayUtils.CARGOINFO_QUANTITY, true, dispatchCargoInfo.getValuationMode());
                    maxQuantity += Double.valueOf(maxQuantityRest);
                    String maxWeightOrVolumeRest = DisplayUtils.getCountDesc(cargoInfo, 5, DisplayUtils.CARGOINFO_AMOUNT, true, CargoInfo.VALUATION_MODE_HEAVY);
                    maxWeightOrVolume += Double.valueOf(maxWeightOrVolumeRest);
                    String maxVolumeRest = DisplayUtils.getCountDesc(cargoInfo, 5, DisplayUtils.CARGOINFO_AMOUNT, true, CargoInfo.VALUATION_MODE_LIGHT);
                    maxVolume += Double.valueOf(maxVolumeRest);
                }
                CargoInfo countCargoInfo = arrCargoInfos.get(0);

                ((TextView) findViewById(R.id.CargoName)).setText(ViewUtils.DispalyCarName(cargoName));
                // The volume lines are blank when their sum is exactly 0. Quantities are always
                // written in this branch, with the desc_unit string as their unit.
                if (maxVolume != 0) {
                    ((TextView) findViewById(R.id.MaxVolume)).setText(maxVolume
                            + countCargoInfo.getAmoutDescUnit(5, CargoInfo.VALUATION_MODE_LIGHT));
                } else {
                    ((TextView) findViewById(R.id.MaxVolume)).setText("");
                }
                ((TextView) findViewById(R.id.MaxWeightOrVolume)).setText(maxWeightOrVolume
                        + countCargoInfo.getAmoutDescUnit(5, CargoInfo.VALUATION_MODE_HEAVY));
                ((TextView) findViewById(R.id.MaxQuantity)).setText(maxQuantity + getResources().getString(R.string.desc_unit));

                ((TextView) findViewById(R.id.WeightOrVolume)).setText(weightOrVolume
                        + countCargoInfo.getAmoutDescUnit(6, CargoInfo.VALUATION_MODE_HEAVY));
                if (volume != 0) {
                    ((TextView) findViewById(R.id.volume)).setText(volume
                            + countCargoInfo.getAmoutDescUnit(6, CargoInfo.VALUATION_MODE_LIGHT));
                } else {
                    ((TextView) findViewById(R.id.volume)).setText("");
                }
                ((TextView) findViewById(R.id.Quantity)).setText(quantity + getResources().getString(R.string.desc_unit));

            }
        } else if (_nService == 612)// 调度
        {
            // 612 shows one dispatch batch in DispatchListActivity. Its dispatches appear in a
            // nested MiniListView, alongside buttons for collection, batch handover and payment.
            final DispatchBatchInfo dispatchBatchInfo = (DispatchBatchInfo) objData;
            ((TextView) findViewById(R.id.code)).setText(dispatchBatchInfo.getDispatchBatchCode());
            if (!TextUtils.isEmpty(dispatchBatchInfo.getCreateTime())) {
                ((TextView) findViewById(R.id.tvTime)).setText(DateUtils.getStringByDateMMDDHHMM(dispatchBatchInfo
                        .getCreateTime()));
            }

            // The chief driver's name is written only when it is non-empty; otherwise driverName
            // keeps its previous text.
            String driverName = dispatchBatchInfo.getChiefDriver().getName();
            if (!TextUtils.isEmpty(driverName)) {
                ((TextView) findViewById(R.id.driverName)).setText(driverName);
            }

            // Business audit uses the same 2522200 and 2522201 codes as the order rows to choose
            // the pass or no-pass image; any other value hides it.
            ImageView ivExamine = (ImageView) findViewById(R.id.ivExamine);
            if (!TextUtils.isEmpty(dispatchBatchInfo.getBusinessAudit())) {
                ivExamine.setVisibility(View.VISIBLE);
                if ("2522200".equals(dispatchBatchInfo.getBusinessAudit())) {
                    ivExamine.setImageResource(R.drawable.examine_pass);
                } else if ("2522201".equals(dispatchBatchInfo.getBusinessAudit())) {
                    ivExamine.setImageResource(R.drawable.examine_no_pass);
                } else {
                    ivExamine.setVisibility(View.GONE);
                }
            } else {
                ivExamine.setVisibility(View.GONE);
            }

            // A batch without car info shows no vehicle code, and an empty code leaves carCode as
            // it was.
            String vehicleCode = "";
            if (dispatchBatchInfo.getVehicleAbstractInfo().getCarInfo() == null) {
                vehicleCode = "";
            } else {
                vehicleCode = dispatchBatchInfo.getVehicleAbstractInfo().getCarInfo().getVehicleCode();
            }
            if (!TextUtils.isEmpty(vehicleCode)) {
                ((TextView) findViewById(R.id.carCode)).setText(vehicleCode);
            }
            // Payment amounts are shown only when the current company type is non-null and not
            // 2541010, compared ignoring case.
            if (NiuApplication.getInstance().getCompanyInfo().getCompanyType() != null){
                if (!"2541010".equalsIgnoreCase(NiuApplication.getInstance().getCompanyInfo().getCompanyType())) {
                    ArrayList<PaymentModeInfo> arrPayments = dispatchBatchInfo.getArrPaymentModeInfo();
                    if (arrPayments != null && arrPayments.size() > 0) {
                        // Each payment mode whose money is not equal to BigDecimal.ZERO adds its
                        // description and a red font tag. With mode A at 100 and mode B at 0, only
                        // A appears. Html.fromHtml turns the font tags into colour spans, and
                        // tvMoney becomes visible only when something was added.
                        StringBuffer sbBuild = new StringBuffer();
                        for (int i = 0; i < arrPayments.size(); i++) {
                            BigDecimal money = arrPayments.get(i).getMoney();
                            if (money != null && !money.equals(BigDecimal.ZERO)) {
                                sbBuild.append(arrPayments.get(i).getPaymentModeDesc() + "：");
                                sbBuild.append("<font color='#b73840'>¥" + Utils.showMoneyNumber(String.valueOf(money)) + "</font> ");
                            }
                        }
                        if (sbBuild.toString().length() > 0) {
                            ((TextView) findViewById(R.id.tvMoney)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tvMoney)).setText(Html.fromHtml(sbBuild.toString()));
                        }
                    }
                }
            }

            final MiniListView miniListView = (MiniListView) findViewById(R.id.dispatchlistView);
            final ArrayList<DispatchAbstractInfo2> arrDispatchAbstractInfo = dispatchBatchInfo.getArrDispatchAbstractInfo();

            TextView collection_name = (TextView) findViewById(R.id.collection_name);

            // Collection person: account type 4500010 shows the collecting user's name, and other
            // types show the collecting company's name, each falling back to 无 when empty. When
            // there is no type, or no collection info at all, the row shows no_chollction_desc.
            if (dispatchBatchInfo.getDispatchBatchChargeCollectionInfo() != null) {
                OrderChargeCollectionInfo dispatchBatchChargeCollectionInfo = dispatchBatchInfo.getDispatchBatchChargeCollectionInfo();
                if (!TextUtils.isEmpty(dispatchBatchChargeCollectionInfo.getCollectionAccountType())) {
                    if (dispatchBatchChargeCollectionInfo.getCollectionAccountType().equals("4500010"))
                    {
                        collection_name.setText(TextUtils.isEmpty(dispatchBatchChargeCollectionInfo.getCollectionUserName()) ? "代收人：无" :
                                "代收人：" + dispatchBatchChargeCollectionInfo.getCollectionUserName());
                    } else {
                        collection_name.setText(TextUtils.isEmpty(dispatchBatchChargeCollectionInfo.getCollectionCompanyName()) ? "代收人：无" :
                                "代收人：" + dispatchBatchChargeCollectionInfo.getCollectionCompanyName());
                    }
                } else {
                    collection_name.setText(getResources().getString(R.string.no_chollction_desc));
                }
            } else {
                collection_name.setText(getResources().getString(R.string.no_chollction_desc));
            }

            final LinearLayout ll = (LinearLayout) findViewById(R.id.collection_ll);

            // This cast makes the 612 branch require a DispatchListActivity context; any other
            // context throws ClassCastException here.
            DispatchListActivity activity = (DispatchListActivity) _context;
            // freightSettleSwitch is read statically from DispatchListActivity and must equal '1'
            // for the collection row to open.
            String freightSettleSwitch = DispatchListActivity.freightSettleSwitch();
            // The collection row and its arrow are enabled only when all of these hold: the switch
            // is '1', the chief driver is the current user's driver, and the batch settles to that
            // same driver ID. Even then, a business audit of 2522200 disables the row while
            // keeping the arrow shown.
            if (freightSettleSwitch != null && freightSettleSwitch.equals("1")
                    && dispatchBatchInfo.getChiefDriver() != null && dispatchBatchInfo.getChiefDriver().getDriverID() != null
                    && NiuApplication.getInstance().getUserInfo().getDriverID() != null
                    && dispatchBatchInfo.getChiefDriver().getDriverID().equals(NiuApplication.getInstance().getUserInfo().getDriverID())
                    && dispatchBatchInfo.getSettlementObject() != null
                    && dispatchBatchInfo.getSettlementObject().equals(NiuApplication.getInstance().getUserInfo().getDriverID())) {
                if (!TextUtils.isEmpty(dispatchBatchInfo.getBusinessAudit()) &&
                        dispatchBatchInfo.getBusinessAudit().equals("2522200")) {
                    ll.setEnabled(false);
                } else {
                    ll.setEnabled(true);
                }
                findViewById(R.id.iv).setVisibility(View.VISIBLE);
            } else {
                ll.setEnabled(false);
                findViewById(R.id.iv).setVisibility(View.GONE);
            }
            // The listener is always attached, but a disabled row does not fire it. A tap opens
            // the collection setting screen with request code 18, for DispatchListActivity to
            // handle.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(_context, ChargeCollectionPersonSettingActivity.class);
                    intent.putExtra("chargeCollectinTypeId", DriverChargeCollectionInfo.order_charge_collectioninfo);
                    intent.putExtra("dispatchBatchID", dispatchBatchInfo.getDispatchBatchID());
                    intent.putExtra("chargeCollect", dispatchBatchInfo.getDispatchBatchChargeCollectionInfo());
                    ((DispatchListActivity) _context).startActivityForResult(intent, 18);
                    ((DispatchListActivity) _context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            });

            // tvBatch shows only for batches with more than one dispatch. The first dispatch's
            // carrier company must be the current company, or its carrier user must be the current
            // user. The button text then follows the batch status.
            final TextView tvBatch = (TextView) findViewById(R.id.tvBatch);
            TextView pay = (TextView) findViewById(R.id.pay);
            if (arrDispatchAbstractInfo != null && arrDispatchAbstractInfo.size() > 1) {
                if (!arrDispatchAbstractInfo.get(0).getCarrierInfo().getCompanyInfo().getCompanyID()
                        .equals(NiuApplication.getInstance().getCurrentUserCompanyID())
                        && (TextUtils.isEmpty(arrDispatchAbstractInfo.get(0).getCarrierInfo().getUserID()) || !arrDispatchAbstractInfo
                        .get(0).getCarrierInfo().getUserID().equals(NiuApplication.getInstance().getCurrentUserID()))) {
                    tvBatch.setVisibility(View.GONE);
                } else // （多条运单公司方或个人方）
                {
                    // Batch status 1142000 gets the pick-up label, 1142020 and 1142010 get the
                    // sign label, and any other status hides the button.
                    if ("1142000".equals(dispatchBatchInfo.getDispatchBatchStatus()))// 未提货
                    {
                        tvBatch.setText(getResources().getString(R.string.batch_take_good_desc));
                    } else if ("1142020".equals(dispatchBatchInfo.getDispatchBatchStatus())
                            || "1142010".equals(dispatchBatchInfo.getDispatchBatchStatus())) {
                        tvBatch.setText(getResources().getString(R.string.batch_sign_desc));
                    } else {
                        tvBatch.setVisibility(View.GONE);
                    }
                }
            } else {
                tvBatch.setVisibility(View.GONE);
            }

            // The pay button shows only when all of these hold: the Q081040 permission, a finance
            // audit of 2522200, the current company as the carrier, and a verification status of
            // 1134000.
            if (Utils.isAuth("Q081040")) {
                if (!TextUtils.isEmpty(dispatchBatchInfo.getFinanceAudit())
                        && dispatchBatchInfo.getFinanceAudit().equals("2522200")
                        && dispatchBatchInfo.getCarrierInfo() != null
                        && dispatchBatchInfo.getCarrierInfo().getCompanyInfo() != null
                        && !TextUtils.isEmpty(dispatchBatchInfo.getCarrierInfo().getCompanyInfo().getCompanyID())
                        && (dispatchBatchInfo.getCarrierInfo().getCompanyInfo().getCompanyID()
                        .equals(NiuApplication.getInstance().getCurrentUserCompanyID()))
                        && !TextUtils.isEmpty(dispatchBatchInfo.getVerificationStatus())
                        && dispatchBatchInfo.getVerificationStatus().equals("1134000")) {  //待支付
                    pay.setVisibility(View.VISIBLE);
                } else {
                    pay.setVisibility(View.GONE);
                }
            } else {
                pay.setVisibility(View.GONE);
            }

            // Builds the payment page address from the batch ID, the batch code, a fixed document
            // type and the verification amount. It then opens NewsActivity with that address,
            // request code 1.
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringBuilder paymentUrl = new StringBuilder();
                    paymentUrl.append("https://www.payment-host.example/api/appApi/").append("huaXiaBank/payment")
                            .append("?documentId=" + dispatchBatchInfo.getDispatchBatchID()).append("&")
                            .append("documentCode=" + dispatchBatchInfo.getDispatchBatchCode()).append("&")
                            .append("documentType=" + "1133030").append("&")
                            .append("verificationAmount=" + dispatchBatchInfo.getVerificationAmount());

                    Intent intent = new Intent(_context, NewsActivity.class);
                    intent.putExtra("name", "notitle");
                    intent.putExtra("url", paymentUrl.toString());
                    intent.putExtra("payType", "dispatch");
                    ((DispatchListActivity) _context).startActivityForResult(intent, 1);
                    ((DispatchListActivity) _context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            });

            tvBatch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The button's own text decides the action: the sign label runs sendGoods and
                    // any other text runs pickGoods. Both first hand the batch to the activity
                    // through getClickDispatchBatchInfo.
                    if (tvBatch.getText().equals(getResources().getString(R.string.batch_sign_desc))) {
                        ((DispatchListActivity) _context).getClickDispatchBatchInfo(dispatchBatchInfo);
                        sendGoods(dispatchBatchInfo, _context);

                    } else {
                        ((DispatchListActivity) _context).getClickDispatchBatchInfo(dispatchBatchInfo);
                        pickGoods(dispatchBatchInfo, _context);
                    }
                }
            });

            // The activity's click BIZ is read once, while binding. TRACE sends item taps to
            // TraceDetailActivity; anything else, null included, goes to DispatchDetailActivity.
            final String biz = ((DispatchListActivity) _context).getClickBIZ();

            if (arrDispatchAbstractInfo != null && arrDispatchAbstractInfo.size() > 0) {
                miniListView.setVisibility(View.VISIBLE);
                DispatchAdapter adapter;
                // DispatchAdapter draws the dispatch rows with the goods list layout and the
                // calling screen's name.
                adapter = new DispatchAdapter(_context, arrDispatchAbstractInfo, R.layout.common_goods_list, _fromActivity);
                miniListView.setAdapter(adapter);
                miniListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                        // The tapped position indexes the same list that was given to the adapter,
                        // so positions map one to one onto dispatches.
                        int idx = position;
                        if (biz != null && biz.equalsIgnoreCase("TRACE")) {
                            Intent intent = new Intent(_context, TraceDetailActivity.class);
                            intent.putExtra("ABSTRACT_DISPATCH_INFO", arrDispatchAbstractInfo.get(idx));
                            ((DispatchListActivity) _context).startActivity(intent);
                            ((DispatchListActivity) _context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        } else {
                            Intent intent = new Intent(_context, DispatchDetailActivity.class);
                            intent.putExtra("fromActivity", _fromActivity);
                            intent.putExtra("dispatchID", arrDispatchAbstractInfo.get(idx).getDispatchID());
                            ((DispatchListActivity) _context).startActivityForResult(intent, 1);
                            ((DispatchListActivity) _context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        }
                    }
                });
            } else {
                // A batch without dispatches hides the nested list.
                miniListView.setVisibility(View.GONE);

            }
        } else if (_nService == 906)// 評價、投诉
        {
            // 906 is a rating row inside an order or dispatch detail. Rating type 1 gets the green
            // flag and the evaluate text; any other type gets the yellow flag and the complaint
            // text.
            final RatingInfo ratingInfo = (RatingInfo) objData;

            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.header_none)
                    .showImageForEmptyUri(R.drawable.header_none).showImageOnFail(R.drawable.header_none)
                    .displayer(new RoundedBitmapDisplayer(10)).build();//圆角图像
            _imageLoader.displayImage(ratingInfo.getRatingUserAbstractInfo().getPortraitPhotoUrl(),
                    (ImageView) findViewById(R.id.portraitPhoto), options);

            // The company name is left empty when the rater has no company info.
            CompanyAbstractInfo companyAbstractInfo = ratingInfo.getRatingUserAbstractInfo().getCompanyAbstractInfo();
            ((TextView) findViewById(R.id.companyName)).setText(companyAbstractInfo != null ? companyAbstractInfo.getCompanyName()
                    : "");
            // A null score is passed to ViewUtils.displayStarImg as an empty string.
            ViewUtils.displayStarImg(this.findViewById(R.id.scale_icon), ratingInfo.getScore() != null ? ratingInfo.getScore() : "");// 评分星星
            ((TextView) findViewById(R.id.date)).setText(TextUtils.isEmpty(ratingInfo.getRatingTime()) ? ""
                    : (DateUtils.getStringByDateYYMMDDHHMM(ratingInfo.getRatingTime())));
            ((TextView) findViewById(R.id.content)).setText(TextUtils.isEmpty(ratingInfo.getComment()) ? ""
                    : ratingInfo.getComment());


            ((TextView) findViewById(R.id.evaluate_complaint_flag)).setBackgroundColor(ratingInfo.getRatingType() == 1 ? getResources()
                    .getColor(R.color.flag_green) : getResources().getColor(R.color.flag_yellow));

            ((TextView) findViewById(R.id.evaluate_complaint_flag)).setText(ratingInfo.getRatingType() == 1 ? R.string.desc_evaluate
                    : R.string.desc_complaint);

            ((TextView) findViewById(R.id.cancel)).setVisibility(ratingInfo.getRatingUserAbstractInfo().getUserID()
                    .equalsIgnoreCase(NiuApplication.getInstance().getUserInfo().getUserID()) ? View.VISIBLE : View.GONE);

            ((TextView) findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {
                // Cancel is shown only to the rater, with user IDs compared ignoring case. A tap
                // passes mPosition and the rating ID to the hosting detail activity, and any other
                // host ignores the tap.
                @Override
                public void onClick(View v) {
                    if (_context instanceof OrderDetailActivity) {
                        ((OrderDetailActivity) _context).notifyDataSetChanged(mPosition, ratingInfo.getRatingID());
                    } else if (_context instanceof DispatchDetailActivity) {
                        ((DispatchDetailActivity) _context).notifyDataSetChanged(mPosition, ratingInfo.getRatingID());
                    }
                }
            });

        } else if (_nService == 507)// 动态
        {
            // 507 is a log entry in LogActivity, showing the creator, the date, the text and any
            // photos.
            final OtherLogInfo logInfo = (OtherLogInfo) objData;

            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.header_none)
                    .showImageForEmptyUri(R.drawable.header_none).showImageOnFail(R.drawable.header_none)
                    .displayer(new RoundedBitmapDisplayer(10)).build();//圆角图像
            _imageLoader.displayImage(logInfo.getCreaterInfo().getPortraitPhotoUrl(),
                    (ImageView) findViewById(R.id.portraitPhoto), options);

            ((TextView) findViewById(R.id.companyName)).setText(logInfo.getCreaterInfo() != null ? logInfo.getCreaterInfo()
                    .getUserName() : "");

            ((TextView) findViewById(R.id.date)).setText(TextUtils.isEmpty(logInfo.getCreateDate()) ? ""
                    : (DateUtils.getStringByDateYYMMDDHHMM(logInfo.getCreateDate())));

            ((TextView) findViewById(R.id.content)).setText(TextUtils.isEmpty(logInfo.getContent()) ? "" : logInfo.getContent());


            // With photos, the frame and the grid show and the single photo view is hidden, and
            // the grid adapter receives every photo URL in order. Without photos the whole frame
            // is hidden.
            FrameLayout frame = ((FrameLayout) findViewById(R.id.flame_image));
            CustomGridView gridPhotoView = (CustomGridView) findViewById(R.id.gridLogPhoto);
            ImageView photoView = (ImageView) findViewById(R.id.logPhoto);
            if (logInfo.getArrOtherPhoto() != null && logInfo.getArrOtherPhoto().size() > 0) {
                frame.setVisibility(View.VISIBLE);
                gridPhotoView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                ArrayList<String> attrImgUrls = new ArrayList<String>();
                for (int i = 0; i < logInfo.getArrOtherPhoto().size(); i++) {
                    OtherPhotoInfo photoInfo = logInfo.getArrOtherPhoto().get(i);
                    attrImgUrls.add(photoInfo.getOtherPhotoUrl());
                }
                // The adapter takes the context cast to LogActivity, so this part works only
                // inside that host.
                CircleItemGVPicAdapter mEaluationGvPicAdaper = new CircleItemGVPicAdapter(((LogActivity) _context), attrImgUrls, true);
                gridPhotoView.setAdapter(mEaluationGvPicAdaper);
            } else {
                frame.setVisibility(View.GONE);
            }

            ((TextView) findViewById(R.id.cancel)).setVisibility(logInfo.getCreaterInfo().getUserID()
                    .equalsIgnoreCase(NiuApplication.getInstance().getUserInfo().getUserID()) ? View.VISIBLE : View.GONE);

            ((TextView) findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a LogActivity host receives the cancel, together with mPosition and the
                    // log ID.
                    if (_context instanceof LogActivity) {
                        ((LogActivity) _context).notifyDataSetChanged(mPosition, logInfo.getOtherLogID());
                    }
                }
            });

        } else if (_nService == 1218) //投诉
        {
            // 1218 complaints always show the fixed anonymous name. The time and the text are
            // shown as given, with empty values becoming blank.
            final ComplainInfo complainInfo = (ComplainInfo) objData;

            ((TextView) findViewById(R.id.name)).setText("匿名客户");
            ((TextView) findViewById(R.id.date)).setText(TextUtils.isEmpty(complainInfo.getComplainTime()) ? ""
                    : complainInfo.getComplainTime());
            ((TextView) findViewById(R.id.content)).setText(TextUtils.isEmpty(complainInfo.getComment()) ? ""
                    : complainInfo.getComment());

        } else if (_nService == 116) {

            // 116 is a new-friend row with an avatar, a name, a mobile number and an add button
            // that starts out visible.
            final UserAbstractInfo userAbstractInfo = (UserAbstractInfo) objData;
            TextView itemTv = (TextView) findViewById(R.id.itemTv);
            TextView itemDescTv = (TextView) findViewById(R.id.itemDescTv);
            ImageView avatar = (ImageView) findViewById(R.id.avatar);
            Button agreeBtn = (Button) findViewById(R.id.agreeBtn);
            agreeBtn.setVisibility(View.VISIBLE);
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.header_none).showImageOnFail(R.drawable.header_none).build();
            _imageLoader.displayImage(userAbstractInfo.getPortraitPhotoUrl(), avatar, options);
            itemTv.setText(userAbstractInfo.getUserName());
            itemDescTv.setText("手机号:" + userAbstractInfo.getMobile());

            String str = getResources().getString(R.string.desc_added);
            // The button state depends on the contact list from NiuHXSDKHelper. When the list
            // exists and lacks the user's lowercased ID, the button is enabled with the add label.
            // When the list is null, the button becomes a disabled desc_added label with no
            // background. A user already in the list keeps the inflated button.
            if (((NiuHXSDKHelper) HXSDKHelper.getInstance()).getContactList() != null) {
                if (!((NiuHXSDKHelper) HXSDKHelper.getInstance()).getContactList().containsKey(userAbstractInfo.getUserID().toLowerCase())) {
                    agreeBtn.setEnabled(true);
                    agreeBtn.setText(getResources().getString(R.string.button_add_1));
                }
            } else {
                agreeBtn.setText(str);
                agreeBtn.setTextSize(14);
                agreeBtn.setTextColor(getResources().getColor(R.color.g3_1));
                agreeBtn.setBackgroundDrawable(null);
                agreeBtn.setEnabled(false);
            }

            // A tap opens AddContactVerifyActivity with the user ID in lower case, the same form
            // used as the key in the contact check.
            agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(_context, AddContactVerifyActivity.class);
                    intent.putExtra("userId", userAbstractInfo.getUserID().toLowerCase());
                    _context.startActivity(intent);
                }
            });


        }


    }

    private Bitmap add2Bitmap(String first, String second) {
        Bitmap bmp1 = BitmapUtils.getBitmapBySize(first, 200, 200);
        Bitmap bmp2 = BitmapUtils.getBitmapBySize(second, 200, 200);
        int w = bmp1.getWidth() + bmp2.getWidth();
        int h = Math.max(bmp1.getHeight(), bmp2.getHeight());
        Bitmap bmOverlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, 0, 0, null);
        canvas.drawBitmap(bmp2, bmp1.getWidth(), 0, null);
        return bmOverlay;
    }

    private boolean isShowSJKLine(VehicleAbstractInfo2 vehicleAbstractInfo) {
        return false;
    }

    /**
     * Must be called before a cancel tap on a 906 or 507 row; otherwise those rows report -2.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Sends the pick-up request, service 607, covering every dispatch in the batch whose status is
     * 1141000. Each cargo of those dispatches is rewritten in place with type-7 amounts, so the
     * batch objects change before the request goes out.
     */
    private void pickGoods(DispatchBatchInfo dispatchBatchInfo, final Context context) {

        ArrayList<DispatchExecInfo> arrDispatchExecInfo = new ArrayList<DispatchExecInfo>();
        final NiuDataParser _niuDataParser = new NiuDataParser(607);

        _niuDataParser.setData("dispatchBatchID", dispatchBatchInfo.getDispatchBatchID());

        for (int i = 0; i < dispatchBatchInfo.getArrDispatchAbstractInfo().size(); i++) {
            if ("1141000".equals(dispatchBatchInfo.getArrDispatchAbstractInfo().get(i).getDispatchStatus())) {
                ArrayList<CargoInfo> arrCargoInfo = dispatchBatchInfo.getArrDispatchAbstractInfo().get(i).getArrCargoInfo();

                // Every cargo must have at least one amount, since get(0) is read for each of
                // them.
                for (int j = 0; j < arrCargoInfo.size(); j++) {
                    CargoInfo cargoInfo = arrCargoInfo.get(j);

                    // Every cargo in this dispatch gets its type-7 volume, weight and quantity
                    // from its own first amount. A null
                    // volume, weight or quantity is sent as zero.
                    cargoInfo.setAmountWorV(7,
                            cargoInfo.getArrAmountInfo().get(0),
                            Double.valueOf(cargoInfo.getArrAmountInfo().get(0).getVolume() == null ? 0.0 : cargoInfo.getArrAmountInfo().get(0).getVolume().doubleValue()),
                            CargoInfo.VALUATION_MODE_LIGHT);
                    cargoInfo.setAmountWorV(7,
                            cargoInfo.getArrAmountInfo().get(0),
                            Double.valueOf(cargoInfo.getArrAmountInfo().get(0).getWeight() == null ? 0.0 : cargoInfo.getArrAmountInfo().get(0).getWeight().doubleValue()),
                            CargoInfo.VALUATION_MODE_HEAVY);
                    cargoInfo.setQuantity(7,
                            cargoInfo.getArrAmountInfo().get(0),
                            Long.valueOf(cargoInfo.getArrAmountInfo().get(0).getQuantity() == null ? 0L : cargoInfo.getArrAmountInfo().get(0).getQuantity().longValue()));
                }

                // Each matching dispatch becomes a DispatchExecInfo that holds its ID and the same
                // cargo list just updated.
                DispatchExecInfo dispatchExecInfo = new DispatchExecInfo();
                dispatchExecInfo.setDispatchID(dispatchBatchInfo.getArrDispatchAbstractInfo().get(i).getDispatchID());
                dispatchExecInfo.setArrCargoInfo(arrCargoInfo);
                arrDispatchExecInfo.add(dispatchExecInfo);
            }
        }

        // handoverMode is sent as the string 0 alongside the list. A batch with no matching
        // dispatch still sends an empty list.
        _niuDataParser.setData("handoverMode", "0");
        _niuDataParser.setData("arrDispatchExecInfo", arrDispatchExecInfo);

        // NiuAsyncHttp sends the request with the caller's context and handles the response
        // itself; this method returns right after starting it.
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(607, context);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * Sends the sign request, service 5000, for dispatches whose status is 1141010. Their cargos
     * get type-8 amounts, written the same way pickGoods writes type 7.
     */
    private void sendGoods(DispatchBatchInfo dispatchBatchInfo, final Context context) {
        ArrayList<DispatchExecInfo> arrDispatchExecInfo = new ArrayList<DispatchExecInfo>();
        NiuDataParser _niuDataParser = new NiuDataParser(5000);

        _niuDataParser.setData("dispatchBatchID", dispatchBatchInfo.getDispatchBatchID());

        for (int i = 0; i < dispatchBatchInfo.getArrDispatchAbstractInfo().size(); i++) {

            // Only dispatches in status 1141010 are included; the other dispatches in the batch
            // are left out of the payload and keep their cargo amounts.
            if ("1141010".equals(dispatchBatchInfo.getArrDispatchAbstractInfo().get(i).getDispatchStatus())) {
                ArrayList<CargoInfo> arrCargoInfo = dispatchBatchInfo.getArrDispatchAbstractInfo().get(i).getArrCargoInfo();

                for (int j = 0; j < arrCargoInfo.size(); j++) {
                    CargoInfo cargoInfo = arrCargoInfo.get(j);
                    // As in pickGoods, each cargo's type-8 amounts are taken from its own first
                    // amount, with a null counted as zero.
                    cargoInfo.setAmountWorV(8,
                            cargoInfo.getArrAmountInfo().get(0),
                            Double.valueOf(cargoInfo.getArrAmountInfo().get(0).getVolume() == null ? 0.0 : cargoInfo.getArrAmountInfo().get(0).getVolume().doubleValue()),
                            CargoInfo.VALUATION_MODE_LIGHT);
                    cargoInfo.setAmountWorV(8,
                            cargoInfo.getArrAmountInfo().get(0),
                            Double.valueOf(cargoInfo.getArrAmountInfo().get(0).getWeight() == null ? 0.0 : cargoInfo.getArrAmountInfo().get(0).getWeight().doubleValue()),
                            CargoInfo.VALUATION_MODE_HEAVY);
                    cargoInfo.setQuantity(8,
                            cargoInfo.getArrAmountInfo().get(0),
                            Long.valueOf(cargoInfo.getArrAmountInfo().get(0).getQuantity() == null ? 0L : cargoInfo.getArrAmountInfo().get(0).getQuantity().longValue()));
                }

                DispatchExecInfo dispatchExecInfo = new DispatchExecInfo();
                dispatchExecInfo.setDispatchID(dispatchBatchInfo.getArrDispatchAbstractInfo().get(i).getDispatchID());
                dispatchExecInfo.setArrCargoInfo(arrCargoInfo);
                arrDispatchExecInfo.add(dispatchExecInfo);
            }
        }

        // The signing time is the device clock, formatted as yyyy-MM-dd HH:mm:ss in the default
        // locale and time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String date = df.format(new Date());

        // isAgent is set to true and the current user's name goes in as the consignee, sent
        // together with the time and the list of dispatches.
        _niuDataParser.setData("isAgent", true);
        _niuDataParser.setData("consigneeName", NiuApplication.getInstance().getUserInfo().getUserName());
        _niuDataParser.setData("signedTime", date);
        _niuDataParser.setData("arrDispatchExecInfo", arrDispatchExecInfo);

        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(5000, context);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }
}
