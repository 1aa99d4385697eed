package quavadex.ApiFile;

// Declared for the build; filled by the issue that owns this screen/call.
public class Async_Profile {

    public Async_Profile() {
    }
}
