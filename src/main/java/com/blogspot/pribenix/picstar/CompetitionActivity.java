/*
 * Shows the competition tab: a bottom navigation bar, a vertical list of categories streamed live
 * from the database's Results node, and a RankingFragment placed into the frame layout. onCreate
 * wires the navigation, builds the FirebaseUI adapter in loadCategories and commits the fragment,
 * and onDestroy releases the adapter's listener. Each time the activity starts or resumes, it
 * checks for a connected mobile or Wi-Fi network and opens MultipActivity if neither is up.
 */
package com.blogspot.pribenix.picstar;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

public class CompetitionActivity extends AppCompatActivity {

    FirebaseDatabase database;
    DatabaseReference categories;
    FirebaseRecyclerAdapter<Category, CategoryViewHolder> adapter;
    RecyclerView.LayoutManager layoutManager;
    private FirebaseAuth mAuth;
    private DatabaseReference reference;
    private User user;

    /**
     * Handles bottom-bar taps. Home and profile open their activity and finish this one, so Back
     * does not return here. The competition tab is already showing, so it only returns true to
     * keep the item selected. Any other id returns false and leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {

                case R.id.navigation_home:
                    Intent intent = new Intent(CompetitionActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.navigation_competition:
                    return true;
                case R.id.navigation_profile:
                    startActivity(new Intent(CompetitionActivity.this,ProfileActivity.class));
                    finish();
                    return true;
            }
            return false;
        }
    };



    RecyclerView ListCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Marks the competition item as checked so the bar matches the screen being shown.
        MenuItem menuItem = navigation.getMenu().findItem(R.id.navigation_competition);
        menuItem.setChecked(true);

       mAuth = FirebaseAuth.getInstance();
        reference = FirebaseDatabase.getInstance().getReference("Users");

        database = FirebaseDatabase.getInstance();
        // Category rows come from the Results node, and each child is mapped onto a Category
        // holding a name and an image URL.
        categories = database.getReference("Results");

        ListCategory = findViewById(R.id.category_list);
        layoutManager = new LinearLayoutManager(this);
        ListCategory.setLayoutManager(layoutManager);

        // The adapter must be created during onCreate, because onDestroy calls cleanup on it
        // without a null check.
        loadCategories();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_layout, RankingFragment.newInstance());
        transaction.commit();

    }

    /**
     * Builds a FirebaseUI adapter that keeps the list in step with Results. Each bound row shows
     * the category name and has Picasso load its image into the row's ImageView.
     */
    private void loadCategories() {
        adapter = new FirebaseRecyclerAdapter<Category, CategoryViewHolder>(Category.class, R.layout.category_layout, CategoryViewHolder.class, categories) {
            @Override
            protected void populateViewHolder(CategoryViewHolder viewHolder, Category model, int position) {
                viewHolder.CategoryText.setText(model.getName());
                Picasso.with(CompetitionActivity.this).load(model.getImage()).into(viewHolder.CategoryImage);

                // Every bind appends the image URL to the shared Common.im, and nothing in this
                // screen removes entries.
                Common.im.add(model.getImage());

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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the adapter listening to Results. This relies on loadCategories having run in
        // onCreate.
        adapter.cleanup();
    }
    @Override
    protected void onStart() {
        super.onStart();

        // The activity stays underneath MultipActivity rather than finishing, so it is still there
        // once the user comes back.
        if (!isInternetConnection()) {
            Intent m = new Intent(CompetitionActivity.this,MultipActivity.class);
            startActivity(m);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // This runs again on every return to the foreground, so a network lost while the user was
        // away shows MultipActivity on return.
        if (!isInternetConnection()) {
            Intent m = new Intent(CompetitionActivity.this,MultipActivity.class);
            startActivity(m);
        }
    }
    /**
     * Reports online only when the mobile or Wi-Fi NetworkInfo is CONNECTED. Other transports are
     * not queried, and a CONNECTING state counts as offline.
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


}
