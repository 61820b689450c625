package com.soltetec.newstar.module.quote.select.hotnugget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.webview.WebViewIntents;

/**
 * Shown instead of the hot-nugget list to a user without the right: a note and a button that
 * opens the page where the right is granted.
 */
public class HotNotAccessibleFragment extends Fragment {

    public static HotNotAccessibleFragment newInstance() {
        return new HotNotAccessibleFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_not_accessible, container, false);
        view.findViewById(R.id.tv_open_permission).setOnClickListener(v ->
                startActivity(WebViewIntents.urlWithTitleIntent(requireContext(), "", "开通权限")));
        return view;
    }
}
