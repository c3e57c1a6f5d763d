/*
 * Plays one audio stream in the background, driven entirely by broadcasts. onStart creates the
 * MediaPlayer and registers statusReceiver for actionService. Each broadcast carries a "playState"
 * extra naming one of the play, pause, continue or stop actions, and a "type" extra of "1" or "2".
 * The type only decides which completion action ("audio_prepare_completed" or
 * "article_prepare_completed") and which flag are broadcast back. The player and pausedPosition
 * are shared by the control methods, and the static playState keeps the last command handled so
 * other code can read it.
 */
package com.dramevik.bbs.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.Logger2;

/**
 * 后台播放音乐（mediaPlayer）
 *
 */
public class AudioService extends Service{

    /**
     * Action the receiver is registered for; every control broadcast must use it and put the
     * actual command in the "playState" extra.
     */
    public static final String actionService = "com.dramevik.bbs.audioService";
    public static final String actionPlay = "com.dramevik.bbs.audioService.play";          //播放
    public static final String actionPause = "com.dramevik.bbs.audioService.pause";        //播放暂停
    public static final String actionContinuing = "com.dramevik.bbs.audioService.continuing";  //播放接续
    public static final String actionStop = "com.dramevik.bbs.audioService.stop";          //播放停止
    /**
     * Static and unsynchronized, so it holds the last command handled by any instance. It is set
     * after play, pause and resume, but before stop.
     */
    public static String playState;                                                     //接收音频播放状态

    /**
     * Null until onStart or play creates it, and null again after stop releases it; every control
     * method checks for null first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Milliseconds saved by pause and sought back to by resume; nothing resets it, so a later
     * resume can reuse a position from an earlier track.
     */
    private int pausedPosition;     //暂停时的播放位置

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null rules out binding, so the service is controlled only through broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Creates the player lazily, then registers statusReceiver so broadcasts on actionService
     * reach it; registration runs on every start request.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        //创建MediaPlayer对象
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        //广播注册
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(actionService);
        //注册动作事件
        registerReceiver(statusReceiver,intentFilter);
    }

    /**
     * 广播接收者————播放控制
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver(){

        // For type "1" or "2" the command is compared with each of the four action constants in
        // turn; any other type is ignored. Pause and continue reply at once, play replies only
        // once the player is prepared, and stop sends no reply.
        @Override
        public void onReceive(Context context, Intent intent){

            String action = intent.getAction();
            Logger2.info("Tag", "action:"+action);
            if(actionService.equals(action)){
                // This local shadows the static field, which is why the assignments below name
                // AudioService.playState explicitly.
                String playState = intent.getStringExtra("playState");  //播放状态
                String type = intent.getStringExtra("type");              //播放类型：1：音频播放 2：文章音频播放
                Log.i("Tag", "playState:"+playState);
                if (type.equals("1")){
                    // Built before the command is handled so that play can hand the same object to
                    // its prepared listener; the flag added after play returns travels with that
                    // later broadcast.
                    Intent intentCompleted = new Intent("audio_prepare_completed");
                    if(playState.equals(actionPlay)){       //播放
                        String audioPath = intent.getStringExtra("audioPath");
                        // A missing path skips play entirely, so neither the state nor the flag
                        // changes and nothing is broadcast.
                        if (audioPath!=null&&audioPath.trim()!=null){
                            play(audioPath, intentCompleted);
                            AudioService.playState = actionPlay;
                            intentCompleted.putExtra("flag", "audioPlay");
                        }
                    }

                    if(playState.equals(actionPause)){      //暂停
                        pause();
                        AudioService.playState = actionPause;
                        intentCompleted.putExtra("flag", "audioPause");
                        sendBroadcast(intentCompleted);
                    }

                    if(playState.equals(actionContinuing)){      //继续
                        resume();
                        AudioService.playState = actionContinuing;
                        intentCompleted.putExtra("flag", "audioContinuing");
                        sendBroadcast(intentCompleted);
                    }

                    if(playState.equals(actionStop)){       //停止
                        // Recorded before stop, which releases the player and sets it to null; no
                        // completion broadcast follows a stop.
                        AudioService.playState = actionStop;
                        stop();
                    }
                }else if (type.equals("2")){
                    // Same flow as type "1", but with a different reply action and
                    // "article"-prefixed flags, so listeners can tell the two players apart.
                    Intent intentCompleted = new Intent("article_prepare_completed");
                    if(playState.equals(actionPlay)){       //播放
                        String audioPath = intent.getStringExtra("audioPath");
                        if (audioPath!=null&&audioPath.trim()!=null){
                            play(audioPath, intentCompleted);
                            AudioService.playState = actionPlay;
                            intentCompleted.putExtra("flag", "articleAudioPlay");
                        }
                    }

                    if(playState.equals(actionPause)){      //暂停
                        pause();
                        AudioService.playState = actionPause;
                        intentCompleted.putExtra("flag", "articleAudioPause");
                        sendBroadcast(intentCompleted);
                    }

                    if(playState.equals(actionContinuing)){      //继续
                        resume();
                        AudioService.playState = actionContinuing;
                        intentCompleted.putExtra("flag", "articleAudioContinuing");
                        sendBroadcast(intentCompleted);
                    }

                    if(playState.equals(actionStop)){       //停止
                        AudioService.playState = actionStop;
                        stop();
                    }
                }

            }
        }
    };




    /**
     * 继续播放
     */
    private void resume(){
        // After stop the player is null, so continuing does nothing until a new play builds one.
        // With a saved position of 0 the player starts from where it currently is.
        if(mediaPlayer==null){
            return;
        }
        if(pausedPosition>0){
            mediaPlayer.seekTo(pausedPosition);
        }
        mediaPlayer.start();
    }

    /**
     * 播放暂停
     */
    private void pause(){
        // Only a playing player is paused, so a second pause keeps the position saved by the
        // first.
        if(mediaPlayer!=null && mediaPlayer.isPlaying()){
            pausedPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
    }

    /**
     * 播放停止
     */
    public void stop(){

        // Release frees the player's resources and the reference is dropped, so the next play must
        // create a fresh MediaPlayer; a repeated call does nothing.
        if(mediaPlayer !=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    /**
     * 播放音频
     * @param audioPath 音频地址
     */
    private void play(String audioPath, final Intent intentCompleted){

        // Reset lets a new data source be set even while another track is playing or preparing.
        // Preparation is asynchronous: onPrepared starts playback and sends intentCompleted. If
        // setDataSource throws, for example on a bad path, the exception is only printed and no
        // reply is sent.
        if(mediaPlayer==null){
            mediaPlayer=new MediaPlayer();
        }
        try{
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    sendBroadcast(intentCompleted);
                }
            });
            mediaPlayer.prepareAsync();
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * onDestroy（销毁）
     */
    @Override
    public void onDestroy() {
        // Stopping here releases the player when the service ends, so nothing keeps playing after
        // destruction.
        super.onDestroy();
        //停止并释放播放器
        stop();
    }
}
