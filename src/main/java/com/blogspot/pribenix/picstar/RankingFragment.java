/*
 * Shows the Ranking node as a list with the highest score on top, each row reading "<userName>
 * <score>". The query orders rows by score from low to high, and the layout manager turns that
 * order upside down on screen. The adapter is built in onCreateView and released in onDestroyView,
 * so each created view has its own listener.
 */
package com.blogspot.pribenix.picstar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.FirebaseDatabase;

public class RankingFragment extends Fragment {

    FirebaseRecyclerAdapter<Ranking, CategoryViewHolder> adapter;

    public static RankingFragment newInstance() {
        return new RankingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is itself the RecyclerView and is returned as the fragment's view.
        RecyclerView ListRanking = (RecyclerView) inflater.inflate(R.layout.fragment_ranking, container, false);
        // Worked through: scores 15 and 25 arrive at positions 0 and 1, and the reversed layout
        // draws position 0 at the bottom, so 25 shows above 15.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // rows come by score upwards: highest on top
        layoutManager.setReverseLayout(true);
        // Without this, a reversed list shorter than the screen would hug the bottom; with it, the
        // rows start at the top.
        layoutManager.setStackFromEnd(true);
        ListRanking.setLayoutManager(layoutManager);

        // CategoryViewHolder is reused for ranking_layout rows; only its CategoryText is filled.
        adapter = new FirebaseRecyclerAdapter<Ranking, CategoryViewHolder>(Ranking.class, R.layout.ranking_layout, CategoryViewHolder.class,
                FirebaseDatabase.getInstance().getReference("Ranking").orderByChild("score")) {
            @Override
            protected void populateViewHolder(CategoryViewHolder viewHolder, Ranking model, int position) {
                // Two spaces separate the name and the score, for example "ben  25".
                viewHolder.CategoryText.setText(model.getUserName() + "  " + model.getScore());
            }
        };
        ListRanking.setAdapter(adapter);
        return ListRanking;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with onCreateView: the adapter made there stops listening when its view goes away.
        adapter.cleanup();
    }
}
