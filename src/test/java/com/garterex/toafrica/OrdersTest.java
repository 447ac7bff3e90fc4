package com.garterex.toafrica;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.activity.HomeActivity;
import com.garterex.toafrica.activity.ShopcartActivity;
import com.garterex.toafrica.common.CommonConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D1-D11: the cart, ordering, logistics, pick-up, my orders, payment and the address book. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private static final long WAIT = 10000;
    private AppHost host;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        CommonConstants.setUserInfoBean(null);
        CommonConstants.setCompanyInfoBean(null);
        host = new AppHost();
    }

    @After
    public void tearDown() {
        CommonConstants.setUserInfoBean(null);
        host.stop();
    }

    private SharedPreferences prefs() {
        return host.app().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
    }

    /** buyer1 signed in by the stored login, on the "Me" tab. */
    private void openMe() {
        prefs().edit().putString("user_login_name", "buyer1").putString("user_login_password", "123456").commit();
        home = host.launch(HomeActivity.class);
        host.pumpUntil(() -> CommonConstants.getUserInfoBean() != null, WAIT);
        ((ViewGroup) home.findViewById(R.id.main_footer)).getChildAt(4).performClick();
        host.pump(50);
    }

    private <T> T open(int id, Class<T> screen) {
        host.top().findViewById(id).performClick();
        host.pumpUntil(() -> screen.isInstance(host.top()), WAIT);
        return screen.cast(host.top());
    }

    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.join("|", AppHost.texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private JSONObject row(String table, int id) {
        synchronized (host.backend.store()) {
            return host.backend.store().find(table, id);
        }
    }

    // ---------------------------------------------------------------- D1 cart

    @Test
    public void cartListsGoodsPerShopEditsQuantityAndDeletes() {
        openMe();
        ShopcartActivity cart = open(R.id.rl_to_shopcart, ShopcartActivity.class);
        ListView list = cart.findViewById(R.id.lv_shopcart);
        host.waitUntil(() -> list.getChildCount() > 5, WAIT);
        assertEquals(Arrays.asList("Bright Textile Store|2", "Men's Cotton T-Shirt|$3.2|x|120", "Women's Wax Print Dress|$12.0|x|10", "",
                "Sunrise Electronics & Home|1", "Power Bank 10000mAh|$6.2|x|200", ""), rowTexts(list));

        // One more T-shirt: the pencil opens the quantity field, "+" and "Done".
        View shirt = list.getChildAt(1);
        shirt.findViewById(R.id.iv_shopcart_editqt).performClick();
        shirt.findViewById(R.id.iv_shopcart_add).performClick();
        shirt.findViewById(R.id.bt_shopcart_done).performClick();
        host.pumpUntil(() -> row("carts", 1).getIntValue("goodsQuantity") == 121, WAIT);
        assertEquals("Quantity changed.", ShadowToast.getTextOfLatestToast());

        // Checking a shop checks its goods; the total is at the tier prices.
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_shop_sel_all)).setChecked(true);
        assertEquals("Total: $507.20", text(cart, R.id.tv_shopcart_total)); // 121 x 3.2 + 10 x 12.0
        assertEquals("Check Out (2)", text(cart, R.id.bt_shopcart_checkout));

        // Edit mode: the checked goods are deleted instead.
        cart.findViewById(R.id.tv_title_right).performClick();
        assertEquals("Delete (2)", text(cart, R.id.bt_shopcart_checkout));
        cart.findViewById(R.id.bt_shopcart_checkout).performClick();
        host.pumpUntil(() -> row("carts", 1) == null && row("carts", 3) == null, WAIT);
        host.waitUntil(() -> list.getAdapter().getCount() == 3, WAIT);
        assertEquals(Arrays.asList("Sunrise Electronics & Home|1", "Power Bank 10000mAh|$6.2|x|200", ""), rowTexts(list));
        assertEquals(1, prefs().getInt("cartCount", 0));
    }
}
