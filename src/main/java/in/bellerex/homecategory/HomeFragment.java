/*
 * Builds the home screen: it inflates the layout, looks up its views, wires the category shortcut
 * images and the search box, then, only when a network is available, fetches the home-page JSON on
 * an AsyncTask. When the response has status 1, the task fills one banner list and four product
 * lists (random, top, service, new), gives each list a fresh adapter, and starts the
 * auto-advancing banner pager. It then compares the live version code from the response with the
 * installed one and may show an update dialog. The views and lists are fields shared by these
 * steps, so FindIds must run before getItem, and onDestroyView stops the banner timer.
 */
package in.bellerex.homecategory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.bellerex.Menu_Fragments.CategoryDetails_Activity;
import in.bellerex.Menu_Fragments.HomeFragmentAdapter;
import in.bellerex.Menu_Fragments.Home_Search_Activity;
import in.bellerex.citybondkota.R;
import in.bellerex.local_classes.Category_ListItem_Object;
import in.bellerex.local_classes.Constant_Strings;
import in.bellerex.local_classes.HomeFragment_Horizontal_Adapter;
import in.bellerex.local_classes.JSONParser;
import in.bellerex.local_classes.SimpleInternetConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for the home screen; all its state lives in fields that the nested task and pager
 * adapter read and write directly.
 */
public class HomeFragment extends Fragment {

    public HomeFragment() {
    }
    ViewPager viewPager;
    RecyclerView TopRecyclerView, ServiceRecyclerView, NewRecyclerView,RandomRecyclerview;

    /**
     * Each adapter is replaced with a new instance on every successful load rather than reused.
     */
    HomeFragment_Horizontal_Adapter topAdapter,ServiceAdapter,NewAdapter;
    HomeFragmentAdapter randomAdapter;
    TextView homeSearchText;

    CustomPagerAdapter customPagerAdapter;
    /**
     * Full banner image URLs (media path plus file name), shared by reference with
     * CustomPagerAdapter.
     */
    List<String> SliderList = new ArrayList<>();
    List<Category_ListItem_Object> RandomProductList = new ArrayList<>();
    List<Category_ListItem_Object> TopProductList = new ArrayList<>();
    List<Category_ListItem_Object> ServiceProductList = new ArrayList<>();
    List<Category_ListItem_Object> NewProductList = new ArrayList<>();

