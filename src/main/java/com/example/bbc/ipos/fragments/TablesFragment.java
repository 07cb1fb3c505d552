/*
 * Shows dining tables in a two-column grid, filtered by the selected tab into free, occupied or
 * all tables. Tables are loaded through the shared State when the view is created and again on
 * each tab selection. The load callback stores the list in State.Instance.diningTables, and
 * updateListContent then filters that list for the current tab and passes the result to the
 * adapter. Tapping a table records it as the current table in State and opens the shopping cart
 * for it.
 */
package com.example.bbc.ipos.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bbc.adapters.DiningTablesAdapter;
import com.example.bbc.dataModels.DiningTable;
import com.example.bbc.interfaces.DiningTableCallback;
import com.example.bbc.interfaces.OnRequestListener;
import com.example.bbc.ipos.R;
import com.example.bbc.ipos.activities.ShoppingCartActivity;
import com.example.bbc.modules.State;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TablesFragment extends Fragment implements View.OnClickListener {

    Activity activity;
    View view;
    ListView listView;
    TabLayout tabLayout;
    /**
     * Created in onCreateView, so updateListContent can only run once the view exists.
     */
    DiningTablesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        activity.setTitle(R.string.GeneralTables);
        setHasOptionsMenu(true);
        handleIntent(activity.getIntent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_tables, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewTables);

        // Set up the RecyclerView layout manager and adapter
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter starts with an empty list; rows arrive only through updateData.
        adapter = new DiningTablesAdapter(new ArrayList<>(), new DiningTablesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DiningTable table) {
                handleTableClick(table);
            }
        });
        recyclerView.setAdapter(adapter);
        tabLayout = view.findViewById(R.id.tabs);
        // The callback stores the loaded list in shared state before refreshing, because
        // updateListContent reads State.Instance.diningTables rather than its argument.
        State.Instance.loadDiningTables(getActivity(), new DiningTableCallback() {
            @Override
            public void onDiningTablesLoaded(List<DiningTable> diningTables) {
                State.Instance.diningTables = diningTables;

                updateListContent(tabLayout.getSelectedTabPosition());
            }
        }, new OnRequestListener() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onSuccessfulResponse(Object rtnData, State.RequestType requestType) {
                // On success, the adapter is refreshed from shared state, which holds whatever
                // list was stored last, filtered for the selected tab.
                updateListContent(tabLayout.getSelectedTabPosition());
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab selection triggers a fresh load instead of only re-filtering the cached
                // list, so occupancy reflects the latest load before filtering.
                State.Instance.loadDiningTables(getActivity(), new DiningTableCallback() {
                    @Override
                    public void onDiningTablesLoaded(List<DiningTable> diningTables) {
                        State.Instance.diningTables = diningTables;

                        updateListContent(tabLayout.getSelectedTabPosition());
                    }
                }, new OnRequestListener() {
                    @Override
                    public void onSuccessfulResponse(Object rtnData, State.RequestType requestType) {

                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Runs before the asynchronous load returns, so it shows tab 0 from whatever list State
        // already holds; that list must be non-null here.
        updateListContent(0);

        return view;
    }

    // Handle the item click
    private void handleTableClick(DiningTable selectedTable) {
        // The table is stored in shared state as well as passed by id, so the cart screen can read
        // either.
        State.Instance.currentDiningTable = selectedTable;
        Intent shoppingCartIntent = new Intent(activity, ShoppingCartActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing ShoppingCartActivity in the task instead of
        // stacking a new copy on top.
        shoppingCartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        shoppingCartIntent.putExtra("diningTableId", selectedTable.TableId);
        startActivity(shoppingCartIntent);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Tab 0 keeps free tables, tab 1 occupied ones and tab 2 all of them. For example, with A free
     * and B occupied, tab 0 gives [A], tab 1 [B] and tab 2 [A, B]. Any other position, including
     * -1 when no tab is selected, leaves the list empty. The shared list is iterated without a
     * null check.
     */
    private void updateListContent(int selectedTabPosition) {
        List<DiningTable> diningTables = State.Instance.diningTables;
        List<DiningTable> valueList = new ArrayList<>();
        switch (selectedTabPosition) {
            case 0:
                for (DiningTable item : diningTables) {
                    if (!item.IsOccupied) {
                        valueList.add(item);
                    }
                }
                break;
            case 1:
                for (DiningTable item : diningTables) {
                    if (item.IsOccupied) {
                        valueList.add(item);
                    }
                }
                break;
            case 2:
                for (DiningTable item : diningTables) {
                    valueList.add(item);
                }
                break;
        }

        adapter.updateData(valueList);
    }

    public static TablesFragment newInstance(String s, String s1) {
        return new TablesFragment();
    }

    public void handleIntent(Intent intent) {
    }

    @Override
    public void onResume() {
        // Refreshes on return, for example from the cart, so changes already stored in shared
        // state appear. tabLayout is set because onCreateView runs before onResume.
        updateListContent(tabLayout.getSelectedTabPosition());
        super.onResume();
    }

    public boolean onBackPressed(){

        return true;
    }
}
