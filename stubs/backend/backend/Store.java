/*
 * Part of the backend stand-in: the records it keeps in memory. Each table is a list of JSON
 * objects in the shape the app reads (its JSON names), seeded from the tables of every
 * stubs/seed/*.json file; the routes filter them and the POSTs change them. Also keeps the
 * sign-in tokens and the uploaded files.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    synchronized void load() throws Exception {
        tables.clear();
        tokens.clear();
        files.clear();
        File[] seeds = new File("stubs/seed").listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(seeds);
        for (File seed : seeds) {
            try (Reader reader = new FileReader(seed)) {
                for (Map.Entry<String, JsonElement> table : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                    for (JsonElement row : table.getValue().getAsJsonArray()) {
                        table(table.getKey()).add(row.getAsJsonObject());
                    }
                }
            }
        }
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field has this value, or null. */
    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows whose field has this value. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** One more than the largest number in this field of the table. */
    public String nextId(String table, String field) {
        long max = 0;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row, field)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** A field as text, or null when absent or JSON null. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static int num(JsonObject row, String field) {
        String s = str(row, field);
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    /** A copy of the row with only these fields. */
    public static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.add(f, row.has(f) ? row.get(f) : null);
        }
        return o;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row);
        }
        return a;
    }

    public String newToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public void dropToken(String token) {
        tokens.remove(token);
    }

    public JsonObject userOfToken(String token) {
        return token == null ? null : find("users", "UserID", tokens.get(token));
    }

    /** Keeps an uploaded file and gives its path under /air_freight/storage/. */
    public String saveFile(String folder, byte[] data) {
        String name = folder + "/" + (files.size() + 1) + ".jpg";
        files.put(name, data);
        return name;
    }

    /** A kept file, or for a seeded picture a small image of one colour made from its name. */
    byte[] file(String name) throws Exception {
        if (files.containsKey(name)) {
            return files.get(name);
        }
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bos);
        return bos.toByteArray();
    }
}
