/*
 * Walks the goods offer jobs through their screens under Robolectric: publishing an offer and
 * filtering it in my goods, limiting who sees it, quoting, accepting quotes into orders and
 * filtering by route. Users are registered with signIn, and login switches the current user by
 * sending request 101 and storing the returned token and user info on NiuApplication, so screens
 * built afterwards act as that user. Screens are chained by next, which idles the main looper and
 * builds the started activity from its intent. Pickers are answered with pick, and finished
 * screens are handed back with returnTo. Asynchronous replies are awaited with waitUntil, and
 * outcomes are checked both on screen and in the backend store's tables.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.DeskGoodsViewPagerActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodListActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsAccountActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsAddActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsCompanySelectActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsCreatCompanyListActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsListActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsQuoteAddActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsQuoteDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsQuoteListActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderAddActivity;
import com.pelvomex.xiaoniuandroid.model.AddressInfo;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsAccount;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.model.QuotationInfo3;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.fragment.NewHomeFragment;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import java.util.ArrayList;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The goods jobs through their screens, against the backend stand-in. */
public class GoodsJobsTest extends JobTestBase {

    /**
     * Codes passed to signIn as the third argument for the shipper, carrier and driver users.
     */
    private static final String SHIPPER = "2541010", CARRIER = "2541020", DRIVER = "2541030";

    /** Starts the activity the screen asked for, with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Running everything posted to the main looper first means an activity started from posted
        // work is recorded before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the screen started another activity; if it started none, getNextStartedActivity
        // is null and getComponent throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the picker the screen opened (city or dictionary) as the picker would. */
    private static void pick(Activity screen, Intent result) {
        // Takes the latest activity started for result; receiveResult finds the request code by
        // that same intent, so the screen's onActivityResult sees a matching request.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
    }

    /** Hands the finished screen's result back to the screen that opened it. */
    private static void returnTo(Activity caller, Activity child) {
        // The child's own starting intent identifies the request in the caller; the result code
        // and data are whatever the child set before finishing.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static Intent city(String code, String name) {
        // A city picker result; the extra keys must match the ones the screens read, spelled
        // exactly as here.
        return new Intent().putExtra("CITY_CODE", code).putExtra("CITES_NAME", name);
    }

    private static void fillCargo(ViewGroup cargo, int row, String name, String weight) {
        // row indexes the cargo container's children; setEditContent fills each NiuItem's edit
        // field with name and weight.
        View item = cargo.getChildAt(row);
        ((NiuItem) item.findViewById(R.id.CargoName)).setEditContent(name);
        ((NiuItem) item.findViewById(R.id.WeightOrVolume)).setEditContent(weight);
    }

    /** A new offer from Shanghai to Nanjing with the cargo filled in, ready to publish. */
    private GoodsAddActivity newOffer(Activity from) {
        // The calling screen must already have started GoodsAddActivity; origin is then picked as
        // 310100 and destination as 320100, each answering the picker the tap opened.
        GoodsAddActivity add = next(from, GoodsAddActivity.class);
        add.findViewById(R.id.ConsignorCity).performClick();
        pick(add, city("310100", "上海市"));
        add.findViewById(R.id.ConsigneeCity).performClick();
        pick(add, city("320100", "南京市"));
        return add;
    }

