/*
 * Lists delivered trackings as rows showing the client's name, status, date and a coloured avatar
 * letter, with a per-row menu that opens the tracking's details. Row taps and long presses are
 * passed to an outside listener, which can mark rows through toggleSelection, clearSelections and
 * getSelectedItems. Selection is kept in a SparseBooleanArray keyed by adapter position, and every
 * bind reads it to switch the row between its normal avatar and its checked layout.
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
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.Views.TrackingDetailActivity;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewDeliveredAdapter  extends RecyclerView.Adapter<RecyclerViewDeliveredAdapter.ViewHolder>{

    public interface OnClickListener{
        void onItemClick(View view, ObjTracking obj, int pos);
        void onItemLongClick(View view, ObjTracking obj, int pos);
    }

    public List<ObjTracking> list;
    /**
     * Holds a key only for a selected position; its keys are not renumbered when removeData shifts
     * the list.
     */
    private SparseBooleanArray selected_items;
    private RecyclerViewTransactionsAdapter.OnClickListener onClickListener = null;
    /**
     * Position of the last toggled row, or -1; toggleSelection sets it and the next bind of that
     * row puts it back to -1.
     */
    private int current_selected_idx = -1;

    Context context;
    Activity activity;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView lblName, lblStatusDescription, lblDate;
        public TextView lblImageLetter;
        public CircularImageView image;
        private TextView lblRequestName;
        private TextView lblRequestStatus;
        private ImageButton lblOptionsMenu;

        public RelativeLayout lyt_checked, lytNormal;
        public View lyt_parent;

        public ViewHolder(View itemView) {
            super(itemView);

            lblName = (TextView) itemView.findViewById(R.id.lblName);
            lblStatusDescription = (TextView) itemView.findViewById(R.id.lblStatusDescription);
            lblDate = (TextView) itemView.findViewById(R.id.lblDate);
            lblImageLetter = (TextView) itemView.findViewById(R.id.lblImageLetter);
            image = (CircularImageView) itemView.findViewById(R.id.image);
            lyt_checked = (RelativeLayout) itemView.findViewById(R.id.lyt_checked);
            lytNormal = (RelativeLayout) itemView.findViewById(R.id.lyt_image);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);

            lblOptionsMenu = (ImageButton) itemView.findViewById(R.id.lbloptionsMenu);
            lblOptionsMenu.setOnClickListener(clickMenu);

        }

        /**
         * The tapped row's tracking is stored in Globals.currentTracking before the menu is shown,
         * and the Intent started from the menu carries no extras.
         */
        View.OnClickListener clickMenu = v -> {
            Globals.currentTracking = list.get(getAdapterPosition());
            PopupMenu popupMenu = new PopupMenu(context, lblOptionsMenu);
            popupMenu.inflate(R.menu.menu_delivered_trans);
            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId())
                {
                    case R.id.menu_info: //Detalles del tracking
                        context.startActivity(new Intent(context, TrackingDetailActivity.class));
                        break;
                }
                return false;
            });
            popupMenu.show();
        };
    }

    /**
     * Builds a dialog with the given title and message and a single accept button whose handler is
     * empty, so pressing it only closes the dialog.
     */
    private void showMessageError(String title, String message)
    {
        AlertDialog.Builder dialogo1 = Metodos.getDialogMessage(title, message, context);
        dialogo1.setPositiveButton(context.getString(R.string.text_accept), (dialogo11, id) -> {
        });
        AlertDialog alert = dialogo1.create();
        alert.show();
    }

    public RecyclerViewDeliveredAdapter(List<ObjTracking> list, Context context){
        this.list = list;
        this.context = context;
        selected_items = new SparseBooleanArray();
    }

    /**
     * Until this is called the listener is null, so rows ignore taps and long presses return false
     * without consuming the event.
     */
    public void setOnClickListener(RecyclerViewTransactionsAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_request_multi, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try
        {
            // Data is looked up through the holder's own adapter position, while the click lambdas
            // below capture the position argument as it was at this bind.
            ObjTracking obj = list.get(holder.getAdapterPosition());
            // Needs oClientDetails to be non-null. A null name or StatusDescription shows as
            // empty, so binding goes on for this row.
            String firstName = Metodos.upperOrEmpty(obj.oClientDetails.FirstName);
            String lastName = Metodos.upperOrEmpty(obj.oClientDetails.LastName);
            holder.lblName.setText(firstName + " " + lastName);
            holder.lblStatusDescription.setText(Metodos.upperOrEmpty(obj.StatusDescription));
            holder.lblDate.setText(obj.Date);
            // The avatar letter is the first character of the upper-cased first name, e.g. "ana"
            // gives "A". An empty FirstName gives no letter.
            holder.lblImageLetter.setText(firstName.isEmpty() ? "" : firstName.substring(0, 1));
            // Activated state mirrors selection, so a selected row is shown as selected each time
            // it is bound again.
            holder.lyt_parent.setActivated(selected_items.get(position, false));
            holder.lyt_parent.setOnClickListener(v -> {
                if (onClickListener == null) return;
                onClickListener.onItemClick(v, obj, position);
            });

            holder.lyt_parent.setOnLongClickListener(v -> {
                if (onClickListener == null) return false;
                onClickListener.onItemLongClick(v, obj, position);
                // True consumes the long press once a listener has handled it.
                return true;
            });
            toggleCheckedIcon(holder, position);

            displayImage(holder, obj);
        }catch (Exception ex){}
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void displayImage(ViewHolder holder, ObjTracking obj) {
        // Runs only for a non-null StatusColor, which Color.parseColor takes in a form such as
        // #RRGGBB; an unparsable string throws and the catch in onBindViewHolder ends the bind.
        // With a null colour the image and letter keep whatever state they had.
        if(obj.StatusColor != null) {
            holder.image.setImageResource(R.drawable.shape_circle);
            holder.image.setColorFilter(Color.parseColor(obj.StatusColor));
            holder.lblImageLetter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches clear current_selected_idx when the row just toggled is bound, so that index
     * only lasts until notifyItemChanged has redrawn the row.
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

    public void clearSelections() {
        selected_items.clear();
        notifyDataSetChanged();
    }

    /**
     * Flips one position and redraws only that row; toggling 3 twice adds and then removes key 3,
     * leaving the selected count where it started.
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
     * SparseBooleanArray keeps its keys in ascending order, so selecting 5 and then 2 returns [2,
     * 5].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<Integer>(selected_items.size());
        for (int i = 0; i < selected_items.size(); ++i) {
            items.add(selected_items.keyAt(i));
        }
        return items;
    }

    /**
     * Later items shift down one index; selected_items keeps its old keys and the RecyclerView is
     * not notified here.
     */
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


    public ObjTracking getItem(int position) {
        return list.get(position);
    }
}
