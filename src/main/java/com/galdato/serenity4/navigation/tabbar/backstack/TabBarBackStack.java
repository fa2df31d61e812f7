package com.galdato.serenity4.navigation.tabbar.backstack;

import com.galdato.serenity4.app.log.Log;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class TabBarBackStack implements Serializable {
    /**
     * We store back stack of an ArrayList of TabBar indexes.
     */
    protected ArrayList<Integer> stack = new ArrayList<>();
    protected Integer startPosition = 0;
    protected boolean enableLog = false;

    public boolean add(Integer position) {
        stack.add(position);
        writeLog();
        return true;
    }

    /**
     * Return true if there is at least one path to pop.
     * The start position is inserted first if it is missing.
     */
    public boolean canPop() {
        insertStartPosition();
        return stack.size() > 1;
    }

    protected void insertStartPosition() {
        // Keeps the start position at index 0; a stack already beginning with it is left
        // untouched.
        if (stack.size() != 0 && stack.get(0) == startPosition)
            return;
        stack.add(0, startPosition);
        writeLog();
    }

    /**
     * Remove the last and return the second last.
     */
    public Integer pop() {
        // Call canPop first: with fewer than two entries get(size - 2) throws. Example: [0,2,1]
        // returns 2 and leaves [0,2].
        int size = stack.size();
        Integer tabPosition = stack.get(size - 2);
        stack.remove(size - 1);
        writeLog();
        return tabPosition;
    }

    /**
     * The new start is prepended without removing the old one: [0] with start 1 becomes [1,0].
     */
    public void setStartPosition(Integer startPosition) {
        this.startPosition = startPosition;
        insertStartPosition();
    }

    protected void writeLog() {
        if (!enableLog)
            return;
        String positions = "";
        // Positions are logged one-based, so tab 0 prints as 1.
        for (int i : stack) positions += (i + 1) + " ";
        Log.d("Serenity4", "BackStack: " + positions);
    }
}
