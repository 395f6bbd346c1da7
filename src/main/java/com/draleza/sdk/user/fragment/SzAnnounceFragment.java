/*
 * Shows one Announce: the title in a TextView, the HTML body in a transparent WebView, and a
 * button that opens the announcement's url in an outside viewer. setData and view creation can
 * happen in either order, because both call refreshView, which draws only once the data and the
 * views exist. Closing, from the close image or after the link button, goes to OnClosedListener
 * with this fragment as the argument.
 */
package com.draleza.sdk.user.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.draleza.sdk.user.R;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzUtility;

/***
 * 公告显示
 */
public class SzAnnounceFragment extends Fragment {

    private Button mNextBtn;
    private WebView mWebView;
    private TextView titleTx;

    /**
     * Optional; if it is never set, both close actions do nothing and the fragment stays on
     * screen.
     */
    private OnClosedListener closedListener;
    private Announce announce;

    public void setClosedListener(OnClosedListener closedListener) {
        this.closedListener = closedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_announce_show, container, false);
        initView(baseView);
        return baseView;
    }

    protected void initView(View contentView) {
        mWebView = (WebView) contentView.findViewById(R.id.web_fragment_announce);
        // Transparent so the layout's own background shows behind the HTML.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        titleTx = (TextView) contentView.findViewById(R.id.tv_fragment_announce_title);
        mNextBtn = (Button) contentView.findViewById(R.id.btn_fragment_announce_next);
        mNextBtn.setText(SzResourceManage.findStringByLanguage("lookMore"));
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link opens before the announcement closes, since closing moves this fragment
                // on to the next one. A bad or missing url only logs the error.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(announce.url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    SzLogger.error(Log.getStackTraceString(e), true);
                }
                closeAnnounce();
            }
        });

        contentView.findViewById(R.id.img_fragment_announce_closedBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAnnounce();
            }
        });
        // Covers the case where setData ran before the view existed.
        refreshView();
    }

    private void closeAnnounce() {
        if (closedListener != null) {
            closedListener.onClosed(this);
        }
    }

    public void setData(Announce announce) {
        this.announce = announce;
        // Does nothing until onCreateView has built the views; initView draws the stored
        // announcement then.
        refreshView();
    }

    private void refreshView() {
        if (null != announce && mWebView != null) {
            // Loaded as an inline UTF-8 string with a null base URL, not fetched from
            // announce.url.
            mWebView.loadDataWithBaseURL(null, announce.html, "text/html", "utf-8", null);
            titleTx.setText(announce.title);
            // An announcement without a url loses its link button; nothing here makes the button
            // visible again.
            if (SzUtility.checkNull(announce.url)) {
                mNextBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets the host decide what closing means, such as removing this fragment or showing the next
     * one.
     */
    public interface OnClosedListener {
        public void onClosed(SzAnnounceFragment fragment);
    }
}
