/*
 * Robolectric tests that drive the app's cart, checkout, logistics, pick-up, order list and
 * detail, delivery confirmation, payment and address book screens with simulated clicks, then
 * check both the text on screen and the rows the backend store recorded. Each test builds its own
 * AppHost in setUp and stops it in tearDown. The helpers sign in, open a screen by clicking and
 * waiting until that activity is on top, and read texts out of lists. Longer flows are built from
 * them: openCart, then openOrderForm, then the route, pick-up and payment choosers. Each chooser
 * waits until the earlier screen is on top again before it returns.
 */
package com.garterex.toafrica;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.activity.CountryActivity;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.LogisticsServicesActivity;
import com.garterex.toafrica.activity.LogisticsServicesQuoteActivity;
import com.garterex.toafrica.activity.NewOrderDetailActivity;
import com.garterex.toafrica.activity.OrderCloseActivity;
import com.garterex.toafrica.activity.OrderDeliveryAddressActivity;
import com.garterex.toafrica.activity.OrderDeliveryAddressNewActivity;
import com.garterex.toafrica.activity.OrderGoodsReceiveActivity;
import com.garterex.toafrica.activity.OrderManagementActivity;
import com.garterex.toafrica.activity.OrderProductsActivity;
import com.garterex.toafrica.activity.OrderSubmitActivity;
import com.garterex.toafrica.activity.PayNowActivity;
import com.garterex.toafrica.activity.PayNowChoosePhotosActivity;
import com.garterex.toafrica.activity.PaymentInfoActivity;
import com.garterex.toafrica.activity.PickupSelfActivity;
import com.garterex.toafrica.activity.PickupSelfDetailActivity;
import com.garterex.toafrica.activity.PickupSelfSendActivity;
import com.garterex.toafrica.activity.SupplierOrderDeliveryEditPageActivity;
import com.garterex.toafrica.activity.SupplierOrderPaymentEditPageActivity;
import com.garterex.toafrica.activity.SupplierCategoryActivity;
import com.garterex.toafrica.sortlistview.SortListActivity;
import com.garterex.toafrica.activity.ShopcartActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.ShopcartBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, ordering, logistics, pick-up, my orders, payment and the address book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // tall enough for whole lists
public class OrdersTest {
    /**
     * The limit handed to every pumpUntil and waitUntil call in this class; what happens when a
     * condition is still false at the limit is left to AppHost.
     */
    private static final long WAIT = 10000;
    /**
     * Set by openMe only, so it is null in tests that sign in through host.signIn; the tests that
     * read the buyer menu grid from it all call openMe first.
     */
    private AppHost host;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // A new host for each test, so every test starts from whatever state AppHost sets up when
        // it is built.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // JUnit runs this after failing tests too, so a host is stopped even when its test throws.
        host.stop();
    }

    private SharedPreferences prefs() {
        // The preferences file the tests seed with the stored login and read cartCount from; the
        // name must match the one the app opens.
        return host.app().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
    }

    /** buyer1 signed in by the stored login, on the "Me" tab. */
    private void openMe() {
        // commit rather than apply, so the login is written before HomeActivity starts and reads
        // it; waiting for the user info bean is how the test knows the automatic sign-in has
        // finished before it taps the fifth footer child.
        prefs().edit().putString("user_login_name", "buyer1").putString("user_login_password", "123456").commit();
        home = host.launch(HomeActivity.class);
        host.pumpUntil(() -> CommonConstants.getUserInfoBean() != null, WAIT);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(4).performClick();
        host.pump(50);
    }

    private <T> T open(int id, Class<T> screen) {
        // The click goes to the view on the current top screen, and the wait ends only when an
        // instance of the expected class is on top; a click that opens something else lets the
        // wait run out.
        host.top().findViewById(id).performClick();
        host.pumpUntil(() -> screen.isInstance(host.top()), WAIT);
        return screen.cast(host.top());
    }

    private static List<String> rowTexts(ListView list) {
        // Builds every adapter row through getView with no recycled view, so rows below the
        // laid-out area are read too; each row's texts are joined with "|", and a row with no text
        // comes out as "" (the cart's separator rows).
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.join("|", AppHost.texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    private JSONObject newestOrder() {
        // The last row of the list the store returns; tests call it right after a submit, when the
        // new order is expected there, and an empty table throws.
        List<JSONObject> orders = rows("orders");
        return orders.get(orders.size() - 1);
    }

    private static String text(android.app.Activity screen, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private List<JSONObject> rows(String table) {
        // Every store read here holds the store's monitor, so it cannot interleave with other code
        // synchronized on that same object.
        synchronized (host.backend.store()) {
            return host.backend.store().rows(table);
        }
    }

    /** The collecting payments made for the order. */
    private List<JSONObject> paymentsOf(int orderId) {
        synchronized (host.backend.store()) {
            // Matches on the integer value of orderId, so a payment stored with "1" or 1 both
            // count for order 1.
            return host.backend.store().where("collectingPayments", p -> p.getIntValue("orderId") == orderId);
        }
    }

    private JSONObject row(String table, int id) {
        synchronized (host.backend.store()) {
            // Tests use a null result from this lookup to tell that a row was deleted.
            return host.backend.store().find(table, id);
        }
    }

    private PopupWindow waitForPopup() {
        // Robolectric keeps the application's most recently shown popup; the wait needs one to
        // exist and still be showing, so a popup that was dismissed does not satisfy it.
        host.pumpUntil(() -> shadowOf(host.app()).getLatestPopupWindow() != null
                && shadowOf(host.app()).getLatestPopupWindow().isShowing(), WAIT);
        return shadowOf(host.app()).getLatestPopupWindow();
    }

    private <T> T waitFor(Class<T> screen) {
        // Like open but without a click, for screens that a previous step opened.
        host.pumpUntil(() -> screen.isInstance(host.top()), WAIT);
        return screen.cast(host.top());
    }

    /** The screen is on top again, with the result of the one that closed. */
    private void backTo(android.app.Activity screen) {
        // Compares by identity, so it waits for the very instance passed in, not just any screen
        // of the same class.
        host.pumpUntil(() -> host.top() == screen, WAIT);
        // A few more rounds after the switch, so the returning screen can handle the result of the
        // one that closed before the test reads it.
        host.pump(20);
    }

    /** Taps the row of the (laid out) list, as a finger does. */
    private void tapRow(ListView list, int position) {
        // The row must be a laid-out child before it can be tapped; position is a child index,
        // which equals the adapter position only while the list is scrolled to the top, which the
        // tall screen size keeps true.
        host.waitUntil(() -> list.getChildCount() > position, WAIT);
        // Passes the row view, its position and the adapter's id, the same three values a touch
        // would give the list's item click listener.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        host.pump(20);
    }

    /** Taps the row that shows the text (a picker's row with its own click listener, or a list item). */
    private void tapRow(ListView list, String text) {
        // Searches only laid-out children and stops at the first row whose texts include the given
        // one.
        host.waitUntil(() -> list.getChildCount() > 0, WAIT);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                // performClick returns true only when the row has its own click listener;
                // otherwise the tap is delivered as a list item click.
                if (!list.getChildAt(i).performClick()) {
                    list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                }
                host.pump(20);
                return;
            }
        }
        // Fails with every text of the list, so the message shows what was there instead.
        throw new AssertionError(text + " not in " + AppHost.texts(list));
    }

    private ShopcartActivity openCart() {
        openMe();
        ShopcartActivity cart = open(R.id.rl_to_shopcart, ShopcartActivity.class);
        ListView list = cart.findViewById(R.id.lv_shopcart);
        // The seeded cart lays out seven rows (two shop headers, three goods, two footers, as the
        // first test shows); more than five means both shops are on screen.
        host.waitUntil(() -> list.getChildCount() > 5, WAIT);
        return cart;
    }

    /** The cart's first shop checked out: the order form with its two goods. */
    private OrderSubmitActivity openOrderForm() {
        // Checking the first row's select-all box checks both goods of the first shop, and only
        // those are checked out.
        ShopcartActivity cart = openCart();
        ListView lines = cart.findViewById(R.id.lv_shopcart);
        ((CheckBox) lines.getChildAt(0).findViewById(R.id.cb_shop_sel_all)).setChecked(true);
        cart.findViewById(R.id.bt_shopcart_checkout).performClick();
        return waitFor(OrderSubmitActivity.class);
    }

    /** On the order form: sea from Guangzhou to Lagos with COSCO. */
    private void chooseSeaRoute(OrderSubmitActivity submit) {
        // The four step rows each open a picker and come back to this screen, which the step list
        // of the same instance is then tapped again on; the fourth step opens the route quotes for
        // the way and ports chosen before it.
        LogisticsServicesActivity logistics = open(R.id.rl_os_address_info, LogisticsServicesActivity.class);
        ListView steps = logistics.findViewById(R.id.selectListView);
        tapRow(steps, 0);
        tapRow(waitFor(SupplierCategoryActivity.class).findViewById(R.id.lv_supplier_category), "Sea Transport");
        tapRow(steps, 1);
        tapRow(waitFor(SortListActivity.class).findViewById(R.id.lv_sort), "Guangzhou");
        tapRow(steps, 2);
        tapRow(waitFor(SortListActivity.class).findViewById(R.id.lv_sort), "Lagos");
        tapRow(steps, 3);
        tapRow(waitFor(LogisticsServicesQuoteActivity.class).findViewById(R.id.quote_listview), "COSCO Shipping");
        // Confirming hands the chosen route back to the order form; backTo waits until that form
        // is on top again.
        waitFor(LogisticsServicesActivity.class).findViewById(R.id.btn_select_logic).performClick();
        backTo(submit);
    }

    /** On the order form: self pick-up at one of the route's points. */
    private void choosePickupPoint(OrderSubmitActivity submit, String point) {
        // Two screens deep: the first screen's row 0 chooses the way, the second lists the route's
        // two pick-up points, and each screen is confirmed in turn on the way back.
        PickupSelfActivity receiving = open(R.id.rl_os_address_info_sub, PickupSelfActivity.class);
        tapRow(receiving.findViewById(R.id.selectListView), 0);
        tapRow(waitFor(SupplierCategoryActivity.class).findViewById(R.id.lv_supplier_category), "Self Pick-up");
        PickupSelfDetailActivity points = waitFor(PickupSelfDetailActivity.class);
        ListView places = points.findViewById(R.id.self_listview);
        // Waits for exactly two points, the number the seeded route offers.
        host.waitUntil(() -> places.getChildCount() == 2, WAIT);
        // The point is picked by its own check control in the row that shows its name, not by an
        // item click.
        rowWith(places, point).findViewById(R.id.cb_shopcart_sel).performClick();
        points.findViewById(R.id.btn_select_logic).performClick();
        backTo(receiving);
        receiving.findViewById(R.id.btn_select_logic).performClick();
        backTo(submit);
    }

    /** On the order form: 30 % first, by T/T. */
    private void choosePaymentTerms(OrderSubmitActivity submit) {
        SupplierOrderPaymentEditPageActivity payment = open(R.id.dl_ll, SupplierOrderPaymentEditPageActivity.class);
        LinearLayout methods = payment.findViewById(R.id.ll_payment_container);
        // Payment methods are added to the container after the screen loads, so the first one is
        // ticked only once it exists.
        host.pumpUntil(() -> methods.getChildCount() > 0, WAIT);
        ((CheckBox) methods.getChildAt(0)).setChecked(true);
        ((TextView) payment.findViewById(R.id.et_init_payment)).setText("30");
        payment.findViewById(R.id.tv_payment_edit_save).performClick();
        backTo(submit);
    }

    // ---------------------------------------------------------------- cart

    @Test
    public void cartListsGoodsPerShopEditsQuantityAndDeletes() {
        ShopcartActivity cart = openCart();
        ListView list = cart.findViewById(R.id.lv_shopcart);
        // Each shop is a header row with its goods count, its goods rows, and an empty footer row.
        assertEquals(Arrays.asList("Bright Textile Store|2", "Men's Cotton T-Shirt|$3.2|x|120", "Women's Wax Print Dress|$12.0|x|10", "",
                "Sunrise Electronics & Home|1", "Power Bank 10000mAh|$6.2|x|200", ""), rowTexts(list));

        // One more T-shirt: the pencil opens the quantity field, "+" and "Done".
        View shirt = list.getChildAt(1);
        // The pencil puts the line in edit mode, "+" raises the quantity from 120 to 121, and
        // "Done" sends it.
        shirt.findViewById(R.id.iv_shopcart_editqt).performClick();
        shirt.findViewById(R.id.iv_shopcart_add).performClick();
        shirt.findViewById(R.id.bt_shopcart_done).performClick();
        // Cart row 1 is the T-shirt line; the wait ends once the store holds the new quantity.
        host.pumpUntil(() -> row("carts", 1).getIntValue("goodsQuantity") == 121, WAIT);
        host.pumpUntil(() -> "Quantity changed.".equals(ShadowToast.getTextOfLatestToast()), WAIT);

        // Checking a shop checks its goods; the total is at the tier prices.
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_shop_sel_all)).setChecked(true);
        // With the first shop checked, the total covers both its goods at 121 and 10 pieces.
        assertEquals("Total: $507.20", text(cart, R.id.tv_shopcart_total)); // 121 x 3.2 + 10 x 12.0
        assertEquals("Check Out (2)", text(cart, R.id.bt_shopcart_checkout));

        // Edit mode: the checked goods are deleted instead.
        cart.findViewById(R.id.tv_title_right).performClick();
        // In edit mode the same button deletes the checked goods instead of checking them out.
        assertEquals("Delete (2)", text(cart, R.id.bt_shopcart_checkout));
        cart.findViewById(R.id.bt_shopcart_checkout).performClick();
        // Rows 1 and 3 are the first shop's two goods; both must be gone from the store.
        host.pumpUntil(() -> row("carts", 1) == null && row("carts", 3) == null, WAIT);
        // Only the second shop's header, good and footer are left.
        host.waitUntil(() -> list.getAdapter().getCount() == 3, WAIT);
        assertEquals(Arrays.asList("Sunrise Electronics & Home|1", "Power Bank 10000mAh|$6.2|x|200", ""), rowTexts(list));
        // The stored cart count follows the deletion: one line is left.
        assertEquals(1, prefs().getInt("cartCount", 0));
    }

    /**
     * A quantity raised in edit mode without "Done" must still reach the store.
     */
    @Test
    public void quantityChangedInEditModeIsSentWhenTheListRedraws() {
        ShopcartActivity cart = openCart();
        ListView list = cart.findViewById(R.id.lv_shopcart);
        View shirt = list.getChildAt(1);
        shirt.findViewById(R.id.iv_shopcart_editqt).performClick();
        shirt.findViewById(R.id.iv_shopcart_add).performClick();
        // No "Done": the user ticks another line and the list redraws.
        ((CheckBox) list.getChildAt(2).findViewById(R.id.cb_shopcart_sel)).setChecked(true);
        host.pumpUntil(() -> row("carts", 1).getIntValue("goodsQuantity") == 121, WAIT);
    }

    // ---------------------------------------------------------------- submit an order

    @Test
    public void checkoutPlacesAnOrderWithLogisticsPickupAndPaymentTerms() {
        // Counted first, so the test can check that exactly one order was added.
        int ordersBefore = rows("orders").size();
        OrderSubmitActivity submit = openOrderForm();

        // International logistics: way, ports, then the route's quote.
        chooseSeaRoute(submit);
        // The form's logistics block shows the way, both ports, the carrier and its two freight
        // rates, per ton and per cubic metre.
        assertEquals(Arrays.asList("Sea Transport", "Start port:", "Guangzhou", "Destination port:", "Lagos", "Freight man:",
                "COSCO Shipping", "Freight:", "$", "85.00", "/T or $", "42.00", "/m³"),
                AppHost.texts(submit.findViewById(R.id.rl_sls)));

        // Self pick-up at one of the route's pick-up points.
        choosePickupPoint(submit, "Ikeja Pick-up Point");
        // The pick-up block shows the point's name, its country, city and street, and its phone.
        assertEquals(Arrays.asList("Pick-up or delivery", "Self Pick-up", "Ikeja Pick-up Point", "Nigeria  Lagos  5 Allen Avenue, Ikeja",
                "234-1-4970000"), AppHost.texts(submit.findViewById(R.id.rl_os_address_info_sub)));

        // Payment terms.
        choosePaymentTerms(submit);
        // The payment block shows the 30 typed earlier and the ticked method.
        assertEquals(Arrays.asList("Payment Information", ">", "Initial Payment:", "30% of order amount", "Payment Methods:", "T/T"),
                AppHost.texts(submit.findViewById(R.id.dl_ll)));

        // Delivery terms: a trade term and the shipping time.
        SupplierOrderDeliveryEditPageActivity delivery = open(R.id.pl_ll, SupplierOrderDeliveryEditPageActivity.class);
        // A short pump before the trade-term list is opened, so the delivery screen has handled
        // its start.
        host.pump(200);
        delivery.findViewById(R.id.tv_trade_terms).performClick();
        // The trade terms open in a popup list; the row with "CIF" is tapped.
        tapRow(waitForPopup().getContentView().findViewById(R.id.lv_demand_post_unit), "CIF");
        ((RadioButton) delivery.findViewById(R.id.rb_after_payment)).setChecked(true);
        ((EditText) delivery.findViewById(R.id.et_day_after_payment)).setText("20");
        delivery.findViewById(R.id.tv_payment_edit_save).performClick();
        backTo(submit);
        assertEquals(Arrays.asList("Delivery Information", ">", "Trade terms:", "CIF", "Shipping date:",
                "20days after supplier receives the initial payment"), AppHost.texts(submit.findViewById(R.id.pl_ll)));

        submit.findViewById(R.id.bt_os_submit).performClick();
        // A submitted order shows a popup; its appearance is what the test waits for.
        PopupWindow done = waitForPopup();
        JSONObject order = newestOrder();
        assertEquals("pending", order.getString("orderStatus"));
        assertEquals("Guangzhou Bright Textile Co., Ltd.", order.getString("supplierCompanyName"));
        assertEquals("504.00", order.getString("orderTotalAmount")); // 120 x 3.20 + 10 x 12.00
        // The logistics part of the order holds the chosen route and the pick-up point's id.
        assertEquals("0", order.getJSONObject("logistics").getString("globalTransportType")); // sea
        assertEquals("1", order.getJSONObject("logistics").getString("globalRouteId"));
        assertEquals("2", order.getJSONObject("logistics").getString("pickupPlaceId"));
        assertEquals("T/T", order.getString("paymentMethodsName"));
        // The trade term, the day count and "false" for the exact-date choice, since "after
        // payment" was picked.
        assertEquals(Arrays.asList("CIF", "20", "false"), Arrays.asList(order.getString("tremsTypeName"),
                order.getString("dayAfterPayment"), order.getString("isExactShippingDate")));
        // The address of a self pick-up order is the point's name and street joined with ";".
        assertEquals("Ikeja Pick-up Point;5 Allen Avenue, Ikeja", order.getString("address"));
        assertEquals(ordersBefore + 1, rows("orders").size());
        // The two ordered goods leave the cart, so the second shop's line is the only row left.
        assertEquals(1, rows("carts").size());

        // The popup's review link opens the order list and closes the order form.
        done.getContentView().findViewById(R.id.tv_ods_pop_order_review).performClick();
        OrderManagementActivity orders = waitFor(OrderManagementActivity.class);
        assertTrue(submit.isFinishing());
        // The order list is opened with a Tag extra of 8.
        assertEquals(8, orders.getIntent().getIntExtra("Tag", 0));
    }

    // ---------------------------------------------------------------- logistics route and quote

    @Test
    public void logisticsQuoteScreenSwitchesToAnAirRouteByItsDropDowns() {
        // Checks the screen's guards first, then picks the route on the quote screen by its
        // drop-downs.
        OrderSubmitActivity submit = openOrderForm();
        LogisticsServicesActivity logistics = open(R.id.rl_os_address_info, LogisticsServicesActivity.class);
        ListView steps = logistics.findViewById(R.id.selectListView);
        // The ports and the quote wait for the way; the screen can't be confirmed without a destination.
        tapRow(steps, 1);
        assertEquals("please select Transport Ways firstly", ShadowToast.getTextOfLatestToast());
        // Confirming with no destination is refused and the screen stays open.
        logistics.findViewById(R.id.btn_select_logic).performClick();
        assertEquals("please fill out the blank!", ShadowToast.getTextOfLatestToast());
        tapRow(steps, 0);
        tapRow(waitFor(SupplierCategoryActivity.class).findViewById(R.id.lv_supplier_category), "Sea Transport");
        tapRow(steps, 2);
        tapRow(waitFor(SortListActivity.class).findViewById(R.id.lv_sort), "Lagos");
        tapRow(steps, 3);

        // The quote screen lists the sea routes to Lagos; its drop-downs change the way and the ports.
        LogisticsServicesQuoteActivity quote = waitFor(LogisticsServicesQuoteActivity.class);
        ListView routes = quote.findViewById(R.id.quote_listview);
        // Two sea routes to Lagos in the seed data.
        host.waitUntil(() -> routes.getChildCount() == 2, WAIT);
        assertEquals(Arrays.asList("COSCO Shipping", "Maersk Line"), Arrays.asList(
                text(routes.getChildAt(0), R.id.feight_man), text(routes.getChildAt(1), R.id.feight_man)));
        // Tab 0 of the drop-downs is the way, tab 1 the start port, tab 2 the destination.
        ViewGroup tabs = quote.findViewById(R.id.expandtab_view);
        dropDown(tabs, 0, "Air Transport");
        dropDown(tabs, 2, "Nairobi");
        // The list reloads for air to Nairobi, leaving one route.
        host.waitUntil(() -> routes.getChildCount() == 1, WAIT);
        assertEquals("Kenya Airways Cargo", text(routes.getChildAt(0), R.id.feight_man));
        // Tapping a route sends the quote screen's way, ports and carrier back to the steps,
        // replacing what was chosen there before.
        tapRow(routes, 0);

        backTo(logistics);
        // The steps show the air way and the new destination, taken from the quote screen and not
        // from the sea choice made before it.
        assertEquals(Arrays.asList("*", "Transport way", "Air Transport", "Start port", "Guangzhou", "*", "Destination port",
                "Nairobi", "Freight", "Freight man:", "Kenya Airways Cargo"), AppHost.texts(steps));
        logistics.findViewById(R.id.btn_select_logic).performClick();
        backTo(submit);
        assertEquals(Arrays.asList("Air Transport", "Start port:", "Guangzhou", "Destination port:", "Nairobi", "Freight man:",
                "Kenya Airways Cargo"), AppHost.texts(submit.findViewById(R.id.rl_sls)));
    }

    @Test
    public void aSeaRouteWithoutAPriceReplacesTheRouteChosenBefore() {
        // A route with no freight fields from Shanghai, added before the app starts, so the quote
        // list can offer it next to a priced one.
        JSONObject unpriced = JSONObject.parseObject("{\"id\": 5, \"tranType\": \"1\", \"departurePortId\": 1, \"destinationPortId\": 3,"
                + " \"shippingCompanyNameEn\": \"Grimaldi Lines\", \"providerCompanyName\": \"Shanghai Global Logistics\","
                + " \"isDoorService\": \"0\", \"boxingType\": 0, \"startTime\": \"2024-04-05 08:00:00\", \"shippingDays\": \"40\"}");
        host.backend.store().insert("shippingRoutes", unpriced);
        OrderSubmitActivity submit = openOrderForm();
        chooseSeaRoute(submit);
        // The form already holds a priced sea route; the steps screen is opened again to change
        // it.
        LogisticsServicesActivity logistics = open(R.id.rl_os_address_info, LogisticsServicesActivity.class);
        ListView steps = logistics.findViewById(R.id.selectListView);
        tapRow(steps, 3);
        LogisticsServicesQuoteActivity quote = waitFor(LogisticsServicesQuoteActivity.class);
        ListView routes = quote.findViewById(R.id.quote_listview);
        // Switching the start port to Shanghai leaves two routes, the added one among them.
        dropDown(quote.findViewById(R.id.expandtab_view), 1, "Shanghai");
        host.waitUntil(() -> routes.getChildCount() == 2, WAIT);
        tapRow(routes, "Grimaldi Lines");
        backTo(logistics);
        // The step list takes the new start port and carrier from the unpriced route, and its
        // freight row shows only the carrier.
        assertEquals(Arrays.asList("*", "Transport way", "Sea Transport", "Start port", "Shanghai", "*", "Destination port",
                "Lagos", "Freight", "Freight man:", "Grimaldi Lines"), AppHost.texts(steps));
    }

    // ---------------------------------------------------------------- pick-up or home delivery

    @Test
    public void homeDeliveryToTheDefaultAddressWithADomesticRoadQuote() {
        OrderSubmitActivity submit = openOrderForm();
        // Pick-up or delivery waits for the logistics.
        submit.findViewById(R.id.rl_os_address_info_sub).performClick();
        // Pick-up or delivery is refused until a logistics route is chosen.
        assertEquals("please select logistics service!", ShadowToast.getTextOfLatestToast());
        chooseSeaRoute(submit);

        PickupSelfActivity receiving = open(R.id.rl_os_address_info_sub, PickupSelfActivity.class);
        tapRow(receiving.findViewById(R.id.selectListView), 0);
        tapRow(waitFor(SupplierCategoryActivity.class).findViewById(R.id.lv_supplier_category), "Home Delivery");
        PickupSelfSendActivity delivery = waitFor(PickupSelfSendActivity.class);
        ListView addresses = delivery.findViewById(R.id.self_listview);
        // The buyer's two saved addresses.
        host.waitUntil(() -> addresses.getChildCount() == 2, WAIT);
        // The default address comes last, chosen, with the link to the domestic prices.
        View home = addresses.getChildAt(1);
        assertEquals("8031234567", text(home, R.id.pickup_mobile));
        assertTrue(((RadioButton) home.findViewById(R.id.cb_shopcart_sel)).isChecked());
        // Choosing the other address leaves the default one marked; then the default is chosen again.
        addresses.getChildAt(0).findViewById(R.id.cb_shopcart_sel).performClick();
        host.pump(50);
        assertEquals(View.VISIBLE, addresses.getChildAt(1).findViewById(R.id.pickup_name_default).getVisibility());
        assertEquals(View.GONE, addresses.getChildAt(0).findViewById(R.id.pickup_name_default).getVisibility());
        addresses.getChildAt(1).findViewById(R.id.cb_shopcart_sel).performClick();
        host.pump(50);
        // The row is read again after the second choice, so the price link is clicked on the view
        // now shown.
        home = addresses.getChildAt(1);
        // The price link opens the domestic quotes from the port where the sea route arrives.
        home.findViewById(R.id.pickup_price_tx).performClick();

        // Domestic quotes from Lagos, where the sea route arrives: by sea first, then by road.
        LogisticsServicesQuoteActivity quote = waitFor(LogisticsServicesQuoteActivity.class);
        ListView routes = quote.findViewById(R.id.quote_listview);
        // Sea is the first way offered, with one domestic route from Lagos.
        host.waitUntil(() -> routes.getChildCount() == 1, WAIT);
        assertEquals("Coastal Feeder Lines", text(routes.getChildAt(0), R.id.feight_man));
        // The drop-down row labeled "陆运" switches the domestic quotes to two road routes.
        dropDown(quote.findViewById(R.id.expandtab_view), 0, "陆运");
        host.waitUntil(() -> routes.getChildCount() == 2, WAIT);
        tapRow(routes, "Naija Haulage Ltd.");
        backTo(delivery);
        // Choosing a domestic route returns to the address screen with a toast.
        assertEquals("Domestic delivery chosen.", ShadowToast.getTextOfLatestToast());
        delivery.findViewById(R.id.btn_select_logic).performClick();
        backTo(receiving);
        receiving.findViewById(R.id.btn_select_logic).performClick();
        backTo(submit);
        // The delivery block shows the recipient, the address with its two lines joined by ";",
        // the phone, and the domestic route with its ports, its door-service labels, its carrier
        // and its freight.
        assertEquals(Arrays.asList("Pick-up or delivery", "Home Delivery", "buyer1", "Nigeria  Lagos  14 Marina Street;Lagos Island",
                "8031234567", "Start port:", "Lagos", "Destination port:", "Abuja", "上门服务", "提供", "Logistics provider:",
                "Naija Haulage Ltd.", "Freight:", "USD 120 per ton"), AppHost.texts(submit.findViewById(R.id.rl_os_address_info_sub)));

        choosePaymentTerms(submit);
        submit.findViewById(R.id.bt_os_submit).performClick();
        waitForPopup();
        JSONObject order = newestOrder();
        // The consignee comes from the chosen default address.
        assertEquals("Ada Okafor", order.getString("consignee"));
        assertEquals("1", order.getJSONObject("logistics").getString("isPickup")); // home delivery
        assertEquals("2", order.getJSONObject("logistics").getString("domesticTransportType")); // road
        // The domestic route chosen on the quote screen is stored on the order's logistics.
        assertEquals("1", order.getJSONObject("logistics").getString("domesticRouteId"));
    }

    // ---------------------------------------------------------------- my orders

    @Test
    public void myOrdersListsTheOrdersOfEachStatusTab() {
        openMe();
        OrderManagementActivity orders = open(R.id.rl_bf_my_orders, OrderManagementActivity.class);
        // The tab views are the children of the tab layout's first child.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.tabLayout)).getChildAt(0);
        ViewPager2 pages = orders.findViewById(R.id.viewpager);
        assertEquals(Arrays.asList("All", "Pending Confirm", "Unfinished", "Completed", "Canceled"), AppHost.texts(tabs));
        // The "All" tab shows one card per seeded order, five in all.
        host.waitUntil(() -> cards(pages).size() == 5, WAIT);
        // Each card joins supplier, status, each line's name, price, quantity and amount, then
        // freight and total; unfinished orders add a "Deliveries" link, and the T-shirt order also
        // "Pay now".
        assertEquals(Arrays.asList(
                "supplier1|Pending Confirm|Second-hand Denim Jeans Bale|FOB Price: 78.0|Quantity: 10|$780.0|Freight:|$0.00|Total:|$780.00",
                "supplier2|Canceled|Solar Table Fan 16 inch|FOB Price: 16.5|Quantity: 50|$825.0|Freight:|$0.00|Total:|$825.00",
                "supplier1|Completed|Women's Wax Print Dress|FOB Price: 10.5|Quantity: 60|$630.0|Freight:|$45.00|Total:|$675.00",
                "supplier2|Unfinished|Power Bank 10000mAh|FOB Price: 6.2|Quantity: 300|$1860.0|Stainless Steel Cookware Set"
                        + "|FOB Price: 22.0|Quantity: 20|$440.0|Freight:|$100.00|Total:|$2400.00|Deliveries",
                "supplier1|Unfinished|Men's Cotton T-Shirt|FOB Price: 3.2|Quantity: 200|$640.0|Freight:|$60.00|Total:|$700.00|Deliveries|Pay now"),
                cards(pages));

        tabs.getChildAt(2).performClick(); // Unfinished: confirmed, not yet complete
        // Waiting for the first card's text as well as the count, so the test knows the new tab's
        // list is the one being read.
        host.waitUntil(() -> cards(pages).size() == 2 && cards(pages).get(0).contains("Power Bank"), WAIT);
        tabs.getChildAt(4).performClick();
        host.waitUntil(() -> cards(pages).size() == 1, WAIT);
        assertTrue(cards(pages).get(0).startsWith("supplier2|Canceled|Solar Table Fan"));
        card(pages, "Solar Table Fan 16 inch").findViewById(R.id.llProduct).performClick(); // a tab's first card
        // The card opens the detail with the order's id, 4 for the cancelled order.
        assertEquals(4, waitFor(NewOrderDetailActivity.class).getIntent().getIntExtra("id", 0));
    }

    /** Me -> My orders, the "All" tab loaded. */
    private ViewPager2 openMyOrders() {
        openMe();
        OrderManagementActivity orders = open(R.id.rl_bf_my_orders, OrderManagementActivity.class);
        ViewPager2 pages = orders.findViewById(R.id.viewpager);
        // Returns once all five cards of the "All" tab are laid out.
        host.waitUntil(() -> cards(pages).size() == 5, WAIT);
        return pages;
    }

    /** The card (of the tab in view) that shows the text. */
    private static View card(ViewPager2 pages, String text) {
        // A ViewPager2 holds its pages in an inner RecyclerView, its first child.
        RecyclerView tabPages = (RecyclerView) pages.getChildAt(0);
        for (int i = 0; i < tabPages.getChildCount(); i++) {
            // Pages with a left edge other than 0 are neighbours kept off screen, so only the page
            // in view is searched.
            if (tabPages.getChildAt(i).getLeft() != 0) continue;
            RecyclerView list = tabPages.getChildAt(i).findViewById(R.id.rv);
            for (int j = 0; j < list.getChildCount(); j++) {
                if (AppHost.texts(list.getChildAt(j)).contains(text)) return list.getChildAt(j);
            }
        }
        // Fails with the text that no card of the page in view showed.
        throw new AssertionError(text);
    }

    // ---------------------------------------------------------------- order detail

    @Test
    public void orderDetailShowsSummaryGoodsReceiverAndLogistics() {
        ViewPager2 pages = openMyOrders();
        card(pages, "Power Bank 10000mAh").findViewById(R.id.llProduct).performClick();
        NewOrderDetailActivity detail = waitFor(NewOrderDetailActivity.class);
        // The order number is filled once the detail has loaded; until then the texts would be
        // empty.
        host.pumpUntil(() -> text(detail, R.id.order_id).length() > 0, WAIT);
        assertEquals(Arrays.asList("Order summary", "Order number:", "PO202403020002", "Date:", "2024-03-02 10:00:00",
                "Payment:", "Finish", "Shipping:", "Finish", "Supplier:", "Shenzhen Sunrise Trading Co., Ltd.",
                "Power Bank 10000mAh", "FOB Price: 6.20", "Quantity: 300", "$1860.0",
                "Stainless Steel Cookware Set", "FOB Price: 22.00", "Quantity: 20", "$440.0",
                "Freight:", "$100.00", "Unpaid:", "$0.00", "Receiver information", "Recipient:", "Ada Okafor",
                "Receiving way:", "Home Delivery", "Address:", "14 Marina Street;Lagos Island", "Phone:", "8031234567",
                "Logistics information"), AppHost.texts((View) detail.findViewById(R.id.lv_od_logistic).getParent()).subList(0, 33));
        assertEquals(Arrays.asList("International logistics", "Logistics provider:", "Baiyun Air Logistics", "Transport way:",
                "air transportation", "Freight:", "100.00", "Domestic logistics"),
                AppHost.texts(((ListView) detail.findViewById(R.id.lv_od_logistic)).getChildAt(0)));
    }

    @Test
    public void orderDetailLineTotalsOfPricesWithCentsShowNoFloatingNoise() {
        // The first line of order 2 is edited in the store before the screens open, so the detail
        // loads 3 pieces at 0.10.
        JSONObject item = row("orders", 2).getJSONArray("orderItemList").getJSONObject(0);
        item.put("goodsPrice", "0.10");
        item.put("quantity", 3);
        ViewPager2 pages = openMyOrders();
        card(pages, "Power Bank 10000mAh").findViewById(R.id.llProduct).performClick();
        NewOrderDetailActivity detail = waitFor(NewOrderDetailActivity.class);
        host.pumpUntil(() -> text(detail, R.id.order_id).length() > 0, WAIT);
        List<String> texts = AppHost.texts((View) detail.findViewById(R.id.lv_od_logistic).getParent());
        // In double arithmetic 0.1 times 3 is 0.30000000000000004, so "$0.3" passes only if the
        // line total is rounded before it is shown.
        assertTrue(String.valueOf(texts), texts.contains("$0.3"));
    }

    // ---------------------------------------------------------------- confirm goods received

    @Test
    public void confirmingEveryDeliveryCompletesTheOrder() {
        ViewPager2 pages = openMyOrders();
        card(pages, "Power Bank 10000mAh").findViewById(R.id.tv_order_detail).performClick();
        OrderGoodsReceiveActivity receive = waitFor(OrderGoodsReceiveActivity.class);
        ListView deliveries = receive.findViewById(R.id.xListView);
        // Order 2 has two deliveries, each waiting for confirmation.
        host.waitUntil(() -> deliveries.getChildCount() == 2, WAIT);
        assertEquals(Arrays.asList(
                "NO.PO202403020002|Pending Confirmed|Sent on:|2024-03-05|Quantity sent:|300|Quantity received:|0|Confirm",
                "NO.PO202403020002|Pending Confirmed|Sent on:|2024-03-08|Quantity sent:|20|Quantity received:|0|Confirm"),
                rowTexts(deliveries));
        View first = deliveries.getChildAt(0);
        ((EditText) first.findViewById(R.id.rgn_edti)).setText("");
        // An empty quantity is refused before any request, so the delivery stays unconfirmed.
        first.findViewById(R.id.cs_).performClick(); // no quantity received: nothing is sent
        host.pump(200);
        assertEquals("0", row("orderDeliveries", 1).getString("isReceive"));
        ((EditText) first.findViewById(R.id.rgn_edti)).setText("298");
        first.findViewById(R.id.cs_).performClick();
        // With 298 of the 300 sent, the delivery is stored as received.
        host.pumpUntil(() -> "1".equals(row("orderDeliveries", 1).getString("isReceive")), WAIT);
        host.waitUntil(() -> rowTexts(deliveries).get(0).contains("Confrimed"), WAIT);
        assertEquals("NO.PO202403020002|Confrimed|Sent on:|2024-03-05|Quantity sent:|300|Quantity received:|298",
                rowTexts(deliveries).get(0));
        // The received count is stored as typed, even though it is lower than the count sent.
        assertEquals("298", row("orderDeliveries", 1).getString("receiveQuantity"));
        // With one of two deliveries confirmed, the order's status moves to "shiping" but not to
        // complete.
        assertEquals("shiping", row("orders", 2).getString("orderStatus"));
        View second = deliveries.getChildAt(1);
        ((EditText) second.findViewById(R.id.rgn_edti)).setText("20");
        second.findViewById(R.id.cs_).performClick();
        // Confirming the second delivery completes the order.
        host.pumpUntil(() -> "complete".equals(row("orders", 2).getString("orderStatus")), WAIT);
    }

    // ---------------------------------------------------------------- pay through a collecting agent

    @Test
    public void payingByBankTransferThroughAnotherFacilitatorWithAPhotoOfTheSlip() throws Exception {
        ViewPager2 pages = openMyOrders();
        card(pages, "Men's Cotton T-Shirt").findViewById(R.id.tv_order_paynow).performClick();
        PaymentInfoActivity pay = waitFor(PaymentInfoActivity.class);
        host.pumpUntil(() -> text(pay, R.id.amount).length() > 0, WAIT);
        // The screen opens with the order's 700.00 due and a default payment type, facilitator and
        // collecting account.
        assertEquals(Arrays.asList("700.00", "Bank Transfer", "AfriPay Services Ltd.", "Lagos NGN Collection"), Arrays.asList(
                text(pay, R.id.amount), text(pay, R.id.payment), text(pay, R.id.facilitator), text(pay, R.id.agency)));

        pay.findViewById(R.id.facilitator_rl).performClick();
        tapRow(waitFor(SortListActivity.class).findViewById(R.id.lv_sort), "Canton Trade Finance Co.");
        backTo(pay);
        // Choosing another facilitator replaces the collecting account shown under it.
        host.pumpUntil(() -> text(pay, R.id.agency).equals("Guangzhou RMB Account"), WAIT);
        // The details list shows the new account's bank, name, number and fee.
        assertEquals(Arrays.asList("receiving depository:Bank of China, Guangzhou Branch",
                "Payment account name:Canton Trade Finance Co.", "Payment account:6217000011112222", "Fee:3.00USD"),
                AppHost.texts(pay.findViewById(R.id.lv_qty)));

        // A photo of the bank slip, taken with the camera app and cropped with the crop app (the host plays both).
        GridView photos = pay.findViewById(R.id.gv_images);
        // The grid starts with a single tile, the one that adds a photo.
        host.waitUntil(() -> photos.getChildCount() == 1, WAIT);
        photos.getChildAt(0).findViewById(R.id.id_item_image).performClick();
        waitForPopup().getContentView().findViewById(R.id.tv_pop_Take_photo).performClick();
        // The host answers the camera and crop requests, adding one photo before the add tile.
        host.waitUntil(() -> photos.getChildCount() == 2, WAIT);

        // Tapping the amount shows its edit field, where 300 is typed.
        pay.findViewById(R.id.pay_amount_id).performClick();
        ((EditText) pay.findViewById(R.id.pay_amount_id_edit)).setText("300");
        pay.findViewById(R.id.btn_select_logic).performClick();
        host.pumpUntil(() -> !paymentsOf(1).isEmpty(), WAIT);
        JSONObject payment = paymentsOf(1).get(0);
        // The payment row keeps the order id, the chosen account's quote id, the typed amount with
        // two decimals, and status "0".
        assertEquals(Arrays.asList("1", "3", "300.00", "0"), Arrays.asList(payment.getString("orderId"),
                payment.getString("collectingQuoteId"), payment.getString("money"), payment.getString("status")));
        assertEquals(1, payment.getJSONArray("images").size());
        // Success shows a dialog; its "Yes" closes the payment screen.
        Dialog done = waitForDialog("Successful operation");
        clickText(done.getWindow().getDecorView(), "Yes");
        host.pumpUntil(pay::isFinishing, WAIT);
        // The caller gets result code 8987 with a "fresh" flag set.
        assertEquals(8987, shadowOf(pay).getResultCode());
        assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("fresh", false));
    }

    /** The showing dialog with the text. */
    private Dialog waitForDialog(String text) {
        // Needs the latest dialog to be showing and to hold the text, so an older dialog does not
        // satisfy the wait.
        host.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text), WAIT);
        return ShadowDialog.getLatestDialog();
    }

    private static void clickText(View root, String text) {
        // Matches any TextView, buttons included, by its whole text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            // Searches depth first and keeps going after a match, so every view with that text is
            // clicked.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    // ---------------------------------------------------------------- pay with evidence photos

    @Test
    public void payNowSendsTheAmountWithGalleryAndCameraPhotos() throws Exception {
        // Three pictures in the device's gallery.
        host.addPicture("slip1.png", 0xFF1565C0);
        // Three pictures in the device's gallery, each with its own fill colour.
        host.addPicture("slip2.png", 0xFF6A1B9A);
        host.addPicture("receipt.png", 0xFFEF6C00);

        // The list of orders waiting for payment, as closing an order opens it.
        host.signIn(1);
        // The list is opened with a Tag extra of 1, the way the order-close screen opens it.
        OrderManagementActivity orders = host.launch(OrderManagementActivity.class,
                new Intent(host.app(), OrderManagementActivity.class).putExtra("Tag", 1));
        ListView list = orders.findViewById(R.id.lv_om_common);
        host.waitUntil(() -> list.getChildCount() == 3, WAIT);
        // One waiting order: a count row, its goods line, and a row with paid, under-audit and
        // pending sums and a "Pay now" button.
        assertEquals(Arrays.asList("2", "Second-hand Denim Jeans Bale|$78.0X10=$780.0",
                "You have Paid:$0.0|Under Auditing:$0.0|Pending Payment:$780.0|Pay now"), rowTexts(list));
        list.getChildAt(2).findViewById(R.id.bt_om_submit).performClick();
        PayNowActivity pay = waitFor(PayNowActivity.class);
        // The pay screen shows the order's 780.0 still pending.
        assertEquals("$780.0", text(pay, R.id.tv_pay_now_payment));

        // Two pictures from the gallery...
        pay.findViewById(R.id.tl_pay_now_upload).performClick();
        // The upload popup offers the gallery or the camera; the gallery is chosen here.
        waitForPopup().getContentView().findViewById(R.id.tv_pay_now_pop_choose).performClick();
        PayNowChoosePhotosActivity gallery = waitFor(PayNowChoosePhotosActivity.class);
        GridView pictures = gallery.findViewById(R.id.gv_pn_cp_photos);
        host.waitUntil(() -> pictures.getChildCount() == 3, WAIT);
        // The first and third pictures are picked, then the title button confirms them.
        pictures.getChildAt(0).findViewById(R.id.id_item_image).performClick();
        pictures.getChildAt(2).findViewById(R.id.id_item_image).performClick();
        gallery.findViewById(R.id.rl_title_right).performClick();
        backTo(pay);
        GridView evidence = pay.findViewById(R.id.gv_pay_now_pay_pic);
        host.waitUntil(() -> evidence.getChildCount() == 3, WAIT); // two pictures and the "add" tile

        // ... and one from the camera, which hands back its thumbnail (the host plays the camera).
        evidence.performItemClick(evidence.getChildAt(2), 2, 2);
        waitForPopup().getContentView().findViewById(R.id.tv_pay_now_pop_Take).performClick();
        // The camera's thumbnail is added before the add tile, leaving four tiles.
        host.waitUntil(() -> evidence.getChildCount() == 4, WAIT);

        pay.findViewById(R.id.tv__pay_now_submit).performClick();
        // Submitting with no amount is refused before any request.
        assertEquals("Please enter the amount!", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_pay_now_pay_this_time)).setText("234");
        pay.findViewById(R.id.tv__pay_now_submit).performClick();
        host.pumpUntil(() -> "Submit PaymentEvidences successfully!".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        JSONObject stored = row("paymentEvidences", 1);
        assertEquals("PO202403120005", stored.getString("orderCode"));
        // The amount typed as 234 is stored with two decimals.
        assertEquals("234.00", stored.getString("payment"));
        // Two gallery pictures and one camera picture go with the evidence.
        assertEquals(3, stored.getJSONArray("images").size());
    }

    // ---------------------------------------------------------------- ordered products, cancel an order

    @Test
    public void orderedProductsByStatusAndCancellingAPendingOrder() {
        openMe();
        GridView menu = home.findViewById(R.id.gv_buyer_item);
        // The buyer menu's second item opens the ordered products.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        OrderProductsActivity products = waitFor(OrderProductsActivity.class);
        host.waitUntil(() -> xListRows(products).size() == 5, WAIT);
        // The first row is the pending order, with its cancel button.
        assertEquals("supplier1|pending|50 kg bale|Order number:|PO202403120005|$780.0|2024-03-12 14:00:00|Cancel order",
                xListRows(products).get(0));
        assertEquals("supplier2|shiping|Black|8 pieces|Order number:|PO202403020002|$2300.0|2024-03-02 10:00:00",
                xListRows(products).get(3));
        // The spinner's first selection loads the list a second time; a new filter while a load runs is ignored.
        host.pump(300);
        ((Spinner) products.findViewById(R.id.sp_op_status)).setSelection(3); // Shipping
        host.waitUntil(() -> xListRows(products).size() == 1 && xListRows(products).get(0).contains("shiping"), WAIT);
        ((Spinner) products.findViewById(R.id.sp_op_status)).setSelection(1); // Pending
        host.waitUntil(() -> xListRows(products).size() == 1 && xListRows(products).get(0).contains("pending"), WAIT);

        // The cancel button of the row showing that order number opens the close screen.
        rowWith(products.findViewById(R.id.xListView), "PO202403120005").findViewById(R.id.bt_opli_1).performClick();
        OrderCloseActivity close = waitFor(OrderCloseActivity.class);
        Spinner reasons = close.findViewById(R.id.sp_oc_status);
        // The second reason in the spinner.
        reasons.setSelection(1);
        host.pump(20);
        assertEquals("Found a better price elsewhere", reasons.getSelectedItem());
        ((EditText) close.findViewById(R.id.et_oc_remark)).setText("A local wholesaler is cheaper.");
        close.findViewById(R.id.bt_oc_submit).performClick();
        OrderManagementActivity waiting = waitFor(OrderManagementActivity.class);
        JSONObject order = row("orders", 5);
        // closeTitle holds the chosen reason's index, 1, next to the typed remark.
        assertEquals(Arrays.asList("cancel", "1", "A local wholesaler is cheaper."), Arrays.asList(order.getString("orderStatus"),
                order.getString("closeTitle"), order.getString("closeRemark")));
        // showedToast checks every toast, since a later one can replace it as the latest.
        assertTrue(ShadowToast.showedToast("The order is canceled."));
        // No order is waiting for payment any more.
        assertEquals(1, waiting.getIntent().getIntExtra("Tag", 0));
        // The waiting list then loads empty.
        host.pumpUntil(() -> "No data.".equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    private List<String> xListRows(android.app.Activity screen) {
        List<String> out = new ArrayList<>();
        ListView list = screen.findViewById(R.id.xListView);
        // Returns an empty list while the screen or its adapter is not ready, so polls can call it
        // from the start.
        if (list == null || list.getAdapter() == null) return out;
        for (int i = 0; i < list.getChildCount(); i++) {
            String texts = String.join("|", AppHost.texts(list.getChildAt(i)));
            // Children with no height or no text, such as empty header and footer views, are left
            // out.
            if (list.getChildAt(i).getHeight() > 0 && !texts.isEmpty()) out.add(texts);
        }
        return out;
    }

    // ---------------------------------------------------------------- delivery address book

    @Test
    public void addressBookAddsWithRegionsEditsAndDeletes() {
        openMe();
        GridView menu = home.findViewById(R.id.gv_buyer_item);
        // The buyer menu's third item opens the address book.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        OrderDeliveryAddressActivity book = waitFor(OrderDeliveryAddressActivity.class);
        host.waitUntil(() -> xListRows(book).size() == 2, WAIT);
        // Each row shows the consignee, the phone with its prefix, the street lines, city and
        // province, the country, the postal code, and the edit and delete links.
        assertEquals(Arrays.asList(
                "Ada Okafor|234-8031234567|14 Marina Street,Lagos Island,Lagos,Lagos|Nigeria|101001|Edit|Delete",
                "Chidi Okafor|234-8059876543|3 Aminu Kano Crescent,Wuse II,Abuja,Federal Capital Territory|Nigeria|900288|Edit|Delete"),
                xListRows(book));

        // A new address: country from the country list, then its province and city.
        book.findViewById(R.id.cb_title_right).performClick();
        OrderDeliveryAddressNewActivity form = waitFor(OrderDeliveryAddressNewActivity.class);
        // Province is refused until a country is chosen.
        form.findViewById(R.id.ll_odan_province).performClick();
        assertEquals("Please choose a country first.", ShadowToast.getTextOfLatestToast());
        chooseCountry(form, "Nigeria");
        form.findViewById(R.id.ll_odan_province).performClick();
        chooseInDialog("Lagos");
        form.findViewById(R.id.ll_odan_region).performClick();
        chooseInDialog("Ikeja");
        // Choosing the country also fills its phone prefix.
        assertEquals(Arrays.asList("Nigeria", "Lagos", "Ikeja", "+234"), Arrays.asList(text(form, R.id.tv_odan_country),
                text(form, R.id.tv_odan_province), text(form, R.id.tv_odan_region), text(form, R.id.et_odan_tel_area)));
        ((EditText) form.findViewById(R.id.et_odan_name)).setText("Emeka Obi");
        ((EditText) form.findViewById(R.id.et_odan_address1)).setText("9 Allen Avenue");
        ((EditText) form.findViewById(R.id.et_odan_phone)).setText("8025550000");
        form.findViewById(R.id.cb_title_right).performClick();
        // Saving without a postal code is refused, and the form stays open.
        assertEquals("Please fill in the consignee, street, postal code and mobile.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_odan_postal)).setText("100271");
        form.findViewById(R.id.cb_title_right).performClick();
        backTo(book);
        // The new address is row 3; its street is the first line and an empty second line joined
        // with ";", and it is not made the default.
        JSONObject added = row("addresses", 3);
        assertEquals(Arrays.asList("Emeka Obi", "9 Allen Avenue;", "NG", "6", "61", "Ikeja", "604", "+234", "0"), Arrays.asList(
                added.getString("consignee"), added.getString("address"), added.getString("countryCode"),
                added.getString("countryId"), added.getString("provinceId"), added.getString("cityName"),
                added.getString("cityId"), added.getString("phonePrefix"), added.getString("isDefault")));
        host.waitUntil(() -> xListRows(book).size() == 3, WAIT);

        // Edit the second address: a new street and mobile; its country stays.
        rowWith(book.findViewById(R.id.xListView), "Chidi Okafor").findViewById(R.id.tv_item_delivert_address_edit).performClick();
        OrderDeliveryAddressNewActivity edit = waitFor(OrderDeliveryAddressNewActivity.class);
        // The edit form opens filled with the stored address.
        assertEquals("Chidi Okafor", text(edit, R.id.et_odan_name));
        ((EditText) edit.findViewById(R.id.et_odan_address1)).setText("5 Aminu Kano Crescent");
        ((EditText) edit.findViewById(R.id.et_odan_phone)).setText("8059990000");
        edit.findViewById(R.id.cb_title_right).performClick();
        backTo(book);
        JSONObject edited = row("addresses", 2);
        // The edit keeps the old second street line and the stored province, country id, code and
        // name, and changes only the street and the mobile.
        assertEquals(Arrays.asList("8059990000", "5 Aminu Kano Crescent;Wuse II", "62", "6", "NG", "Nigeria"), Arrays.asList(
                edited.getString("mobile"), edited.getString("address"), edited.getString("provinceId"),
                edited.getString("countryId"), edited.getString("countryCode"), edited.getString("countryName")));

        host.waitUntil(() -> xListRows(book).contains("Chidi Okafor|234-8059990000|5 Aminu Kano Crescent,Wuse II,Abuja,"
                + "Federal Capital Territory|Nigeria|900288|Edit|Delete"), WAIT); // reloaded on its return

        // Delete the default address: the next one becomes the default.
        rowWith(book.findViewById(R.id.xListView), "Ada Okafor").findViewById(R.id.tv_item_delivert_address_delect).performClick();
        // Deleting the default address removes row 1.
        host.pumpUntil(() -> row("addresses", 1) == null, WAIT);
        host.waitUntil(() -> xListRows(book).size() == 2 && xListRows(book).get(0).startsWith("Chidi Okafor|234-8059990000"), WAIT);
        // The remaining address is now stored as the default.
        assertEquals("1", row("addresses", 2).getString("isDefault"));

        // Moved to another country: the province and city of the old one are not sent with it.
        rowWith(book.findViewById(R.id.xListView), "Chidi Okafor").findViewById(R.id.tv_item_delivert_address_edit).performClick();
        OrderDeliveryAddressNewActivity moved = waitFor(OrderDeliveryAddressNewActivity.class);
        chooseCountry(moved, "Kenya");
        moved.findViewById(R.id.cb_title_right).performClick();
        backTo(book);
        // After a country change the stored province and city fields are null.
        assertEquals(Arrays.asList("Kenya", null, null, null), Arrays.asList(row("addresses", 2).getString("countryName"),
                row("addresses", 2).getString("provinceId"), row("addresses", 2).getString("provinceName"), row("addresses", 2).getString("cityId")));
    }

    /** Opens the country list from the address form and picks the country. */
    private void chooseCountry(OrderDeliveryAddressNewActivity form, String country) {
        form.findViewById(R.id.ll_odan_country).performClick();
        ListView countryList = waitFor(CountryActivity.class).findViewById(R.id.lv_country);
        // The country list fills after the screen starts, so the tap waits for rows.
        host.pumpUntil(() -> countryList.getAdapter() != null && countryList.getAdapter().getCount() > 0, WAIT);
        // Picking a country closes the list and returns to the form.
        tapRow(countryList, country);
        backTo(form);
    }

    /** The shown row of the list that holds the text. */
    private static View rowWith(ListView list, String text) {
        // Only laid-out children are searched, so a row below the visible part of the list is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Fails with every text of the list.
        throw new AssertionError(text + " not in " + AppHost.texts(list));
    }

    /** Picks the item in the single-choice dialog and confirms it. */
    private void chooseInDialog(String item) {
        // Waits for the latest alert dialog to be showing with a list, which only the
        // single-choice dialogs here have.
        host.pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null, WAIT);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Compares each item's text form with the wanted one and clicks every match.
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) shadowOf(dialog).clickOnItem(i);
        }
        // The positive button is pressed even when no item matched.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump(20);
    }

    /** The order cards of the tab in view: supplier, status, lines, freight and total. */
    private static List<String> cards(ViewPager2 pages) {
        // Same page search as card, but it collects the text of every card on the page in view.
        RecyclerView tabPages = (RecyclerView) pages.getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabPages.getChildCount(); i++) {
            View page = tabPages.getChildAt(i);
            RecyclerView list = page.findViewById(R.id.rv);
            if (page.getLeft() != 0) continue;
            // A page without the list adds nothing.
            for (int j = 0; list != null && j < list.getChildCount(); j++) {
                out.add(String.join("|", AppHost.texts(list.getChildAt(j))));
            }
        }
        return out;
    }

    /** Opens the drop-down under the tab and picks the text in it. */
    private void dropDown(ViewGroup tabs, int tab, String choice) {
        // Each tab shows its choices in a popup list; the wait is for its rows before the tap.
        tabs.getChildAt(tab).performClick();
        ListView list = waitForPopup().getContentView().findViewById(R.id.homefragment_popup_layout_listview);
        host.waitUntil(() -> list.getChildCount() > 0, WAIT);
        tapRow(list, choice);
    }

    private static String text(View row, int id) {
        // The row version of the activity helper; it also throws if the id is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void orderFormRefusesToSubmitBeforeItsStepsAndEmptyPaymentTerms() {
        int ordersBefore = rows("orders").size();
        OrderSubmitActivity submit = openOrderForm();
        submit.findViewById(R.id.bt_os_submit).performClick();
        // Submitting with no route, pick-up or payment set shows an alert, and no order is sent.
        Dialog alert = waitForDialog("Please choose the logistics service, the pick-up or delivery address and the payment information first.");
        clickText(alert.getWindow().getDecorView(), "OK");
        SupplierOrderPaymentEditPageActivity payment = open(R.id.dl_ll, SupplierOrderPaymentEditPageActivity.class);
        // Saving the payment screen with nothing ticked or typed is refused.
        payment.findViewById(R.id.tv_payment_edit_save).performClick();
        assertEquals("Initial payment or payment method cannot be empty.", ShadowToast.getTextOfLatestToast());
        // No order was added by either attempt.
        assertEquals(ordersBefore, rows("orders").size());
    }

    @Test
    public void buyNowOrdersTheOneSkuAndLeavesTheCartAlone() {
        host.signIn(1);
        // A cart count of 3 is stored first, to show it is left as it was.
        prefs().edit().putInt("cartCount", 3).commit();
        // As the product page's "buy now" opens the order form: 30 blue dresses.
        ShopcartBean dress = new ShopcartBean();
        dress.setGoodsName("Women's Wax Print Dress");
        dress.setSkuId(202);
        dress.setSkuPrice(12.0);
        dress.setGoodsQuantity(30);
        dress.setSupplierUserId(2);
        dress.setChecked(true);
        // The cast picks putExtra's Parcelable overload; ORDER_SUBMIT_TYPE false starts the form
        // from this line instead of the cart.
        OrderSubmitActivity submit = host.launch(OrderSubmitActivity.class, new Intent(host.app(), OrderSubmitActivity.class)
                .putExtra(OrderSubmitActivity.SHOPCARTBEAN, (android.os.Parcelable) dress).putExtra(OrderSubmitActivity.ORDER_SUBMIT_TYPE, false));
        // The total is 30 times 12.0, so 360.00.
        assertEquals("Total:$360.00", text(submit, R.id.tv_os_total));
        chooseSeaRoute(submit);
        choosePickupPoint(submit, "Apapa Warehouse");
        choosePaymentTerms(submit);
        submit.findViewById(R.id.bt_os_submit).performClick();
        waitForPopup();
        JSONObject item = newestOrder().getJSONArray("orderItemList").getJSONObject(0);
        // The order line keeps the passed SKU, quantity and price, with the price shown in two
        // decimals.
        assertEquals(Arrays.asList("202", "30", "12.00"), Arrays.asList(item.getString("skuId"), item.getString("quantity"),
                item.getString("goodsPrice")));
        // The cart's three rows and the stored cart count are both left as they were.
        assertEquals(3, rows("carts").size());
        assertEquals(3, prefs().getInt("cartCount", 0));
    }

    /** My orders -> the T-shirt order's "Pay now", the payment type chosen. */
    private PaymentInfoActivity payBy(String paymentType) {
        ViewPager2 pages = openMyOrders();
        card(pages, "Men's Cotton T-Shirt").findViewById(R.id.tv_order_paynow).performClick();
        PaymentInfoActivity pay = waitFor(PaymentInfoActivity.class);
        host.pumpUntil(() -> text(pay, R.id.amount).length() > 0, WAIT);
        // The payment-type list opens from the payment row; the chosen type reloads the agency
        // shown.
        pay.findViewById(R.id.payment_rl).performClick();
        tapRow(waitFor(SortListActivity.class).findViewById(R.id.lv_sort), paymentType);
        backTo(pay);
        return pay;
    }

    @Test
    public void onlinePaymentPaysTheQuoteShown() {
        PaymentInfoActivity pay = payBy("Online Payment");
        // Online payment picks its own agency by default.
        host.pumpUntil(() -> text(pay, R.id.agency).equals("AfriPay Wallet"), WAIT);
        pay.findViewById(R.id.btn_select_logic).performClick();
        host.pumpUntil(() -> !paymentsOf(1).isEmpty(), WAIT);
        JSONObject payment = paymentsOf(1).get(0);
        // Online payment is stored with type "0" and quote 5, for the whole 700.00 due.
        assertEquals(Arrays.asList("0", "5", "700.00"), Arrays.asList(payment.getString("paymentType"),
                payment.getString("collectingQuoteId"), payment.getString("money")));
    }

    @Test
    public void cashPaymentGoesToTheChosenCollectingPlace() {
        PaymentInfoActivity pay = payBy("Cash Payment");
        host.pumpUntil(() -> text(pay, R.id.agency).equals("AfriPay Ikeja Office"), WAIT);
        pay.findViewById(R.id.agency_rl).performClick();
        tapRow(waitFor(SortListActivity.class).findViewById(R.id.lv_sort), "AfriPay Apapa Office");
        backTo(pay);
        // Picking another office replaces the agency shown.
        host.pumpUntil(() -> text(pay, R.id.agency).equals("AfriPay Apapa Office"), WAIT);
        // The details show that office's address, contacts and fee.
        assertEquals(Arrays.asList("Beneficiary Address:7 Creek Road, Apapa", "ContactorMobile:234 8020000012",
                "Mobile:234 1 2700001", "Fee:2.00USD"), AppHost.texts(pay.findViewById(R.id.lv_qty)));
        pay.findViewById(R.id.btn_select_logic).performClick();
        host.pumpUntil(() -> !paymentsOf(1).isEmpty(), WAIT);
        JSONObject payment = paymentsOf(1).get(0);
        // Cash payment stores type "2" with the chosen office's quote and place ids.
        assertEquals(Arrays.asList("2", "4", "2", "700.00"), Arrays.asList(payment.getString("paymentType"),
                payment.getString("collectingQuoteId"), payment.getString("collectingPlaceId"), payment.getString("money")));
    }

    @Test
    public void cartKeepsTheMinimumOrderAndNeedsCheckedGoods() {
        ShopcartActivity cart = openCart();
        cart.findViewById(R.id.bt_shopcart_checkout).performClick();
        // Checking out with nothing ticked is refused.
        assertEquals("Please choose goods first.", ShadowToast.getTextOfLatestToast());
        // The quantity pop-up of the power bank (sold from 1) refuses 0 and keeps the typed 150.
        View bank = rowWith(cart.findViewById(R.id.lv_shopcart), "Power Bank 10000mAh");
        bank.findViewById(R.id.iv_shopcart_editqt).performClick();
        // Tapping the quantity field opens a pop-up with its own edit field.
        bank.findViewById(R.id.et_shopcart_edit_quantity).performClick();
        PopupWindow pop = waitForPopup();
        EditText field = pop.getContentView().findViewById(R.id.et_shopcart_edit_quantity);
        field.setText("0");
        pop.getContentView().findViewById(R.id.tv_shopcart_pop_done).performClick();
        assertEquals("The input less than minOrder!", ShadowToast.getTextOfLatestToast());
        // 0 is below the line's minimum of 1, so the field is reset to 1.
        assertEquals("1", field.getText().toString());
        field.setText("150");
        pop.getContentView().findViewById(R.id.tv_shopcart_pop_done).performClick();
        // The pop-up's 150 goes into the line, and the row's "Done" sends it.
        bank.findViewById(R.id.bt_shopcart_done).performClick();
        // Cart row 2 is the power bank line.
        host.pumpUntil(() -> row("carts", 2).getIntValue("goodsQuantity") == 150, WAIT);
    }

    @Test
    public void changingTheTransportWayClearsTheChosenPorts() {
        OrderSubmitActivity submit = openOrderForm();
        LogisticsServicesActivity logistics = open(R.id.rl_os_address_info, LogisticsServicesActivity.class);
        ListView steps = logistics.findViewById(R.id.selectListView);
        tapRow(steps, 0);
        tapRow(waitFor(SupplierCategoryActivity.class).findViewById(R.id.lv_supplier_category), "Sea Transport");
        tapRow(steps, 2);
        tapRow(waitFor(SortListActivity.class).findViewById(R.id.lv_sort), "Lagos");
        backTo(logistics);
        // The way is changed after the destination was chosen.
        tapRow(steps, 0);
        tapRow(waitFor(SupplierCategoryActivity.class).findViewById(R.id.lv_supplier_category), "Air Transport");
        backTo(logistics);
        // The start and destination rows go back to "choose", so the old ports do not go with the
        // new way.
        assertEquals(Arrays.asList("*", "Transport way", "Air Transport", "Start port", "choose", "*", "Destination port", "choose"),
                AppHost.texts(steps).subList(0, 8));
        logistics.findViewById(R.id.btn_select_logic).performClick();
        assertEquals("please fill out the blank!", ShadowToast.getTextOfLatestToast());
        // The refused confirm leaves this screen on top.
        assertTrue(host.top() == logistics);
    }
}
