/*
 * A Runnable that holds a ChargeFragment, two ints and a FastPayManager.ResponseInfo. When run, it
 * passes all four unchanged to ChargeFragment.access$6000, so handling of that response can be
 * handed to anything that runs a Runnable.
 */
package com.baidu.wallet.fastpay.ui;

import com.baidu.wallet.fastpay.sdk.FastPayManager;

class FragmentResultRunnable
    implements Runnable {

    final ChargeFragment fragment;
    final int firstInt;
    final int secondInt;
    final FastPayManager.ResponseInfo result;

    FragmentResultRunnable(ChargeFragment chargeFragment, int i, int j, FastPayManager.ResponseInfo response) {
        fragment = chargeFragment;
        firstInt = i;
        secondInt = j;
        result = response;
    }

    @Override
    public void run() {
        ChargeFragment.access$6000(fragment, firstInt, secondInt, result);
    }
}
