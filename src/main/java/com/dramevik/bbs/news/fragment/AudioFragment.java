/*
 * Shows a paged list of audio items and plays them one after another through a background service
 * that it drives by broadcast. List pages come back from the loader into onResult3: code 4097
 * fills or extends audioList, and 4098 raises the current item's play count. Taps go through
 * playState to playCurrent, pausePlay or resumePlay. The service answers with
 * audio_prepare_completed broadcasts that start, halt or resume a one-second handler countdown.
 * That countdown rewrites the current row's time text and, at zero, stops the item and moves on to
 * the next one.
 */
package com.dramevik.bbs.news.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.util.ImageLoader;
import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.IntParseUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.view.RecyclerViewNoBugLinearLayoutManager;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.ViewBeanCache;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.news.dataModel.AudioBean;
import com.dramevik.bbs.news.feed.AudioLoader;
import com.dramevik.bbs.service.AudioService;

import java.util.ArrayList;
import java.util.List;

public class AudioFragment extends RecyclerViewBaseFragment {
    /**
     * Handler message codes. MSG_STOP ends the current item, MSG_PAUSE cancels every pending
     * message, and MSG_TICK takes one second off the countdown.
     */
    private static final int MSG_STOP = 0;
    private static final int MSG_PAUSE = 1;
    private static final int MSG_TICK = 2;
    @BindView(R.id.rcv_news_channel)
    RecyclerViewUpRefresh rcvNewsChannel;
    @BindView(R.id.rl_news_channel)
    RefreshLayout rlNewsChannel;
    RecyclerViewNoBugLinearLayoutManager layoutManager;
    /**
     * Page to request next. Page 1 means a fresh list that replaces audioList; higher pages append
     * to it.
     */
    private int pageIndex = 1;
    private AudioAdapter adapter;
    private SharedPreferences preferences;
    private String typeId="1";
    /**
     * Set to 2 as soon as play or resume is requested, but set to 1 only once the service confirms
     * the pause in playReceiver.
     */
    private int playState=0;//0表示停止;1表示暂停；2表示播放
    /**
     * Index in audioList of the item that is playing or was last played. The countdown, the
     * receiver and the row helpers all act on it. It goes back to 0 after the last item finishes.
     */
    private int currentPosition=0;
    /**
     * Id of the item handed to the service. It is cleared to an empty string on stop and whenever
     * another row is tapped.
     */
    private String currentAudioId;
    /**
     * Remaining countdown, split into whole minutes and seconds within the minute. MSG_TICK uses a
     * seconds value of 60 as a carry.
     */
    private int playMinutes;
    private int playSeconds;
    /**
     * Original duration text of the playing item. Because the countdown overwrites the item's time
     * field, this text is written back to the row when playback stops or another row is tapped.
     */
    private String mediaTime;
    /**
     * Countdown text, such as 02:59, stored into the current item on each tick.
     */
    private String displayTime;
    /**
     * Guards onLazyLoad so the cache is loaded only once.
     */
    private boolean hasLoaded;
    AudioLoader presenter=new AudioLoader(this);
    private boolean paused=false;
    /**
     * Keeps the first pull-to-refresh out of analytics.
     */
    private boolean firstRefresh=true;
    /**
     * Reports whether a tap-triggered refresh is pending.
     */
    public boolean updateDefaultView() {
        return clickRefresh;
    }

    /**
     * Set by setClickRefresh and cleared by refreshContent once it has chosen the analytics label.
     */
    private boolean clickRefresh = false;
    /**
     * Marks the next refresh as tap-triggered, then asks the refresh layout to start its automatic
     * refresh.
     */
    public void setClickRefresh(boolean clickRefresh) {
        this.clickRefresh = clickRefresh;
        stopRefreshing();
    }
    private void stopRefreshing()
    {
        rlNewsChannel.autoRefresh();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_channel;
    }

