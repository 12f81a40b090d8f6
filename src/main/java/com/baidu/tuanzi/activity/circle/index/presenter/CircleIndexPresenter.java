/*
 * ViewModel that owns a CircleIndexModelImpl and connects it to a CircleIndexViewController. It
 * registers itself as the controller's listener, starts a load the first time the data is
 * observed, and loads again when the view asks for a reload. onViewCreated and onResume have empty
 * bodies.
 */
package com.baidu.tuanzi.activity.circle.index.presenter;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baidu.box.archframework.AsyncData;
import com.baidu.model.TapiCircleTab;
import com.baidu.tuanzi.activity.circle.index.model.CircleIndexModel;
import com.baidu.tuanzi.activity.circle.index.model.CircleIndexModelImpl;
import com.baidu.tuanzi.activity.circle.index.viewcontroller.CircleIndexViewController;

import de.greenrobot.event.EventBus;

public class CircleIndexPresenter extends ViewModel  implements CircleIndexViewController.Listener{

    @NonNull
    private CircleIndexModel model;
    @Nullable
    private CircleIndexViewController  viewController;

    public CircleIndexPresenter() {
        model = new CircleIndexModelImpl();
    }

    /**
     * The old controller is detached before the new one is attached, so only the current
     * controller reports back to this presenter; passing null simply detaches.
     */
    public void setViewController(@Nullable CircleIndexViewController viewController) {
        if (this.viewController != null) {
            this.viewController.setListener(null);
        }
        this.viewController = viewController;
        if (this.viewController != null) {
            this.viewController.setListener(this);
        }
    }


    public void onViewCreated(@Nullable Bundle savedInstanceState) {

    }

    public void onResume(){

    }

    /**
     * 观察主页面的数据变化
     */
    public AsyncData<TapiCircleTab>.Reader observeMainData() {
        AsyncData<TapiCircleTab>.Reader reader = model.observeMainData();
        // A load starts only if the reader has never loaded, so observing again reuses the
        // existing data instead of fetching it again.
        if (!reader.hasEverLoaded()) {
            model.loadMainData();
        }
        return reader;
    }

    public void onDestroyView() {
        EventBus.getDefault().unregister(model);
    }

    /**
     * A reload always starts a new request, whatever state the store is in.
     */
    @Override
    public void onClickReload() {
        model.loadMainData();
    }

}
