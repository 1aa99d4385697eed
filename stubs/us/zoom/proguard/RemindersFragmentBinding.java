// Stand-in for the video-meeting client's view binding of the reminders screen (layout
// zm_mm_reminders_fragment).
package us.zoom.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import us.zoom.videomeetings.R;

public class RemindersFragmentBinding {
    private final View root;
    public final RecyclerView remindersList;
    public final ImageView btnBack;
    public final View btnClose;
    public final View headerPanel;
    public final TabLayout tabLayout;
    public final TextView emptyTitle;
    public final TextView emptySubtitle;
    public final View loadingView;
    public final View emptyView;

    private RemindersFragmentBinding(View root) {
        this.root = root;
        remindersList = root.findViewById(R.id.reminders_list);
        // Unlike a generated view binding, which only looks up the views, this stub also gives the
        // list a vertical LinearLayoutManager, so a screen using it need not set one.
        remindersList.setLayoutManager(new LinearLayoutManager(root.getContext()));
        btnBack = root.findViewById(R.id.btn_back);
        btnClose = root.findViewById(R.id.btn_close);
        headerPanel = root.findViewById(R.id.header_panel);
        tabLayout = root.findViewById(R.id.tab_layout);
        emptyTitle = root.findViewById(R.id.empty_title);
        emptySubtitle = root.findViewById(R.id.empty_subtitle);
        loadingView = root.findViewById(R.id.loading_view);
        emptyView = root.findViewById(R.id.empty_view);
    }

    public static RemindersFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.zm_mm_reminders_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new RemindersFragmentBinding(view);
    }

    public View getRoot() {
        return root;
    }
}
