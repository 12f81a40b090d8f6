/*
 * A Runnable that holds a ChargeFragment, two ints and an Object. When run, it passes all four
 * unchanged to ChargeFragment.access$6100, so the call can be handed to anything that runs a
 * Runnable.
 */
package com.baidu.wallet.fastpay.ui;

class FragmentIntArgsRunnable
    implements Runnable {

    final ChargeFragment fragment;
    final int firstInt;
    final int secondInt;
    final Object payload;

    FragmentIntArgsRunnable(ChargeFragment chargeFragment, int i, int j, Object obj) {
        fragment = chargeFragment;
        firstInt = i;
        secondInt = j;
        payload = obj;
    }

    @Override
    public void run() {
        ChargeFragment.access$6100(fragment, firstInt, secondInt, payload);
    }
}
