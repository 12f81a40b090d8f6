/*
 * Mirrors the host's lifecycle callbacks one to one; the host must forward each in its own order,
 * including onActivityResult with its request and result codes.
 */
package com.baidu.box.archframework;

import android.content.Intent;
import android.os.Bundle;

/**
 * A presenter driven by the life cycle of the activity or fragment that holds it.
 */
public interface FaPresenter {

    void onCreate(Bundle savedInstanceState);

    void onViewCreated(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
