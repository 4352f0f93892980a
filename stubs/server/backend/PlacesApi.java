// Stands in for the places web service and the static map that the app's location screen calls
// (GET /maps/api/place/nearbysearch|autocomplete|details/json and /maps/api/staticmap): a small
// in-memory list of places, filtered by distance from the asked position, by type and by text.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlacesApi {
    /** Places: place_id, name, vicinity, lat, lng, types [..]. */
    final List<JSONObject> places = new ArrayList<>();

    /** Adds a place the service knows; gives its place_id. */
    public synchronized String add(String name, String vicinity, double lat, double lng, String... types) throws JSONException {
        String id = "place-" + Api.newId();
        places.add(new JSONObject().put("place_id", id).put("name", name).put("vicinity", vicinity)
                .put("lat", lat).put("lng", lng).put("types", new JSONArray(Arrays.asList(types))));
        return id;
    }

    /** The reply to GET /maps/api/NAME?query: a JSON object, or PNG bytes for the static map. */
    synchronized Object handle(String name, Map<String, String> q) throws JSONException, IOException {
        switch (name) {
            case "place/nearbysearch/json": return nearby(q);
            case "place/autocomplete/json": return autocomplete(q.getOrDefault("input", ""));
            case "place/details/json": return details(q.getOrDefault("placeid", ""));
            case "staticmap": return staticMap();
            default: return new JSONObject().put("status", "INVALID_REQUEST");
        }
    }

    /** Places within radius metres of location "lat,lng", of one of the types, whose name has the text. */
    private JSONObject nearby(Map<String, String> q) throws JSONException {
        String[] at = q.getOrDefault("location", "0,0").split(",");
        double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
        double radius = Double.parseDouble(q.getOrDefault("radius", "500"));
        List<String> types = q.containsKey("types") ? Arrays.asList(q.get("types").split("\\|")) : null;
        String text = q.getOrDefault("name", "").toLowerCase(Locale.ROOT);
        JSONArray results = new JSONArray();
        for (JSONObject p : places) {
            if (metres(lat, lng, p.getDouble("lat"), p.getDouble("lng")) > radius) continue;
            if (!p.getString("name").toLowerCase(Locale.ROOT).contains(text)) continue;
            boolean typed = types == null;
            JSONArray pt = p.getJSONArray("types");
            for (int i = 0; !typed && i < pt.length(); i++) typed = types.contains(pt.getString(i));
            if (!typed) continue;
            results.put(new JSONObject().put("place_id", p.getString("place_id")).put("name", p.getString("name"))
                    .put("vicinity", p.getString("vicinity")).put("types", pt)
                    .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", p.getDouble("lat")).put("lng", p.getDouble("lng")))));
        }
        return new JSONObject().put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", results);
    }

    /** Places whose name or vicinity starts a word with the input, as name and vicinity terms. */
    private JSONObject autocomplete(String input) throws JSONException {
        String text = input.toLowerCase(Locale.ROOT);
        JSONArray predictions = new JSONArray();
        for (JSONObject p : places) {
            String all = " " + p.getString("name") + ", " + p.getString("vicinity");
            if (text.isEmpty() || !all.toLowerCase(Locale.ROOT).contains(" " + text)) continue;
            predictions.put(new JSONObject().put("place_id", p.getString("place_id")).put("description", all.trim())
                    .put("terms", new JSONArray().put(new JSONObject().put("value", p.getString("name")))
                            .put(new JSONObject().put("value", p.getString("vicinity")))));
        }
        return new JSONObject().put("status", predictions.length() > 0 ? "OK" : "ZERO_RESULTS").put("predictions", predictions);
    }

    private JSONObject details(String placeId) throws JSONException {
        for (JSONObject p : places) {
            if (p.getString("place_id").equals(placeId)) {
                return new JSONObject().put("status", "OK").put("result", new JSONObject().put("place_id", placeId)
                        .put("name", p.getString("name")).put("formatted_address", p.getString("vicinity"))
                        .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", p.getDouble("lat")).put("lng", p.getDouble("lng")))));
            }
        }
        return new JSONObject().put("status", "NOT_FOUND");
    }

    /** A 256x256 map tile: plain land with a red marker in the centre. */
    private static byte[] staticMap() throws IOException {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE8E4D8));
        g.fillRect(0, 0, 256, 256);
        g.setColor(Color.RED);
        g.fillOval(120, 112, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
