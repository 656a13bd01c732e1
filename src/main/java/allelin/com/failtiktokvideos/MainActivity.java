/*
 * Shows the shuffled video ids as a scrolling list of thumbnails and opens a tapped video in
 * YouTubeActivity, putting an interstitial ad in front of some taps and refreshes. onCreate
 * shuffles the ids, draws the API key index, wires the toolbar and swipe-to-refresh listeners,
 * then builds the list and starts loading the ad. Taps and refreshes share mainCount to decide
 * when to try the ad. isRefresh tells the ad's close path and its not-loaded path whether a video
 * is waiting to open at videoPos, the position stored by the tap.
 */
package allelin.com.failtiktokvideos;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.elmargomez.typer.Typer;
import com.flipkart.youtubeview.activity.YouTubeActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.Random;

public class MainActivity extends FragmentActivity implements VideoAdapter.ItemClickListener {

    List<String> videoIds;
    VideoAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Index into DummyData.getYoutubeApi, drawn once in onCreate and used for every video opened.
     */
    int randomNumber = 0;
    /**
     * Counts taps and refreshes together and is incremented after its check, so each check sees
     * the number of earlier events.
     */
    int mainCount = 0;
    /**
     * True when the latest ad attempt came from a refresh, so closing the ad must not open a
     * video. It is cleared when the ad closes and on each tap.
     */
    boolean isRefresh = false;
    int videoPos = 0;
    SwipeRefreshLayout swipeRefreshLayout;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        videoIds = DummyData.getRandomVideoIDS();
        // Drawn after the shuffle; nextInt throws if the key list is empty.
        randomNumber = new Random().nextInt(DummyData.randLimit());

        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);

        final AppBarLayout appBarLayout = findViewById(R.id.collapsing_toolbar_appbarlayout);

        swipeRefreshLayout = findViewById(R.id.swiperefresh);

        Typeface app_font = Typer.set(MainActivity.this).getFont("Roboto-MediumItalic.ttf");

        collapsingToolbarLayout.setCollapsedTitleTypeface(app_font);
        collapsingToolbarLayout.setExpandedTitleTypeface(app_font);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout1, int verticalOffset) {
                // The bar is fully collapsed when the absolute offset equals the total scroll
                // range. Only then is the toolbar_text string shown as the title; any other offset
                // sets a single space.
                if (Math.abs(verticalOffset) - appBarLayout1.getTotalScrollRange() == 0) {
                    //Collapsed
                    collapsingToolbarLayout.setTitle(getResources().getString(R.string.toolbar_text));
                } else {
                    //Expanded
                    collapsingToolbarLayout.setTitle(" ");
                }
            }
        });

        /**
         * Swipe to refresh
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //get new videos
                videoIds = DummyData.getRandomVideoIDS();

                // A new adapter over the freshly shuffled list replaces the old one. The click
                // listener has to be set again because it is held by the adapter.
                adapter = new VideoAdapter(swipeRefreshLayout.getContext(), MainActivity.this, videoIds);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.setClickListener(MainActivity.this);

                swipeRefreshLayout.setRefreshing(false);
                // Marks this ad attempt as refresh-triggered, so onAdClosed and the not-loaded
                // branch of showInterstitial skip openVideo.
                isRefresh = true;
                // A refresh while mainCount is 0 shows no ad. After that, refreshes that land on a
                // multiple of 3 (counts 3, 6, 9) try one.
                if (mainCount != 0) {
                    if (mainCount % 3 == 0) {
                        //show interstitial
                        showInterstitial();
                    }

                }

                mainCount++;
            }
        });


        setRecycleView();
        setInterstitial();

    }

    public void showInterstitial() {
        // Waits 400 ms on a Handler, then shows the ad if it has loaded. If it has not, a tap
        // falls through to openVideo directly, while a refresh does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    if (!isRefresh) {
                        openVideo();
                    }

                }
            }
        }, 400);
    }

    public void setInterstitial() {
        // Creates the ad and starts its first load. The listener below reloads it after each
        // close, so this one InterstitialAd object is reused for the activity's life.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(DummyData.interstitialAdID);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("asd", "asd");
            }

            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {

            }

            // Reloads before deciding, so the next attempt has a fresh ad. A tap-triggered ad then
            // opens the video at videoPos, and isRefresh is reset for the next event.
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.

                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                if (!isRefresh) {
                    openVideo();
                }

                isRefresh = false;

            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    public void setRecycleView() {

        recyclerView = findViewById(R.id.rv_videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new VideoAdapter(this, this, videoIds);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(View view, int position) {

        // videoPos is stored first because the ad path opens the video later, from a callback.
        // Taps at counts 0, 3, 6 go through showInterstitial: the very first tap (count 0) tries
        // the ad, and the next two open the video straight away.
        videoPos = position;
        isRefresh = false;

        if (mainCount % 3 == 0) {
            showInterstitial();
        } else {
            openVideo();
        }

        mainCount++;

    }

    /**
     * Passes the key at randomNumber and the id at videoPos in the current videoIds. Because a
     * refresh replaces videoIds, the position must index the list the current adapter was built
     * from.
     */
    public void openVideo() {
        Intent i = new Intent(this, YouTubeActivity.class);
        i.putExtra("apiKey", DummyData.getYoutubeApi().get(randomNumber));
        i.putExtra("videoId", videoIds.get(videoPos));

        startActivity(i);
    }
}
