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

/**
 * Full-screen view of the image passed as "img_large", with the current time, weekday and date
 * shown over it.
 */
public class PreviewActivty extends AppCompatActivity {

    ImageView img_preview;
    TextView txt_time, txt_day, txt_date;
    String img_large;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);;
        setContentView(R.layout.activity_preview);

        txt_time = findViewById(R.id.txt_time);
        img_preview = findViewById(R.id.img_preview);
        txt_day = findViewById(R.id.txt_day);
        txt_date = findViewById(R.id.txt_date);
        img_large = getIntent().getStringExtra("img_large");
        Glide.with(PreviewActivty.this).load(img_large).into(img_preview);
        Date currentTime = Calendar.getInstance().getTime();
        // 12-hour time without a leading zero, for example "9:05 PM". All three formats use the
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        String formattedDateTime = sdf.format(currentTime);
        txt_time.setText(formattedDateTime);


        SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE");
        String time = sdf1.format(new Date());
        // The weekday is given a trailing ", " and the date format ends in a space, so together
        // they read like "Friday, 07 March ".
        txt_day.setText(time + ", ");

        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM ");
        String time2 = sdf2.format(new Date());
        txt_date.setText(time2);

    }
    public void onBackPressed() {
        super.onBackPressed();
    }
}
