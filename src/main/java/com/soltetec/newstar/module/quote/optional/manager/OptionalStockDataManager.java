/*
 * Stores the optional-stock lists as UTF-8 JSON files, using Gson, in an optional_stocks folder
 * under the app's files directory. Every read and write goes through fileOf, which creates the
 * folder when it is missing. readStocks turns a missing, empty or unreadable file into an empty
 * list, and writeStocks deletes a file whose write failed with an IOException. loadStocks combines
 * the user file with one market file to give that market's stocks, in the market file's order.
 */
package com.soltetec.newstar.module.quote.optional.manager;

import android.content.Context;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.NBApplication;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Keeps the optional-stock lists as JSON files in the app's files directory: one file for all of
 * the user's stocks and one per market group holding that group's order.
 */
public class OptionalStockDataManager {

    /**
     * Subfolder of getFilesDir that holds every list file; deleteAll empties it as a whole.
     */
    private static final String DIR = "optional_stocks";
    private static final Gson GSON = new Gson();

    public static String getUserStockFileName() {
        return "user_stocks.json";
    }

    /**
     * Unknown types fall back to ALL through fromDataType, so "港股" gives market_hk.json while an
     * unrecognised key gives market_all.json.
     */
    public static String getMarketFileName(String type) {
        return "market_" + OptionalStockManager.MarketType.fromDataType(type).name().toLowerCase(Locale.ROOT) + ".json";
    }

    /**
     * Creates the folder before resolving the name, so a write after a fresh install or after
     * deleteAll can still open its stream.
     */
    private static File fileOf(String fileName) {
        Context context = NBApplication.getInstance();
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /** The stocks stored under fileName, an empty list when there is no such file. */
    public static List<Stock> readStocks(String fileName) {
        File file = fileOf(fileName);
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            List<Stock> stocks = GSON.fromJson(reader, new TypeToken<List<Stock>>() {}.getType());
            // Gson yields null for an empty file, which is why null is mapped to a new list here.
            return stocks == null ? new ArrayList<>() : stocks;
        } catch (IOException | RuntimeException e) {
            return new ArrayList<>();
        }
    }

    public static void writeStocks(String fileName, List<Stock> stocks) {
        File file = fileOf(fileName);
        // FileOutputStream truncates the file before writing, so a failed write would leave a
        // partial file; the catch deletes it, and the next read falls back to an empty list.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            // A null list is stored as an empty JSON array, so reading it back gives an empty
            // list.
            GSON.toJson(stocks == null ? new ArrayList<Stock>() : stocks, writer);
        } catch (IOException e) {
            file.delete();
        }
    }

    public static void deleteAll() {
        File dir = fileOf(getUserStockFileName()).getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * The stocks of the market file, in its order, that are also in the user's file.
     */
    public static List<Stock> loadStocks(String marketFileName, String userFileName) {
        // Both sides are lower-cased with Locale.ROOT, so the match ignores case: a user entry
        // sh600000 keeps a market entry SH600000.
        Set<String> userCodes = new HashSet<>();
        for (Stock stock : readStocks(userFileName)) {
            userCodes.add(stock.getMarketCode().toLowerCase(Locale.ROOT));
        }
        List<Stock> result = new ArrayList<>();
        // Walking the market file keeps its order; user stocks it does not list are left out here,
        // and OptionalStockManager.reload appends them to the group.
        for (Stock stock : readStocks(marketFileName)) {
            if (userCodes.contains(stock.getMarketCode().toLowerCase(Locale.ROOT))) {
                result.add(stock);
            }
        }
        return result;
    }
}
