package com.norvovex.cuteglitterwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts screens the way Android does: from the launcher entry and from the intents the app sends. */
class AppDriver {

    static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(1, entries.size());
        assertEquals(MainActivity.class.getName(), entries.get(0).activityInfo.name);
        launcher.setClassName(BuildConfig.APPLICATION_ID, entries.get(0).activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps grid cell {@code position} of {@code screen} and returns the intent that it sent. */
    static Intent tapCell(android.app.Activity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.sub_recyclerview);
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        cell.performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(sent);
        return sent;
    }

    /** Opens the viewer that {@code intent} names and waits until its image is shown. */
    static DisplayImgActivity openLoaded(Intent intent) {
        DisplayImgActivity viewer = Robolectric.buildActivity(DisplayImgActivity.class, intent).setup().get();
        waitFor(() -> viewer.progressbar.getVisibility() == View.GONE);
        assertEquals(View.GONE, viewer.progressbar.getVisibility());
        return viewer;
    }

    /** Runs the main looper until {@code done} holds, while Glide works on its own threads. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
