/*
 * Wraps a client from com.huawei.hms.network.restclient behind this deprecated type: the nested
 * Builder forwards its base URL and factories to an IRestClientBuilder, and the outer class hands
 * each create call to the client that builder produces. Either Builder constructor registers the
 * converter factory first; build() then adds the submit adapter factory, builds the delegate and
 * wraps it.
 */
package com.huawei.hms.framework.network.restclient;

import android.content.Context;

import com.huawei.hms.network.restclient.internal.IRestClientBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@Deprecated
public class RestClient {
    private Executor executor;

    private com.huawei.hms.network.restclient.RestClient restClient;

    RestClient(Builder builder, com.huawei.hms.network.restclient.RestClient restClient) {
        this.executor = builder.executor;
        com.huawei.hms.framework.network.restclient.hwhttp.b httpClientConfig = builder.httpClientConfig;
        String baseUrl = builder.baseUrl;
        List<a.a_2> converterFactories = builder.converterFactories;
        List<j.a> submitAdapterFactories = builder.submitAdapterFactories;
        this.restClient = restClient;
    }

    /**
     * Delegates directly to the wrapped client, so the returned object and any exception come from
     * it.
     */
    public <T> T create(Class<T> service) {
        return restClient.create(service);
    }

    /**
     * Wraps an already built client; the executor field stays null on this path.
     */
    public RestClient(com.huawei.hms.network.restclient.RestClient restClient) {
        this.restClient = restClient;
    }

    @Deprecated
    public static final class Builder {
        private IRestClientBuilder clientBuilder;
        private String baseUrl;
        private Executor executor;
        private com.huawei.hms.framework.network.restclient.hwhttp.b httpClientConfig;
        private List<a.a_2> converterFactories = new ArrayList<>();
        private List<j.a> submitAdapterFactories = new ArrayList<>();

        public Builder() {
            clientBuilder = new com.huawei.hms.network.restclient.RestClient.Builder();
            clientBuilder.addConverterFactory(
                    new com.huawei.hms.framework.network.restclient.l.a(defaultConverterFactory()));
        }

        private a.a_2 defaultConverterFactory() {
            return b.a_4;
        }

        /**
         * Picks a d_2 around the executor when one is set, else the c_2.a value.
         */
        private j.a defaultSubmitAdapterFactory() {
            return executor != null ? new d_2(executor) : c_2.a;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            clientBuilder.baseUrl(baseUrl);
            return this;
        }

        /**
         * Each call adds one more submit adapter factory to the same clientBuilder before
         * building, so repeated calls register it again.
         */
        public RestClient build() {
            clientBuilder.addSubmitAdapterFactory(
                    new com.huawei.hms.framework.network.restclient.l.b.a(defaultSubmitAdapterFactory()));
            return new RestClient(this, clientBuilder.build());
        }

        @Deprecated
        public Builder(Context context) {
            // Hands the context to c_2.a().b before the delegate builder is created; the rest
            // matches the no-argument constructor.
            com.huawei.hms.framework.network.restclient.hwhttp.c_2.a().b(context);
            clientBuilder = new com.huawei.hms.network.restclient.RestClient.Builder();
            clientBuilder.addConverterFactory(
                    new com.huawei.hms.framework.network.restclient.l.a(defaultConverterFactory()));
        }
    }
}
