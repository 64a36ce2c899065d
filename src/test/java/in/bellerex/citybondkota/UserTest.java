/*
 * Checks sign-in and the profile screen against ShopService and the app's local user database.
 * Sign-in from the launcher stores the user the profile then shows, and field checks stop a
 * sign-in before anything is sent. A profile edit is sent and stored, and a picked picture is sent
 * and its returned address stored. Pictures come either from a file URI or from a content provider
 * registered under the authority picked, and the database is read through DataBaseActivity, which
 * is opened and closed around each access.
 */
package in.bellerex.citybondkota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.bellerex.Menu_Fragments.UserLogin_Activity;
import in.bellerex.Menu_Fragments.UserProfile_Activity;
import in.bellerex.local_classes.DataBaseActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends AppTestBase {

    static List<HashMap<String, String>> storedUsers(Activity activity) {
        DataBaseActivity db = new DataBaseActivity(activity);
        db.open();
        // Opens the database for this one read and closes it again, so it can be called repeatedly
        // inside waitFor conditions.
        List<HashMap<String, String>> users = db.getLoginDetails();
        db.close();
        return users;
    }

    static void storeUser() {
        DataBaseActivity db = new DataBaseActivity(RuntimeEnvironment.getApplication());
        db.open();
        // Seeds the signed-in user that the profile tests work on; their service calls carry this
        // user as id=1.
        db.insertEntry_UserDetails("Asha Verma", "9414012345", "asha.verma@example.com", "1", "5 Shastri Nagar, Kota", "");
        db.close();
    }

    static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Answers each query on content://picked/ with a new cursor of one row, as a picker's provider does. */
    static List<Cursor> pickerRows(final String column, final String value) {
        // Every cursor handed out is kept here, so a test can check that the app closed it.
        final List<Cursor> answered = new ArrayList<>();
        ShadowContentResolver.registerProviderInternal("picked", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // One column, named by the caller, holding the value, which may be null.
                MatrixCursor row = new MatrixCursor(new String[] {column});
                row.addRow(new Object[] {value});
                answered.add(row);
                return row;
            }
            public String getType(Uri uri) {
                return null;
            }
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return answered;
    }

    /**
     * Overloads the base text(View, int) for an activity; the argument type decides which one
     * runs.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void signInFromTheLauncherStoresTheUserThatTheProfileShows() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // With the database empty this button is expected to open the login screen; after sign-in
        // the same button opens the profile.
        main.findViewById(R.id.Main_Activity_ProfileBtn).performClick();
        final UserLogin_Activity login = opened(main, UserLogin_Activity.class);
        fill(login, R.id.UserLogin_Activity_Name_editText, "Ravi Kumar");
        fill(login, R.id.UserLogin_Activity_Email_editText, "ravi@example.in");
        fill(login, R.id.UserLogin_Activity_Mobile_editText, "9876543210");
        login.findViewById(R.id.UserLogin_Activity_SubmitBtn).performClick();
        // Waits until the login screen finishes, after which the stored user is read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        List<HashMap<String, String>> users = storedUsers(main);
        assertEquals(1, users.size());
        // The id was not typed into the form; it comes from the sign-in result.
        assertEquals("2", users.get(0).get("user_id"));
        assertEquals("9876543210", users.get(0).get("mobile"));

        main.findViewById(R.id.Main_Activity_ProfileBtn).performClick();
        UserProfile_Activity profile = opened(main, UserProfile_Activity.class);
        assertEquals("Ravi Kumar", text(profile, R.id.UserProfile_ActivityNameText));
        assertEquals("ravi@example.in", text(profile, R.id.UserProfile_ActivityEmailText));
        assertEquals("9876543210", text(profile, R.id.UserProfile_ContactNumberText));
    }

    @Test
    public void signInChecksNameThenEmailThenMobileBeforeSending() throws Exception {
        UserLogin_Activity login = Robolectric.setupActivity(UserLogin_Activity.class);
        EditText name = login.findViewById(R.id.UserLogin_Activity_Name_editText);
        EditText email = login.findViewById(R.id.UserLogin_Activity_Email_editText);
        EditText mobile = login.findViewById(R.id.UserLogin_Activity_Mobile_editText);

        // The name is empty and the email is invalid: the name error is expected first.
        fill(login, R.id.UserLogin_Activity_Email_editText, "ravi@example");
        login.findViewById(R.id.UserLogin_Activity_SubmitBtn).performClick();
        assertEquals(login.getString(R.string.user_name_error), String.valueOf(name.getError()));

        fill(login, R.id.UserLogin_Activity_Name_editText, "Ravi Kumar");
        login.findViewById(R.id.UserLogin_Activity_SubmitBtn).performClick();
        assertEquals(login.getString(R.string.user_email_error), String.valueOf(email.getError()));
        // The email error is shown both on the field and as a toast.
        assertEquals(login.getString(R.string.user_email_error), ShadowToast.getTextOfLatestToast());

        fill(login, R.id.UserLogin_Activity_Email_editText, "ravi@example.in");
        login.findViewById(R.id.UserLogin_Activity_SubmitBtn).performClick();
        // Name and email now pass, so the empty mobile field is the one flagged.
        assertEquals(login.getString(R.string.user_mobile_error), String.valueOf(mobile.getError()));

        // Waits and idles before checking that none of the three submits reached the service.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.calls.isEmpty());
    }

    @Test
    public void profileEditRefusesAnEmptyNameThenSendsAndStoresNameAndAddress() throws Exception {
        storeUser();
        final UserProfile_Activity profile = Robolectric.setupActivity(UserProfile_Activity.class);
        profile.findViewById(R.id.UserProfile_Activity_EditIcon_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.UserProfile_UpdateDialog_Name_editText);
        EditText address = dialog.findViewById(R.id.UserProfile_UpdateDialog_AddresseditText);

        // The name field is empty at this click, so only it gets an error and nothing is sent.
        dialog.findViewById(R.id.UserProfile_UpdateDialog_UpdateBtn).performClick();
        assertEquals(profile.getString(R.string.user_name_error), String.valueOf(name.getError()));
        assertEquals(null, address.getError());
        assertTrue(service.calls.isEmpty());

        name.setText("Asha V.");
        address.setText("9 Nayapura, Kota");
        dialog.findViewById(R.id.UserProfile_UpdateDialog_UpdateBtn).performClick();
        // The profile name changes once the update has been handled; the checks below then read
        // the service's record and the database.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(profile, R.id.UserProfile_ActivityNameText).equals("Asha V.");
            }
        });
        // The first recorded call carries the new address and name, with the stored id 1.
        assertEquals("user-app/update {address=9 Nayapura, Kota, id=1, name=Asha V.}", service.calls.get(0));
        assertEquals("9 Nayapura, Kota", text(profile, R.id.UserProfile_AddressText));
        assertEquals("Asha V.", storedUsers(profile).get(0).get("name"));
        assertEquals("9 Nayapura, Kota", storedUsers(profile).get(0).get("address"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPictureIsSentAsBase64AndItsAddressStored() throws Exception {
        File picture = File.createTempFile("picked", ".jpg");
        // A 900 × 900 black JPEG, read back below as 450 px wide after the upload.
        ImageIO.write(new BufferedImage(900, 900, BufferedImage.TYPE_INT_RGB), "jpg", picture);

        storeUser();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        final UserProfile_Activity profile = Robolectric.setupActivity(UserProfile_Activity.class);
        profile.findViewById(R.id.User_Profile_Activity_UserImageLayout).performClick();
        Intent pick = started(profile);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the pick's answer as if the picker had returned the temporary file's URI.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !storedUsers(profile).get(0).get("image_path").isEmpty();
            }
        });
        // The stored address is the service's media URL for the uploaded file.
        assertEquals(media() + "user1_1.jpg", storedUsers(profile).get(0).get("image_path"));
        // The img value is the picture in Base64, checked only by its opening characters.
        assertTrue(service.calls.get(0).startsWith("user-app/picture {id=1, img=/9j/"));
        try (InputStream kept = new URL(media() + "user1_1.jpg").openStream()) {
            BufferedImage sent = ImageIO.read(kept);
            // The picture went in 900 px wide and comes back 450 px wide: half the picked width.
            assertEquals(450, sent.getWidth());
        }

        // a picture picked from the web is fetched first, then sent
        pickerRows(MediaStore.Images.ImageColumns.DATA, media() + "user1_1.jpg");
        final UserProfile_Activity again = Robolectric.setupActivity(UserProfile_Activity.class);
        // The earlier pick intent is reused as the request, so no click is needed on this new
        // screen.
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/7")));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A second upload for the same user ends in user1_2.jpg.
                return storedUsers(again).get(0).get("image_path").endsWith("user1_2.jpg");
            }
        });
    }

    @Test
    public void aPickWithNoReadableFileShowsTheErrorAndSendsNothing() throws Exception {
        storeUser();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserProfile_Activity profile = Robolectric.setupActivity(UserProfile_Activity.class);
        View picture = profile.findViewById(R.id.User_Profile_Activity_UserImageLayout);
        Intent picked = new Intent().setData(Uri.parse("content://picked/7"));

        // First case: the data column is present but holds null.
        pickerRows(MediaStore.Images.ImageColumns.DATA, null);
        picture.performClick();
        shadowOf(profile).receiveResult(started(profile), Activity.RESULT_OK, picked);
        assertEquals(profile.getString(R.string.Error), ShadowToast.getTextOfLatestToast());

        // Cleared so that the next check cannot pass on the first case's toast.
        ShadowToast.reset();
        // Second case: the cursor has only an _id column and no data column.
        List<Cursor> answered = pickerRows("_id", "7");
        picture.performClick();
        shadowOf(profile).receiveResult(started(profile), Activity.RESULT_OK, picked);
        assertEquals(profile.getString(R.string.Error), ShadowToast.getTextOfLatestToast());
        // The app closed the cursor it got, even though the pick failed.
        assertTrue(answered.get(0).isClosed());

        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither failed pick sent a request.
        assertTrue(service.calls.isEmpty());
    }
}
