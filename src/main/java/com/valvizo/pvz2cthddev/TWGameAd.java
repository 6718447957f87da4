/*
 * Connects the game to the TwGameSDK ad service. Callers use the public methods to query and show
 * full-screen and video ads, to load, show and close native banners, and to fetch activity reward
 * states. Outcomes go back to native code through Native_WatchAdComplete (an ad type plus a result
 * code) and Native_BannerLoad (a flag plus the banner id). Banners work in two stages: LoadBanner
 * stores SDK data in adsData by banner id. A later ShowBanner1 or ShowBanner2 then builds a view
 * from it on the UI thread, adds it to the activity and records it in viewMap until CloseBanner
 * removes it. Media availability and activity states are filled into fields by asynchronous SDK
 * callbacks, so their getters return what the last finished callback stored.
 */
package com.valvizo.pvz2cthddev;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.TwGameSDK;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.callback.ActiveCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.callback.ScreenCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TWGameAd {

    /**
     * Cleared at the start of each ShowMedia and ShowMediaParam and set when the SDK reports the
     * reward was earned. onMediaClosed reads it to choose between AD_RESULT_FINISHED and
     * AD_RESULT_CLOSED.
     */
    public boolean mHasAdFinished = false;

    /**
     * These are the iAdType values sent to Native_WatchAdComplete.
     */
    public static final int AD_TYPE_SCREEN = 0;
    public static final int AD_TYPE_MEDIA = 1;
    public static final int AD_TYPE_BANNER = 2;

    /**
     * Result codes sent as iAdResult. Screen ads only ever send SUCCESS, FAILED, CLOSED or
     * CLICKED. FINISHED (4) is sent only by a media close that came after the reward callback.
     */
    public static final int AD_RESULT_SUCCESS = 0;
    public static final int AD_RESULT_FAILED = 1;
    public static final int AD_RESULT_CLOSED = 2;
    public static final int AD_RESULT_CLICKED = 3;
    public static final int AD_RESULT_FINISHED = 4;

    // BANNER 位置
    public static final int BANNER_SELECT_LEVEL = 1;
    public static final int BANNER_BOARD_TOP = 2;
    public static final int BANNER_FIGHT_FINISH = 3;
    public static final int BANNER_H5_LEFT = 4;
    public static final int BANNER_H5_RIGHT = 5;
    public static final int BANNER_AD_BOX = 6;
    /**
     * LoadBanner sends 61 and 62 to the SDK unchanged as position ids, while ids 1 to 6 are mapped
     * to GameConstant positions; the same ids key adsData and viewMap.
     */
    public static final int BANNER_AD_WORLD_SELECT = 61; //61为世界选择界面
    public static final int BANNER_AD_BATTLE_STATEMENT = 62; //62为战前界面

    /**
     * Holds the answer of the most recent queryMediaState callback. It starts false in the
     * constructor, so the very first IsMediaAvailable call returns false whatever the SDK later
     * says.
     */
    boolean mMediaAvailable;
    /**
     * Passed back unchanged as the first argument of every Native_WatchAdComplete call; this class
     * never reads it otherwise.
     */
    public long mNativeDriverPtr;

    public static int mActivitySize;
    /**
     * True only between a completed activeReward callback and the next CheckActivityInfos; while
     * false, GetActivityInfos returns -1 without touching mActivityInfos.
     */
    boolean mCheckedActivityInfos;
    /**
     * Null until the first CheckActivityInfos, which replaces it with a fresh map each time; the
     * flag above guards every read of it.
     */
    Map<Integer, Integer> mActivityInfos;

    /**
     * Holds each banner view currently attached to the activity, keyed by banner id. Every build
     * branch in ShowBanner1 and ShowBanner2 runs only when the id has no entry, so a repeated show
     * cannot stack a second copy. CloseBanner removes the entry so the next show builds anew.
     */
    private Map<Integer, View> viewMap = new HashMap<Integer, View>();//放activity上的table，以便后续操作
    /**
     * LoadBanner fills this and also stores failed loads. If no load has answered for an id, the
     * ShowBanner methods read null here and return before building or registering a view, so
     * nothing is shown and a show after the load still works.
     */
    private Map<Integer, NativeData> adsData = new HashMap<Integer, NativeData>();//banner数据map

    /**
     * Both flags start false, so media and activity queries report nothing until their first
     * asynchronous answers arrive.
     */
    public TWGameAd(long nativeDriverPtr) {
        mNativeDriverPtr = nativeDriverPtr;
        mMediaAvailable = false;
        mCheckedActivityInfos = false;
    }

    /**
     * Hands the SDK the activity from SexyAppFrameworkActivity.instance(), the same activity every
     * banner view is later added to, along with the caller's point id.
     */
    public void InitializeSDK(String pointId) {
        TwGameSDK.init(SexyAppFrameworkActivity.instance(), pointId);
    }

    // 查询视频广告是否可用（返回上一次异步查询的结果）
    public boolean IsMediaAvailable(int iPositionID) {
        // The query only starts here; its callback runs later, so the return below reads the value
        // left by an earlier query. Example: two polls in a row, the second returns the first
        // one's answer if it has arrived by then.
        Log.i("NewAdCheck","IsMediaAvailable, mediaPosition is: " + Integer.toString(iPositionID));
        TwGameSDK.queryMediaState(iPositionID, new QueryMediaStateCallback() {
            @Override
            public void isMedialState(boolean isHasMedia) {
                if(isHasMedia) {
                    mMediaAvailable = true;
                }
                else {
                    mMediaAvailable = false;
                }
            }
        });
        return mMediaAvailable;
    }

    // 显示插屏广告
    public void ShowScreenView(int iPositionID) {
        // Maps the game's positions to the SDK's screen positions: 1 init, 2 pause, 3 result, 4
        // exit. Any other value, such as 0 or 5, falls back to the init position, so a request is
        // always sent.
        int positionID = GameConstant.SCREENVIEWPOSITION_INIT;
        switch(iPositionID) {
            case 1:
                positionID = GameConstant.SCREENVIEWPOSITION_INIT;
                break;
            case 2:
                positionID = GameConstant.SCREENVIEWPOSITION_PAUSE;
                break;
            case 3:
                positionID = GameConstant.SCREENVIEWPOSITION_RESULT;
                break;
            case 4:
                positionID = GameConstant.SCREENVIEWPOSITION_EXIT;
                break;
            default:
                positionID = GameConstant.SCREENVIEWPOSITION_INIT;
                break;
        }

        // Each screen-ad event is forwarded as AD_TYPE_SCREEN with its own code. An ad that is
        // shown then closed sends two calls, (0, SUCCESS=0) at exposure and (0, CLOSED=2) at
        // close.
        TwGameSDK.showScreenView(new ScreenCallback() {
            @Override
            public void onScreenPreparedFailed(String msg) {
                Log.i("AdCheck", msg);
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_SCREEN, AD_RESULT_FAILED);
            }
        
            @Override
            public void onScreenExposure() {
                Log.i("AdCheck", "aaa");
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_SCREEN, AD_RESULT_SUCCESS);
            }

            @Override
            public void onScreenClosed(){
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_SCREEN, AD_RESULT_CLOSED);
            }

            @Override
            public void onScreenClicked() {
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_SCREEN, AD_RESULT_CLICKED);
            }
        },positionID);
    }

    // 显示视频广告
    public void ShowMedia() {
        // Cleared before the request so a reward earned in an earlier video cannot turn this
        // video's close into FINISHED.
        mHasAdFinished = false;
        TwGameSDK.showMedia(new MediaCallback() {
            @Override
            public void onMediaPreparedFailed(String msg) {
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_FAILED);
            }
        
            @Override
            public void onMediaIncentived(){
                // Only records the reward; native code learns of it at close time, as FINISHED
                // instead of CLOSED.
                mHasAdFinished = true;
            }
        
            @Override
            public void onMediaExposure() {
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_SUCCESS);
            }
            @Override
            public void onMediaClosed(){
                // Example: if the incentive callback ran before close, native code gets
                // (AD_TYPE_MEDIA=1, FINISHED=4); a video closed early gets (1, CLOSED=2).
                if (mHasAdFinished) {
                    Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_FINISHED);
                }
                else {
                    Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_CLOSED);
                }
            }
            @Override
            public void onMediaClicked() {
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_CLICKED);
            }
        });
    }
    /**
     * Same callback handling as ShowMedia, except the caller's position id goes straight to the
     * SDK with no mapping, unlike ShowScreenView and LoadBanner.
     */
    public void ShowMediaParam(int iPositionID) {
        Log.i("NewAdCheck","ShowMediaParam, mediaPosition is: " + Integer.toString(iPositionID));
        mHasAdFinished = false;
        TwGameSDK.showMedia(new MediaCallback() {
            @Override
            public void onMediaPreparedFailed(String msg) {
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_FAILED);
            }

            @Override
            public void onMediaIncentived(){
                mHasAdFinished = true;
            }

            @Override
            public void onMediaExposure() {
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_SUCCESS);
            }
            @Override
            public void onMediaClosed(){
                if (mHasAdFinished) {
                    Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_FINISHED);
                }
                else {
                    Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_CLOSED);
                }
            }
            @Override
            public void onMediaClicked() {
                Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_CLICKED);
            }
        },iPositionID);
    }

    // 加载横幅广告
    public void LoadBanner(final int id)
    {
        // The switch sets the position for every known id and returns for all others. An unknown
        // id such as 7 therefore sends no request and never triggers Native_BannerLoad.
        int positionID = GameConstant.NATIVE_BANNER_FIGHT_Begin_PVZ;
        switch(id)
        {
            case BANNER_SELECT_LEVEL:
                positionID = GameConstant.NATIVE_BANNER_FIGHT_Begin_PVZ;
                break;
            case BANNER_AD_WORLD_SELECT:
                // The banner id itself is the SDK position here, so id 61 requests position 61 and
                // id 62 requests position 62.
                positionID = BANNER_AD_WORLD_SELECT;
                break;
            case BANNER_AD_BATTLE_STATEMENT:
                positionID = BANNER_AD_BATTLE_STATEMENT;
                break;
            case BANNER_BOARD_TOP:
                positionID = GameConstant.NATIVE_BANNER_FIGHTING_PVZ;
                break;
            case BANNER_FIGHT_FINISH:
                positionID = GameConstant.NATIVE_BANNER_FIGHT_RESULT_PVZ;
                break;
            case BANNER_H5_LEFT:
                positionID = GameConstant.NATIVE_BANNER_H5GAME_LR_PVZ;
                break;
            case BANNER_H5_RIGHT:
                positionID = GameConstant.NATIVE_BANNER_H5GAME_R_PVZ;
                break;
            case BANNER_AD_BOX:
                positionID = GameConstant.NATIVE_BANNER_FLOAT_CHEST_PVZ;
                break;
            default:
                return;
        }

        // Despite the SDK method's name, this only fetches data into the callback; nothing is
        // drawn until ShowBanner1 or ShowBanner2 reads adsData.
        TwGameSDK.showNativeAD(new NativeCallback() {
            @Override
            public void resultData(String resultData) {
                Gson gson = new Gson();
                // The SDK answers with a JSON string that Gson turns into the NativeData read by
                // the show methods.
                NativeData nativeData = gson.fromJson(resultData, NativeData.class);
                // Stored before the code is checked, so a failed answer replaces earlier data for
                // this id just as a successful one does.
                adsData.put(id, nativeData);//id为banner对应的位置信息,可用于后续的ShowBanner调用
                // getCode() compared with the SDK's success constant decides the flag sent to
                // native code; the id is echoed so native code knows which banner's load finished.
                if(nativeData.getCode().equals(GameConstant.NATIVEDATA_CODE_TRUE)){
                    Log.i("TwGameAd", "Load Banner success");
                    Native_BannerLoad(true, id);
                }else{
                    Log.i("TwGameAd", "Load Banner failure");
                    Native_BannerLoad(false, id);
                }
            }
        }, positionID);
    }

    /**
     * Builds and attaches banners for ids 1, 2, 4 and 5, then reports exposure; world is read only
     * for id 2, where it picks the layout and background. Ids 3, 6, 61 and 62 hit the default
     * branch and return; ShowBanner2 builds those.
     */
    public void ShowBanner1(final int id, final String world)
    {
        Log.i("AdCheck","ShowBanner1 id : " + id + " world : " + world);
        // View work is posted to the UI thread because Android views may only be changed there;
        // this method returns before the view exists.
        SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    NativeData nativeData = adsData.get(id);
                    if(nativeData == null)
                        return;
                    Activity activity = SexyAppFrameworkActivity.instance();
                    ViewGroup.LayoutParams lp;
                    View tableView = null;
                    switch(id)
                    {
                        case BANNER_SELECT_LEVEL:
                        {
                            if(viewMap.get(id) == null) {
                                // Inflated with no parent from the layout file that holds every
                                // banner variant, then the bottom banner alone is picked out of
                                // it.
                                tableView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tw_ad_banner_layout, null);
                                tableView = tableView.findViewById(R.id.tw_ad_banner_bottom_layout);
                                ((ViewGroup) tableView.getParent()).removeView(tableView);
                                // The view had to leave the inflated root first, since
                                // addContentView rejects a view that already has a parent; the
                                // layout params from inflation stay on the view and are reused
                                // below.
                                viewMap.put(id, tableView);

                                //监听
                                tableView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // Taps on the banner body are reported to the SDK with the
                                        // tapped view; the close button has its own listener.
                                        TwGameSDK.onClickNativeAD(v);
                                    }
                                });

                                Button btn_close = (Button)tableView.findViewById(R.id.bottom_close);
                                btn_close.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // Going through CloseBanner detaches the view and drops it
                                        // from viewMap together, so the next show for this id
                                        // rebuilds it.
                                        CloseBanner(id);
                                    }
                                });

                                TextView tv_title = (TextView)tableView.findViewById(R.id.tw_ad_banner_bottom_title);
                                TextView tv_content = (TextView)tableView.findViewById(R.id.tw_ad_banner_bottom_content);
                                ImageView iv_img = (ImageView)tableView.findViewById(R.id.tw_ad_banner_bottom_image);

                                tv_title.setText(nativeData.getTitle());
                                tv_content.setText(nativeData.getConten());
                                // The image loader singleton is configured right before each
                                // displayImage call.
                                TWGameAd.initImageLoader(activity);
                                ImageLoader.getInstance().displayImage(nativeData.getImgUrl(), iv_img);

                                // These params came from the view's place in the layout file, so
                                // the attached banner keeps the size and placement set there.
                                lp = viewMap.get(id).getLayoutParams();
                                activity.addContentView(viewMap.get(id), lp);
                            }
                            break;
                        }
                        case BANNER_BOARD_TOP:
                        {
                            if(viewMap.get(id) == null) {
                                tableView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tw_ad_banner_layout, null);

                                // ScoringPlaytest uses the top-right banner and its close button;
                                // every other world name uses the top banner.
                                if (world.equals("ScoringPlaytest"))
                                {
                                    tableView = tableView.findViewById(R.id.tw_ad_banner_top_right_layout);
                                    Button btn_close = (Button)tableView.findViewById(R.id.top_right_close);
                                    btn_close.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            CloseBanner(id);
                                        }
                                    });
                                }
                                else
                                {
                                    tableView = tableView.findViewById(R.id.tw_ad_banner_top_layout);
                                    Button btn_close = (Button)tableView.findViewById(R.id.top_close);
                                    btn_close.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            CloseBanner(id);
                                        }
                                    });
                                }
                                ((ViewGroup) tableView.getParent()).removeView(tableView);
                                viewMap.put(id, tableView);

                                //监听
                                tableView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        TwGameSDK.onClickNativeAD(v);
                                    }
                                });

                                TextView tv_title = (TextView)tableView.findViewById(R.id.tw_ad_banner_top_title);
                                TextView tv_content = (TextView)tableView.findViewById(R.id.tw_ad_banner_top_content);
                                ImageView iv_img = (ImageView)tableView.findViewById(R.id.tw_ad_banner_top_image);

                                tv_title.setText(nativeData.getTitle());
                                tv_content.setText(nativeData.getConten());
                                TWGameAd.initImageLoader(activity);
                                ImageLoader.getInstance().displayImage(nativeData.getImgUrl(), iv_img);
                                Log.i("AdCheck","ShowBanner " + "world : " + world);
                                // Background by world: dino, kongfu, cowboy, egypt and beach get
                                // ads_battle_1; ScoringPlaytest, an empty world string, eighties,
                                // iceage, dark and future get ads_battle_3; any other name gets
                                // ads_battle_2.
                                if (world.equals("dino") || world.equals("kongfu") || world.equals("cowboy") ||world.equals("egypt") || world.equals("beach"))
                                {
                                    Log.i("AdCheck","ShowBanner R.drawable.ads_battle_1");
                                    tableView.setBackgroundResource(R.drawable.ads_battle_1);
                                }
                                else if (world.equals("ScoringPlaytest") || world.equals("") || world.equals("eighties") || world.equals("iceage") || world.equals("dark") || world.equals("future"))
                                {
                                    Log.i("AdCheck","ShowBanner R.drawable.ads_battle_3");
                                    tableView.setBackgroundResource(R.drawable.ads_battle_3);
                                }
                                else{
                                    Log.i("AdCheck","ShowBanner R.drawable.ads_battle_2");
                                    tableView.setBackgroundResource(R.drawable.ads_battle_2);
                                }
                                lp = viewMap.get(id).getLayoutParams();
                                activity.addContentView(viewMap.get(id), lp);
                            }
                            break;
                        }
                        case BANNER_H5_LEFT:
                        {
                            if(viewMap.get(id) == null) {
                                tableView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tw_ad_banner_layout, null);
                                tableView = tableView.findViewById(R.id.tw_ad_banner_left_layout);
                                ((ViewGroup) tableView.getParent()).removeView(tableView);
                                viewMap.put(id, tableView);

                                //监听
                                tableView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        TwGameSDK.onClickNativeAD(v);
                                    }
                                });

                                // Same steps as the bottom banner, using the left layout and its
                                // left_* view ids.
                                Button btn_close = (Button) ((ViewGroup) tableView).findViewById(R.id.left_close);
                                btn_close.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        CloseBanner(id);
                                    }
                                });

                                TextView tv_title = (TextView) ((ViewGroup) tableView).findViewById(R.id.tw_ad_banner_left_title);
                                TextView tv_content = (TextView) ((ViewGroup) tableView).findViewById(R.id.tw_ad_banner_left_content);
                                ImageView iv_img = (ImageView) ((ViewGroup) tableView).findViewById(R.id.tw_ad_banner_left_image);

                                tv_title.setText(nativeData.getTitle());
                                tv_content.setText(nativeData.getConten());
                                TWGameAd.initImageLoader(activity);
                                ImageLoader.getInstance().displayImage(nativeData.getImgUrl(), iv_img);

                                lp = viewMap.get(id).getLayoutParams();
                                activity.addContentView(viewMap.get(id), lp);
                            }
                            break;
                        }
                        case BANNER_H5_RIGHT:
                        {
                            if(viewMap.get(id) == null) {
                                tableView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tw_ad_banner_layout, null);
                                tableView = tableView.findViewById(R.id.tw_ad_banner_right_layout);
                                ((ViewGroup) tableView.getParent()).removeView(tableView);
                                viewMap.put(id, tableView);

                                //监听
                                tableView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        TwGameSDK.onClickNativeAD(v);
                                    }
                                });

                                // Same steps again for the right layout and its right_* view ids.
                                Button btn_close = (Button) ((ViewGroup) tableView).findViewById(R.id.right_close);
                                btn_close.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        CloseBanner(id);
                                    }
                                });

                                TextView tv_title = (TextView) ((ViewGroup) tableView).findViewById(R.id.tw_ad_banner_right_title);
                                TextView tv_content = (TextView) ((ViewGroup) tableView).findViewById(R.id.tw_ad_banner_right_content);
                                ImageView iv_img = (ImageView) ((ViewGroup) tableView).findViewById(R.id.tw_ad_banner_right_image);

                                tv_title.setText(nativeData.getTitle());
                                tv_content.setText(nativeData.getConten());
                                TWGameAd.initImageLoader(activity);
                                ImageLoader.getInstance().displayImage(nativeData.getImgUrl(), iv_img);

                                lp = viewMap.get(id).getLayoutParams();
                                activity.addContentView(viewMap.get(id), lp);
                            }
                            break;
                        }
                        default:
                        {
                            // Unhandled ids leave here, which also skips the exposure report after
                            // the switch.
                            return;
                        }
                    }
                    //曝光
                    View view = viewMap.get(id);
                    // Reached for ids 1, 2, 4 and 5 on every call, so exposure is reported again
                    // even when the view already existed and nothing was rebuilt.
                    TwGameSDK.onExposuredNativeAD(view);

                }
                catch(Exception e)
                {
                    // Any failure while building is printed here and goes no further; native code
                    // gets no report of it.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds banners for ids 3, 6, 61 and 62, while ids 1, 2, 4 and 5 break out doing nothing and
     * any other id returns. Unlike ShowBanner1, exposure is reported only in the branch that first
     * builds a view.
     */
    public void ShowBanner2(final int id)
    {
        SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    NativeData nativeData = adsData.get(id);
                    if(nativeData == null)
                        return;
                    Activity activity = SexyAppFrameworkActivity.instance();
                    ViewGroup.LayoutParams lp;

                    View tableView = null;

                    switch(id)
                    {
                        case BANNER_SELECT_LEVEL:
                        {
                            break;
                        }
                        case BANNER_AD_WORLD_SELECT:
                        case BANNER_AD_BATTLE_STATEMENT:
                        {
                            // Ids 61 and 62 share this branch and one layout, but viewMap is keyed
                            // by id, so each gets its own view.
                            Log.i("BANNER_AD_WORLD_SELECT BANNER_AD_BATTLE_STATEMENT ","ShowBanner2 id : " + id);
                            if(viewMap.get(id) == null) {
                                View layoutView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tw_ad_banner_layout, null);

                                // The top layout is used here with a fixed ads_battle_2
                                // background, and world is not consulted.
                                tableView = layoutView.findViewById(R.id.tw_ad_banner_top_type1_layout);
                                Button btn_close = (Button)tableView.findViewById(R.id.top_close);
                                btn_close.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        CloseBanner(id);
                                    }
                                });
                                ((ViewGroup) tableView.getParent()).removeView(tableView);
                                viewMap.put(id, tableView);

                                TextView tv_title = (TextView)tableView.findViewById(R.id.tw_ad_banner_top_title);
                                TextView tv_content = (TextView)tableView.findViewById(R.id.tw_ad_banner_top_content);
                                ImageView iv_img = (ImageView)tableView.findViewById(R.id.tw_ad_banner_top_image);

                                tv_title.setText(nativeData.getTitle());
                                tv_content.setText(nativeData.getConten());
                                TWGameAd.initImageLoader(activity);
                                ImageLoader.getInstance().displayImage(nativeData.getImgUrl(), iv_img);

                                // The background is set after the text and image are filled, and
                                // before the view is attached.
                                tableView.setBackgroundResource(R.drawable.ads_battle_2);

                                lp = viewMap.get(id).getLayoutParams();
                                activity.addContentView(viewMap.get(id), lp);

                                //曝光（上报的是填充后的整个布局）
                                TwGameSDK.onExposuredNativeAD(layoutView);
                            }
                            break;
                        }
                        case BANNER_BOARD_TOP:
                        {
                            break;
                        }
                        case BANNER_FIGHT_FINISH:
                        {
                            if(viewMap.get(id) == null)
                            {
                                View layoutView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tw_ad_banner_layout, null);

                                // The bottom banner is found only to fill its fields. The view
                                // stored, attached and later removed by CloseBanner is the one
                                // with id tw_ad_banner_layout from the same inflation, which is
                                // why the other banners inside it are hidden below.
                                tableView = layoutView.findViewById(R.id.tw_ad_banner_bottom_layout);
                                View tmp_LayoutView = layoutView.findViewById(R.id.tw_ad_banner_layout);
                                viewMap.put(id, tmp_LayoutView);

                                Button btn_close = (Button)tableView.findViewById(R.id.bottom_close);
                                btn_close.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        CloseBanner(id);
                                    }
                                });
                                // 只保留底部横幅，隐藏布局中的其他横幅
                                layoutView.findViewById(R.id.tw_ad_banner_center_layout_below).setVisibility(View.INVISIBLE);
                                layoutView.findViewById(R.id.tw_ad_banner_top_layout).setVisibility(View.INVISIBLE);
                                ((View)layoutView.findViewById(R.id.tw_ad_banner_top_type1_layout)).setVisibility(View.INVISIBLE);
                                layoutView.findViewById(R.id.tw_ad_banner_left_layout).setVisibility(View.INVISIBLE);
                                layoutView.findViewById(R.id.tw_ad_banner_right_layout).setVisibility(View.INVISIBLE);
                                layoutView.findViewById(R.id.tw_ad_banner_center_layout).setVisibility(View.INVISIBLE);
                                layoutView.findViewById(R.id.tw_ad_banner_top_right_layout).setVisibility(View.INVISIBLE);

                                // New FrameLayout params copy the bottom banner's width and height
                                // and pin the attached view to the bottom centre of the content
                                // area; addContentView below uses these params.
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tableView.getLayoutParams().width, tableView.getLayoutParams().height);
                                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

                                TextView tv_title = (TextView)tableView.findViewById(R.id.tw_ad_banner_bottom_title);
                                TextView tv_content = (TextView)tableView.findViewById(R.id.tw_ad_banner_bottom_content);
                                ImageView iv_img = (ImageView)tableView.findViewById(R.id.tw_ad_banner_bottom_image);

                                tv_title.setText(nativeData.getTitle());
                                tv_content.setText(nativeData.getConten());
                                TWGameAd.initImageLoader(activity);
                                ImageLoader.getInstance().displayImage(nativeData.getImgUrl(), iv_img);

                                lp = viewMap.get(id).getLayoutParams();
                                activity.addContentView(viewMap.get(id), params);
                                //曝光
                                View view = viewMap.get(id);
                                // Exposure here is reported on the stored view, whereas the ids
                                // 61, 62 and 6 branches report the whole inflated layout.
                                TwGameSDK.onExposuredNativeAD(view);
                            }
                            break;
                        }
                        case BANNER_H5_LEFT:
                        {
                            break;
                        }
                        case BANNER_H5_RIGHT:
                        {
                            break;
                        }
                        case BANNER_AD_BOX:
                        {
                            if(viewMap.get(id) == null) {
                                View layoutView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tw_ad_banner_layout, null);
                                // The floating chest banner uses the below-centre layout and its
                                // *_below view ids.
                                tableView = layoutView.findViewById(R.id.tw_ad_banner_center_layout_below);
                                ((ViewGroup) tableView.getParent()).removeView(tableView);
                                viewMap.put(id, tableView);

                                Button btn_close = (Button)tableView.findViewById(R.id.center_close_below);
                                btn_close.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        CloseBanner(id);
                                    }
                                });

                                TextView tv_title = (TextView)tableView.findViewById(R.id.tw_ad_banner_center_title_below);
                                TextView tv_content = (TextView)tableView.findViewById(R.id.tw_ad_banner_center_content_below);
                                ImageView iv_img = (ImageView)tableView.findViewById(R.id.tw_ad_banner_center_image_below);

                                tv_title.setText(nativeData.getTitle());
                                tv_content.setText(nativeData.getConten());
                                TWGameAd.initImageLoader(activity);
                                ImageLoader.getInstance().displayImage(nativeData.getImgUrl(), iv_img);

                                lp = viewMap.get(id).getLayoutParams();
                                activity.addContentView(viewMap.get(id), lp);

                                //曝光（上报的是填充后的整个布局）
                                TwGameSDK.onExposuredNativeAD(layoutView);
                            }
                            break;
                        }
                        default:
                        {
                            return;
                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closing an id that was never shown, or is already closed, only logs. Otherwise the view
     * leaves its parent and viewMap in the same UI-thread step, so the next show for that id
     * rebuilds it.
     */
    public void CloseBanner(final int id)
    {
        Log.i("AdCheck","CloseBanner id : " + id);
        SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                try {
                    View tableView = viewMap.get(id);
                    if(tableView != null)
                    {
                        ((ViewGroup) tableView.getParent()).removeView(tableView);
                        viewMap.remove(id);
                        Log.i("AdCheck","viewMap.remove id : " + id);
                    }
                    else
                    {
                        Log.i("AdCheck","viewMap cant find id : " + id);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 获取活动状态信息，尚未查询完成时返回 -1
    public int GetActivityInfos(ArrayList<Integer> ActivityIds, ArrayList<Integer> ActivityStates) {
        // Appends every stored pair, in HashMap iteration order, to the two lists so index i of
        // each refers to the same activity. The return is ActivityIds.size() after appending,
        // which equals the activity count only if the list started empty; two stored activities
        // and empty lists give 2.
        if(mCheckedActivityInfos) {
            Log.i("GetActivityCheck", "GetPoint");
            for (Map.Entry<Integer, Integer> entry : mActivityInfos.entrySet()) {
				Log.i("GetActivityCheck", "GetKey: " + entry.getKey());
				Log.i("GetActivityCheck", "GetValue: " + entry.getValue());
				ActivityIds.add(entry.getKey());
				ActivityStates.add(entry.getValue());
			}
            return ActivityIds.size();
        }
        else {
            // -1 means no answer since the last CheckActivityInfos, as the comment above says, so
            // the caller's lists are left untouched.
            return -1;
        }
    }

    /**
     * Clearing the flag and swapping in an empty map makes GetActivityInfos return -1 until this
     * request's answer arrives, rather than serving states from an older one.
     */
    public void CheckActivityInfos() {
        if(mCheckedActivityInfos)
            mCheckedActivityInfos = false;
        mActivityInfos = new HashMap<Integer, Integer>();

        Log.i("GetActivityCheck", "CheckPointCheckInfos");
        TwGameSDK.activeReward(new ActiveCallback()
        {
            @Override
            public int response(Map<Integer, Integer> map){
                // Copies the SDK's map into the fresh map, sets the flag only after the copy, and
                // returns the entry count to the SDK.
                for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                    Log.i("GetActivityCheck", "CheckKey: " + entry.getKey());
                    Log.i("GetActivityCheck", "CheckValue: " + entry.getValue());
                    mActivityInfos.put(entry.getKey(), entry.getValue());
                }
                mCheckedActivityInfos = true;
            return mActivityInfos.size();
			}
        });
    }
	
        //图片加载器
        public static void initImageLoader(Activity context) {
        
                ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
                // Five loader threads can download and decode images at once.
                config.threadPoolSize(5);//线程池内加载的数量
                // NORM_PRIORITY is 5, so loader threads run at priority 3, below threads at normal
                // priority.
                config.threadPriority(Thread.NORM_PRIORITY - 2);
                config.denyCacheImageMultipleSizesInMemory();
                // LIFO serves the newest request first, so the banner image asked for last loads
                // ahead of older queued ones.
                config.tasksProcessingOrder(QueueProcessingType.LIFO);
                // 3 * 1024 * 1024 = 3,145,728 bytes for the LRU memory cache; the next line's 5 *
                // 1024 * 1024 = 5,242,880 bytes also sets a memory cache size.
                config.memoryCache(new LruMemoryCache(3 * 1024 * 1024));
                config.memoryCacheSize(5 * 1024 * 1024);
                // Images kept in the memory cache are decoded to at most 480 by 800 pixels.
                config.memoryCacheExtraOptions(480, 800);
                config.memoryCacheSizePercentage(50);
                // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache, and at most 50 cached files
                // by the next line.
                config.diskCacheSize(50 * 1024 * 1024);//SD卡缓存的最大值
                config.diskCacheFileCount(50);//SD卡内文件的最大数量
                // Cache files are named by the MD5 hash of the image URL, so any URL gives a
                // fixed-length file name.
                config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
                config.imageDownloader(new BaseImageDownloader(context));
                config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
                config.writeDebugLogs();
                // Installs the built configuration on the process-wide singleton used by every
                // displayImage call in the show methods.
                ImageLoader.getInstance().init(config.build());
	}
    
    /**
     * Implemented in native code through JNI; receives the stored handle, an AD_TYPE_* value and
     * an AD_RESULT_* value.
     */
    public native void Native_WatchAdComplete(long nativeDriverPtr, int iAdType, int iAdResult);
    /**
     * Reports a LoadBanner outcome with the requested banner id, for example (true, 2) after the
     * board-top banner loads.
     */
    public native void Native_BannerLoad(boolean isBannerLoaded, int id);
}
