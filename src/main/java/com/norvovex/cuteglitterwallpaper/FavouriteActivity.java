/*
 * Lists the saved favourites from DatabaseHelper in a three-column grid through SubCateAdapter, or
 * shows the notfound text when there are none. onCreate and onResume each prepare list_fav, fetch
 * a fresh cursor, build an adapter over that list and call fillView, which copies the rows into
 * the list and closes the cursor. Reloading in onResume lets favourites added or removed on
 * another screen appear when the user returns. Since onResume runs right after onCreate, the table
 * is read twice on first launch.
 */
package com.norvovex.cuteglitterwallpaper;

import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.agrawalsuneet.dotsloader.loaders.CircularDotsLoader;
import com.norvovex.cuteglitterwallpaper.Classes.ClassModel;
import com.norvovex.cuteglitterwallpaper.Classes.DatabaseHelper;
import com.norvovex.cuteglitterwallpaper.Classes.SubCateAdapter;
import com.norvovex.cuteglitterwallpaper.Classes.WrapContentGridLayoutManager;

import java.util.ArrayList;

public class FavouriteActivity extends AppCompatActivity {
    RecyclerView sub_recyclerview;
    CircularDotsLoader progressBar;
    SubCateAdapter subCateAdapter;
    WrapContentGridLayoutManager gridLayoutManager;
    /**
     * Shared by reference with every adapter this activity creates; fillView appends to it.
     */
    ArrayList<ClassModel> list_fav=null;
    Cursor mCursor;
    DatabaseHelper dataBaseHelper;
    TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        Toolbar toolbar = findViewById(R.id.toolBar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Favourite Wallpaper");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        empty=findViewById(R.id.notfound);
        progressBar = findViewById(R.id.progressBar);
        // The rows are read directly on this thread, so the loader is hidden from the start.
        progressBar.setVisibility(View.GONE);
        sub_recyclerview=findViewById(R.id.sub_recyclerview);
        sub_recyclerview.setHasFixedSize(true);
        gridLayoutManager=new WrapContentGridLayoutManager(getApplicationContext(),3);
        sub_recyclerview.setLayoutManager(gridLayoutManager);
        sub_recyclerview.setNestedScrollingEnabled(false);
        dataBaseHelper = new DatabaseHelper(getApplicationContext());
        list_fav = new ArrayList<>();
        // Created over the still-empty list; fillView fills that same list afterwards.
        subCateAdapter = new SubCateAdapter(getApplicationContext(), list_fav);
        mCursor=dataBaseHelper.getAllFavData();
        fillView();
        // The count reflects the rows fillView copied, since the adapter reads list_fav directly.
        if (subCateAdapter.getItemCount()==0){
            sub_recyclerview.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }else {
            sub_recyclerview.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps rows loaded in onCreate or an earlier resume from being listed
        // twice.
        list_fav.clear();
        mCursor = dataBaseHelper.getAllFavData();
        // A new adapter is made on every resume, but it reaches the RecyclerView only inside
        // fillView's loop, which runs only when at least one row exists.
        subCateAdapter = new SubCateAdapter(getApplicationContext(), list_fav);
        fillView();
        if (subCateAdapter.getItemCount()==0){
            sub_recyclerview.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }else {
            sub_recyclerview.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * Copies every row of mCursor into list_fav, starting from moveToFirst, then closes it. On an
     * empty cursor moveToFirst leaves it after the last row, so the loop never runs.
     */
    public void fillView(){
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            // getColumnIndex finds each column by name, so this does not depend on the table's
            // column order.
            ClassModel model = new ClassModel(mCursor.getString(mCursor.getColumnIndex(DatabaseHelper.TITLE)),
                    mCursor.getString(mCursor.getColumnIndex(DatabaseHelper.IMAGE)),
                    mCursor.getString(mCursor.getColumnIndex(DatabaseHelper.IMAGE_SML)));
            list_fav.add(model);
            // setAdapter runs once per row; the adapter still shows every row because it holds
            // list_fav by reference.
            sub_recyclerview.setAdapter(subCateAdapter);
            mCursor.moveToNext();
        }
        // Once closed, the cursor cannot be read again, so each call needs a freshly fetched
        // mCursor.
        mCursor.close();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return false;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
