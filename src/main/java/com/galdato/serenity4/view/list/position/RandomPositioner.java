/*
 * Picks random 1-based positions from a list that arrives as a Serializable and is cast to an
 * ArrayList. It returns at most as many positions as the list has items. Each position is drawn
 * independently, so a position can repeat. setListSizeLimit narrows the range the positions are
 * drawn from.
 */
package com.galdato.serenity4.view.list.position;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class RandomPositioner implements Positioner {

    ArrayList<Object> arrayList;
    int listSize;
    int numberOfItems;

    public RandomPositioner(Serializable serializable, int numberOfItems) {
        this.arrayList = (ArrayList<Object>) serializable;
        // Caps the count at the list size, so asking for 5 items from a 3-item list yields 3
        // positions.
        this.numberOfItems = Math.min(numberOfItems, this.arrayList.size());
        this.listSize = this.arrayList.size();
    }

    @Override
    public Integer[] getPositionList() {
        Integer[] positionList = new Integer[this.numberOfItems];

        for (int position = 1; position <= this.numberOfItems; position++) {
            positionList[position - 1] = getRandomListPosition(this.listSize);
        }

        return positionList;
    }

    // Returns a 1-based position in the range [1, listSize].
    protected int getRandomListPosition(int listSize) {
        return new Random().nextInt(listSize) + 1;
    }

    public void setListSizeLimit(int limit) {
        this.listSize = Math.min(this.arrayList.size(), limit);
    }

}
