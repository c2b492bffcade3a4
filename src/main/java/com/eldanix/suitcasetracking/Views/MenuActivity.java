/*
 * Shows a fixed menu of three entries with ids 1, 2 and 4, whose labels come from string
 * resources, and titles the screen with the stored user's full name. It also installs
 * ExceptionHandler as the default handler for uncaught exceptions, and the Up button in the action
 * bar closes the activity.
 */
package com.eldanix.suitcasetracking.Views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.eldanix.suitcasetracking.Adapters.MenuAdapter;
import com.eldanix.suitcasetracking.Clases.ExceptionHandler;
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Obj.ObjMenu;
import com.eldanix.suitcasetracking.Obj.ObjUser;
import com.eldanix.suitcasetracking.R;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends AppCompatActivity {

    Context context;
    MenuAdapter adapter = null;
    RecyclerView recyclerMenu = null;
    TextView lblUsername = null;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // The default handler is process-wide: it applies to every thread, not just this activity,
        // and stays in place after the activity ends.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        initializeComponents();
    }

    private void initializeComponents()
    {
        context = this;

        // getSupportActionBar returns null when the theme provides no action bar, so the
        // activity's theme must supply one for this line to work.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerMenu = (RecyclerView) findViewById(R.id.recycler_menu);
        List<ObjMenu> menu = new ArrayList<>();

        menu.add(new ObjMenu(1, getString(R.string.text_profile)));
        menu.add(new ObjMenu(2, getString(R.string.text_pending_delivers)));
        // The ids skip 3, and MenuAdapter receives them exactly as given.
        menu.add(new ObjMenu(4, getString(R.string.text_logout)));

        adapter = new MenuAdapter(menu, context);
        recyclerMenu.setLayoutManager(new LinearLayoutManager(context));
        recyclerMenu.setAdapter(adapter);


        ObjUser obj = Metodos.getUserData(context);
        // The title joins first, last and second last name with single spaces; a null part prints
        // as the text null.
        this.setTitle(obj.FirstName+" "+obj.LastName+" "+obj.SecondLastName);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The Up arrow closes the screen, and every item, including this one, is still passed on
        // to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
