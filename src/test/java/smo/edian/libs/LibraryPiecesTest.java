/*
 * Robolectric tests that drive library classes directly against a test host that AppHost sets up
 * once; its backend records the requests it receives. Each test builds its own views, adapters,
 * database or binder and checks one behaviour: action and feedback replies, grid layout and view
 * reuse, list placeholders, banner paging and rebinding, DataViewBean equality, drag callbacks,
 * multi-touch interception and photo long press, the param table, and the transaction codes of the
 * binder stub. Asynchronous work is awaited with AppHost.waitFor, and timed work is advanced with
 * AppHost.idleFor.
 */
package smo.edian.libs;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import banner.adapter.BannerPagerAdapter;
import mtopsdk.xstate.aidl.IXState;
import smo.edian.libs.base.action.ActionReporter;
import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.bean.banner.BannerBean;
import smo.edian.libs.base.bean.banner.BannerItemBean;
import smo.edian.libs.base.db.ParamDbHelper;
import smo.edian.libs.base.list.ListAdapter;
import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.net.api.ApiService;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.widget.recycler.touch.DragSwipeCallback;
import smo.edian.libs.base.widget.recycler.touch.ItemDragListener;
import smo.edian.libs.base.widget.recycler.touch.ItemMoveListener;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.grid.GridAdapter;
import smo.edian.libs.widget.grid.GridLayout;
import smo.edian.libs.widget.loopview.indicator.WormIndicatorView;
import smo.edian.libs.widget.loopview.view.LoopViewPager;
import smo.edian.libs.widget.model.cell.BannerItemCell;
import smo.edian.libs.widget.photos.photodraweeview.MultiTouchViewPager;
import smo.edian.libs.widget.photos.photodraweeview.PhotoViewAttacher;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Library pieces that the app offers but does not call yet, each through itself. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @BeforeClass
    public static void host() {
        // Runs once before any test in the class, so every test shares the same host and backend.
        AppHost.setUp();
    }

    @Test
    public void actionsAndFeedbackReachTheServer() {
        // Collects one entry per callback, so both the count and the exact texts can be checked
        // once the requests finish.
        final List<String> results = new ArrayList<>();
        ActionReporter.ActionListener listener = new ActionReporter.ActionListener() {
            public void onComplete() {
                results.add("complete");
            }

            public void onSuccess(String actionName, String url, long actionId, String msg) {
                results.add(actionName + ":" + actionId);
            }

            public void onError(String actionName, String url, long actionId, String extra, String msg) {
                results.add("error:" + actionName + ":" + extra + ":" + msg);
            }
        };
        // Two actions: the favor with id 7 should come back as the success "favor:7", and the like
        // with id 0 and extra "retry" as an error that carries that extra and the connection
        // message.
        ActionReporter.sendAction(ActionReporter.ACTION_FAVOR, "goods", 7, "x", listener);
        ActionReporter.sendAction(ActionReporter.ACTION_LIKE, "goods", 0, "retry", listener);
        // The callbacks may arrive off the test thread, so this waits up to 10000 ms until both
        // have been recorded.
        assertTrue(AppHost.waitFor(() -> results.size() == 2, 10000));
        assertTrue(results.contains("favor:7"));
        assertTrue(results.contains("error:like:retry:连接服务器错误!"));
        // Checks the request itself as the backend logged it: a POST to the favor operate path
        // carrying id=7.
        assertTrue(AppHost.backend.requests.stream().anyMatch(r -> r.startsWith("POST app/operate/favor") && r.contains("id=7")));

        ApiService api = ApiClient.createService(ApiService.class);
        // Feedback with real content should be answered with code 0.
        ResultModel<String> sent = api.submitFeedback(1, "好用", "a@b.c", "").subscribeOn(Schedulers.io()).blockingFirst();
        assertEquals(0, sent.getCode());
        // Content that is only a space, with no contact, should be answered with code 2 instead.
        ResultModel<String> empty = api.submitFeedback(1, " ", "", "").subscribeOn(Schedulers.io()).blockingFirst();
        assertEquals(2, empty.getCode());
    }

    @Test
    public void gridLaysOutUpToMaxItemsInItsSpanAndReportsClicks() {
        // Two columns, at most three items, and a 10px gap between columns.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gridSpan, "2")
                .addAttribute(R.attr.gridMaxItem, "3")
                .addAttribute(R.attr.gridHorizontalSpace, "10px")
                .build();
        GridLayout grid = new GridLayout(RuntimeEnvironment.getApplication(), attrs);
        grid.setAdapter(new GridAdapter<String, GridAdapter.ViewHolder>(Arrays.asList("a", "b", "c", "d", "e")) {
            public String getCacheKey(int position) {
                return "text";
            }

            public ViewHolder createViewHolder(ViewGroup parent, String viewType) {
                TextView cell = new TextView(parent.getContext());
                cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new ViewHolder(cell);
            }

            public void bindViewHolder(ViewHolder holder, int position) {
                ((TextView) holder.view).setText(getItem(position));
            }
        });
        final int[] clicked = {-1};
        grid.setOnItemClickListener((parent, item, position) -> clicked[0] = position);
        // Width is exactly 210 and height is open, so each column is (210 - 10) / 2 = 100 wide.
        grid.measure(View.MeasureSpec.makeMeasureSpec(210, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 210, grid.getMeasuredHeight());

        // Five items are given, but gridMaxItem caps the children at three.
        assertEquals(3, grid.getChildCount());
        // two square cells of 100 a row, the third on a second row
        assertEquals(200, grid.getMeasuredHeight());
        // The second cell starts after the first cell and the gap: 100 + 10 = 110.
        assertEquals(110, grid.getChildAt(1).getLeft());
        // The third cell wraps to row two at top 100, since no vertical gap is set.
        assertEquals(100, grid.getChildAt(2).getTop());
        assertEquals("c", ((TextView) grid.getChildAt(2)).getText());
        // A click on a cell reaches the grid listener with that cell's position.
        grid.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);
    }

    /** Text items make text cells, "i..." items image cells; a text bind fails on any other view. */
    static class TwoKinds extends GridAdapter<String, GridAdapter.ViewHolder> {
        TwoKinds(List<String> items) {
            super(items);
        }

        /**
         * The cache key depends on the first letter: "i1" gets the image key and "a" the text key.
         */
        public String getCacheKey(int position) {
            return getItem(position).startsWith("i") ? "image" : "text";
        }

        public ViewHolder createViewHolder(ViewGroup parent, String viewType) {
            return new ViewHolder("image".equals(viewType) ? new ImageView(parent.getContext()) : new TextView(parent.getContext()));
        }

        public void bindViewHolder(ViewHolder holder, int position) {
            if (!getItem(position).startsWith("i")) ((TextView) holder.view).setText(getItem(position));
        }
    }

    @Test
    public void gridReusesViewsOnlyUnderTheKeysTheyWereMadeFor() {
        GridLayout grid = new GridLayout(RuntimeEnvironment.getApplication(), null);
        // Starts with one text cell and one image cell, so the grid holds views under both keys.
        TwoKinds cells = new TwoKinds(new ArrayList<>(Arrays.asList("a", "i1")));
        grid.setAdapter(cells);
        // the list shrinks and its first item changes kind
        cells.setItems(new ArrayList<>(Collections.singletonList("b")));
        // The cast throws if the child shown at position 0 is not a TextView, so a view reused
        // under the wrong key fails here.
        assertEquals("b", ((TextView) grid.getChildAt(0)).getText());
        // another adapter whose text cells are buttons: the shown views stay with the adapter that made them
        grid.setAdapter(new TwoKinds(new ArrayList<>(Collections.singletonList("c"))) {
            public ViewHolder createViewHolder(ViewGroup parent, String viewType) {
                return new ViewHolder(new Button(parent.getContext()));
            }
        });
        // A Button at position 0 means the view was made by the new adapter instead of being taken
        // over from the old one.
        assertTrue(grid.getChildAt(0) instanceof Button);
    }

    @Test
    public void listAdapterGivesEachUnknownRowItsOwnPlaceholder() {
        // Two rows of plain strings, each asked for with a null convertView.
        ListAdapter adapter = new ListAdapter(Robolectric.buildActivity(android.app.Activity.class).setup().get(), new ArrayList<>(Arrays.asList("x", "y")));
        ViewGroup parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        // Each row must get its own view object, even though both rows fall to the same fallback.
        assertNotSame(adapter.getView(0, null, parent), adapter.getView(1, null, parent));
    }

    @Test
    public void bannerPagerPlaysWhenItsItemsComeAfterItIsShownAndItsDotsAreMeasuredAgain() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LinearLayout box = new LinearLayout(activity);
        LoopViewPager pager = new LoopViewPager(activity);
        WormIndicatorView dots = new WormIndicatorView(activity);
        box.addView(pager, new LinearLayout.LayoutParams(300, 100));
        box.addView(dots, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(box);
        // Lets the first layout pass run, so the dots get a width before they have any pages.
        AppHost.idleFor(100);
        int width = dots.getWidth();
        // The adapter is set only after the pager is already on screen.
        pager.setAdapter(new BannerPagerAdapter(new ArrayList<>(Arrays.asList(new BannerItemBean("1", "/img/1.png"), new BannerItemBean("2", "/img/2.png")))));
        // The dots are told there are two pages and that page 0 is current.
        dots.setPagerState(2, 0);
        int shown = pager.getCurrentItem();
        // Idles for one play period plus 500 ms; by then the pager should have moved on by exactly
        // one item.
        AppHost.idleFor(pager.getDuration() + 500);
        assertEquals(shown + 1, pager.getCurrentItem());
        // The dots must have been measured again for the two pages, so their width grows.
        assertTrue(dots.getWidth() > width);
    }

    @Test
    public void bannerCellShowsNewItemsBoundAtTheSamePosition() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BannerItemCell cell = new BannerItemCell();
        CellAdapter.CellViewHolder holder = cell.onCreateViewHolder(activity, LayoutInflater.from(activity), new LinearLayout(activity), 0);
        BannerBean first = new BannerBean(), second = new BannerBean();
        first.setItemBeans(new ArrayList<>(Arrays.asList(new BannerItemBean("1", "/img/1.png"), new BannerItemBean("2", "/img/2.png"))));
        second.setItemBeans(new ArrayList<>(Collections.singletonList(new BannerItemBean("3", "/img/3.png"))));
        // The same holder is bound twice at position 0, first with two items and then with one.
        cell.getView(activity, holder, first, 0, holder.itemView);
        cell.getView(activity, holder, second, 0, holder.itemView);
        // The pager inside the cell must now hold the second bean's list, not the first one's.
        assertEquals(second.getItemBeans(), ((LoopViewPager) holder.itemView.findViewById(lib.banner.widget.core.R.id.viewPager)).getAdapter().getDatas());
    }

    @Test
    public void dataViewBeansMatchByKeyAndOtherNamesByNameOrPath() {
        DataViewBean home = new DataViewBean("home", "首页", "goods/list/home", null, true, true, "", "", false, 2, 0);
        // Same key "home" with a different name and path still counts as equal.
        assertEquals(home, new DataViewBean("home", "精选", "goods/list/best", null, true, true, "", "", false, 2, 0));
        // A different key makes the beans unequal, even with the same name and path.
        assertNotEquals(home, new DataViewBean("best", "首页", "goods/list/home", null, true, true, "", "", false, 2, 0));
        // The bean also equals a plain String when that string is its path.
        assertEquals(home, "goods/list/home");
    }

    @Test
    public void dragReordersThroughItsListeners() {
        final List<String> calls = new ArrayList<>();
        class Holder extends RecyclerView.ViewHolder implements ItemDragListener {
            Holder(View view) {
                super(view);
            }

            public void onItemSelected() {
                calls.add("selected");
            }

            public void onItemClear() {
                calls.add("clear");
            }
        }
        class Adapter extends RecyclerView.Adapter<Holder> implements ItemMoveListener {
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(new TextView(parent.getContext()));
            }

            public void onBindViewHolder(Holder holder, int position) {
            }

            public int getItemCount() {
                return 3;
            }

            /**
             * Rows 0 and 1 are view type 0 and row 2 is type 1, so a move between row 0 and row 2
             * crosses types.
             */
            public int getItemViewType(int position) {
                return position == 2 ? 1 : 0;
            }

            public void onItemMove(int adapterPosition, int targetPosition) {
                calls.add("move " + adapterPosition + ">" + targetPosition);
            }
        }
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new Adapter());
        // Measured and laid out at 300x600 so all three rows get holders that can be looked up by
        // position.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        DragSwipeCallback callback = new DragSwipeCallback();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);

        // Entering the drag state calls onItemSelected on the dragged holder.
        callback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        // Rows of the same type swap, and the move reaches the adapter as "move 0>1".
        assertTrue(callback.onMove(list, first, second));
        // rows of another type are not swapped
        assertFalse(callback.onMove(list, first, list.findViewHolderForAdapterPosition(2)));
        // Ending the drag calls onItemClear on the holder.
        callback.clearView(list, first);
        // The refused cross-type move added nothing, so exactly three calls were recorded, in this
        // order.
        assertEquals(Arrays.asList("selected", "move 0>1", "clear"), calls);

        // With a linear layout only up and down drag is allowed, and swiping is off.
        int vertical = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(vertical, 0), callback.getMovementFlags(list, first));
        // Switching to a two-column grid adds left and right to the drag directions.
        list.setLayoutManager(new GridLayoutManager(list.getContext(), 2));
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(vertical | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0),
                callback.getMovementFlags(list, first));
    }

    @Test
    public void pagerLetsMultiTouchThroughAndPhotoReportsLongPress() {
        // Counts every intercept call; returning false lets the events go on to the page.
        final int[] intercepts = {0};
        MultiTouchViewPager pager = new MultiTouchViewPager(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                intercepts[0]++;
                return false;
            }
        };
        pager.setAdapter(new android.support.v4.view.PagerAdapter() {
            public int getCount() {
                return 1;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                page.setClickable(true);
                container.addView(page);
                return page;
            }
        });
        // a pager fills its pages once it is in a window
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(pager, new ViewGroup.LayoutParams(100, 100));
        // Waits up to 2000 ms for the page to be added and laid out with a width.
        AppHost.waitFor(() -> pager.getChildCount() > 0 && pager.getChildAt(0).getWidth() > 0, 2000);
        long now = SystemClock.uptimeMillis();
        // Two pointers with ids 0 and 1, both placed at (50, 50), so the pointer count alone
        // decides each event.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = coords[1].x = coords[0].y = coords[1].y = 50;
        // A one-finger down is always offered to the pager's intercept once.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(1, intercepts[0]);
        // the touched page (a photo) keeps the pager from intercepting one finger...
        pager.requestDisallowInterceptTouchEvent(true);
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // With the disallow flag set, a one-finger move does not call the intercept again.
        assertEquals(1, intercepts[0]);
        // ...but with two fingers the pager may intercept again, and the page's request stays
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // A two-finger move reaches the intercept even though the flag is still set.
        assertEquals(2, intercepts[0]);
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Back to one finger, the flag still holds and the count stays at 2.
        assertEquals(2, intercepts[0]);

        SimpleDraweeView photo = new SimpleDraweeView(RuntimeEnvironment.getApplication());
        final View[] longPressed = {null};
        // The attacher's long-press listener records the view it was called with.
        new PhotoViewAttacher(photo, v -> {
            longPressed[0] = v;
            return true;
        });
        // A down at (10, 10) with no up afterwards, so the press is held.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling 1000 ms goes past the long-press timeout, so the listener fires with no further
        // touch event.
        AppHost.idleFor(1000);
        assertSame(photo, longPressed[0]);
    }

    @Test
    public void paramTableKeepsOneValuePerKeyAndUpgradeClearsIt() {
        ParamDbHelper helper = new ParamDbHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("k", "theme");
        values.put("v", "dark");
        // First row stored: key "theme" with value "dark".
        db.insert("param", null, values);
        values.put("v", "light");
        try {
            // A second insert of the same key must throw, so the table holds at most one row per
            // key.
            db.insertOrThrow("param", null, values);
            fail("a key is stored once");
        } catch (android.database.SQLException expected) {
        }
        // replace swaps the row for the new value, which leaves a single row reading "light".
        db.replace("param", null, values);
        try (Cursor cursor = db.query("param", new String[]{"v"}, "k = ?", new String[]{"theme"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("light", cursor.getString(0));
        }
        // Upgrading from version 1 to 2 must leave the table empty.
        helper.onUpgrade(db, 1, 2);
        try (Cursor cursor = db.query("param", null, null, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
        helper.close();
    }

    @Test
    public void xstateBinderDispatchesEachTransactionCode() throws RemoteException {
        final Map<String, String> values = new HashMap<>();
        final List<String> calls = new ArrayList<>();
        // A stub whose values live in a map, recording init and unInit calls, so each transaction
        // code can be matched to the method it reached.
        IXState.Stub binder = new IXState.Stub() {
            public void setValue(String key, String value) {
                values.put(key, value);
            }

            public String getValue(String key) {
                return values.get(key);
            }

            public String removeKey(String key) {
                return values.remove(key);
            }

            public void init() {
                calls.add("init");
            }

            public void unInit() {
                calls.add("unInit");
            }
        };
        // The descriptor must equal the token that transact writes, or the stub rejects the call.
        assertEquals("mtopsdk.xstate.aidl.IXState", binder.getInterfaceDescriptor());
        // Code 4 reaches init.
        transact(binder, 4);
        // Code 3 with two strings reaches setValue, storing "s1" under "sid".
        transact(binder, 3, "sid", "s1");
        // Code 1 reaches getValue and returns the stored "s1".
        assertEquals("s1", transact(binder, 1, "sid"));
        // Code 2 reaches removeKey, which returns "s1" and deletes it.
        assertEquals("s1", transact(binder, 2, "sid"));
        // A second read gets null, which proves that code 2 removed the key.
        assertNull(transact(binder, 1, "sid"));
        // Code 5 reaches unInit, so the calls are exactly init then unInit.
        transact(binder, 5);
        assertEquals(Arrays.asList("init", "unInit"), calls);

    }

    /**
     * Sends one call the way a remote client would: the interface token, then the string arguments
     * in order. The reply is read from its start, readException rethrows any error the stub wrote,
     * and a string result is read only for codes 1 and 2, the two that return a value.
     */
    private static String transact(IXState.Stub binder, int code, String... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("mtopsdk.xstate.aidl.IXState");
        for (String arg : args) {
            data.writeString(arg);
        }
        // transact returns true only when the stub handled the code, so an unknown code fails
        // here.
        assertTrue(binder.transact(code, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        String result = code == 1 || code == 2 ? reply.readString() : null;
        data.recycle();
        reply.recycle();
        return result;
    }
}
