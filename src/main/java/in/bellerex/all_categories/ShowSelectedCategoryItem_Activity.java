/*
 * Shows the products of one subcategory in a grid. onCreate reads the category id, subcategory id
 * and subcategory name from the launching intent, sets up the toolbar with that name and a back
 * arrow, and calls getItemList, which checks the network and starts the getCategory task. The task
 * posts the category id to the category web service, then on the main thread fills three lists
 * from the reply: all products of the category, every subcategory with its own products, and the
 * products of the subcategory whose id matches SubCatId. Only that last list is handed to the
 * grid's adapter.
 */
package in.bellerex.all_categories;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;

import in.bellerex.citybondkota.R;
import in.bellerex.local_classes.CategoryItemAdapter;
import in.bellerex.local_classes.Category_ListItem_Object;
import in.bellerex.local_classes.Constant_Strings;
import in.bellerex.local_classes.JSONParser;
import in.bellerex.local_classes.SimpleInternetConnection;
import in.bellerex.local_classes.SubCategories_ListItem_Object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowSelectedCategoryItem_Activity extends AppCompatActivity {
    GridView gridview;
    Activity mActivity;
    EditText SearchEditText;
    Toolbar toolbar;
    Button FilterButton;
    String CatId = "";
    String SubCatId = "";
    String SubName = "";
    CategoryItemAdapter itemAdapter;
    /**
     * Every product listed at the top level of the reply, rebuilt on each response whose status is
     * 1.
     */
    List<Category_ListItem_Object> CatProductList = new ArrayList<>();
    Constant_Strings constant_strings = new Constant_Strings();
    JSONParser jsonParser = new JSONParser();
    String CategoryWebservice = constant_strings.getCategory_Webservice();
    /**
     * One entry per subcategory in the reply, each carrying its own product list.
     */
    List<SubCategories_ListItem_Object> SubCategoriesList = new ArrayList<>();
    /**
     * Products of the subcategory chosen by the intent; this is the list the grid shows.
     */
    List<Category_ListItem_Object> SearchCatProductList = new ArrayList<>();
    ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electronicsandassess_fragment);
        mActivity = this;
        gridview = findViewById(R.id.gridview);
        progressBar = findViewById(R.id.pbProcessing);
        SearchEditText = findViewById(R.id.SearchEditText);
        FilterButton = findViewById(R.id.Filer_Button);
        toolbar = findViewById(R.id.catToolbar);
        toolbar.setVisibility(View.VISIBLE);
        // The extras are read as strings, and a missing extra gives null.
        CatId = getIntent().getStringExtra("cat_id");
        SubCatId = getIntent().getStringExtra("subcat_id");
        SubName = getIntent().getStringExtra("subcat_name");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after the setSupportActionBar call above,
        // so these calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(SubName);
        toolbar.setNavigationIcon(mActivity.getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getItemList();
    }

    @Override
    public void onBackPressed() {
        // Both the device back key and the toolbar arrow end up here and close this activity.
        finish();
        super.onBackPressed();
    }

    public void getItemList(){
        if (SimpleInternetConnection.isNetworkAvailable(mActivity)){
            new getCategory(mActivity).execute();
        }else {
            // Without a connection the grid gets no adapter and the progress bar stays as it was.
            constant_strings.ShowShortToast(mActivity,mActivity.getResources().getString(R.string.Internet_Error));
        }
    }

    class getCategory extends AsyncTask<String,String,String> {
        String ResponseStr = "";
        JSONObject jsonObject;
        Context context;
        JSONArray CatArray;

        public getCategory( Context c){
            this.context = c;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... strings) {
            try{
                HashMap<String,String> postDataParams = new HashMap<>();
                postDataParams.put("id",CatId);
                // On an exception ResponseStr stays empty; the JSON parse in onPostExecute then
                // throws and the error toast is shown.
                ResponseStr = jsonParser.makeServiceCall(CategoryWebservice,2,postDataParams);
            }catch (Exception e){
                e.printStackTrace();
            }
            return ResponseStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.e("Response",s);

            try {
                jsonObject = new JSONObject(s);
                int status = jsonObject.getInt("status");
                if (status == 1) {
                    // A single media path for the whole reply is stored in every product built
                    // below, from both arrays.
                    String MediaPath = jsonObject.getString("media_path");
                    JSONArray ProductArray = jsonObject.getJSONArray("product");
                    JSONArray SubCatArray = jsonObject.getJSONArray("data");

                    CatProductList.clear();
                    // Every key read in this loop must be present, because getString throws on a
                    // missing one; the whole response then falls to the catch and the grid keeps
                    // its old adapter.
                    for (int i = 0; i < ProductArray.length(); i++) {
                        JSONObject productObje = ProductArray.getJSONObject(i);
                        String id = productObje.getString("id");
                        String name = productObje.getString("name");
                        String price = productObje.getString("price");
                        String category_id = productObje.getString("category_id");
                        String sub_cat_id = productObje.getString("sub_cat_id");
                        String shop_id = productObje.getString("shop_id");
                        String thumb_image_name = productObje.getString("thumb_image_name");
                        String created_at = productObje.getString("created_at");
                        String description = productObje.getString("description");
                        String Image1 = productObje.getString("image_1");
                        String Image2 = productObje.getString("image_2");
                        String Image3 = productObje.getString("image_3");
                        String Image4 = productObje.getString("image_4");

                        // The nested products below use the same argument order, with empty
                        // strings in the second and third positions.
                        CatProductList.add(new Category_ListItem_Object(name, "", "", category_id, sub_cat_id, id, shop_id, thumb_image_name,
                                MediaPath, price));
                    }
                    // Both lists are cleared only when status is 1, just before they are refilled.
                    SubCategoriesList.clear();
                    SearchCatProductList.clear();
                    for (int i = 0; i < SubCatArray.length(); i++) {
                        JSONObject subObject = SubCatArray.getJSONObject(i);
                        String Id = subObject.getString("id");
                        String Name = subObject.getString("name");
                        List<Category_ListItem_Object> proList = new ArrayList<>();
                        // Each subcategory carries its own product array, and only the id, name,
                        // price, category, subcategory, shop and thumbnail keys are read from it.
                        JSONArray prArray = subObject.getJSONArray("product");
                        for (int j = 0; j < prArray.length(); j++) {
                            JSONObject productObje = prArray.getJSONObject(j);
                            String id = productObje.getString("id");
                            String name = productObje.getString("name");
                            String price = productObje.getString("price");
                            String category_id = productObje.getString("category_id");
                            String sub_cat_id = productObje.getString("sub_cat_id");
                            String shop_id = productObje.getString("shop_id");
                            String thumb_image_name = productObje.getString("thumb_image_name");
                            proList.add(new Category_ListItem_Object(name, "", "", category_id, sub_cat_id, id, shop_id, thumb_image_name,
                                    MediaPath, price));
                        }
                        SubCategoriesList.add(new SubCategories_ListItem_Object(Id, Name, proList));
                        // matches treats SubCatId as a regular expression that must cover the
                        // whole id: with SubCatId "12", id "12" matches but "123" does not. If
                        // several ids match, all of their products are appended in reply order. A
                        // null SubCatId makes matches throw, which ends in the error toast.
                        if (Id.matches(SubCatId)){
                            SearchCatProductList.addAll(proList);
                        }
                    }
                }
                // Runs for any status. When status is not 1 the lists are not cleared, so the grid
                // shows SearchCatProductList as it stood, which is empty on the first load. A new
                // adapter is built on each response.
                itemAdapter = new CategoryItemAdapter(mActivity,SearchCatProductList);
                gridview.setAdapter(itemAdapter);
                itemAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }catch (Exception e){
                progressBar.setVisibility(View.GONE);
                e.printStackTrace();
                constant_strings.ShowShortToast(mActivity,mActivity.getResources().getString(R.string.Error));

            }
        }
    }
}
