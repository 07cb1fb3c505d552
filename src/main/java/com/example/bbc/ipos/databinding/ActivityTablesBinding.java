/*
 * Wraps the activity_tables layout so callers reach its list, recycler, tab strip and three tab
 * items through typed final fields. Either inflate overload builds the view tree and hands it to
 * bind. bind looks up each child by id and passes them to the private constructor, and getRoot
 * returns the CoordinatorLayout that bind received. The private constructor leaves bind as the
 * only way to get an instance, so a returned binding never holds a null view.
 */
package com.example.bbc.ipos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.bbc.ipos.R;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class ActivityTablesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ListView listViewTables;

  @NonNull
  public final RecyclerView recyclerViewTables;

  @NonNull
  public final TabItem tab1;

  @NonNull
  public final TabItem tab2;

  @NonNull
  public final TabItem tab3;

  @NonNull
  public final TabLayout tabs;

  private ActivityTablesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ListView listViewTables, @NonNull RecyclerView recyclerViewTables,
      @NonNull TabItem tab1, @NonNull TabItem tab2, @NonNull TabItem tab3,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.listViewTables = listViewTables;
    this.recyclerViewTables = recyclerViewTables;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTablesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTablesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here and attachment is done below, so bind always receives the inflated
    // root; with true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_tables, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTablesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break carries the first missing id in this order to the
    // message below; if tab2 and tabs were both absent, only tab2 would be named.
    missingId: {
      id = R.id.listViewTables;
      ListView listViewTables = rootView.findViewById(id);
      if (listViewTables == null) {
        break missingId;
      }

      id = R.id.recyclerViewTables;
      RecyclerView recyclerViewTables = rootView.findViewById(id);
      if (recyclerViewTables == null) {
        break missingId;
      }

      id = R.id.tab1;
      TabItem tab1 = rootView.findViewById(id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab2;
      TabItem tab2 = rootView.findViewById(id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.tab3;
      TabItem tab3 = rootView.findViewById(id);
      if (tab3 == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      // Throws ClassCastException when the bound root is not a CoordinatorLayout.
      return new ActivityTablesBinding((CoordinatorLayout) rootView, listViewTables,
          recyclerViewTables, tab1, tab2, tab3, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
