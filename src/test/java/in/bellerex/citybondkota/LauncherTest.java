/*
 * Launches the main screen and waits for its New list to fill, taken as the sign that the
 * dashboard has loaded. It then checks the home lists, the category tiles, search, the update
 * dialog for a newer version and the all-categories screen. One test restarts ShopService on an
 * edited copy of the data. Another counts Timer threads to see the home slider's timer stop when
 * its screen is replaced.
 */
package in.bellerex.citybondkota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import in.bellerex.Menu_Fragments.CategoryDetails_Activity;
import in.bellerex.Menu_Fragments.Home_Search_Activity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import shopservice.ShopService;

public class LauncherTest extends AppTestBase {

    MainActivity launch() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitForRows((RecyclerView) main.findViewById(R.id.Home_Menu_Fragment_Layout_NewRecyclerView), 4);
        return main;
    }

    static int timerThreads() {
        int timers = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads of java.util.Timer are named Timer-0, Timer-1 and so on unless given a name,
            // so this counts the live timers of that kind.
            timers += thread.getName().startsWith("Timer-") ? 1 : 0;
        }
        return timers;
    }

    @Test
    public void startFillsTheHomeScreenFromTheDashboard() throws Exception {
        MainActivity main = launch();
        // The counts follow the dashboard data in DATA: three slider pages, seven random, four top
        // and three service entries.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.Home_Menu_Fragment_Layout_ViewPager)).getAdapter().getCount());
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.Home_Menu_Fragment_Layout_RandomRecyclerView)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.Home_Menu_Fragment_Layout_TopRecyclerView)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.Home_Menu_Fragment_Layout_ServiceRecyclerView)).getAdapter().getItemCount());
        TextView price = row((RecyclerView) main.findViewById(R.id.Home_Menu_Fragment_Layout_TopRecyclerView), 1)
                .findViewById(R.id.Horizontal_ListProducct_ItemLayout_ItemPriceTextView);
        // Row 1 of the top list is its second product; the price shows with the rupee sign and a
        // space.
        assertEquals("₹ 27999", price.getText().toString());
        // With the unedited data no update dialog has been shown, unlike in the newer-version
        // test.
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void categoryTileOpensTheCategoryScreen() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.Home_menu_Fragment_Layout_Jewellery).performClick();
        Intent intent = started(main);
        assertEquals(CategoryDetails_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("category_id"));
        assertEquals("Jewellery", intent.getStringExtra("category_name"));
    }

    @Test
    public void searchBoxOpensTheShopSearch() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.Home_Menu_Fragment_SearchTextView).performClick();
        assertEquals(Home_Search_Activity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogThatOpensTheStore() throws Exception {
        Path data = Files.createTempFile("shop-data", ".txt");
        String text = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
        // Only the version line changes, from 1 and 1.0 to 2 and 2.0. If that exact text were not
        // found, replace would leave the data as it was and the dialog check would fail.
        Files.write(data, text.replace("version\t1\t1.0", "version\t2\t2.0").getBytes(StandardCharsets.UTF_8));
        // The old instance is stopped first. useService then points the base URL property at the
        // new port before launch() builds the activity.
        service.stop();
        service = useService(ShopService.start(0, data.toString()));

        MainActivity main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.AppUpdate_Dialog_MsgText)).getText().toString().contains("Update 2.0"));
        dialog.findViewById(R.id.AppUpdate_Dialog_UpdateBtn).performClick();
        Intent intent = started(main);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=in.bellerex.citybondkota", intent.getDataString());
    }

    @Test
    public void allCategoriesListsEveryCategoryAndOpensTheOneTapped() throws Exception {
        MainActivity main = launch();
        // Counted after the home screen has loaded, so the count includes any timer it started.
        final int timers = timerThreads();
        main.findViewById(R.id.Main_Activity_CategoriesBtn).performClick();
        // Runs any fragment transaction still pending from the click before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        waitForRows((RecyclerView) main.findViewById(R.id.All_Category_Fragment_RecyclerView), 5);
        // the home screen that was replaced stops its slider timer
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return timerThreads() == timers - 1;
            }
        });

        // a recreated view shows the loaded list again
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.Main_Activity_Container);
        // commitNow applies each step at once: detach destroys the fragment's view and attach
        // builds a new one, while the fragment object stays the same.
        main.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        RecyclerView categories = main.findViewById(R.id.All_Category_Fragment_RecyclerView);
        waitForRows(categories, 5);
        // The row's item view is itself the TextView here.
        TextView fashion = (TextView) row(categories, 2);
        assertEquals("Fashion", fashion.getText().toString());
        fashion.performClick();
        Intent intent = started(main);
        assertEquals(CategoryDetails_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10", intent.getStringExtra("category_id"));
        assertEquals("Fashion", intent.getStringExtra("category_name"));
    }
}
