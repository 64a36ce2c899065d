/*
 * Holds one shop entry for a list: name, image URL, shop id, location id and an integer rating.
 * All are set in the constructor and read through getters; the class has no setters.
 */
package in.bellerex.local_classes;

public class CategoryShop_ListItem_Object
{
    String ShopName, ImageUrl, ShopId, LocationId;
    int Rating;

    public CategoryShop_ListItem_Object(String shopName, String imageUrl, String shopId, String locationId, int rating)
    {
        ShopName = shopName;
        ImageUrl = imageUrl;
        ShopId = shopId;
        LocationId = locationId;
        Rating = rating;
    }

    public String getShopName()
    {
        return ShopName;
    }

    public String getImageUrl()
    {
        return ImageUrl;
    }

    public String getShopId()
    {
        return ShopId;
    }

    public int getRating()
    {
        return Rating;
    }

    public String getLocationId()
    {
        return LocationId;
    }
}
