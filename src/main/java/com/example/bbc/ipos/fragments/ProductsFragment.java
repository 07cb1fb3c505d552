/*
 * Shows a two-column grid of products that can be narrowed by subfamily or by a text search, and
 * asks for more rows as the user scrolls to the end. Product families load first; when they
 * arrive, subfamilies are requested for each family and turned into buttons, and tapping a button
 * highlights it and reloads the first 100 products of that subfamily. Every product load goes
 * through loadProductsBySubfamily, which calls State.Instance.loadProductsView with the current
 * filter and search field and then gives State.Instance.products to the adapter. subFamilyId and
 * isLoadingProducts are shared between that loader and the scroll listener, so further pages keep
 * the last subfamily and never overlap a running load.
 */
package com.example.bbc.ipos.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bbc.adapters.ProductsGridAdapter;
import com.example.bbc.dataModels.ProductSubfamily;
import com.example.bbc.interfaces.OnRequestListener;
import com.example.bbc.ipos.R;
import com.example.bbc.modules.State;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ProductsFragment extends Fragment implements SearchView.OnQueryTextListener, TabLayout.OnTabSelectedListener {
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
    Activity activity;

    /**
     * Column the search text is matched against, sent with every load; onTabSelected switches it
     * between "Name", "Code" and "DefaultBarcode".
     */
    private String field = "Name";
    /**
     * Last subfamily passed to loadProductsBySubfamily; it starts null and is reused by the scroll
     * listener when it asks for more pages.
     */
    private Integer subFamilyId;

    private TextView tableText;
    private TextView totalText;

    private TabLayout tabLayout;

    private LinearLayout subfamiliesContainer;
    private RecyclerView productsRecyclerView;
    private SearchView searchView;
    private ProductsGridAdapter adapter;

    /**
     * Stays null until a query of three or more characters is submitted; from then on it goes with
     * every load, including subfamily taps and paging.
     */
    private String filter = null;
    private Button selectedSubfamilyButton = null;
    /**
     * True while a product request is in flight; both callbacks clear it, so a failed request does
     * not block paging.
     */
    private boolean isLoadingProducts = false;
    String tableName;
    String totalValue;


    public ProductsFragment() {
        // Required empty public constructor
    }

    /**
     * Header values stored here are written into tableText and totalText once onCreateView has
     * bound them.
     */
    public ProductsFragment(String tableName, String totalValue) {
        this.tableName = tableName;
        this.totalValue = totalValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        getActivity().setTitle(R.string.GeneralProducts);
        setHasOptionsMenu(true);

        // Get intent and action
        Intent intent = activity.getIntent();
        handleIntent(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    public void handleIntent(Intent intent) {
        if(intent != null) {
            String action = intent.getAction();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products, container, false);

        if (getActivity() != null) {
            // Replaces the title set in onCreate with a fixed string.
            getActivity().setTitle("Products");
        }

        // Inizializza le view
        tableText = view.findViewById(R.id.tableText);
        totalText = view.findViewById(R.id.totalText);
        subfamiliesContainer = view.findViewById(R.id.subfamiliesContainer);
        productsRecyclerView = view.findViewById(R.id.productsRecyclerView);
        tabLayout = view.findViewById(R.id.tlSearchField);
        searchView = view.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);

        productsRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new ProductsGridAdapter(getActivity());
        productsRecyclerView.setAdapter(adapter);

        tabLayout.addOnTabSelectedListener(this);

        // Carica i dati
        loadProductFamiliesAndSubfamilies();
        // First page of 100 products. On first creation subFamilyId is still null, so no subfamily
        // is passed.
        loadProductsBySubfamily(100, 0, subFamilyId);

        productsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if(layoutManager != null) {
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // Paging starts only once the first page was full (100 or more items) and the
                    // last item is visible. With skip set to products.size(), a list of 100 loads
                    // items 100 to 119. No page is asked for while a load is in flight, so repeated
                    // scroll events never ask for the same page again.
                    if(lastVisibleItem + 1 >= totalItemCount && totalItemCount >= 100 && !isLoadingProducts) {
                        loadProductsBySubfamily(20, State.Instance.products.size(), subFamilyId);
                    }
                }
            }
        });
        if (tableName != null) {
            tableText.setText(tableName);
        }
        if (totalValue != null) {
            totalText.setText(totalValue);
        }




        return view;

    }

    private void loadProductFamiliesAndSubfamilies() {
        // The result object is ignored; loadAllSubfamilies reads the family list that
        // State.Instance holds.
        State.Instance.loadProductFamilies(getActivity(), null, new OnRequestListener() {
            @Override
            public void onSuccessfulResponse(Object result, State.RequestType requestType) {
                loadAllSubfamilies();
            }

            @Override
            public void onError(String errorMessage) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Error loading product families: " + errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * One request is made per family. Each callback reads the shared productSubfamilies list, so
     * buttons reflect whatever that list holds when each response arrives. Replies that arrive
     * after the screen was left have no activity to build buttons or toasts with, and are dropped.
     */
    private void loadAllSubfamilies() {
        // Buttons from an earlier load are removed before the new requests go out.
        subfamiliesContainer.removeAllViews();

        for (int i = 0; i < State.Instance.productFamilies.size(); i++) {
            Integer familyId = State.Instance.productFamilies.get(i).getProductFamilyId();
            State.Instance.loadProductSubfamilies(getActivity(), familyId, null, new OnRequestListener() {
                @Override
                public void onSuccessfulResponse(Object result, State.RequestType requestType) {
                    if (getActivity() == null) {
                        return;
                    }
                    for (int j = 0; j < State.Instance.productSubfamilies.size(); j++) {
                        ProductSubfamily subfamily = State.Instance.productSubfamilies.get(j);

                        Button button = new Button(getActivity());
                        button.setText(subfamily.getName());
                        button.setBackgroundColor(Color.LTGRAY);
                        // Padding is in pixels: 40 on the left and right, 0 on the top and bottom.
                        button.setPadding(40, 0, 40, 0);
                        button.setLeft(15);
                        button.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));


                        button.setOnClickListener(v -> {
                            // The previously selected button gets its gray background and black
                            // text back before the new one is highlighted.
                            if (selectedSubfamilyButton != null) {
                                selectedSubfamilyButton.setBackgroundColor(Color.LTGRAY);
                                selectedSubfamilyButton.setTextColor(Color.BLACK);
                            }

                            selectedSubfamilyButton = button;

                            selectedSubfamilyButton.setBackgroundColor(Color.parseColor("#303f9f"));
                            selectedSubfamilyButton.setTextColor(Color.WHITE);

                            // A new subfamily starts again at skip 0 with 100 items, and becomes
                            // the subFamilyId used for later pages.
                            loadProductsBySubfamily(100,0,subfamily.getProductSubfamilyId());

                        });

                        subfamiliesContainer.addView(button);
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Error loading subfamilies: " + errorMessage, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void loadProductsBySubfamily(Integer top, Integer skip, Integer idSubfamily) {
        // Stored before the request goes out, so scroll paging uses the subfamily of the most
        // recent request.
        subFamilyId = idSubfamily;
        isLoadingProducts = true;
        // An empty list is sent, so no product is excluded.
        ArrayList<Integer> productToAvoid = new ArrayList<>();

        // Products come sorted by sold quantity, highest first, with top as the page size and skip
        // as the offset.
        State.Instance.loadProductsView(getActivity(), top, skip, null, idSubfamily, "SoldQuantity desc", filter, field, productToAvoid, new OnRequestListener() {
            @Override
            public void onSuccessfulResponse(Object result, State.RequestType requestType) {
                // The flag is cleared before the grid updates, so the next scroll to the end can
                // request another page.
                isLoadingProducts = false;
                if (result != null && (Boolean) result) {
                    // The adapter receives the shared product list whatever the Boolean result is.
                    adapter.updateData(State.Instance.products);
                } else {
                    adapter.updateData(State.Instance.products);
                }
            }

            @Override
            public void onError(String errorMessage) {
                isLoadingProducts = false;
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Error loading products: " + errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Queries under three characters are refused with a toast; returning true marks the submit
        // as handled.
        if (query.length() < 3) {
            Toast.makeText(getActivity(), "Please enter at least 3 characters", Toast.LENGTH_SHORT).show();
            return true;
        }

        filter = query;

        // A search restarts at the first page and passes a null subfamily, which also clears
        // subFamilyId for paging.
        loadProductsBySubfamily(100, 0, null);
        return true;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions 0, 1 and 2 map to the three search columns; the change only takes effect
        // on the next load.
        if (tab.getPosition() == 0) {
            field = "Name";
        } else if (tab.getPosition() == 1) {
            field = "Code";
        } else if (tab.getPosition() == 2) {
            field = "DefaultBarcode";
        }
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
