/*
 * Fetches one shop's details from a web service, keyed by the "shop_id" extra, and shows them in
 * text views under a toolbar with a back arrow. onCreate binds the views, sets up the toolbar,
 * calls getShop and asks for CALL_PHONE. getShop runs the getShopDetails task only when a network
 * is available; otherwise it shows a toast and leaves the screen. The task posts the id in the
 * background, then on the main thread copies the response into the string fields and the views.
 * The contact-number tap handler reads ContactNumberStr, so it has something to dial only after a
 * successful load.
 */
package in.bellerex.citybondkota;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.bellerex.local_classes.Constant_Strings;
import in.bellerex.local_classes.JSONParser;
import in.bellerex.local_classes.SimpleInternetConnection;

import java.util.HashMap;

import org.json.JSONObject;

public class ShopDetailShow_Activity extends AppCompatActivity {

    Toolbar toolbar;
    TextView SellerName, ContactPersonName, ContactNumber, EmailId, Area, DescriptionText, AddressText;

    ProgressBar progressBar;

    Activity mActivity;
    String ShopId = "";
    /**
     * The empty defaults are what the views show when the status is not 1. They also keep the dial
     * handler idle until data arrives.
     */
    String SellerNameStr = "", ContactNameStr = "", ContactNumberStr = "", EmailIdStr = "", AreaStr = "", DescriptionStr = "", AddressStr = "";


    JSONParser jsonParser = new JSONParser();
    Constant_Strings constant_strings = new Constant_Strings();
    /**
     * Java runs field initializers in textual order, so constant_strings is already built when
     * this line runs.
     */
    String ShopDetail_Webservice = constant_strings.getShopDetail_Webservice();

    String[] Permissions = new String[]{Manifest.permission.CALL_PHONE};
    int MyPermissionCall = 1010;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopdetailshow_activity);
        mActivity = this;
        // Must come before setSupportActionBar, since toolbar is null until it is bound here.
        findIds();
        // Read before getShop because the task sends ShopId as the "id" value.
        ShopId = getIntent().getStringExtra("shop_id");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(mActivity.getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setTitle(mActivity.getResources().getString(R.string.Shop_Title));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // getShop may already have called onBackPressed and finished the activity, but
        // hasPermission still runs after it.
        getShop();
        hasPermission();

    }

    /**
     * Returns true at once below API 23, where runtime permissions do not exist, or when
     * CALL_PHONE is granted. Otherwise it fires a request and returns false without waiting for
     * the answer, so a grant only counts on a later call.
     */
    public boolean hasPermission() {

        boolean HavePer = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((checkSelfPermission(Manifest.permission.CALL_PHONE)) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(Permissions, MyPermissionCall);
            } else {
                HavePer = true;
            }
        } else {
            HavePer = true;
        }
        return HavePer;
    }

    public void getShop() {


        if (SimpleInternetConnection.isNetworkAvailable(mActivity)) {
            new getShopDetails(mActivity).execute();


        } else {
            constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Internet_Error));
            // With no network there is nothing to show, so the screen closes right after the
            // toast.
            onBackPressed();
        }
    }

    public void findIds() {

        toolbar = findViewById(R.id.ShopDetailshow_Activity_Toolbar);
        SellerName = findViewById(R.id.ShopDetailShow_Activity_SellerNameText);
        ContactPersonName = findViewById(R.id.ShopDetailShow_Activity_SellerContactNameText);
        ContactNumber = findViewById(R.id.ShopDetailShow_Activity_SellerContactNumberText);
        EmailId = findViewById(R.id.ShopDetailShow_Activity_SellerEmailText);
        Area = findViewById(R.id.ShopDetailShow_Activity_SellerAreaText);
        DescriptionText = findViewById(R.id.ShopDetailShow_Activity_SellerDescriptionText);
        AddressText = findViewById(R.id.ShopDetailShow_Activity_SellerAddressText);

        progressBar = findViewById(R.id.ShopDetailshow_Activity_Processing);

        ContactNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("pepep", "" + hasPermission());
                if (hasPermission()) {


                    // Empty until the task has filled it, so taps made before then do nothing.
                    if (!TextUtils.isEmpty(ContactNumberStr)) {
                        String phoneNumber = "tel:" + ContactNumberStr;
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call itself.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber));
                        startActivity(callIntent);
                    }

                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and can touch views; doInBackground
     * runs off it and only performs the request.
     */
    class getShopDetails extends AsyncTask<String, String, String> {

        Context context;
        String ResponseStr = "";
        JSONObject jsonObject;

        public getShopDetails(Context cc) {
            context = cc;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                HashMap<String, String> data = new HashMap<>();
                data.put("id", ShopId);

                ResponseStr = jsonParser.makeServiceCall(ShopDetail_Webservice, 2, data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ResponseStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            try {
                // A failed request leaves the response empty. Parsing that throws into the catch,
                // which shows the error toast and hides the progress bar.
                jsonObject = new JSONObject(s);

                // The fields are filled only when the status is 1; for any other status they keep
                // their earlier values, which are empty at first.
                if (jsonObject.getInt("status") == 1) {

                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    SellerNameStr = dataObject.getString("name");
                    ContactNameStr = dataObject.getString("contact_person");
                    ContactNumberStr = dataObject.getString("contact_number");
                    EmailIdStr = dataObject.getString("public_email");
                    DescriptionStr = dataObject.getString("bio");
                    AddressStr = dataObject.getString("address");


                }
                // Read from the top level of the response, not from "data", whatever the status.
                // If the key is missing this throws, so none of the text views below get set.
                AreaStr = jsonObject.getString("location");


                // These run even when the status is not 1, in which case they show the empty
                // defaults.
                SellerName.setText(SellerNameStr);
                ContactPersonName.setText(ContactNameStr);
                ContactNumber.setText(ContactNumberStr);
                EmailId.setText(EmailIdStr);
                Area.setText(AreaStr);
                DescriptionText.setText(DescriptionStr);
                AddressText.setText(AddressStr);

                progressBar.setVisibility(View.GONE);

            } catch (Exception ex) {
                ex.printStackTrace();
                // On any failure the views keep whatever text they had before, and only the toast
                // tells the user something went wrong.
                constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Error));
                progressBar.setVisibility(View.GONE);

            }

        }
    }
}
