/*
 * Checks the favourites screen end to end, and the favourites table on its own. Favourites are
 * only added through the viewer, so toggleFavourite stops the favourites screen, taps the heart in
 * a viewer, goes back, and replays the lifecycle of a return; the grid is then expected to have
 * reread the table. DatabaseHelper is also called directly to pin down its rules on duplicates,
 * removal and null names.
 */
package com.norvovex.cuteglitterwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvovex.cuteglitterwallpaper.Classes.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    @After
    public void tearDown() {
        // Drops Glide's process-wide instance after each test so the next application starts
        // without it.
        Glide.tearDown();
    }

    /** Leaves the favourites screen, taps lay_fav in a viewer opened from {@code intent}, goes back. */
    private static void toggleFavourite(ActivityController<FavouriteActivity> favourites, Intent intent) {
        // Pause and stop come first, so the later restart, start and resume replay a real return
        // to this screen, when the list must reload.
        favourites.pause().stop();
        DisplayImgActivity viewer = AppDriver.openLoaded(intent);
        viewer.lay_fav.performClick();
        viewer.back.performClick();
        favourites.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsStoredFavouritesRefreshesOnReturnAndOpensEach() {
        MainActivity main = AppDriver.launch();
        main.findViewById(R.id.favourites).performClick();
        ActivityController<FavouriteActivity> controller =
                Robolectric.buildActivity(FavouriteActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        FavouriteActivity favourites = controller.get();
        RecyclerView grid = favourites.findViewById(R.id.sub_recyclerview);
        TextView empty = favourites.findViewById(R.id.notfound);
        // With no rows stored, the grid is hidden and the notfound text is shown.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());

        toggleFavourite(controller, AppDriver.tapCell(main, 0));
        // A thumbnail of its own, so that each of the three values has to reach its own extra.
        Intent teal = AppDriver.tapCell(main, 2).putExtra("img_small", "file:///android_asset/wallpapers/purple.png");
        toggleFavourite(controller, teal);
        // Glide fills the cells off the main thread, so this waits until both cells exist and the
        // second one's thumbnail has been drawn.
        AppDriver.waitFor(() -> grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(1).findViewById(R.id.img_sub)).getDrawable() != null);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());
        // Rows must come back in the order they were added: pink from cell 0, then teal.
        String[] names = {"pink", "teal"};
        for (int i = 0; i < names.length; i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.txt_sub)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.img_sub)).getDrawable());
        }

        Intent opened = AppDriver.tapCell(favourites, 1);
        assertEquals(DisplayImgActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("teal", opened.getStringExtra("img_name"));
        // img_small must carry the thumbnail stored for teal, which is purple's image, while
        // img_large keeps teal's own image, so the two columns cannot be swapped or merged.
        assertEquals("file:///android_asset/wallpapers/purple.png", opened.getStringExtra("img_small"));
        assertEquals("file:///android_asset/wallpapers/teal.png", opened.getStringExtra("img_large"));

        // Toggling the opened item again removes it, leaving one row.
        toggleFavourite(controller, opened);
        assertEquals(1, grid.getAdapter().getItemCount());

        // Removing the last row must hide the grid and show the empty text again.
        toggleFavourite(controller, AppDriver.tapCell(favourites, 0));
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void upArrowClosesTheScreen() {
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        // android.R.id.home is the id of the action bar's up arrow.
        shadowOf(favourites).clickMenuItem(android.R.id.home);
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void favouriteTableRules() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertFalse(db.isFavourite("never added"));
        assertTrue(db.addToFav("pink", "small", "large"));
        // Adding the same name twice succeeds both times and stores two rows, so names are not
        // kept unique.
        assertTrue(db.addToFav("pink", "small", "large"));
        assertEquals(2, db.getAllFavData().getCount());
        // One remove must drop every row with that name, so the count becomes zero.
        db.removeToFav("pink");
        assertFalse(db.isFavourite("pink"));
        assertEquals(0, db.getAllFavData().getCount());
        // A null name is refused, and addToFav returns false.
        assertFalse(db.addToFav(null, "small", "large"));
    }
}
