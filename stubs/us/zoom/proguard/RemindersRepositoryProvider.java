// Stand-in for the video-meeting client's holder of the reminders source.
package us.zoom.proguard;

public class RemindersRepositoryProvider {
    private static final RemindersRepository sRepository = new RemindersRepository();

    public static RemindersRepository get() {
        return sRepository;
    }
}
