// Stand-in for the app's API server (not the real server): reads the data files it ships
// (stubs/server/data) and answers deal, airport and legal queries from them.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Data files are records of "key: value" lines, separated by blank lines; "#" starts a comment
 * line. deals-XX.txt holds one record per deal, airports-XX.txt one record "ID: name", legal-XX.txt
 * one record per legal text (type, title, text).
 */
final class StandInData {

    static final List<String> COUNTRIES = List.of("DE", "US", "GB");
    static final List<String> LEGAL_TYPES = List.of("ABOUT_US", "IMPRINT", "TERMS", "PRIVACY");
    static final int PAGE_SIZE = 10;

    /** The fields of net.dorsavik.main.deal.Deal (JSON names), then the fields the filters use. */
    static final List<String> DEAL_FIELDS = List.of("id", "orderId", "time", "provider", "headline",
            "description", "imageId", "imageCount", "screenshots", "providerLink", "providerLink2",
            "providerLink3", "providerLink4", "webLink", "beta", "label",
            "category", "price", "beginDate", "endDate", "airports", "hotelStars", "hotelFood", "imageCopyrights");
    static final Set<String> INT_FIELDS = Set.of("imageCount", "screenshots", "price", "hotelStars");
    static final List<String> REQUIRED = List.of("id", "orderId", "time", "provider", "headline",
            "description", "imageId", "providerLink", "category", "price", "beginDate", "endDate");

    /** Per country, sorted newest first (highest orderId first). */
    final Map<String, List<Map<String, String>>> deals = new HashMap<>();
    final Map<String, Map<String, String>> dealsById = new HashMap<>();
    final Map<String, Map<String, String>> airports = new HashMap<>();
    final Map<String, Map<String, Map<String, String>>> legal = new HashMap<>();

    StandInData(Path dir) throws IOException {
        for (String country : COUNTRIES) {
            List<Map<String, String>> list = read(dir.resolve("deals-" + country + ".txt"));
            for (Map<String, String> deal : list) {
                for (String key : deal.keySet()) {
                    if (!DEAL_FIELDS.contains(key)) throw new IOException("unknown deal field " + key);
                }
                for (String key : REQUIRED) {
                    if (!deal.containsKey(key)) throw new IOException("deal " + deal.get("id") + " lacks " + key);
                }
                for (String key : INT_FIELDS) number(deal, key);
                number(deal, "orderId");
                if (dealsById.put(deal.get("id"), deal) != null) throw new IOException("duplicate id " + deal.get("id"));
            }
            list.sort(Comparator.comparingLong((Map<String, String> d) -> number(d, "orderId")).reversed());
            deals.put(country, list);

            List<Map<String, String>> airportRecords = read(dir.resolve("airports-" + country + ".txt"));
            airports.put(country, airportRecords.isEmpty() ? Map.of() : airportRecords.get(0));

            Map<String, Map<String, String>> texts = new HashMap<>();
            for (Map<String, String> text : read(dir.resolve("legal-" + country + ".txt"))) {
                texts.put(text.get("type"), text);
            }
            if (!texts.keySet().equals(Set.copyOf(LEGAL_TYPES))) throw new IOException("legal-" + country + ": need " + LEGAL_TYPES);
            legal.put(country, texts);
        }
    }

    static List<Map<String, String>> read(Path file) throws IOException {
        List<Map<String, String>> records = new ArrayList<>();
        Map<String, String> record = new LinkedHashMap<>();
        List<String> lines = new ArrayList<>(Files.readAllLines(file, StandardCharsets.UTF_8));
        lines.add("");
        for (String line : lines) {
            if (line.startsWith("#")) continue;
            if (line.isBlank()) {
                if (!record.isEmpty()) records.add(record);
                record = new LinkedHashMap<>();
                continue;
            }
            int colon = line.indexOf(": ");
            if (colon < 1) throw new IOException(file + ": not a \"key: value\" line: " + line);
            record.put(line.substring(0, colon).trim(), line.substring(colon + 2).trim());
        }
        return records;
    }

    static long number(Map<String, String> deal, String key) {
        String value = deal.get(key);
        return value == null ? 0 : Long.parseLong(value);
    }

