/*
 * Shows a summary screen after a live broadcast ends. The host activity loads the cover image, and
 * the title and room id come from the fragment arguments. The room's duration, audience and like
 * counts are fetched over HTTP and written into the text views. onAttach must run first so the
 * image callback is set; onViewCreated then binds the views and starts the request, whose
 * callbacks fill those views. The return button only finishes the hosting activity.
 */
package com.dramevik.live.end;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavo.lib.callback.StringRequester;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.live.R;
import com.dramevik.live.callback.ImageLoadCallback;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveEndFragment extends Fragment {
    private ImageLoadCallback callback;
    private TextView tvTheme, tvDuration, tvAudienceNum, tvPraisedNum;
    private String roomId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ImageLoadCallback)
            callback = (ImageLoadCallback) context;
        else
            throw new IllegalArgumentException("Live End must implements LiveEndCallback");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_live_end, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getActivity() can return null once the fragment is detached, hence the check before
        // finishing.
        view.findViewById(R.id.bt_return_home_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
        // Must run after inflation because it looks up child views and then launches the request
        // that fills them.
        bindViews(view);
    }

    private void bindViews(@NonNull View view) {
        tvTheme = (TextView) view.findViewById(R.id.tv_theme);
        tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        tvAudienceNum = (TextView) view.findViewById(R.id.tv_audience_num);
        tvPraisedNum = (TextView) view.findViewById(R.id.tv_praised_num);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_container);
        // Without arguments no cover or title is set and roomId stays null, and that null is still
        // put into the id parameter.
        if (getArguments() != null) {
            if (callback != null) {
                // Missing keys fall back to the empty string, so an absent cover URL is still
                // handed to the callback along with a SoftReference to the ImageView.
                String coverUrl = getArguments().getString("coverUrl", "");
                callback.onImageLoaded(coverUrl, new SoftReference<>(imageView), -1);
            }
            tvTheme.setText(getArguments().getString("liveTitle", ""));
            roomId = getArguments().getString("roomId", "");
        }
        loadRoomEndInfo(view);
    }

    // Fetches duration, audience and like counts of the finished live room.
    private void loadRoomEndInfo(@NonNull View view) {
        Map<String, String> params = new HashMap<>();
        params.put("id", roomId);
        HttpRequests.getWithAccessToken(null, "https://live.vendor.example/live/get-room-end", params, new StringRequester() {
            @Override
            public void onSuccess(String requestTag, String response, HttpResponse2 httpResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A status of 0 marks success. Any other value is only logged with the
                    // server's msg field, and the text views are left unchanged.
                    if (jsonObject.optInt("status") == 0) {
                        // If data is absent this is null, and the next line throws a
                        // NullPointerException that the generic catch below turns into the network
                        // error toast.
                        JSONObject data = jsonObject.optJSONObject("data");
                        String duration = data.optString("time_length");
                        // optInt yields 0 for missing or non-numeric fields, so absent counts are
                        // shown as "0".
                        int audienceNum = data.optInt("history_num");
                        int praisedNum = data.optInt("zan_num");
                        // An empty or missing time_length is displayed as 00:00:00.
                        tvDuration.setText(TextUtils.isEmpty(duration) ? "00:00:00" : duration);
                        tvAudienceNum.setText(String.valueOf(audienceNum));
                        tvPraisedNum.setText(String.valueOf(praisedNum));
                    } else {
                        Logger2.error("获取直播间信息出错: " + jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    ToastUtils.showShortToast(getContext(), "网络错误");
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    ToastUtils.showShortToast(getContext(), "网络错误");
                }
            }

            @Override
            public void onFailure(String requestTag, HttpResponse2 httpResponse) {
                // Request failures are both logged and shown to the user, unlike a non-zero
                // status, which is only logged.
                Logger2.error("获取直播间信息出错: " + httpResponse.getMessage());
                ToastUtils.showShortToast(getContext(), "网络错误");
            }
        });
    }
}
