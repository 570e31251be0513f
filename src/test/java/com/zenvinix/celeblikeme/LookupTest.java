/*
 * Checks the lookup in two ways. ShowProcessingActivity is run end to end against FaceApiServer,
 * and FaceResponseHandler is driven directly against MockWebServer replies so that each branch of
 * the lookup is pinned down. The handle helper feeds one reply under a tag, lets the handler make
 * its follow-up calls to a server bound at the face_api_base_url port, and collects the Bundles
 * the handler posts to the main looper. Both kinds of server bind that same port, so every test
 * stops or shuts down its server in finally, letting the next test bind it. The last test builds
 * ShowResultActivity from a hand-made match list.
 */
package com.zenvinix.celeblikeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import standin.FaceApiServer;

/** Jobs 6 to 9: the processing screen, the face lookup and its rules, the results screen. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    /**
     * The toast text expected whenever the lookup ends without a match, whether no face was found
     * or the server could not be reached.
     */
    private static final String NO_MATCH = "Could not find celebrity that matches you.\nTry again with better photo and lighting";

    /**
     * Starts processing on a fresh photo and waits until the activity finishes itself, which the
     * tests below rely on after both a match and a failure.
     */
    private static ShowProcessingActivity process(boolean varied) throws Exception {
        Intent intent = new Intent().putExtra("image_path", Host.photo(varied).getPath());
        ShowProcessingActivity processing = Robolectric.buildActivity(ShowProcessingActivity.class, intent).setup().get();
        Host.idleUntil(processing::isFinishing);
        return processing;
    }

    @Test
    public void processingScreenShowsSearchAndCountdown() throws Exception {
        Intent intent = new Intent().putExtra("image_path", Host.photo(true).getPath());
        // No server runs here; only the screen's first state and its countdown are checked.
        ShowProcessingActivity processing = Robolectric.buildActivity(ShowProcessingActivity.class, intent).setup().get();
        assertEquals("Searching Celebrities", processing.getSupportActionBar().getTitle());
        assertTrue(processing.findViewById(R.id.scanner).getAnimation() instanceof TranslateAnimation);
        assertTrue(processing.findViewById(R.id.scanner2).getAnimation() instanceof ScaleAnimation);
        TextView waitText = processing.findViewById(R.id.wait_text);
        // The countdown is matched by pattern rather than by a fixed number of seconds; the
        // assertion message shows the actual text if it fails.
        assertTrue(waitText.getText().toString(), waitText.getText().toString().matches(processing.getString(R.string.show_text) + " \\d+ seconds"));
        // Advancing the paused main looper's clock by 61 seconds runs every pending countdown
        // step, after which the text switches to the longer-wait message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("It may take more time", waitText.getText().toString());
    }

    @Test
    public void lookupOpensResultsWithTwoMatches() throws Exception {
        FaceApiServer faceApi = Host.startFaceApi();
        try {
            ShowProcessingActivity processing = process(true);
            Intent results = shadowOf(processing).getNextStartedActivity();
            assertEquals(ShowResultActivity.class.getName(), results.getComponent().getClassName());
            // The results intent carries the matches as a serializable list.
            List<CelebrityResult> matches = (List<CelebrityResult>) results.getSerializableExtra("matches");
            // Exactly two matches are expected, one from each target set that answered.
            assertEquals(2, matches.size());
            List<String> names = new ArrayList<>();
            for (CelebrityResult match : matches) {
                names.add(match.getName());
                assertTrue(match.getImage().length > 0);
                // Confidence is a whole percent in 1..100, not the 0..1 fraction the API sends.
                assertTrue(match.getConfidence() > 0 && match.getConfidence() <= 100);
            }
            // one from the celebrities set, one from the female set (the photo is more red than blue)
            assertTrue(names.toString(), names.contains("Anika Raghavan") || names.contains("Meera Solanki") || names.contains("Tara Iyengar"));
            assertTrue(names.toString(), names.contains("Ada Winslow") || names.contains("Bruno Castellane") || names.contains("Clara Oyelaran") || names.contains("Dmitri Valko"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            faceApi.stop();
        }
    }

    @Test
    public void noFaceOrNoServerEndsInToast() throws Exception {
        FaceApiServer faceApi = Host.startFaceApi();
        try {
            // A flat one-colour photo holds no face, so no results screen opens and the lookup
            // ends in the toast.
            ShowProcessingActivity processing = process(false);
            assertNull(shadowOf(processing).getNextStartedActivity());
            assertEquals(NO_MATCH, ShadowToast.getTextOfLatestToast());
        } finally {
            faceApi.stop();
        }
        // Resetting the toast record makes the next assertion prove that a fresh toast was shown,
        // not the earlier one.
        ShadowToast.reset();
        // With the server stopped, every call fails to connect, yet the lookup must still end in
        // the same toast.
        process(true);
        assertEquals(NO_MATCH, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Answers every request with HTTP 500, so any follow-up call the handler makes fails.
     */
    private static final Dispatcher SERVER_ERROR = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            return new MockResponse().setResponseCode(500).setBody("failed");
        }
    };

    /** Plays the face API at its setting's port with the dispatcher, recording each request. */
    private static MockWebServer faceApi(Dispatcher dispatcher, List<RecordedRequest> requests) throws Exception {
        MockWebServer server = new MockWebServer();
        // The wrapping dispatcher records every request, including those answered with errors,
        // before the given dispatcher picks the answer.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Runs on the server's threads; the test reads the list only after handle returns.
                requests.add(request);
                return dispatcher.dispatch(request);
            }
        });
        // Binds to loopback at the face_api_base_url port, so the calls made through ApiClient
        // land here.
        server.start(InetAddress.getLoopbackAddress(), Host.port(R.string.face_api_base_url));
        return server;
    }

    /** Hands FaceResponseHandler a reply under a tag, with the face API that the dispatcher plays, and waits for its messages. */
    private static List<Bundle> handle(String tag, String reply, int replies, Dispatcher dispatcher, List<RecordedRequest> requests) throws Exception {
        MockWebServer server = faceApi(dispatcher, requests);
        List<Bundle> messages = new ArrayList<>();
        // Messages posted to this handler run on the main looper, which Host.idleUntil pumps.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.getData());
            }
        };
        try {
            // The same handler fills both constructor arguments, so every message, whatever its
            // kind, lands in one list; the reply string is parsed into the JsonObject that
            // onResponse takes.
            new FaceResponseHandler(handler, handler).onResponse(JsonParser.parseString(reply).getAsJsonObject(), tag);
            // Waits until at least the given number of messages has arrived; any extra messages
            // are kept as well.
            Host.idleUntil(() -> messages.size() >= replies);
        } finally {
            // Shutting down even after a timeout frees the port for the next call.
            server.shutdown();
        }
        return messages;
    }

    private static MockResponse json(String body) {
        // Lets the test JSON be written with single quotes, so {'a':1} becomes {"a":1}.
        return new MockResponse().setBody(body.replace('\'', '"'));
    }

    @Test
    public void genderTagPicksTheTargetSet() throws Exception {
        List<RecordedRequest> requests = new ArrayList<>();
        // A reply with one face, face1, whose gender tag value is filled in by String.format.
        String face = "{'int_response':0,'string_response':'ok','faces':[{'uid':'face1','tags':[{'name':'gender','value':'%s'}]}]}";
        // A male face must lead to two recognize requests; each fails with 500, each failure
        // yields a message, and handle waits for those two.
        handle("ImageInfoBody", String.format(face, "male"), 2, SERVER_ERROR, requests);
        List<String> targets = new ArrayList<>();
        for (RecordedRequest request : requests) {
            JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            // Every recorded request must name the face uid taken from the reply.
            assertEquals("face1", body.get("faces_uids").getAsString());
            targets.add(body.get("targets").getAsString());
        }
        // The male tag must select the general target set plus the male regional set.
        assertTrue(targets.toString(), targets.contains("all@celebrities.betaface.com") && targets.contains("all@mindiancelebs.com"));

        // a queued classify reply is followed by image info for its img_uid
        requests.clear();
        // Only GetImageInfo for i1 gets a real reply, a female face; every other call fails and so
        // ends its own branch.
        handle("ClassifyFaceBody", "{'int_response':1,'string_response':'Request is in the queue','img_uid':'i1'}", 2, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Checking the body for "i1" proves that the handler passed on the uid from the
                // classify reply.
                boolean info = request.getPath().endsWith("GetImageInfo") && request.getBody().readUtf8().contains("\"i1\"");
                return info ? json(String.format(face, "female")) : SERVER_ERROR.dispatch(request);
            }
        }, requests);
        // Request 0 is the image info call; the female regional target must appear in one of the
        // two recognize requests after it, whose order is not fixed.
        assertTrue(requests.get(1).getBody().readUtf8().contains("all@findiancelebs.com") || requests.get(2).getBody().readUtf8().contains("all@findiancelebs.com"));
    }

    @Test
    public void queuedResultPollsAgainThenSendsFaceWithRoundedConfidence() throws Exception {
        List<RecordedRequest> requests = new ArrayList<>();
        // A queued result (int_response 1) with recognize_uid r1 must make the handler poll
        // GetRecognizeResult for r1, then fetch the matched face's image, and post exactly one
        // message.
        List<Bundle> messages = handle("RecognizeResultBody", "{'int_response':1,'string_response':'Request is in the queue','recognize_uid':'r1'}", 1, new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("GetRecognizeResult") && request.getBody().readUtf8().contains("\"r1\"")) {
                    // Confidence arrives as a fraction inside a string.
                    return json("{'int_response':0,'string_response':'ok','faces_matches':[{'matches':[{'face_uid':'f1','person_name':'Ada Winslow','confidence':'0.875'}]}]}");
                }
                // Every other call, here the face image request, gets uid f1 and three bytes.
                return json("{'int_response':0,'string_response':'ok','uid':'f1','face_image':[1,2,-3]}");
            }
        }, requests);
        assertEquals("doneDetectingFace", messages.get(0).getString("status"));
        assertEquals("Ada Winslow", messages.get(0).getString("name"));
        // 0.875 is 87.5 percent, which must come out as 88 rather than be truncated to 87.
        assertEquals(88, messages.get(0).getInt("confidence"));
        // The third byte must be -3, since -3 + 6 = 3, so the negative value in the JSON array
        // survives as a signed byte.
        assertEquals(3, messages.get(0).getByteArray("imageBase64")[2] + 6);
    }

    @Test
    public void errorRepliesEndAsCouldNotFindFace() throws Exception {
        // Each case is a tag and a reply that must end the lookup. The cases cover a negative
        // int_response, no faces, empty or missing matches, and a recognize uid whose result
        // polling hits a server error.
        String[][] cases = {
                {"ClassifyFaceBody", "{'int_response':-1,'string_response':'error: the image could not be decoded'}"},
                {"ImageInfoBody", "{'int_response':0,'string_response':'ok','faces':[]}"},
                {"RecognizeFacesBody", "{'int_response':-1,'string_response':'error: unknown uid'}"},
                {"RecognizeResultBody", "{'int_response':-1,'string_response':'error: unknown uid'}"},
                {"RecognizeResultBody", "{'int_response':0,'string_response':'ok','faces_matches':[{'matches':[]}]}"},
                {"RecognizeResultBody", "{'int_response':0,'string_response':'ok','faces_matches':[]}"},
                {"RecognizeFacesBody", "{'int_response':0,'string_response':'ok','recognize_uid':'r1'}"},
        };
        for (String[] c : cases) {
            // SERVER_ERROR makes every follow-up call fail, so even the cases that reach the
            // network end in exactly one message.
            List<Bundle> messages = handle(c[0], c[1], 1, SERVER_ERROR, new ArrayList<>());
            // The reply text serves as the assertion message, so a failure shows which case broke.
            assertEquals(c[1], "couldNotFindFace", messages.get(0).getString("status"));
            // Every such end must also be marked fatal.
            assertTrue(messages.get(0).getBoolean("fatal"));
        }
    }

    @Test
    public void regionWithoutMatchLeavesTheOtherRegionsMatch() throws Exception {
        // A full face API: classify and image info succeed with one face that has no tags. Only
        // the recognize call naming the general target set succeeds, and the other recognize calls
        // fail with int_response -1.
        MockWebServer server = faceApi(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath(), body = request.getBody().readUtf8();
                if (path.endsWith("ClassifyFace")) return json("{'int_response':0,'string_response':'ok','img_uid':'i1'}");
                if (path.endsWith("GetImageInfo")) return json("{'int_response':0,'string_response':'ok','faces':[{'uid':'face1','tags':[]}]}");
                if (path.endsWith("RecognizeFaces")) return body.contains("all@celebrities.betaface.com") ? json("{'int_response':0,'string_response':'ok','recognize_uid':'r1'}") : json("{'int_response':-1,'string_response':'error'}");
                if (path.endsWith("GetRecognizeResult")) return json("{'int_response':0,'string_response':'ok','faces_matches':[{'matches':[{'face_uid':'f1','person_name':'Ada Winslow','confidence':'0.8'}]}]}");
                return json("{'int_response':0,'string_response':'ok','uid':'f1','face_image':[1,2,3]}");
            }
        }, new ArrayList<>());
        try {
            // The failed regional searches must not stop the lookup: a results screen opens, no
            // toast is shown, and the general set's match comes first.
            Intent results = shadowOf(process(true)).getNextStartedActivity();
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals("Ada Winslow", ((List<CelebrityResult>) results.getSerializableExtra("matches")).get(0).getName());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void resultsScreenShowsEachMatch() {
        // A 20x30 PNG, whose size must survive decoding on the results screen.
        Bitmap face = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xFFC8A07A);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.PNG, 100, png);
        ArrayList<CelebrityResult> matches = new ArrayList<>();
        // Both matches share one region and one file name; only the image, name and confidence
        // appear on screen.
        matches.add(new CelebrityResult(png.toByteArray(), "Ada Winslow", 88, FaceResponseHandler.Region.INDIAN, "photo.jpg"));
        matches.add(new CelebrityResult(png.toByteArray(), "Kabir Deshmane", 71, FaceResponseHandler.Region.INDIAN, "photo.jpg"));
        Intent intent = new Intent().putExtra("matches", matches);
        LinearLayout results = Robolectric.buildActivity(ShowResultActivity.class, intent).setup().get().findViewById(R.id.results);
        // Four children: an image view and then a text view for each match.
        assertEquals(4, results.getChildCount());
        Bitmap shown = ((BitmapDrawable) ((ImageView) results.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(30, shown.getHeight());
        assertEquals("Ada Winslow 88%", ((TextView) results.getChildAt(1)).getText().toString());
        // Index 3 is the second match's text, which follows its image at index 2.
        assertEquals("Kabir Deshmane 71%", ((TextView) results.getChildAt(3)).getText().toString());
    }
}
