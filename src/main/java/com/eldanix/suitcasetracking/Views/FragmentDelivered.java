/*
 * Lists the locally stored transactions with status 5, queried once when the view is created. The
 * layout manager and adapter are set only when the query returns at least one row. An empty result
 * therefore leaves the RecyclerView with no adapter and nothing shown.
 */
package com.eldanix.suitcasetracking.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldanix.suitcasetracking.Adapters.RecyclerViewDeliveredAdapter;
import com.eldanix.suitcasetracking.Models.Queries;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.R;

import java.util.List;

public class FragmentDelivered extends Fragment {

    private RecyclerView recycler;
    private RecyclerViewDeliveredAdapter adapter;

    Context context;
    Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_delivered, container, false);
        initializeComponents(v);
        return v;
    }

    private void initializeComponents(View v)
    {
        context = v.getContext();
        activity = getActivity();

        recycler = v.findViewById(R.id.recycler_delivered);
        fillRecyclerDelivered();
    }

    /**
     * Does not reload, so the list stays as it was queried in onCreateView until the view is
     * created again.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    private void showLoading(){ }

    private void dismissLoading(){}

    private void fillRecyclerDelivered()
    {
        // Status 5 selects the rows this screen shows. The result's size is read next, so the
        // query must return a list rather than null.
        List<ObjTracking> list = Queries.SelectTransactionsByStatus(context,5);

        if(list.size()>0) {
            recycler.setLayoutManager(new LinearLayoutManager(context));
            adapter = new RecyclerViewDeliveredAdapter(list, context);
            recycler.setAdapter(adapter);
        }
    }
    private View.OnClickListener clickBegin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(context, UbicacionActivity.class));
        }
    };


}
