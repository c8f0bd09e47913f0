// Stand-in for Play Games v2's client factory: one games client per application.
package playgames;

import android.app.Application;

public final class ClientProvider {
    private static GamesClient client;

    public static synchronized GamesClient get(Application application) {
        if (client == null || client.getApplicationContext() != application) client = new GamesClient(application);
        return client;
    }
}
