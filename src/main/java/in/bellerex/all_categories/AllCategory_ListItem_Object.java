/*
 * Holds one top-level category from the all-categories reply: its id, its name and its subcategory
 * list, which the constructor stores as given and the getter returns without copying.
 */
package in.bellerex.all_categories;

import java.util.List;

public class AllCategory_ListItem_Object {
    String NameStr = "";
    String IdStr = "";
    List<SubCategory_ListItem_Object> SubCategoryList;

    public AllCategory_ListItem_Object(String idStr,String nameStr,List<SubCategory_ListItem_Object> listItem_objects){
        this.NameStr = nameStr;
        this.IdStr = idStr;
        this.SubCategoryList = listItem_objects;
    }
    public String getNameStr() {
        return NameStr;
    }
    public String getIdStr() {
        return IdStr;
    }

    public List<SubCategory_ListItem_Object> getSubCategoryList() {
        return SubCategoryList;
    }
}
