/*
 * Stand-in for MobTech's SMSSDK (cn.smssdk), which no registry serves and whose SMS server cannot
 * be reached. The backend replacement plays that server: getVerificationCode posts the form
 * (mobile, zone) to http://sms.example/api/smssdk/send/, which makes the code and "sends" it;
 * submitVerificationCode posts (mobile, code) to http://sms.example/api/smssdk/verify/, which
 * confirms only that code. Each request runs on its own background thread, and the outcome goes
 * to every registered EventHandler on that thread, as afterEvent(event, result, data):
 * RESULT_COMPLETE with data Boolean.FALSE (code sent) or a HashMap {phone, country} (code
 * confirmed); RESULT_ERROR with data a Throwable whose message is the JSON
 * {"status": HTTP status, "detail": the server's detail}, or the network exception itself.
 */
package cn.smssdk;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    static final String SERVER = "http://sms.example/api/smssdk/";

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(final String zone, final String phone) {
        request(EVENT_GET_VERIFICATION_CODE, "send/", "mobile=" + enc(phone) + "&zone=" + enc(zone), Boolean.FALSE);
    }

    public static void submitVerificationCode(String zone, String phone, String code) {
        HashMap<String, Object> confirmed = new HashMap<>();
        confirmed.put("phone", phone);
        confirmed.put("country", zone);
        request(EVENT_SUBMIT_VERIFICATION_CODE, "verify/", "mobile=" + enc(phone) + "&code=" + enc(code), confirmed);
    }

    private static void request(final int event, final String path, final String form, final Object successData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                Object data;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + path).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                    out.close();
                    int status = conn.getResponseCode();
                    String body = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
                    conn.disconnect();
                    if (status / 100 == 2) {
                        result = RESULT_COMPLETE;
                        data = successData;
                    } else {
                        String detail = "";
                        try {
                            detail = new JSONObject(body).optString("detail");
                        } catch (Exception e) {
                            detail = body;
                        }
                        JSONObject error = new JSONObject();
                        error.put("status", status);
                        error.put("detail", detail);
                        result = RESULT_ERROR;
                        data = new Throwable(error.toString());
                    }
                } catch (Exception e) {
                    result = RESULT_ERROR;
                    data = e;
                }
                for (EventHandler h : handlers) {
                    h.afterEvent(event, result, data);
                }
            }
        }, "SMSSDK").start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
