/*
 * Holds one subcategory's display name and id, both fixed at construction and exposed only through
 * the two getters.
 */
package in.bellerex.Menu_Fragments;

public class Filter_SubcatList_Object {

    String SubCatName;
    String SubCatid;

    public Filter_SubcatList_Object(String subCatName, String subCatid) {
        SubCatName = subCatName;
        SubCatid = subCatid;
    }

    public String getSubCatName() {
        return SubCatName;
    }

    public String getSubCatid() {
        return SubCatid;
    }
}
