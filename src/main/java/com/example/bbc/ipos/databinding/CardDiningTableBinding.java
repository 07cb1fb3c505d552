/*
 * Gives typed access to the card_dining_table layout: a card view and two text views under a
 * ConstraintLayout root. inflate creates the views from the layout and delegates to bind. bind
 * resolves the three children by id before it builds the binding, and if any is absent it throws
 * instead of returning a partial binding.
 */
package com.example.bbc.ipos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.bbc.ipos.R;

public final class CardDiningTableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvDiningTable;

  @NonNull
  public final TextView tvTableInfo;

  @NonNull
  public final TextView tvTableName;

  private CardDiningTableBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvDiningTable, @NonNull TextView tvTableInfo,
      @NonNull TextView tvTableName) {
    this.rootView = rootView;
    this.cvDiningTable = cvDiningTable;
    this.tvTableInfo = tvTableInfo;
    this.tvTableName = tvTableName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDiningTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardDiningTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; it receives the view in the
    // next step, and only if attachToParent is true.
    View root = inflater.inflate(R.layout.card_dining_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDiningTableBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order cvDiningTable, tvTableInfo, tvTableName, and the first null result
    // ends the block with id still holding that view's id.
    missingId: {
      id = R.id.cvDiningTable;
      CardView cvDiningTable = rootView.findViewById(id);
      if (cvDiningTable == null) {
        break missingId;
      }

      id = R.id.tvTableInfo;
      TextView tvTableInfo = rootView.findViewById(id);
      if (tvTableInfo == null) {
        break missingId;
      }

      id = R.id.tvTableName;
      TextView tvTableName = rootView.findViewById(id);
      if (tvTableName == null) {
        break missingId;
      }

      return new CardDiningTableBinding((ConstraintLayout) rootView, cvDiningTable, tvTableInfo,
          tvTableName);
    }
    // Reports the missing view by resource name, for example com.example.bbc.ipos:id/tvTableInfo,
    // through a NullPointerException rather than leaving a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
