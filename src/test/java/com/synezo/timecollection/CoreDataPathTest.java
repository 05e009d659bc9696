/*
 * Exercises the request path below the screens, with replies caught as Bundles by the handler
 * catchReplies installs: state 3 marks success and state 4 a failure carrying the server's msg. A
 * raw HTTP server replaces the backend where request URLs must be seen. Temporary default time
 * zones fix the wall clock where a time rule must be checked.
 */
package com.synezo.timecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.model.Times;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.lidroid.xutils.http.ResponseInfo;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.SharedPreferencesUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

/** The data path every screen rests on: UIDataHelper -> MainService -> HttpDataHelper -> backend -> ViewUpdateHelper. */
public class CoreDataPathTest extends AppTest {

    @Test
    public void loginReachesTheServerAndComesBackToTheScreenHandlerAWrongPasswordWithTheServersMessage() {
        int uid = backend.addUser("13800000001", "secret1", "张三");
        List<Bundle> replies = catchReplies();

        UIDataHelper.getInstance().login("13800000001", "wrong!!");
        // Replies are posted from other threads, so the test waits until the handler has counted
        // each one.
        waitUntil(() -> replies.size() == 1);
        assertEquals(4, replies.get(0).getInt("state"));
        assertEquals("密码错误", replies.get(0).getString("msg"));
        assertEquals(-1, SynezoApplication.getUid());

        UIDataHelper.getInstance().login("13800000001", "secret1");
        waitUntil(() -> replies.size() == 2);
        assertEquals(2014, replies.get(1).getInt("cmd"));
        assertEquals(3, replies.get(1).getInt("state"));
        assertEquals(uid, SharedPreferencesUtils.getInstance().getInt("user_id_2"));
        assertEquals(uid, SynezoApplication.getUid());
    }

    @Test
    public void repliesWithoutBodyOrCodeCountAsSuccessAndAFailCodeCarriesItsMessage() {
        List<Bundle> replies = catchReplies();
        ViewUpdateHelper helper = ViewUpdateHelper.getInstance();

        // An empty body and a body without a code both count as success and put no data key in the
        // Bundle; a fail code gives state 4 with the server's msg.
        helper.onSuccess(2001, 0, new ResponseInfo<String>(200, ""));
        helper.onSuccess(2001, 0, new ResponseInfo<String>(200, "{\"data\":{}}"));
        helper.onSuccess(2014, 0, new ResponseInfo<String>(200, "{\"code\":\"fail\",\"msg\":\"x\"}"));
        waitUntil(() -> replies.size() == 3);

        assertEquals(3, replies.get(0).getInt("state"));
        assertFalse(replies.get(0).containsKey("data"));
        assertEquals(3, replies.get(1).getInt("state"));
        assertFalse(replies.get(1).containsKey("data"));
        assertEquals(4, replies.get(2).getInt("state"));
        assertEquals("x", replies.get(2).getString("msg"));
    }

    @Test
    public void timeRangesIntersectWhenTheChosenOneHoldsTheOther() {
        // a start inside and ranges that only touch are checked through the sell-time screen
        assertTrue(DateUtils.getTimeHaveIntersection("09:00", "12:00", "08:00", "13:00"));
    }

    @Test
    public void passwordsAndSmsCodesTravelInTheRequestBodyNotInTheUrl() throws Exception {
        // The backend is stopped to free port 18080 for a server that records each request URI and
        // answers 200 with an empty body, which counts as a reply.
        backend.stop();
        List<String> urls = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", ex -> {
            urls.add(ex.getRequestURI().toString());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        List<Bundle> replies = catchReplies();
        try {
            UIDataHelper.getInstance().login("13800000001", "secret1");
            UIDataHelper.getInstance().regUser("13800000001", "246810", "secret2", "北京市");
            UIDataHelper.getInstance().changePwd("13800000001", "135790", "secret3");
            waitUntil(() -> replies.size() == 3);
        } finally {
            server.stop(0);
            // The backend is restarted even if the wait fails, so the @After teardown has a
            // running server to stop.
            backend = BackendServer.start(18080);
        }
        assertEquals(3, urls.size());
        for (String url : urls) {
            // The single pattern covers all three passwords, which start with "secret", and both
            // SMS codes.
            assertFalse(url, url.matches(".*(secret|246810|135790).*"));
        }
    }

    @Test
    public void anUnreadableTimeCountsAsZeroAndAStartWithinHalfAnHourCountsAcrossTheHour() {
        // A time not in HH:mm form reads as 0.
        assertEquals(0, DateUtils.getLongValue("9点"));
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where it is now 10:45, so an 11:10 start lies within the next half hour
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            String[] now = DateUtils.getYMD("HH:mm").split(":");
            // 645 is 10:45 in minutes; the offset is how far 10:45 lies ahead of UTC now, so at
            // 08:30 UTC it is (645 - 510 + 1440) % 1440 = 135 minutes.
            int offset = (645 - Integer.parseInt(now[0]) * 60 - Integer.parseInt(now[1]) + 1440) % 1440;
            // Offsets of 720 minutes or more wrap negative, so at 20:00 UTC 885 becomes -555
            // minutes, keeping the zone within 12 hours of UTC.
            TimeZone.setDefault(new SimpleTimeZone((offset < 720 ? offset : offset - 1440) * 60000, "10:45"));
            Times start = new Times();
            start.setStart("11:10");
            assertTrue(DateUtils.toCompareCurTime(new ArrayList<>(Collections.singletonList(start))));
        } finally {
            // The JVM-wide default zone is restored so later tests see the real clock.
            TimeZone.setDefault(zone);
        }
    }
}
