/*
 * Value pairing a search description with whether the search found results. SearchInfoViewHolder
 * reads both to fill its row.
 */
package net.dorsavik.main.deal.search;

import java.util.Objects;

public class SearchInfo {

    String description;
    boolean  hasResults;

    /**
     * Constructor.
     *
     * @param description Search description
     * @param hasResults True, if the search has results
     */
    public SearchInfo(String description, boolean hasResults) {
        this.description = description;
        this.hasResults  = hasResults;
    }

    public String getDescription() {
        return description;
    }

    public boolean hasResults() {
        return hasResults;
    }

    /**
     * Only description takes part in the hash, so two infos with the same text but different
     * hasResults hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasResults(boolean hasResults) {
        this.hasResults = hasResults;
    }

}
