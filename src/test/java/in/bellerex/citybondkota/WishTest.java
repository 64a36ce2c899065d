package in.bellerex.citybondkota;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.bellerex.make_wish.MakeAWishList_Activity;
import in.bellerex.make_wish.ShowingWishReply_Activity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WishTest extends AppTestBase {

    @Test
    public void myWishesListsTheUsersWishesTheirRepliesAndTheReplyingShop() throws Exception {
        UserTest.storeUser();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.Main_Activity_WishesBtn).performClick();
        MakeAWishList_Activity wishes = opened(main, MakeAWishList_Activity.class);
        RecyclerView wishList = wishes.findViewById(R.id.MakeAWishList_Activity_RecyclerView);
        waitForRows(wishList, 2);
        assertEquals("Need a study table with drawers", text(row(wishList, 1), R.id.MakeAWishList_ListItem_MessageText));

        row(wishList, 0).performClick();
        Intent intent = shadowOf(wishes).peekNextStartedActivity();
        assertEquals("1", intent.getStringExtra("wish_id"));
        assertEquals("2026-12-01 10:00:00", intent.getStringExtra("date"));
        ShowingWishReply_Activity replies = opened(wishes, ShowingWishReply_Activity.class);
        assertEquals("Looking for a phone under 15000 with a good camera",
                text(replies.getWindow().getDecorView(), R.id.WishList_Reply_Activity_Layout_MessageText));
        RecyclerView replyList = replies.findViewById(R.id.WishList_Reply_Activity_Layout_RecyclerView);
        waitForRows(replyList, 2);
        View second = row(replyList, 1);
        assertEquals("Shree Electronics", text(second, R.id.Category_Fragment_ShopListItem_Layout_ShopNameTextView));
        assertEquals("9829023456", text(second, R.id.WishList_Reply_MobileNumber));

        second.performClick();
        Intent shop = started(replies);
        assertEquals(ShopDetailShow_Activity.class.getName(), shop.getComponent().getClassName());
        assertEquals("202", shop.getStringExtra("shop_id"));
    }

    @Test
    public void unknownWishShowsTheServiceMessageAndCloses() throws Exception {
        final ShowingWishReply_Activity replies = Robolectric.buildActivity(ShowingWishReply_Activity.class,
                new Intent().putExtra("wish_id", "99")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return replies.isFinishing();
            }
        });
        assertEquals("No wish found", ShadowToast.getTextOfLatestToast());
        assertEquals("wish-list-reply/list {wish_id=99}", service.calls.get(0));
    }
}
