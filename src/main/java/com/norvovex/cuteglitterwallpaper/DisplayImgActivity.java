/*
 * Shows one wallpaper, whose URLs and name come from the launching intent, full screen, and offers
 * favouriting, sharing, saving to the gallery, setting it as wallpaper and a full-screen preview.
 * onCreate wires every action, and each action first checks the loader's visibility; Glide's
 * listener hides the loader only once the large image has loaded, so actions run only on a
 * displayed image. Share, save and preview sit in a collapsible menu toggled through menuvisible
 * and hidden again by menuInvisible after each action and on resume. Favourites are stored through
 * DatabaseHelper keyed by image name, and back presses advance a counter shared with MainActivity
 * that paces interstitial ads.
 */
package com.norvovex.cuteglitterwallpaper;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.agrawalsuneet.dotsloader.loaders.CircularDotsLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.norvovex.cuteglitterwallpaper.Classes.DatabaseHelper;
import com.norvovex.cuteglitterwallpaper.Classes.Intersti_Ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DisplayImgActivity extends AppCompatActivity {
    /**
     * img_name is the favourites key, img_large is what gets displayed, previewed and stored, and
     * img_small is only passed on to the favourites table.
     */
    String img_small, img_name, img_large;
    ImageView img_wallpaper, share, save, set_wallppaer, fav, back, preview, menu;
    /**
     * Bitmap taken from the image view's drawing cache by the save and wallpaper actions; each use
     * overwrites it.
     */
    private Bitmap bmp;
    LinearLayout lay_wall, lay_share, lay_save, lay_preview, lay_menu, lay_fav;

    CircularDotsLoader progressbar;
    View coordinatorlayout;
    Snackbar snackbars;
    AdView adView;
    View adContainer;
    DatabaseHelper databaseHelper;
    Intersti_Ads interAds;
    /**
     * Record created by the latest save on Android Q and later; it is held in a field so the catch
     * block can delete it after a failed write.
     */
    Uri uri = null;
    /**
     * Whether preview, share and save are showing; the menu button flips it.
     */
    boolean menuvisible = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_display_img);

        img_wallpaper = findViewById(R.id.img);
        share = findViewById(R.id.share);
        progressbar = findViewById(R.id.progressbar);
        save = findViewById(R.id.save);
        coordinatorlayout = findViewById(R.id.coordinatorlayout);
        set_wallppaer = findViewById(R.id.set_wallppaer);
        fav = findViewById(R.id.fav);
        back = findViewById(R.id.back);
        preview = findViewById(R.id.preview);
        menu = findViewById(R.id.menu);
        lay_wall = findViewById(R.id.lay_wall);
        lay_share = findViewById(R.id.lay_share);
        lay_save = findViewById(R.id.lay_save);
        lay_preview = findViewById(R.id.lay_preview);
        lay_menu = findViewById(R.id.lay_menu);
        lay_fav = findViewById(R.id.lay_fav);
        adContainer      = findViewById(R.id.adView);
        // The banner is built in code and added to the container, so its unit id is read from
        // MainActivity.banner_ad at run time; the cast below requires R.id.adView to be a
        // RelativeLayout.
        adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(MainActivity.banner_ad);
        ((RelativeLayout) adContainer).addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interAds = new Intersti_Ads();
        databaseHelper = new DatabaseHelper(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img_small = getIntent().getStringExtra("img_small");
        img_name = getIntent().getStringExtra("img_name");
        img_large = getIntent().getStringExtra("img_large");
        // Both callbacks return false, so Glide still handles the result itself; after a failed
        // load the loader stays visible and every action keeps answering with the loading toast.
        Glide.with(this).load(img_large).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target < Drawable > target, boolean isFirstResource) {
                progressbar.setVisibility(View.VISIBLE);
                return false;
            }
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target < Drawable > target, DataSource dataSource, boolean isFirstResource) {
                progressbar.setVisibility(View.GONE);
                return false;
            }
        }).into(img_wallpaper);

        // Start with the menu collapsed and set the heart icon from the stored favourite state.
        menuInvisible();
        if (databaseHelper.isFavourite(img_name)) {
            fav.setImageResource(R.drawable.icn_favourite);
        } else {
            fav.setImageResource(R.drawable.icn_unfavourite);
        }
        lay_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menuvisible==false) {
                    menuvisible=true;
                    lay_preview.setVisibility(View.VISIBLE);
                lay_share.setVisibility(View.VISIBLE);
                lay_save.setVisibility(View.VISIBLE);
                }else{
                    lay_preview.setVisibility(View.GONE);
                    lay_share.setVisibility(View.GONE);
                    lay_save.setVisibility(View.GONE);
                    menuvisible=false;
                }
            }
        });

        lay_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader-visible check is the guard every action handler uses to wait for the
                // image.
                if (progressbar.getVisibility() == View.VISIBLE) {
                    Toast.makeText(DisplayImgActivity.this, "Image Loading....", Toast.LENGTH_SHORT).show();
                } else {
                    menuInvisible();
                    // The database, not the icon, decides the direction of the toggle, so each tap
                    // sets the icon to match the stored row.
                    if (!databaseHelper.isFavourite(img_name)) {
                        databaseHelper.addToFav(img_name, img_small, img_large);
                        fav.setImageResource(R.drawable.icn_favourite);
                        snackbars = Snackbar.make(coordinatorlayout, "Added to Favourite List", Snackbar.LENGTH_LONG);
                        snackbars.show();
                    } else {
                        databaseHelper.removeToFav(img_name);
                        fav.setImageResource(R.drawable.icn_unfavourite);
                        snackbars = Snackbar.make(coordinatorlayout, "Removed From Favourite List", Snackbar.LENGTH_LONG);
                        snackbars.show();
                    }
                }
            }
        });


        lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressbar.getVisibility() == View.VISIBLE) {
                    Toast.makeText(DisplayImgActivity.this, "Image Loading....", Toast.LENGTH_SHORT).show();
                } else {
                img_wallpaper.buildDrawingCache();
                bmp = img_wallpaper.getDrawingCache();
                menuInvisible();
                // The cast requires Glide to have delivered a BitmapDrawable; sharing uses this
                // bitmap, not the drawing cache captured just above.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) img_wallpaper.getDrawable();
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // insertImage writes a copy into the shared media store and returns its content
                // URI as a string, which becomes the stream attached to the share intent.
                String bitmapPath = MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), bitmap, "Wallpaper", null);
                Uri bitmapUri = Uri.parse(bitmapPath);
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Grants the receiving app read access to the content URI it is handed.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                intent.putExtra(Intent.EXTRA_TEXT, "Wallpaper");
                DisplayImgActivity.this.startActivity(Intent.createChooser(intent, "Share Wallpaper Using"));
            }
            }
        });



         lay_save.setOnClickListener(view -> {
            if (progressbar.getVisibility() == View.VISIBLE) {
                Toast.makeText(DisplayImgActivity.this, "Image Loading....", Toast.LENGTH_SHORT).show();
            } else {
             menuInvisible();
             img_wallpaper.buildDrawingCache();
             bmp = img_wallpaper.getDrawingCache();
             // On Android Q and later the file goes through MediaStore with a relative path; older
             // versions write directly to a file under external storage.
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Scoped storage: write through MediaStore into Pictures/Glitter Wallpaper
                final String relativePath = Environment.DIRECTORY_PICTURES + "/Glitter Wallpaper/";
                final ContentValues values = new ContentValues();
                // Millisecond timestamps keep names distinct between saves; a clock value of 123
                // gives "Wallpaper123".
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, "Wallpaper" + System.currentTimeMillis());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
                 ContentResolver resolver = getApplicationContext().getContentResolver();
                try {
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // A null URI or stream, or a failed compress or close, is turned into an
                    // IOException so the catch below can remove the record.
                    if (uri == null) throw new IOException("Failed to create new MediaStore record.");
                    try (OutputStream stream = resolver.openOutputStream(uri)) {
                        if (stream == null)
                            throw new IOException("Failed to get output stream.");
                        // Quality 100 is the highest JPEG setting; compress returns false when it
                        // fails, and that is turned into an IOException for the cleanup below.
                        if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream))
                            throw new IOException("");
                    }
                    Toast.makeText(DisplayImgActivity.this, "Wallpaper Save Successfully", Toast.LENGTH_SHORT).show();

                } catch (IOException e) {
                    // Removing the record keeps an empty or partial image out of the gallery.
                    if (uri != null) resolver.delete(uri, null, null);
                    Toast.makeText(DisplayImgActivity.this, "Wallpaper Not Saved", Toast.LENGTH_SHORT).show();
                }

            } else {
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/Pictures/Glitter Wallpaper/");
                // mkdirs returns false when the folder already exists; a folder that truly cannot
                // be made shows up as an exception from FileOutputStream, caught below.
                myDir.mkdirs();
                String fname = "Wallpaper-" + System.currentTimeMillis() + ".jpeg";
                File file = new File(myDir, fname);
                // Only a second save within the same millisecond could hit an existing name; the
                // old file is then replaced.
                if (file.exists()) file.delete();
                try (OutputStream outputStream = new FileOutputStream(file)) {
                    if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream))
                        throw new IOException("");
                    Toast.makeText(DisplayImgActivity.this, "Wallpaper Save Successfully", Toast.LENGTH_SHORT).show();
                    // The stream is closed by the try-with-resources block after this flush.
                    outputStream.flush();
                } catch (Exception e) {

                    e.printStackTrace();
                    Toast.makeText(DisplayImgActivity.this, "Wallpaper Not Saved", Toast.LENGTH_SHORT).show();
                }
             }

            }
        });


        lay_wall.setOnClickListener(view -> {
            if (progressbar.getVisibility() == View.VISIBLE) {
                Toast.makeText(DisplayImgActivity.this, "Image Loading....", Toast.LENGTH_SHORT).show();
            } else {
                menuInvisible();
                img_wallpaper.buildDrawingCache();
                bmp = img_wallpaper.getDrawingCache();
                // The dialog's listeners capture this bitmap, so the wallpaper applied is the one
                // cached at this tap.
                showBottomSheetDialog(bmp);
            }
        });



         lay_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressbar.getVisibility() == View.VISIBLE) {
                    Toast.makeText(DisplayImgActivity.this, "Image Loading....", Toast.LENGTH_SHORT).show();
                } else {
                    menuInvisible();
                    Intent intent = new Intent(DisplayImgActivity.this, PreviewActivty.class);
                    intent.putExtra("img_large", img_large);
                    // The preview screen gets only the large image URL and loads it itself.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Offers lock screen, home screen or both; each choice applies the captured bitmap through
     * WallpaperManager and dismisses the sheet only on success.
     */
    private void showBottomSheetDialog(Bitmap bmp) {
        View view = getLayoutInflater().inflate(R.layout.bottom_menu, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
        dialog.setContentView(view);

        LinearLayout lockscreen = dialog.findViewById(R.id.lockscreen);
        LinearLayout homescreen = dialog.findViewById(R.id.homescreen);
        LinearLayout setboth = dialog.findViewById(R.id.setboth);

        WallpaperManager wpm = WallpaperManager.getInstance(getApplicationContext());

        lockscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A null crop hint applies the whole bitmap, true allows the wallpaper to be
                    // backed up, and the flag picks the lock screen; an IOException leaves the
                    // dialog open with no toast.
                    wpm.setBitmap(bmp,null, true, WallpaperManager.FLAG_LOCK);
                    dialog.dismiss();
                    Toast.makeText(DisplayImgActivity.this, "Wallpaper Applied", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    wpm.setBitmap(bmp,null, true,
                            WallpaperManager.FLAG_SYSTEM);
                    dialog.dismiss();
                    Toast.makeText(DisplayImgActivity.this, "Wallpaper Applied", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        setboth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // "Both" is two separate calls, lock screen first; if that one throws, the
                    // home screen is left unchanged.
                    wpm.setBitmap(bmp,null, true,
                            WallpaperManager.FLAG_LOCK);
                    wpm.setBitmap(bmp,null, true,
                            WallpaperManager.FLAG_SYSTEM);
                    dialog.dismiss();
                    Toast.makeText(DisplayImgActivity.this, "Wallpaper Applied", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();

    }

    /**
     * Hides the three menu entries; fav and set-wallpaper stay visible.
     */
    public void menuInvisible() {
        lay_preview.setVisibility(View.GONE);
        lay_share.setVisibility(View.GONE);
        lay_save.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Collapses the menu when returning from the share chooser or the preview screen.
        menuInvisible();
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity; the ad pacing below still runs during that
        // call.
        super.onBackPressed();
        // Show an interstitial every MainActivity.MSG back presses
        if(!MainActivity.intr_ad.equals("")){
            // backPress is shared with MainActivity: a press that finds it equal to MSG resets it
            // to 1, shows the loaded interstitial and starts loading the next one, while any other
            // press adds 1. Starting from 1 with an MSG of 3, the first two presses count up and
            // the third shows the ad.
            if(MainActivity.backPress==MainActivity.MSG){
                MainActivity.backPress=1;
                Intersti_Ads.ShowIAd(DisplayImgActivity.this);
                interAds.LoadIAd(getApplicationContext());
            }else{
                MainActivity.backPress=MainActivity.backPress+1;
            }
        }
    }
}
