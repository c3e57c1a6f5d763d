/*
 * Shows the end-of-stream screen for a pulled live room and lets the viewer follow or unfollow the
 * streamer. It reads the header URL, nickname, follow state and streamer uid from the fragment
 * arguments. onViewCreated wires the close button, binds the views, fills them and then attaches
 * the follow click. The host activity must implement LiveRoomCallback, which loads the header
 * image and handles the logged-out case. followState is read by the argument load, the click
 * handler and the network callback, and is flipped only when the server returns status 0.
 */
package com.dramevik.live.player;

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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.callback.StringRequester;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.live.R;
import com.dramevik.live.callback.LiveRoomCallback;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown when a pulled live stream has ended: displays the user's header, nickname
 * and a follow button.
 */

public class LivePullEndFragment extends Fragment {
    /**
     * Uid of the streamer shown on this screen; when it is null or empty the follow button is
     * hidden.
     */
    private String hisUid;
    /**
     * 1 means already followed and any other value means not followed; Bundle.getInt yields 0 when
     * the key is absent.
     */
    private int followState;
    private ImageView headerView;
    private TextView nickNameView;
    private TextView focusView;

    private String headerUrl;
    private String nickName;

    private LiveRoomCallback callback;

    /**
     * The host activity becomes the callback, so this fragment can only be attached to an activity
     * implementing LiveRoomCallback; any other host throws here.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof LiveRoomCallback) {
            callback = (LiveRoomCallback) context;
        } else {
            throw new IllegalArgumentException("Live pull End must implements LivePullCallback");
        }
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_live_pull_end, container, false);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // bindViews must run first because loadUserInfo and bindFocusClick dereference the view
        // fields it assigns.
        bindViews(view);
        loadUserInfo();
        bindFocusClick();
    }

    /** Bind views from the main UI view */
    private void bindViews(@NonNull View view) {
        headerView = (ImageView) view.findViewById(R.id.iv_header);
        nickNameView = (TextView) view.findViewById(R.id.tv_nike_name);
        focusView = (TextView) view.findViewById(R.id.tv_focus);
    }

    /** Load user info from the fragment arguments. */
    private void loadUserInfo() {
        //从传过来的值取出头像url和昵称
        Bundle bundle = getArguments();
        if (bundle != null) {
            headerUrl = bundle.getString("headerUrl");
            nickName = bundle.getString("nickName");
            followState = bundle.getInt("is_follow");
            hisUid = bundle.getString("his_uid");
        }

        if (callback != null) {
            // Image loading is delegated to the host; the SoftReference means the callback does
            // not hold the ImageView strongly, and the mipmap is the fallback head image.
            callback.onImageUpdated(true, headerUrl, new SoftReference<ImageView>(headerView), R.mipmap.global_default_head);
        }
        nickNameView.setText(nickName);

        // The button is hidden when there is no streamer uid or when it equals the logged-in uid,
        // so a user is never offered a follow of themselves.
        if (TextUtils.isEmpty(hisUid)) {
            focusView.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(hisUid, PreferenceUtils.getUidDefault())) {
                focusView.setVisibility(View.GONE);
            } else {
                focusView.setVisibility(View.VISIBLE);
                //如果返回值is_follow=1  说明已关注  直接显示已关注图 否则 显示加关注
                if (followState == 1) {
                    focusView.setBackgroundResource(R.mipmap.ic_anniu_yiguanzhu);
                } else {
                    focusView.setBackgroundResource(R.mipmap.ic_anniu_guanzhu);
                }
            }
        }
    }

    private void bindFocusClick() {
        focusView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Disabling blocks repeated taps while a request is pending; each path through
                // toggleFollow re-enables the button.
                focusView.setEnabled(false);
                // The current state picks the request: followState 1 passes true, which selects
                // the un-follow endpoint.
                toggleFollow(hisUid, followState == 1);
            }
        });
    }

    /** Toggle the follow state of the given user, from the current state. */
    private void toggleFollow(final String uid, final Boolean isFollowed) {
        // An empty stored uid means no logged-in user, so no request is sent and the host's
        // onFinish handles it.
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            focusView.setEnabled(true);
            if (callback != null) {
                callback.onFinish();
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("fuid", uid);
            params.put("userId", PreferenceUtils.getUidDefault());
            // Example: followState 1 sends fuid as the streamer and userId as the viewer to the
            // un-follow URL; followState 0 sends the same params to the follow URL.
            HttpRequests.getWithAccessToken(null, isFollowed ? "https://live.example/live/un-follow" : "https://live.example/live/follow", params, new StringRequester() {
                @Override public void post(String url, String requestTextContent, HttpResponse2 response) {
                    try {
                        JSONObject jsonObject = new JSONObject(requestTextContent);
                        // Only status 0 counts as success; the state flips and the background
                        // swaps, so the next click sends the opposite request.
                        if (jsonObject.optInt("status") == 0) {
                            if (followState == 1) {
                                followState = 0;
                                ToastUtils.showShortToast(getContext(), "已取消关注");
                                focusView.setBackgroundResource(R.mipmap.ic_anniu_guanzhu);
                            } else {
                                followState = 1;
                                ToastUtils.showShortToast(getContext(), "关注成功");
                                focusView.setBackgroundResource(R.mipmap.ic_anniu_yiguanzhu);
                            }
                        } else {
                            if (followState == 1) {
                                ToastUtils.showShortToast(getContext(), "取消关注失败");
                            } else {
                                ToastUtils.showShortToast(getContext(), "关注失败");
                            }
                        }
                    } catch (JSONException jsone) {
                        ThrowableExtension.printStackTrace(jsone);
                        if (followState == 1) {
                            ToastUtils.showShortToast(getContext(), "取消关注失败");
                        } else {
                            ToastUtils.showShortToast(getContext(), "关注失败");
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        if (followState == 1) {
                            ToastUtils.showShortToast(getContext(), "取消关注失败");
                        } else {
                            ToastUtils.showShortToast(getContext(), "关注失败");
                        }
                    } finally {
                        focusView.setEnabled(true);
                    }
                }

                // This path leaves followState unchanged, shows the failure toast for the
                // attempted action and re-enables the button.
                @Override public void get(String url, HttpResponse2 response) {
                    if (followState == 1) {
                        ToastUtils.showShortToast(getContext(), "取消关注失败");
                    } else {
                        ToastUtils.showShortToast(getContext(), "关注失败");
                    }
                    focusView.setEnabled(true);
                }
            });
        }
    }
}
