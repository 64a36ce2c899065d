/*
 * Loads one product by id and fills in the name, price, description and main image. onCreate sets
 * up the toolbar and the image tap, then starts getProductDetails when a network is available. The
 * task's onPostExecute sets the five image URL fields, which the tap listener reads when it builds
 * the full-screen intent. Widgets are updated only in onPreExecute and onPostExecute, on the UI
 * thread.
 */
package in.bellerex.citybondkota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.bellerex.local_classes.Constant_Strings;
import in.bellerex.local_classes.JSONParser;
import in.bellerex.local_classes.SimpleInternetConnection;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Shows one product, read from the product detail service by the product_id extra. A tap on the
 * image opens Product_ShowImage_FullActivity with all of the product's images.
 */
public class ProductDetails_Activity extends AppCompatActivity {

    Toolbar toolbar;
    TextView NameText, PriceText, DescriptionText;
    ImageView ProductImageView;
    ProgressBar progressBar;

    Activity mActivity;
    String ProductId = "";
    /**
     * Full image URLs, each made of media_path plus a file name from the response; empty until a
     * load succeeds.
     */
    String MainImageStr = "", FirstImageStr = "", SecondImageStr = "", ThirdImageStr = "", FourthImageStr = "";

    JSONParser jsonParser = new JSONParser();
    Constant_Strings constant_strings = new Constant_Strings();
    String ProductDetail_Webservice = constant_strings.getProductDetail_Webservice();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdetails_activity);
        mActivity = this;
        // Null if the extra is missing. The request then fails in the background, and the generic
        // error toast appears.
        ProductId = getIntent().getStringExtra("product_id");

        toolbar = findViewById(R.id.ProductDetails_Activity_Toolbar);
        NameText = findViewById(R.id.ProductDetails_Activity_NameText);
        PriceText = findViewById(R.id.ProductDetails_Activity_PriceText);
        DescriptionText = findViewById(R.id.ProductDetails_Activity_DescriptionText);
        ProductImageView = findViewById(R.id.ProductDetails_Activity_ImageView);
        progressBar = findViewById(R.id.ProductDetails_Activity_Processing);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(mActivity.getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Reads the image fields at tap time, so a tap before the load completes, or after a
        // failed one, passes five empty strings.
        ProductImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, Product_ShowImage_FullActivity.class);
                intent.putExtra("main_image", MainImageStr);
                intent.putExtra("first_image", FirstImageStr);
                intent.putExtra("second_image", SecondImageStr);
                intent.putExtra("third_image", ThirdImageStr);
                intent.putExtra("fourth_image", FourthImageStr);
                startActivity(intent);
            }
        });

        // Without a network the task never starts and no product fields are filled.
        if (SimpleInternetConnection.isNetworkAvailable(mActivity)) {
            new getProductDetails(mActivity).execute();
        } else {
            constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Internet_Error));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Posts the product id to the detail service and shows the single product object from the
     * answer's data field.
     */
    class getProductDetails extends AsyncTask<String, String, String> {

        Context context;
        String ResponseStr = "";
        JSONObject jsonObject;

        public getProductDetails(Context cc) {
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
                data.put("id", ProductId);
                // Any failure here leaves ResponseStr empty. Parsing that empty string throws in
                // onPostExecute, which then shows the generic error.
                ResponseStr = jsonParser.makeServiceCall(ProductDetail_Webservice, 2, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ResponseStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                jsonObject = new JSONObject(s);
                if (jsonObject.getInt("status") == 1) {
                    String MediaPath = jsonObject.getString("media_path");
                    JSONObject product = jsonObject.getJSONObject("data");

                    // Plain concatenation; for example, media_path "m/" and thumb_image_name
                    // "t.jpg" give "m/t.jpg". An empty image name gives just the media path.
                    MainImageStr = MediaPath + product.getString("thumb_image_name");
                    FirstImageStr = MediaPath + product.getString("image_1");
                    SecondImageStr = MediaPath + product.getString("image_2");
                    ThirdImageStr = MediaPath + product.getString("image_3");
                    FourthImageStr = MediaPath + product.getString("image_4");

                    NameText.setText(product.getString("name"));
                    // Prefixed with the rupee sign; the price string is shown exactly as the
                    // server sent it.
                    PriceText.setText("₹ " + product.getString("price"));
                    DescriptionText.setText(product.getString("description"));
                    // Glide shows ic_placeholder until the main image has loaded.
                    Glide.with(mActivity).load(MainImageStr).placeholder(R.drawable.ic_placeholder).into(ProductImageView);
                } else {
                    // A status other than 1 shows the server's own msg; if msg is absent, the
                    // catch shows the generic error.
                    constant_strings.ShowShortToast(mActivity, jsonObject.getString("msg"));
                }
                // Hidden on the success, non-1 and exception paths alike.
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Error));
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
