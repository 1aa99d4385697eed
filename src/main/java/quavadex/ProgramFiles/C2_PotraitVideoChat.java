package quavadex.ProgramFiles;

import androidx.appcompat.app.AppCompatActivity;

// Declared for the build; filled by the issue that owns this screen/call.
public class C2_PotraitVideoChat extends AppCompatActivity {

    public void display_data() {
    }

    public void startShowRollNumberTimer() {
    }
}
