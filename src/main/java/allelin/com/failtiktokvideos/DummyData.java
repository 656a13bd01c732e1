/*
 * Holds static configuration for the app: ad unit id strings, a list of YouTube API keys and a
 * fixed list of YouTube video ids. MainActivity draws a key index with randLimit and loads its
 * interstitial with interstitialAdID. It calls getRandomVideoIDS on create and on every refresh,
 * each time getting a freshly shuffled copy of the ids to show in the list.
 */
package allelin.com.failtiktokvideos;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DummyData {

    /**
     * Ad unit id that MainActivity.setInterstitial gives to its interstitial before loading it.
     */
    public static String interstitialAdID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String rewardedID = "YOUR_REWARDED_AD_UNIT_ID";
    public static String interstitialAdIDTest = "ca-app-pub-3940256099942544/1033173712";
    public static String rewardedIDTest = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Builds a new list on each call; MainActivity's openVideo reads it at the index it drew once
     * from randLimit.
     */
    public static List<String> getYoutubeApi() {
        List<String> youtubeAPI = new ArrayList<>();
        youtubeAPI.add("YOUR_YOUTUBE_API_KEY");

        return youtubeAPI;
    }

    /**
     * Exclusive upper bound for Random.nextInt in MainActivity.onCreate. With the single key
     * listed it is 1, so the drawn index is always 0. An empty key list would make nextInt throw
     * IllegalArgumentException.
     */
    public static int randLimit() {
        return getYoutubeApi().size();
    }

    /**
     * Returns a new mutable list of 56 ids on each call, so shuffling one result in
     * getRandomVideoIDS never changes what a later call returns.
     */
    public static List<String> getVideoIds() {
        List<String> videoIDS = new ArrayList<>();
        videoIDS.add("kvb6RbIV7t0");
        videoIDS.add("FVSL2qIzVLI");
        videoIDS.add("StaKvtH2Z1E");
        videoIDS.add("R9KVBiC-eDE");
        videoIDS.add("iPelMyj0rzE");
        videoIDS.add("ljLFwNNX524");
        videoIDS.add("AlPOLKZ5c");
        videoIDS.add("DElK2t7dYBw");
        videoIDS.add("9ont6-5bovE");
        videoIDS.add("QV-Z_hJo_B0");
        videoIDS.add("FczeK-2wEdY");
        videoIDS.add("H11cinh1vYQ");
        videoIDS.add("ra4O0tbSJcI");
        videoIDS.add("UDuhCJXStaA");
        videoIDS.add("x8r7Yb2hMwA");
        videoIDS.add("Fr62WL5Jt3c");
        videoIDS.add("sR-GQ8KY67E");
        videoIDS.add("2VWVHQN6qUg");
        videoIDS.add("RCw6-03Z3MI");
        videoIDS.add("fXwQUBDsjME");
        videoIDS.add("fPbkWj5w5-o");
        videoIDS.add("8uN5H76Xy40");
        videoIDS.add("zeQ8dnUyNv0");
        videoIDS.add("-TNvzaeyyAA");
        videoIDS.add("LmwJg08ci_s");
        videoIDS.add("mnpGOI99QZk");
        videoIDS.add("_RKZQ16zrtU");
        videoIDS.add("EeZYm8-CgCk");
        videoIDS.add("p7JOeDHQrO0");
        videoIDS.add("6HsNNwM_7nE");
        videoIDS.add("vVrGZ7-h3eo");
        videoIDS.add("q4_7QXZ8-sg");
        videoIDS.add("iPQxV9PtKVQ");
        videoIDS.add("uOylO8ZOKQ4");
        videoIDS.add("3_On8K_1orU");
        videoIDS.add("sewFrsgjqq8");
        videoIDS.add("jJY_-JKWSGM");
        videoIDS.add("cFK4pUFyI2Y");
        videoIDS.add("vn0N1IwBGBk");
        videoIDS.add("-GNyB2Is7fY");
        videoIDS.add("1wSGl2Z92vA");
        videoIDS.add("KZmO-cEA3Dg");
        videoIDS.add("uB_qzzb4ZOg");
        videoIDS.add("7mb3sh1sjTs");
        videoIDS.add("tzqopZryVuU");
        videoIDS.add("kR9BoHZbNvo");
        videoIDS.add("AnRywZWopyA");
        videoIDS.add("kd4sbR6WNJ0");
        videoIDS.add("hxqCJP3b9lA");
        videoIDS.add("QbWoq9oueOY");
        videoIDS.add("xdl741z8qG8");
        videoIDS.add("wjGpUOvJXqQ");
        videoIDS.add("EXK970cleyA");
        videoIDS.add("Syjrld2odX0");
        videoIDS.add("DzxBFsJ__Ic");
        videoIDS.add("Tetu41KhUaA");

        return videoIDS;
    }

    public static List<String> getRandomVideoIDS() {
        List<String> youtubeVideoIds = getVideoIds();
        Random rand = new Random();

        // Go through youtubeVideoIds and swap places with random positions
        for (int i = youtubeVideoIds.size() - 1; i > 0; i--) {

            // Fisher–Yates shuffle: a position is drawn from 0..i inclusive and swapped into slot
            // i, so slots are fixed one at a time from the end. With 56 ids, the first pass picks
            // from 0..55 for slot 55 and the last picks from 0..1 for slot 1. When position equals
            // i, the element stays where it is.
            int position = rand.nextInt(i + 1);
            String randomTemp = youtubeVideoIds.get(position);
            youtubeVideoIds.set(position, youtubeVideoIds.get(i));
            youtubeVideoIds.set(i, randomTemp);

        }

        return youtubeVideoIds;
    }
}
