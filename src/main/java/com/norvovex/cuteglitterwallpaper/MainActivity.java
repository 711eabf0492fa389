package com.norvovex.cuteglitterwallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovex.cuteglitterwallpaper.Classes.ClassModel;
import com.norvovex.cuteglitterwallpaper.Classes.Intersti_Ads;
import com.norvovex.cuteglitterwallpaper.Classes.SubCateAdapter;
import com.norvovex.cuteglitterwallpaper.Classes.WrapContentGridLayoutManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The launcher screen: a three-column grid of the wallpapers bundled in assets/wallpapers, and a
 * Favourites control. It also holds the ad unit ids and the back-press counter that
 * DisplayImgActivity and Intersti_Ads read.
 */
public class MainActivity extends AppCompatActivity {
    public static String intr_ad = "ca-app-pub-3940256099942544/1033173712";
    public static String banner_ad = "ca-app-pub-3940256099942544/6300978111";
    // DisplayImgActivity shows the interstitial when backPress reaches MSG, then sets it back to 1.
    public static int backPress = 1;
    public static int MSG = 3;

    RecyclerView sub_recyclerview;
    SubCateAdapter subCateAdapter;
    ArrayList<ClassModel> list_wallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        list_wallpaper = new ArrayList<>();
        try {
            // Each bundled file is both the small and the large image of its item.
            for (String file : getAssets().list("wallpapers")) {
                String image = "file:///android_asset/wallpapers/" + file;
                list_wallpaper.add(new ClassModel(file.substring(0, file.lastIndexOf('.')), image, image));
            }
        } catch (IOException e) {
            Log.e("TAG", "Cannot list the bundled wallpapers", e);
        }
        sub_recyclerview = findViewById(R.id.sub_recyclerview);
        sub_recyclerview.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
        subCateAdapter = new SubCateAdapter(this, list_wallpaper);
        sub_recyclerview.setAdapter(subCateAdapter);

        findViewById(R.id.favourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FavouriteActivity.class));
            }
        });

        // Loaded ahead, so an interstitial is ready when the back-press counter first reaches MSG.
        new Intersti_Ads().LoadIAd(getApplicationContext());
    }
}
