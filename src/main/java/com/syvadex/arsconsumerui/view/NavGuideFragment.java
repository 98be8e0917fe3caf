/*
 * Shows one guide page: a fragment whose layout has a holder view that takes a drawable resource
 * as its background. Instances are built through create, which stores the page index and resource
 * id as arguments. onCreate reads them back, and onCreateView applies the resource.
 */
package com.syvadex.arsconsumerui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.syvadex.arsconsumerui.R;

public class NavGuideFragment extends Fragment {

    public static final String ARG_PAGE = "page";
    public static final String ARG_RESOURCE = "resource";

    private int mPageNumber;
    private int resource;

    /**
     * Values travel as arguments rather than constructor fields, so the framework can rebuild the
     * fragment with the same values. getArguments in onCreate is non-null only for instances built
     * here.
     */
    public static NavGuideFragment create(int pageNumber, int resource) {
        NavGuideFragment fragment = new NavGuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        args.putInt(ARG_RESOURCE, resource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageNumber = getArguments().getInt(ARG_PAGE);
        resource = getArguments().getInt(ARG_RESOURCE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_screen_slide_page, container, false);

        rootView.findViewById(R.id.navGuideHolder).setBackgroundResource(resource);

        return rootView;
    }

    public int getPageNumber() {
        return mPageNumber;
    }
}
