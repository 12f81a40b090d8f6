/*
 * Shows one month's html in a WebView and joins in header dragging. On attach it registers itself
 * under its page position with the activity, if the activity implements
 * ScrollableFragmentListener, and it unregisters on detach. The host then calls
 * isViewBeingDragged, which answers from the WebView's scroll position. Position and html are read
 * from the arguments, so instances must come from newInstance.
 */
package com.baidu.tuanzi.activity.daily;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 妈妈变化、发育大事、宝宝成长的一个月份页签：显示该月的 html 内容
 */
public class TopicFragment extends Fragment implements ScrollableListener {
    private static final String ARG_POSITION = "position";
    private static final String ARG_HTML = "html";
    private static final String ARG_TYPE = "type";

    /**
     * Null when the activity does not implement ScrollableFragmentListener. It is set in onAttach
     * and cleared in onDetach.
     */
    private ScrollableFragmentListener listener;
    private WebView webView;
    private int position;

    public static TopicFragment newInstance(int position, String html, int type) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_HTML, html);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        position = getArguments().getInt(ARG_POSITION);
        if (activity instanceof ScrollableFragmentListener) {
            listener = (ScrollableFragmentListener) activity;
            listener.onFragmentAttached(this, position);
        }
    }

    @Override
    public void onDetach() {
        // Reports the same position as on attach so the host can drop the matching entry. The
        // listener is then cleared, so no later callbacks go out.
        if (listener != null) {
            listener.onFragmentDetached(this, position);
            listener = null;
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        // With no base URL, relative links and resources in the html have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, getArguments().getString(ARG_HTML), "text/html", "utf-8", null);
        return webView;
    }

    /**
     * The event itself is not used. Before onCreateView builds the WebView this returns false;
     * afterwards it is true when the content cannot scroll further up, that is, when it sits at
     * its top.
     */
    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // 内容已滚到顶部时，拖动交给头部
        return webView != null && !ViewCompat.canScrollVertically(webView, -1);
    }
}
