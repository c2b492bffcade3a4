/*
 * Shows a list of ObjSuitcase objects in a RecyclerView, one inflated view_item_baggage row each.
 * The adapter keeps the caller's list itself, so the row count and the bound text follow that
 * list, and after changing it the caller must notify the adapter for the rows to refresh.
 */
package com.eldanix.suitcasetracking.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanix.suitcasetracking.Obj.ObjSuitcase;
import com.eldanix.suitcasetracking.R;

import java.util.List;

/**
 * Adapter for the suitcases of a tracking: folio, description, type and colour per row.
 */
public class RecyclerViewBaggageAdapter extends RecyclerView.Adapter<RecyclerViewBaggageAdapter.ViewHolder> {

    public List<ObjSuitcase> list;

    Context context;

    /**
     * Looks up the four labels once per inflated row, so binding reuses them instead of searching
     * the view tree each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView lblFolio, lblDescription, lblType, lblColor;

        public ViewHolder(View itemView) {
            super(itemView);

            lblFolio = (TextView) itemView.findViewById(R.id.lblFolio);
            lblDescription = (TextView) itemView.findViewById(R.id.lblDescription);
            lblType = (TextView) itemView.findViewById(R.id.lblType);
            lblColor = (TextView) itemView.findViewById(R.id.lblColor);
        }
    }

    public RecyclerViewBaggageAdapter(List<ObjSuitcase> list, Context context){
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the row its layout params
        // from the RecyclerView, which then attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_baggage, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ObjSuitcase obj = list.get(position);
        holder.lblFolio.setText(obj.Folio);
        holder.lblDescription.setText(obj.Description);
        // Type and colour are read through nested objects, so each suitcase needs a non-null oType
        // and oColor or binding that row throws.
        holder.lblType.setText(obj.oType.Description);
        holder.lblColor.setText(obj.oColor.Description);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
