/*
 * Shows every top-level category in a vertical list and opens a details screen when one is tapped.
 * onCreateView inflates the layout, stores the host activity and calls getList, which checks the
 * network and starts GetAllList. That task posts a fixed parameter to the all-categories web
 * service on a background thread, then parses the reply on the main thread into CategoryList. The
 * adapter reads CategoryList by reference, so the list is cleared and refilled in place and the
 * adapter is then notified. Each row's click handler passes the category id and name on as intent
 * extras.
 */
package in.bellerex.all_categories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import in.bellerex.Menu_Fragments.CategoryDetails_Activity;
import in.bellerex.citybondkota.R;
import in.bellerex.local_classes.Constant_Strings;
import in.bellerex.local_classes.JSONParser;
import in.bellerex.local_classes.SimpleInternetConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class All_Categories_Fragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.all_categories_fragment,container,false);
        // Must be set before getList, which uses mActivity for the network check and the toast
        // text, and later as the adapter's context.
        mActivity = getActivity();
        progressBar = itemView.findViewById(R.id.All_Category_Fragment_simpleProgressBar);
        CategoryRecyclerView = itemView.findViewById(R.id.All_Category_Fragment_RecyclerView);
        CategoryRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        getList();
        return itemView;
    }

    Activity mActivity;
    Constant_Strings constant_strings = new Constant_Strings();
    /**
     * Field initializers run when the fragment is constructed, so the service URL is fixed once
     * per instance, before onCreateView runs.
     */
    String AllCategory_Webservice = constant_strings.getAllCategories_Webservice();
    /**
     * Shared by the task and the adapter; only onPostExecute writes to it, and it does so on the
     * main thread.
     */
    List<AllCategory_ListItem_Object> CategoryList = new ArrayList<>();
    AllCatAdapter allCatAdapter;
    RecyclerView CategoryRecyclerView;
    ProgressBar progressBar;
    JSONParser jsonParser = new JSONParser();

    public void getList(){
        if (SimpleInternetConnection.isNetworkAvailable(mActivity)){
            new GetAllList().execute();
        }else {
            // With no connection no request is made and the progress bar is left untouched.
            constant_strings.ShowShortToast(mActivity,mActivity.getResources().getString(R.string.Internet_Error));
        }
    }


    /**
     * Runs one request per execute call: doInBackground makes the network call, and onPostExecute
     * parses the reply on the main thread and updates the views.
     */
    class GetAllList extends AsyncTask<String,String,String>{
        String ResponseStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                HashMap<String,String> postDataParams = new HashMap<>();
                postDataParams.put("get_all_category","get_all_category");
                // If the call throws, ResponseStr stays empty, so onPostExecute fails to parse it
                // and ends in the error toast.
                ResponseStr = jsonParser.makeServiceCall(AllCategory_Webservice,2,postDataParams);
            }catch (Exception e){
                e.printStackTrace();
            }

            return ResponseStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                JSONObject jsonObject = new JSONObject(s);
                // Cleared before the status check, so a reply with a status other than 1 leaves
                // the list empty.
                CategoryList.clear();
                int Status = jsonObject.getInt("status");
                if (Status == 1){
                    JSONArray MainCategoryArray = jsonObject.getJSONArray("data");
                    for (int i=0;i<MainCategoryArray.length();i++){
                        JSONObject jb = MainCategoryArray.getJSONObject(i);
                        String idS = jb.getString("id");
                        String NameS = jb.getString("name");
                        List<SubCategory_ListItem_Object> listItem_objects = new ArrayList<>();
                        // A category without a subcategory array makes getJSONArray throw, which
                        // aborts the whole parse into the catch below.
                        JSONArray SubCatArray = jb.getJSONArray("subcategory");
                        for (int j=0;j<SubCatArray.length();j++){
                            JSONObject jsonObject1 = SubCatArray.getJSONObject(j);
                            String idstr = jsonObject1.getString("id");
                            String CatId = jsonObject1.getString("parent_cat_id");
                            String NameStr = jsonObject1.getString("name");
                            // Arguments go in constructor order: subcategory id, parent category
                            // id, name.
                            listItem_objects.add(new SubCategory_ListItem_Object(idstr,CatId,NameStr));
                        }
                        CategoryList.add(new AllCategory_ListItem_Object(idS,NameS,listItem_objects));
                    }

                    // The adapter wraps CategoryList itself and is created only on the first
                    // successful response. A recreated view gets a new list, so it is set again.
                    if (allCatAdapter != null){
                        CategoryRecyclerView.setAdapter(allCatAdapter);
                        allCatAdapter.notifyDataSetChanged();
                    }else {
                        allCatAdapter = new AllCatAdapter(mActivity,CategoryList);
                        CategoryRecyclerView.setAdapter(allCatAdapter);
                        allCatAdapter.notifyDataSetChanged();
                    }
                }else {
                    Toast.makeText(mActivity,mActivity.getResources().getString(R.string.Error),Toast.LENGTH_SHORT).show();
                }
                // Hidden on both the success path and the status-error path; the catch hides it
                // too.
                progressBar.setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
                constant_strings.ShowShortToast(mActivity,mActivity.getResources().getString(R.string.Error));
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds one row per category and shows its name; it holds the list it was given rather than a
     * copy, so changes to CategoryList appear after a notify.
     */
    public class AllCatAdapter extends RecyclerView.Adapter<MyViewHolder> {
        Context con;
        List<AllCategory_ListItem_Object> ItemList;


        public AllCatAdapter(Context con,List<AllCategory_ListItem_Object> list){
            this.con = con;
            this.ItemList = list;
        }
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(con).inflate(R.layout.allcategories_listitem_layout,parent,false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The id and name are final locals so that the click listener below can capture them
            // for this position.
            final String CategoryName = ItemList.get(position).getNameStr();
            final String CatId = ItemList.get(position).getIdStr();
            holder.TitleText.setText(CategoryName);
            holder.TitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen receives the category through the extras category_id and
                    // category_name.
                    Intent intent = new Intent(mActivity, CategoryDetails_Activity.class);
                    intent.putExtra("category_id",CatId);
                    intent.putExtra("category_name",CategoryName);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return ItemList.size();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView TitleText;
        public MyViewHolder(View itemView){
            super(itemView);
            // Looks up the title view once per holder, so binding only sets the text and the
            // listener.
            TitleText = itemView.findViewById(R.id.AllCategoriest_ListItem_listTitle);
        }
    }


}
