/*
 * Looks up the stored user id in the local database, posts it to the wish-list service, and shows
 * the returned wishes in a RecyclerView. onCreate reads the id before starting getWishList,
 * because the task sends UserId in its request. The task refills WishList and sets a new
 * CustomAdapter over it. Each row's click listener opens the reply screen for that row's wish, and
 * MyViewHolder caches the row views that onBindViewHolder fills.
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
import in.bellerex.local_classes.Constant_Strings;
import in.bellerex.local_classes.DataBaseActivity;
import in.bellerex.local_classes.JSONParser;
import in.bellerex.local_classes.MakeAWishList_ItemObject;
import in.bellerex.local_classes.SimpleInternetConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the signed-in user's wishes. A tap opens ShowingWishReply_Activity with the wish's id,
 * message and date.
 */
public class MakeAWishList_Activity extends AppCompatActivity {
    Activity mActivity;
    Constant_Strings constant_strings = new Constant_Strings();
    JSONParser jsonParser = new JSONParser();
    Toolbar toolbar;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Empty until onCreate reads the database; if no user row exists, it stays empty and is sent
     * as an empty user_id.
     */
    String UserId = "";
    String Webservice_url = constant_strings.getWishList_Webservice();
    /**
     * Shared with the adapter, which keeps this same list object rather than a copy.
     */
    List<MakeAWishList_ItemObject> WishList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.makeawishlist_activity_layout);
        mActivity = this;
        toolbar = findViewById(R.id.MakeAWishList_Activity_Toolbar);
        progressBar = findViewById(R.id.MakeAWishList_Activity_Processing);
        recyclerView = findViewById(R.id.MakeAWishList_Activity_RecyclerView);
        // A RecyclerView shows nothing without a layout manager, so one is set before any adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(mActivity.getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        DataBaseActivity dataBaseActivity = new DataBaseActivity(mActivity);
        dataBaseActivity.open();
        // If several rows are stored, the last one read wins; if there are none, the loop does
        // nothing.
        for (HashMap<String, String> user : dataBaseActivity.getLoginDetails()) {
            UserId = user.get(DataBaseActivity.USER_USERID_COLOUMN);
        }
        dataBaseActivity.close();

        // Without a network the list stays empty and only the error toast shows.
        if (SimpleInternetConnection.isNetworkAvailable(mActivity)) {
            new getWishList().execute();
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
     * Binds wishes to rows and opens ShowingWishReply_Activity when a row is tapped.
     */
    class CustomAdapter extends RecyclerView.Adapter<MyViewHolder> {

        Context context;
        List<MakeAWishList_ItemObject> ItemList;

        public CustomAdapter(Context context, List<MakeAWishList_ItemObject> ItemList) {
            this.context = context;
            this.ItemList = ItemList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.makeawishlist_listitem_layout, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Final so the click listener below can capture this wish. A recycled holder gets a
            // new listener on its next bind, so taps match the wish the row currently shows.
            final MakeAWishList_ItemObject wish = ItemList.get(position);
            holder.MessageText.setText(wish.getMessage());
            holder.DateText.setText(wish.getCreatedAt());
            holder.MainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ShowingWishReply_Activity.class);
                    intent.putExtra("wish_id", wish.getWishListId());
                    intent.putExtra("message", wish.getMessage());
                    intent.putExtra("date", wish.getCreatedAt());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the live size of the shared list.
            return ItemList.size();
        }
    }

    /**
     * Holds the message text, date text and tappable layout of one row, looked up once per
     * inflated view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView MessageText, DateText;
        LinearLayout MainLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            MessageText = itemView.findViewById(R.id.MakeAWishList_ListItem_MessageText);
            DateText = itemView.findViewById(R.id.MakeAWishList_ListItem_DateText);
            MainLayout = itemView.findViewById(R.id.MakeAWishList_ListItem_Layout);
        }
    }

    /**
     * Posts UserId and turns the answer's data array into wish objects.
     */
    class getWishList extends AsyncTask<String, String, String> {
        String ResponseStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", UserId);
                // A failed call leaves ResponseStr empty, which the JSON parse below turns into
                // the generic error.
                ResponseStr = jsonParser.makeServiceCall(Webservice_url, 2, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ResponseStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Only status 1 replaces the list; otherwise the server's msg is toasted.
                if (jsonObject.getInt("status") == 1) {
                    WishList.clear();
                    JSONArray DataArray = jsonObject.getJSONArray("data");
                    // Each entry needs id, message, cat_id, user_id and created_at; one missing
                    // key sends the whole load into the catch.
                    for (int i = 0; i < DataArray.length(); i++) {
                        JSONObject jb = DataArray.getJSONObject(i);
                        WishList.add(new MakeAWishList_ItemObject(jb.getString("id"), jb.getString("message"),
                                jb.getString("cat_id"), jb.getString("user_id"), jb.getString("created_at")));
                    }
                    // A new adapter is set on every successful load, replacing the previous one.
                    recyclerView.setAdapter(new CustomAdapter(mActivity, WishList));
                } else {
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
