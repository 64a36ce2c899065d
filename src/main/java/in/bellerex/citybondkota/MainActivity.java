/*
 * Hosts a container that the home and categories buttons fill with a new fragment. The wish-list
 * and profile buttons go through OpenForUser, which checks the local user table first. A stored
 * user opens the chosen screen; with none, the sign-in screen opens instead.
 */
package in.bellerex.citybondkota;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import in.bellerex.Menu_Fragments.UserLogin_Activity;
import in.bellerex.Menu_Fragments.UserProfile_Activity;
import in.bellerex.all_categories.All_Categories_Fragment;
import in.bellerex.homecategory.HomeFragment;
import in.bellerex.local_classes.DataBaseActivity;
import in.bellerex.make_wish.MakeAWishList_Activity;

/**
 * The launcher: shows the home screen, and offers all categories, the wish list and the profile.
 * The last two ask for sign-in while no user is stored.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // The home fragment is shown on start, before any button is tapped.
        ShowFragment(new HomeFragment());

        findViewById(R.id.Main_Activity_HomeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowFragment(new HomeFragment());
            }
        });
        findViewById(R.id.Main_Activity_CategoriesBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowFragment(new All_Categories_Fragment());
            }
        });
        findViewById(R.id.Main_Activity_WishesBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenForUser(MakeAWishList_Activity.class);
            }
        });
        findViewById(R.id.Main_Activity_ProfileBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenForUser(UserProfile_Activity.class);
            }
        });
    }

    /**
     * Replaces whatever fragment is in the container. With no back-stack entry, the back button
     * leaves the activity instead of returning to the previous fragment.
     */
    void ShowFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.Main_Activity_Container, fragment).commit();
    }

    void OpenForUser(Class<?> screen) {
        DataBaseActivity dataBaseActivity = new DataBaseActivity(this);
        dataBaseActivity.open();
        // Any stored row counts as signed in; the database is closed again before the next screen
        // starts.
        boolean signedIn = !dataBaseActivity.getLoginDetails().isEmpty();
        dataBaseActivity.close();
        startActivity(new Intent(this, signedIn ? screen : UserLogin_Activity.class));
    }
}
