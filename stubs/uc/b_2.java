// Stand-in for a Ktor client plugin's install scope: the client it is installed in (a).
package uc;

import io.ktor.client.HttpClient;

public final class b_2 {
    public final HttpClient a;

    public b_2(HttpClient client) {
        this.a = client;
    }
}
