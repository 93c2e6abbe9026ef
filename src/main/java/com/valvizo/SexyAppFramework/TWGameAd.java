/*
 * Connects a third-party ad SDK to native game code. The object keeps a native pointer from its
 * creator. Each show call passes SDK callbacks that turn SDK events into an (ad type, result) pair
 * and send it back through the native method. InitializeSDK needs the activity instance to exist,
 * so it must run after SexyAppFrameworkActivity is constructed.
 */
package com.valvizo.SexyAppFramework;

import android.util.Log;

import com.qualatec.twgame.TwGameSDK;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.ScreenCallback;

public class TWGameAd {
    
    
    public static final int AD_RESULT_SUCCESS = 0;
    public static final int AD_RESULT_FAILED = 1;
    public static final int AD_RESULT_CLOSED = 2;
    public static final int AD_RESULT_CLICKED = 3;
    public static final int AD_RESULT_FINISHED = 4;
    
    public static final int AD_TYPE_SCREEN = 0;
    public static final int AD_TYPE_MEDIA = 1;
    
    
    //这里来自Native 的对象指针，用于回调给Native
    public long mNativeDriverPtr;

    /**
     * The pointer is only stored and passed back on every callback. This class never dereferences
     * or frees it.
     */
    public TWGameAd(long nativeDriverPtr)
    {
        mNativeDriverPtr = nativeDriverPtr;
    }
    
    /**
     * Passes SexyAppFrameworkActivity.instance(), which is null before that activity is built or
     * after it is destroyed.
     */
    public void InitializeSDK()
    {
        TwGameSDK.init(SexyAppFrameworkActivity.instance());
    }

    public void ShowScreenView()
    {   
        // Screen ads report exposure as SUCCESS, plus close, click and prepare-failure. FINISHED
        // is never sent for this type.
        TwGameSDK.showScreenView(new ScreenCallback(){
            public void onScreenExposure() {
                //代表广告展示成功
                Log.i("AdCheck", "aaa");
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_SCREEN, AD_RESULT_SUCCESS);
            }
            public void onScreenClosed() {
                //代表广告被关闭
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_SCREEN, AD_RESULT_CLOSED);
            }
            public void onScreenClicked() {
                //代表广告点击
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_SCREEN, AD_RESULT_CLICKED);
            }
            // The SDK error code is only logged. Native code receives just FAILED.
            public void onScreenPreparedFailed(String errorCode) {
                Log.i("AdCheck", errorCode);
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_SCREEN, AD_RESULT_FAILED);
            }
        });
    }
    
    //激励广告
    public void ShowMedia()
    {
        // Several events may arrive for one rewarded ad. Only onMediaIncentived maps to FINISHED,
        // the result that means playback completed.
        TwGameSDK.showMedia(new MediaCallback() {
            public void onMediaClicked() {
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_CLICKED);
            }
            public void onMediaClosed() {
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_CLOSED);
            }
            public void onMediaIncentived() {
                // 播放完毕时回调方法
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_FINISHED);
            }
            public void onMediaExposure() {
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_SUCCESS);
            }
            // Unlike the screen ad, the error code is dropped without logging.
            public void onMediaPreparedFailed(String errorCode) {
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_FAILED);
            }
        });
    }
    
    /**
     * Every callback sends its report with this native method, using the stored pointer, AD_TYPE_*
     * and AD_RESULT_* codes.
     */
    public native void Native_WatchAdComplete(long nativeDriverPtr, int adType, int adResult);

}
