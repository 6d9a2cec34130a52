// Stand-in for the shop's web service (webservices/index.php, the form field fname picks the
// action), which can't be had here. It does each action's work on data.txt beside it, read anew
// for every request, and on what earlier calls stored, and it serves the images that data.txt names.
// It speaks HTTPS with the key in the JVM's javax.net.ssl.keyStore (made by the build).
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebService implements HttpHandler {

    /** The gcm id that each device registered, by deviceid. */
    public final Map<String, String> tokens = new HashMap<String, String>();
    /** Every booking made, cancelled ones too, each with its deviceid and status. */
    public final List<JSONObject> bookings = new ArrayList<JSONObject>();
    /** Every feedback sent, with its deviceid, rate and comment. */
    public final List<JSONObject> feedback = new ArrayList<JSONObject>();

    private final File data;
    private HttpsServer server;

    public WebService(File data) {
        this.data = data;
    }

    public void start(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json; charset=UTF-8";
        try {
            if (path.endsWith("/webservices/index.php")) {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
                String host = exchange.getRequestHeaders().getFirst("Host");
                body = answer(parseForm(form, charset(exchange)), host).getBytes(StandardCharsets.UTF_8);
            } else if (path.contains("/images/")) {
                File image = new File(new File(data.getParentFile(), "images"), new File(path).getName());
                if (image.isFile()) {
                    body = Files.readAllBytes(image.toPath());
                    type = "image/png";
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private static Charset charset(HttpExchange exchange) {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("charset=");
        return at < 0 ? StandardCharsets.UTF_8 : Charset.forName(contentType.substring(at + 8).trim());
    }

    private static Map<String, String> parseForm(String form, Charset charset) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, charset.name()), URLDecoder.decode(value, charset.name()));
        }
        return fields;
    }

    /** The rows of one kind in data.txt, each split into its fields after the kind. */
    private List<String[]> rows(String kind) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith(kind + "|")) {
                rows.add(line.substring(kind.length() + 1).split("\\|", -1));
            }
        }
        return rows;
    }

    /** The rows of one kind as the app reads them: an object of rows keyed by position. */
    private JSONObject table(String kind, String... names) throws IOException, JSONException {
        JSONObject table = new JSONObject();
        for (String[] row : rows(kind)) {
            JSONObject item = new JSONObject();
            for (int i = 0; i < names.length; i++) {
                item.put(names[i], row[i]);
            }
            table.put(String.valueOf(table.length()), item);
        }
        return table;
    }

    private static String result(String word) throws JSONException {
        return new JSONObject().put("result", word).toString();
    }

    synchronized String answer(Map<String, String> form, String host) throws IOException, JSONException {
        String deviceid = String.valueOf(form.get("deviceid"));
        String fname = String.valueOf(form.get("fname"));
        if (fname.equals("getalldata")) {
            JSONObject stitchingcost = table("stitchingcost", "id", "title", "price", "image", "full_desc");
            for (int i = 0; i < stitchingcost.length(); i++) {
                JSONObject item = stitchingcost.getJSONObject(String.valueOf(i));
                item.put("image", "https://" + host + "/images/" + item.getString("image"));
            }
            return new JSONObject().put("stitchingcost", stitchingcost)
                    .put("timeslot", table("timeslot", "id", "timeslot", "theorder"))
                    .put("area", table("area", "id", "name", "city_id")).toString();
        }
        if (fname.equals("registerGCMToken")) {
            String gcmid = form.get("gcmid");
            if (gcmid == null || gcmid.isEmpty()) {
                return result("fail");
            }
            tokens.put(deviceid, gcmid);
            return result("sucess");
        }
        if (fname.equals("insertNewAppointment")) {
            return insertNewAppointment(form, deviceid);
        }
        if (fname.equals("getAppointmentByDeviceId")) {
            JSONObject found = new JSONObject();
            for (JSONObject booking : bookings) {
                if (booking.getString("deviceid").equals(deviceid) && !booking.getString("status").equals("cancelled")) {
                    found.put(booking.getString("id"), booking);
                }
            }
            return new JSONObject().put("result", "sucess").put("data", found).toString();
        }
        if (fname.equals("changeStatus")) {
            for (JSONObject booking : bookings) {
                if (booking.getString("id").equals(form.get("id")) && booking.getString("deviceid").equals(deviceid)
                        && !booking.getString("status").equals("cancelled")) {
                    booking.put("status", "cancelled");
                    return result("sucess");
                }
            }
            return result("fail");
        }
        if (fname.equals("insertFeedback")) {
            String rate = String.valueOf(form.get("rate"));
            String comment = form.get("comment");
            if (!rate.matches("[1-5]") || comment == null || comment.isEmpty()) {
                return result("fail");
            }
            feedback.add(new JSONObject().put("deviceid", deviceid).put("rate", rate).put("comment", comment));
            return result("success");
        }
        return result("fail");
    }

    /**
     * Stores a booking: the area's name from its id, the day text ("EEEE, dd MMM yyyy") as epoch
     * seconds, and the app's {"ItemData":[{id,title,price,qty}]} as an object of items keyed by
     * position, each priced at price times qty, or "As per requirement" where the item has no price.
     */
    private String insertNewAppointment(Map<String, String> form, String deviceid) throws IOException, JSONException {
        String area_name = null;
        for (String[] area : rows("area")) {
            if (area[0].equals(form.get("area"))) {
                area_name = area[1];
            }
        }
        long seconds;
        JSONArray items;
        try {
            seconds = new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.US).parse(form.get("appointment_date")).getTime() / 1000L;
            items = new JSONObject(form.get("item_data")).getJSONArray("ItemData");
        } catch (ParseException | JSONException | NullPointerException e) {
            return result("fail");
        }
        if (area_name == null || items.length() == 0) {
            return result("fail");
        }
        JSONObject item_data = new JSONObject();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            int price = item.getInt("price") * item.getInt("qty");
            item_data.put(String.valueOf(i), new JSONObject().put("id", item.getString("id"))
                    .put("title", item.getString("title")).put("qty", item.getString("qty")).put("price", price == 0 ? "As per requirement" : String.valueOf(price)));
        }
        JSONObject booking = new JSONObject().put("id", String.valueOf(bookings.size() + 1)).put("deviceid", deviceid);
        for (String field : new String[] {"name", "email", "mobile", "address", "address2", "appointment_time"}) {
            booking.put(field, String.valueOf(form.get(field)));
        }
        booking.put("area_name", area_name).put("appointment_date", String.valueOf(seconds))
                .put("status", "active").put("item_data", item_data.toString());
        bookings.add(booking);
        return result("success");
    }
}
