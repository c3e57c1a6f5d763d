/*
 * Shows one page of a five-page guide, choosing its image from the "position" argument supplied
 * when the fragment is created. onCreate reads the position before onCreateView inflates the
 * layout, finds the image view and applies the matching picture. Only the last page reacts to
 * taps: a tap opens MainActivity and finishes the hosting activity.
 */
package com.dramevik.bbs.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;

public class GuideFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        findViews();
        showGuideImage();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle; without one, getArguments() is null and this line throws.
        // Positions 0 to 4 are the meaningful values.
        position = getArguments().getInt("position");
    }

    private int position;
    private View rootView;
    private ImageView guideImage;

    /**
     * Finishing the host activity after starting MainActivity keeps the guide from coming back on
     * Back.
     */
    private void enterMain() {
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    /**
     * A position outside 0 to 4 leaves the image view with its layout default and no click
     * handler.
     */
    private void showGuideImage() {
        switch (position){
            case 0:
                guideImage.setImageResource(R.mipmap.guide_1);
                break;
            case 1:
                guideImage.setImageResource(R.mipmap.guide_2);
                break;
            case 2:
                guideImage.setImageResource(R.mipmap.guide_3);
                break;
            case 3:
                guideImage.setImageResource(R.mipmap.guide_4);
                break;
            // Position 4 is the last page, so only here is a tap wired to leave the guide.
            case 4:
                guideImage.setImageResource(R.mipmap.guide_5);
                // 最后一页点击进入首页
                guideImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterMain();
                    }
                });
                break;
        }
    }

    private void findViews() {
        guideImage = (ImageView) rootView.findViewById(R.id.iv_guide_bg);
    }
}
