/*
 * Feeds a horizontal RecyclerView of product cards. onCreateViewHolder inflates the card layout
 * and caches its views in a holder. onBindViewHolder then fills a holder from the item at a
 * position with a thumbnail, name and price. Tapping a card starts the product details activity
 * with that product's id. RecyclerView reuses holders, so each bind overwrites the image, text and
 * click listener left by an earlier item.
 */
package in.bellerex.local_classes;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.bellerex.citybondkota.ProductDetails_Activity;
import in.bellerex.citybondkota.R;

import java.util.List;

public class HomeFragment_Horizontal_Adapter extends RecyclerView.Adapter<HomeFragment_Horizontal_Adapter.MyViewHolderHorizontal>
{

    /**
     * Held by reference and not copied.
     */
    List<Category_ListItem_Object> itemList;
    Context context;

    public HomeFragment_Horizontal_Adapter(Context c, List<Category_ListItem_Object> ItemList)
    {
        this.context = c;
        itemList=ItemList;
    }

    @Override
    public MyViewHolderHorizontal onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passes parent so the card gets the right layout params, but with attachToRoot false,
        // because RecyclerView adds the view itself. Attaching here would leave the view with a
        // parent already, and adding it again throws.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_list_productitem_laayout, parent, false);
        MyViewHolderHorizontal vh = new MyViewHolderHorizontal(v);
        return vh;
    }


    @Override
    public int getItemCount()
    {
        // The count follows the list size.
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolderHorizontal holder, int position)
    {
        String itemPrise = itemList.get(position).getItemPrize();
        String itemName=itemList.get(position).getItemNameStr();
        // Same URL rule as the list adapter: the path, then the file name, with no separator
        // added.
        String itemImage = itemList.get(position).getThumbpath()+itemList.get(position).getThumbimage();
        final String itemId=itemList.get(position).getItemId();

        // Glide shows the placeholder while loading. Loading into a reused ImageView replaces any
        // request still pending on it.
        Glide.with(context).load(itemImage)
                .placeholder(R.drawable.ic_placeholder)
                .into(holder.itemImage);

        // For example, "1200" displays as "₹ 1200".
        holder.itemPrizetext.setText("₹ "+itemPrise);
        holder.itemNameText.setText(itemName);

        // Each bind replaces the previous listener, so a reused card opens the product it
        // currently shows.
        holder.MainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent productIntent = new Intent(context
                        , ProductDetails_Activity.class);
                productIntent.putExtra("product_id", itemId);
                context.startActivity(productIntent);
            }
        });
    }

    /**
     * Looks up the four views once per inflated card; later binds reuse these references.
     */
    public class MyViewHolderHorizontal extends RecyclerView.ViewHolder
    {
        ImageView itemImage;
        TextView itemNameText, itemPrizetext;
        LinearLayout MainLayout;

        public MyViewHolderHorizontal (View rootView)
        {
            super(rootView);
            itemImage = rootView.findViewById(R.id.Horizontal_ListProducct_ItemLayout_ImageView);
            itemNameText = rootView.findViewById(R.id.Horizontal_ListProducct_ItemItemName_TextView);
            itemPrizetext = rootView.findViewById(R.id.Horizontal_ListProducct_ItemLayout_ItemPriceTextView);
            MainLayout = rootView.findViewById(R.id.Horizontal_ListProducct_ItemLayout_MainLayout);
        }
    }
}
