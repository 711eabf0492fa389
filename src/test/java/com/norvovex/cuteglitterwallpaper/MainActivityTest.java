/*
 * Starts the app from its launcher entry, then checks the home grid and the Favourites control.
 */
package com.norvovex.cuteglitterwallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartShowsBundledWallpapersAndOpensFavourites() {
        MainActivity main = AppDriver.launch();

        RecyclerView grid = main.findViewById(R.id.sub_recyclerview);
        // Three columns and three bundled files, with all three cells laid out.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, grid.getChildCount());

        // Favourites must start FavouriteActivity through an explicit component.
        main.findViewById(R.id.favourites).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName(main, FavouriteActivity.class), next.getComponent());
    }
}
