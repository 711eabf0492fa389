/*
 * Drives the wallpaper viewer under Robolectric the way a user reaches it: AppDriver starts the
 * launcher screen and taps a grid cell, and the intent from that tap opens DisplayImgActivity.
 * Each test then clicks the viewer's controls and checks what left the app through Robolectric
 * shadows: started intents, toasts, snackbars, MediaStore inserts, WallpaperManager bitmaps and
 * log lines. The tests share MainActivity's static back-press counter and Glide's process-wide
 * instance, so the counter is set before it is read and Glide is torn down after every test. Cells
 * 0, 1 and 2 are expected to hold pink, purple and teal.
 */
package com.norvovex.cuteglitterwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DisplayImgActivityTest {

    @After
    public void tearDown() {
        // Glide keeps one process-wide instance, so it is dropped after each test and the next
        // test's Robolectric application gets a new one, with no requests or cache carried over.
        Glide.tearDown();
    }

    /** Opens the viewer from grid cell {@code position} of the launcher screen and waits for the image. */
    static DisplayImgActivity openLoaded(int position) {
        // Goes through the launcher screen rather than building an intent by hand, so the extras
        // come from the tap itself, and returns only once the progress bar is gone.
        return AppDriver.openLoaded(AppDriver.tapCell(AppDriver.launch(), position));
    }

    static DisplayImgActivity open(Intent intent) {
        // Runs create, start and resume but does not wait for Glide, so the image may still be
        // loading when this returns; tests that need the image use openLoaded.
        return Robolectric.buildActivity(DisplayImgActivity.class, intent).setup().get();
    }

    @Test
    public void gridTapOpensViewerWithThatCellsImageAndBanner() {
        // Cell 1's file name without its extension is purple, and both image extras carry the same
        // asset address because MainActivity builds each item with one path for both images.
        Intent sent = AppDriver.tapCell(AppDriver.launch(), 1);
        assertEquals(DisplayImgActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("purple", sent.getStringExtra("img_name"));
        assertEquals("file:///android_asset/wallpapers/purple.png", sent.getStringExtra("img_large"));
        assertEquals("file:///android_asset/wallpapers/purple.png", sent.getStringExtra("img_small"));

        DisplayImgActivity viewer = AppDriver.openLoaded(sent);
        assertNotNull(viewer.img_wallpaper.getDrawable());
        RelativeLayout adContainer = viewer.findViewById(R.id.adView);
        // Only the first child of the adView container is checked, and it must be an AdView added
        // at run time.
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void actionsRefuseWhileLoadingAndAfterAFailedLoad() {
        Intent sent = AppDriver.tapCell(AppDriver.launch(), 0);
        // Points the large image at an asset that does not exist, so the load fails instead of
        // completing; the first round of checks runs before that, while the load is still running.
        sent.putExtra("img_large", "file:///android_asset/wallpapers/missing.png");
        DisplayImgActivity viewer = open(sent);
        assertRefusesEveryAction(viewer);

        // Glide keeps its request on the ImageView under this tag, which lets the test wait on the
        // request itself until it stops running.
        Request request = (Request) viewer.img_wallpaper.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        AppDriver.waitFor(() -> !request.isRunning());
        // Neither running nor complete means the load ended in failure, and every control must
        // still refuse after that.
        assertFalse(request.isRunning() || request.isComplete());
        assertRefusesEveryAction(viewer);
    }

    private static void assertRefusesEveryAction(DisplayImgActivity viewer) {
        // The toast is cleared before each of the five clicks, so each control must raise the
        // loading toast on its own.
        for (View action : new View[]{viewer.lay_fav, viewer.lay_share, viewer.lay_save, viewer.lay_wall, viewer.lay_preview}) {
            ShadowToast.reset();
            action.performClick();
            assertEquals("Image Loading....", ShadowToast.getTextOfLatestToast());
        }
        // None of the clicks may have had any effect: no activity started, no favourite row, no
        // snackbar created and no MediaStore insert.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(viewer.databaseHelper.isFavourite(viewer.img_name));
        assertNull(viewer.snackbars);
        assertTrue(shadowOf(viewer.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void favouriteTogglesTheTableIconAndSnackbar() {
        DisplayImgActivity viewer = openLoaded(2);
        // getCreatedFromResId gives the drawable resource that the icon was made from, so the
        // favourite state can be read off the icon.
        assertEquals(R.drawable.icn_unfavourite, shadowOf(viewer.fav.getDrawable()).getCreatedFromResId());

        viewer.lay_fav.performClick();
        assertTrue(viewer.databaseHelper.isFavourite("teal"));
        assertEquals(R.drawable.icn_favourite, shadowOf(viewer.fav.getDrawable()).getCreatedFromResId());
        assertEquals("Added to Favourite List", snackbarText(viewer));
        // A second viewer opened from the same intent must show the filled icon as soon as it
        // starts, so the state comes from the table and not from the first viewer.
        DisplayImgActivity reopened = open(viewer.getIntent());
        assertEquals(R.drawable.icn_favourite, shadowOf(reopened.fav.getDrawable()).getCreatedFromResId());

        // A second tap on the same viewer removes the row, and the icon and snackbar flip back.
        viewer.lay_fav.performClick();
        assertFalse(viewer.databaseHelper.isFavourite("teal"));
        assertEquals(R.drawable.icn_unfavourite, shadowOf(viewer.fav.getDrawable()).getCreatedFromResId());
        assertEquals("Removed From Favourite List", snackbarText(viewer));
    }

    private static String snackbarText(DisplayImgActivity viewer) {
        // The message is looked up through the Material library's own view id, since Snackbar
        // offers no getter for it.
        TextView text = viewer.snackbars.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }

    @Test
    public void menuTogglesPreviewShareAndSave() {
        // No wait for the image here, so the menu must toggle even while the image is loading.
        DisplayImgActivity viewer = open(AppDriver.tapCell(AppDriver.launch(), 0));
        View[] entries = {viewer.lay_preview, viewer.lay_share, viewer.lay_save};
        // The first tap on lay_menu must show all three entries and the second must hide them
        // again, so they start hidden.
        for (int visibility : new int[]{View.VISIBLE, View.GONE}) {
            viewer.lay_menu.performClick();
            for (View entry : entries) assertEquals(visibility, entry.getVisibility());
        }
    }

    @Test
    public void shareSendsTheMediaStoreImageThroughAChooser() {
        DisplayImgActivity viewer = openLoaded(0);
        viewer.lay_share.performClick();

        // The share must go out as a chooser that wraps an ACTION_SEND; the streamed image must be
        // a content URI under the MediaStore images table, and one insert into that table must
        // have happened.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Wallpaper Using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        ShadowContentResolver.InsertStatement inserted = shadowOf(viewer.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserted.getUri());
        assertEquals("content", stream.getScheme());
        assertTrue(stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void saveWritesAJpegUnderGlitterWallpaper() {
        DisplayImgActivity viewer = openLoaded(0);
        ShadowContentResolver resolver = shadowOf(viewer.getContentResolver());
        // Stands in for the media provider's file behind the first row that the resolver inserts.
        boolean[] closed = {false};
        // close only records that it was called, and the written bytes can still be read
        // afterwards.
        ByteArrayOutputStream written = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), written);

        viewer.lay_save.performClick();

        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        // The display name must be Wallpaper followed only by digits, saved as a JPEG under
        // Pictures/Glitter Wallpaper/.
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("Wallpaper\\d+"));
        assertEquals("image/jpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(Environment.DIRECTORY_PICTURES + "/Glitter Wallpaper/", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        byte[] bytes = written.toByteArray();
        assertTrue(bytes.length > 2);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the bytes must really be JPEG-encoded
        // and not only labelled that way.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{bytes[0], bytes[1]});
        assertTrue("the saved image's stream is closed", closed[0]);
        assertEquals("Wallpaper Save Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsWallpaperAppliesTheShownImageToEachTarget() throws Exception {
        DisplayImgActivity viewer = openLoaded(1);
        // Each round first puts a 1x1 marker bitmap on both the lock and home screens, so after
        // the tap any target that was not chosen must still hold the marker.
        WallpaperManager wallpapers = WallpaperManager.getInstance(viewer);
        Bitmap marker = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // In order: lock screen only, home screen only, then both.
        int[] choices = {R.id.lockscreen, R.id.homescreen, R.id.setboth};
        for (int i = 0; i < choices.length; i++) {
            wallpapers.setBitmap(marker, null, true, WallpaperManager.FLAG_LOCK);
            wallpapers.setBitmap(marker, null, true, WallpaperManager.FLAG_SYSTEM);
            ShadowToast.reset();
            viewer.lay_wall.performClick();
            BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            sheet.findViewById(choices[i]).performClick();
            // assertSame checks identity, so the bitmap given to WallpaperManager must be the
            // viewer's drawing cache itself; for i = 0 the lock screen holds it and the home
            // screen keeps the marker, for i = 1 the reverse, and for i = 2 both hold it.
            Bitmap shown = viewer.img_wallpaper.getDrawingCache();
            assertSame(i == 1 ? marker : shown, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
            assertSame(i == 0 ? marker : shown, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
            assertEquals("Wallpaper Applied", ShadowToast.getTextOfLatestToast());
            assertFalse(sheet.isShowing());
        }
    }

    @Test
    public void previewShowsTheImageWithTimeDayAndDate() {
        DisplayImgActivity viewer = openLoaded(0);
        viewer.lay_preview.performClick();
        Intent sent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PreviewActivty.class.getName(), sent.getComponent().getClassName());
        // The preview must receive the large image address that the viewer holds, not the
        // thumbnail.
        assertEquals(viewer.img_large, sent.getStringExtra("img_large"));

        PreviewActivty preview = Robolectric.buildActivity(PreviewActivty.class, sent).setup().get();
        AppDriver.waitFor(() -> preview.img_preview.getDrawable() != null);
        assertNotNull(preview.img_preview.getDrawable());
        Date now = new Date();
        // Expected formats: time as h:mm a, the day name followed by a comma and a space, and the
        // day number and month name with a trailing space.
        assertEquals(new SimpleDateFormat("h:mm a").format(now), preview.txt_time.getText().toString());
        assertEquals(new SimpleDateFormat("EEEE").format(now) + ", ", preview.txt_day.getText().toString());
        assertEquals(new SimpleDateFormat("dd MMMM ").format(now), preview.txt_date.getText().toString());
    }

    @Test
    public void everyThirdBackShowsTheInterstitialAndLoadsTheNext() {
        // backPress is static and outlives each test, so it is reset to 1 before the expected
        // counts below.
        MainActivity.backPress = 1;
        MainActivity main = AppDriver.launch();
        // Clears the logs written during launch, so only show lines from the backs below are
        // counted.
        ShadowLog.clear();
        // Starting at 1, the first back leaves the counter at 2 and the second at 3; the third
        // finds it at MSG = 3, shows the interstitial and sets it back to 1.
        int[] counts = {2, 3, 1};
        // Each round opens a new viewer from a different cell; the first leaves through the back
        // control and the others through a key press, so both exits must count.
        for (int i = 0; i < counts.length; i++) {
            DisplayImgActivity viewer = open(AppDriver.tapCell(main, i));
            if (i == 0) {
                viewer.back.performClick();
            } else {
                // Both down and up are sent, as a real key press delivers both.
                viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(viewer.isFinishing());
            assertEquals(counts[i], MainActivity.backPress);
            // InterstitialAd.show logs one line under its own tag, so the log count is the number
            // of ads shown, and only the third back may show one.
            assertEquals(i == 2 ? 1 : 0, ShadowLog.getLogsForTag("InterstitialAd").size());
        }
    }
}
