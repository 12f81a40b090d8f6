package com.baidu.tuanzi.activity.find;

/**
 * Clears the owner's isAnimatingToOrigin flag when it runs.
 */
class CirclePull2RefreshView$2 implements Runnable {
    final /* synthetic */ CirclePull2RefreshView this$0;
    
    CirclePull2RefreshView$2(final CirclePull2RefreshView this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        this.this$0.isAnimatingToOrigin = false;
    }
}
