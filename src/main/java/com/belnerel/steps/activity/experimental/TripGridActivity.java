/*
 * Shows a grid of trip images supplied by TripGridImageAdapter and tints the status bar. It stays
 * registered with SkinManager for skin changes while it exists and inflates an options menu.
 */
package com.belnerel.steps.activity.experimental;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.zhy.changeskin.SkinManager;

public class TripGridActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_grid);
        GridView gridView = (GridView) findViewById(R.id.gridView);
        // The adapter takes the activity as its Context and uses it to inflate each grid cell.
        gridView.setAdapter(new TripGridImageAdapter(this));
        // The matching unregister call is in onDestroy; keep the two together.
        SkinManager.getInstance().register(this);
        CommonMethod.setStatusBarTint(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_trip_grid, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
