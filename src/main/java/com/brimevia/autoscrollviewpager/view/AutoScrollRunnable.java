package com.brimevia.autoscrollviewpager.view;

class AutoScrollRunnable implements Runnable {
    final AutoScrollPager pager;

    AutoScrollRunnable(AutoScrollPager autoScrollPager) {
        pager = autoScrollPager;
    }

    public void run() {
        pager.scrollToNext();
    }
}
