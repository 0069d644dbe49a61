// Stands in for the Shopify Mobile Buy SDK (com.shopify.buy3, not served): the GraphClient that posts
// Storefront queries and mutations to https://{shopDomain}/api/{version}/graphql.
package com.shopify.buy3;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopify.graphql.support.TopLevelResponse;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class GraphClient {
    static final String API_VERSION = "2021-01";
    public static final Companion Companion = new Companion();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String serverUrl;
    private final String accessToken;
    private final String userAgent;
    private final OkHttpClient httpClient;
    private final File cacheFolder;
    private final long cacheMaxSizeBytes;
    private final HttpCachePolicy defaultCachePolicy;

    private GraphClient(Context context, String shopDomain, String accessToken, Config config) {
        this.serverUrl = "https://" + shopDomain + "/api/" + API_VERSION + "/graphql";
        this.accessToken = accessToken;
        // The middle part holds API_VERSION here, where the SDK puts its own release name.
        this.userAgent = "Mobile Buy SDK Android/" + API_VERSION + "/" + (context != null ? context.getPackageName() : "");
        this.httpClient = config.httpClient != null ? config.httpClient : new OkHttpClient();
        this.cacheFolder = config.cacheFolder;
        this.cacheMaxSizeBytes = config.cacheConfig.cacheMaxSizeBytes;
        this.defaultCachePolicy = config.cacheConfig.defaultCachePolicy;
    }

    public QueryGraphCall queryGraph(Storefront.QueryRootQuery query) {
        Call<Storefront.QueryRoot> call = new Call<>(query.toString(), defaultCachePolicy, Storefront.QueryRoot::new);
        // Each enqueue on the returned call sends the query again. This call has no cancel, clone
        // or retry handler, all of which the SDK's QueryGraphCall offers.
        return call::enqueue;
    }

    public MutationGraphCall mutateGraph(Storefront.MutationQuery mutation) {
        Call<Storefront.Mutation> call = new Call<>(mutation.toString(), HttpCachePolicy.Default.NETWORK_ONLY, Storefront.Mutation::new);
        return call::enqueue;
    }

    public static final class Companion {
        private Companion() {
        }

        public GraphClient build(Context context, String shopDomain, String accessToken, Function1<? super Config, Unit> configure) {
            Config config = new Config();
            if (configure != null) {
                configure.invoke(config);
            }
            return new GraphClient(context, shopDomain, accessToken, config);
        }
    }

    public static final class Config {
        private OkHttpClient httpClient;
        private File cacheFolder;
        private final HttpCacheConfig cacheConfig = new HttpCacheConfig();

        public void setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
        }

        public void httpCache(File cacheFolder, Function1<? super HttpCacheConfig, Unit> configure) {
            this.cacheFolder = new File(cacheFolder, "buy3-graph");
            if (configure != null) {
                configure.invoke(cacheConfig);
            }
        }
    }

    public static final class HttpCacheConfig {
        private long cacheMaxSizeBytes = 10 * 1024 * 1024;
        private HttpCachePolicy defaultCachePolicy = HttpCachePolicy.Default.NETWORK_ONLY;

        public void setCacheMaxSizeBytes(long cacheMaxSizeBytes) {
            this.cacheMaxSizeBytes = cacheMaxSizeBytes;
        }

        public void setDefaultCachePolicy(HttpCachePolicy defaultCachePolicy) {
            this.defaultCachePolicy = defaultCachePolicy;
        }
    }

    interface DataFactory<T> {
        T create(JsonObject data);
    }

    /** One request: cache lookup by policy, POST, parse into the response type, result on the handler. */
    private final class Call<T> {
        private final String query;
        private final HttpCachePolicy policy;
        private final DataFactory<T> factory;

        Call(String query, HttpCachePolicy policy, DataFactory<T> factory) {
            this.query = query;
            this.policy = policy;
            this.factory = factory;
        }

        void enqueue(Handler handler, Function1<? super GraphCallResult<T>, Unit> callback) {
            File cached = cacheFile();
            if (cached != null && policy.readsCacheFirst() && policy.isFresh(cached)) {
                GraphCallResult<T> result = parse(read(cached), null);
                if (result instanceof GraphCallResult.Success) {
                    deliver(handler, callback, result);
                    return;
                }
            }
            if (policy.isCacheOnly()) {
                deliver(handler, callback, new GraphCallResult.Failure<>(new GraphError.NetworkError("no cached response", null)));
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("query", query);
            Request request = new Request.Builder()
                    .url(serverUrl)
                    .header("X-Shopify-Storefront-Access-Token", accessToken)
                    .header("User-Agent", userAgent)
                    .header("Accept", "application/json")
                    .post(RequestBody.create(JSON, body.toString()))
                    .build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    if (cached != null && policy.readsCacheOnFailure() && policy.isFresh(cached)) {
                        deliver(handler, callback, parse(read(cached), null));
                    } else {
                        deliver(handler, callback, new GraphCallResult.Failure<>(new GraphError.NetworkError("Failed to execute GraphQL http request", e)));
                    }
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {
                    GraphCallResult<T> result;
                    try (Response r = response) {
                        String text = r.body() != null ? r.body().string() : "";
                        if (!r.isSuccessful()) {
                            result = new GraphCallResult.Failure<>(new GraphError.HttpError(r.code(), r.message()));
                        } else {
                            result = parse(text, cached);
                        }
                    } catch (IOException e) {
                        result = new GraphCallResult.Failure<>(new GraphError.NetworkError("Failed to read GraphQL http response", e));
                    }
                    deliver(handler, callback, result);
                }
            });
        }

        private GraphCallResult<T> parse(String text, File store) {
            try {
                TopLevelResponse topLevel = new TopLevelResponse(JsonParser.parseString(text).getAsJsonObject());
                T data = topLevel.getData() != null ? factory.create(topLevel.getData()) : null;
                GraphResponse<T> response = new GraphResponse<>(data, topLevel.getErrors());
                if (store != null && !response.getHasErrors()) {
                    write(store, text);
                }
                return new GraphCallResult.Success<>(response);
            } catch (Exception e) {
                return new GraphCallResult.Failure<>(new GraphError.ParseError("Failed to parse GraphQL http response", e));
            }
        }

        private File cacheFile() {
            if (cacheFolder == null || policy == HttpCachePolicy.Default.NETWORK_ONLY) {
                return null;
            }
            try {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest((serverUrl + query).getBytes(StandardCharsets.UTF_8));
                return new File(cacheFolder, String.format("%040x", new BigInteger(1, digest)));
            } catch (Exception e) {
                return null;
            }
        }

        private String read(File file) {
            try {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return "";
            }
        }

        private void write(File file, String text) {
            try {
                File[] files = cacheFolder.mkdirs() || cacheFolder.isDirectory() ? cacheFolder.listFiles() : null;
                // The size adds the new answer's length in chars, not bytes, to the stored files'
                // lengths. For example, 10,400,000 stored plus 100,000 new exceeds the default
                // 10,485,760, so every stored answer is deleted before the write. The SDK's disk
                // cache instead evicts the least recently used entries.
                long size = text.length();
                if (files != null) {
                    for (File f : files) {
                        size += f.length();
                    }
                    if (size > cacheMaxSizeBytes) {
                        for (File f : files) {
                            f.delete();
                        }
                    }
                }
                Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }
    }

    static <R> void deliver(Handler handler, Function1<? super R, Unit> callback, R result) {
        if (handler != null) {
            handler.post(() -> callback.invoke(result));
        } else {
            callback.invoke(result);
        }
    }
}
