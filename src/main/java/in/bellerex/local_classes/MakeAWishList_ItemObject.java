/*
 * Holds one wish-list entry: its id, message text, category id, user id and creation time. All are
 * strings set once in the constructor, and CreatedAt is kept as received without being parsed.
 */
package in.bellerex.local_classes;

public class MakeAWishList_ItemObject
{
    String WishListId, Message, CatId, UserId, CreatedAt;

    public MakeAWishList_ItemObject(String wishListId, String message, String catId, String userId, String createdAt)
    {
        WishListId = wishListId;
        Message = message;
        CatId = catId;
        UserId = userId;
        CreatedAt = createdAt;
    }

    public String getWishListId()
    {
        return WishListId;
    }

    public String getMessage()
    {
        return Message;
    }

    public String getCatId()
    {
        return CatId;
    }

    public String getUserId()
    {
        return UserId;
    }

    public String getCreatedAt()
    {
        return CreatedAt;
    }
}
