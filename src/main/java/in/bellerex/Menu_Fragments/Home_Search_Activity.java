/*
 * Lets the user type a search term, fetches matching shops from a web service and lists each one
 * with its name, rating and image. Pressing Done on the keyboard or tapping the search icon reads
 * the text and hides the keyboard. If the text is non-empty and a network is available, it starts
 * getShopListWebservice. That task posts the term, parses the JSON reply into the shared ShopList
 * and refreshes CustomAdapter, which is created on the first successful reply and keeps that same
 * list afterwards. Tapping a shop row opens ShopDetailShow_Activity.
 */
package in.bellerex.Menu_Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.bellerex.citybondkota.R;
import in.bellerex.citybondkota.ShopDetailShow_Activity;
import in.bellerex.local_classes.CategoryShop_ListItem_Object;
import in.bellerex.local_classes.Constant_Strings;
import in.bellerex.local_classes.JSONParser;
import in.bellerex.local_classes.SimpleInternetConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home_Search_Activity extends AppCompatActivity {

    Activity mActivity;
    RecyclerView recyclerView;
    EditText SearchEditText;
    ProgressBar progressBar;
    ImageView BackImageView, SearchIcon;
    /**
     * Holds the last submitted term; the background task reads this field when it runs rather than
     * receiving the term as an argument.
     */
    String SearchStr = "";

    Constant_Strings constant_strings = new Constant_Strings();
    JSONParser jsonParser = new JSONParser();
    /**
     * Read once, when the activity object is constructed, from Constant_Strings.
     */
    String Search_Webservice = constant_strings.getHomeSearch_Webservice();
    /**
     * The only list the adapter is given: it is cleared and refilled in place, never replaced, so
     * notifying the adapter is enough to show new results.
     */
    List<CategoryShop_ListItem_Object> ShopList = new ArrayList<>();
    CustomAdapter customAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_search_activity_layout);
        mActivity = this;
        // View lookups and listeners are set up after setContentView because findViewById needs
        // the inflated layout.
        findIds();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public void findIds() {
        BackImageView = findViewById(R.id.Home_Search_Activity_Layout_BackImageView);
        progressBar = findViewById(R.id.Home_Search_Activity_Layout_Processing);
        recyclerView = findViewById(R.id.Home_Search_Activity_Layout_RecyclerView);
        SearchEditText = findViewById(R.id.Home_Search_Activity_Layout_Search_editText);
        SearchIcon = findViewById(R.id.Home_Search_Activity_Layout_SearchIcon);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        BackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        SearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the Done action is consumed; any other editor action returns false so its
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SearchStr = SearchEditText.getText().toString();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchEditText.getWindowToken(), 0);
                    // An empty term only hides the keyboard, and the previous results stay on
                    // screen.
                    if (!TextUtils.isEmpty(SearchStr)) {
                        if (SimpleInternetConnection.isNetworkAvailable(mActivity)) {
                            // A new task instance is created for each search because an AsyncTask
                            // can be executed only once.
                            new getShopListWebservice(mActivity).execute();
                        } else {
                            constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Internet_Error));
                        }
                    }

                    handled = true;
                }
                return handled;
            }
        });

        // Does the same as the Done key handler but has no handled flag to return.
        SearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchStr = SearchEditText.getText().toString();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(SearchEditText.getWindowToken(), 0);
                if (!TextUtils.isEmpty(SearchStr)) {
                    if (SimpleInternetConnection.isNetworkAvailable(mActivity)) {
                        new getShopListWebservice(mActivity).execute();
                    } else {
                        constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Internet_Error));
                    }
                }
            }
        });
    }

    class getShopListWebservice extends AsyncTask<String, String, String> {

        /**
         * Starts empty, so a failed request hands an empty string to onPostExecute, where parsing
         * it throws and takes the error path.
         */
        String ResponseStr = "";
        Context context;
        JSONObject jsonObject;

        public getShopListWebservice(Context cin) {
            context = cin;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request; every branch of onPostExecute hides the
            // bar again.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                HashMap<String, String> hashMap = new HashMap<>();
                // The term is sent as the single parameter search_param.
                hashMap.put("search_param", SearchStr);

                ResponseStr = jsonParser.makeServiceCall(Search_Webservice, 2, hashMap);

            } catch (Exception e) {
                // The exception is only printed; ResponseStr keeps its empty starting value.
                e.printStackTrace();
            }
            return ResponseStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                jsonObject = new JSONObject(s);
                // The status is read as an int and compared as text, so only a status of exactly 1
                // counts as success; for example 0 or 2 takes the else branch.
                String StatusCode = jsonObject.getInt("status") + "";
                if (StatusCode.matches("1")) {

                    JSONArray shopArray = jsonObject.getJSONArray("data");
                    // media_path is a prefix joined directly to each shop's thumb_image_name to
                    // form that shop's image URL.
                    String MediaUrl = jsonObject.getString("media_path");

                    // a new search replaces the results of the previous one
                    ShopList.clear();

                    for (int i = 0; i < shopArray.length(); i++) {

                        JSONObject object = shopArray.getJSONObject(i);
                        String shopName = object.getString("name");
                        String imageUrl = MediaUrl + object.getString("thumb_image_name");
                        String shopId = object.getString("user_id");
                        String locationId = object.getString("location");
                        String Rating = object.getString("rating");
                        int rate;
                        // A missing rating arrives as an empty string or the text "null" and
                        // counts as 0. Any other text that is not an integer throws into the catch
                        // below, ending the loop part-way with the shops read so far.
                        if (!TextUtils.isEmpty(Rating) && !Rating.matches("null")) {
                            rate = Integer.valueOf(Rating);
                        } else {
                            rate = 0;
                        }

                        // Shops are added in the order the array lists them.
                        ShopList.add(new CategoryShop_ListItem_Object(shopName, imageUrl, shopId, locationId, rate));
                    }

                    // The first successful reply creates the adapter over ShopList and attaches
                    // it; later replies only notify, because the adapter already holds the same
                    // list object.
                    if (customAdapter != null) {
                        customAdapter.notifyDataSetChanged();
                    } else {
                        customAdapter = new CustomAdapter(mActivity, ShopList);
                        recyclerView.setAdapter(customAdapter);
                        customAdapter.notifyDataSetChanged();
                    }

                    progressBar.setVisibility(View.GONE);

                } else {
                    // A non-success status hides the progress bar but keeps the previous results
                    // and shows no message.
                    progressBar.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Every parse failure ends here, including an empty response or a missing key.
                // ShopList may already have been cleared or partly filled, so the list is redrawn.
                if (customAdapter != null) {
                    customAdapter.notifyDataSetChanged();
                }
                // Every failure gets the same generic error toast, whatever the cause.
                constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Error));
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows one row per shop. Tapping a row opens ShopDetailShow_Activity with that shop's id and
     * name.
     */
    class CustomAdapter extends RecyclerView.Adapter<MyViewHolder> {

        Context context;
        List<CategoryShop_ListItem_Object> ItemList;

        /**
         * Keeps the given list by reference; the activity passes ShopList, so clearing and
         * refilling it changes what this adapter shows.
         */
        public CustomAdapter(Context context, List<CategoryShop_ListItem_Object> ItemList) {
            this.context = context;
            this.ItemList = ItemList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the stored context rather than the parent's, and does not attach the
            // row, so the RecyclerView can add it itself.
            View v = LayoutInflater.from(context).inflate(R.layout.category_fragment_shoplistitem_layout, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // Final so the click listener can capture it; the name is both shown in the row and
            // passed on to the detail screen.
            final String NameStr = ItemList.get(position).getShopName();
            String ShopImageStr = ItemList.get(position).getImageUrl();
            int Ratingint = ItemList.get(position).getRating();
            final String ShopId = ItemList.get(position).getShopId();

            holder.nameText.setText(NameStr);
            // The rating is shown as a plain integer, which is 0 for a shop whose rating was
            // missing.
            holder.RateText.setText("" + Ratingint);

            // Glide is tied to the activity and shows the placeholder until the image loads.
            Glide.with(mActivity).load(ShopImageStr).placeholder(R.drawable.ic_placeholder).into(holder.ShopImageView);

            holder.MainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ShopDetailShow_Activity.class);
                    // The detail screen receives the id under shop_id and the name under
                    // shop_name.
                    intent.putExtra("shop_id", ShopId);
                    intent.putExtra("shop_name", NameStr);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so the count follows clears and additions once the adapter
            // is notified.
            return ItemList.size();
        }
    }

    /**
     * Holds the four views of one shop row, found once per inflated row; CustomAdapter uses it
     * both when creating and when binding rows.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, RateText;
        ImageView ShopImageView;
        LinearLayout MainLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.Category_Fragment_ShopListItem_Layout_ShopNameTextView);
            RateText = itemView.findViewById(R.id.Category_Fragment_ShopListItem_Layout_RatingTextView);
            ShopImageView = itemView.findViewById(R.id.Category_Fragment_ShopListItem_Layout_ImageView);
            MainLayout = itemView.findViewById(R.id.Category_Fragment_ShopListItem_Layout);
        }
    }
}
