package com.welvivio;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import in.sylanor.data.StitchingCostData;
import in.sylanor.data.impl.StitchingCostImpl;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SideMenuTest extends ServerTestBase {

    @Test
    public void homeMenuOpensStitchingCost() {
        ArrayList<StitchingCostData> rows = new ArrayList<StitchingCostData>();
        rows.add(new StitchingCostData(0, 2, "Blouse", 300, "", ""));
        rows.add(new StitchingCostData(0, 3, "Kurta", 250, "", ""));
        new StitchingCostImpl(app).insertAll(rows);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.txt_stitching_cost).performClick();

        StitchingCostActivity cost = startNext(StitchingCostActivity.class);
        ListView list = (ListView) cost.findViewById(R.id.list_stitch);
        assertEquals(2, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_title);
        assertEquals("Kurta", first.getText().toString());
    }
}
