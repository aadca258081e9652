package com.nd.hy.android.mooc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.activeandroid.query.Select;
import com.fasterxml.jackson.databind.JsonNode;
import com.nd.hy.android.auth.HyAuthModule;
import com.nd.hy.android.auth.exception.AuthLoginException;
import com.nd.hy.android.commons.time.QueryTimeable;
import com.nd.hy.android.commons.time.ServerTimeUtils;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.TaskCreator;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.error.log.ErrorLog;
import com.nd.hy.android.error.log.config.ConfigReader;
import com.nd.hy.android.error.log.config.ErrorLogConfig;
import com.nd.hy.android.error.log.handler.ErrorHandler;
import com.nd.hy.android.error.log.model.DeviceMessage;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.monitor.NetMonitor;
import com.nd.hy.android.hermes.dns.DnsHandler;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.exception.VideoCheckException;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import rx.observers.TestSubscriber;
import stubserver.DnsStub;
import stubserver.LibApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M1 错误日志、M2 DNS 解析、M3 服务器时间：内置库按应用（或库的调用者）的用法，对着本机的桩服务器与 DNS 桩。
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LibTest {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000. The L suffix makes the product a
     * long. M3 uses it to move the simulated device clock forward.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private StubServer mServer;
    /**
     * Set only by startServers, so it stays null in M3, which never starts a DNS stub.
     */
    private DnsStub mDns;

    /** M1、M2：桩服务器与 DNS 桩 */
    private void startServers() throws Exception {
        mServer = StubServer.start();
        mDns = DnsStub.start();
    }

    @After
    public void stopDns() {
        // Null check needed because M3 finishes without ever creating a DNS stub.
        if (mDns != null) {
            mDns.stop();
        }
    }

    /**
     * M1：视频资源出错（VideoCheckException）时，ErrorHandler 收集设备、应用、网络与请求信息，存入本地表，
     * 上传到配置文件里的地址（桩服务器），上传成功后从本地删除。
     * NetMonitor 向网宿追踪页问 DNS 与 IP：本机的 HTTP 代理设置指向 DNS 桩，请求不出本机。
     */
    @Test
    public void m1ErrorLogCollectsStateAndUploadsToTheStandIn() throws Exception {
        startServers();
        Activity activity = LoginTest.openLogin();
        // Sets a SIM operator code on the telephony shadow so the uploaded state's carrier field
        // can be checked against the name asserted at the end.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        // System.setProperty returns the previous value, which is kept so the finally block can
        // put it back. The proxy sends NetMonitor's lookups to the DNS stub on the loopback
        // address.
        String proxyHost = System.setProperty("http.proxyHost", "127.0.0.1");
        String proxyPort = System.setProperty("http.proxyPort", String.valueOf(mDns.proxyPort()));
        ErrorHandler handler = new ErrorHandler();
        try {
            // Reads the bundled config asset. Its client id, upload URL and upload strategy must
            // initialise the ErrorLog singleton before the handler is initialised and started.
            ErrorLogConfig config = new ConfigReader().getConfig(activity, "config/error_log.json");
            ErrorLog.getInstance().init(config.getClientId(), config.getUploadUrl(), config.getUploadStrategy());
            handler.init(activity);
            handler.start(activity);
            // Waits up to 10 s until NetMonitor has recorded the loopback IP. Only after that are
            // the proxy properties restored, because restoring them earlier would let the lookup
            // bypass the stub.
            assertTrue(AppRunner.waitFor(() -> "127.0.0.1".equals(NetMonitor.getInstance().getIp()), 10000));
        } finally {
            // Runs even when the wait fails, so later tests do not inherit the proxy. See
            // restoreProperty for the null case.
            restoreProperty("http.proxyHost", proxyHost);
            restoreProperty("http.proxyPort", proxyPort);
        }
        // Battery level 40 of scale 50. The uploaded state later reports 40 / 50 * 100 = 80.0 in
        // field s.b.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 50));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.08);
        fix.setLongitude(119.3);
        // Simulated GPS fix. It is reported as latitude and longitude joined by '*', here
        // "26.08*119.3".
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Delivers the queued battery broadcast and location callback before the error message is
        // built, so their values are captured in it.
        ShadowLooper.idleMainLooper();

        Video video = new Video();
        video.setVideoId("2001");
        video.setTitle("第一讲 课程导学");
        video.setVideoUrl("http://media.mooc.test/video/2001.mp4");
        // Builds the message from a video check failure with a 403 header and the body "key
        // expired". The assertions expect error type 1001, "mp4" as the format for this .mp4 URL,
        // and the URL and response body under rq.
        UploadErrorMessage message = new VideoCheckException()
                .setResponseHeader("HTTP/1.1 403 Forbidden")
                .setResponseBody("key expired")
                .getErrorMessage(activity, video);
        // Stores the message in the local table and uploads it to the URL from the config.
        handler.handlerError(activity, message);

        // Success needs both conditions together: exactly one log at the server, and an empty
        // local UploadErrorMessage table, meaning the row was deleted after the upload.
        assertTrue(AppRunner.waitFor(() -> LibApi.errorLogs(mServer).size() == 1
                && new Select().from(UploadErrorMessage.class).execute().isEmpty(), 15000));
        // 服务器拒收没有错误信息的日志：手动上报得到 null
        TestSubscriber<String> manual = new TestSubscriber<>();
        // Manually uploads an empty message. The stub rejects it, and the subscriber's first value
        // is null.
        handler.manualUpload(activity, manual, new UploadErrorMessage());
        assertTrue(AppRunner.waitFor(() -> !manual.getOnNextEvents().isEmpty(), 15000));
        assertNull(manual.getOnNextEvents().get(0));
        handler.stop(activity);
        // Still one log, so the rejected manual upload added nothing on the server side.
        assertEquals(1, LibApi.errorLogs(mServer).size());
        JsonNode log = LibApi.errorLogs(mServer).get(0);
        assertEquals("mooc", log.path("a").path("c").asText());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), log.path("a").path("p").asText());
        // The device name must match the DeviceMessage row the handler saved locally.
        assertEquals(new Select().from(DeviceMessage.class).<DeviceMessage>executeSingle().deviceName,
                log.path("d").path("d").asText());
        assertEquals(1001, log.path("e").path("t").asInt());
        assertEquals("文件或密钥损坏", log.path("e").path("m").asText());
        assertEquals("mp4", log.path("r").path("f").asText());
        assertEquals("http://media.mooc.test/video/2001.mp4", log.path("rq").path("rq").asText());
        assertEquals("key expired", log.path("rq").path("rpb").asText());
        JsonNode state = log.path("s");
        assertEquals(80.0, state.path("b").asDouble(), 0.01);
        assertEquals("中国移动", state.path("cr").asText());
        assertEquals("26.08*119.3", state.path("lc").asText());
        assertEquals("127.0.0.1", state.path("ip").asText());
        // Both ip and dns read the loopback address because the proxy lookup was answered by the
        // DNS stub.
        assertEquals("127.0.0.1", state.path("dns").asText());
        // Only checks that field s.n is present and non-empty; its value is not asserted.
        assertFalse(state.path("n").asText().isEmpty());
    }

    /**
     * M2：开启 analyzeDNS 后，下载线程（DownloadFileThread）经 DnsHandler 向 DNS 桩解析下载地址的域名，
     * 按解析出的 IP 下载，地址的查询串原样带上（服务器读到其中的令牌）；DNS 桩不认识的域名解析不出地址。
     */
    @Test
    public void m2DownloadResolvesItsHostThroughTheDnsStandIn() throws Exception {
        startServers();
        Activity activity = LoginTest.openLogin(); // 应用已启动，下载服务已连上
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // 应用只在 Wi-Fi 下下载
        // Registers storage stats with 1 << 20 = 1,048,576 total blocks and 1 << 19 = 524,288 free
        // and available blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19); // SD 卡有空间
        // Makes the DNS stub's address the only server DnsHandler asks, so media.mooc.test
        // resolves through it.
        DnsHandler.resetDnsMessage(() -> new String[]{mDns.address()});
        DownloadManager.getInstance().setAnalyzeDNS(true);
        // A host that exists only in the DNS stub, on the stub server's port. The query string
        // must survive the host-to-IP rewrite for the server to read the token.
        String url = "http://media.mooc.test:" + StubServer.PORT + "/oauth/token/valid?access_token=abc123&t=1482710400";

        DownloadTask task = DownloadManager.getInstance().add(TaskCreator.creator().setTitle("token_valid")
                .addResource(url, "token_valid", "lib"));
        // Polls the task row in the download table for up to 15 s until its status is completed.
        assertTrue(AppRunner.waitFor(() -> StudyTest.downloadStatus("_id=?", String.valueOf(task.getTaskId()))
                == DownloadStatus.STATUS_COMPLETED, 15000));
        // The cache entry for the URL's host now holds the loopback address returned by the stub.
        assertEquals("127.0.0.1", DnsHandler.findDnsCache(url, false).getIp());
        File file = new File(DownloadTaskDao.getTask(task.getTaskId()).getResources().get(0).getLocalPath());
        String body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(body, body.contains("令牌无效")); // 没有查询串时是"缺少参数 access_token"

        // A host the DNS stub does not know leaves a cache entry that is not valid.
        assertFalse(DnsHandler.fetchDnsCache("http://nosuch.mooc.test/a.mp4").isValid());
    }

    /**
     * M3：应用启动时 ServerTimeUtils 向服务器（/oauth/server_time）取得时差，getTime() 是服务器时间；
     * 设备时钟被改后（TIME_SET 广播，清单里的 SystemTimeChangedReceiver）重新取得时差，仍是服务器时间。
     * 本应用的 MoocApp 不是 QueryTimeable，这里的应用像库的调用者那样实现它。
     * com.nd.hy.android.commons.time 交给 Robolectric 插桩，它读到的 System.currentTimeMillis() 就是模拟设备的时钟
     * （Robolectric 里即 SystemClock.uptimeMillis()，SystemClock.setCurrentTimeMillis 可改）；桩服务器与测试读的是本机时钟。
     */
    @Test
    @Config(application = ServerTimeApp.class, instrumentedPackages = "com.nd.hy.android.commons.time")
    public void m3ServerTimeIsKeptAcrossAClockChange() throws Exception {
        // Must not start a second StubServer when another sandbox's server already answers on the
        // port.
        startStubServerUnlessListening();
        assertFalse(near(SystemClock.uptimeMillis(), System.currentTimeMillis())); // 模拟设备的时钟与服务器的差得远
        // At startup ServerTimeUtils has fetched the offset, so getTime lands within a minute of
        // the host clock even though the device clock is far off.
        assertTrue(AppRunner.waitFor(() -> near(ServerTimeUtils.getTime(), System.currentTimeMillis()), 10000));

        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + DAY);
        // Before any broadcast, the old offset is applied to the clock moved a day ahead, so
        // getTime also jumps by one day.
        assertTrue(near(ServerTimeUtils.getTime(), System.currentTimeMillis() + DAY));
        // TIME_CHANGED makes the app fetch the offset again, which brings getTime back to the host
        // clock.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        assertTrue(AppRunner.waitFor(() -> near(ServerTimeUtils.getTime(), System.currentTimeMillis()), 10000));
    }

    /**
     * M3（与 ExerciseTest 画图的测试）跑在自己的 Robolectric 沙箱里（另一套类）：别的测试的沙箱已在端口上启动了
     * 桩服务器时由它回答，这里不能再建一个（建时会换掉认证服务的公钥）；单独跑时才在这里启动。
     */
    static void startStubServerUnlessListening() {
        // A successful connect means a server is already listening. Try-with-resources closes the
        // probe socket before returning.
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), StubServer.PORT)) {
            return;
        } catch (IOException notListening) {
            // Connection refused, so no server is listening and this test starts one.
            StubServer.start();
        }
    }

    private static void restoreProperty(String key, String value) {
        // System.setProperty throws NullPointerException for a null value, so a property that was
        // absent before is cleared instead.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** 模拟设备的时钟在等待时走得比本机时钟快，一分钟内算相同 */
    private static boolean near(long time, long expected) {
        // Absolute difference under 60,000 ms. For example, 30 s apart gives true and 90 s apart
        // gives false.
        return Math.abs(time - expected) < 60 * 1000L;
    }

    /** 以认证服务的时间（/oauth/server_time）作为服务器时间的应用（README 里的例子） */
    public static class ServerTimeApp extends DeviceMoocApp implements QueryTimeable {

        @Override
        public long queryTime() {
            try {
                String time = HyAuthModule.getServerTime().getData().getTime(); // "/Date(1451577600000+0800)/"
                // Takes the digits between '(' and the first '+'. For the example above this is
                // "1451577600000", parsed as epoch milliseconds. The string must contain a '+'
                // offset, otherwise substring throws.
                return Long.parseLong(time.substring(time.indexOf('(') + 1, time.indexOf('+')));
            } catch (AuthLoginException e) {
                // queryTime declares no checked exceptions, so the login exception is wrapped in
                // an unchecked one.
                throw new IllegalStateException(e);
            }
        }
    }
}
