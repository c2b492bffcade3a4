/*
 * Shows stored pictures as thumbnails decoded from their bytes, opens a tapped picture full size
 * in a zoom frame owned by the host, and deletes a picture on long press after a confirmation
 * dialog. The host context must implement AdapterClickListener; it is told false when the zoom
 * opens and true when it closes. Each holder's show flag blocks taps while that row's delete
 * dialog is open.
 */
package com.eldanix.suitcasetracking.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Models.Queries;
import com.eldanix.suitcasetracking.Obj.ObjPicture;
import com.eldanix.suitcasetracking.R;

import java.util.List;

public class RecyclerViewImageAdapter extends RecyclerView.Adapter<RecyclerViewImageAdapter.ViewHolder> {

    public List<ObjPicture> list;

    Context context;
    Activity activity;
    FrameLayout frameZoom;
    ImageView img_big;
    /**
     * Taken from context in the constructor; the cast throws if the context does not implement
     * AdapterClickListener.
     */
    AdapterClickListener mAdapterClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgPicture;
        /**
         * False only while this row's delete dialog is open; either dialog button sets it back to
         * true.
         */
        boolean show = false;

        public ViewHolder(View itemView) {
            super(itemView);

            imgPicture = (ImageView) itemView.findViewById(R.id.imgPicture);
            itemView.setOnClickListener(clickItem);
            itemView.setOnLongClickListener(deleteItem);
            show = true;
        }

        View.OnClickListener clickItem = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Decodes the picture bytes again for the large view and tells the host false,
                // meaning the zoom has opened.
                if(show) {
                    ObjPicture obj = list.get(getAdapterPosition());
                    frameZoom.setVisibility(View.VISIBLE);
                    img_big.setImageBitmap(Metodos.ByteToBitmap(obj.Data));
                    mAdapterClickListener.onImageClicked(false);
                }
            }
        };

        View.OnLongClickListener deleteItem = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Cleared before the dialog appears so taps on this row are ignored until the user
                // answers.
                show = false;
                AlertDialog.Builder dialogo1 = Metodos.getDialogMessage(context.getString(R.string.text_delete_picture), "\u00bfDesea eliminar la im\u00e1gen?", context);
                dialogo1.setPositiveButton(R.string.text_Yes, (DialogInterface dialogo11, int id) -> {
                    show = true;
                    // The row is removed only when Queries reports the stored file as deleted; on
                    // false the list and view stay as they were.
                    if(Queries.deleteFileById(context, list.get(getAdapterPosition()).Id))
                    {
                        removeItemFromView();
                    }
                    dialogo11.cancel();
                });
                dialogo1.setNegativeButton(R.string.text_No, (DialogInterface dialogo12, int id) -> {
                    show = true;
                    dialogo12.cancel();
                });
                AlertDialog alert = dialogo1.create();
                alert.show();

                return false;
            }
        };

        /**
         * The list is changed before the notify calls so the item count already matches when the
         * RecyclerView reacts. The position is read once, since the holder has none after
         * notifyItemRemoved. The range update rebinds the rows after the removed one.
         */
        private void removeItemFromView() {
            int position = getAdapterPosition();
            list.remove(position);
            notifyItemRemoved(position);
            // Removing position 2 from five pictures leaves four, so this rebinds the two rows now
            // at positions 2 and 3.
            notifyItemRangeChanged(position, list.size() - position);
        }
    }

    public RecyclerViewImageAdapter(List<ObjPicture> list, Context context, FrameLayout frameZoom, ImageView img_big){
        this.list = list;
        this.context = context;
        this.frameZoom = frameZoom;
        // clickExit is a field initializer, so it is already assigned when the constructor body
        // runs and sets it here.
        this.frameZoom.setOnClickListener(clickExit);
        this.img_big = img_big;
        mAdapterClickListener = (AdapterClickListener)context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_photo, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try
        {
            // The thumbnail is decoded from the bytes on every bind; no decoded bitmap is kept.
            holder.imgPicture.setImageBitmap(Metodos.ByteToBitmap(list.get(holder.getAdapterPosition()).Data));
        }catch (Exception ex){}
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    View.OnClickListener clickExit = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Hides the zoom frame and tells the host true, meaning the zoom has closed.
            frameZoom.setVisibility(View.INVISIBLE);
            mAdapterClickListener.onImageClicked(true);
        }
    };

    public interface AdapterClickListener
    {
        void onImageClicked(boolean forBlur);
    }
}
