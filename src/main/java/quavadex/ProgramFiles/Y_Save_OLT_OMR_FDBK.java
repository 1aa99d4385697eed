package quavadex.ProgramFiles;

// Declared for the build; filled by the issue that owns this screen/call.
public class Y_Save_OLT_OMR_FDBK {

    public String call_api() {
        return null;
    }
}
