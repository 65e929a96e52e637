/*
 * Lets the signed-in user enter a photo into the contest chosen through Common.categoryId, and
 * lists their earlier entries for it in a two-column grid. A rewarded video gates each submission:
 * a tap with no reward yet only shows the ad, and the reward callback re-triggers the button. The
 * button then uploads the picked image to Storage, awards ten points in Ranking and Users, writes
 * the caption, download URL and email under both Submission and myPhotos, and finishes. The
 * contest texts t1 to t3 and the submit button's visibility follow the live appdata node.
 */
package com.blogspot.pribenix.picstar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import java.util.Objects;

public class ContestActivity extends AppCompatActivity  implements RewardedVideoAdListener{

    FirebaseDatabase database;
    DatabaseReference categories;
    FirebaseRecyclerAdapter<Gallery, CategoryViewHolder> adapter;
    RecyclerView.LayoutManager layoutManager;
    FirebaseAuth mAuth;
    String uid;
    TextView tc1,tc2,tc3;

    private RewardedVideoAd mRewardedVideoAd;
    RecyclerView ListCategory;
    /**
     * This request code ties onActivityResult to the gallery picker that the upload view starts.
     */
    private static final int GALLERY_REQUEST_CODE = 2;
    private ImageView upload;
    /**
     * The picked image, set together with check in onActivityResult.
     */
    private  Uri uri =null;
    /**
     * Becomes 1 once an image has been picked and goes back to 0 after a successful upload. The
     * submit path requires 1.
     */
    private int check=0;
    private StorageReference mStorageRef;
    private DatabaseReference databaseRef;
    private DatabaseReference mDatabaseUsers;
    private Button btn;
    /**
     * True once the reward video has paid out. The next submit tap resets it, so each upload
     * attempt uses up one reward.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest);

        upload=findViewById(R.id.upload);
        final EditText et_caption = findViewById(R.id.Caption);

        btn = findViewById(R.id.SubmitBtn);
        tc1 = findViewById(R.id.t1);
        tc2 = findViewById(R.id.t2);
        tc3 = findViewById(R.id.t3);

        // A live listener on appdata fills the three contest texts and hides the submit button
        // when tc1 reads "expired". Nothing in this activity makes the button visible again.
        FirebaseDatabase.getInstance().getReference("appdata").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String tc1val = dataSnapshot.child("tc1").getValue(String.class);
                String tc2val = dataSnapshot.child("tc2").getValue(String.class);
                String tc3val = dataSnapshot.child("tc3").getValue(String.class);

                tc1.setText(tc1val);
                tc2.setText(tc2val);
                tc3.setText(tc3val);
                if("expired".equals(tc1val)) {
                    btn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        mStorageRef = FirebaseStorage.getInstance().getReference();
        // Entries are written under Submission/<categoryId>/<userId>/<pushId>. String.valueOf
        // turns a null categoryId into the key "null" for this reference.
        databaseRef = FirebaseDatabase.getInstance().getReference().child("Submission").child(String.valueOf(Common.categoryId));
        mDatabaseUsers = FirebaseDatabase.getInstance().getReference().child("Users");

        final FirebaseAuth mauth = FirebaseAuth.getInstance();
        final FirebaseUser currentUser = mauth.getCurrentUser();
        final String userId = currentUser.getUid();
        final String EmailId = currentUser.getEmail();
        // A copy of every entry also goes under myPhotos/<userId>, which is the node
        // GalleryActivity lists.
        final DatabaseReference myPhotosRef = FirebaseDatabase.getInstance().getReference().child("myPhotos").child(userId);


        database = FirebaseDatabase.getInstance();
        mAuth = FirebaseAuth.getInstance();

        FirebaseUser user1 = mAuth.getCurrentUser();
        if (user1 != null) {
            uid = user1.getUid();
        }
        // The grid reads back the same Submission/<categoryId>/<uid> node that the upload writes
        // to, so a new entry appears as soon as its fields are set.
        categories = database.getReference("Submission").child(Common.categoryId).child(uid);

        ListCategory=  findViewById(R.id.category_list1);
        // Two cells per row.
        layoutManager = new GridLayoutManager(this,2);
        ListCategory.setLayoutManager(layoutManager);

        loadCategories();

        MobileAds.initialize(ContestActivity.this, "YOUR_ADMOB_APP_ID");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // An ad is requested during setup so one can be ready by the first submit tap.
        loadRewardedVideoAd();

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with an image MIME type lets any content provider supply the
                // picture. The chosen URI arrives in onActivityResult.
                Intent galleryintent= new Intent(Intent.ACTION_GET_CONTENT);
                galleryintent.setType("image/*");
                startActivityForResult(galleryintent,GALLERY_REQUEST_CODE);

            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(ContestActivity.this, "Starting....", Toast.LENGTH_SHORT).show();
                // Without a pending reward, the tap only plays the ad. onRewarded then sets flag
                // and clicks again to reach this branch.
                if (flag) {
                    // The flag is reset before validation, so the reward is spent even if the
                    // caption or image check below fails.
                    flag = false;
                    final String PostDec = et_caption.getText().toString().trim();
                    // Requires a non-blank caption, since trim removes surrounding whitespace, and
                    // an image picked since the last successful upload.
                    if (!TextUtils.isEmpty(PostDec) && check == 1) {
                        final ProgressDialog progressDialog = new ProgressDialog(ContestActivity.this);
                        progressDialog.setMax(100);
                        progressDialog.setMessage("Please wait while uploading");
                        progressDialog.setTitle("Uploading");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.show();
                        // The user cannot dismiss the dialog while the upload runs.
                        progressDialog.setCancelable(false);
                        // The file is stored under Contest_post_images, using the URI's last path
                        // segment as its name.
                        final StorageReference filepath = mStorageRef.child("Contest_post_images").child(uri.getLastPathSegment());
                        filepath.putFile(uri)
                                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                    @Override
                                    public void onProgress(UploadTask.TaskSnapshot snapshot) {
                                        // The percentage is bytes sent over the total, computed in
                                        // floating point before the cast: 512 of 2048 bytes gives
                                        // 25.
                                        int progressPercent = (int) (100.00 * snapshot.getBytesTransferred() / snapshot.getTotalByteCount());
                                        progressDialog.setProgress(progressPercent);
                                    }
                                })
                                .continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                                    @Override
                                    public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                                        // Rethrowing the upload's exception fails the chained
                                        // task, so the completion listener sees the failure
                                        // instead of a download-URL request.
                                        if (!task.isSuccessful()) {
                                            throw Objects.requireNonNull(task.getException());
                                        }

                                        // The download URL is requested only after the bytes are
                                        // stored.
                                        return filepath.getDownloadUrl();
                                    }
                                })
                                .addOnCompleteListener(new OnCompleteListener<Uri>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Uri> task) {
                                        if (task.isSuccessful()) {
                                            // Clearing check means another submit needs a new
                                            // pick.
                                            check=0;
                                            // The score is the cached Common.us points plus ten.
                                            // It is written as a number to Ranking, while
                                            // Users.points gets the same value as a string, so
                                            // points "40" yields score 50 and points "50".
                                            // Common.us must hold the current user with a numeric
                                            // points string.
                                            FirebaseDatabase.getInstance().getReference().child("Ranking").child(mauth.getCurrentUser().getUid()).child("score").setValue(Integer.parseInt(Common.us.getPoints()) + 10);
                                            FirebaseDatabase.getInstance().getReference().child("Ranking").child(mauth.getCurrentUser().getUid()).child("userName").setValue(String.valueOf(Common.us.getHandle()));
                                            FirebaseDatabase.getInstance().getReference("Users").child(mauth.getCurrentUser().getUid()).child("points").setValue(String.valueOf(Integer.parseInt(Common.us.getPoints()) + 10));
                                            final Uri downUri = task.getResult();
                                            // push() creates a unique, time-ordered child key, so
                                            // repeated entries from the same user sit side by
                                            // side.
                                            final DatabaseReference newPost = databaseRef.child(userId).push();
                                            final DatabaseReference newPost1 = myPhotosRef.push();

                                            if (downUri != null) {
                                                // A one-shot read: the listener removes itself on
                                                // its first callback, so the six writes and finish()
                                                // run once. The Users snapshot itself is not read.
                                                mDatabaseUsers.addValueEventListener(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                        mDatabaseUsers.removeEventListener(this);
                                                        newPost.child("Caption").setValue(PostDec);
                                                        newPost.child("imageUrl").setValue(downUri.toString());
                                                        newPost.child("email").setValue(EmailId);
                                                        newPost1.child("Caption").setValue(PostDec);
                                                        newPost1.child("imageUrl").setValue(downUri.toString());
                                                        newPost1.child("email").setValue(EmailId);
                                                        // Finishes without waiting for the setValue writes
                                                        // to be confirmed.
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                                    }
                                                });
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Unsuccesfull image upload", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            // Only the failure path dismisses the dialog. On
                                            // success the activity finishes instead.
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "Unsuccesfull image upload", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(ContestActivity.this, "fill up the contents image/caption not present", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    show();
                    }
            }
        });
}

    /**
     * Plays the rewarded ad requested by loadRewardedVideoAd. Its outcome comes back through the
     * listener methods below.
     */
    private void show() {
        mRewardedVideoAd.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for this activity's gallery request updates the preview, the URI
        // and check. Cancelling leaves the earlier choice in place.
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK){
            uri=data.getData();
            upload.setImageURI(uri);
            check=1;
        }
    }
    @Override
    public void onRewardedVideoStarted() {

    }
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }

    /**
     * Grants the reward by setting flag. On API 15 or newer, where callOnClick exists, it also
     * re-runs the submit handler so the upload starts without another tap.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            btn.callOnClick();
        }
        // Reward the user.
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Toast.makeText(this, "image will be submitted only when video is completed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }
    /**
     * Reloads after each close so a fresh ad is ready for the next submit tap.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }
    /**
     * Also sets flag when the video finishes. If onRewarded does not follow, the next manual tap
     * submits directly.
     */
    @Override
    public void onRewardedVideoCompleted() {
        flag = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is built in onCreate, so it exists by the time onDestroy runs.
        adapter.cleanup();
    }

    @Override
    protected void onStart() {
        super.onStart();


        // On a failed check, MultipActivity opens over this screen, which stays underneath.
        if (!isInternetConnection()) {
            Intent m = new Intent(ContestActivity.this,MultipActivity.class);
            startActivity(m);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        if (!isInternetConnection()) {
            Intent m = new Intent(ContestActivity.this,MultipActivity.class);
            startActivity(m);
        }
    }
    /**
     * Uses the same test as the other screens: online only if the mobile or Wi-Fi network reports
     * CONNECTED.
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


    /**
     * Binds Gallery entries to grid cells: the caption text, a Picasso-loaded image, and the URL
     * appended to the shared Common.im.
     */
    private void loadCategories() {
        adapter = new FirebaseRecyclerAdapter<Gallery, CategoryViewHolder>(Gallery.class, R.layout.gallery_layout, CategoryViewHolder.class, categories) {
            @Override
            protected void populateViewHolder(CategoryViewHolder viewHolder, Gallery model,int position) {
                viewHolder.CategoryText.setText(model.getCaption());
                Picasso.with(ContestActivity.this).load(model.getImageUrl()).into(viewHolder.CategoryImage);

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
