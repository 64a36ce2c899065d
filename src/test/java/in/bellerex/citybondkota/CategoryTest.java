/*
 * Follows a home tile into its category screen and checks the product grid loaded from the
 * service. It then picks a sub-category in the filter dialog and checks that the screen it opens
 * lists only that sub-category's products.
 */
package in.bellerex.citybondkota;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import in.bellerex.Menu_Fragments.CategoryDetails_Activity;
import in.bellerex.all_categories.ShowSelectedCategoryItem_Activity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CategoryTest extends AppTestBase {

    static void waitForItems(final GridView grid, final int items) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Unlike waitForRows, no laid-out child is needed, because itemName builds its own
                // view from the adapter.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == items;
            }
        });
    }

    static String itemName(GridView grid, int position) {
        // A null convertView makes the adapter build a fresh row for the position, so this also
        // works for items not on screen.
        return ((TextView) grid.getAdapter().getView(position, null, grid)
                .findViewById(R.id.Category_ListItem_Layout_ItemName_TextView)).getText().toString();
    }

    @Test
    public void homeTileOpensTheCategoryAndASubCategoryShowsOnlyItsProducts() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.Home_menu_Fragment_Layout_Mobile).performClick();
        CategoryDetails_Activity category = opened(main, CategoryDetails_Activity.class);
        assertEquals("Mobile & Accessories", category.getSupportActionBar().getTitle());
        GridView grid = category.findViewById(R.id.gridview);
        waitForItems(grid, 4);
        assertEquals("Galaxy M14 5G", itemName(grid, 0));
        assertEquals("Braided Type-C Cable", itemName(grid, 3));

        category.findViewById(R.id.Filer_Button).performClick();
        ShadowAlertDialog filter = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        // Item 1 of the dialog's list is the sub-category clicked next.
        assertEquals("Chargers & Cables", filter.getItems()[1].toString());
        filter.clickOnItem(1);

        // peek leaves the intent queued, so opened() below can still take and start it.
        Intent intent = shadowOf(category).peekNextStartedActivity();
        assertEquals("8", intent.getStringExtra("cat_id"));
        assertEquals("82", intent.getStringExtra("subcat_id"));
        ShowSelectedCategoryItem_Activity sub = opened(category, ShowSelectedCategoryItem_Activity.class);
        assertEquals("Chargers & Cables", sub.getSupportActionBar().getTitle());
        GridView subGrid = sub.findViewById(R.id.gridview);
        // Two of the category's four items, including the cable also seen at position 3 above.
        waitForItems(subGrid, 2);
        assertEquals("USB-C Fast Charger", itemName(subGrid, 0));
        assertEquals("Braided Type-C Cable", itemName(subGrid, 1));
    }
}
