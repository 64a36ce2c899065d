/*
 * Holds one reply to a wish as seven strings, set once through the constructor and read through
 * getters. The reply screen's task creates one per element of the service's data array, and its
 * adapter reads the shop name, mobile, message, date and shop id from it.
 */
package in.bellerex.make_wish;

public class WishListReply_ListItem_Object {
    /**
     * The fields are package-visible and not final, so code in this package can change them after
     * construction.
     */
    String ReplyId;
    String WishId;
    String ShopId;
    String ShopName;
    String ShopMobile;
    String Message;
    String CreatedAt;

    /**
     * The argument order matches the JSON keys as parsed (id, wish_id, shop_id, shop_name,
     * shop_mobile, message, created_at). Swapping two arguments still compiles but shows the wrong
     * fields.
     */
    public WishListReply_ListItem_Object(String ReplyId,
                                         String WishId,
                                         String ShopId,
                                         String ShopName,
                                         String ShopMobile,
                                         String Message,
                                         String CreatedAt){
        this.ReplyId = ReplyId;
        this.WishId = WishId;
        this.ShopId = ShopId;
        this.ShopName = ShopName;
        this.ShopMobile = ShopMobile;
        this.Message = Message;
        this.CreatedAt = CreatedAt;
    }
    public String getReplyId() {
        return ReplyId;
    }
    public String getWishId() {
        return WishId;
    }
    public String getShopId() {
        return ShopId;
    }
    public String getShopName() {
        return ShopName;
    }
    public String getShopMobile() {
        return ShopMobile;
    }
    public String getMessage() {
        return Message;
    }
    public String getCreatedAt() {
        return CreatedAt;
    }
}
