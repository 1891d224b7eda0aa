package com.obvitix.audiocutter.api;

import static org.junit.Assert.assertEquals;

import com.obvitix.audiocutter.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** HttpClient's own rules that no screen test reaches, against the stand-in server. */
public class HttpClientTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    /** The detail screen goes on without the IMDb id, so only this shows the call reaching it. */
    @Test
    public void externalIdsGiveTheImdbId() {
        assertEquals("tt9000101", HttpClient.getExternalIds(null, "movie", 101).blockingFirst().getAsJsonObject().get("imdb_id").getAsString());
    }

    @Test
    public void httpErrorReachesOnError() {
        HttpClient.getDetails(null, "movie", 999).test().awaitDone(5, TimeUnit.SECONDS)
                .assertNoValues()
                .assertError(e -> e.getMessage().startsWith("HTTP 404"));
    }
}
