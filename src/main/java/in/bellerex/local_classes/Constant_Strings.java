/*
 * Gathers the web service endpoint addresses the app calls, an email pattern and a short-toast
 * helper in one instance class. Each value is an instance field with a getter, so callers create
 * an instance and read the address they need. Nothing here builds requests or checks responses.
 * All endpoints share one base address and differ only in the path after it, so a server move
 * means editing every field.
 */
package in.bellerex.local_classes;

import android.content.Context;
import android.widget.Toast;

public class Constant_Strings
{
    String EmailPattern="[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * These paths are read only through the matching getters below. This group covers
     * parent-category list, category list, product detail and shop.
     */
    String AllCategories_Webservice="https://shopapi.example/advanced/index.php/parent-category/list";
    String Category_Webservice="https://shopapi.example/advanced/index.php/category/list";
    String ProductDetail_Webservice="https://shopapi.example/advanced/index.php/product/product-detail";
    String ShopDetail_Webservice="https://shopapi.example/advanced/index.php/product/shop";

    /**
     * The login getter returns the user-app create path. This group also holds the wish-list
     * create, shop list and product list paths.
     */
    String UserLogin_Webservice="https://shopapi.example/advanced/index.php/user-app/create";
    String CreateWishList_Webservice="https://shopapi.example/advanced/index.php/wish-list/create";
    String ShopList_Webservice="https://shopapi.example/advanced/index.php/shop/list";
    String ShopDetailsWithProduct_Webservice="https://shopapi.example/advanced/index.php/product/list";

    /**
     * Shop and product rating create paths, plus the dashboard, about-us and contact-us paths.
     */
    String ShopRatingSubmit_Webservice="https://shopapi.example/advanced/index.php/shop-rating/create";
    String ProductRatingSubmit_Webservice="https://shopapi.example/advanced/index.php/product-rating/create";
    String HomePageItem_Webservice="https://shopapi.example/advanced/index.php/site/dashboard";
    String AboutUs_Webservice="https://shopapi.example/advanced/index.php/about-us/api";
    String ContactUs_Webservice="https://shopapi.example/advanced/index.php/contact-us/api";

    /**
     * Wish-list and reply lists, sub-category listing, user update and picture, search, and
     * wish-list deletion.
     */
    String WishList_Webservice="https://shopapi.example/advanced/index.php/wish-list/list";
    String WishListReply_Webservice="https://shopapi.example/advanced/index.php/wish-list-reply/list";
    String ShopListAccordingToSubCatId_Webservice="https://shopapi.example/advanced/index.php/category/list-for-subcat";
    String UpdateUserDetails_Webservice="https://shopapi.example/advanced/index.php/user-app/update";
    String UpdateUserprofile_Webservice="https://shopapi.example/advanced/index.php/user-app/picture";
    String HomeSearch_Webservice="https://shopapi.example/advanced/index.php/site/search";
    String DeleteWishList_Webservice="https://shopapi.example/advanced/index.php/wish-list/delete-wish-list";


    /**
     * Shows MessageStr briefly. Call this from the UI thread, because Toast needs a thread with a
     * looper.
     */
    public void ShowShortToast(Context context, String MessageStr)
    {
        Toast.makeText(context,MessageStr, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each getter returns its field unchanged, and the class has no setters.
     */
    public String getAllCategories_Webservice()
    {
        return AllCategories_Webservice;
    }

    public String getCategory_Webservice()
    {
        return Category_Webservice;
    }

    public String getProductDetail_Webservice()
    {
        return ProductDetail_Webservice;
    }

    public String getShopDetail_Webservice()
    {
        return ShopDetail_Webservice;
    }

    public String getUserLogin_Webservice()
    {
        return UserLogin_Webservice;
    }


    /**
     * Returns the pattern text rather than a compiled Pattern, so callers compile or match it
     * themselves.
     */
    public String getEmailPattern()
    {
        return EmailPattern;
    }

    public String getCreateWishList_Webservice()
    {
        return CreateWishList_Webservice;
    }

    public String getShopList_Webservice()
    {
        return ShopList_Webservice;
    }

    public String getShopDetailsWithProduct_Webservice()
    {
        return ShopDetailsWithProduct_Webservice;
    }

    public String getShopRatingSubmit_Webservice()
    {
        return ShopRatingSubmit_Webservice;
    }

    public String getProductRatingSubmit_Webservice()
    {
        return ProductRatingSubmit_Webservice;
    }

    public String getHomePageItem_Webservice()
    {
        return HomePageItem_Webservice;
    }

    public String getAboutUs_Webservice()
    {
        return AboutUs_Webservice;
    }

    public String getContactUs_Webservice()
    {
        return ContactUs_Webservice;
    }

    public String getWishList_Webservice()
    {
        return WishList_Webservice;
    }

    public String getWishListReply_Webservice()
    {
        return WishListReply_Webservice;
    }

    public String getShopListAccordingToSubCatId_Webservice()
    {
        return ShopListAccordingToSubCatId_Webservice;
    }

    public String getUpdateUserDetails_Webservice()
    {
        return UpdateUserDetails_Webservice;
    }

    public String getUpdateUserprofile_Webservice()
    {
        return UpdateUserprofile_Webservice;
    }

    public String getHomeSearch_Webservice()
    {
        return HomeSearch_Webservice;
    }

    public String getDeleteWishList_Webservice()
    {
        return DeleteWishList_Webservice;
    }
}