    @Override
    public void initViews() {
        try {
            // Starts the playback service before any broadcast is sent to it. Any exception from
            // starting it is swallowed, so the list still appears.
            Intent itnService = new Intent(BaseApplication.getInstance(), AudioService.class);
            BaseApplication.getInstance().startService(itnService);
        }catch (Exception e){

        }
        // These preferences later record AudioPlayFromType each time an item starts.
        preferences=getHostActivity().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        layoutManager= new RecyclerViewNoBugLinearLayoutManager(getHostActivity(), RecyclerView.VERTICAL, false);
        rcvNewsChannel.setLayoutManager(layoutManager);
        adapter=new AudioAdapter(getHostActivity());
        adapter.setHasStableIds(true);
        rcvNewsChannel.setAdapter(adapter);
        // Receives the service's replies until onDestroy unregisters it.
        getHostActivity().registerReceiver(playReceiver,new IntentFilter("audio_prepare_completed"));
        //放在最后
        setupRefresh(rlNewsChannel,rcvNewsChannel, 1);
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, and
        // that exception is ignored here.
        if (getHostActivity() != null && playReceiver != null) {
            try {
                getHostActivity().unregisterReceiver(playReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onLazyLoad() {
        // Waits until the page is both visible and laid out. hasLoaded keeps later visibility
        // changes from loading again.
        if (userVisible && viewCreated && !hasLoaded) {
            hasLoaded = true;
            loadCachedList();
        }
    }
    @Override
    public int getItemCount() {
        // Returns zero before initViews has created the adapter.
        return (adapter != null) ? adapter.getItemCount() : 0;
    }

    @Override
    public void refreshContent() {

        if (clickRefresh) {//使用clickRefresh区分是点击刷新,还是下拉
            AnalyticsTracker.trackAction(getActivity(),"资讯首页-点击刷新","资讯-音频-点击刷新");
        } else {
            if (!firstRefresh) {//过滤掉第一次刷新
                AnalyticsTracker.trackAction(getActivity(),"资讯首页-下拉刷新","资讯-音频-下拉刷新");
            }
            firstRefresh = false;
        }
        // Cleared here so that a later pull is not counted as a tap.
        clickRefresh = false;
        // A refresh always restarts at page 1 and turns load-more back on, since an empty page may
        // have switched it off.
        pageIndex=1;
        rcvNewsChannel.setCanloadMore(true);
        // The current audio id and play state are passed along with the page request.
        presenter.requestAudioList(currentAudioId,playState,"https://api.sounds-app.example/SoundsChannel/app/SoundsList.aspx",new String[]{"TypeId",typeId,"PageIndex",String.valueOf(pageIndex)});
    }

    @Override
    public void onMoreDataRequested() {
        // Incremented before the request. A failed response rolls it back, so the next load-more
        // asks for the same page again; an empty one ends load-more until the next refresh.
        pageIndex++;
        presenter.requestAudioList(currentAudioId,playState,"https://api.sounds-app.example/SoundsChannel/app/SoundsList.aspx",new String[]{"TypeId",typeId,"PageIndex",String.valueOf(pageIndex)});
    }
    /**
     * Asks the service to continue and updates local state at once. It sets playState to 2 and
     * shows the playing icon before any reply arrives. The countdown resumes only when the
     * audioContinuing reply comes in.
     */
    private void resumePlay(){
        playState=2;
        //通知播放
        //开启动态播放图标
        adapter.showPlaying(currentPosition);
        Intent intent=new Intent();
        intent.setAction("com.dramevik.bbs.audioService");
        intent.putExtra("playState","com.dramevik.bbs.audioService.continuing");
        intent.putExtra("type","1");
        getHostActivity().sendBroadcast(intent);
        // Keeps the bean in step with the row, so a rebind also shows the playing icon.
        audioList.get(currentPosition).setAudioPlayState(2);
        AnalyticsTracker.trackCustomDimension(getHostActivity(), "点击播放音频", "无|无|" + audioList.get(currentPosition).getTitle()
                +"|"+currentAudioId, "无", 2, "无");
    }
    /**
     * Only asks the service to pause. playState, the row and the countdown change later, when the
     * audioPause reply reaches playReceiver.
     */
    private void pausePlay(){
        //通知服务暂停播放
        Intent intent=new Intent();
        intent.setAction("com.dramevik.bbs.audioService");
        intent.putExtra("playState","com.dramevik.bbs.audioService.pause");
        intent.putExtra("type","1");
        getHostActivity().sendBroadcast(intent);
    }
    /**
     * Starts the item at currentPosition. It marks the item as playing, parses its duration into
     * the countdown, tells the service to play its URL and requests its details. The reply to that
     * detail request raises the play count.
     */
    private void playCurrent(){
        playState=2;//播放状态
        adapter.showLoading(currentPosition);//显示状态为加载中

        mediaTime=audioList.get(currentPosition).getMedieTime();
        audioList.get(currentPosition).setPlay(true);
        audioList.get(currentPosition).setAudioPlayState(2);//2表示播放,1表示暂停
        String playPath=audioList.get(currentPosition).getMediaUrl();
        // The duration must be minutes:seconds with integer parts, or Integer.parseInt throws
        // NumberFormatException. Without a colon, nothing is sent to the service, although the
        // item was already marked as playing above.
        int insertLocation=mediaTime.indexOf(":");
        if(insertLocation!=-1) {
            playMinutes = Integer.parseInt(mediaTime.substring(0, insertLocation));
            playSeconds = Integer.parseInt(mediaTime.substring(insertLocation+1));
            // A whole-minute length such as 3:00 becomes 3 minutes and 60 seconds. The first tick
            // then brings seconds to 59 and minutes to 2, showing 02:59.
            if (playSeconds==0&&playMinutes>0){
                playSeconds=60;
            }
            currentAudioId=audioList.get(currentPosition).getAudioId();
            //通知服务播放
            Intent intent=new Intent();
            intent.setAction("com.dramevik.bbs.audioService");
            intent.putExtra("playState","com.dramevik.bbs.audioService.play");
            intent.putExtra("audioPath",playPath);
            Logger2.info("Tag","playPath:"+playPath);
            intent.putExtra("type","1");
            getHostActivity().sendBroadcast(intent);
            AnalyticsTracker.trackCustomDimension(getHostActivity(), "点击播放音频", "无|无|" + audioList.get(currentPosition).getTitle()
                    +"|"+currentAudioId, "无", 2, "无");
            // The reply arrives in onResult3 as code 4098.
            presenter.requestAudioDetail("https://api.sounds-app.example/SoundsChannel/app/SoundsPlay.aspx",new String[]{"Id",currentAudioId});
            // commit writes synchronously before returning.
            SharedPreferences.Editor editor=preferences.edit();
            editor.putString("AudioPlayFromType","1");
            editor.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While set, reaching the end of an item stops the service instead of advancing to the next
        // one.
        paused=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused=false;
    }

    /**
     * 播放广播
     */
    private BroadcastReceiver playReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("audio_prepare_completed".equals(intent.getAction())) {
                Logger2.info("Tag","audio action:"+intent.getAction());
                final String flag = intent.getStringExtra("flag");
                Logger2.info("Tag","audio flag:"+flag);
                if ( "audioPlay".equals(flag)) {//开始播放，启动倒计时
                    handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                } else if("audioPause".equals(flag)){//已暂停，修改状态并停止倒计时
                    // Skipped when the fragment is no longer attached, since this branch uses the
                    // host activity and the adapter.
                    if(isAdded()) {
                        playState = 1;
                        adapter.showPaused(currentPosition);
                        audioList.get(currentPosition).setAudioPlayState(1);
                        AnalyticsTracker.trackCustomDimension(getHostActivity(), "点击暂停音频", "无|无|" + audioList.get(currentPosition).getTitle()
                                +"|"+currentAudioId, "无", 2, "无");
                        // MSG_PAUSE clears every pending message, which cancels the next tick.
                        handler.sendEmptyMessage(MSG_PAUSE);
                    }
                }else if("audioContinuing".equals(flag)) {//继续播放
                    handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                }
            }
        }
    };
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent one second after the countdown shows 00:00.
                case MSG_STOP:
                    Logger2.info("Tag","stop");
                    Logger2.info("Tag","stop==currentPlayPosition:"+currentPosition);
                    // A refresh may have replaced the list since playback began. An index past its
                    // end only resets state and stops the service.
                    if (currentPosition<audioList.size()){
                        audioList.get(currentPosition).setPlay(false);
                        audioList.get(currentPosition).setAudioPlayState(0);//0表示停止播放,1表示暂停播放,2表示播放中
                        // Restores the original duration text over the finished countdown.
                        audioList.get(currentPosition).setMedieTime(mediaTime);
                        playState=0;
                        currentAudioId="";
                        playMinutes=0;
                        playSeconds=0;
                        displayTime="";
                        // Drops any tick or stop still queued for the finished item.
                        handler.removeCallbacksAndMessages(null);
                        adapter.notifyDataSetChanged();

                        // After the last item, every row is reset, the service is stopped and
                        // currentPosition goes back to 0.
                        if (currentPosition+1>=audioList.size()){
                            Logger2.info("Tag","播放停止");
                            for (int i=0;i<audioList.size();i++){
                                audioList.get(i).setPlay(false);
                                audioList.get(i).setAudioPlayState(0);//0表示停止播放,1表示暂停播放,2表示播放中
                            }
                            adapter.notifyDataSetChanged();
                            //发送停止服务
                            Intent intent=new Intent();
                            intent.setAction("com.dramevik.bbs.audioService");
                            intent.putExtra("playState","com.dramevik.bbs.audioService.stop");
                            intent.putExtra("type","1");
                            getHostActivity().sendBroadcast(intent);
                            currentPosition=0;
                        }else {
                            if(paused){
                                handler.removeCallbacksAndMessages(null);
                                //发送停止服务
                                Intent intent=new Intent();
                                intent.setAction("com.dramevik.bbs.audioService");
                                intent.putExtra("playState","com.dramevik.bbs.audioService.stop");
                                intent.putExtra("type","1");
                                getHostActivity().sendBroadcast(intent);
                            }else {

                                // Otherwise the next item starts automatically, and playCurrent
                                // sets up a fresh countdown for it.
                                currentPosition++;
                                Logger2.info("Tag", "播放下一个");
                                Logger2.info("Tag", "currentPlayPosition:" + currentPosition);
                                playCurrent();
                            }
                        }
                    } else {
                        playState=0;
                        currentAudioId="";
                        playMinutes=0;
                        playSeconds=0;
                        displayTime="";
                        handler.removeCallbacksAndMessages(null);
                        //发送停止服务
                        Intent intent=new Intent();
                        intent.setAction("com.dramevik.bbs.audioService");
                        intent.putExtra("playState","com.dramevik.bbs.audioService.stop");
                        intent.putExtra("type","1");
                        getHostActivity().sendBroadcast(intent);
                    }
                    break;
                case MSG_PAUSE:
                    // Cancels any queued tick, which freezes the row's time text at its last
                    // value.
                    handler.removeCallbacksAndMessages(null);
                    break;
                // Each tick removes one second. When seconds reach 59 from the carry value of 60,
                // one minute is also taken off. Example with 1:05 left: ticks show 01:04 down to
                // 01:00, where seconds are set to 60; the next tick shows 00:59. Each branch
                // schedules the next tick one second later. Once minutes are 0 and seconds reach
                // 0, it shows 00:00 and schedules MSG_STOP instead.
                case MSG_TICK:
                    playSeconds--;
                    // Ten minutes or more remain. When the carry brings minutes down to 9, a
                    // leading zero is added, so 10:00 is followed by 09:59.
                    if(playMinutes>9) {
                        if (playSeconds > 9) {
                            if (playSeconds == 59) {
                                playMinutes = playMinutes - 1;
                            }
                            if (playMinutes < 10) {
                                displayTime = "0" + playMinutes + ":" + playSeconds;
                            } else {
                                displayTime = playMinutes + ":" + playSeconds;
                            }
                        } else if (playSeconds >=0 && playSeconds < 10) {
                            // Minutes are at least 10 in this branch, so no leading zero is
                            // needed.
                            displayTime = playMinutes + ":0" + playSeconds;
                            if (playSeconds==0){
                                playSeconds=60;
                            }
                        }
                        handler.sendEmptyMessageDelayed(AudioFragment.MSG_TICK, 1000);
                    }else if(playMinutes>0 && playMinutes<10){
                        if (playSeconds > 9) {
                            if (playSeconds == 59) {
                                playMinutes = playMinutes - 1;
                            }
                            displayTime = "0" + playMinutes + ":" + playSeconds;
                        } else if (playSeconds >=0 && playSeconds < 10) {
                            displayTime = "0" + playMinutes + ":0" + playSeconds;
                            if (playSeconds==0){
                                playSeconds=60;
                            }
                        }
                        handler.sendEmptyMessageDelayed(AudioFragment.MSG_TICK, 1000);
                    }else if(playMinutes==0){
                        if (playSeconds > 9) {
                            displayTime = "0" + playMinutes + ":" + playSeconds;
                            handler.sendEmptyMessageDelayed(AudioFragment.MSG_TICK, 1000);
                        } else if (playSeconds >0 && playSeconds < 10) {
                            displayTime = "0" + playMinutes + ":0" + playSeconds;
                            handler.sendEmptyMessageDelayed(AudioFragment.MSG_TICK, 1000);
                        }else if (playSeconds==0) {
                            displayTime = "0" + playMinutes + ":0" +playSeconds;
                            handler.sendEmptyMessageDelayed(AudioFragment.MSG_STOP, 1000);
                        }
                    }
                    // Writes the countdown into the bean and rebinds, so the row shows the time
                    // even after it scrolls away and back.
                    if (currentPosition<audioList.size()) {
                        audioList.get(currentPosition).setMedieTime(displayTime);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    /**
     * Backing list for the adapter. The adapter reads it directly, and playback indexes into it by
     * currentPosition.
     */
    private List<AudioBean> audioList=new ArrayList<>();
    /**
     * 加载缓存内容
     */
    private void loadCachedList() {
        // Cached beans replace the list only while page 1 is current and the cache is not empty.
        List<AudioBean> list=(List<AudioBean>) ViewBeanCache.findAll(AudioBean.class);
        if (audioList!=null&&pageIndex==1&&list != null && list.size() > 0) {
            audioList.clear();
            audioList.addAll(list);
        }
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
            // When there are items on screen, the refresh spinner and the loading view are
            // dismissed straight away.
            if (adapter.getItemCount() > 0) {
                rlNewsChannel.finishRefresh();
                hideLoading();
            }
        }
        refreshData();
    }

    @Override
    public void notifyData(int what, Object... objects) {

    }

    @Override
    public void onResult3(int what, ApiResponse result) {
        // Code 4097 answers list requests from refreshContent and onMoreDataRequested. Code 4098
        // answers the detail request made by playCurrent.
        switch (what){
            case 4097:
                rlNewsChannel.finishRefresh();
                hideLoading();
                // A failed first page leaves the current list in place, and only the empty-state
                // check below applies.
                if (result.code != 0) {
                    if(pageIndex>1){
                        rcvNewsChannel.showLoadFailed();
                        pageIndex--;
                        hideNoNetTip();
                    }
                } else {
                    if (result.data!=null) {
                        if (result.data instanceof List){
                            List<AudioBean> audioBeanList = (List<AudioBean>) result.data;
                            if(audioBeanList != null && !audioBeanList.isEmpty()) {
                                // A non-empty page re-arms the load-more footer.
                                rcvNewsChannel.resetLoadMore();
                            }else {
                                rcvNewsChannel.stopLoadMore();
                                rcvNewsChannel.setCanloadMore(false);
                            }
                            // Page 1 replaces the list, and later pages append to it.
                            if(audioList != null && pageIndex == 1){
                                audioList.clear();
                            }
                            if(audioList != null){
                                audioList.addAll(audioBeanList);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // Shows the empty state when the first page leaves no rows, whether the request
                // failed or returned nothing.
                if (pageIndex == 1 && adapter.getItemCount() <= 0) {
                    setDefaultState(2);
                }
                break;
            case 4098:
                // Raises the current item's play count by one, for example from "12" to "13", once
                // the detail request succeeds.
                if (result.code==0&&audioList!=null&&audioList.size()>currentPosition){
                    int playCount= IntParseUtils.parseIntOrDefault(audioList.get(currentPosition).getPlayCount(),0);
                    audioList.get(currentPosition).setPlayCount(String.valueOf(playCount+1));
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Binds audioList rows and handles taps. The show helpers change a visible row directly, so
     * the feedback does not wait for a rebind.
     */
    class AudioAdapter extends RecyclerView.Adapter {
        private Context context;
        private LayoutInflater inflater;

        public AudioAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            setHasStableIds(true);
        }


        @Override
        public int getItemCount() {
            return audioList != null ? audioList.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so a row keeps its id when the list is replaced.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((AudioFragment.AudioAdapter.AudioViewHolder) holder, position);
        }

        public void bindItem(final AudioFragment.AudioAdapter.AudioViewHolder holder, final int position) {
            if (audioList != null && audioList.get(position) instanceof AudioBean) {
                final AudioBean audioBean = (AudioBean) audioList.get(position);
                if(audioBean.isRead()){
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.bg_6617181A));//已读灰色66
                }else {
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.bg_17181A));//未读正常颜色
                }
                ImageLoader.displayImageSmart(audioBean.getImageUrl(), holder.coverImage, R.mipmap.froum_list_iv);
                holder.titleText.setText(audioBean.getTitle());
                holder.playCountText.setText(audioBean.getPlayCount()+"播放");
                holder.timeText.setText(audioBean.getMedieTime());
                // isPlay marks the current item, and audioPlayState then picks the paused or the
                // playing icon.
                if(audioBean.isPlay()){//正在播放
                    if(audioBean.getAudioPlayState()==1){//暂停中
                        holder.playIcon.setImageResource(R.mipmap.home_daogou_hear_start);
                    }else if(audioBean.getAudioPlayState()==2){//播放中
                        holder.playIcon.setImageResource(R.mipmap.home_daogou_hear_stop);
                    }
                    holder.timeText.setTextColor(context.getResources().getColor(R.color.audio_play_color));
                }else {
                    holder.playIcon.setImageResource(R.mipmap.home_daogou_hear_start_blue);
                    holder.timeText.setTextColor(context.getResources().getColor(R.color.dh_text_pre));
                }
                // The listener captures this bind's position and bean.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a different row first resets the old current item to stopped,
                        // restoring its duration text if it was playing, and clears the countdown.
                        // playState is then 0, so the branch below starts the tapped row, and the
                        // service receives a new play request rather than a stop.
                        if (position!=currentPosition){
                            playState=0;
                            handler.removeCallbacksAndMessages(null);
                            currentAudioId="";
                            playMinutes=0;
                            playSeconds=0;
                            displayTime="";
                            for (int i=0;i<audioList.size();i++){
                                if (i==currentPosition){
                                    if (audioList.get(i).isPlay()) audioList.get(i).setMedieTime(mediaTime);
                                    audioList.get(i).setPlay(false);
                                    audioList.get(i).setAudioPlayState(0);
                                }
                            }
                            AudioAdapter.this.notifyDataSetChanged();
                        }
                        if (playState==0){//停止状态
                            // Nothing starts when DeviceUtils reports the network unavailable.
                            if(!DeviceUtils.isNetworkUnavailable(getHostActivity())) {
                                currentPosition = position;
                                playCurrent();//点击播放
                                // Marks the item as read both in memory and in ViewBeanCache, and
                                // greys its title at once.
                                audioBean.setRead(true);
                                holder.titleText.setTextColor(context.getResources().getColor(R.color.bg_6617181A));
                                ViewBeanCache.saveAudio(audioBean.getAudioId());
                            }
                        }else if (playState==2){//播放状态
                            pausePlay();//点击暂停
                        }else if(playState==1){//暂停状态
                            if(!DeviceUtils.isNetworkUnavailable(getHostActivity())) {
                                resumePlay();//点击继续播放
                            }
                        }
                    }
                });
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public AudioViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.adapter_audio, parent, false);
            return new AudioFragment.AudioAdapter.AudioViewHolder(view);
        }
        /**
         * 显示为加载中
         */
        public void showLoading(int currentPosition) {
            // Only a row that is currently laid out is changed. An off-screen row gives null and
            // is skipped, and it shows the bean's state when it is next bound.
            if (layoutManager != null) {
                View view = layoutManager.findViewByPosition(currentPosition);
                if (view != null) {
                    ImageView image = (ImageView) view.findViewById(R.id.audio_play_iv);
                    TextView tv=(TextView) view.findViewById(R.id.audio_play_time_tv);
                    // This label stays until the first countdown tick rebinds the row with a time.
                    tv.setText("加载中");
                    image.setImageResource(R.mipmap.home_daogou_hear_stop);
                    tv.setTextColor(getHostActivity().getResources().getColor(R.color.audio_play_color));
                }
            }
        }
        /**
         * 显示为播放中
         */
        public void showPlaying(int currentPosition) {
            if (layoutManager != null) {
                View view = layoutManager.findViewByPosition(currentPosition);
                if (view != null) {
                    ImageView image = (ImageView) view.findViewById(R.id.audio_play_iv);
                    TextView tv=(TextView) view.findViewById(R.id.audio_play_time_tv);
                    image.setImageResource(R.mipmap.home_daogou_hear_stop);
                    tv.setTextColor(getHostActivity().getResources().getColor(R.color.audio_play_color));
                }
            }
        }
        /**
         * 显示为播放暂停中
         */
        public void showPaused(int currentPosition) {
            if (layoutManager != null) {
                View view = layoutManager.findViewByPosition(currentPosition);
                if (view != null) {
                    ImageView image = (ImageView) view.findViewById(R.id.audio_play_iv);
                    TextView tv=(TextView) view.findViewById(R.id.audio_play_time_tv);
                    // Shows the same start icon that bindItem uses for audioPlayState 1.
                    image.setImageResource(R.mipmap.home_daogou_hear_start);
                    tv.setTextColor(getHostActivity().getResources().getColor(R.color.audio_play_color));
                }
            }
        }
        /**
         * Holds the row's subviews, which are looked up once for each inflated view.
         */
        class AudioViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout itemLayout;
            public ImageView coverImage;
            public TextView titleText;
            public TextView playCountText;
            public RelativeLayout playLayout;
            public ImageView playIcon;
            public TextView timeText;

            public AudioViewHolder(View convertView) {
                super(convertView);
                itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
                coverImage = (ImageView) convertView.findViewById(R.id.audio_iv);
                titleText = (TextView) convertView.findViewById(R.id.audio_title_tv);
                playCountText = (TextView) convertView.findViewById(R.id.audio_play_count_tv);
                playLayout = (RelativeLayout) convertView.findViewById(R.id.audio_play_layout);
                playIcon = (ImageView) convertView.findViewById(R.id.audio_play_iv);
                timeText = (TextView) convertView.findViewById(R.id.audio_play_time_tv);
            }
        }


    }
}
