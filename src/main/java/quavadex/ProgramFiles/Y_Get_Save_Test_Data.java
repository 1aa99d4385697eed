package quavadex.ProgramFiles;

// Declared for the build; filled by the issue that owns this screen/call.
public class Y_Get_Save_Test_Data {

    public String call_api() {
        return null;
    }
}
