/*
 * Binds the fragment_shopping_cart layout, giving typed fields for its sixteen views: a barcode
 * input and its container, five image buttons, three buttons, an expandable list, a table of top
 * buttons and four text views. inflate turns the layout into views and passes the root to bind.
 * bind looks up every child by id, in the order the fields are declared, and feeds them to the
 * private constructor in that same order. If any lookup fails, bind throws rather than return a
 * partly filled binding, so every public field of a returned instance is non-null.
 */
package com.example.bbc.ipos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.bbc.ipos.R;

public final class FragmentShoppingCartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText barcode;

  /**
   * Looked up by id like the other children, even though it has the same ConstraintLayout type as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout barcodeLayout;

  @NonNull
  public final ImageButton btAddProduct;

  @NonNull
  public final Button btClearLotteryCode;

  @NonNull
  public final ImageButton btContact;

  @NonNull
  public final ImageButton btKeyboard;

  @NonNull
  public final Button btPayment;

  @NonNull
  public final Button btScanLotteryCode;

  @NonNull
  public final ImageButton btScanner;

  @NonNull
  public final ImageButton ibCancelShoppingCart;

  @NonNull
  public final ExpandableListView lvShoppingCart;

  @NonNull
  public final TableLayout tlTopButtons;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvFidelity;

  @NonNull
  public final TextView tvLotteryCode;

  @NonNull
  public final TextView tvProductsNumber;

  /**
   * Parameters follow the same order as the field declarations and as the arguments bind passes.
   * Adding a view means changing all three lists together, so that two views of the same type are
   * not swapped.
   */
  private FragmentShoppingCartBinding(@NonNull ConstraintLayout rootView, @NonNull EditText barcode,
      @NonNull ConstraintLayout barcodeLayout, @NonNull ImageButton btAddProduct,
      @NonNull Button btClearLotteryCode, @NonNull ImageButton btContact,
      @NonNull ImageButton btKeyboard, @NonNull Button btPayment, @NonNull Button btScanLotteryCode,
      @NonNull ImageButton btScanner, @NonNull ImageButton ibCancelShoppingCart,
      @NonNull ExpandableListView lvShoppingCart, @NonNull TableLayout tlTopButtons,
      @NonNull TextView tvContact, @NonNull TextView tvFidelity, @NonNull TextView tvLotteryCode,
      @NonNull TextView tvProductsNumber) {
    this.rootView = rootView;
    this.barcode = barcode;
    this.barcodeLayout = barcodeLayout;
    this.btAddProduct = btAddProduct;
    this.btClearLotteryCode = btClearLotteryCode;
    this.btContact = btContact;
    this.btKeyboard = btKeyboard;
    this.btPayment = btPayment;
    this.btScanLotteryCode = btScanLotteryCode;
    this.btScanner = btScanner;
    this.ibCancelShoppingCart = ibCancelShoppingCart;
    this.lvShoppingCart = lvShoppingCart;
    this.tlTopButtons = tlTopButtons;
    this.tvContact = tvContact;
    this.tvFidelity = tvFidelity;
    this.tvLotteryCode = tvLotteryCode;
    this.tvProductsNumber = tvProductsNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards means root is always the
    // layout's own ConstraintLayout, which bind then casts.
    View root = inflater.inflate(R.layout.fragment_shopping_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingCartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All sixteen lookups share one exit, and each assigns id first, so the first null result
    // leaves its id for the message. With btPayment and tvFidelity both missing, only btPayment
    // appears, and the second gap shows up only after the first is fixed.
    missingId: {
      id = R.id.barcode;
      EditText barcode = rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.barcodeLayout;
      ConstraintLayout barcodeLayout = rootView.findViewById(id);
      if (barcodeLayout == null) {
        break missingId;
      }

      id = R.id.btAddProduct;
      ImageButton btAddProduct = rootView.findViewById(id);
      if (btAddProduct == null) {
        break missingId;
      }

      id = R.id.btClearLotteryCode;
      // Declared as Button rather than ImageButton; the result of findViewById is cast to the
      // variable's type, so a different view class under this id fails with ClassCastException.
      Button btClearLotteryCode = rootView.findViewById(id);
      if (btClearLotteryCode == null) {
        break missingId;
      }

      id = R.id.btContact;
      ImageButton btContact = rootView.findViewById(id);
      if (btContact == null) {
        break missingId;
      }

      id = R.id.btKeyboard;
      ImageButton btKeyboard = rootView.findViewById(id);
      if (btKeyboard == null) {
        break missingId;
      }

      id = R.id.btPayment;
      Button btPayment = rootView.findViewById(id);
      if (btPayment == null) {
        break missingId;
      }

      id = R.id.btScanLotteryCode;
      Button btScanLotteryCode = rootView.findViewById(id);
      if (btScanLotteryCode == null) {
        break missingId;
      }

      id = R.id.btScanner;
      ImageButton btScanner = rootView.findViewById(id);
      if (btScanner == null) {
        break missingId;
      }

      id = R.id.ibCancelShoppingCart;
      ImageButton ibCancelShoppingCart = rootView.findViewById(id);
      if (ibCancelShoppingCart == null) {
        break missingId;
      }

      id = R.id.lvShoppingCart;
      ExpandableListView lvShoppingCart = rootView.findViewById(id);
      if (lvShoppingCart == null) {
        break missingId;
      }

      id = R.id.tlTopButtons;
      TableLayout tlTopButtons = rootView.findViewById(id);
      if (tlTopButtons == null) {
        break missingId;
      }

      id = R.id.tvContact;
      TextView tvContact = rootView.findViewById(id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tvFidelity;
      TextView tvFidelity = rootView.findViewById(id);
      if (tvFidelity == null) {
        break missingId;
      }

      id = R.id.tvLotteryCode;
      TextView tvLotteryCode = rootView.findViewById(id);
      if (tvLotteryCode == null) {
        break missingId;
      }

      id = R.id.tvProductsNumber;
      TextView tvProductsNumber = rootView.findViewById(id);
      if (tvProductsNumber == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Many neighbours share a type,
      // such as the five ImageButtons, so a swap here would still compile.
      return new FragmentShoppingCartBinding((ConstraintLayout) rootView, barcode, barcodeLayout,
          btAddProduct, btClearLotteryCode, btContact, btKeyboard, btPayment, btScanLotteryCode,
          btScanner, ibCancelShoppingCart, lvShoppingCart, tlTopButtons, tvContact, tvFidelity,
          tvLotteryCode, tvProductsNumber);
    }
    // Resolves the name, for example com.example.bbc.ipos:id/btPayment, from the id left by the
    // failed lookup and raises NullPointerException with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
