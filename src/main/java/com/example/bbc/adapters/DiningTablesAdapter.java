/*
 * Shows dining tables as cards in a RecyclerView, red when occupied and green when free, and
 * passes the tapped DiningTable to the OnItemClickListener given at construction.
 */
package com.example.bbc.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bbc.dataModels.DiningTable;
import com.example.bbc.ipos.R;
import com.example.bbc.utility.Util;

import java.util.List;

public class DiningTablesAdapter extends RecyclerView.Adapter<DiningTablesAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(DiningTable diningTable);
    }

    private List<DiningTable> diningTables;
    private OnItemClickListener listener;

    /**
     * The list is kept as passed, not copied, so updateData clears and refills the caller's own
     * list object.
     */
    public DiningTablesAdapter(List<DiningTable> diningTables, OnItemClickListener listener) {
        this.diningTables = diningTables;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_dining_table, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DiningTable diningTable = diningTables.get(position);
        holder.tvTableName.setText(String.valueOf(diningTable.TableId));
        // Occupied tables show their running total, formatted by Util.getPriceString. Free tables
        // hide the info line. Both branches set the colour and the info view because holders are
        // recycled: a holder last used for an occupied table would otherwise keep its red card and
        // old total.
        if (diningTable.IsOccupied) {
            holder.cvDiningTable.setCardBackgroundColor(Color.RED);
            holder.tvTableInfo.setText(Util.getPriceString(diningTable.TotalPrice));
            holder.tvTableInfo.setVisibility(View.VISIBLE);
        } else {
            holder.cvDiningTable.setCardBackgroundColor(Color.parseColor("#00A107"));
            holder.tvTableInfo.setVisibility(View.GONE);
            holder.tvTableInfo.setText(null);
        }
        // Set again on every bind, replacing the previous lambda, so a recycled holder reports the
        // table it shows now.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(diningTable));
    }

    @Override
    public int getItemCount() {
        return diningTables.size();
    }

    /**
     * Redraws every row through notifyDataSetChanged, so there are no per-item animations.
     */
    public void updateData(List<DiningTable> newDiningTables) {
        diningTables.clear();
        diningTables.addAll(newDiningTables);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTableName;
        CardView cvDiningTable;
        TextView tvTableInfo;

        ViewHolder(View itemView) {
            super(itemView);
            tvTableName = itemView.findViewById(R.id.tvTableName);
            cvDiningTable = itemView.findViewById(R.id.cvDiningTable);
            tvTableInfo = itemView.findViewById(R.id.tvTableInfo);
        }
    }
}
