/*
 * Binds a list of category items into RecyclerView rows, one inflated row per item, each showing a
 * Glide-loaded thumbnail, a name and a price. The list given to the constructor is kept by
 * reference, so changes the caller makes to it appear after a notify call. Tapping a row starts
 * ProductDetails_Activity with that item's id.
 */
package in.bellerex.Menu_Fragments;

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
import in.bellerex.local_classes.Category_ListItem_Object;

import java.util.List;

public class HomeFragmentAdapter extends RecyclerView.Adapter<HomeFragmentAdapter.MyViewHolder> {

    Context context;
    List<Category_ListItem_Object> itemList;

    public HomeFragmentAdapter(Context c, List<Category_ListItem_Object> ItemList) {
        context = c;
        itemList = ItemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params but leaves attaching it to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_listitem_layout, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    /**
     * Looks up the four row views once per inflated row, so each later bind reuses them instead of
     * searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView itemImage;
        TextView itemNameText, itemPrizetext;
        LinearLayout MainLayout;

        public MyViewHolder(View rootView) {
            super(rootView);
            itemImage = rootView.findViewById(R.id.Category_ListItem_Layout_ImageView);
            itemNameText = rootView.findViewById(R.id.Category_ListItem_Layout_ItemName_TextView);
            itemPrizetext = rootView.findViewById(R.id.Category_ListItem_Layout_ItemPriceTextView);
            MainLayout = rootView.findViewById(R.id.Category_ListItem_Layout_MainLayout);
        }
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(HomeFragmentAdapter.MyViewHolder holder, int position) {

        String itemPrise = itemList.get(position).getItemPrize();
        String itemName = itemList.get(position).getItemNameStr();
        // The image URL is the thumb path joined directly to the image name with nothing added
        // between them, so any separator has to be part of one of the two values.
        String itemImage = itemList.get(position).getThumbpath() + itemList.get(position).getThumbimage();
        // Final so the click listener below can capture this row's id.
        final String itemId = itemList.get(position).getItemId();

        Glide.with(context).load(itemImage).placeholder(R.drawable.ic_placeholder).into(holder.itemImage);
        // The price gets the Unicode rupee sign and a space in front of it.
        holder.itemPrizetext.setText("\u20B9 " + itemPrise);
        holder.itemNameText.setText(itemName);

        holder.MainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started from the context given to the constructor, not from the
                // clicked view.
                Intent productIntent = new Intent(context, ProductDetails_Activity.class);
                productIntent.putExtra("product_id", itemId);
                context.startActivity(productIntent);
            }
        });
    }
}
