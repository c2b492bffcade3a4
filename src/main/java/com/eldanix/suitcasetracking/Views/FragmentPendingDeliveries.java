/*
 * Lists the locally stored transactions with status 3 and lets the user select several of them
 * through a contextual action mode. A long press starts the mode and toggles the item, while a
 * plain click toggles only when something is already selected. The mode's title shows the
 * selection count, and closing the mode clears the adapter's selections. On first display the
 * query and adapter setup run in onCreateView, again in onStart through initializeComponents, and
 * again in onResume.
 */
package com.eldanix.suitcasetracking.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eldanix.suitcasetracking.Adapters.RecyclerViewPendingDeliveriesAdapter;
import com.eldanix.suitcasetracking.Adapters.RecyclerViewTransactionsAdapter;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Models.Queries;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.R;

import java.util.List;

public class FragmentPendingDeliveries extends Fragment implements Interfaces.OnWsFinish {

    /**
     * Kept so onStart can run initializeComponents again on the same inflated view.
     */
    View v;
    private RecyclerView recycler;
    private RecyclerViewPendingDeliveriesAdapter adapter;

    Context context;
    Activity activity;
    Button btnInit;

    private ActionModeCallback actionModeCallback;
    /**
     * Non-null only while the action mode is open; onDestroyActionMode resets it so
     * enableActionMode can start a new one.
     */
    private ActionMode actionMode;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_pending_deliveries, container, false);
        initializeComponents(v);
        return v;
    }

    private void initializeComponents(View v)
    {
        context = v.getContext();
        activity = getActivity();

        recycler = v.findViewById(R.id.recycler_pending_deliveries);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        
        btnInit = v.findViewById(R.id.btn_init_deliver);
        btnInit.setOnClickListener(clickBegin);

        // The start button is hidden at every setup, and nothing in this class makes it visible.
        btnInit.setVisibility(View.GONE);
        fillRecyclerPending();
    }

    private void fillRecyclerPending()
    {
        List<ObjTracking> list = Queries.SelectTransactionsByStatus(context,3);

        // On an empty result nothing is replaced, so the RecyclerView keeps whatever adapter it
        // already had.
        if(list.size()>0) {
            recycler.setLayoutManager(new LinearLayoutManager(context));
            adapter = new RecyclerViewPendingDeliveriesAdapter(list, context);
            recycler.setAdapter(adapter);

            adapter.setOnClickListener(new RecyclerViewTransactionsAdapter.OnClickListener() {
                @Override
                public void onItemClick(View view, ObjTracking obj, int pos) {
                    // Plain clicks act only in selection mode; with zero selected items a click
                    // does nothing.
                    if (adapter.getSelectedItemCount() > 0) {
                        enableActionMode(pos);
                    }
                }

                @Override
                public void onItemLongClick(View view, ObjTracking obj, int pos) {
                    enableActionMode(pos);
                }
            });

            // Each refill creates a new callback, but an action mode that is already open keeps
            // the callback it was started with.
            actionModeCallback = new ActionModeCallback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fillRecyclerPending();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-runs the full setup, including the click listener and a fresh query, on the view kept
        // from onCreateView.
        initializeComponents(v);
    }

    private void showLoading(){ }

    private void dismissLoading(){}

    @Override
    public void wsFinish(Object result) {
        dismissLoading();
    }

    private View.OnClickListener clickBegin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing until fillRecyclerPending has created an adapter.
            if(adapter!=null) {
                adapter.getSelectedTracking();
                startActivity(new Intent(context, UbicacionActivity.class));
                actionMode.finish();
            }
        }
    };


    private void enableActionMode(int position) {
        if (actionMode == null) {
            // The cast requires an AppCompatActivity host. The mode is started once and then
            // reused for later toggles until it is destroyed.
            actionMode = ((AppCompatActivity)activity).startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        int count = adapter.getSelectedItemCount();

        // Deselecting the last item closes the mode, and onDestroyActionMode then clears the
        // selections and nulls actionMode. Otherwise the title shows the count; for example, three
        // selected rows give the title 3.
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returns true so the mode is shown; no menu is inflated here.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed when invalidate runs.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                // The delete action only closes the mode, which clears the selection; no rows are
                // removed here.
                case R.id.action_delete:
                    mode.finish();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.clearSelections();
            actionMode = null;
        }
    }
}
