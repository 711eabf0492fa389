/*
 * Shows a full-screen preview without a title bar of the wallpaper whose URL arrives in the
 * "img_large" intent extra. The current time, weekday and date are drawn over it. All three are
 * formatted once in onCreate and not updated afterwards, so they show the moment the screen was
 * opened.
 */
package com.norvovex.cuteglitterwallpaper;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PreviewActivty extends AppCompatActivity {

    ImageView img_preview;
    TextView txt_time, txt_day, txt_date;
    String img_large;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);

        txt_time = findViewById(R.id.txt_time);
        img_preview = findViewById(R.id.img_preview);
        txt_day = findViewById(R.id.txt_day);
        txt_date = findViewById(R.id.txt_date);
        img_large = getIntent().getStringExtra("img_large");
        Glide.with(PreviewActivty.this).load(img_large).into(img_preview);
        Date currentTime = Calendar.getInstance().getTime();
        // These formats use the device's default locale, so day and month names follow the system
        // language.
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
        txt_time.setText(timeFormat.format(currentTime));


        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        // The trailing comma and space join the weekday to the date shown in txt_date.
        txt_day.setText(dayFormat.format(new Date()) + ", ");

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM ");
        txt_date.setText(dateFormat.format(new Date()));

    }
    /**
     * Only delegates to the default back behaviour, which finishes this screen.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }
}
