package serenity.network;

import java.util.ArrayList;

/**
 * The threads of requests sent together.
 */
public class ThreadList extends ArrayList<Thread> {
}
