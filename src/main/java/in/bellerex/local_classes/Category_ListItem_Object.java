/*
 * Holds one product as used by the category and home listings. It carries the names and ids of the
 * item, its category, sub-category and shop, plus the thumbnail parts and a price, all as strings.
 * The adapters in this package build the image URL by joining getThumbpath and getThumbimage, and
 * they show getItemPrize as text.
 */
package in.bellerex.local_classes;

public class Category_ListItem_Object
{
    String ItemNameStr;
    String CategoryName;
    String SubCategoryName;
    String CategoryId;
    String SubCategoryId;
    String ItemId;
    String ShopId;
    String Thumbimage;
    String Thumbpath;
    String ItemPrize;

    /**
     * Argument order differs from the field layout in places. The item id and shop id come after
     * both category ids, and the thumbnail file name comes before its path, so callers must pass
     * thumbimage ahead of thumbpath.
     */
    public Category_ListItem_Object(String itemNameStr, String categoryName, String subCategoryName, String categoryId, String subCategoryId, String itemId, String shopId, String thumbimage, String thumbpath, String itemprize)
    {
        ItemNameStr = itemNameStr;
        CategoryName = categoryName;
        SubCategoryName = subCategoryName;
        CategoryId = categoryId;
        SubCategoryId = subCategoryId;
        ItemId=itemId;
        ShopId=shopId;
        Thumbimage=thumbimage;
        Thumbpath=thumbpath;
        ItemPrize=itemprize;
    }
    public String getItemNameStr()
    {
        return ItemNameStr;
    }

    public String getCategoryName()
    {
        return CategoryName;
    }

    public String getSubCategoryName()
    {
        return SubCategoryName;
    }

    public String getCategoryId()
    {
        return CategoryId;
    }

    public String getSubCategoryId()
    {
        return SubCategoryId;
    }

    public String getItemId()
    {
        return ItemId;
    }

    public String getShopId()
    {
        return ShopId;
    }

    public String getThumbimage()
    {
        return Thumbimage;
    }

    public String getThumbpath()
    {
        return Thumbpath;
    }

    /**
     * The price is kept as text, so it is displayed as received and is never parsed or formatted.
     */
    public String getItemPrize()
    {
        return ItemPrize;
    }

}
