/*
 * Shows the main menu as a list of upper-cased option names and turns a tap into an action chosen
 * by the option's Id rather than its row position. onCreateViewHolder inflates a row, the
 * ViewHolder wires its tap, and onBindViewHolder fills in the name. closeSession handles the
 * logout option with a yes/no dialog. The list and context are shared by the adapter and its
 * holders.
 */
package com.eldanix.suitcasetracking.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Obj.ObjMenu;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.Views.EnviosActivity;
import com.eldanix.suitcasetracking.Views.ProfileActivity;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    public List<ObjMenu> menuOptions;

    Context context;
    Activity activity;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textName;

        public ViewHolder(View itemView) {
            super(itemView);

            textName = (TextView) itemView.findViewById(R.id.lblOptionName);

            itemView.setOnClickListener(clickItem);
        }

        View.OnClickListener clickItem = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Id, not the position, picks the action: 1 opens the profile, 2 opens the
                // shipments list, 4 asks to log out, and any other Id, such as 3, falls through
                // the switch and does nothing.
                int menuId = menuOptions.get(getAdapterPosition()).Id;

                switch (menuId)
                {
                    case 1: //Perfil
                        context.startActivity(new Intent(context, ProfileActivity.class));
                        break;

                    case 2: //Mis envios
                        context.startActivity(new Intent(context, EnviosActivity.class));
                        break;

                    case 4: //Cerrar sesion
                        closeSession();
                        break;
                }
            }
        };
    }

    /**
     * Only Yes ends the session: it clears Globals.session_open first and then finishes the
     * activity behind context, which is cast to AppCompatActivity, so any other context type
     * throws there. No just closes the dialog and leaves the session open.
     */
    private void closeSession() {
        AlertDialog.Builder builder = Metodos.getDialogMessage(context.getResources().getString(R.string.text_logout),
                context.getResources().getString(R.string.text_like_to_logout), context);
        builder.setPositiveButton(context.getResources().getString(R.string.text_Yes), (dialog, which) -> {
            Globals.session_open = false;
            ((AppCompatActivity) context).finish();
        });
        builder.setNegativeButton(context.getResources().getString(R.string.text_No), (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public MenuAdapter(List<ObjMenu> options, Context context){
        this.menuOptions = options;
        this.context = context;
    }

    @Override
    public MenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_menu, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try
        {
            // The item is read through the holder's own position; a null OptionName throws inside
            // the try and the row's text is left unchanged.
            holder.textName.setText(menuOptions.get(holder.getAdapterPosition()).OptionName.toUpperCase());
        }catch (Exception ex){}
    }

    @Override
    public int getItemCount() {
        return menuOptions.size();
    }
}
