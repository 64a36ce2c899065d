/*
 * Shows one wish, whose message and date arrive in the launching Intent, and lists the shop
 * replies to it fetched from a web service. onCreate reads the extras and sets up the toolbar,
 * then calls FindIds, which binds the views and starts the getWishListReply task only when a
 * network is available. The task sends the wish id off the main thread. Back on the main thread it
 * parses status, msg and data into the shared WishListReply list and gives that list to a new
 * CustomAdapter. Tapping a reply row opens the shop detail screen for that reply's shop. A status
 * other than 1, a parse error or no network shows a toast and closes the screen.
 */
package in.bellerex.make_wish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.bellerex.citybondkota.R;
import in.bellerex.citybondkota.ShopDetailShow_Activity;
import in.bellerex.local_classes.Constant_Strings;
import in.bellerex.local_classes.JSONParser;
import in.bellerex.local_classes.SimpleInternetConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowingWishReply_Activity extends AppCompatActivity {
    /**
     * This activity, kept as the Context for toasts, the layout manager, the adapter and Intents
     * built inside the inner classes.
     */
    Activity mActivity;
    Constant_Strings constant_strings = new Constant_Strings();
    JSONParser jsonParser = new JSONParser();
    Toolbar toolbar;
    ProgressBar progressBar;
    TextView MessageText,DateText;
    RecyclerView recyclerView;
    CustomAdapter customAdapter;

    /**
     * Filled from Intent extras in onCreate; getStringExtra returns null for a missing key, so
     * these can end up null.
     */
    String WishId = "",MessageStr = "",DateStr = "";


    /**
     * Resolved during field initialization, before onCreate runs.
     */
    String Webservice_url = constant_strings.getWishListReply_Webservice();
    /**
     * Shared by the task and the adapter: the task clears and refills it, and CustomAdapter keeps
     * a reference to this same list.
     */
    List<WishListReply_ListItem_Object> WishListReply = new ArrayList<>();


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wishlist_reply_activity_layout);
        mActivity = this;
        WishId = getIntent().getStringExtra("wish_id");
        MessageStr = getIntent().getStringExtra("message");
        DateStr = getIntent().getStringExtra("date");
        toolbar = findViewById(R.id.WishList_Reply_Activity_Toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(mActivity.getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }});

        toolbar.setTitle("Wish");
        // Must run after setContentView, because it looks views up in the inflated layout.
        FindIds();
    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Binds the header views, shows the passed message and date, and decides whether the reply
     * request is made at all.
     */
    public void FindIds(){
        progressBar = findViewById(R.id.WishList_Reply_Activity_Processing);
        MessageText = findViewById(R.id.WishList_Reply_Activity_Layout_MessageText);
        DateText = findViewById(R.id.WishList_Reply_Activity_Layout_DateText);
        recyclerView = findViewById(R.id.WishList_Reply_Activity_Layout_RecyclerView);
        // The layout manager is set here so the RecyclerView can lay out rows once onPostExecute
        // attaches an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        MessageText.setText(MessageStr);
        DateText.setText(DateStr);
        if(SimpleInternetConnection.isNetworkAvailable(mActivity)){
            new getWishListReply(mActivity).execute();
        } else {
            constant_strings.ShowShortToast(mActivity,mActivity.getResources().getString(R.string.Internet_Error));
            progressBar.setVisibility(View.GONE);
            // Without a network the screen closes before any request is made.
            onBackPressed();
        }
    }
    /**
     * Renders one row per reply from the list it is given, and reads the list size live on every
     * call.
     */
    class CustomAdapter extends RecyclerView.Adapter<MyViewHolder> {

        Context context;
        List<WishListReply_ListItem_Object> ItemList;
        public CustomAdapter(Context context, List<WishListReply_ListItem_Object> ItemList1){
            this.context = context;
            this.ItemList = ItemList1;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.wishlist_reply_listitem_layout, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        /**
         * NameStr and ShopId are final because the click listener captures them, so each row opens
         * its own shop.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final String NameStr = ItemList.get(position).getShopName();
            String CreatedAt = ItemList.get(position).getCreatedAt();
            String msgStr = ItemList.get(position).getMessage();
            String MobileStr = ItemList.get(position).getShopMobile();
            final String ShopId = ItemList.get(position).getShopId();
            holder.NameText.setText(NameStr);
            holder.MobileText.setText(MobileStr);
            holder.MessageText.setText(msgStr);
            holder.DateText.setText(CreatedAt);

            holder.MainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ShopDetailShow_Activity.class);
                    // The detail screen receives the shop through the "shop_id" and "shop_name"
                    // extras.
                    intent.putExtra("shop_id",ShopId);
                    intent.putExtra("shop_name",NameStr);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return ItemList.size();
        }
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView NameText,MobileText,MessageText,DateText;
        LinearLayout MainLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            NameText = itemView.findViewById(R.id.Category_Fragment_ShopListItem_Layout_ShopNameTextView);
            MobileText = itemView.findViewById(R.id.WishList_Reply_MobileNumber);
            MessageText = itemView.findViewById(R.id.WishList_Reply_Activity_Layout_MessageText);
            DateText = itemView.findViewById(R.id.WishList_Reply_Activity_Layout_DateText);
            MainLayout = itemView.findViewById(R.id.WishList_Reply_Activity_pBar);
        }
    }
    /**
     * onPreExecute shows the progress bar on the main thread. doInBackground makes the network
     * call on a worker thread, and onPostExecute parses the result back on the main thread.
     */
    class getWishListReply extends AsyncTask<String, String, String> {
        /**
         * Stays empty when the service call throws.
         */
        String ResponseStr = "";
        Context ccon;
        JSONObject jsonObject;
        public getWishListReply(Context c){
            this.ccon = c;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                HashMap<String,String> map = new HashMap<>();
                // The request carries only the wish id.
                map.put("wish_id",WishId);
                ResponseStr = jsonParser.makeServiceCall(Webservice_url, 2,map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty string here makes the JSONObject constructor in onPostExecute throw, so the
            // error branch runs.
            return ResponseStr;
        }
        @Override
        protected void onPostExecute(String ResponseStr) {
            super.onPostExecute(ResponseStr);
            try {
                jsonObject = new JSONObject(ResponseStr);
                // getInt and getString throw when a key is absent, which also routes to the catch
                // block.
                int Status = jsonObject.getInt("status");
                String msg = jsonObject.getString("msg");
                if(Status == 1){
                    // Cleared before refilling so a repeated fetch does not duplicate rows.
                    WishListReply.clear();
                    JSONArray DataArray = jsonObject.getJSONArray("data");
                    for(int i=0;i<DataArray.length();i++){
                        // Every element must carry all seven keys. For example, with three
                        // elements where the second lacks shop_mobile, getString throws, the loop
                        // stops, and the catch block toasts an error and closes the screen without
                        // showing any rows.
                        JSONObject jb = DataArray.getJSONObject(i);
                        String id = jb.getString("id");
                        String wish_id = jb.getString("wish_id");
                        String shop_id = jb.getString("shop_id");
                        String shop_name = jb.getString("shop_name");
                        String shop_mobile = jb.getString("shop_mobile");
                        String message = jb.getString("message");
                        String created_at = jb.getString("created_at");
                        WishListReply.add(new WishListReply_ListItem_Object(
                                id,
                                wish_id,
                                shop_id,
                                shop_name,
                                shop_mobile,
                                message,
                                created_at
                        ));
                    }

                    // A new adapter is attached after each successful parse, so the list is
                    // redrawn in full.
                    customAdapter = new CustomAdapter(mActivity,WishListReply);
                    recyclerView.setAdapter(customAdapter);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // For a status such as 0, the server's msg text is shown before the screen
                    // closes.
                    constant_strings.ShowShortToast(mActivity,msg);
                    progressBar.setVisibility(View.GONE);
                    onBackPressed();
                }
            } catch (Exception e){
                e.printStackTrace();
                constant_strings.ShowShortToast(mActivity,mActivity.getResources().getString(R.string.Error));
                progressBar.setVisibility(View.GONE);
                onBackPressed();
            }

        }
    }
}
