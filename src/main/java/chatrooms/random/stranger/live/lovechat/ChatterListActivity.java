/*
 * Fills the shared Util.puserList with one User per child of the Firebase database root and shows
 * them through ChatterListAdapter. A fresh list is assigned to Util.puserList before the adapter
 * is built, so the adapter holds that exact object. The single read then clears and refills it and
 * tells the adapter to redraw.
 */
package chatrooms.random.stranger.live.lovechat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Lists the users kept under the database root into Util.puserList.
 */
public class ChatterListActivity extends Activity {

    private ChatterListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatter_list);

        // The adapter keeps a reference to this list rather than a copy. Assigning a new list to
        // Util.puserList after this line would leave the adapter showing the old one.
        Util.puserList = new ArrayList<>();
        mAdapter = new ChatterListAdapter(this, Util.puserList, Glide.with(this));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        FirebaseDatabase.getInstance().getReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first means the list holds exactly the root's children, in snapshot
                // order, with no leftovers.
                Util.puserList.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // Each child must map onto User's fields; getValue builds it through User's
                    // no-argument constructor.
                    Util.puserList.add(child.getValue(User.class));
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read is only logged, and the list stays empty.
                Log.d("TAG", "Reading the users failed: " + databaseError.getMessage());
            }
        });
    }
}
