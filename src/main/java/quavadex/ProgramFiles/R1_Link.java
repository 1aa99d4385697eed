package quavadex.ProgramFiles;

import androidx.appcompat.app.AppCompatActivity;

// Declared for the build; filled by the issue that owns this screen/call.
public class R1_Link extends AppCompatActivity {

    public void fillCategoryDDL() {
    }

    public void BTNCLICK(String v_selDate) {
    }

    public void OnSwipeDataRecieved() {
    }

    public void ServerContentRecieved() {
    }
}
