package com.drabetro.cloud.network;

import android.os.Handler;
import android.os.Looper;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.Params;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Requests as RxJava observables: the same form POST and answer as CTMediaCloudRequest's, the
 * data emitted to the subscriber on the main thread. A url without a scheme is a path under
 * CTMediaCloudRequest.getBaseUrl().
 */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    /**
     * Each emission is posted to the main looper, so subscribers may touch views.
     */
    private final Scheduler mainThread = Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public <T> void request(String url, Params params, Class<T> clazz, Subscriber<T> subscriber) {
        // A path such as "api/list" becomes the base url + "api/list". A url containing "://" is
        // used as given.
        final String target = url.contains("://") ? url : CTMediaCloudRequest.getBaseUrl() + url;
        // The call runs on the IO scheduler. Any exception it throws reaches the subscriber's
        // onError.
        Observable.fromCallable(() -> OpenCmsClient.call(target, params, clazz))
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe(subscriber);
    }
}
