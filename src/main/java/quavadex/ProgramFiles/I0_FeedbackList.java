package quavadex.ProgramFiles;

import androidx.appcompat.app.AppCompatActivity;

// Declared for the build; filled by the issue that owns this screen/call.
public class I0_FeedbackList extends AppCompatActivity {
}
