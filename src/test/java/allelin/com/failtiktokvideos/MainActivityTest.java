/*
 * Drives MainActivity under Robolectric through start-up, thumbnail loading, app-bar collapse, the
 * tutorial overlay, row clicks, the interstitial and swipe-to-refresh. Before each test, setUp
 * clears the SharedPreferenceUtils and Picasso singletons and installs a Picasso whose http
 * handler records each requested URL and then waits on a one-count latch. A test can therefore see
 * the placeholders first and then release every load with one countDown. Main-thread work runs
 * only when a test advances the looper through idle, and tearDown opens the latch so no loader
 * thread stays blocked after its test.
 */
package allelin.com.failtiktokvideos;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flipkart.youtubeview.activity.YouTubeActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared by the Picasso builder in setUp and by the preference and string assertions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every http load returns this one 4x3 bitmap, so tests tell a delivered thumbnail from the
     * placeholder by identity with assertSame.
     */
    private final Bitmap thumbnail = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
    /**
     * Picasso's loader threads add to this list while the test thread reads it, so it is wrapped
     * to be synchronized.
     */
    private final List<String> requestedUrls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * One count, so a single countDown releases every load already waiting and lets all later
     * loads pass straight through.
     */
    private final CountDownLatch thumbnailsArrive = new CountDownLatch(1);

    /** Starts each test as a new process would: no singletons yet, and Picasso answers locally. */
    @Before
    public void setUp() throws Exception {
        // Static instances outlive a test within one JVM, so without this a test would reuse an
        // instance built by an earlier test.
        resetSingleton(SharedPreferenceUtils.class, "mSharedPreferenceUtils");
        // Picasso.setSingletonInstance throws if a singleton already exists, so the static field
        // must be cleared first.
        resetSingleton(Picasso.class, "singleton");
        Picasso.setSingletonInstance(new Picasso.Builder(app).addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request data) {
                return "http".equals(data.uri.getScheme());
            }

            @Override
            public Result load(Request request, int networkPolicy) throws java.io.IOException {
                // The URL is recorded before blocking, so the test can check which requests were
                // made while every row still shows its placeholder.
                requestedUrls.add(request.uri.toString());
                try {
                    // Blocks this Picasso worker thread until the test or tearDown counts the
                    // latch down.
                    thumbnailsArrive.await();
                } catch (InterruptedException e) {
                    // Rethrown as an IOException, the only checked exception load may throw.
                    throw new java.io.InterruptedIOException();
                }
                // Every request gets this same bitmap instance, reported as loaded from the
                // network.
                return new Result(thumbnail, Picasso.LoadedFrom.NETWORK);
            }
        }).build());
    }

    @After
    public void tearDown() {
        // Releases any load still waiting when a test ends without counting down itself.
        thumbnailsArrive.countDown();
    }

    /**
     * Field.set is given a null target, which works only for a static field;
     * SharedPreferenceUtilsTest also uses this method.
     */
    static void resetSingleton(Class<?> type, String field) throws Exception {
        Field singleton = type.getDeclaredField(field);
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    private static MainActivity start() {
        // Robolectric's setup runs create, start, postCreate, resume and visible, so the views
        // exist and have had their first layout when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the given time while advancing the
        // clock, for example delayed click or ad handling.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static void swipeToRefresh(MainActivity activity) throws Exception {
        // Calls the refresh listener that MainActivity registered, as a swipe would, without
        // simulating touches; this relies on the private field being named mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefreshLayout)).onRefresh();
    }

    /** The ids in the adapter's order, one per row. */
    private static List<String> ids(VideoAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) ids.add(adapter.getItem(i));
        return ids;
    }

    /**
     * Compares contents regardless of order; the copy keeps the caller's list, such as
     * DummyData's, in its own order.
     */
    static List<String> sorted(List<String> ids) {
        List<String> copy = new ArrayList<>(ids);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void startShowsAppBarInAssetFontAndOneCardPerShuffledVideo() {
        MainActivity activity = start();
        assertTrue(activity.findViewById(R.id.collapsing_toolbar_appbarlayout) instanceof AppBarLayout);
        CollapsingToolbarLayout toolbar = activity.findViewById(R.id.collapsing_toolbar_layout);
        // Robolectric's Typeface shadow keeps the asset path given to createFromAsset as the
        // family name, so this checks that both titles use that asset font.
        assertEquals("Roboto-MediumItalic.ttf",
                shadowOf(toolbar.getCollapsedTitleTypeface()).getFontDescription().getFamilyName());
        assertEquals("Roboto-MediumItalic.ttf",
                shadowOf(toolbar.getExpandedTitleTypeface()).getFontDescription().getFamilyName());

        RecyclerView videos = activity.findViewById(R.id.rv_videos);
        // Only the first child is checked, and it must exist, so at least one row has to be bound
        // by the first layout.
        assertTrue(videos.getChildAt(0) instanceof CardView);
        List<String> shown = ids((VideoAdapter) videos.getAdapter());
        // Same ids but a different order; DummyDataTest fixes the count at 56, so an unchanged
        // order by chance is all but impossible.
        assertEquals(sorted(DummyData.getVideoIds()), sorted(shown));
        assertNotEquals(DummyData.getVideoIds(), shown);
    }

    @Test
    public void rowsShowThePlaceholderUntilTheirThumbnailArrives() throws Exception {
        MainActivity activity = start();
        VideoAdapter adapter = (VideoAdapter) activity.recyclerView.getAdapter();
        List<ImageView> thumbnails = new ArrayList<>();
        List<String> expectedUrls = new ArrayList<>();
        // Only rows that are already laid out are checked; each expected URL is built from the id
        // at that row's adapter position.
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            View row = activity.recyclerView.getChildAt(i);
            thumbnails.add(row.findViewById(R.id.img_thumbnail));
            expectedUrls.add("http://img.youtube.com/vi/"
                    + adapter.getItem(activity.recyclerView.getChildAdapterPosition(row)) + "/0.jpg");
        }
        // Drawables loaded from one resource share a ConstantState, so assertSame against it shows
        // that each ImageView still holds the placeholder.
        Object placeholder = app.getResources().getDrawable(R.drawable.preview_black).getConstantState();
        for (ImageView thumbnail : thumbnails) {
            assertSame(placeholder, thumbnail.getDrawable().getConstantState());
        }
        // Loads start on Picasso threads, so this polls for up to 500 tries of 10 ms until every
        // expected URL is recorded; those loads stay blocked on the latch meanwhile.
        for (int tries = 0; tries < 500 && !requestedUrls.containsAll(expectedUrls); tries++) Thread.sleep(10);
        // Sorted equality also rejects duplicate requests and requests for rows that are not laid
        // out.
        assertEquals(sorted(expectedUrls), sorted(requestedUrls));

        thumbnailsArrive.countDown();
        for (ImageView view : thumbnails) {
            // Picasso delivers results through the main looper, so each try sleeps to let the
            // worker finish and then idles the looper to hand the bitmap to the view.
            for (int tries = 0; tries < 500 && !(view.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) view.getDrawable()).getBitmap() == thumbnail); tries++) {
                Thread.sleep(10);
                idle(10);
            }
            assertSame(thumbnail, ((BitmapDrawable) view.getDrawable()).getBitmap());
        }
    }

    @Test
    public void titleShowsOnlyWhenTheAppBarIsFullyCollapsed() {
        MainActivity activity = start();
        AppBarLayout appBar = activity.findViewById(R.id.collapsing_toolbar_appbarlayout);
        CollapsingToolbarLayout toolbar = activity.findViewById(R.id.collapsing_toolbar_layout);
        CoordinatorLayout parent = (CoordinatorLayout) appBar.getParent();
        AppBarLayout.Behavior behavior =
                (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        // While the bar is expanded, the collapsing toolbar holds a single space rather than the
        // title string.
        assertEquals(" ", toolbar.getTitle().toString());

        // Drives the app bar's behaviour as a nested scroll from the list would; a 1 px scroll
        // leaves the bar partly expanded, so the title stays blank.
        behavior.onNestedPreScroll(parent, appBar, activity.recyclerView, 0, 1, new int[2], ViewCompat.TYPE_TOUCH);
        assertEquals(" ", toolbar.getTitle().toString());

        // Scrolling by the whole total scroll range collapses the bar, and only then does the
        // title string appear.
        behavior.onNestedPreScroll(parent, appBar, activity.recyclerView, 0, appBar.getTotalScrollRange(),
                new int[2], ViewCompat.TYPE_TOUCH);
        assertEquals(activity.getString(R.string.toolbar_text), toolbar.getTitle().toString());
    }

    /**
     * MaterialShowcaseView.Builder.show adds the view as the decor view's last child, so the top
     * child tells whether a showcase is showing; otherwise this returns null.
     */
    private static MaterialShowcaseView showcase(MainActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top instanceof MaterialShowcaseView ? (MaterialShowcaseView) top : null;
    }

    @Test
    public void tutorialShowsOnceUntilTouched() throws Exception {
        MaterialShowcaseView showcase = showcase(start());
        // Child 0 is the showcase's titleText and child 1 its contentText, as the Builder added
        // them.
        assertEquals(app.getString(R.string.tutorial_text), ((TextView) showcase.getChildAt(0)).getText().toString());
        assertEquals(app.getString(R.string.tutorial_title), ((TextView) showcase.getChildAt(1)).getText().toString());

        // The touch reaches onTouchEvent; with dismiss-on-touch set, the view removes itself from
        // the decor view and calls its listener.
        showcase.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNull(showcase.getParent());
        // The same file and key that SharedPreferenceUtilsTest checks.
        assertTrue(app.getSharedPreferences("funnyTikTok", 0).getBoolean("TUTORIAL_SHOWN", false));

        // Clearing the singleton makes the second start read the stored flag, as a new process
        // would, so no showcase appears.
        resetSingleton(SharedPreferenceUtils.class, "mSharedPreferenceUtils");
        assertNull(showcase(start()));
    }

    @Test
    public void tappingARowOpensItsVideo() {
        MainActivity activity = start();
        View row = activity.recyclerView.getChildAt(1);
        String id = ((VideoAdapter) activity.recyclerView.getAdapter())
                .getItem(activity.recyclerView.getChildAdapterPosition(row));
        row.performClick();
        // The first click goes through the interstitial, so the video starts only after the main
        // looper has run; 400 ms of looper time is enough.
        idle(400);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubeActivity.class.getName(), opened.getComponent().getClassName());
        // The first of DummyData's API keys travels as the apiKey extra.
        assertEquals(DummyData.getYoutubeApi().get(0), opened.getStringExtra("apiKey"));
        assertEquals(id, opened.getStringExtra("videoId"));

        // YouTubeActivity only sets the videoId extra as the text of its content view, so this
        // checks that the intent reaches the player.
        YouTubeActivity player = Robolectric.buildActivity(YouTubeActivity.class, opened).setup().get();
        ViewGroup content = player.findViewById(android.R.id.content);
        assertEquals(id, ((TextView) content.getChildAt(0)).getText().toString());

        // Until the next layout, a changed data set leaves the rows with no adapter position.
        activity.recyclerView.getAdapter().notifyDataSetChanged();
        row.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void everyThirdClickOrRefreshPassesTheInterstitial() throws Exception {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // Nine clicks cover three cycles: clicks 0, 3 and 6 go through the interstitial, so
        // nothing starts until the looper runs, while the others open the video at once.
        for (int click = 0; click < 9; click++) {
            boolean throughAd = click % 3 == 0;
            activity.recyclerView.getChildAt(0).performClick();
            // getNextStartedActivity consumes the intent, so of the two checks in each round
            // exactly one sees a started activity.
            assertEquals(throughAd, shadow.getNextStartedActivity() == null);
            idle(400);
            assertEquals(throughAd, shadow.getNextStartedActivity() != null);
        }
        // The ad that the 7th click closed has loaded again, so this refresh shows it and, once it
        // closes, isRefresh is back to false with no video opened.
        swipeToRefresh(activity);
        assertTrue(activity.isRefresh);
        idle(400);
        assertFalse(activity.isRefresh);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void swipeToRefreshShufflesIntoANewAdapterThatStillOpensVideos() throws Exception {
        MainActivity activity = start();
        VideoAdapter before = (VideoAdapter) activity.recyclerView.getAdapter();
        // Set as a real swipe would, so the test can see the activity turn the indicator off
        // again.
        activity.swipeRefreshLayout.setRefreshing(true);
        swipeToRefresh(activity);
        // The first refresh shows no ad, so isRefresh stays set and nothing opens.
        idle(400);
        assertTrue(activity.isRefresh);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The indicator has been cleared by the time the idled 400 ms are over.
        assertFalse(activity.swipeRefreshLayout.isRefreshing());

        VideoAdapter after = (VideoAdapter) activity.recyclerView.getAdapter();
        assertNotSame(before, after);
        // The old adapter still gives its old order after the refresh, so the refresh built a new
        // shuffled list and left the old one as it was.
        List<String> oldOrder = ids(before), newOrder = ids(after);
        assertEquals(sorted(oldOrder), sorted(newOrder));
        assertNotEquals(oldOrder, newOrder);

        View row = activity.recyclerView.getChildAt(1);
        // The position is read after the adapter swap, so the click must resolve it against the
        // new order.
        int position = activity.recyclerView.getChildAdapterPosition(row);
        row.performClick();
        assertEquals(newOrder.get(position), shadowOf(activity).getNextStartedActivity().getStringExtra("videoId"));
    }
}
