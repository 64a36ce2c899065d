/*
 * Supplies rows for an AdapterView from a list of product items. Each row shows a thumbnail, a
 * name and a price, and tapping a row opens the product details screen with that product's id.
 * getCount sizes the view from the list, and getView builds each row directly from the item at its
 * position. The list is held by reference and is not copied.
 */
package in.bellerex.local_classes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.bellerex.citybondkota.ProductDetails_Activity;
import in.bellerex.citybondkota.R;

import java.util.List;

public class CategoryItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Obtained once in the constructor from the context's layout inflater service, then reused for
     * every row.
     */
    LayoutInflater inflater=null;
    List<Category_ListItem_Object> itemList;


    public CategoryItemAdapter(Context c, List<Category_ListItem_Object> list) {
        mContext = c;
        itemList=list;
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Row count follows the list size, so an empty list shows no rows.
     */
    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Uses the position itself as the row id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call inflates a new row and looks up its views again rather than reusing convertView.
     * The holder lives only for this call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.category_listitem_layout, null);
        holder.itemImage = rowView.findViewById(R.id.Category_ListItem_Layout_ImageView);
        holder.itemNameText = rowView.findViewById(R.id.Category_ListItem_Layout_ItemName_TextView);
        holder.itemPrizetext = rowView.findViewById(R.id.Category_ListItem_Layout_ItemPriceTextView);
        holder.MainLayout = rowView.findViewById(R.id.Category_ListItem_Layout_MainLayout);

        String itemPrise = itemList.get(position).getItemPrize();
        String itemName=itemList.get(position).getItemNameStr();
        // The image URL is the thumbnail path followed by the file name, with no separator added.
        // So "img/" + "p1.jpg" gives "img/p1.jpg", which means the path has to carry its own
        // trailing slash.
        String itemImage = itemList.get(position).getThumbpath()+itemList.get(position).getThumbimage();
        final String itemId=itemList.get(position).getItemId();

        // Glide loads the image asynchronously and shows the placeholder drawable until the image
        // arrives.
        Glide.with(mContext).load(itemImage)
                .placeholder(R.drawable.ic_placeholder)
                .into(holder.itemImage);

        // The price string is shown as received, prefixed with the rupee sign and a space: "499"
        // becomes "₹ 499".
        holder.itemPrizetext.setText("₹ "+itemPrise);
        holder.itemNameText.setText(itemName);

        // itemId is final, so the listener captures this row's id and passes it under the
        // "product_id" extra when the details activity starts.
        holder.MainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent productIntent = new Intent(mContext
                        , ProductDetails_Activity.class);
                productIntent.putExtra("product_id", itemId);
                mContext.startActivity(productIntent);
            }
        });

        return rowView;
    }

    /**
     * Holds the row's four views; a fresh one is created in getView for each row.
     */
    public class Holder
    {
        ImageView itemImage;
        TextView itemNameText, itemPrizetext;
        LinearLayout MainLayout;
    }

}
