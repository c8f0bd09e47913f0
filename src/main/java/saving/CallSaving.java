package saving;

import app.call.ClientCall;
import app.http.ClientResponse;

import kotlinx.coroutines.JobKt;

/** Keeps a call's body in memory, so the saved response can be read after the call is done. */
public final class CallSaving {
    public static ClientCall save(ClientCall call) {
        ClientResponse response = (ClientResponse) call.response();
        ClientCall saved = new ClientCall(call.request);
        saved.setResponse(new ClientResponse(saved, response.status, response.headers,
                response.body.clone(), JobKt.Job(null), response.requestTime, response.responseTime));
        return saved;
    }
}
