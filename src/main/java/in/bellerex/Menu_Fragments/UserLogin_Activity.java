/*
 * Collects a name, e-mail and mobile number, checks them on submit, and posts them to the sign-in
 * service through the UserLogin task. The task shows a progress dialog and sends the form off the
 * UI thread. On status 1 it writes the returned user into the local database and closes the
 * screen. Other screens read that stored row to decide whether a user is signed in.
 */
package in.bellerex.Menu_Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import in.bellerex.citybondkota.R;
import in.bellerex.local_classes.Constant_Strings;
import in.bellerex.local_classes.DataBaseActivity;
import in.bellerex.local_classes.JSONParser;
import in.bellerex.local_classes.SimpleInternetConnection;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Signs the user in: name, e-mail and mobile go to the user-create service, and the user it answers
 * with is stored as the local user row that the profile and the wish list read.
 */
public class UserLogin_Activity extends AppCompatActivity
{
    Activity mActivity;
    EditText NameEditText, EmailEditText, MobileEditText;
    Button SubmitBtn;
    Constant_Strings constant_strings = new Constant_Strings();
    /**
     * Taken from Constant_Strings when the activity object is built.
     */
    String UserLogin_Webservice = constant_strings.getUserLogin_Webservice();
    JSONParser jsonParser = new JSONParser();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login_activity);
        mActivity = this;
        NameEditText = findViewById(R.id.UserLogin_Activity_Name_editText);
        EmailEditText = findViewById(R.id.UserLogin_Activity_Email_editText);
        MobileEditText = findViewById(R.id.UserLogin_Activity_Mobile_editText);
        SubmitBtn = findViewById(R.id.UserLogin_Activity_SubmitBtn);
        SubmitBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String NameStr = NameEditText.getText().toString();
                String EmailStr = EmailEditText.getText().toString();
                String MobileStr = MobileEditText.getText().toString();

                // The checks run in order: name, e-mail pattern, mobile, then network. Only the
                // first failing check reports; for example, an empty name with a bad e-mail shows
                // only the name error.
                if (TextUtils.isEmpty(NameStr))
                {
                    ShowError(NameEditText, R.string.user_name_error);
                } else if (!EmailStr.matches(constant_strings.getEmailPattern()))
                {
                    ShowError(EmailEditText, R.string.user_email_error);
                } else if (TextUtils.isEmpty(MobileStr))
                {
                    ShowError(MobileEditText, R.string.user_mobile_error);
                } else if (SimpleInternetConnection.isNetworkAvailable(mActivity))
                {
                    // The field values are copied into the task now, so edits made while it runs
                    // do not change the request.
                    new UserLogin(mActivity, NameStr, EmailStr, MobileStr).execute();
                } else
                {
                    constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Internet_Error));
                }
            }
        });
    }

    /**
     * Shows the same message both on the field and as a toast.
     */
    void ShowError(EditText editText, int messageId)
    {
        editText.setError(mActivity.getResources().getString(messageId));
        constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(messageId));
    }

    class UserLogin extends AsyncTask<String, String, String>
    {
        Context context;
        ProgressDialog progressDialog;
        String ResponseStr = "";
        String NameStr, EmailStr, MobileStr;

        public UserLogin(Context c, String Name, String Email, String Mobile)
        {
            context = c;
            NameStr = Name;
            EmailStr = Email;
            MobileStr = Mobile;
            // The dialog is built in the constructor, on the UI thread where the task is created.
            // requestWindowFeature has to be called before the dialog is shown.
            progressDialog = new ProgressDialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", NameStr);
                hashMap.put("email", EmailStr);
                hashMap.put("mobile", MobileStr);
                ResponseStr = jsonParser.makeServiceCall(UserLogin_Webservice, 2, hashMap);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // Empty when the call failed; onPostExecute turns that into the generic error.
            return ResponseStr;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            try
            {
                JSONObject jsonObject = new JSONObject(s);
                int status = jsonObject.getInt("status");
                // The server's msg is toasted for success and failure alike. If status or msg is
                // missing, the catch shows the generic error and dismisses the dialog instead.
                constant_strings.ShowShortToast(mActivity, jsonObject.getString("msg"));
                progressDialog.dismiss();
                // Only status 1 stores a user; any other status leaves the screen open for another
                // try.
                if (status == 1)
                {
                    JSONObject user = jsonObject.getJSONObject("user");
                    String Picture = user.getString("profile_pic");
                    DataBaseActivity dataBaseActivity = new DataBaseActivity(mActivity);
                    dataBaseActivity.open();
                    // The picture is stored as media_path plus the file name; for example,
                    // media_path "m/" and profile_pic "p.jpg" give "m/p.jpg". An empty profile_pic
                    // stores an empty string rather than the bare media path.
                    dataBaseActivity.insertEntry_UserDetails(user.getString("name"), user.getString("mobile"),
                            user.getString("email"), user.getString("id"), user.getString("address"),
                            TextUtils.isEmpty(Picture) ? "" : jsonObject.getString("media_path") + Picture);
                    // Closed before the screen finishes, so the database is not left open.
                    dataBaseActivity.close();
                    // Returns to the screen that started this one; MainActivity.OpenForUser does
                    // not reopen the screen it was asked for.
                    finish();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                // Also reached when the database write fails after the msg toast, so both toasts
                // can appear.
                constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Error));
                progressDialog.dismiss();
            }
        }
    }
}
