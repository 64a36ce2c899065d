/*
 * Holds one subcategory entry from the all-categories reply: its own id, its parent category id
 * and its name, all set once through the constructor.
 */
package in.bellerex.all_categories;

public class SubCategory_ListItem_Object {
    String IdStr = "";
    String CatIdStr = "";
    String NameStr = "";
    public SubCategory_ListItem_Object(String idStr,String catIdStr,String nameStr){
        this.CatIdStr = catIdStr;
        this.IdStr = idStr;
        this.NameStr = nameStr;
    }

    public String getIdStr() {
        return IdStr;
    }

    public String getCatIdStr() {
        return CatIdStr;
    }

    public String getNameStr() {
        return NameStr;
    }
}
