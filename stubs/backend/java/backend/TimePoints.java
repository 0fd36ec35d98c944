/*
 * Stand-in backend replacement for tests (see BackendServer for the start command): the booking
 * calendar. Days run from today for a week, in half-hour points from 08:00 to 23:30. A point is
 * "out" when past, "already" when an order that is not cancelled books it, "available" when the
 * technician works then (their "hours", changed by the times they open or close) and
 * "unavailable" otherwise.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static backend.Data.i;
import static backend.Data.s;

final class TimePoints {
    static final int DAYS = 7;

    private TimePoints() {
    }

    static List<String> days() {
        List<String> out = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (int k = 0; k < DAYS; k++) {
            out.add(f.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    static List<String> times() {
        List<String> out = new ArrayList<>();
        for (int m = 8 * 60; m < 24 * 60; m += 30) {
            out.add(String.format("%02d:%02d", m / 60, m % 60));
        }
        return out;
    }

    static boolean isTimePoint(String time) {
        return times().contains(time);
    }

    /** The calendar [{date, times:[{time, type}]}] of a technician, or of a product without one. */
    static JsonArray calendar(JsonObject tech, JsonObject product) {
        JsonArray out = new JsonArray();
        for (String day : days()) {
            JsonObject d = new JsonObject();
            d.addProperty("date", day);
            JsonArray times = new JsonArray();
            for (String time : times()) {
                JsonObject t = new JsonObject();
                t.addProperty("time", time);
                t.addProperty("type", type(tech, product, day, time));
                times.add(t);
            }
            d.add("times", times);
            out.add(d);
        }
        return out;
    }

    /** True when the technician has a time point still free today. */
    static boolean freeToday(JsonObject tech) {
        String today = Data.today();
        for (String time : times()) {
            if ("available".equals(type(tech, null, today, time))) {
                return true;
            }
        }
        return false;
    }

    static String type(JsonObject tech, JsonObject product, String day, String time) {
        Date at = Data.parse(day + " " + time);
        if (at == null || at.before(new Date())) {
            return "out";
        }
        for (JsonObject o : Data.all("orders")) {
            if ("Cancelled".equals(s(o, "status")) || !day.equals(s(o, "res_date")) || !time.equals(s(o, "res_time"))) {
                continue;
            }
            boolean sameTech = tech != null && i(o, "technician") == i(tech, "id");
            boolean sameProduct = tech == null && product != null && i(o, "technician") == 0
                    && i(Data.array(o, "lines").get(0).getAsJsonObject(), "product") == i(product, "id");
            if (sameTech || sameProduct) {
                return "already";
            }
        }
        return works(tech, day, time) ? "available" : "unavailable";
    }

    private static boolean works(JsonObject tech, String day, String time) {
        String from = "09:00";
        String to = "21:00";
        if (tech != null) {
            JsonObject schedule = Data.object(tech, "schedule");
            if (schedule.has(day + " " + time)) {
                return schedule.get(day + " " + time).getAsBoolean();
            }
            JsonArray hours = Data.array(tech, "hours");
            if (hours.size() == 2) {
                from = hours.get(0).getAsString();
                to = hours.get(1).getAsString();
            }
        }
        return time.compareTo(from) >= 0 && time.compareTo(to) < 0;
    }

    /** Opens or closes the given "yyyy-MM-dd HH:mm" points of a technician. */
    static void set(JsonObject tech, JsonArray points, boolean open) {
        if (points == null) {
            return;
        }
        JsonObject schedule = Data.object(tech, "schedule");
        for (JsonElement e : points) {
            String p = e.getAsString().trim();
            String[] parts = p.split(" ");
            if (parts.length != 2 || Data.parse(p) == null || !isTimePoint(parts[1])) {
                throw BackendServer.fieldError(open ? "available" : "unavailable", "时间格式应为 yyyy-MM-dd HH:mm 的半点时间: " + p);
            }
            schedule.addProperty(p, open);
        }
    }

    static String plusMinutes(String kept, int minutes) {
        Date d = Data.parse(kept);
        if (d == null) {
            return "";
        }
        return new SimpleDateFormat(Data.DATE_TIME).format(new Date(d.getTime() + minutes * 60000L));
    }
}