    JSONParser jsonParser = new JSONParser();
    Constant_Strings constant_strings = new Constant_Strings();
    /**
     * Endpoint read once when the fragment instance is created.
     */
    String HomePageWebservice = constant_strings.getHomePageItem_Webservice();
    Activity mActivity;
    /**
     * Index of the next banner page; the slider runnable advances it after each move and wraps it
     * to 0 when it reaches NUM_PAGES.
     */
    int currentPage = 0;
    /**
     * Banner count, set from SliderList.size() in setSliderItem.
     */
    int NUM_PAGES = 0;
    ProgressBar progressBar;
    ImageView ElectImage, JewelleryImage, FashionImage, FurnitureImage, MobileImage;
    /**
     * Version code and name from the last successful response; VersionNameLive is only shown in
     * the update dialog text.
     */
    int VersionCodeLive = 0;
    String VersionNameLive = "";
    /**
     * Stays null until a response with status 1 has been handled, so onDestroyView checks it
     * before cancelling.
     */
    Timer sliderTimer;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View itemView = inflater.inflate(R.layout.home_menu_fragment_layout, container, false);
        // Stored before FindIds, because the layout managers, click handlers and the later task
        // all use mActivity as their Context.
        mActivity = getActivity();
        FindIds(itemView);
        // Starts the load only after FindIds has assigned every view the task touches in
        // onPreExecute and onPostExecute.
        getItem();
        return itemView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops future TimerTask runs; without it the timer thread would keep posting
        // page changes to a pager whose view is gone.
        if (sliderTimer != null) {
            sliderTimer.cancel();
        }
    }

    /**
     * Assigns every view field from the inflated layout, picks layout managers, and attaches the
     * click listeners; it must run before any code that reads these fields.
     */
    public void FindIds(View itemView) {
        progressBar = itemView.findViewById(R.id.Home_Menu_Fragment_Layout_Processing);
        viewPager = itemView.findViewById(R.id.Home_Menu_Fragment_Layout_ViewPager);
        ElectImage = itemView.findViewById(R.id.Home_menu_Fragment_Layout_Electronics);
        JewelleryImage = itemView.findViewById(R.id.Home_menu_Fragment_Layout_Jewellery);
        FashionImage = itemView.findViewById(R.id.Home_menu_Fragment_Layout_Fashion);
        FurnitureImage = itemView.findViewById(R.id.Home_menu_Fragment_Layout_Furniture);
        MobileImage = itemView.findViewById(R.id.Home_menu_Fragment_Layout_Mobile);
        homeSearchText = itemView.findViewById(R.id.Home_Menu_Fragment_SearchTextView);
        RandomRecyclerview = itemView.findViewById(R.id.Home_Menu_Fragment_Layout_RandomRecyclerView);
        TopRecyclerView = itemView.findViewById(R.id.Home_Menu_Fragment_Layout_TopRecyclerView);
        ServiceRecyclerView = itemView.findViewById(R.id.Home_Menu_Fragment_Layout_ServiceRecyclerView);
        NewRecyclerView = itemView.findViewById(R.id.Home_Menu_Fragment_Layout_NewRecyclerView);

        // Two-column grid for the random products; the other three lists scroll horizontally.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity,2);
        RandomRecyclerview.setLayoutManager(gridLayoutManager);
        TopRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false));
        ServiceRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false));
        NewRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false));

        // Each category image opens CategoryDetails_Activity with a fixed category id string and a
        // localized category name as extras; the four handlers below follow the same pattern with
        // their own id and string resource.
        ElectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity,CategoryDetails_Activity.class);
                intent.putExtra("category_id","9");
                intent.putExtra("category_name",mActivity.getResources().getString(R.string.Category_ElectroAndAccess));
                startActivity(intent);
            }
        });

        JewelleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity,CategoryDetails_Activity.class);
                intent.putExtra("category_id","12");
                intent.putExtra("category_name",mActivity.getResources().getString(R.string.Category_Jewellery));
                startActivity(intent);
            }
        });

        FashionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity,CategoryDetails_Activity.class);
                intent.putExtra("category_id","10");
                intent.putExtra("category_name",mActivity.getResources().getString(R.string.Category_Fashion));
                startActivity(intent);
            }
        });

        FurnitureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity,CategoryDetails_Activity.class);
                intent.putExtra("category_id","11");
                intent.putExtra("category_name",mActivity.getResources().getString(R.string.Category_FurniAndHome));
                startActivity(intent);
            }
        });

        MobileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity,CategoryDetails_Activity.class);
                intent.putExtra("category_id","8");
                intent.putExtra("category_name",mActivity.getResources().getString(R.string.Category_MobileAccess));
                startActivity(intent);
            }
        });

        // The search text only acts as a button that opens the search screen; nothing typed here
        // is passed along.
        homeSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent searchIntent = new Intent(mActivity,Home_Search_Activity.class);
                startActivity(searchIntent);
            }
        });
    }

    /**
     * Offline, it only shows a toast: no request is made and the lists and adapters keep whatever
     * they held before.
     */
    public void getItem() {
        if (SimpleInternetConnection.isNetworkAvailable(mActivity)) {
            new getHomePageData(mActivity).execute();
        } else {
            constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Internet_Error));
        }
    }

    /**
     * Posts the home-page request off the main thread, then parses the reply and updates the UI in
     * onPostExecute, which runs on the main thread.
     */
    class getHomePageData extends AsyncTask<String, String, String> {

        Context context;
        JSONObject jsonObject;
        /**
         * Keeps its initial value if the service call throws, and that string then reaches
         * onPostExecute.
         */
        String ResponseStr = "";

        public getHomePageData(Context con) {
            context = con;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar is hidden again on every path through onPostExecute: success, non-1 status,
            // or any exception.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                HashMap<String, String> map = new HashMap<>();
                // Single form parameter sent with the request.
                map.put("homepage", "homePage");

                // The second argument is a mode flag of JSONParser that this code passes without
                // explanation.
                ResponseStr = jsonParser.makeServiceCall(HomePageWebservice, 2, map);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ResponseStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A reply that isn't a JSON object, including the one left after a failed call,
                // makes this constructor throw and falls through to the catch block below.
                jsonObject = new JSONObject(s);

                int Status = jsonObject.getInt("status");

                // Any status other than 1 is treated as an error and leaves the lists and adapters
                // untouched.
                if (Status == 1) {

                    // Clearing first means each load replaces, rather than appends to, what the
                    // previous load put in the lists.
                    SliderList.clear();
                    TopProductList.clear();
                    RandomProductList.clear();
                    ServiceProductList.clear();
                    NewProductList.clear();

                    String MediaPath = jsonObject.getString("media_path");

                    // A non-numeric version_code throws NumberFormatException here, which the
                    // outer catch turns into the error toast.
                    VersionCodeLive = Integer.valueOf(jsonObject.getString("version_code"));
                    VersionNameLive = jsonObject.getString("version_name");

                    // Banner URLs are built by prefixing media_path, e.g. media path ".../media/"
                    // and banner "a.jpg" give ".../media/a.jpg".
                    JSONArray SliderArray = jsonObject.getJSONArray("banner");
                    for (int i = 0; i < SliderArray.length(); i++) {

                        JSONObject slObject = SliderArray.getJSONObject(i);
                        String ImageName = MediaPath + slObject.getString("banner");
                        SliderList.add(ImageName);
                    }

                    // Called once the banner list is complete, because the pager adapter reads
                    // SliderList through its reference and NUM_PAGES is taken from its size.
                    setSliderItem();

                    // Working variables reused across all four product loops; each loop overwrites
                    // every one of them for each item.
                    String ItemNameStr = "",CategoryName = "",SubCategoryName = "";
                    String CategoryId = "",SubCategoryId = "",ItemId = "",ShopId = "";
                    String Thumbimage = "",Thumbpath = "",ItemPrize = "";

                    JSONArray ranJsonArray = jsonObject.getJSONArray("random");

                    for(int i=0;i<ranJsonArray.length();i++){

                        JSONObject rJson = ranJsonArray.getJSONObject(i);

                        ItemNameStr = rJson.getString("name");
                        // The response carries no category or subcategory names for these items,
                        // so they are always stored as empty strings.
                        CategoryName = "";
                        SubCategoryName = "";
                        CategoryId = rJson.getString("category_id");
                        SubCategoryId = rJson.getString("sub_cat_id");
                        ItemId = rJson.getString("id");
                        ShopId = rJson.getString("shop_id");
                        Thumbimage = rJson.getString("thumb_image_name");
                        // Unlike the banners, products keep media path and thumbnail name as
                        // separate fields and leave joining them to the adapters.
                        Thumbpath = MediaPath;
                        ItemPrize = rJson.getString("price");

                        RandomProductList.add(new Category_ListItem_Object(ItemNameStr,
                                CategoryName,SubCategoryName,CategoryId,SubCategoryId,ItemId,
                                ShopId,Thumbimage,Thumbpath,ItemPrize));
                    }

                    // The grid of random items uses HomeFragmentAdapter while the three horizontal
                    // rows use HomeFragment_Horizontal_Adapter.
                    randomAdapter = new HomeFragmentAdapter(mActivity,RandomProductList);
                    RandomRecyclerview.setAdapter(randomAdapter);
                    randomAdapter.notifyDataSetChanged();

                    // The top, service and new arrays are parsed with the same fields and steps as
                    // the random array.
                    JSONArray topJsonArray = jsonObject.getJSONArray("top");
                    for(int i=0;i<topJsonArray.length();i++){

                        JSONObject rJson = topJsonArray.getJSONObject(i);

                        ItemNameStr = rJson.getString("name");
                        CategoryName = "";
                        SubCategoryName = "";
                        CategoryId = rJson.getString("category_id");
                        SubCategoryId = rJson.getString("sub_cat_id");
                        ItemId = rJson.getString("id");
                        ShopId = rJson.getString("shop_id");
                        Thumbimage = rJson.getString("thumb_image_name");
                        Thumbpath = MediaPath;
                        ItemPrize = rJson.getString("price");

                        TopProductList.add(new Category_ListItem_Object(ItemNameStr,
                                CategoryName,SubCategoryName,CategoryId,SubCategoryId,ItemId,
                                ShopId,Thumbimage,Thumbpath,ItemPrize));
                    }

                    topAdapter = new HomeFragment_Horizontal_Adapter(mActivity,TopProductList);
                    TopRecyclerView.setAdapter(topAdapter);
                    topAdapter.notifyDataSetChanged();

                    JSONArray serviceArray = jsonObject.getJSONArray("service");
                    for(int i=0;i<serviceArray.length();i++){

                        JSONObject rJson = serviceArray.getJSONObject(i);

                        ItemNameStr = rJson.getString("name");
                        CategoryName = "";
                        SubCategoryName = "";
                        CategoryId = rJson.getString("category_id");
                        SubCategoryId = rJson.getString("sub_cat_id");
                        ItemId = rJson.getString("id");
                        ShopId = rJson.getString("shop_id");
                        Thumbimage = rJson.getString("thumb_image_name");
                        Thumbpath = MediaPath;
                        ItemPrize = rJson.getString("price");

                        ServiceProductList.add(new Category_ListItem_Object(ItemNameStr,
                                CategoryName,SubCategoryName,CategoryId,SubCategoryId,ItemId,
                                ShopId,Thumbimage,Thumbpath,ItemPrize));
                    }

                    ServiceAdapter = new HomeFragment_Horizontal_Adapter(mActivity,ServiceProductList);
                    ServiceRecyclerView.setAdapter(ServiceAdapter);
                    ServiceAdapter.notifyDataSetChanged();


                    JSONArray newArray = jsonObject.getJSONArray("new");
                    for(int i=0;i<newArray.length();i++){

                        JSONObject rJson = newArray.getJSONObject(i);

                        ItemNameStr = rJson.getString("name");
                        CategoryName = "";
                        SubCategoryName = "";
                        CategoryId = rJson.getString("category_id");
                        SubCategoryId = rJson.getString("sub_cat_id");
                        ItemId = rJson.getString("id");
                        ShopId = rJson.getString("shop_id");
                        Thumbimage = rJson.getString("thumb_image_name");
                        Thumbpath = MediaPath;
                        ItemPrize = rJson.getString("price");

                        NewProductList.add(new Category_ListItem_Object(ItemNameStr,
                                CategoryName,SubCategoryName,CategoryId,SubCategoryId,ItemId,
                                ShopId,Thumbimage,Thumbpath,ItemPrize));
                    }

                    NewAdapter = new HomeFragment_Horizontal_Adapter(mActivity,NewProductList);
                    NewRecyclerView.setAdapter(NewAdapter);
                    NewAdapter.notifyDataSetChanged();

                    progressBar.setVisibility(View.GONE);

                    // getVersionInfo returns -1 when the package can't be found, so then any
                    // non-negative live code shows the dialog; otherwise, e.g., live 12 against
                    // installed 11 shows it and 11 against 11 does not.
                    if(VersionCodeLive > getVersionInfo()){

                        UpdateAppDialog();
                    }

                } else {

                    constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Error));
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Catches JSON errors such as a missing key as well as number-format errors, and
                // reports them all with the same generic toast.
                e.printStackTrace();
                constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Error));
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Installs the banner adapter and starts a timer that moves the pager one page forward every
     * tick, looping back to the first page.
     */
    public void setSliderItem() {

        NUM_PAGES = SliderList.size();

        customPagerAdapter = new CustomPagerAdapter(mActivity, SliderList);

        viewPager.setAdapter(customPagerAdapter);

        // Created here on the main thread, since onPostExecute calls this method, so posted
        // runnables run on the main thread, where the ViewPager must be changed; the Timer's own
        // thread can't touch it.
        final Handler handler = new Handler();

        final Runnable update = new Runnable() {
            public void run() {

                // Wraps after the last page: with 3 banners the ticks show pages 0, 1, 2, then
                // currentPage reaches 3, is reset to 0, and page 0 shows again. With no banners,
                // every tick resets to 0 and requests page 0.
                if (currentPage == NUM_PAGES) {

                    currentPage = 0;
                }

                // Post-increment shows the current index and prepares the next one in one step;
                // true animates the scroll.
                viewPager.setCurrentItem(currentPage++, true);

            }
        };

        // Auto-advance the slider every 3 seconds, until the view is destroyed
        sliderTimer = new Timer();
        // First tick after 200 ms, then every 3000 ms; the TimerTask only forwards work to the
        // handler.
        sliderTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(update);
            }
        }, 200, 3000);

    }

    /**
     * Pager adapter that shows one image view per banner URL, using the inflated view itself as
     * the page key.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater mLayoutInflater;
        List<String> ItemList;

        public CustomPagerAdapter(Context c, List<String> itemList) {

            context = c;
            // Keeps the caller's list reference, so getCount follows SliderList as it stands.
            ItemList = itemList;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return ItemList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ViewGroup itemView;

            itemView = (ViewGroup) mLayoutInflater.inflate(R.layout.homefragment_slider_image_item, container, false);
            ImageView imageView = itemView.findViewById(R.id.HomeFragment_SliderImageView);

            String ImageStr = ItemList.get(position);
            // Glide loads the URL asynchronously and shows the placeholder drawable until the
            // image arrives.
            Glide.with(context).load(ImageStr).
                    placeholder(R.drawable.ic_placeholder).into(imageView);
            // The adapter must add the page to the container itself before returning it; the pager
            // does not do this for it.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the view the pager passes back as the page key, undoing addView from
            // instantiateItem.
            container.removeView((View) object);
        }

    }

    /**
     * Reads the installed version code from the package manager, returning -1 if this package's
     * info can't be found.
     */
    private int getVersionInfo() {

        int versionCode = -1;

        try {
            PackageInfo packageInfo = mActivity.getPackageManager().
                    getPackageInfo(mActivity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Shows a near-full-width, centered dialog naming the live version, with a button that opens
     * the app's store listing.
     */
    public void UpdateAppDialog(){
        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.app_update_dialog);
        dialog.setTitle(mActivity.getResources().getString(R.string.user_details_title));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes first keeps its defaults, so only width, height
        // and gravity change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        TextView MsgText = dialog.findViewById(R.id.AppUpdate_Dialog_MsgText);
        Button UpdateBtn = dialog.findViewById(R.id.AppUpdate_Dialog_UpdateBtn);

        // VersionNameLive is filled from the response before this dialog is shown.
        String MsgString = "Update "+VersionNameLive+" is available to download." +
                " Downloading the latest update you will get the latest features," +
                " improvments in City Bond Application";

        MsgText.setText(MsgString);
        UpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // view intent; catching it keeps the tap from crashing the app.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=in.bellerex.citybondkota"));
                    startActivity(intent);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

}
