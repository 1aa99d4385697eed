// Stand-in for the video-meeting client's reminders list adapter: a row per reminder with the
// message text and Edit and Remove buttons. A tap on the text is a message click, a long press asks
// for the message menu.
package us.zoom.proguard;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.view.mm.MMMessageItem;
import com.belrozo.videobox.view.mm.MMThreadsRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RemindersAdapter extends RecyclerView.Adapter<RemindersAdapter.ViewHolder> {

    public interface Listener {
        void onEditReminder(IMProtos.ReminderInfo reminderInfo);

        void onRemoveReminder(IMProtos.ReminderInfo reminderInfo);

        void onShowContextMenu(MMMessageItem messageItem);

        void onDataLoaded(int lastPosition);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView edit;
        final TextView remove;

        ViewHolder(LinearLayout row, TextView text, TextView edit, TextView remove) {
            super(row);
            this.text = text;
            this.edit = edit;
            this.remove = remove;
        }
    }

    private final Listener mListener;
    private final MMThreadsRecyclerView.OnMessageActionListener mActionListener;
    private final List<ReminderMessageItem> mItems = new ArrayList<>();

    public RemindersAdapter(Listener listener, MMThreadsRecyclerView.OnMessageActionListener actionListener) {
        mListener = listener;
        mActionListener = actionListener;
    }

    /**
     * Replaces the rows; a non-empty list is reported with its last position.
     */
    public void submitItems(List<ReminderMessageItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
        if (!mItems.isEmpty()) {
            mListener.onDataLoaded(mItems.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = ZmUIUtils.dip2px(context, 12f);
        TextView text = new TextView(context);
        text.setPadding(padding, padding, padding, padding);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView edit = new TextView(context);
        edit.setText("Edit");
        edit.setPadding(padding, padding, padding, padding);
        row.addView(edit);
        TextView remove = new TextView(context);
        remove.setText("Remove");
        remove.setPadding(padding, padding, padding, padding);
        row.addView(remove);
        return new ViewHolder(row, text, edit, remove);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReminderMessageItem item = mItems.get(position);
        MMMessageItem message = item.messageItem;
        holder.text.setText(message != null ? message.message : null);
        holder.text.setOnClickListener(v -> mActionListener.onClickMessage(message));
        holder.text.setOnLongClickListener(v -> {
            mListener.onShowContextMenu(message);
            return true;
        });
        holder.edit.setOnClickListener(v -> mListener.onEditReminder(item.reminderInfo));
        holder.remove.setOnClickListener(v -> mListener.onRemoveReminder(item.reminderInfo));
    }
}
