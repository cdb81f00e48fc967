package chatrooms.random.stranger.live.lovechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChatRoomThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static String TAG = ChatRoomThreadAdapter.class.getSimpleName();
    /**
     * Static, so it is shared by every adapter instance; each constructor overwrites it and
     * getTimeStamp zero-pads it.
     */
    private static String today;
    /**
     * View type codes returned by getItemViewType and read by onCreateViewHolder; any value other
     * than SELF inflates the other-side layout.
     */
    private int SELF = 100;
    private int OTHER = 200;
    private Context mContext;
    private ArrayList<Message> messageArrayList;
    private User botUser;



    /**
     * Used for both chat item layouts, so both must contain views with the ids message and
     * timestamp.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView message, timestamp;
        public ViewHolder(View view) {
            super(view);
            message = (TextView) itemView.findViewById(R.id.message);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
        }
    }


    public ChatRoomThreadAdapter(Context mContext, ArrayList<Message> messageArrayList, User botUser) {
        this.mContext = mContext;
        this.messageArrayList = messageArrayList;
        this.botUser = botUser;
        // Calendar.DATE is the day of the month without padding, for example "5" on the fifth;
        // getTimeStamp pads it to "05" before comparing.
        today = String.valueOf(Calendar.getInstance().get(Calendar.DATE));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;

        // view type is to identify where to render the chat message
        // left or right
        if (viewType == SELF) {
             itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_self, parent, false);
        }
        else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_other, parent, false);
        }

        return new ViewHolder(itemView);
    }


    @Override
    public int getItemViewType(int position) {
        Message  message = messageArrayList.get(position);
        // Any user other than botUser counts as self; a null user id here throws
        // NullPointerException.
        if (!message.getUserId().equals(botUser.getId())) {
            // self message
            return SELF;
        } else
             {
            // bot message
            return OTHER;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Message message = messageArrayList.get(position);
        String msg = message.getMessage();

        final TextView textView = ((ViewHolder) holder).message;

        // Both keyword strings are matched ignoring case and replaced by one of botUser's pictures
        // instead of being shown as text.
        if (msg.equalsIgnoreCase("show_user_ppic") || msg.equalsIgnoreCase("show_user_hot_pic")) {
            String image_url = botUser.getImageUrl();
            if (msg.equalsIgnoreCase("show_user_hot_pic")) {
                image_url = botUser.getHotImageUrl();
            }
            // Clearing the earlier Glide request on this recycled view keeps a late load from a
            // previous row from landing here; the text is emptied so that only the picture shows.
            Glide.clear(textView);
            textView.setText("");
            Glide.with(textView.getContext()).load(image_url).asBitmap()
                    .fitCenter().override(300, 200).into(new ViewTarget<TextView, Bitmap>(textView) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,
                            new BitmapDrawable(mContext.getResources(), resource)
                            , null, null);
                }
            });
        } else if (msg.contains("content://") || msg.contains("file://")) {
            Uri imageUri = Uri.parse(msg);
                    try {
                        Glide.clear(textView);
                        textView.setText("");
                        Glide.with(textView.getContext())
                                .load(imageUri).asBitmap().override(300, 200).into(new ViewTarget<TextView, Bitmap>(textView) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                textView.setCompoundDrawablesWithIntrinsicBounds(null,
                                        new BitmapDrawable(mContext.getResources(), resource)
                                        , null, null);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Glide.clear(textView);
            // Text rows remove any compound drawable that a recycled view still carries from an
            // image row.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            textView.setText(message.getMessage());
        }

        String timestamp = getTimeStamp(message.getCreatedAt());

        // Only the literal id "you" is labelled with itself, e.g. "you, 03:15 PM"; every other id,
        // including other self ids, is labelled with the bot's name.
        if (message.getUserId().equals("you")) {
            timestamp = message.getUserId() + ", " + timestamp;
        } else {
            timestamp = botUser.getName() + ", " + timestamp;
        }

        ((ViewHolder) holder).timestamp.setText(timestamp);
    }

    @Override
    public int getItemCount() {
        return messageArrayList.size();
    }


    /**
     * Parses dateStr as yyyy-MM-dd HH:mm:ss. It returns "03:15 PM" when the day of the month
     * equals today, or "12 Mar, 03:15 PM" otherwise in an English locale. A string that cannot be
     * parsed prints a stack trace and yields an empty string.
     */
    public static String getTimeStamp(String dateStr) {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp="";
        // Pads a single digit, turning "5" into "05" to match the two-digit dd output; the result
        // is stored back, so later calls leave it as is. A constructor must have run first, or
        // today is null.
        today = today.length()< 2 ? "0"+today: today;
        String dateToday;
        try {
            Date date = format.parse(dateStr);
            // This local named today shadows the static field, which is why the comparison below
            // qualifies the field with the class name.
            SimpleDateFormat today = new SimpleDateFormat("dd");
             dateToday = today.format(date);
            if (dateToday.equals(ChatRoomThreadAdapter.today)) {
                format = new SimpleDateFormat("hh:mm a");
            } else {
                format = new SimpleDateFormat("dd LLL, hh:mm a");
            }
            timestamp = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timestamp;
    }

}