    /** The deal as the JSON object the app reads (absent fields are left out, Moshi keeps null). */
    static Map<String, Object> toJson(Map<String, String> deal) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (String key : DEAL_FIELDS) {
            String value = deal.get(key);
            if (key.equals("airports")) {
                json.put(key, value == null ? List.of() : Arrays.asList(value.split(",")));
            } else if (INT_FIELDS.contains(key)) {
                json.put(key, (int) number(deal, key));
            } else if (value != null) {
                json.put(key, value);
            }
        }
        return json;
    }

    /**
     * /deals/images: the deal's imageCount images, its main image first. The additional images
     * named in imageCopyrights (";"-separated, in order) are Panoramio photos with that notice.
     */
    static List<Object> images(Map<String, String> deal, String base) {
        String[] copyrights = deal.getOrDefault("imageCopyrights", "").split("\\s*;\\s*");
        List<Object> images = new ArrayList<>();
        for (int i = 0; i < Math.max(1, number(deal, "imageCount")); i++) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("url", base + "images/" + deal.get("imageId") + (i == 0 ? "" : "-" + (i + 1)) + ".jpg");
            if (i > 0 && i <= copyrights.length && !copyrights[i - 1].isEmpty()) {
                image.put("copyright", copyrights[i - 1]);
                image.put("source", "panoramio");
            }
            images.add(image);
        }
        return images;
    }

    /**
     * One page of /deals/list. Without search=1: the country's deals newest first after
     * lastOrderId. With search=1: filtered and ordered by orderType (0 release = newest first,
     * 1 travel begin date, 2 price), continuing after the deal whose orderId is lastOrderId.
     * Throws IllegalArgumentException for a bad parameter, NoSuchElementException for an unknown
     * country.
     */
    List<Map<String, String>> page(Map<String, String> q) {
        String country = q.get("countryCode");
        if (country == null || country.isEmpty()) throw new IllegalArgumentException("countryCode missing");
        if (!deals.containsKey(country)) throw new NoSuchElementException("unknown countryCode " + country);
        List<Map<String, String>> list = new ArrayList<>(deals.get(country));

        String order = "0";
        if ("1".equals(q.get("search"))) {
            Filter filter = new Filter(q);
            list.removeIf(deal -> !filter.matches(deal));
            order = q.getOrDefault("orderType", "").isEmpty() ? "0" : q.get("orderType");
            switch (order) {
                case "0" -> { }
                case "1" -> list.sort(Comparator.comparing((Map<String, String> d) -> d.get("beginDate")));
                case "2" -> list.sort(Comparator.comparingLong((Map<String, String> d) -> number(d, "price")));
                default -> throw new IllegalArgumentException("unknown orderType " + order);
            }
        }

        String last = q.getOrDefault("lastOrderId", "").trim();
        long lastId;
        try {
            lastId = last.isEmpty() ? 0 : Long.parseLong(last);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("lastOrderId is not a number: " + last);
        }
        int from = 0;
        if (lastId > 0) {
            from = list.size();
            for (int i = 0; i < list.size(); i++) {
                long id = number(list.get(i), "orderId");
                if (order.equals("0") ? id < lastId : id == lastId) {
                    from = order.equals("0") ? i : i + 1;
                    break;
                }
            }
        }
        return list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    /** The search filters of /deals/list?search=1; empty values and a price of 0 mean unset. */
    static final class Filter {
        final String[] words;
        final String category, beginDate, endDate, hotelFood;
        final List<String> airportIds;
        final int hotelStars, minPrice, maxPrice;

        Filter(Map<String, String> q) {
            String query = value(q, "query");
            words = query == null ? new String[0] : query.toLowerCase(Locale.ROOT).split("\\s+");
            category = value(q, "category");
            beginDate = day(value(q, "beginDate"));
            endDate = day(value(q, "endDate"));
            String ids = value(q, "airports");
            airportIds = ids == null ? List.of() : Arrays.asList(ids.split("\\s*,\\s*"));
            hotelStars = integer(q, "hotelStars");
            hotelFood = value(q, "hotelFood");
            minPrice = integer(q, "minPrice");
            maxPrice = integer(q, "maxPrice");
        }

        boolean matches(Map<String, String> deal) {
            String text = searchText(deal);
            for (String word : words) {
                if (!text.contains(word)) return false;
            }
            long price = number(deal, "price");
            return (category == null || category.equalsIgnoreCase(deal.get("category")))
                    // the deal's travel period overlaps the asked period
                    && (beginDate == null || deal.get("endDate").compareTo(beginDate) >= 0)
                    && (endDate == null || deal.get("beginDate").compareTo(endDate) <= 0)
                    && (airportIds.isEmpty() || !Collections.disjoint(airportIds,
                            Arrays.asList(deal.getOrDefault("airports", "").split(","))))
                    && (hotelStars == 0 || number(deal, "hotelStars") >= hotelStars)
                    && (hotelFood == null || hotelFood.equalsIgnoreCase(deal.get("hotelFood")))
                    && (minPrice == 0 || price >= minPrice)
                    && (maxPrice == 0 || price <= maxPrice);
        }

        /** Headline and the text blocks of the description (not the %-blocks), without tags. */
        static String searchText(Map<String, String> deal) {
            StringBuilder text = new StringBuilder(deal.get("headline"));
            String description = deal.get("description").replace("<!-- ", "").replace(" -->", "");
            for (String part : description.split("#b#")) {
                if (!part.startsWith("%")) text.append(' ').append(part);
            }
            return text.toString().replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT);
        }

        static String value(Map<String, String> q, String key) {
            String value = q.get(key);
            return value == null || value.isBlank() ? null : value.trim();
        }

        static int integer(Map<String, String> q, String key) {
            String value = value(q, key);
            try {
                return value == null ? 0 : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(key + " is not a number: " + value);
            }
        }

        /** "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" (as the app's date fields send it) to "yyyy-MM-dd". */
        static String day(String value) {
            if (value == null) return null;
            if (!value.matches("\\d{4}-\\d{2}-\\d{2}( .*)?")) throw new IllegalArgumentException("bad date " + value);
            return value.substring(0, 10);
        }
    }
}