    private static int rows(RecyclerView list) {
        // Measures and lays out at 1000x4000 px so the RecyclerView binds its item views; without
        // this pass findViewByPosition finds nothing. The count returned is the adapter's, not the
        // number of laid-out children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        rows(list);
        // The position must fall inside the 4000 px laid-out height, or findViewByPosition returns
        // null.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches from the decor view, so any view in the screen's window can be read.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Signs in again as a user registered earlier (the login screen's 101). */
    static void login(String mobile) throws Exception {
        // Request 101 with the mobile and a fixed password; the user must already exist with that
        // password.
        NiuDataParser login = new NiuDataParser(101);
        login.setData("mobile", mobile);
        login.setData("password", "abc12345");
        Replies replies = new Replies();
        new NiuAsyncHttp(101, replies).doCommunicate(login.getData());
        // Replies counts answers; waiting for the first keeps the reads below from running before
        // the reply arrives.
        waitUntil(() -> replies.count > 0);
        NiuApplication app = NiuApplication.getInstance();
        // The token from header.token and the user from body.content.userInfo replace the
        // application's current ones.
        app.setServiceToken(replies.root.getAsJsonObject("header").get("token").getAsString());
        app.setUserInfo(Utils.getObjectFromJson(replies.root.getAsJsonObject("body").getAsJsonObject("content")
                .get("userInfo"), UserInfo.class));
    }

    @Test
    public void publishAnOfferAndSeeItInMyGoods() throws Exception {
        grantFunctionCodes("Q010010", "Q010020");
        UserInfo owner = signIn("13900000009", "货主张三", SHIPPER);
        // Adds one expansion field for the owner's company and document type 1133090; the add
        // screen must show it as exactly one custom row, filled below with HT-01, which comes back
        // as the goods' first arrExpansionFieldColumn value.
        backend.getStore().table("expansionFields").add(new JsonParser().parse("{companyID:'"
                + owner.getCompanyInfo().getCompanyID() + "', documentType:'1133090', expansionFieldID:'E1', fieldName:'合同号', fieldType:2521000, isEmpty:1}"));
        GoodListActivity list = Robolectric.buildActivity(GoodListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        list.findViewById(R.id.add_img).performClick();
        GoodsAddActivity add = newOffer(list);
        ViewGroup custom = add.findViewById(R.id.expandLl);
        // Custom rows appear only after the field list is answered, so the test waits for the one
        // row.
        waitUntil(() -> custom.getChildCount() == 1);
        ((NiuItem) custom.getChildAt(0).findViewById(R.id.textItem)).setEditContent("HT-01");
        // One tap takes the cargo rows from one to two.
        add.findViewById(R.id.addGoods).performClick();
        ViewGroup cargo = add.findViewById(R.id.cargeInfoView);
        assertEquals(2, cargo.getChildCount());
        // two more rows, then the middle one and the last one are deleted again
        add.findViewById(R.id.addGoods).performClick();
        add.findViewById(R.id.addGoods).performClick();
        // Two more taps make four rows; deleting index 1 leaves three, so index 2 is then the
        // former last row, and two remain.
        cargo.getChildAt(1).findViewById(R.id.ivDel).performClick();
        cargo.getChildAt(2).findViewById(R.id.ivDel).performClick();
        assertEquals(2, cargo.getChildCount());
        // Only the first row is filled, so the send below is refused because of the empty second
        // row.
        fillCargo(cargo, 0, "钢材", "12.5");
        // publicGoods is tapped before sending; the limited-visibility test skips this tap and is
        // refused until it chooses who may see the offer.
        add.findViewById(R.id.publicGoods).performClick();

        // the second cargo has no name: the screen refuses and sends nothing
        add.findViewById(R.id.btnGo).performClick();
        assertEquals("请输入必要的信息，并确保内容格式的正确性", ShadowToast.getTextOfLatestToast());
        // A refused send stores nothing: the goods table stays empty.
        assertEquals(0, backend.getStore().table("goods").size());

        fillCargo(cargo, 1, "水泥", "8");
        add.findViewById(R.id.btnGo).performClick();
        waitUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The stored goods carry both cargo rows; the second row's weight 8 sits in its first
        // arrAmountInfo entry as 8.0.
        JsonObject goods = backend.getStore().table("goods").get(0).getAsJsonObject();
        assertEquals(2, goods.getAsJsonArray("arrCargoInfo").size());
        assertEquals("HT-01", goods.getAsJsonArray("arrExpansionFieldColumn").get(0).getAsJsonObject()
                .get("columnValue").getAsString());
        assertEquals(8.0, goods.getAsJsonArray("arrCargoInfo").get(1).getAsJsonObject().getAsJsonArray("arrAmountInfo")
                .get(0).getAsJsonObject().get("weight").getAsDouble(), 0);

        // back in my goods the list reloads with the new offer, quoting
        returnTo(list, add);
        waitUntil(() -> rows(rows) == 1);
        assertEquals("报价中", text(row(rows, 0), R.id.status));

        // the status and route filters: no closed offer, one from Shanghai, none to Beijing
        list.findViewById(R.id.tv_finished).performClick();
        waitUntil(() -> rows(rows) == 0);
        list.findViewById(R.id.tv_all).performClick();
        // one_layout picks the origin and two_layout the destination; Shanghai as origin matches
        // the offer, and adding Beijing as destination matches none.
        list.findViewById(R.id.one_layout).performClick();
        pick(list, city("310100", "上海市"));
        waitUntil(() -> rows(rows) == 1);
        list.findViewById(R.id.two_layout).performClick();
        pick(list, city("110100", "北京市"));
        waitUntil(() -> rows(rows) == 0);

        // "my goods" of the mine tab: the quoting offers as a plain list, opening the offer's detail
        Intent quoting = new Intent(list, GoodsListActivity.class).putExtra("isMyGoods", true)
                .putExtra("goodsStatus", "2131000").putExtra("goodsStatusDesc", "报价中");
        GoodsListActivity mine = Robolectric.buildActivity(GoodsListActivity.class, quoting).setup().get();
        waitUntil(() -> mine.getListData().size() == 1);
        ListView goodsList = ((PullToRefreshListView) mine.findViewById(R.id.goods_list)).getRefreshableView();
        // Position 1 is the first offer because position 0 of the pull-to-refresh list holds its
        // header.
        goodsList.performItemClick(null, 1, 0);
        GoodsDetailActivity detail = next(mine, GoodsDetailActivity.class);
        RecyclerView cards = detail.findViewById(R.id.recyclerViewGoods);
        waitUntil(() -> rows(cards) == 1);
        // showInfoDetail on the single goods card opens the account lines of the offer.
        row(cards, 0).findViewById(R.id.showInfoDetail).performClick();
        GoodsAccountActivity accounts = next(detail, GoodsAccountActivity.class);
        ListView lines = accounts.findViewById(R.id.goods_account_list);
        // Three account lines, the last of which is the total 合计.
        assertEquals(3, lines.getAdapter().getCount());
        assertEquals("合计", ((GoodsAccount) lines.getAdapter().getItem(2)).getGoodsAccountName());
    }

    @Test
    public void limitWhoSeesAnOfferToChosenCarriersAndDrivers() throws Exception {
        grantFunctionCodes("Q010010", "Q010020");
        // The carriers and the driver are registered before the shipper, so the shipper is the
        // current user when publishing.
        signIn("13900000001", "甲物流", CARRIER);
        signIn("13900000002", "乙物流", CARRIER);
        signIn("13900000003", "李司机", DRIVER);
        signIn("13900000009", "货主张三", SHIPPER);
        GoodListActivity list = Robolectric.buildActivity(GoodListActivity.class).setup().get();
        list.findViewById(R.id.add_img).performClick();
        GoodsAddActivity add = newOffer(list);
        fillCargo((ViewGroup) add.findViewById(R.id.cargeInfoView), 0, "钢材", "12");

        // not public and no range chosen: the screen asks for one
        add.findViewById(R.id.btnGo).performClick();
        assertEquals("请输入必要的信息，并确保内容格式的正确性", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.getStore().table("goods").size());

        add.findViewById(R.id.AppointTo).performClick();
        GoodsCompanySelectActivity select = next(add, GoodsCompanySelectActivity.class);
        ViewGroup pager = select.findViewById(R.id.vp_main);
        // The selector's pager holds two pages: index 0 is my team's carriers and index 1 the
        // drivers; the drivers page finds the one registered driver while the team starts empty.
        waitUntil(() -> pager.getChildCount() == 2);
        RecyclerView members = pager.getChildAt(0).findViewById(R.id.recyclerView);
        RecyclerView drivers = pager.getChildAt(1).findViewById(R.id.recyclerView);
        waitUntil(() -> rows(drivers) == 1);
        assertEquals(0, rows(members));

        // my team is empty: add both carriers found by name
        pager.getChildAt(0).findViewById(R.id.AddNewMember).performClick();
        // The add-member screen is built from the intent started for result, so its result can be
        // matched back to the selector by that intent.
        ShadowActivity.IntentForResult asked = shadowOf(select).getNextStartedActivityForResult();
        GoodsCreatCompanyListActivity team = Robolectric.buildActivity(GoodsCreatCompanyListActivity.class, asked.intent)
                .setup().get();
        ((EditText) team.findViewById(R.id.search_edit)).setText("物流");
        team.findViewById(R.id.search_button).performClick();
        RecyclerView found = team.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(found) == 2);
        row(found, 0).performClick();
        row(found, 1).performClick();
        team.findViewById(R.id.add_img).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Confirming finishes the team screen; its result reaches the selector through the same
        // intent, after which both carriers appear in my team.
        assertTrue(team.isFinishing());
        shadowOf(select).receiveResult(asked.intent, shadowOf(team).getResultCode(), shadowOf(team).getResultIntent());
        waitUntil(() -> rows(members) == 2);

        // choose carrier 甲 and the driver
        row(members, 0).performClick();
        row(drivers, 0).performClick();
        assertEquals("共指定了2家可见，物流商1家，司机1家", text(select, R.id.tv));
        select.findViewById(R.id.add_img).performClick();
        returnTo(add, select);
        // Back on the add screen the range row reads 指定了2家物流公司可见, a count of two that includes the
        // driver.
        assertEquals("指定了2家物流公司可见", ((NiuItem) add.findViewById(R.id.AppointTo)).getContentText());
        add.findViewById(R.id.btnGo).performClick();
        waitUntil(add::isFinishing);

        // carrier 乙 does not see the offer; carrier 甲 sees and opens it
        login("13900000002");
        // As the second carrier, request 7125 returns no entry in arrGroupGoodsAbstractInfo, since
        // that carrier was not chosen.
        assertEquals(0, send(new NiuDataParser(7125), 7125).getAsJsonObject("content")
                .getAsJsonArray("arrGroupGoodsAbstractInfo").size());
        login("13900000001");
        GoodListActivity mine = Robolectric.buildActivity(GoodListActivity.class).setup().get();
        RecyclerView mineRows = mine.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(mineRows) == 1);
        row(mineRows, 0).performClick();
        GoodsDetailActivity detail = next(mine, GoodsDetailActivity.class);
        waitUntil(() -> text(detail, R.id.appointToInfos).length() > 0);
        // The detail names the two chosen parties with zero quotes so far, and shows the quote
        // button to the chosen carrier.
        assertEquals("共指定给2家，已报价0家　：甲物流、李司机", text(detail, R.id.appointToInfos));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnQuotation).getVisibility());
    }

    private static LinkmanInfo at(String code, String name) {
        // A contact holding only a city code and short name, used as consignor or consignee of a
        // published offer.
        AddressInfo address = new AddressInfo();
        address.setCityCode(code);
        address.setCityShortName(name);
        LinkmanInfo linkman = new LinkmanInfo();
        linkman.setAddressInfo(address);
        return linkman;
    }

    /** A public offer of 10 t of steel on a route, sent as the publish screen sends it. */
    private String publish(LinkmanInfo from, LinkmanInfo to) throws Exception {
        NiuDataParser publish = new NiuDataParser(201);
        publish.setData("consignorInfo", from);
        publish.setData("consigneeInfo", to);
        CargoInfo steel = new CargoInfo();
        steel.setCargoName("钢材");
        steel.setValuationMode(CargoInfo.VALUATION_MODE_HEAVY);
        // Weight is set as setWeight(1, "10吨"), with heavy valuation and price mode 1191010
        // alongside.
        steel.setWeight(1, "10吨");
        ArrayList<CargoInfo> cargo = new ArrayList<CargoInfo>();
        cargo.add(steel);
        publish.setData("arrCargoInfo", cargo);
        publish.setData("valuationMode", CargoInfo.VALUATION_MODE_HEAVY);
        publish.setData("priceMode", "1191010");
        publish.setData("publicGoods", true);
        // The goodsID from the reply's content identifies the offer for the quotes added to it.
        return send(publish, 201).getAsJsonObject("content").get("goodsID").getAsString();
    }

    /** A carrier's quote on an offer (quotes come from the carriers' side: a data file gives them). */
    private void quote(String goodsID, UserInfo carrier, int i) {
        // Writes a quote row straight into the store: id Q plus i, status 1, totalPrice 5000 -
        // 200*i (Q0 is 5000, Q1 is 4800), unit price 500 for 10 t.
        backend.getStore().table("quotations").add(new JsonParser().parse("{quotationID:'Q" + i + "', goodsID:'" + goodsID
                + "', userID:'" + carrier.getUserID() + "', status:1, totalPrice:'" + (5000 - i * 200)
                + "', price:'500', amountInfo:{amountBizType:1, weight:10, weightUnit:'吨', volume:0, quantity:0}}"));
    }

    /** The shipper's offer from Shanghai to Nanjing with a quote by each carrier. */
    private void offerWithQuotes(UserInfo... carriers) throws Exception {
        String goodsID = publish(at("310100", "上海市"), at("320100", "南京市"));
        // Quote i belongs to carriers[i], so Q0 is the first carrier's and Q1 the second's.
        for (int i = 0; i < carriers.length; i++) {
            quote(goodsID, carriers[i], i);
        }
    }

    private JsonObject quote(int i) {
        // Finds quote Qi in the quotations table by its id.
        return backend.getStore().find("quotations", "quotationID", "Q" + i);
    }

    /** The shipper's offer with its quotes, opened from my goods. */
    private GoodsDetailActivity openOffer() throws Exception {
        // Expects exactly one offer in my goods, and waits until the detail shows its quote row,
        // which appears only once quotes have loaded.
        GoodListActivity list = Robolectric.buildActivity(GoodListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(rows) == 1);
        row(rows, 0).performClick();
        GoodsDetailActivity detail = next(list, GoodsDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.quoteItemRl).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void seeTheQuotesAndAcceptOneIntoAnOrder() throws Exception {
        grantFunctionCodes("Q010010", "Q010020", "Q010030");
        UserInfo a = signIn("13900000001", "甲物流", CARRIER);
        UserInfo b = signIn("13900000002", "乙物流", CARRIER);
        signIn("13900000009", "货主张三", SHIPPER);
        offerWithQuotes(a, b);
        GoodsDetailActivity detail = openOffer();
        // The offer's quote row counts both quotes.
        assertEquals("共收到2个报价", ((NiuItem) detail.findViewById(R.id.quoteItem)).getDescText());

        detail.findViewById(R.id.quoteItemRl).performClick();
        GoodsQuoteListActivity quotes = next(detail, GoodsQuoteListActivity.class);
        ViewGroup rows = quotes.findViewById(R.id.quote_rows);
        assertEquals(2, rows.getChildCount());
        // Rows keep the quote order: child 1 is the second carrier's quote, and its second menu
        // offers 委托 (entrust).
        assertEquals("乙物流", text(rows.getChildAt(1), R.id.good_quote_company_name));
        assertEquals("委托", text(rows.getChildAt(1), R.id.menu_layout_2_text));

        // entrusting 乙's quote turns it into an order
        rows.getChildAt(1).findViewById(R.id.menu_layout_2).performClick();
        OrderAddActivity order = next(quotes, OrderAddActivity.class);
        assertTrue(quotes.isFinishing());
        order.findViewById(R.id.btnGo).performClick();
        waitUntil(order::isFinishing);
        // Submitting the order sets Q1 to status 2 and links it by orderID to the stored order,
        // whose carrier is the second carrier.
        assertEquals(2, quote(1).get("status").getAsInt());
        JsonObject made = backend.getStore().table("orders").get(0).getAsJsonObject();
        assertEquals(quote(1).get("orderID"), made.get("orderID"));
        assertEquals("乙物流", made.getAsJsonObject("carrierInfo").get("userName").getAsString());

        // the offer is done: 乙's row leads to its order, 甲's offers nothing more
        GoodsDetailActivity again = openOffer();
        again.findViewById(R.id.quoteItemRl).performClick();
        ViewGroup after = next(again, GoodsQuoteListActivity.class).findViewById(R.id.quote_rows);
        assertEquals("查看订单", text(after.getChildAt(1), R.id.menu_layout_2_text));
        assertEquals(View.GONE, after.getChildAt(0).findViewById(R.id.menu_layout_2).getVisibility());
    }

    @Test
    public void openAQuoteAndAcceptIt() throws Exception {
        grantFunctionCodes("Q010010", "Q010020", "Q010030");
        UserInfo a = signIn("13900000001", "甲物流", CARRIER);
        UserInfo b = signIn("13900000002", "乙物流", CARRIER);
        signIn("13900000009", "货主张三", SHIPPER);
        offerWithQuotes(a, b);
        GoodsDetailActivity detail = openOffer();
        // quoteIitem opens the first quote, Q0 of the first carrier, with its accept button
        // visible.
        detail.findViewById(R.id.quoteIitem).performClick();
        GoodsQuoteDetailActivity quote = next(detail, GoodsQuoteDetailActivity.class);
        assertEquals("甲物流", ((NiuItem) quote.findViewById(R.id.CarrierCompany)).getExtContentText());
        assertEquals(View.VISIBLE, quote.findViewById(R.id.btnGo).getVisibility());

        // Accepting in place shows the container and hides btnGo; Q0 becomes 2, Q1 stays 1, and
        // the goods' status becomes 2131010.
        quote.findViewById(R.id.btnGo).performClick();
        waitUntil(() -> quote.findViewById(R.id.container).getVisibility() == View.VISIBLE
                && quote.findViewById(R.id.btnGo).getVisibility() == View.GONE);
        assertEquals(2, quote(0).get("status").getAsInt());
        assertEquals(1, quote(1).get("status").getAsInt());
        assertEquals("2131010", backend.getStore().table("goods").get(0).getAsJsonObject().get("goodsStatus").getAsString());

        // back on the offer it reloads: the quote summary still counts both
        quote.findViewById(R.id.btn_back_activity).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(quote).getResultCode());
    }

    @Test
    public void onlyTheOwnerAcceptsAQuoteAndOnlyOnce() throws Exception {
        grantFunctionCodes("Q010010", "Q010020", "Q010030");
        UserInfo a = signIn("13900000001", "甲物流", CARRIER);
        UserInfo b = signIn("13900000002", "乙物流", CARRIER);
        signIn("13900000009", "货主张三", SHIPPER);
        offerWithQuotes(a, b);
        GoodsDetailActivity detail = openOffer();
        detail.findViewById(R.id.quoteItemRl).performClick();
        GoodsQuoteListActivity quotes = next(detail, GoodsQuoteListActivity.class);
        ViewGroup rows = quotes.findViewById(R.id.quote_rows);
        // Child 0's menu belongs to the first carrier's quote; its order intent is kept to build
        // the order screen later as the owner.
        rows.getChildAt(0).findViewById(R.id.menu_layout_2).performClick();
        Intent first = shadowOf(quotes).getNextStartedActivity();

        // a carrier cannot accept a quote on someone else's offer
        login("13900000001");
        NiuDataParser accept = new NiuDataParser(206);
        accept.setData("quotationID", "Q1");
        assertEquals(-2, send(accept, 206).get("code").getAsInt());

        // the owner accepts 甲's quote; a screen still offering 乙's is told the offer is given
        login("13900000009");
        OrderAddActivity order = Robolectric.buildActivity(OrderAddActivity.class, first).setup().get();
        order.findViewById(R.id.btnGo).performClick();
        waitUntil(order::isFinishing);
        // A copy of the kept intent carrying Q1 still at status 1 plays a screen opened before the
        // first acceptance.
        Intent stale = new Intent(first).putExtra("quotationInfo", Utils.getObjectFromJson(new JsonParser().parse(
                "{quotationID:'Q1', status:1, totalPrice:'4800', userInfo:{companyInfo:{anyCompanyName:'乙物流'}}}"),
                QuotationInfo3.class));
        OrderAddActivity late = Robolectric.buildActivity(OrderAddActivity.class, stale).setup().get();
        late.findViewById(R.id.btnGo).performClick();
        // btnGo is enabled again once the refusal arrives. The dialog then says the offer is no
        // longer quoting, and the screen stays open. Q1 is untouched and only one order exists.
        waitUntil(() -> late.findViewById(R.id.btnGo).isEnabled());
        assertEquals("货源已不在报价中", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textv_content)).getText().toString());
        assertFalse(late.isFinishing());
        assertEquals(1, quote(1).get("status").getAsInt());
        assertEquals(1, backend.getStore().table("orders").size());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void quoteOnAnOfferFromItsDetailThenChangeTheQuote() throws Exception {
        grantFunctionCodes("Q010010", "Q010020");
        signIn("13900000001", "甲物流", CARRIER);
        signIn("13900000009", "货主张三", SHIPPER);
        // The shipper publishes, then login switches to the carrier, who quotes from the offer's
        // detail.
        publish(at("310100", "上海市"), at("320100", "南京市"));
        login("13900000001");
        GoodListActivity list = Robolectric.buildActivity(GoodListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(rows) == 1);
        row(rows, 0).performClick();
        GoodsDetailActivity detail = next(list, GoodsDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.btnQuotation).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btnQuotation).performClick();
        GoodsQuoteAddActivity add = next(detail, GoodsQuoteAddActivity.class);
        // Total 4800, unit price 480, amount 10 and a note; on save the stored quote gets
        // weightUnit 吨 and the result intent carries its quotationID.
        type(add, R.id.TotalPrice, "4800");
        type(add, R.id.UnitPrice, "480");
        type(add, R.id.Amount, "10");
        type(add, R.id.Desc, "当天装车");
        add.findViewById(R.id.btnGo).performClick();
        waitUntil(add::isFinishing);
        JsonObject saved = backend.getStore().table("quotations").get(0).getAsJsonObject();
        assertEquals(saved.get("quotationID").getAsString(), shadowOf(add).getResultIntent().getStringExtra("quotationID"));
        assertEquals("吨", saved.getAsJsonObject("amountInfo").get("weightUnit").getAsString());

        // the offer reloads with my quote in place of the quote button
        returnTo(detail, add);
        waitUntil(() -> detail.findViewById(R.id.quoteRl).getVisibility() == View.VISIBLE);
        assertEquals("¥4800", text(detail, R.id.tvTotalMoney));
        assertEquals("当天装车", text(detail, R.id.tvQuoteDesc));
        assertEquals(View.GONE, detail.findViewById(R.id.btnQuotation).getVisibility());

        // my quote opens with its edit button: the change is saved on the same quote and shown
        detail.findViewById(R.id.quoteIitem).performClick();
        GoodsQuoteDetailActivity quote = next(detail, GoodsQuoteDetailActivity.class);
        // The amount shows with two decimals and its unit, so 10 becomes 10.00吨.
        assertEquals("10.00吨", ((NiuItem) quote.findViewById(R.id.Amount)).getExtContentText());
        quote.findViewById(R.id.btnEdit).performClick();
        GoodsQuoteAddActivity edit = next(quote, GoodsQuoteAddActivity.class);
        // The edit screen starts from the saved total; 4500 is saved on the same quote, so the
        // table still holds one row.
        assertEquals("4800", text(edit, R.id.TotalPrice));
        type(edit, R.id.TotalPrice, "4500");
        edit.findViewById(R.id.btnGo).performClick();
        waitUntil(edit::isFinishing);
        returnTo(quote, edit);
        waitUntil(() -> quote.findViewById(R.id.container).getVisibility() == View.VISIBLE
                && ((NiuItem) quote.findViewById(R.id.TotalPrice)).getExtContentText().contains("4500.00"));
        assertEquals(1, backend.getStore().table("quotations").size());
        // The row read before the edit must now hold 4500, so the edit updates that row rather
        // than adding another.
        assertEquals("4500", saved.get("totalPrice").getAsString());
    }

    @Test
    public void theHomeGoodsEntryOpensTheGoodsScreenWithItsTabs() throws Exception {
        grantFunctionCodes("Q010010");
        signIn("13900000009", "货主张三", SHIPPER);
        publish(at("310100", "上海市"), at("320100", "南京市"));
        FragmentActivity home = HomeJobsTest.host(NewHomeFragment.newInstance());
        // Entry 2 of the home top list opens DeskGoodsViewPagerActivity, which next returns and
        // the test holds as a GoodListActivity.
        HomeJobsTest.tapEntry(home, R.id.topRecyclerView, 2);
        GoodListActivity goods = next(home, DeskGoodsViewPagerActivity.class);
        RecyclerView rows = goods.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(rows) == 1);
        // The published offer lists under the quoting tab, and the executing tab shows none.
        assertEquals("报价中", text(goods, R.id.tv_unconfirmed));
        goods.findViewById(R.id.tv_executing).performClick();
        waitUntil(() -> rows(rows) == 0);
    }

    @Test
    public void aDriverFiltersItsGoodsByAFrequentRoute() throws Exception {
        grantFunctionCodes("Q010010");
        UserInfo driver = signIn("13900000003", "李司机", DRIVER);
        signIn("13900000009", "货主张三", SHIPPER);
        // The driver quotes once on Beijing–Tianjin and twice on Shanghai–Nanjing; the
        // Guangzhou–Shenzhen offer has no quote, yet all four offers list.
        quote(publish(at("110100", "北京市"), at("120100", "天津市")), driver, 0);
        quote(publish(at("310100", "上海市"), at("320100", "南京市")), driver, 1);
        quote(publish(at("310100", "上海市"), at("320100", "南京市")), driver, 2);
        publish(at("440100", "广州市"), at("440300", "深圳市"));
        login("13900000003");
        GoodListActivity list = Robolectric.buildActivity(GoodListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows(rows) == 4);

        // the routes it ran, the most used first; choosing one filters both cities
        waitUntil(() -> list.findViewById(R.id.three_layout).performClick() && ShadowDialog.getLatestDialog() != null);
        AlertDialog routes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two distinct routes: the most used, Shanghai–Nanjing, is item 0, so item 1 is
        // Beijing–Tianjin, leaving one offer and an origin label starting with 北京.
        assertEquals(2, routes.getListView().getAdapter().getCount());
        shadowOf(routes).clickOnItem(1);
        waitUntil(() -> rows(rows) == 1);
        assertTrue(text(list, R.id.one_textView).startsWith("北京"));
    }
}
