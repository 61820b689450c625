/*
 * Part of the stand-in back end (see BackendServer): reads the data set of a part, a JSON file in
 * src/main/resources/data, that its answers are computed from.
 */
package com.soltetec.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public final class DataSet {

    private DataSet() {
    }

    /** data/<name>.json as a JSON object. */
    public static JsonObject load(String name) {
        try (Reader reader = open(name)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("data set " + name, e);
        }
    }

    /** data/<name>.json read into type. */
    public static <T> T load(String name, Type type) {
        try (Reader reader = open(name)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("data set " + name, e);
        }
    }

    private static Reader open(String name) throws IOException {
        InputStream in = DataSet.class.getResourceAsStream("/data/" + name + ".json");
        if (in == null) {
            throw new IOException("no data/" + name + ".json");
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }
}
