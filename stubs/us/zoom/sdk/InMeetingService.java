package us.zoom.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for the meeting SDK's in-meeting service (us.zoom.sdk is not served): keeps the in-meeting listeners and
// asks them for a webinar attendee's name and email while a join is in progress.
public class InMeetingService {
    private final List<InMeetingServiceListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(InMeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    /** Asks each listener until one registers a name and email; returns the email, or null when none did. */
    String askWebinarRegistration() {
        String[] registrant = new String[2];
        InMeetingEventHandler handler = (name, email, rememberMe) -> {
            if (name == null || name.isEmpty() || email == null || email.isEmpty()) {
                return false;
            }
            registrant[0] = name;
            registrant[1] = email;
            return true;
        };
        for (InMeetingServiceListener listener : listeners) {
            listener.onJoinWebinarNeedUserNameAndEmail(handler);
            if (registrant[0] != null) {
                return registrant[1];
            }
        }
        return null;
    }
}
