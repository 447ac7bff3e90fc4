package com.garterex.toafrica;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.SupplierOrderManagementActivity;
import com.garterex.toafrica.common.CommonConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F1-F7: the supplier centre, received orders and their review, receivables, deliveries, and my products. */
@RunWith(RobolectricTestRunner.class)
public class SupplierTest {
    private static final long WAIT = 5000;
    private AppHost host;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        CommonConstants.setUserInfoBean(null);
        CommonConstants.setCompanyInfoBean(null);
    }

    @After
    public void tearDown() {
        CommonConstants.setUserInfoBean(null);
        CommonConstants.setCompanyInfoBean(null);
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
        assertTrue(!supplierCentre().isShown());
        assertTrue(fragmentView("51").isShown());
    }

    @Test
    public void receivedOrdersShowTheSuppliersOrdersByStatusAndAPendingOneCanBeCancelled() {
        SupplierOrderManagementActivity orders = openReceivedOrders();
        assertEquals(Arrays.asList("TA202403100001", "TA202403080002"), orderCodes());
        assertEquals("2", tabCount(orders, 0));
        assertEquals("1", tabCount(orders, 1));
        assertEquals("1", tabCount(orders, 2));

        // More… -> Cancel order on the second pending order
        View row = rowOf("TA202403080002");
        row.findViewById(R.id.tv_option_3).performClick();
        View menu = shadowOf(host.app()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tv_cancel).performClick();
        host.pumpUntil(() -> orderCodes().size() == 1, WAIT);
        assertEquals(Arrays.asList("TA202403100001"), orderCodes());
        assertEquals("cancel", order(2).getString("orderStatus"));
        assertEquals("1", tabCount(orders, 0));

        // the Canceled list from the title's popup
        orders.findViewById(R.id.iv_order_more).performClick();
        View canceled = shadowOf(host.app()).getLatestPopupWindow().getContentView();
        assertEquals("2", ((TextView) canceled.findViewById(R.id.tv_tab_item_count)).getText().toString());
        canceled.findViewById(R.id.tv_tab_item_title).performClick();
        host.pumpUntil(() -> orderCodes().size() == 2, WAIT);
        assertEquals(Arrays.asList("TA202403080002", "TA202402150005"), orderCodes());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs supplier1 in as a stored login would, opens Me and switches to the supplier centre. */
    private void openSupplierCentre() {
        host.app().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE).edit()
                .putString("user_login_name", "supplier1").putString("user_login_password", "123456").commit();
        home = host.launch(HomeActivity.class);
        host.pumpUntil(() -> CommonConstants.getUserCompanyInfoBean() != null, WAIT);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(4).performClick();
        host.pump(50);
        fragmentView("51").findViewById(R.id.tv_change_page).performClick();
        host.pump(50);
    }

    private View supplierCentre() {
        return fragmentView("53");
    }

    /** The view of one of the home screen's fragments (51 the buyer centre, 53 the supplier centre). */
    private View fragmentView(String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private SupplierOrderManagementActivity openReceivedOrders() {
        openSupplierCentre();
        supplierCentre().findViewById(R.id.rl_to_received_order).performClick();
        SupplierOrderManagementActivity orders = waitFor(SupplierOrderManagementActivity.class);
        host.pumpUntil(() -> !orderCodes().isEmpty(), WAIT);
        return orders;
    }

    /** The list of the order tab on show. */
    private ListView orderList() {
        Activity top = host.top();
        for (ListView list : listViews(top.findViewById(R.id.container))) {
            if (list.isShown()) return list;
        }
        return null;
    }

    private List<String> orderCodes() {
        List<String> codes = new ArrayList<>();
        ListView list = orderList();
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
        ListView list = orderList();
        int position = orderCodes().indexOf(orderCode);
        assertTrue("no row " + orderCode, position >= 0);
        list.setSelection(position + list.getHeaderViewsCount());
        host.pump(20);
        return list.getChildAt(0);
    }

    private static String tabCount(SupplierOrderManagementActivity orders, int tab) {
        ViewGroup tabs = orders.findViewById(R.id.tg_order_tabs);
        return ((TextView) tabs.getChildAt(tab).findViewById(R.id.tv_tab_item_count)).getText().toString();
    }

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

    private <T extends Activity> T waitFor(Class<T> cls) {
        host.pumpUntil(() -> cls.isInstance(host.top()), WAIT);
        return cls.cast(host.top());
    }
}
