/*
 * Loads one category's products and sub-categories from a single web request and shows them.
 * onCreate reads the category id and name from the intent, sets up the toolbar and, when a network
 * is available, starts getCategory. The task's onPostExecute fills CatProductList for the grid and
 * SubCatList for the filter dialog. SubCategoryDialog only reads SubCatList, so its choices come
 * from the last successful load. The task touches widgets only in onPreExecute and onPostExecute,
 * which run on the UI thread, while doInBackground makes the network call.
 */
package in.bellerex.Menu_Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import in.bellerex.all_categories.ShowSelectedCategoryItem_Activity;
import in.bellerex.citybondkota.R;
import in.bellerex.local_classes.CategoryItemAdapter;
import in.bellerex.local_classes.Category_ListItem_Object;
import in.bellerex.local_classes.Constant_Strings;
import in.bellerex.local_classes.JSONParser;
import in.bellerex.local_classes.SimpleInternetConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the products of one category, given by the category_id and category_name extras. The
 * filter button lists its sub-categories; choosing one opens ShowSelectedCategoryItem_Activity.
 */
public class CategoryDetails_Activity extends AppCompatActivity {
    GridView gridview;
    Activity mActivity;
    Toolbar toolbar;
    Button FilterButton;
    ProgressBar progressBar;
    /**
     * Both start empty and are replaced by the intent extras; getStringExtra returns null when an
     * extra is absent.
     */
    String CatId = "";
    String CatName = "";
    CategoryItemAdapter itemAdapter;
    /**
     * Products from the last successful response; onPostExecute clears and refills it, then hands
     * it to a new adapter.
     */
    List<Category_ListItem_Object> CatProductList = new ArrayList<>();
    /**
     * Sub-categories in the order the server sent them; SubCategoryDialog maps a tapped index
     * straight back into this list.
     */
    List<Filter_SubcatList_Object> SubCatList = new ArrayList<>();
    Constant_Strings constant_strings = new Constant_Strings();
    JSONParser jsonParser = new JSONParser();
    /**
     * Read once, when the activity object is constructed.
     */
    String CategoryWebservice = constant_strings.getCategory_Webservice();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electronicsandassess_fragment);
        mActivity = this;
        gridview = findViewById(R.id.gridview);
        progressBar = findViewById(R.id.pbProcessing);
        FilterButton = findViewById(R.id.Filer_Button);
        toolbar = findViewById(R.id.catToolbar);
        // A missing category_id leaves CatId null. Encoding that null value fails inside the
        // background task, and the request then ends in the generic error toast.
        CatId = getIntent().getStringExtra("category_id");
        CatName = getIntent().getStringExtra("category_name");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(CatName);
        toolbar.setNavigationIcon(mActivity.getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        FilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubCategoryDialog();
            }
        });

        // Without a network the task never starts, so the grid and SubCatList stay empty and the
        // filter dialog has no items.
        if (SimpleInternetConnection.isNetworkAvailable(mActivity)) {
            new getCategory(mActivity).execute();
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
     * Builds the labels in the same order as SubCatList, so the tapped index "which" selects the
     * matching sub-category. With an empty list, before a load or for a category with none, the
     * dialog opens with no items.
     */
    public void SubCategoryDialog() {
        String[] names = new String[SubCatList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = SubCatList.get(i).getSubCatName();
        }
        new AlertDialog.Builder(mActivity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the parent category id together with the chosen sub-category; for
                        // example, tapping the second label sends the id and name of
                        // SubCatList.get(1).
                        Intent intent = new Intent(mActivity, ShowSelectedCategoryItem_Activity.class);
                        intent.putExtra("cat_id", CatId);
                        intent.putExtra("subcat_id", SubCatList.get(which).getSubCatid());
                        intent.putExtra("subcat_name", SubCatList.get(which).getSubCatName());
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Posts the category id to the category service and reads both products and sub-categories
     * from the one answer.
     */
    class getCategory extends AsyncTask<String, String, String> {
        String ResponseStr = "";
        Context context;

        public getCategory(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown here and hidden on every path through onPostExecute: success, a status other
            // than 1, or a parse failure.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("id", CatId);
                // A network or encoding failure is caught below and leaves ResponseStr empty,
                // which onPostExecute then rejects.
                ResponseStr = jsonParser.makeServiceCall(CategoryWebservice, 2, postDataParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ResponseStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // An empty or non-JSON body throws here and goes to the catch, which hides the
                // progress bar and shows the generic error.
                JSONObject jsonObject = new JSONObject(s);
                // Only status 1 counts as success; any other value keeps the old lists and grid.
                if (jsonObject.getInt("status") == 1) {
                    // One media path serves all products; it is passed to every item along with
                    // that item's thumbnail name.
                    String MediaPath = jsonObject.getString("media_path");
                    JSONArray ProductArray = jsonObject.getJSONArray("product");
                    JSONArray SubCatArray = jsonObject.getJSONArray("data");

                    // Clearing first stops a repeated load from appending duplicates.
                    CatProductList.clear();
                    for (int i = 0; i < ProductArray.length(); i++) {
                        JSONObject productObje = ProductArray.getJSONObject(i);
                        CatProductList.add(new Category_ListItem_Object(productObje.getString("name"), CatName, "",
                                productObje.getString("category_id"), productObje.getString("sub_cat_id"),
                                productObje.getString("id"), productObje.getString("shop_id"),
                                productObje.getString("thumb_image_name"), MediaPath, productObje.getString("price")));
                    }
                    SubCatList.clear();
                    for (int i = 0; i < SubCatArray.length(); i++) {
                        JSONObject subObject = SubCatArray.getJSONObject(i);
                        SubCatList.add(new Filter_SubcatList_Object(subObject.getString("name"), subObject.getString("id")));
                    }
                    // A fresh adapter over the refilled list replaces any earlier one.
                    itemAdapter = new CategoryItemAdapter(mActivity, CatProductList);
                    gridview.setAdapter(itemAdapter);
                } else {
                    constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Error));
                }
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Error));
            }
        }
    }
}
