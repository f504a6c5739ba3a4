/*
 * Shows one page of the guide screen: the picture for its position and, on the last page only, a
 * button that closes the guide.
 */
package com.welvador.calendar.display.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvador.calendar.R;
import com.welvador.calendar.display.activity.GuideActivity;
import com.welvador.calendar.util.ResUtils;

public class GuideFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    private int mPosition;

    private View mRootView;

    public static GuideFragment newInstance(int position) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public GuideFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPosition indexes GuideActivity.IMAGES, so it must lie between 0 and IMAGES.length - 1.
        mPosition = getArguments().getInt(ARG_POSITION);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView==null) {
            mRootView = inflater.inflate(R.layout.layout_guidepage, null);

            ((ImageView) mRootView.findViewById(R.id.iv_guide_pic)).setImageDrawable(ResUtils.getBitmapFromRes(getContext(), GuideActivity.IMAGES[mPosition]));
            // With three images only position 2 shows the button; other pages keep it INVISIBLE,
            // so it still takes its layout space.
            mRootView.findViewById(R.id.iv_guide_inter).setVisibility((mPosition == GuideActivity.IMAGES.length - 1) ? View.VISIBLE : View.INVISIBLE);
            mRootView.findViewById(R.id.iv_guide_inter).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Finishing the host activity ends the whole guide, not only this page, and a
                    // garbage collection is then requested.
                    getActivity().finish();
                    System.gc();
                }
            });
        }
        return mRootView;
    }
}
