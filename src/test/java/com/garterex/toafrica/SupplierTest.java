/*
 * Exercises the supplier side of the app end to end under Robolectric. Each test signs a supplier
 * in, either through stored preferences or through AppHost.signIn. It then reaches the supplier
 * centre, received orders, order review, receivables, delivery or product screens by tapping real
 * views. It checks both what the screens show and the records held in the backend store that the
 * host runs. The helpers at the bottom find the visible ListView inside the top activity's
 * container and scroll rows into view before tapping them. They also wait with pumpUntil for each
 * asynchronous load, so a list is only read once its awaited condition holds.
 */
package com.garterex.toafrica;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.LogisticsServicesActivity;
import com.garterex.toafrica.activity.PickupSelfActivity;
import com.garterex.toafrica.activity.ProductBatchActivity;
import com.garterex.toafrica.activity.ProductSupplierListActivity;
import com.garterex.toafrica.activity.SupplierOrderDeliveryEditPageActivity;
import com.garterex.toafrica.activity.SupplierOrderDeliveryInvoiceActivity;
import com.garterex.toafrica.activity.SupplierOrderDetailActivity;
import com.garterex.toafrica.activity.SupplierOrderLogisticPickupSelectionPageActivity;
import com.garterex.toafrica.activity.SupplierOrderManagementActivity;
import com.garterex.toafrica.activity.SupplierOrderPaymentEditPageActivity;
import com.garterex.toafrica.activity.SupplierOrderProductEditPageActivity;
import com.garterex.toafrica.activity.SupplierUncompletedOrderDeliveryActivity;
import com.garterex.toafrica.activity.SupplierUncompletedOrderDetailActivity;
import com.garterex.toafrica.activity.SupplierUncompletedOrderReceivablesActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.ProductMGTBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The supplier centre, received orders and their review, receivables, deliveries, and my products. */
@RunWith(RobolectricTestRunner.class)
public class SupplierTest {
    /**
     * Millisecond limit passed to every pumpUntil and waitUntil call in this class.
     */
    private static final long WAIT = 5000;
    /**
     * A new host per test, stopped in tearDown, so backend records changed by one test do not
     * reach the next.
     */
    private AppHost host;
    /**
     * Set by openSupplierCentre or by the guest test. fragmentView and supplierCentre read it, so
     * they work only after one of those has launched the home screen.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void meSwitchesToTheSupplierCentreOfTheSignedInSupplier() {
        openSupplierCentre();
        View header = supplierCentre().findViewById(R.id.rl_supplier_info_after_login);
        assertTrue(header.isShown());
        assertEquals(Arrays.asList("Guangzhou Bright Textile Co., Ltd.", "Verified Supplier"), AppHost.texts(header));
        assertEquals(View.GONE, supplierCentre().findViewById(R.id.rl_supplier_info_before_login).getVisibility());

        supplierCentre().findViewById(R.id.tv_change_page).performClick(); // back to the buyer centre
        host.pump(50);
        // After switching back, the supplier centre's view is no longer shown, and the buyer
        // centre's view (tag 51) is.
        assertTrue(!supplierCentre().isShown());
        assertTrue(fragmentView("51").isShown());
    }

    @Test
    public void receivedOrdersShowTheSuppliersOrdersByStatusAndAPendingOneCanBeCancelled() {
        SupplierOrderManagementActivity orders = openReceivedOrders();
        // Right after opening, orderCodes reads the pending tab, which is the one the list starts
        // on.
        assertTrue(orderCodes().containsAll(Arrays.asList("TA202403100001", "TA202403080002")));
        // The store holds orders of more than one supplier, and only the signed-in supplier's
        // orders may appear in the list.
        assertTrue(!orderCodes().contains("TA202403110006")); // another supplier's
        // Captured before cancelling so the waits below can expect one row fewer. For example,
        // with 4 pending rows the list must drop to 3, and tab 0's count must then read "3".
        int pending = orderCodes().size();
        assertEquals(String.valueOf(pending), tabCount(orders, 0));

        // More… -> Cancel order on the second pending order
        moreMenu("TA202403080002").findViewById(R.id.tv_cancel).performClick();
        host.pumpUntil(() -> orderCodes().size() == pending - 1, WAIT);
        assertTrue(!orderCodes().contains("TA202403080002"));
        // Reads the backend record directly, so this checks that the cancel reached the store and
        // not only the list.
        assertEquals("cancel", order(12).getString("orderStatus"));
        assertEquals(String.valueOf(pending - 1), tabCount(orders, 0));

        // the Canceled list from the title's popup
        orders.findViewById(R.id.iv_order_more).performClick();
        // The title's popup is the latest popup window the shadow application recorded. Its count
        // is read before tapping, because the tap replaces the list.
        View canceled = shadowOf(host.app()).getLatestPopupWindow().getContentView();
        String count = ((TextView) canceled.findViewById(R.id.tv_tab_item_count)).getText().toString();
        canceled.findViewById(R.id.tv_tab_item_title).performClick();
        host.pumpUntil(() -> orderCodes().contains("TA202403080002"), WAIT);
        assertTrue(orderCodes().contains("TA202402150005"));
        // The count shown on the popup entry must equal the number of rows the Canceled list then
        // shows, including the order cancelled above.
        assertEquals(String.valueOf(orderCodes().size()), count);
    }

    @Test
    public void aPendingOrderIsReviewedEditedAndConfirmed() {
        SupplierOrderDetailActivity detail = openPendingOrder("TA202403100001");
        assertEquals("$504.00", text(detail, R.id.tv_order_total_price));
        assertEquals("FOB", text(detail, R.id.tv_trade_term));
        assertEquals("T/T", text(detail, R.id.tv_payment_way));

        // products: the T-shirt's price goes down to 3.0, the logistics fee is set
        detail.findViewById(R.id.iv_order_product_edit).performClick();
        SupplierOrderProductEditPageActivity products = waitFor(SupplierOrderProductEditPageActivity.class);
        ListView items = products.findViewById(R.id.lv_supplier_order_products);
        // setText fires the field's watchers, so the product total is recomputed at once, without
        // a save, as the next assertion shows.
        type(items.getChildAt(0), R.id.et_order_product_edit_fob_price, "3.0");
        assertEquals("480.0", text(products, R.id.et_total_product_price));
        type(products, R.id.et_total_product_fee, "45");
        click(products, R.id.tv_products_edit_save);
        host.pumpUntil(() -> host.top() == detail, WAIT);
        // The 480.0 product total plus the 45 logistics fee gives the 525.0 the review screen
        // shows after saving.
        assertEquals("$525.0", text(detail, R.id.tv_order_total_price));

        // payment: L/C as well as T/T
        detail.findViewById(R.id.iv_order_payment_edit).performClick();
        SupplierOrderPaymentEditPageActivity payment = waitFor(SupplierOrderPaymentEditPageActivity.class);
        ViewGroup methods = payment.findViewById(R.id.ll_payment_container);
        // The payment methods load asynchronously, and six checkboxes mean the container is
        // complete. Child 0 starts checked from the order's T/T, and checking child 1 adds L/C.
        host.pumpUntil(() -> methods.getChildCount() == 6, WAIT);
        assertTrue(((CheckBox) methods.getChildAt(0)).isChecked());
        ((CheckBox) methods.getChildAt(1)).setChecked(true);
        click(payment, R.id.tv_payment_edit_save);
        host.pumpUntil(() -> host.top() == detail, WAIT);
        assertEquals("T/T,L/C", text(detail, R.id.tv_payment_way));

        // delivery terms: CIF, 20 days after payment
        detail.findViewById(R.id.iv_order_delivery_edit).performClick();
        SupplierOrderDeliveryEditPageActivity delivery = waitFor(SupplierOrderDeliveryEditPageActivity.class);
        host.pump(100);
        click(delivery, R.id.tv_trade_terms);
        // The trade term chooser is a popup wrapping a ListView. Clicking position 1 picks its
        // second entry, which the review then shows as CIF.
        ListView terms = shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_demand_post_unit);
        // getView builds a fresh row only to pass as the clicked view; the item click carries
        // position 1 with it.
        terms.performItemClick(terms.getAdapter().getView(1, null, terms), 1, 1);
        click(delivery, R.id.rb_after_payment);
        type(delivery, R.id.et_day_after_payment, "20");
        click(delivery, R.id.tv_payment_edit_save);
        host.pumpUntil(() -> host.top() == detail, WAIT);
        assertEquals("CIF", text(detail, R.id.tv_trade_term));
        assertEquals("20", text(detail, R.id.tv_taken_days));

        confirm(detail);
        JSONObject order = order(11);
        assertEquals("prepare", order.getString("orderStatus"));
        // The store keeps amounts with two decimals ("3.00", "45.00", "525.00"), even though the
        // screens showed "3.0" and "$525.0".
        assertEquals("3.00", order.getJSONArray("orderItemList").getJSONObject(0).getString("goodsPrice"));
        assertEquals("45.00", order.getString("freightFee"));
        assertEquals("525.00", order.getString("orderTotalAmount"));
        // The trade term and the payment methods are stored as codes ("2", "1,2"), not as the
        // labels the screens show.
        assertEquals("2", order.getString("tradeTermsType"));
        assertEquals("1,2", order.getString("paymentMethodValues"));
        assertEquals("20", order.getString("dayAfterPayment"));
        assertTrue(!orderCodes().contains("TA202403100001"));
    }

    @Test
    public void aLogisticsChangeNeedsAServiceThenAPickUpWayAndGoesIntoTheConfirmation() {
        SupplierOrderDetailActivity detail = openPendingOrder("TA202403100001");
        detail.findViewById(R.id.iv_order_logistics_edit).performClick();
        SupplierOrderLogisticPickupSelectionPageActivity logistics = waitFor(SupplierOrderLogisticPickupSelectionPageActivity.class);
        // The save is refused while no logistics service has been chosen.
        click(logistics, R.id.tv_supplier_logistics_pickup_save);
        assertEquals("Please select logistics service.", ShadowToast.getTextOfLatestToast());
        // The pick-up row is also refused before a service is chosen, so the service has to come
        // first.
        click(logistics, R.id.rl_os_address_info_sub);
        assertEquals("Please select logistics service frist.", ShadowToast.getTextOfLatestToast());

        // The logistics screens (their own jobs) answer with a sea route and a home delivery address.
        click(logistics, R.id.rl_os_address_info);
        LogisticsServicesBean service = new LogisticsServicesBean();
        service.setTransportWay("Sea Transport");
        service.setStartPort("Shanghai");
        service.setDeparturePortId("1");
        service.setDestinationPort("Lagos");
        service.setDestinationPortId("3");
        service.setGlobalRouteId("2");
        service.setTransportMan("Maersk Line");
        service.setIsValidPrice("0");
        // The same result code and "resultKey" extra are used for both answers in this class.
        answer(LogisticsServicesActivity.class, 9992, new Intent().putExtra("resultKey", service));
        assertEquals("Sea Transport", text(logistics, R.id.tv_os_name));
        click(logistics, R.id.rl_os_address_info_sub);
        answer(PickupSelfActivity.class, 9992, new Intent().putExtra("resultKey", homeDelivery()));
        click(logistics, R.id.tv_supplier_logistics_pickup_save);
        host.pumpUntil(() -> host.top() == detail, WAIT);
        assertEquals("Sea Transport", text(detail, R.id.tv_type_transport));
        assertEquals("Chidi Okafor", text(detail, R.id.tv_pick_up_name));

        confirm(detail);
        JSONObject order = order(11);
        assertEquals("prepare", order.getString("orderStatus"));
        // Route, departure and destination ids come straight from the service bean above (2, 1,
        // 3), while the transport way is saved as the code "0".
        assertEquals(Arrays.asList("0", "2", "1", "3"), Arrays.asList(order.getJSONObject("logistics").getString("globalTransportType"),
                order.getJSONObject("logistics").getString("globalRouteId"), order.getJSONObject("logistics").getString("globalDeparturePlace"),
                order.getJSONObject("logistics").getString("globalDestinationPlace")));
        assertEquals("7 Allen Avenue, Ikeja", order.getString("address"));
        assertEquals("Chidi Okafor", order.getString("consignee"));

        // After confirming, the order list is on top, so the cast holds. Tab 1 is where the
        // confirmed order now appears.
        showTab((SupplierOrderManagementActivity) host.top(), 1); // its detail opens on the new route
        moreMenu("TA202403100001").findViewById(R.id.tv_order_detail).performClick();
        SupplierUncompletedOrderDetailActivity uncompleted = waitForDetail("TA202403100001");
        // The servicer name is not set in the bean above; the uncompleted detail shows it for the
        // route the confirmation saved.
        assertEquals("Shanghai Global Logistics", text(uncompleted, R.id.tv_logistics_international_servicer));
    }

    @Test
    public void anOrderPlacedByABuyerIsConfirmedWithoutTypingWeights() {
        // An order with a PO code, placed by a buyer, is confirmed with no edits at all, so no
        // weight has to be typed first.
        confirm(openPendingOrder("PO202403120005"));
        assertEquals("prepare", order(5).getString("orderStatus"));
    }

    @Test
    public void uncompletedAndCompletedOrderDetailsShowPaymentAndDeliveryState() {
        SupplierOrderManagementActivity orders = openReceivedOrders();
        showTab(orders, 1);
        moreMenu("TA202403010003").findViewById(R.id.tv_order_detail).performClick();
        SupplierUncompletedOrderDetailActivity detail = waitForDetail("TA202403010003");
        assertEquals("Partial Payment", text(detail, R.id.tv_order_payment_status));
        assertEquals("$100.00", text(detail, R.id.tv_order_payment_amount_paid));
        // 100 paid and 860 unpaid make an order total of 960, which the receivables test below
        // keeps.
        assertEquals("$860.00", text(detail, R.id.tv_order_payment_amount_unpaid));
        assertEquals("Pending Delivery", text(detail, R.id.tv_order_delivery_status));
        // The flattened texts of the delivery status items, in view order.
        assertEquals(Arrays.asList("Men's Cotton T-Shirt", "0", "Pieces", "300", "Pieces"),
                AppHost.texts(detail.findViewById(R.id.ll_order_delivery_status_items)));
        assertEquals("T/T,Mobile money", text(detail, R.id.tv_payment_way));
        assertEquals("2024-03-20", text(detail, R.id.tv_logistics_delivery_deliver_date));
        assertTrue(detail.findViewById(R.id.tv_order_payment_receivables).isEnabled());
        assertTrue(detail.findViewById(R.id.tv_order_delivery_goods).isEnabled());
        // Back on the order list opened in this test; the pump lets it come back on top before its
        // tabs are tapped.
        detail.onBackPressed();
        host.pump(50);

        showTab(orders, 2);
        // On the completed tab, Details is the row's second option rather than an entry in the
        // More menu.
        rowOf("TA202402200004").findViewById(R.id.tv_option_2).performClick(); // "Details"
        SupplierUncompletedOrderDetailActivity done = waitForDetail("TA202402200004");
        assertEquals("Paid", text(done, R.id.tv_order_payment_status));
        assertEquals("Delivered", text(done, R.id.tv_order_delivery_status));
        assertEquals("$0.00", text(done, R.id.tv_order_payment_amount_unpaid));
        // A paid and delivered order leaves both the receivables and the delivery actions
        // disabled.
        assertTrue(!done.findViewById(R.id.tv_order_payment_receivables).isEnabled());
        assertTrue(!done.findViewById(R.id.tv_order_delivery_goods).isEnabled());
    }

    @Test
    public void aSelfPickUpWithoutAPlaceShowsTheConsigneeName() {
        // Changed in the backend record before the received orders are opened, so the detail's
        // first load already sees the new isPickup value.
        order(13).getJSONObject("logistics").put("isPickup", "0");
        SupplierOrderManagementActivity orders = openReceivedOrders();
        showTab(orders, 1);
        moreMenu("TA202403010003").findViewById(R.id.tv_order_detail).performClick();
        SupplierUncompletedOrderDetailActivity detail = waitForDetail("TA202403010003");
        assertEquals("Consignee Name", text(detail, R.id.tv_consignee_name_text));
        assertEquals("Emeka Nwosu", text(detail, R.id.tv_consignee_name));
    }

    @Test
    public void aPaymentWaitingForTheSupplierIsConfirmedAsReceived() {
        SupplierOrderManagementActivity orders = openReceivedOrders();
        showTab(orders, 1);
        rowOf("TA202403010003").findViewById(R.id.tv_option_1).performClick(); // "Receivables"
        SupplierUncompletedOrderReceivablesActivity receivables = waitFor(SupplierUncompletedOrderReceivablesActivity.class);
        ListView payments = receivables.findViewById(R.id.lv_recevables_list);
        // The payments load asynchronously. Two rows are expected: one already confirmed and one
        // waiting for the supplier.
        host.pumpUntil(() -> payments.getChildCount() == 2, WAIT);
        assertEquals(Arrays.asList("CO202403020001", "CO202403120002"), Arrays.asList(
                text(payments.getChildAt(0), R.id.tv_payment_no), text(payments.getChildAt(1), R.id.tv_payment_no)));
        assertTrue(!payments.getChildAt(0).findViewById(R.id.tv_confirm).isEnabled()); // already confirmed
        payments.getChildAt(1).findViewById(R.id.tv_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the button to disable rather than pumping for a fixed time, since the
        // confirmation round trip takes an unknown number of looper turns.
        host.pumpUntil(() -> !payments.getChildAt(1).findViewById(R.id.tv_confirm).isEnabled(), WAIT);
        // Paid rises from 100 to 600, so the confirmed payment was 500, and unpaid falls from 860
        // to 360. The total stays at 960.
        assertEquals("600.00", order(13).getString("paidAmount"));
        assertEquals("360.00", order(13).getString("unpaidAmount"));

        click(receivables, R.id.iv_title_back); // the list reloads: nothing waits for the supplier any more
        // Both conditions are needed: the list must be back on top, and its reload must have
        // hidden the row's Receivables option.
        host.pumpUntil(() -> host.top() == orders && rowOf("TA202403010003").findViewById(R.id.tv_option_1).getVisibility() == View.GONE, WAIT);
    }

    @Test
    public void goodsAreDeliveredInPartAndTheInvoiceIsShownAndDownloaded() throws Exception {
        SupplierOrderManagementActivity orders = openReceivedOrders();
        showTab(orders, 1);
        rowOf("TA202403010003").findViewById(R.id.tv_option_2).performClick(); // "Delivery"
        SupplierUncompletedOrderDeliveryActivity delivery = waitFor(SupplierUncompletedOrderDeliveryActivity.class);
        ViewGroup items = delivery.findViewById(R.id.ll_order_delivery_product_items_container);
        // The delivery screen fills its item rows once the order has loaded; this order has one
        // product.
        host.pumpUntil(() -> items.getChildCount() == 1, WAIT);
        // The quantity starts at the full 300, and the fee and send date come from the order.
        assertEquals("300", text(items, R.id.et_delivery_product_delivery_quantity));
        assertEquals("60.00", text(delivery, R.id.et_logistics_fee));
        assertEquals("2024-03-20", text(delivery, R.id.tv_delivery_send_date));
        click(delivery, R.id.tv_generate);
        // The leading space in the message is part of the toast text the screen shows.
        assertEquals(" Expected delivery time cannot be empty.", ShadowToast.getTextOfLatestToast());

        // Only 100 of the 300 pieces are sent, so the delivery is partial.
        type(items, R.id.et_delivery_product_delivery_quantity, "100");
        type(items, R.id.et_delivery_product_delivery_weight, "20");
        type(items, R.id.et_delivery_product_delivery_volume, "0.3");
        type(delivery, R.id.et_delivery_expected_send_time, "35");
        click(delivery, R.id.tv_generate);
        // A valid form moves on to the invoice screen.
        SupplierOrderDeliveryInvoiceActivity invoice = waitFor(SupplierOrderDeliveryInvoiceActivity.class);
        // The send number reuses the digits of TA202403010003 after an S, with "-1" appended.
        assertEquals("S202403010003-1", text(invoice, R.id.tv_invoice_send_no));
        assertEquals("2024-03-20", text(invoice, R.id.tv_invoice_send_date));
        assertEquals("Emeka Nwosu", text(invoice, R.id.tv_invoice_Consignee));
        // The invoice line shows 100 pieces at $3.0, which gives the $300.0 amount.
        assertEquals(Arrays.asList("Men's Cotton T-Shirt", "$3.0", "100 Pieces", "$300.0"),
                AppHost.texts(invoice.findViewById(R.id.ll_invoice_products)));
        JSONObject order = order(13);
        assertEquals("shiping", order.getString("orderStatus"));
        assertEquals("2", order.getString("shippingStatus"));
        assertEquals(100, order.getJSONArray("orderItemList").getJSONObject(0).getIntValue("deliveryQuantity"));

        click(invoice, R.id.tv_invoice_download);
        // The toast appears only when the download ends. String.valueOf turns a missing toast into
        // "null" so startsWith does not throw.
        host.pumpUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Download image"), WAIT);
        // Built from StorageUtil's DCIM directory and the send number, the same path the toast
        // names.
        File saved = new File(StorageUtil.getDCIMDirPath(), "amanbo_image/OrderInvoices/SendNo.-S202403010003-1.jpg");
        assertEquals("Download image : " + saved, ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);

        click(invoice, R.id.iv_title_back); // back on the list, reloaded: the order is partly delivered
        host.pumpUntil(() -> host.top() == orders, WAIT);
        // The list reloads after the return, and the row's delivery label changes because 100 of
        // 300 pieces were sent.
        host.pumpUntil(() -> "Partial Delivery".equals(text(rowOf("TA202403010003"), R.id.tv_pending_delivery)), WAIT);
    }

    @Test
    public void aDeliveryWhoseOrderFailsToLoadClosesWithAMessage() {
        SupplierOrderManagementActivity orders = openReceivedOrders();
        showTab(orders, 1);
        // Looked up while the backend still answers, since rowOf needs the loaded list.
        View delivery = rowOf("TA202403010003").findViewById(R.id.tv_option_2);
        host.backend.stop(); // the network fails from here on
        delivery.performClick();
        host.pumpUntil(() -> "Get order detail failed.".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // The delivery screen closes itself after the failed load, leaving the order list on top.
        host.pumpUntil(() -> host.top() == orders, WAIT); // the screen without its order closed
    }

    @Test
    public void aDeliveryTakesANewConsigneeWhenTheServiceScreenWasLeftWithoutAChoice() {
        SupplierOrderManagementActivity orders = openReceivedOrders();
        showTab(orders, 1);
        rowOf("TA202403010003").findViewById(R.id.tv_option_2).performClick(); // "Delivery"
        SupplierUncompletedOrderDeliveryActivity delivery = waitFor(SupplierUncompletedOrderDeliveryActivity.class);
        // Waiting for the transport text ensures the order has loaded before the logistics edit is
        // tapped.
        host.pumpUntil(() -> text(delivery, R.id.tv_type_transport).equals("Sea Transport"), WAIT); // the order is loaded
        click(delivery, R.id.tv_logistics_edit);
        SupplierOrderLogisticPickupSelectionPageActivity logistics = waitFor(SupplierOrderLogisticPickupSelectionPageActivity.class);
        click(logistics, R.id.rl_os_address_info);
        // The service screen is left with no result. Unlike the review case above, the pick-up row
        // still opens afterwards, because the delivery already carries a service.
        waitFor(LogisticsServicesActivity.class).onBackPressed(); // no transport way chosen
        host.pump(20);
        click(logistics, R.id.rl_os_address_info_sub);
        answer(PickupSelfActivity.class, 9992, new Intent().putExtra("resultKey", homeDelivery()));
        click(logistics, R.id.tv_supplier_logistics_pickup_save);
        host.pumpUntil(() -> host.top() == delivery, WAIT);
        // The consignee from the pick-up answer reaches the delivery screen even though no new
        // service was chosen.
        assertEquals("Chidi Okafor", text(delivery, R.id.tv_pick_up_name));
    }

    @Test
    public void theOlderBatchScreenIsLeftByItsBackArrow() {
        // Signs in through AppHost directly, without stored preferences or the home screen.
        host.signIn(2); // supplier1
        ProductBatchActivity batch = host.launch(ProductBatchActivity.class, new Intent(host.app(), ProductBatchActivity.class)
                .putExtra(ProductBatchActivity.VIEW_TYPE, "onSale"));
        click(batch, R.id.iv_title_back);
        // isFinishing is already true once finish() has been called, so no pump is needed before
        // the check.
        assertTrue(batch.isFinishing());
    }

    @Test
    public void uncheckingOneProductAfterSelectAllLeavesTheOthersChecked() {
        host.signIn(2); // supplier1
        ProductBatchActivity batch = host.launch(ProductBatchActivity.class, new Intent(host.app(), ProductBatchActivity.class)
                .putExtra(ProductBatchActivity.VIEW_TYPE, "onSale"));
        ListView list = batch.findViewById(R.id.xListView);
        // At least two products are needed, so that unchecking the first still leaves others that
        // must stay checked.
        host.waitUntil(() -> batchChecks(list).size() > 1, WAIT);
        CheckBox all = batch.findViewById(R.id.cb_pb_sel);
        all.setChecked(true);
        // Header rows come first in the ListView, so the first product sits at the header count.
        int first = list.getHeaderViewsCount();
        ((CheckBox) list.getAdapter().getView(first, null, list).findViewById(R.id.cb_pb_sel)).setChecked(false);
        host.pump(50);
        // For example, with three products the expected list is [false, true, true].
        List<Boolean> expected = new ArrayList<>(java.util.Collections.nCopies(batchChecks(list).size(), true));
        expected.set(0, false);
        assertEquals(expected, batchChecks(list));
        // Select-all has to clear as soon as any single product is unchecked.
        assertTrue(!all.isChecked());
    }

    /** Whether each product of the batch list is checked. */
    private static List<Boolean> batchChecks(ListView list) {
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ProductMGTBean) checked.add(((ProductMGTBean) list.getItemAtPosition(i)).isChecked());
        }
        return checked;
    }

    @Test
    public void myProductsAreMarkedTakenOffTheShelfAppliedForAgainAndDeleted() {
        openSupplierCentre();
        supplierCentre().findViewById(R.id.rl_to_my_product).performClick();
        ProductSupplierListActivity products = waitFor(ProductSupplierListActivity.class);
        host.pumpUntil(() -> productNames().size() == 3, WAIT);
        assertEquals(Arrays.asList("Men's Cotton T-Shirt", "Women's Wax Print Dress", "Second-hand Denim Jeans Bale"), productNames());
        // One count per tab. The first tab starts with the three products listed above.
        assertEquals(Arrays.asList("3", "1", "1"), productTabCounts(products));

        productMenu("Men's Cotton T-Shirt").findViewById(R.id.tv_chat).performClick(); // Set as New
        // Setting a product as New leaves the list unchanged, so the wait checks the stored goods
        // record instead.
        host.pumpUntil(() -> goods(1).getIntValue("isNew") == 1, WAIT);
        productMenu("Men's Cotton T-Shirt").findViewById(R.id.tv_maill).performClick(); // Set as Hot
        host.pumpUntil(() -> goods(1).getIntValue("isHot") == 1, WAIT);
        productMenu("Second-hand Denim Jeans Bale").findViewById(R.id.tv_order_detail).performClick(); // Remove from Shelf
        host.pumpUntil(() -> productNames().size() == 2, WAIT);
        assertEquals("offShelf", goods(3).getString("shelfStatus"));
        // Removing the jeans from the shelf moves one product from the first tab to the third:
        // 3,1,1 becomes 2,1,2.
        assertEquals(Arrays.asList("2", "1", "2"), productTabCounts(products));
        productMenu("Women's Wax Print Dress").findViewById(R.id.tv_cancel).performClick(); // Delete Forever
        host.pumpUntil(() -> productNames().size() == 1, WAIT);
        assertEquals(null, goods(2));
        // Deleting from the first tab only lowers that tab's count, from 2 to 1, and the record
        // leaves the store.
        assertEquals(Arrays.asList("1", "1", "2"), productTabCounts(products));

        ((ViewGroup) products.findViewById(R.id.tg_product_tabs)).getChildAt(2).performClick(); // Off Shelf
        // The Off Shelf tab now lists the jeans moved above alongside Boys' School Shirt.
        host.pumpUntil(() -> productNames().size() == 2 && productNames().contains("Boys' School Shirt"), WAIT);
        productMenu("Boys' School Shirt").findViewById(R.id.tv_order_detail).performClick(); // Apply for Online
        host.pumpUntil(() -> productNames().size() == 1, WAIT);
        // The application leaves the product in "apply" status and out of the off-shelf list.
        assertEquals("apply", goods(10).getString("shelfStatus"));
        productMenu("Second-hand Denim Jeans Bale").findViewById(R.id.tv_chat).performClick(); // Delete Forever
        host.pumpUntil(() -> productNames().isEmpty(), WAIT);
        assertEquals(null, goods(3));
        // With both off-shelf products gone, that tab's count reads "0".
        assertEquals("0", productTabCounts(products).get(2));

        products.findViewById(R.id.iv_product_more).performClick(); // the status menu reaches Approval Not Pass
        shadowOf(host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel).performClick();
        host.pumpUntil(() -> productNames().equals(Arrays.asList("Printed Bed Sheet Set")), WAIT);
    }

    @Test
    public void aGuestIsSentToLogInFromTheSupplierCards() {
        // No stored login is written here, so the home screen starts without a signed-in user.
        home = host.launch(HomeActivity.class);
        host.pump(200);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(4).performClick();
        host.pump(50);
        fragmentView("51").findViewById(R.id.tv_change_page).performClick();
        host.pump(50);
        // A guest sees the before-login panel of the supplier centre.
        assertTrue(supplierCentre().findViewById(R.id.rl_supplier_info_before_login).isShown());
        supplierCentre().findViewById(R.id.rl_to_my_product).performClick();
        UserLoginByPhoneActivity login = waitFor(UserLoginByPhoneActivity.class);
        login.onBackPressed();
        host.pump(50);
        supplierCentre().findViewById(R.id.rl_to_received_order).performClick();
        waitFor(UserLoginByPhoneActivity.class);
        // The second tap opens a new login screen, not the one already backed out of.
        assertTrue(login != host.top());
    }

    @Test
    public void theEditScreensStopAtAMissingPaymentOrShippingTerm() {
        SupplierOrderDetailActivity detail = openPendingOrder("TA202403100001");
        detail.findViewById(R.id.iv_order_payment_edit).performClick();
        SupplierOrderPaymentEditPageActivity payment = waitFor(SupplierOrderPaymentEditPageActivity.class);
        ViewGroup methods = payment.findViewById(R.id.ll_payment_container);
        host.pumpUntil(() -> methods.getChildCount() == 6, WAIT);
        ((CheckBox) methods.getChildAt(0)).setChecked(false);
        click(payment, R.id.tv_payment_edit_save);
        assertEquals("Initial payment or payment method cannot be empty.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) methods.getChildAt(0)).setChecked(true);
        ((CheckBox) methods.getChildAt(4)).setChecked(true); // and Other, without saying which
        click(payment, R.id.tv_payment_edit_save);
        assertEquals("Other payment method cannot be empty. ", ShadowToast.getTextOfLatestToast());
        // A refused save keeps the edit screen on top.
        assertTrue(host.top() == payment);
        click(payment, R.id.iv_title_back);
        host.pumpUntil(() -> host.top() == detail, WAIT);
        // Leaving by the back arrow drops the edits, so the review still shows only T/T.
        assertEquals("T/T", text(detail, R.id.tv_payment_way)); // left without saving: unchanged

        detail.findViewById(R.id.iv_order_delivery_edit).performClick();
        SupplierOrderDeliveryEditPageActivity delivery = waitFor(SupplierOrderDeliveryEditPageActivity.class);
        click(delivery, R.id.rb_after_payment);
        // "After payment" is chosen with no number of days, which the save refuses.
        type(delivery, R.id.et_day_after_payment, "");
        click(delivery, R.id.tv_payment_edit_save);
        assertEquals("Please fill out information", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == delivery);
    }

    @Test
    public void anExactShippingDateIsConfirmedAsADateTheUncompletedDetailShows() {
        SupplierOrderDetailActivity detail = openPendingOrder("TA202403100001");
        detail.findViewById(R.id.iv_order_delivery_edit).performClick();
        SupplierOrderDeliveryEditPageActivity delivery = waitFor(SupplierOrderDeliveryEditPageActivity.class);
        click(delivery, R.id.tv_exact_shipping_date_pick);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(2024, Calendar.APRIL, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump(20);
        click(delivery, R.id.tv_payment_edit_save);
        host.pumpUntil(() -> host.top() == detail, WAIT);
        assertEquals("2024/4/15", text(detail, R.id.tv_exact_shipping_date));
        confirm(detail);
        // The same date is stored with a midnight time and shown on the uncompleted detail as
        // 2024-04-15.
        assertEquals("2024-04-15 00:00:00", order(11).getString("expctedShippingDate"));

        showTab((SupplierOrderManagementActivity) host.top(), 1);
        moreMenu("TA202403100001").findViewById(R.id.tv_order_detail).performClick();
        SupplierUncompletedOrderDetailActivity uncompleted = waitForDetail("TA202403100001");
        assertEquals("2024-04-15", text(uncompleted, R.id.tv_logistics_delivery_deliver_date));
    }

    @Test
    public void aPendingOrderIsCancelledFromItsReview() {
        SupplierOrderDetailActivity detail = openPendingOrder("TA202403080002");
        click(detail, R.id.tv_cancel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pumpUntil(() -> host.top() instanceof SupplierOrderManagementActivity && !orderCodes().contains("TA202403080002"), WAIT);
        assertEquals("Cancel success.", ShadowToast.getTextOfLatestToast());
        assertEquals("cancel", order(12).getString("orderStatus"));
    }

    // ---------------------------------------------------------------- helpers

    /** Signs supplier1 in as a stored login would, opens Me and switches to the supplier centre. */
    private void openSupplierCentre() {
        // The login is written to the TOAFRICA preferences before launching, so HomeActivity signs
        // in on start as it would for a saved login. commit() writes synchronously, so the launch
        // sees the values.
        host.app().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE).edit()
                .putString("user_login_name", "supplier1").putString("user_login_password", "123456").commit();
        home = host.launch(HomeActivity.class);
        // The company info exists only after sign-in ends, and the supplier header depends on it.
        host.pumpUntil(() -> CommonConstants.getUserCompanyInfoBean() != null, WAIT);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(4).performClick();
        host.pump(50);
        // The buyer centre's switch button brings up the supplier centre (tag 53).
        fragmentView("51").findViewById(R.id.tv_change_page).performClick();
        host.pump(50);
    }

    private View supplierCentre() {
        return fragmentView("53");
    }

    /** The view of one of the home screen's fragments (51 the buyer centre, 53 the supplier centre). */
    private View fragmentView(String tag) {
        // Throws NullPointerException if no fragment with that tag has been added yet.
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private SupplierOrderManagementActivity openReceivedOrders() {
        openSupplierCentre();
        supplierCentre().findViewById(R.id.rl_to_received_order).performClick();
        SupplierOrderManagementActivity orders = waitFor(SupplierOrderManagementActivity.class);
        // Waits for the first rows so callers can look rows up straight away; an empty pending
        // list would wait the full limit.
        host.pumpUntil(() -> !orderCodes().isEmpty(), WAIT);
        return orders;
    }

    /** Received orders -> the pending order's "Comfirm": its review screen, loaded. */
    private SupplierOrderDetailActivity openPendingOrder(String orderCode) {
        openReceivedOrders();
        // On the pending tab, a row's second option opens the review screen.
        rowOf(orderCode).findViewById(R.id.tv_option_2).performClick();
        SupplierOrderDetailActivity detail = waitFor(SupplierOrderDetailActivity.class);
        // Waits until the review shows this order's number, since its load is asynchronous.
        host.pumpUntil(() -> text(detail, R.id.tv_order_no).equals(orderCode), WAIT);
        return detail;
    }

    /** Confirm -> Yes on the review screen; back on the pending list, reloaded without the order. */
    private void confirm(SupplierOrderDetailActivity detail) {
        // The order list sits under the review screen, so its rows are counted on that activity
        // found in host.activities. get() throws if no list activity is open.
        int pending = orderCodesIn(host.activities.stream().filter(a -> a instanceof SupplierOrderManagementActivity)
                .findFirst().get()).size();
        click(detail, R.id.tv_confirm);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the list is on top again with one row fewer; for example, 3 pending rows
        // before leave 2.
        host.pumpUntil(() -> host.top() instanceof SupplierOrderManagementActivity && orderCodes().size() == pending - 1, WAIT);
        assertEquals("Confirm uccess.", ShadowToast.getTextOfLatestToast());
    }

    /** The names on the product list on show. */
    private List<String> productNames() {
        List<String> names = new ArrayList<>();
        ListView list = orderList();
        // With no list shown or no adapter yet, an empty list comes back, so callers waiting on
        // its size just keep waiting.
        if (list == null || list.getAdapter() == null) return names;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter rather than read from on-screen children, so rows
            // scrolled out of view are counted. Header and footer rows lack the name view and are
            // skipped.
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.tv_order_item_name) != null) names.add(text(row, R.id.tv_order_item_name));
        }
        return names;
    }

    /** The menu of a product row's option text, scrolled to as the user would. */
    private View productMenu(String name) {
        ListView list = orderList();
        // The index counts only product rows; shownRow adds the header count to reach the list
        // position, and tapping the row's price view opens its menu.
        shownRow(list, productNames().indexOf(name)).findViewById(R.id.tv_order_item_price).performClick();
        host.pump(20);
        return shadowOf(host.app()).getLatestPopupWindow().getContentView();
    }

    private static List<String> productTabCounts(ProductSupplierListActivity products) {
        ViewGroup tabs = products.findViewById(R.id.tg_product_tabs);
        List<String> counts = new ArrayList<>();
        // One count text per tab, in tab order.
        for (int i = 0; i < tabs.getChildCount(); i++) counts.add(text(tabs.getChildAt(i), R.id.tv_tab_item_count));
        return counts;
    }

    private JSONObject goods(int id) {
        Store store = host.backend.store();
        // The lookup runs while holding the store's monitor. A deleted record comes back as null,
        // as the product test asserts.
        synchronized (store) {
            return store.find("goods", id);
        }
    }

    /** A tab of the received orders (0 pending, 1 uncompleted, 2 completed), once its list has loaded. */
    private void showTab(SupplierOrderManagementActivity orders, int tab) {
        // Remembers the list shown before the tap, so the wait ends only once a different ListView
        // with rows is shown. Without it, the old tab's list would satisfy the check at once.
        ListView before = orderList();
        ((ViewGroup) orders.findViewById(R.id.tg_order_tabs)).getChildAt(tab).performClick();
        host.pumpUntil(() -> {
            ListView list = orderList();
            return list != null && list != before && list.getAdapter() != null && !orderCodes().isEmpty();
        }, WAIT);
    }

    /** The option menu an order row's "More…" opens. */
    private View moreMenu(String orderCode) {
        // The row's third option is More…, and its menu is the latest popup window.
        rowOf(orderCode).findViewById(R.id.tv_option_3).performClick();
        return shadowOf(host.app()).getLatestPopupWindow().getContentView();
    }

    private SupplierUncompletedOrderDetailActivity waitForDetail(String orderCode) {
        SupplierUncompletedOrderDetailActivity detail = waitFor(SupplierUncompletedOrderDetailActivity.class);
        // The detail is reused across tests with different orders, so the wait is on the order
        // number it shows.
        host.pumpUntil(() -> text(detail, R.id.tv_order_no).equals(orderCode), WAIT);
        return detail;
    }

    /** The screen on top, started for a result by another area's job, answers as it does and closes. */
    private void answer(Class<? extends Activity> screen, int resultCode, Intent data) {
        // Waits until the started screen is on top, then sets its result and finishes it. The pump
        // delivers the result to the screen that started it.
        Activity top = waitFor(screen);
        top.setResult(resultCode, data);
        top.finish();
        host.pump(20);
    }

    /** What the pick-up screen (its own job) answers: home delivery to a buyer's address. */
    private static AddressListBean homeDelivery() {
        // Only the fields the logistics and delivery screens display are filled.
        AddressListBean address = new AddressListBean();
        address.setGetGoodsWay("Home Delivery");
        address.setHaveNoDomesticFlag("0");
        address.setConsignee("Chidi Okafor");
        address.setAddress("7 Allen Avenue, Ikeja");
        address.setCityName("Lagos");
        address.setCountryName("Nigeria");
        address.setMobile("8039876543");
        return address;
    }

    /** The list of the order tab on show. */
    private ListView orderList() {
        return orderList(host.top());
    }

    private ListView orderList(Activity screen) {
        // Returns the first shown ListView under the container, searching depth-first. Tabs keep
        // their hidden lists, and isShown picks the current one.
        View container = screen.findViewById(R.id.container);
        if (container == null) return null;
        for (ListView list : listViews(container)) {
            if (list.isShown()) return list;
        }
        return null;
    }

    private List<String> orderCodes() {
        return orderCodesIn(host.top());
    }

    private List<String> orderCodesIn(Activity screen) {
        List<String> codes = new ArrayList<>();
        ListView list = orderList(screen);
        if (list == null || list.getAdapter() == null) return codes;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.tv_order_no) != null) {
                codes.add(((TextView) row.findViewById(R.id.tv_order_no)).getText().toString());
            }
        }
        return codes;
    }

    /** The row of the order on show, scrolled to as the user would. */
    private View rowOf(String orderCode) {
        int position = orderCodes().indexOf(orderCode);
        // The failure message names the missing order code.
        assertTrue("no row " + orderCode, position >= 0);
        return shownRow(orderList(), position);
    }

    /** The list's row at the position, scrolled into view. */
    private View shownRow(ListView list, int position) {
        // For example, position 3 with one header gives list position 4. setSelection scrolls
        // there, and if the first visible position becomes 2, child 2 is the row returned.
        int index = position + list.getHeaderViewsCount();
        list.setSelection(index);
        // The pump lets the list lay out after setSelection, so getChildAt sees the scrolled rows.
        host.pump(20);
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    private static String tabCount(SupplierOrderManagementActivity orders, int tab) {
        ViewGroup tabs = orders.findViewById(R.id.tg_order_tabs);
        return ((TextView) tabs.getChildAt(tab).findViewById(R.id.tv_tab_item_count)).getText().toString();
    }

    /**
     * Collects ListViews depth-first, a parent before its children, including the root itself.
     */
    private static List<ListView> listViews(View root) {
        List<ListView> out = new ArrayList<>();
        if (root instanceof ListView) out.add((ListView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(listViews(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    private JSONObject order(int id) {
        Store store = host.backend.store();
        synchronized (store) {
            return store.find("orders", id);
        }
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window's decor view, so views in both the title bar and the content
        // are found.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /**
     * setText fires the field's text watchers, which is how the product edit recomputed its total
     * above.
     */
    private void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Taps the view, and lets the screen take the next tap (ButterKnife drops taps until the main looper ran). */
    private void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        host.pump(20);
    }

    private <T extends Activity> T waitFor(Class<T> cls) {
        // The cast throws if the wait ran out with another screen on top.
        host.pumpUntil(() -> cls.isInstance(host.top()), WAIT);
        return cls.cast(host.top());
    }
}
