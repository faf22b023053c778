/*
 * Checks, without any activity, rules that the screens rely on: comment paging, the custom feed's
 * stored ids and category filter, and error handling of REST responses. It also covers the app's
 * Gson reading of posts, dates and categories, date parsing on several threads, Parceler round
 * trips of models, and the user repository. Static caches in CustomFeedRepository and
 * UserRepository are cleared by reflection before and after every test. setStatic also clears the
 * date deserializer's format around the time zone test. The events list records callbacks as
 * strings, so one assertion can compare their order.
 */
package com.belnerex.chillmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnerex.chillmo.repositories.CustomFeedRepository;
import com.belnerex.chillmo.repositories.RepositoryCallback;
import com.belnerex.chillmo.repositories.UserRepository;
import com.belnerex.chillmo.repositories.util.RepositoryUtils;
import com.belnerex.chillmo.rest.RestApi;
import com.belnerex.chillmo.rest.deserializers.DateDeserializer;
import com.belnerex.chillmo.rest.models.Category;
import com.belnerex.chillmo.rest.models.Comment;
import com.belnerex.chillmo.rest.models.CustomFeedCategory;
import com.belnerex.chillmo.rest.models.DetailedPost;
import com.belnerex.chillmo.rest.models.Post;
import com.belnerex.chillmo.ui.adapters.CommentListAdapter;
import com.belnerex.chillmo.ui.adapters.PaginatedAdapter;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import retrofit.Response;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * A category fragment reused in several bodies: PC, id 100, whose parent is Games, id 38. The
     * array is left open so that each test closes it, in one case after an extra null entry.
     */
    private static final String CATEGORIES = "\"terms\":{\"category\":[{\"ID\":100,\"name\":\"PC\",\"parent\":{\"ID\":38,\"name\":\"Games\",\"parent\":null}}";
    /**
     * Epoch milliseconds of the test timestamp read as UTC; every zone-less date string in these
     * tests must parse to this value.
     */
    private static final long DATE = Instant.parse("2026-01-02T03:04:05Z").toEpochMilli();
    private final List<String> events = new ArrayList<>();

    @Before
    @After // also after, so no other test class inherits this class's cached ids
    public void resetCaches() throws Exception {
        // Both repositories keep values in static fields that outlive a single test, so the fields
        // are cleared by reflection.
        setStatic(CustomFeedRepository.class, "disabledCategoryIds", null);
        setStatic(UserRepository.class, "user", null);
    }

    private static Object field(Class<?> type, Object target, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Gson appGson() throws Exception {
        // Takes the Gson instance from the app's own RestApi, so the tests use the deserializers
        // that the app registers.
        return (Gson) field(RestApi.class, ApplicationController.getRestApi(), "gson");
    }

    private static Category category(String json) {
        return RestApi.generateNewCoreGsonBuilder().create().fromJson(json, Category.class);
    }

    /**
     * Each callback is appended to events as "data:" or "error:" followed by its value, in call
     * order.
     */
    private <T> RepositoryCallback<T> recorder() {
        return new RepositoryCallback<T>() {
            @Override public void onDataRetrieved(T data) { events.add("data:" + data); }
            @Override public void onError(String errorDetail) { events.add("error:" + errorDetail); }
        };
    }

    @Test
    public void commentAdapterPagesUntilAnEmptyPageAndShowsTheLoadingRow() throws Exception {
        CommentListAdapter adapter = new CommentListAdapter(101, null, new PaginatedAdapter.RequestListener() {
            @Override public void onFinishedLoading() { events.add("finished"); }
            @Override public void onError(String errorMsg) { events.add("error:" + errorMsg); }
        });
        adapter.fetchNextPage();
        // While the first page loads, the adapter shows only the loading row, of view type 0, and
        // its list is still null.
        assertEquals(1, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertNull(adapter.getList());
        TestSupport.idleUntil("page 1", () -> !adapter.isLoading());
        assertEquals(10, adapter.getList().size());
        // The page number is the next page to fetch, so it is 2 after page 1.
        assertEquals(2, adapter.getPageNumber());

        adapter.fetchNextPage();
        // With ten items loaded, fetching adds a loading row at position 10 after the items, which
        // are of view type 1.
        assertEquals(11, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(9));
        assertEquals(0, adapter.getItemViewType(10));
        TestSupport.idleUntil("page 2", () -> !adapter.isLoading());
        // Page 2 brought 4 comments, so the count is 10 + 4 = 14, with no loading row left.
        assertEquals(14, adapter.getItemCount());
        assertEquals(3, adapter.getPageNumber());
        assertTrue(adapter.canLoad());

        adapter.fetchNextPage();
        TestSupport.idleUntil("page 3", () -> !adapter.isLoading());
        // Page 3 came back empty, so loading stops, the list stays at 14 and the page number does
        // not advance.
        assertFalse(adapter.canLoad());
        assertEquals(14, adapter.getList().size());
        assertEquals(3, adapter.getPageNumber());
        // Each of the three fetches, the empty one included, reports finished exactly once.
        assertEquals(Arrays.asList("finished", "finished", "finished"), events);

        // reset goes back to page 1 and drops the list; no load is running, so there is no loading
        // row and the count is 0.
        adapter.reset();
        assertEquals(1, adapter.getPageNumber());
        assertTrue(adapter.canLoad());
        assertNull(adapter.getList());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void customFeedStoresDisabledIdsAndFiltersCategories() {
        assertFalse(CustomFeedRepository.isConfigured());
        // The stored string is split on commas and entries that are empty or not numbers are
        // dropped, so "4,,x,9" gives 4 and 9; any stored value makes the feed configured.
        Prefs.putString("custom_feed_disabled_sub_category_ids", "4,,x,9");
        assertTrue(CustomFeedRepository.isConfigured());
        assertEquals(Arrays.asList(4L, 9L), CustomFeedRepository.getDisabledCategoryIds());

        CustomFeedRepository.disableCategoryId(7, "Seven");
        // Disabling the same id twice stores it once; new ids are appended and the list is written
        // back joined by commas.
        CustomFeedRepository.disableCategoryId(7, "Seven");
        assertEquals(Arrays.asList(4L, 9L, 7L), CustomFeedRepository.getDisabledCategoryIds());
        assertEquals("4,9,7", Prefs.getString("custom_feed_disabled_sub_category_ids", null));

        // Enabling removes the id and rewrites the stored string without it.
        CustomFeedRepository.enableCategoryId(4, "Four");
        assertEquals(Arrays.asList(9L, 7L), CustomFeedRepository.getDisabledCategoryIds());
        assertEquals("9,7", Prefs.getString("custom_feed_disabled_sub_category_ids", null));

        // Filtering keeps the input order and drops disabled ids: 9 is disabled and dropped, 4 was
        // enabled again and is kept, and All, which has no ID, is kept.
        List<Category> enabled = CustomFeedRepository.getEnabledCategoriesFromList(Arrays.asList(
                category("{\"ID\":9,\"name\":\"N\"}"), category("{\"ID\":4,\"name\":\"F\"}"), category("{\"name\":\"All\"}")));
        assertEquals(2, enabled.size());
        assertEquals(Long.valueOf(4), enabled.get(0).getId());
        assertEquals("All", enabled.get(1).getName());
    }

    @Test
    public void handleResponseReportsServerMessagesOrTheGenericError() {
        MediaType json = MediaType.parse("application/json");
        // A 400 whose body is a JSON list of code and message objects reports the message, a 500
        // with an HTML body reports the generic error string, and a success passes its body on.
        RepositoryUtils.handleResponse(Response.<String>error(400, ResponseBody.create(json, "[{\"code\":\"c\",\"message\":\"Bad email\"}]")), this.<String>recorder());
        RepositoryUtils.handleResponse(Response.<String>error(500, ResponseBody.create(json, "<html>oops</html>")), this.<String>recorder());
        RepositoryUtils.handleResponse(Response.success("body"), this.<String>recorder());
        assertEquals(Arrays.asList("error:Bad email",
                "error:" + RuntimeEnvironment.getApplication().getString(R.string.generic_error), "data:body"), events);
    }

    @Test
    public void deserializersReadPostsDatesAndCategories() throws Exception {
        Gson gson = appGson();
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00")); // the parse must not use the local zone
        // The deserializer keeps its date format in a static field; clearing it before and after
        // makes the format get built under the changed zone and keeps that format out of later
        // tests.
        setStatic(DateDeserializer.class, "simpleDateFormat", null);
        Post post;
        try {
            post = gson.fromJson("{\"ID\":1,\"comment_count\":3,\"featured_image\":\"http://i.example/p.png\","
                    + "\"date\":\"2026-01-02T03:04:05\"," + CATEGORIES + "]}}", Post.class);
        } finally {
            TimeZone.setDefault(zone);
            setStatic(DateDeserializer.class, "simpleDateFormat", null);
        }
        assertEquals(Long.valueOf(1), post.getId());
        assertEquals(Integer.valueOf(3), post.getCommentCount());
        assertEquals("http://i.example/p.png", post.getFeaturedImage());
        // The zone-less date is read as UTC although the default zone is five hours ahead, so the
        // time equals DATE.
        assertEquals(DATE, post.getDate().getTime());
        assertEquals(1, post.getCategories().size());
        assertEquals(Long.valueOf(100), post.getCategories().get(0).getId());
        // The main category is the parent of the first category: PC's parent Games, id 38.
        assertEquals(Long.valueOf(38), post.getMainCategory().getId());

        // A post with no terms has null categories, and an unreadable date becomes null instead of
        // failing the whole post.
        Post bare = gson.fromJson("{\"ID\":2,\"date\":\"yesterday\"}", Post.class);
        assertNull(bare.getCategories());
        assertNull(bare.getDate());

        DetailedPost detailed = gson.fromJson("{\"ID\":3,\"link\":\"http://x.example/p\",\"content\":\"<p>c</p>\","
                + CATEGORIES + "]}}", DetailedPost.class);
        assertEquals("http://x.example/p", detailed.getUrl());
        assertEquals("<p>c</p>", detailed.getContent());
        assertEquals(Long.valueOf(38), detailed.getMainCategory().getId());
    }

    @Test
    public void datesOfListsReadOnSeveralThreadsAtOnceComeBackAsGiven() throws Exception {
        Gson gson = appGson();
        // Four threads each read 20 rounds of 50 posts, and the latch releases them together so
        // their date parsing overlaps.
        ExecutorService threads = Executors.newFixedThreadPool(4);
        CountDownLatch start = new CountDownLatch(1);
        List<Future<?>> readers = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            final int day = t + 1;
            readers.add(threads.submit(() -> {
                start.await();
                for (int round = 0; round < 20; round++) {
                    StringBuilder json = new StringBuilder("[");
                    for (int i = 0; i < 50; i++) {
                        // Each post's id sets its hour and minute and the thread sets the day: id
                        // 30 on the second thread gives day 02 at 06:30:05, since 30 % 24 is 6.
                        json.append(i == 0 ? "" : ",").append(String.format("{\"ID\":%d,\"date\":\"2026-01-%02dT%02d:%02d:05\"}", i, day, i % 24, i));
                    }
                    for (Post post : gson.fromJson(json.append("]").toString(), Post[].class)) {
                        int i = post.getId().intValue();
                        // A date mixed up with another thread's parse would show a wrong day, hour
                        // or minute here.
                        assertEquals(Instant.parse(String.format("2026-01-%02dT%02d:%02d:05Z", day, i % 24, i)).toEpochMilli(), post.getDate().getTime());
                    }
                }
                return null;
            }));
        }
        start.countDown();
        try {
            for (Future<?> reader : readers) {
                // get throws an ExecutionException when a reader's assertion failed, so any
                // mismatch fails the test.
                reader.get();
            }
        } finally {
            // shutdownNow stops the pool even when a reader failed.
            threads.shutdownNow();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T value) throws Exception {
        Parcelable wrapped = Parcels.wrap(value);
        Parcel parcel = Parcel.obtain();
        wrapped.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // CREATOR is read by reflection from the wrapper's class, as the system does when it reads
        // a Parcelable back.
        Parcelable.Creator<?> creator = (Parcelable.Creator<?>) field(wrapped.getClass(), null, "CREATOR");
        T result = Parcels.unwrap((Parcelable) creator.createFromParcel(parcel));
        // Reading must end exactly at the data size, so a model that writes something it does not
        // read back, or the reverse, fails here.
        assertEquals("whole parcel read", parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return result;
    }

    @Test
    public void parcelsRoundTripModels() throws Exception {
        Gson gson = appGson();
        Comment comment = roundTrip(gson.fromJson("{\"ID\":5,\"content\":\"<p>x</p>\",\"date\":\"2026-01-02T03:04:05\","
                + "\"author\":{\"name\":\"Anna\",\"avatar\":\"http://a.example/a.png\"}}", Comment.class));
        assertEquals(Long.valueOf(5), comment.getId());
        assertEquals("<p>x</p>", comment.getContent());
        assertEquals(DATE, comment.getDate().getTime());
        assertEquals("Anna", comment.getAuthor().getName());
        assertEquals("http://a.example/a.png", comment.getAuthor().getAvatarUrl());
        // A comment without id or author must also survive the round trip, with the missing values
        // coming back null.
        Comment anonymous = roundTrip(gson.fromJson("{\"content\":\"y\"}", Comment.class));
        assertNull(anonymous.getId());
        assertNull(anonymous.getAuthor());
        assertEquals("y", anonymous.getContent());

        DetailedPost post = roundTrip(gson.fromJson("{\"ID\":3,\"title\":\"T\",\"comment_count\":4,\"link\":\"http://x.example/p\","
                + "\"content\":\"c\",\"date\":\"2026-01-02T03:04:05\"," + CATEGORIES + ",null]}}", DetailedPost.class));
        assertEquals(Long.valueOf(3), post.getId());
        assertEquals("T", post.getTitle());
        assertEquals(Integer.valueOf(4), post.getCommentCount());
        assertEquals("http://x.example/p", post.getUrl());
        assertEquals("c", post.getContent());
        assertEquals(DATE, post.getDate().getTime());
        assertEquals(2, post.getCategories().size());
        assertEquals("PC", post.getCategories().get(0).getName());
        assertEquals(Long.valueOf(38), post.getCategories().get(0).getParent().getId());
        assertNull(post.getCategories().get(1));

        Category pc = category("{\"ID\":100,\"name\":\"PC\",\"count\":2,\"parent\":{\"ID\":38,\"name\":\"Games\"}}");
        // CustomFeedCategory is built from the category and adds the enabled flag, which must come
        // back false.
        CustomFeedCategory custom = CustomFeedCategory.fromCategory(pc);
        custom.setIsEnabled(false);
        CustomFeedCategory customBack = roundTrip(custom);
        assertFalse(customBack.isEnabled());
        assertEquals(Long.valueOf(100), customBack.getId());
        assertEquals(Integer.valueOf(2), customBack.getCount());
        assertEquals("Games", customBack.getParent().getName());

        // A plain ArrayList of categories is wrapped as a whole, and the first entry's parent
        // comes back with its id.
        List<Category> list = roundTrip(new ArrayList<>(Arrays.asList(pc, category("{\"ID\":39,\"name\":\"Film\"}"))));
        assertEquals(2, list.size());
        assertEquals(Long.valueOf(38), list.get(0).getParent().getId());
        assertEquals("Film", list.get(1).getName());
    }

    @Test
    public void userRepositoryNeedsBothValuesAndLogoutClears() {
        // An empty username is refused even with an email, so no user is stored.
        UserRepository.login("", "a@b.example");
        assertFalse(UserRepository.isLoggedIn());
        assertNull(UserRepository.getUser());

        UserRepository.login("Anna", "a@b.example");
        assertEquals("Anna", UserRepository.getUser().getUsername());
        assertEquals("a@b.example", UserRepository.getUser().getEmail());

        // logout clears the stored user as well as the logged-in state.
        UserRepository.logout();
        assertFalse(UserRepository.isLoggedIn());
        assertNull(UserRepository.getUser());
    }
}
