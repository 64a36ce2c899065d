/*
 * Searches shops from the search screen, once by the keyboard's done action and once by the search
 * icon, checks names and ratings in the result list, and opens a shop. It also checks that an
 * empty query sends nothing. Finally it checks that the shop details screen shows the shop's data
 * and dials its number only after CALL_PHONE is granted.
 */
package in.bellerex.citybondkota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import in.bellerex.Menu_Fragments.Home_Search_Activity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShopTest extends AppTestBase {

    static void assertShop(RecyclerView list, int position, String name, String rating) {
        View row = row(list, position);
        assertEquals(name, text(row, R.id.Category_Fragment_ShopListItem_Layout_ShopNameTextView));
        assertEquals(rating, text(row, R.id.Category_Fragment_ShopListItem_Layout_RatingTextView));
    }

    @Test
    public void searchByDoneAndByIconListsMatchingShopsAndOpensOne() throws Exception {
        Home_Search_Activity search = Robolectric.setupActivity(Home_Search_Activity.class);
        EditText box = search.findViewById(R.id.Home_Search_Activity_Layout_Search_editText);
        RecyclerView list = search.findViewById(R.id.Home_Search_Activity_Layout_RecyclerView);

        box.setText("kota");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForRows(list, 2);
        assertShop(list, 0, "Kota Mobile Point", "4");
        assertShop(list, 1, "Kota Furniture Mart", "3");

        box.setText("s");
        search.findViewById(R.id.Home_Search_Activity_Layout_SearchIcon).performClick();
        // waitForRows needs exactly 3, so it does not pass on the two rows still shown from the
        // kota search.
        waitForRows(list, 3);
        assertShop(list, 0, "Shree Electronics", "5");
        assertShop(list, 1, "Royal Fashion House", "0");
        assertShop(list, 2, "Sona Jewellers", "0");

        // Row 1 is the shop with id 203, the same shop the details test opens.
        row(list, 1).performClick();
        Intent intent = started(search);
        assertEquals(ShopDetailShow_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("203", intent.getStringExtra("shop_id"));
    }

    @Test
    public void emptySearchSendsNothing() throws Exception {
        Home_Search_Activity search = Robolectric.setupActivity(Home_Search_Activity.class);
        EditText box = search.findViewById(R.id.Home_Search_Activity_Layout_Search_editText);
        // The box is left empty, and both the done action and the icon are tried.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        search.findViewById(R.id.Home_Search_Activity_Layout_SearchIcon).performClick();
        // A request would need time to reach the service; the wait and idle allow for that before
        // calls is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.calls.isEmpty());
        // No adapter was ever set, so no result list was built.
        assertNull(((RecyclerView) search.findViewById(R.id.Home_Search_Activity_Layout_RecyclerView)).getAdapter());
    }

    @Test
    public void shopDetailsShowTheShopAndDialItsNumberOncePermitted() throws Exception {
        final ShopDetailShow_Activity shop = Robolectric.buildActivity(ShopDetailShow_Activity.class,
                new Intent().putExtra("shop_id", "203")).setup().get();
        final TextView number = shop.findViewById(R.id.ShopDetailShow_Activity_SellerContactNumberText);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return number.getText().length() > 0;
            }
        });
        // The decor view covers the whole screen, so the base class's text(View, int) can find
        // each field.
        View screen = shop.getWindow().getDecorView();
        assertEquals("Royal Fashion House", text(screen, R.id.ShopDetailShow_Activity_SellerNameText));
        assertEquals("Pooja Gupta", text(screen, R.id.ShopDetailShow_Activity_SellerContactNameText));
        assertEquals("9829034567", number.getText().toString());
        assertEquals("royalfashion@example.com", text(screen, R.id.ShopDetailShow_Activity_SellerEmailText));
        assertEquals("Vigyan Nagar", text(screen, R.id.ShopDetailShow_Activity_SellerAreaText));
        assertEquals("Clothes for men and women.", text(screen, R.id.ShopDetailShow_Activity_SellerDescriptionText));
        assertEquals("88 Station Road, Vigyan Nagar, Kota", text(screen, R.id.ShopDetailShow_Activity_SellerAddressText));

        number.performClick();
        // Without the permission the click must not start a dial. The loop also drains every
        // started intent, so started() below sees only what the second click starts.
        for (Intent asked; (asked = shadowOf(shop).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_DIAL, asked.getAction());
        }

        shadowOf(shop.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        number.performClick();
        Intent dial = started(shop);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9829034567", dial.getDataString());
    }
}
