/*
 * Binds the item_product layout, a card holding an image, a floating action button and two text
 * views. inflate builds the card and passes it to bind, which finds the four children by id and
 * builds the binding. The root CardView is exposed both through getRoot and as cvProduct, and both
 * are the same object. A missing child makes bind throw instead of returning a binding.
 */
package com.example.bbc.ipos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.example.bbc.ipos.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ItemProductBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Not found by id: bind assigns the root itself, so this field and getRoot always return the
   * same CardView.
   */
  @NonNull
  public final CardView cvProduct;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productPrice;

  private ItemProductBinding(@NonNull CardView rootView, @NonNull CardView cvProduct,
      @NonNull FloatingActionButton floatingActionButton, @NonNull TextView productDescription,
      @NonNull ImageView productImage, @NonNull TextView productPrice) {
    this.rootView = rootView;
    this.cvProduct = cvProduct;
    this.floatingActionButton = floatingActionButton;
    this.productDescription = productDescription;
    this.productImage = productImage;
    this.productPrice = productPrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and the card's layout_ attributes have no parent to be
    // resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a CardView throws ClassCastException before
      // id is even assigned; after this, id is set before every break.
      CardView cvProduct = (CardView) rootView;

      id = R.id.floatingActionButton;
      FloatingActionButton floatingActionButton = rootView.findViewById(id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.productDescription;
      TextView productDescription = rootView.findViewById(id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = rootView.findViewById(id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = rootView.findViewById(id);
      if (productPrice == null) {
        break missingId;
      }

      return new ItemProductBinding((CardView) rootView, cvProduct, floatingActionButton,
          productDescription, productImage, productPrice);
    }
    // Only one of the four child ids can be named here: the first one, in the order above, whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
