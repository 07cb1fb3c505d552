/*
 * Shows products in a RecyclerView grid with name, price and image, and opens the product details
 * screen when a card is tapped. A tap first loads full barcode information for the product through
 * State.Instance.loadBarcodeInfo. It then builds a one-item ShoppingCart from that information and
 * runs the cart's recalculate, so the details screen receives a cart item that has been through
 * the promotion step. Products live in a list owned by the adapter, which updateData and
 * setProductsList replace wholesale. A failure at either request step shows a toast, while an
 * empty recalculated cart opens nothing.
 */
package com.example.bbc.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bbc.dataModels.ShoppingCart;
import com.example.bbc.dataModels.WSBarcodeInfo;
import com.example.bbc.dataModels.WSProductView;
import com.example.bbc.interfaces.OnRequestListener;
import com.example.bbc.ipos.R;
import com.example.bbc.ipos.activities.ProductDetailsActivity;
import com.example.bbc.modules.State;
import com.example.bbc.utility.BitmapUtils;
import com.example.bbc.utility.Util;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

// Adapter Class
public class ProductsGridAdapter extends RecyclerView.Adapter<ProductsGridAdapter.ViewHolder> {

    /**
     * Owned by the adapter: callers' products are copied in with addAll, so later edits to the
     * caller's list are not seen until the next update.
     */
    private final ArrayList<WSProductView> products;
    private final LayoutInflater inflater;
    private final Context context;
    private final Activity activity;

    /**
     * The Activity is kept because the click flow calls startActivity on it and uses it for toasts
     * and strings.
     */
    public ProductsGridAdapter(Activity activity) {
        this.context = activity;
        this.activity = activity;
        this.products = new ArrayList<>();
        this.inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the layout for each item
        View view = inflater.inflate(R.layout.item_product, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Bind product data to the view elements
        final WSProductView currentItem = products.get(position);
        
        // Set product name.
        holder.productDescription.setText(currentItem.getName());

        // Set product image.
        if(currentItem.getImageIcon() != null){
            // A deserialized product has a null ImageIcon because that field is transient, so it
            // gets the default drawable. Setting an image in both branches stops a recycled holder
            // from showing the previous product's picture.
            holder.productImage.setImageBitmap(currentItem.getImageIcon());
        } else {
            holder.productImage.setImageResource(R.drawable.default_product);
        }

        // Set product price.
        holder.productPrice.setText(Util.getPriceString(currentItem.getSalePrice()));
        // The listener goes on the card view and is replaced on each bind. It captures
        // currentItem, so the request uses the product bound here.
        holder.productCardView.setOnClickListener(view -> {
            // Load product details by ProductId
            State.Instance.loadBarcodeInfo(activity, currentItem.getProductId(), new OnRequestListener() {
                @Override
                public void onSuccessfulResponse(Object response, State.RequestType type) {
                    if (response != null) {
                        // Any non-null response is cast to WSBarcodeInfo; a response of another
                        // type would throw ClassCastException.
                        final WSBarcodeInfo wsBarcodeInfo = (WSBarcodeInfo) response;
                        // The icon is decoded and kept on State.Instance before the cart is built,
                        // because the copy inside the cart item is dropped before the Intent is
                        // sent.
                        State.Instance.tempBitmap = BitmapUtils.getImageIconAsBitmap(wsBarcodeInfo.ImageIcon);

                        // Initializing the shopping cart
                        final ShoppingCart cart = new ShoppingCart();
                        // A fresh cart holding just this product at quantity 1.
                        cart.addItem(wsBarcodeInfo);
                        // Recalculate shopping cart
                        cart.recalculate(activity, new OnRequestListener() {
                            // Runs once recalculation finishes. The response is cast to
                            // ShoppingCart, which is what onRecalculateListener reports.
                            @Override
                            public void onSuccessfulResponse(Object response, State.RequestType type) {
                                if (response != null) {
                                    final ShoppingCart shoppingCart = (ShoppingCart) response;
                                    // A null or empty item list opens nothing and shows no
                                    // message.
                                    if (shoppingCart.cartItems != null && shoppingCart.cartItems.size() > 0) {
                                        // Drop the image icon to keep the Intent payload small
                                        shoppingCart.cartItems.get(0).barcodeInfo.ImageIcon = null;
                                        // Start ProductDetailsActivity with the first cart item
                                        final Intent intent = new Intent(activity, ProductDetailsActivity.class);
                                        // The item travels by Java serialization under the key
                                        // ShoppingCartItem, so the receiving activity must read it
                                        // with the same key.
                                        intent.putExtra("ShoppingCartItem", shoppingCart.cartItems.get(0));
                                        activity.startActivity(intent);
                                    }
                                } else {
                                    // A null recalculation result falls back to the generic error
                                    // string.
                                    Toast.makeText(activity, activity.getString(R.string.ErrorDefaultMessage), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(String message) {
                                // The request's own error message is shown as given, with
                                // Toast.LENGTH_LONG.
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        // A null barcode response is shown with the generic error string, for the
                        // short duration.
                        Toast.makeText(activity, activity.getString(R.string.ErrorDefaultMessage), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Has the same effect as setProductsList: it replaces all products and redraws every cell
     * without item animations.
     */
    public void updateData(List<WSProductView> newProducts) {

        products.clear();
        products.addAll(newProducts);
        notifyDataSetChanged();
    }

    // Method used to feed the adapter with products
    public void setProductsList(List<WSProductView> newProducts) {
        // An empty list leaves the grid blank, and a null list throws NullPointerException from
        // addAll.
        products.clear();
        products.addAll(newProducts);
        notifyDataSetChanged();
    }

    /**
     * Looks up the views of one product cell once, so binding does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        TextView productDescription;
        TextView productPrice;
        FloatingActionButton floatingActionButton;
        CardView productCardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.productImage);
            productDescription = itemView.findViewById(R.id.productDescription);
            productPrice = itemView.findViewById(R.id.productPrice);
            floatingActionButton = itemView.findViewById(R.id.floatingActionButton);
            productCardView = itemView.findViewById(R.id.cvProduct);
        }
    }
}
