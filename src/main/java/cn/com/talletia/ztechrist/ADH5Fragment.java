/*
 * Shows an H5 topic, passed in the arguments under "param", in a MyProgressBridgeWebView. It loads
 * the English address when the shared application's isEn flag is set, and the plain address when
 * it is not.
 */
package cn.com.talletia.ztechrist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.com.talletia.ztechrist.entity.TopicEntity;

/**
 * An H5 topic ("param"): its page in the user's language, with a loading bar.
 */
public class ADH5Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments() throws if the fragment was created without arguments.
        TopicEntity entity = (TopicEntity) requireArguments().getSerializable("param");
        MyProgressBridgeWebView webView = new MyProgressBridgeWebView(requireContext(), null);
        webView.loadUrl(ADChristImpl.getInstance().application.isEn ? entity.getEnUrl() : entity.getUrl());
        return webView;
    }
}
