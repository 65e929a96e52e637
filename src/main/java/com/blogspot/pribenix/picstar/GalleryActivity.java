/*
 * Lists the signed-in user's own photos, the myPhotos entries that ContestActivity writes on each
 * successful submission, in a two-column grid kept live by a FirebaseUI adapter. Each cell shows
 * the caption, loads the image with Picasso and appends the image URL to Common.im. Like the other
 * screens, it opens MultipActivity when neither mobile nor Wi-Fi is connected on start or resume,
 * and it releases the adapter in onDestroy.
 */
package com.blogspot.pribenix.picstar;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

public class GalleryActivity extends AppCompatActivity  {

    FirebaseDatabase database;
    DatabaseReference categories;
    FirebaseRecyclerAdapter<Gallery, CategoryViewHolder> adapter;
    RecyclerView.LayoutManager layoutManager;
    FirebaseAuth mAuth;
    String uid;




    RecyclerView ListCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);






        database = FirebaseDatabase.getInstance();
        mAuth = FirebaseAuth.getInstance();

        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null) {
            uid = user.getUid();
        }
        // With no signed-in user, uid stays null and String.valueOf makes the path
        // myPhotos/"null".
        categories = database.getReference("myPhotos").child(String.valueOf(uid));



        ListCategory=  findViewById(R.id.category_list1);
        // Two cells per row.
        layoutManager = new GridLayoutManager(this,2);
        ListCategory.setLayoutManager(layoutManager);

        // This must run during onCreate, because onDestroy calls cleanup on the adapter without a
        // null check.
        loadCategories();





    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter's listener from the myPhotos node.
        adapter.cleanup();
    }
    @Override
    protected void onStart() {
        super.onStart();

        // The check repeats in onResume, so a lost connection is caught on both a fresh start and
        // a return to the foreground.
        if (!isInternetConnection()) {
            Intent m = new Intent(GalleryActivity.this,MultipActivity.class);
            startActivity(m);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        if (!isInternetConnection()) {
            Intent m = new Intent(GalleryActivity.this,MultipActivity.class);
            startActivity(m);
        }
    }
    /**
     * True only when the mobile or Wi-Fi network is CONNECTED. Any other state or transport counts
     * as offline.
     */
    public boolean isInternetConnection() {

        ConnectivityManager connectivityManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // a network type the device lacks (e.g. mobile on a Wi-Fi-only tablet) yields null
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if((mobileInfo != null && mobileInfo.getState()== NetworkInfo.State.CONNECTED)||
                (wifiInfo != null && wifiInfo.getState()== NetworkInfo.State.CONNECTED)){
            return true;
        }

        else
            return false;
    }


    private void loadCategories() {
        adapter = new FirebaseRecyclerAdapter<Gallery, CategoryViewHolder>(Gallery.class, R.layout.gallery_layout, CategoryViewHolder.class, categories) {
            @Override
            protected void populateViewHolder(CategoryViewHolder viewHolder, Gallery model,int position) {
                viewHolder.CategoryText.setText(model.getCaption());
                Picasso.with(GalleryActivity.this).load(model.getImageUrl()).into(viewHolder.CategoryImage);

                // Appended on every bind. Common.im is shared with the other screens' adapters,
                // which add their own URLs too.
                Common.im.add(model.getImageUrl());

                viewHolder.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void OnClick(View view, int position, boolean isLongClick) {
                    }
                });
            }
        };
        adapter.notifyDataSetChanged();
        ListCategory.setAdapter(adapter);
    }
}
