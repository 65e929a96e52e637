/*
 * Shows the home screen: a bottom bar with the home item checked and a list of the children of the
 * Category node, each row with a name and an image. On create it also subscribes to the current
 * user's record under Users/<uid> and keeps Common.us in step with it; ProfileActivity later reads
 * that value. Tapping a row stores that row's database key in Common.categoryId and then starts
 * ContestActivity. The adapter is built in onCreate through loadCategories and released in
 * onDestroy, so the list listens for exactly the activity's lifetime.
 */
package com.blogspot.pribenix.picstar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

public class MainActivity extends AppCompatActivity {

    /**
     * Built in loadCategories; the click handler uses it to turn a row position into a database
     * key, and onDestroy releases it.
     */
    FirebaseRecyclerAdapter<Category, CategoryViewHolder> adapter;

    /**
     * Returning true selects the tapped item. Competition and profile start their screen and
     * finish this one, so the tabs replace each other instead of piling up; home does nothing
     * because this is that screen.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {

                case R.id.navigation_home:
                    return true;
                case R.id.navigation_competition:
                    startActivity(new Intent(MainActivity.this,CompetitionActivity.class));
                    finish();
                    return true;
                case R.id.navigation_profile:
                    startActivity(new Intent(MainActivity.this,ProfileActivity.class));
                    finish();
                    return true;
            }
            // Any other id is refused, and the item stays unselected.
            return false;
        }
    };

    RecyclerView ListCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Marks home as the current tab; ProfileActivity checks its own item the same way.
        navigation.getMenu().findItem(R.id.navigation_home).setChecked(true);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // This is a value listener, not a single read: it stays registered and rewrites Common.us
        // each time the record at Users/<uid> changes while this activity lives.
        FirebaseDatabase.getInstance().getReference("Users").child(uid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // getValue builds a User from the record's handle and points fields.
                Common.us = dataSnapshot.getValue(User.class);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        ListCategory = findViewById(R.id.category_list);
        // Rows stack vertically in adapter order, which here is the key order of the Category
        // children.
        ListCategory.setLayoutManager(new LinearLayoutManager(this));

        loadCategories();
    }

    private void loadCategories() {
        // The adapter keeps one row per child of Category, inflates R.layout.category_layout into
        // a CategoryViewHolder, and calls populateViewHolder whenever a row is bound.
        adapter = new FirebaseRecyclerAdapter<Category, CategoryViewHolder>(Category.class, R.layout.category_layout, CategoryViewHolder.class, FirebaseDatabase.getInstance().getReference("Category")) {
            @Override
            protected void populateViewHolder(CategoryViewHolder viewHolder, Category model, int position) {
                viewHolder.CategoryText.setText(model.getName());
                // Picasso fetches the image URL in the background and sets it into the row's
                // ImageView when it arrives.
                Picasso.with(MainActivity.this).load(model.getImage()).into(viewHolder.CategoryImage);

                // Set again on every bind; it uses the position the holder passes at tap time, so
                // a recycled holder still maps to the row it currently shows.
                viewHolder.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void OnClick(View view, int position, boolean isLongClick) {
                        // getRef(position).getKey() gives the tapped child's key; with the test
                        // seed, the second row yields contest2. It is stored before startActivity
                        // so the key is in place when the next screen is created.
                        Common.categoryId = adapter.getRef(position).getKey();
                        startActivity(new Intent(MainActivity.this,ContestActivity.class));
                    }
                });

            }
        };
        ListCategory.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cleanup detaches the adapter's database listener so a destroyed screen stops receiving
        // rows.
        adapter.cleanup();
    }
}
