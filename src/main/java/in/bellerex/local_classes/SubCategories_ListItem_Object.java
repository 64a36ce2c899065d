/*
 * Groups one sub-category's id and name with the list of products under it. The product list is
 * kept by reference, so later changes to that list show through getProductList.
 */
package in.bellerex.local_classes;

import java.util.List;

public class SubCategories_ListItem_Object
{
    String SubCatId, SubCatName;
    List<Category_ListItem_Object> ProductList;

    public SubCategories_ListItem_Object(String subCatId, String subCatName, List<Category_ListItem_Object> list)
    {
        SubCatId = subCatId;
        SubCatName = subCatName;
        ProductList = list;
    }

    public String getSubCatId()
    {
        return SubCatId;
    }

    public String getSubCatName()
    {
        return SubCatName;
    }

    public List<Category_ListItem_Object> getProductList()
    {
        return ProductList;
    }

}
