/*
 * Supplies the rows of a chat list from a list of Message objects. getItemViewType returns each
 * message's own type, which RecyclerView hands back as viewType to onCreateViewHolder to pick one
 * of four layouts. onBindViewHolder then pushes text, time and name into whichever of those views
 * the layout has. The adapter reads the very list passed to its constructor, so callers add to
 * that list and then notify the adapter.
 */
package com.talbeza.pliproject.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbeza.pliproject.Message;
import com.talbeza.pliproject.R;

import java.util.List;

/**
 * Rows of the chat screen. The four row types of Message each have their own layout; own rows
 * stand on the other side from the peer's.
 */
public class IOMessageAdapter extends RecyclerView.Adapter<IOMessageAdapter.ViewHolder> {

    private Context mContext;
    private List<Message> mMessages;

    public IOMessageAdapter(Context context, List<Message> messages) {
        mContext = context;
        mMessages = messages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Any type other than the three named cases, TYPE_MESSAGE included, gets the peer message
        // layout, so a new Message type shows as a peer message until it gets its own case.
        switch (viewType) {
            case Message.TYPE_MESSAGE_ME:
                layout = R.layout.io_item_message_own;
                break;
            case Message.TYPE_USERNAME:
                layout = R.layout.io_item_username_peer;
                break;
            case Message.TYPE_USERNAME_ME:
                layout = R.layout.io_item_username_own;
                break;
            case Message.TYPE_MESSAGE:
            default:
                layout = R.layout.io_item_message_peer;
                break;
        }
        View v = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // All three fields are pushed for every row; the holder's setters drop whichever ones the
        // row's layout has no view for.
        Message message = mMessages.get(position);
        viewHolder.setMessage(message.getMessage());
        viewHolder.setTime(message.getTime());
        viewHolder.setUsername(message.getUsername());
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ties each position to a layout: this value comes back as viewType in onCreateViewHolder,
        // and RecyclerView reuses holders only between rows of the same type.
        return mMessages.get(position).getType();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        // Message rows have a text and a time, header rows only a name
        private TextView mMessageView;
        private TextView mTimeView;
        private TextView mUsernameView;

        public ViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null when the inflated layout lacks that id, and the null
            // checks in the setters rely on that.
            mMessageView = (TextView) itemView.findViewById(R.id.tvMessage);
            mTimeView = (TextView) itemView.findViewById(R.id.tvTime);
            mUsernameView = (TextView) itemView.findViewById(R.id.tvUsername);
        }

        public void setMessage(String message) {
            if (mMessageView == null) return;
            mMessageView.setText(message);
        }

        public void setTime(String time) {
            if (mTimeView == null) return;
            mTimeView.setText(time);
        }

        public void setUsername(String username) {
            if (mUsernameView == null) return;
            mUsernameView.setText(username);
        }
    }
}
