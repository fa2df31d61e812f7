package net.dorsavik.main.deal.airport;

/**
 * Departure airport offered by the search form, read by Moshi from an entry of "airports.list",
 * e.g. {"id": "MUC", "name": "München"}. The id is the key sent with a search.
 */
public class Airport {

    String id;
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
