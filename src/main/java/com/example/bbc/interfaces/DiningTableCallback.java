/*
 * Receives the dining tables once State.loadDiningTables has stored them.
 */
package com.example.bbc.interfaces;

import com.example.bbc.dataModels.DiningTable;

import java.util.List;

public interface DiningTableCallback {
    void onDiningTablesLoaded(List<DiningTable> diningTables);
}
