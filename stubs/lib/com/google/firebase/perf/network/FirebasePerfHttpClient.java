// Stand-in for Firebase Performance's FirebasePerfHttpClient: runs the Apache HttpClient request unmeasured.
package com.google.firebase.perf.network;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class FirebasePerfHttpClient {

    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request) throws IOException {
        return httpClient.execute(request);
    }
}
