/*
 * Binds each User in a caller-owned list to a chatter_item row showing the name and a thumbnail.
 * Images load through the Glide RequestManager passed in. The list is held by reference, so the
 * caller fills it and notifies the adapter. A tap starts ImageViewPagerAcitivity and passes
 * nothing but the row's index as "position".
 */
package chatrooms.random.stranger.live.lovechat;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

import java.util.List;

/**
 * Lists the bot users with photo and name; a tap opens their profile pager at that position.
 */
public class ChatterListAdapter extends RecyclerView.Adapter<ChatterListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, and getItemCount reads its size live, so any change made by the caller
     * must be followed by a notify call.
     */
    private List<User> userList;
    private RequestManager mRequestManager;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView name;

        public ViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    public ChatterListAdapter(Context mContext, List<User> userList, RequestManager mRequestManager) {
        this.mContext = mContext;
        this.userList = userList;
        this.mRequestManager = mRequestManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatter_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        User user = userList.get(position);
        holder.name.setText(user.getName());
        // The constant is compared on the left, so a null imageUrl falls through to the else
        // branch instead of throwing here.
        if ("default_image".equals(user.getImageUrl())) {
            mRequestManager.load(R.drawable.user_default).centerCrop().into(holder.thumbnail);
        } else {
            // error() shows the default picture when loading the URL fails.
            mRequestManager.load(user.getImageUrl()).centerCrop().error(R.drawable.user_default)
                    .into(holder.thumbnail);
        }
        // A listener is set on every bind because holders are recycled. Each bind replaces the
        // previous listener, so a tap uses the index of the row now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageViewPagerAcitivity.class);
                // Only the index captured at bind time travels with the intent, not the User.
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }
}
