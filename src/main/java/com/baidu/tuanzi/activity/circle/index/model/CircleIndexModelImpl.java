/*
 * Loads the circle tab data with one POST request and publishes the result in two ways. The result
 * goes into an AsyncData store that readers observe, and this model is posted as a sticky EventBus
 * event. Cached and network responses are handled the same way, while errors move the store into
 * its error state.
 */
package com.baidu.tuanzi.activity.circle.index.model;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.archframework.AsyncData;
import com.baidu.model.TapiCircleTab;

import de.greenrobot.event.EventBus;

/**
 * @Description: 实现 CircleIndexModel 接口方法
 */

public class CircleIndexModelImpl implements CircleIndexModel {

    private final AsyncData<TapiCircleTab> mainDataStore = new AsyncData<>();
    /**
     * Stays null until the first cached or network response arrives; getMainData returns this
     * field.
     */
    private TapiCircleTab mainData; // 主页面数据

    @Override
    public AsyncData<TapiCircleTab>.Reader observeMainData() {
        return mainDataStore.reader();
    }


    @Override
    public void loadMainData() {
        String tapiCircleTabUrl =TapiCircleTab.Input.getUrlWithParam();
        // The store enters its loading state before the request is sent, so observers see loading
        // until one of the callbacks reports.
        mainDataStore.editor().onLoading();
        API.post(tapiCircleTabUrl, TapiCircleTab.class, new GsonCallBack<TapiCircleTab>() {
            @Override
            public void onResponse(TapiCircleTab tapiCircleTab) {
                mainData = tapiCircleTab;
                mainDataStore.editor().onSuccess(tapiCircleTab);
                // Because the event is sticky, subscribers that register later still receive this
                // model and can read getMainData.
                EventBus.getDefault().postSticky(CircleIndexModelImpl.this);
            }

            @Override
            public void onCacheResponse(TapiCircleTab cacheData) {
                mainData = cacheData;
                mainDataStore.editor().onSuccess(cacheData);
                EventBus.getDefault().postSticky(CircleIndexModelImpl.this);
            }

            @Override
            public void onErrorResponse(APIError error) {
                // The store records the error only as the string form of its error code.
                mainDataStore.editor().onError(error.getErrorCode().toString());
            }

        }, true);


    }

    @Override
    public TapiCircleTab getMainData() {
        return mainData;
    }


}
