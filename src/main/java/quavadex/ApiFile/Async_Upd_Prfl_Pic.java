package quavadex.ApiFile;

// Declared for the build; filled by the issue that owns this screen/call.
public class Async_Upd_Prfl_Pic {

    public Async_Upd_Prfl_Pic() {
    }
}
