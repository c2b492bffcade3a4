/*
 * Binds a list of ObjTracking records to rows that show client name, status text, date and a
 * coloured status circle with an initial, and tracks multi-selection by adapter position. Row
 * clicks and long clicks go out through OnClickListener, while the per-row options menu stores the
 * row in Globals.currentTracking and then opens an activity or, for add-tracking, picks a dialog
 * from the row's Status code. Confirming the add dialog sets that shared object's Status to 3,
 * fires onUpdate, and sends it through Metodos.updateStatus with the finish callback. Selection
 * state lives in selected_items and current_selected_idx, and toggleSelection, clearSelections and
 * binding all read and change it.
 */
package com.eldanix.suitcasetracking.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.Views.BaggageActivity;
import com.eldanix.suitcasetracking.Views.TrackingDetailActivity;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewTransactionsAdapter extends RecyclerView.Adapter<RecyclerViewTransactionsAdapter.ViewHolder> {

    /**
     * Public and held by reference, so a caller's changes and removeData both act on the same list
     * that every position indexes.
     */
    public List<ObjTracking> list;
    Context context;
    Interfaces.OnWsFinish finish;
    Interfaces.OnUpdateStatusDeliver onUpdate;
    /**
     * Keys are adapter positions and only true values are stored, because deselecting deletes the
     * key, so size() equals the number of selected rows.
     */
    private SparseBooleanArray selected_items;
    private OnClickListener onClickListener = null;
    /**
     * -1 means no current index; toggleSelection sets it, and rebinding that row or removeData
     * sets it back to -1.
     */
    private int current_selected_idx = -1;
    Activity activity;

    /**
     * Asks for confirmation; Yes runs updatePendingDeliverStatus and No only cancels the dialog.
     */
    private void showMessageToAdd() {
        AlertDialog.Builder builder = Metodos.getDialogMessage(
                context.getString(R.string.text_add_report),
                context.getString(R.string.text_like_to_add), context);
        builder.setPositiveButton(context.getString(R.string.text_Yes),
                (dialogo1, id) -> updatePendingDeliverStatus());

        builder.setNegativeButton(context.getString(R.string.text_No),
                (dialog1, which) -> {
                    dialog1.cancel();
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The accept button's handler is empty, and pressing it just closes the dialog.
     */
    private void showMessageError(String title, String message) {
        AlertDialog.Builder builder = Metodos.getDialogMessage(title, message, context);
        builder.setPositiveButton(context.getString(R.string.text_accept), (dialogo1, id) -> {
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Works on Globals.currentTracking, which the options menu set to the tapped row's object, so
     * the list entry changes in place too. Status is set to 3 before onUpdate runs and before the
     * object goes to Metodos.updateStatus, so both see the new code.
     */
    private void updatePendingDeliverStatus() {
        ObjTracking obj = Globals.currentTracking;
        obj.Status = 3;
        onUpdate.onUpdateStatusDeliver();
        Metodos.updateStatus(context, finish, obj);
    }

    public RecyclerViewTransactionsAdapter(List<ObjTracking> list, Context context, Interfaces.OnWsFinish finish, Interfaces.OnUpdateStatusDeliver onUpdate) {
        this.list = list;
        this.context = context;
        this.finish = finish;
        this.onUpdate = onUpdate;
        selected_items = new SparseBooleanArray();
    }

    /**
     * pos is the position captured when the row was bound, not when it was clicked.
     */
    public interface OnClickListener {
        void onItemClick(View view, ObjTracking obj, int pos);

        void onItemLongClick(View view, ObjTracking obj, int pos);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView lblName;
        public TextView lblStatusDescription;
        public TextView lblDate;
        public TextView lblImageLetter;
        public CircularImageView image;
        public RelativeLayout lyt_checked;
        public RelativeLayout lytNormal;
        public View lyt_parent;
        public ImageButton lblOptionsMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            lblName = itemView.findViewById(R.id.lblName);
            lblStatusDescription = itemView.findViewById(R.id.lblStatusDescription);
            lblDate = itemView.findViewById(R.id.lblDate);
            lblImageLetter = itemView.findViewById(R.id.lblImageLetter);
            image = itemView.findViewById(R.id.image);
            lyt_checked = itemView.findViewById(R.id.lyt_checked);
            lytNormal = itemView.findViewById(R.id.lyt_image);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
            lblOptionsMenu = itemView.findViewById(R.id.lbloptionsMenu);
            // The menu listener is attached once per holder and reads the holder's position at
            // click time, so a recycled holder still acts on its current row.
            lblOptionsMenu.setOnClickListener(clickMenu);
        }

        View.OnClickListener clickMenu = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must be stored before any menu branch runs, because the opened activities
                // and updatePendingDeliverStatus all take the row from this global.
                Globals.currentTracking = list.get(getAdapterPosition());
                PopupMenu popupMenu = new PopupMenu(context, lblOptionsMenu);
                popupMenu.inflate(R.menu.transactions_menu);
                popupMenu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.menu_bags:
                            Intent intentBags = new Intent(context, BaggageActivity.class);
                            context.startActivity(intentBags);
                            break;
                        case R.id.menu_details:
                            Intent intentDetails = new Intent(context, TrackingDetailActivity.class);
                            context.startActivity(intentDetails);
                            break;
                        case R.id.menu_add_tracking:
                            int status = list.get(getAdapterPosition()).Status;
                            // Only code 2 leads to the confirmation dialog; codes 1, 3, 4 and 5
                            // each show their own error, and any other value does nothing.
                            switch (status) {
                                //Information received
                                case 1:
                                    showMessageError(context.getString(R.string.text_add_error), context.getString(R.string.text_error_add_tracking_message_by_identify));
                                    break;
                                //Identified
                                case 2:
                                    showMessageToAdd();
                                    break;
                                //Pending
                                case 3:
                                    showMessageError(context.getString(R.string.text_add_error), context.getString(R.string.text_error_add_tracking_message_by_pending));
                                    break;
                                //In transit
                                case 4:
                                    showMessageError(context.getString(R.string.text_add_error), context.getString(R.string.text_error_add_tracking_message_by_transit));
                                    break;
                                //Delivered
                                case 5:
                                    showMessageError(context.getString(R.string.text_add_error), context.getString(R.string.text_error_add_tracking_message_by_delivered));
                                    break;
                            }
                            break;
                    }
                    // Returning false reports the item as not handled by this listener.
                    return false;
                });
                popupMenu.show();
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_request_multi, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            final ObjTracking obj = list.get(holder.getAdapterPosition());
            // A null FirstName, LastName or StatusDescription shows as empty, so binding goes on
            // and the reused holder does not keep the texts and listeners of its previous row.
            String firstName = Metodos.upperOrEmpty(obj.oClientDetails.FirstName);
            String lastName = Metodos.upperOrEmpty(obj.oClientDetails.LastName);
            holder.lblName.setText(firstName + " " + lastName);
            holder.lblStatusDescription.setText(Metodos.upperOrEmpty(obj.StatusDescription));
            holder.lblDate.setText(obj.Date);
            // First letter of the uppercased first name, e.g. "ana" gives "A", shown over the
            // status circle. An empty first name gives no letter.
            holder.lblImageLetter.setText(firstName.isEmpty() ? "" : firstName.substring(0, 1));
            // Activated state follows selection, so the row's selected look comes from
            // selected_items at each bind.
            holder.lyt_parent.setActivated(selected_items.get(position, false));
            //On click
            holder.lyt_parent.setOnClickListener(view -> {
                if (onClickListener == null) return;
                onClickListener.onItemClick(view, obj, position);
            });
            //On long click
            holder.lyt_parent.setOnLongClickListener(v -> {
                if (onClickListener == null)
                    return false;
                onClickListener.onItemLongClick(v, obj, position);
                return true;
            });
            // The layout swap runs before the tint; a malformed StatusColor makes Color.parseColor
            // throw, which ends binding in the catch below.
            toggleCheckedIcon(holder, position);
            displayImage(holder, obj);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Tints the circle with StatusColor, e.g. "#FF0000", and shows the initial; a null colour
     * leaves the image and letter as they were.
     */
    private void displayImage(ViewHolder holder, ObjTracking obj) {
        if (obj.StatusColor != null) {
            holder.image.setImageResource(R.drawable.shape_circle);
            holder.image.setColorFilter(Color.parseColor(obj.StatusColor));
            holder.lblImageLetter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches clear the current index when this is that row, so the rebind caused by
     * toggleSelection's notifyItemChanged sets it back to -1.
     */
    private void toggleCheckedIcon(ViewHolder holder, int position) {
        if (selected_items.get(position, false)) {
            holder.lytNormal.setVisibility(View.GONE);
            holder.lyt_checked.setVisibility(View.VISIBLE);
            if (current_selected_idx == position) resetCurrentIndex();
        } else {
            holder.lyt_checked.setVisibility(View.GONE);
            holder.lytNormal.setVisibility(View.VISIBLE);
            if (current_selected_idx == position) resetCurrentIndex();
        }
    }

    /**
     * A full rebind is needed so every row that showed the checked layout goes back to the normal
     * one.
     */
    public void clearSelections() {
        selected_items.clear();
        notifyDataSetChanged();
    }

    /**
     * A first toggle of position 3 stores 3 and a second one deletes it; only that row is rebound.
     */
    public void toggleSelection(int pos) {
        current_selected_idx = pos;
        if (selected_items.get(pos, false)) {
            selected_items.delete(pos);
        } else {
            selected_items.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * SparseBooleanArray keeps keys sorted, so toggling 5 and then 2 returns [2, 5].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selected_items.size());
        for (int i = 0; i < selected_items.size(); i++) {
            items.add(selected_items.keyAt(i));
        }
        return items;
    }

    // Remove data
    public void removeData(int position) {
        list.remove(position);
        resetCurrentIndex();
    }

    private void resetCurrentIndex() {
        current_selected_idx = -1;
    }

    public int getSelectedItemCount() {
        return selected_items.size();
    }

    /**
     * An index outside 0 to list.size() - 1 throws IndexOutOfBoundsException from List.get.
     */
    public ObjTracking getItem(int position) {
        return list.get(position);
    }

}
